/*
 * Opens nearby_station.sqlite through SQLiteAssetHelper, which supplies the database from a copy
 * packaged in the app's assets instead of creating tables in code.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Menu.DB_NearbyStation;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseOpenHelper extends SQLiteAssetHelper
{
    private static final String DATABASE_NAME = "nearby_station.sqlite";
    private static final int DATABASE_VERSION = 1;

    public DatabaseOpenHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
}
