/*
 * Shows one of nine fixed timetables for the airport bus route in a ListView, picked by the
 * integer "position" extra in the launching Intent. onCreate sets the layout, toolbar, status bar
 * colour and back arrow, then maps position n to the array time_list_down(n+1) and binds it
 * through an ArrayAdapter. The options menu adds a Home item that opens Home_Page_Design, and
 * other items go to the superclass. The timetables are static arrays shared by every instance of
 * the activity. Each one holds seventeen rows, a clock time and a stop name joined by spaces, in
 * the order the stops are listed from the first to the last.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gardatix.tpayuser.pmpml.Home_Page_Design;
import com.gardatix.tpayuser.pmpml.R;

public class Airport_BusStages_Down extends AppCompatActivity
{
    /**
     * Adapter bound to listView. It stays null when position matches none of the nine branches.
     */
    ArrayAdapter<String> adapter;
    ListView listView;
    /**
     * Raw index read from the Intent extra. It defaults to 0 when the extra is absent.
     */
    int pos;
    /**
     * Decimal text form of pos, which is what the branch chain compares against, e.g. pos 3
     * becomes "3".
     */
    String position;

    // ******** Basic Public Methods ********

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call, or the toolbar and list lookups
        // below would return null.
        setContentView(R.layout.airport_busstages);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so onCreateOptionsMenu and onOptionsItemSelected
        // populate and handle its menu.
        setSupportActionBar(toolbar); //Displays a ToolBar

        //Status Bar Color
        Window window = getWindow();
        // Clearing translucency and asking the window to draw system bar backgrounds are both
        // needed before setStatusBarColor has any visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor exists only from API 21, so the guard keeps older devices from calling
        // it; they keep their default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            // parseColor turns the six-digit hex string into a fully opaque ARGB int, since no
            // alpha byte is given.
            window.setStatusBarColor(Color.parseColor("#973fbf"));
        }

        //Back Press Icon
        toolbar.setNavigationIcon(R.drawable.left_arrow);
        // The navigation arrow closes this screen instead of going through onOptionsItemSelected,
        // so the user returns to whatever activity started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish(); //finish activity
            }
        });


        listView= (ListView) findViewById(R.id.stage_list);
        // A missing "position" extra yields 0, so the first timetable is shown by default.
        pos=getIntent().getIntExtra("position",0);
        // Converting to a string lets each branch compare against a digit literal; pos 8 gives "8"
        // and selects time_list_down9.
        position=String.valueOf(pos);

        // Index n selects time_list_down(n+1). A position outside 0 to 8, such as 9 or -1, matches
        // no branch, so the list gets no adapter and shows nothing.
        if (position.equals("0")){
            // For each row the ArrayAdapter inflates airport_stagelist and writes the array string
            // into its bus_name TextView, so one row is one time-and-stop entry.
            adapter= new ArrayAdapter<String>(this, R.layout.airport_stagelist, R.id.bus_name, time_list_down1);
            listView.setAdapter(adapter);
        }
        else if (position.equals("1")){
            adapter= new ArrayAdapter<String>(this, R.layout.airport_stagelist, R.id.bus_name, time_list_down2);
            listView.setAdapter(adapter);
        }
        else if (position.equals("2")){
            adapter= new ArrayAdapter<String>(this, R.layout.airport_stagelist, R.id.bus_name, time_list_down3);
            listView.setAdapter(adapter);
        }
        else if (position.equals("3")){
            adapter= new ArrayAdapter<String>(this, R.layout.airport_stagelist, R.id.bus_name, time_list_down4);
            listView.setAdapter(adapter);
        }
        else if (position.equals("4")){
            adapter= new ArrayAdapter<String>(this, R.layout.airport_stagelist, R.id.bus_name, time_list_down5);
            listView.setAdapter(adapter);
        }
        else if (position.equals("5")){
            adapter= new ArrayAdapter<String>(this, R.layout.airport_stagelist, R.id.bus_name, time_list_down6);
            listView.setAdapter(adapter);
        }
        else if (position.equals("6")){
            adapter= new ArrayAdapter<String>(this, R.layout.airport_stagelist, R.id.bus_name, time_list_down7);
            listView.setAdapter(adapter);
        }
        else if (position.equals("7")){
            adapter= new ArrayAdapter<String>(this, R.layout.airport_stagelist, R.id.bus_name, time_list_down8);
            listView.setAdapter(adapter);
        }
        else if (position.equals("8")){
            adapter= new ArrayAdapter<String>(this, R.layout.airport_stagelist, R.id.bus_name, time_list_down9);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the home menu into the toolbar. Returning true is what makes the menu display.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Holds the consumed flag returned to the framework. It is true only when the Home item
        // was handled here.
        boolean opt = false;
        if(item.getItemId()==R.id.Home) {
            // A plain Intent with no flags starts a new Home_Page_Design on top of the back stack.
            // This activity is not finished, so Back from home returns here.
            Intent I = new Intent(this, Home_Page_Design.class);
            startActivity(I);
            opt=true;
        }
        else{
            // Any other item id falls through to AppCompatActivity, whose result decides whether
            // the event counts as consumed.
            opt=super.onOptionsItemSelected(item);
        }
        return opt;
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so Back behaves as the default and finishes this activity.
        super.onBackPressed();
    }


    /**
     * Position 0, first departure at 09:00 AM. Each entry is the time, fifteen spaces, then the
     * stop name, shown as a single string. The times are display text only and nothing parses
     * them, so their order and format are kept by hand. Across these tables the row order and stop
     * names are the same; only the times differ.
     */
    static String[] time_list_down1 = {
            "09:00 AM"+"               "+"Hinjewadi Phase III (Starts Here)",
            "09:03 AM"+"               "+"Hinjewadi Phase II",
            "09:09 AM"+"               "+"Hinjewadi Phase I",
            "09:16 AM"+"               "+"Wakad Naka",
            "09:19 AM"+"               "+"Vishal Nagar",
            "09:25 AM"+"               "+"Rakshak Chowk",
            "09:33 AM"+"               "+"Sangavi Phata",
            "09:38 AM"+"               "+"Aundh",
            "09:44 AM"+"               "+"Pune University Gate",
            "09:52 AM"+"               "+"Lokmangal Shivaji Nagar",
            "09:59 AM"+"               "+"Sohrab Hall (Pune Station)",
            "10:04 AM"+"               "+"Bund Garden",
            "10:08 AM"+"               "+"Gunjan Talkies",
            "10:13 AM"+"               "+"Shastri Nagar Bus Stop",
            "10:19 AM"+"               "+"Ashok Plaza (Phoenix Market City)",
            "10:24 AM"+"               "+"Corporation Bank (Udaan Park)",
            "10:28 AM"+"               "+"Pune Airport (Last Stop)"
    };

    /**
     * Position 1, departing 09:45 AM and reaching the last stop at 11:30 AM.
     */
    static String[] time_list_down2 = {
            "09:45 AM"+"               "+"Hinjewadi Phase III (Starts Here)",
            "09:50 AM"+"               "+"Hinjewadi Phase II",
            "09:57 AM"+"               "+"Hinjewadi Phase I",
            "10:05 AM"+"               "+"Wakad Naka",
            "10:09 AM"+"               "+"Vishal Nagar",
            "10:16 AM"+"               "+"Rakshak Chowk",
            "10:26 AM"+"               "+"Sangavi Phata",
            "10:32 AM"+"               "+"Aundh",
            "10:39 AM"+"               "+"Pune University Gate",
            "10:49 AM"+"               "+"Lokmangal Shivaji Nagar",
            "10:56 AM"+"               "+"Sohrab Hall (Pune Station)",
            "11:01 AM"+"               "+"Bund Garden",
            "11:06 AM"+"               "+"Gunjan Talkies",
            "11:13 AM"+"               "+"Shastri Nagar Bus Stop",
            "11:20 AM"+"               "+"Ashok Plaza (Phoenix Market City)",
            "11:25 AM"+"               "+"Corporation Bank (Udaan Park)",
            "11:30 AM"+"               "+"Pune Airport (Last Stop)"
    };

    /**
     * Position 2, departing 10:45 AM. The suffix changes from AM to PM at 12:01 PM on the way,
     * which matters only as display text.
     */
    static String[] time_list_down3 = {
            "10:45 AM"+"               "+"Hinjewadi Phase III (Starts Here)",
            "10:50 AM"+"               "+"Hinjewadi Phase II",
            "10:57 AM"+"               "+"Hinjewadi Phase I",
            "11:05 AM"+"               "+"Wakad Naka",
            "11:09 AM"+"               "+"Vishal Nagar",
            "11:16 AM"+"               "+"Rakshak Chowk",
            "11:26 AM"+"               "+"Sangavi Phata",
            "11:32 AM"+"               "+"Aundh",
            "11:39 AM"+"               "+"Pune University Gate",
            "11:49 AM"+"               "+"Lokmangal Shivaji Nagar",
            "11:56 AM"+"               "+"Sohrab Hall (Pune Station)",
            "12:01 PM"+"               "+"Bund Garden",
            "12:06 PM"+"               "+"Gunjan Talkies",
            "12:13 PM"+"               "+"Shastri Nagar Bus Stop",
            "12:20 PM"+"               "+"Ashok Plaza (Phoenix Market City)",
            "12:25 PM"+"               "+"Corporation Bank (Udaan Park)",
            "12:30 PM"+"               "+"Pune Airport (Last Stop)"
    };

    /**
     * Position 3, departing 01:00 PM and arriving 02:45 PM.
     */
    static String[] time_list_down4 = {
            "01:00 PM"+"               "+"Hinjewadi Phase III (Starts Here)",
            "01:05 PM"+"               "+"Hinjewadi Phase II",
            "01:12 PM"+"               "+"Hinjewadi Phase I",
            "01:20 PM"+"               "+"Wakad Naka",
            "01:24 PM"+"               "+"Vishal Nagar",
            "01:31 PM"+"               "+"Rakshak Chowk",
            "01:41 PM"+"               "+"Sangavi Phata",
            "01:47 PM"+"               "+"Aundh",
            "01:54 PM"+"               "+"Pune University Gate",
            "02:04 PM"+"               "+"Lokmangal Shivaji Nagar",
            "02:11 PM"+"               "+"Sohrab Hall (Pune Station)",
            "02:16 PM"+"               "+"Bund Garden",
            "02:21 PM"+"               "+"Gunjan Talkies",
            "02:28 PM"+"               "+"Shastri Nagar Bus Stop",
            "02:35 PM"+"               "+"Ashok Plaza (Phoenix Market City)",
            "02:40 PM"+"               "+"Corporation Bank (Udaan Park)",
            "02:45 PM"+"               "+"Pune Airport (Last Stop)"
    };

    /**
     * Position 4, departing 02:00 PM and arriving 04:10 PM.
     */
    static String[] time_list_down5 = {
            "02:00 PM"+"               "+"Hinjewadi Phase III (Starts Here)",
            "02:05 PM"+"               "+"Hinjewadi Phase II",
            "02:10 PM"+"               "+"Hinjewadi Phase I",
            "02:20 PM"+"               "+"Wakad Naka",
            "02:28 PM"+"               "+"Vishal Nagar",
            "02:35 PM"+"               "+"Rakshak Chowk",
            "02:45 PM"+"               "+"Sangavi Phata",
            "02:56 PM"+"               "+"Aundh",
            "03:10 PM"+"               "+"Pune University Gate",
            "03:20 PM"+"               "+"Lokmangal Shivaji Nagar",
            "03:30 PM"+"               "+"Sohrab Hall (Pune Station)",
            "03:40 PM"+"               "+"Bund Garden",
            "03:50 PM"+"               "+"Gunjan Talkies",
            "03:55 PM"+"               "+"Shastri Nagar Bus Stop",
            "04:00 PM"+"               "+"Ashok Plaza (Phoenix Market City)",
            "04:05 PM"+"               "+"Corporation Bank (Udaan Park)",
            "04:10 PM"+"               "+"Pune Airport (Last Stop)"
    };

    /**
     * Position 5, departing 05:30 PM and arriving 08:30 PM, the longest run of the nine at three
     * hours.
     */
    static String[] time_list_down6 = {
            "05:30 PM"+"               "+"Hinjewadi Phase III (Starts Here)",
            "05:35 PM"+"               "+"Hinjewadi Phase II",
            "05:45 PM"+"               "+"Hinjewadi Phase I",
            "06:06 PM"+"               "+"Wakad Naka",
            "06:16 PM"+"               "+"Vishal Nagar",
            "06:29 PM"+"               "+"Rakshak Chowk",
            "06:50 PM"+"               "+"Sangavi Phata",
            "06:51 PM"+"               "+"Aundh",
            "07:10 PM"+"               "+"Pune University Gate",
            "07:25 PM"+"               "+"Lokmangal Shivaji Nagar",
            "07:37 PM"+"               "+"Sohrab Hall (Pune Station)",
            "07:47 PM"+"               "+"Bund Garden",
            "08:00 PM"+"               "+"Gunjan Talkies",
            "08:10 PM"+"               "+"Shastri Nagar Bus Stop",
            "08:15 PM"+"               "+"Ashok Plaza (Phoenix Market City)",
            "08:20 PM"+"               "+"Corporation Bank (Udaan Park)",
            "08:30 PM"+"               "+"Pune Airport (Last Stop)"
    };

    /**
     * Position 6, departing 06:30 PM and arriving 09:02 PM.
     */
    static String[] time_list_down7 = {
            "06:30 PM"+"               "+"Hinjewadi Phase III (Starts Here)",
            "06:35 PM"+"               "+"Hinjewadi Phase II",
            "06:45 PM"+"               "+"Hinjewadi Phase I",
            "06:58 PM"+"               "+"Wakad Naka",
            "07:13 PM"+"               "+"Vishal Nagar",
            "07:20 PM"+"               "+"Rakshak Chowk",
            "07:25 PM"+"               "+"Sangavi Phata",
            "07:30 PM"+"               "+"Aundh",
            "07:56 PM"+"               "+"Pune University Gate",
            "08:06 PM"+"               "+"Lokmangal Shivaji Nagar",
            "08:12 PM"+"               "+"Sohrab Hall (Pune Station)",
            "08:15 PM"+"               "+"Bund Garden",
            "08:27 PM"+"               "+"Gunjan Talkies",
            "08:36 PM"+"               "+"Shastri Nagar Bus Stop",
            "08:44 PM"+"               "+"Ashok Plaza (Phoenix Market City)",
            "08:45 PM"+"               "+"Corporation Bank (Udaan Park)",
            "09:02 PM"+"               "+"Pune Airport (Last Stop)"
    };

    /**
     * Position 7, departing 07:30 PM and arriving 10:02 PM.
     */
    static String[] time_list_down8 = {
            "07:30 PM"+"               "+"Hinjewadi Phase III (Starts Here)",
            "07:35 PM"+"               "+"Hinjewadi Phase II",
            "07:45 PM"+"               "+"Hinjewadi Phase I",
            "07:58 PM"+"               "+"Wakad Naka",
            "08:13 PM"+"               "+"Vishal Nagar",
            "08:20 PM"+"               "+"Rakshak Chowk",
            "08:25 PM"+"               "+"Sangavi Phata",
            "08:30 PM"+"               "+"Aundh",
            "08:56 PM"+"               "+"Pune University Gate",
            "09:06 PM"+"               "+"Lokmangal Shivaji Nagar",
            "09:12 PM"+"               "+"Sohrab Hall (Pune Station)",
            "09:15 PM"+"               "+"Bund Garden",
            "09:27 PM"+"               "+"Gunjan Talkies",
            "09:44 PM"+"               "+"Shastri Nagar Bus Stop",
            "09:50 PM"+"               "+"Ashok Plaza (Phoenix Market City)",
            "09:50 PM"+"               "+"Corporation Bank (Udaan Park)",
            "10:02 PM"+"               "+"Pune Airport (Last Stop)"
    };

    /**
     * Position 8, the last of the nine and the highest index the branch chain in onCreate handles,
     * departing 08:00 PM and arriving 10:28 PM. Adding a tenth timetable needs both a new array
     * and a matching "9" branch.
     */
    static String[] time_list_down9 = {
            "08:00 PM"+"               "+"Hinjewadi Phase III (Starts Here)",
            "08:05 PM"+"               "+"Hinjewadi Phase II",
            "08:15 PM"+"               "+"Hinjewadi Phase I",
            "08:25 PM"+"               "+"Wakad Naka",
            "08:35 PM"+"               "+"Vishal Nagar",
            "08:45 PM"+"               "+"Rakshak Chowk",
            "08:55 PM"+"               "+"Sangavi Phata",
            "09:05 PM"+"               "+"Aundh",
            "09:20 PM"+"               "+"Pune University Gate",
            "09:32 PM"+"               "+"Lokmangal Shivaji Nagar",
            "09:45 PM"+"               "+"Sohrab Hall (Pune Station)",
            "09:54 PM"+"               "+"Bund Garden",
            "10:00 PM"+"               "+"Gunjan Talkies",
            "10:10 PM"+"               "+"Shastri Nagar Bus Stop",
            "10:15 PM"+"               "+"Ashok Plaza (Phoenix Market City)",
            "10:23 PM"+"               "+"Corporation Bank (Udaan Park)",
            "10:28 PM"+"               "+"Pune Airport (Last Stop)"
    };

}
