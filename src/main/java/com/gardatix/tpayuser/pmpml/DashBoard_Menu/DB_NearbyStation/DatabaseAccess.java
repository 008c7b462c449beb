/*
 * Reads station names and coordinates from the database that DatabaseOpenHelper supplies from the
 * app's assets. One shared instance wraps one helper. open must run before any reader, because the
 * readers use the database field that open sets and would fail while it is null. Each reader runs
 * a raw query, walks the cursor to the end and returns the values in a new list, which is empty
 * when the table has no rows.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Menu.DB_NearbyStation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAccess
{
    private SQLiteOpenHelper openHelper;
    private SQLiteDatabase database;
    private static DatabaseAccess instance;

    /**
     * Private constructor to avoid object creation from outside classes.
     *
     * @param context
     */
    private DatabaseAccess(Context context)
    {
        this.openHelper = new DatabaseOpenHelper(context);
    }

    /**
     * Return a singleton instance of DatabaseAccess.
     *
     * @param context the Context
     * @return the instance of DatabaseAccess
     */
    public static DatabaseAccess getInstance(Context context)
    {
        // The instance is created on the first call, and the context passed then is the one kept;
        // contexts given on later calls are ignored.
        if (instance == null)
        {
            instance = new DatabaseAccess(context);
        }
        return instance;
    }

    /**
     * Open the database connection.
     */
    public void open()
    {
        this.database = openHelper.getWritableDatabase();
    }

    /**
     * Close the database connection.
     */
    public void close()
    {
        // A call before open does nothing. The field keeps the closed database, so open must run
        // again before the readers are used.
        if (database != null)
        {
            this.database.close();
        }
    }

    /**
     * Read all names and coordinates from the database.
     *
     * @return a List of names
     */
    public List<Nearby_Data> getNames()
    {
        List<Nearby_Data> station_list = new ArrayList<Nearby_Data>();
        // Columns are read by position, so the aliases have no effect: index 0 is the name, 1 the
        // longitude and 2 the latitude.
        Cursor cursor = database.rawQuery("SELECT Location as station_name,GPSLongitude as Longitude,GPSLattitude as Latitude FROM nearby_station", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            Nearby_Data nb = new Nearby_Data();
            nb.setStation_name(cursor.getString(0));
            nb.setLng(cursor.getDouble(1));
            nb.setLat(cursor.getDouble(2));
            cursor.moveToNext();
            station_list.add(nb);
        }
        cursor.close();
        return station_list;
    }


    public List<Double> getLat()
    {
        List<Double> Lat_list = new ArrayList<Double>();
        // Collects the values of the GPSLongitude column, one per row, in query order.
        Cursor cursor = database.rawQuery("SELECT GPSLongitude as Longitude FROM nearby_station", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            Lat_list.add(cursor.getDouble(0));
            cursor.moveToNext();
        }
        cursor.close();
        return Lat_list;
    }

    public List<Double> getLng()
    {
        List<Double> Lng_list = new ArrayList<Double>();
        // Collects the values of the GPSLattitude column, one per row, in query order.
        Cursor cursor = database.rawQuery("SELECT GPSLattitude as Latitude FROM nearby_station", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast())
        {
            Lng_list.add(cursor.getDouble(0));
            cursor.moveToNext();
        }
        cursor.close();
        return Lng_list;
    }
}
