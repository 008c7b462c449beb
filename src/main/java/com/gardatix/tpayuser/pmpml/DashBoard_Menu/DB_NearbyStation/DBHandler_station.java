/*
 * Stores nearby stations in a local SQLite table created in code, with one row per station holding
 * an id, a name, a latitude and a longitude. Each public method gets the helper's database itself,
 * so callers need no setup step. addStation and deleteStation close the connection afterward, and
 * the next call reopens it. Rows are read back into DB_Station_List_Items, whose constructor takes
 * longitude before latitude, so the readers pass the longitude column first. The database file
 * used here is separate from the one DatabaseAccess reads through DatabaseOpenHelper.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Menu.DB_NearbyStation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHandler_station extends SQLiteOpenHelper
{
    // Database Name
    private static final String DATABASE_NAME = "nearby_station";
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Station Table Name
    private static final String TABLE_NAME = "nearby_station";
    // Station Table Columns names
    private static final String KEY_ID = "rowid";
    private static final String KEY_NAME = "Location";
    private static final String KEY_GPSLattitude = "GPSLattitude";
    private static final String KEY_GPSLongitude = "GPSLongitude";

    public DBHandler_station(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The id column is declared INTEGER PRIMARY KEY, which in SQLite makes it the table's row
        // id, so ids are unique and lookups by id go straight to the key. The column order here
        // also fixes the indexes that getAllStations reads from SELECT *.
        String CREATE_STATION_TABLE = "CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME
                + " VARCHAR," + KEY_GPSLattitude + " DECIMAL," + KEY_GPSLongitude + " DECIMAL" + ")";
        db.execSQL(CREATE_STATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any version change throws away every stored station and rebuilds an empty table; nothing
        // is carried over.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    // Adding new station
    public void addStation(DB_Station_List_Items db_station_list_items)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The caller's id is stored as the key instead of letting SQLite assign one, so adding a
        // station whose id already exists does not create a second row.
        values.put(KEY_ID, db_station_list_items.getId());
        values.put(KEY_NAME, db_station_list_items.getName());
        values.put(KEY_GPSLongitude, db_station_list_items.getLong());
        values.put(KEY_GPSLattitude, db_station_list_items.getLat());

        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }

    // Get station
    public DB_Station_List_Items getStation(int id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[] { KEY_ID, KEY_NAME,
                        KEY_GPSLattitude, KEY_GPSLongitude }, KEY_ID + "=?",
                new String[] { String.valueOf(id) }, null, null, null, null);
        // No row with that id gives null.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }

        // Index 2 is latitude and index 3 longitude, following the query's column list; longitude
        // goes first because the constructor expects it there.
        DB_Station_List_Items station = new DB_Station_List_Items(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1), cursor.getDouble(3),
                cursor.getDouble(2));
        cursor.close();
        // return station
        return station;
    }

    // Get All stations
    public List<DB_Station_List_Items> getAllStations()
    {
        List<DB_Station_List_Items> stationList = new ArrayList<DB_Station_List_Items>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst())
        {
            do
            {
                // Columns in table order: rowid, Location, GPSLattitude, GPSLongitude.
                DB_Station_List_Items db_station_list_items = new DB_Station_List_Items(cursor.getInt(0),
                        cursor.getString(1), cursor.getDouble(3), cursor.getDouble(2));
                // Adding station to list
                stationList.add(db_station_list_items);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        // return station list
        return stationList;
    }

    // Get stations Count
    public int getStationsCount()
    {
        // Every row is fetched only so the cursor can count them, so the cost grows with the
        // table; an empty table gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    public int updateStation(DB_Station_List_Items db_station_list_items)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        // The id is not among the values, so it only selects the row and never changes. The result
        // is the number of rows changed: 1 when the id exists, 0 when it does not.
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, db_station_list_items.getName());
        values.put(KEY_GPSLongitude, db_station_list_items.getLong());
        values.put(KEY_GPSLattitude, db_station_list_items.getLat());

        // updating row
        return db.update(TABLE_NAME, values, KEY_ID + " = ?",
                new String[] { String.valueOf(db_station_list_items.getId()) });
    }

    // Deleting single Station
    public void deleteStation(DB_Station_List_Items db_station_list_items)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the item's id is used; its name and coordinates are ignored, and an unknown id
        // deletes nothing.
        db.delete(TABLE_NAME, KEY_ID + " = ?",
                new String[] { String.valueOf(db_station_list_items.getId()) });
        db.close();
    }
}
