/*
 * Shows the stop-by-stop timetable for one airport bus trip, picked by the index another screen
 * sends in. Airport_Services puts the tapped row's index in the "position" extra. onCreate reads
 * it, picks the matching array among nine fixed timetables and binds that array to the list
 * through an ArrayAdapter. The toolbar back arrow closes the screen. The options menu adds a Home
 * entry that opens Home_Page_Design.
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

public class Airport_BusStages_Up extends AppCompatActivity {

    /**
     * Each of the nine timetable arrays holds 17 display strings for one trip: a 12-hour clock
     * time, padding spaces, then the stop name. The first row is marked "Starts Here" and the last
     * "Last Stop". The arrays follow the order of bus_list_up in Airport_Services, so array N is
     * shown for row N-1 there. For example, time_list_up1 starts at 07:15 AM, the time in that
     * list's first label, "AH1 Departing Time : 07:15 AM".
     */
    static String time_list_up1[] = {
            "07:15 AM               Pune Airport (Starts Here)",
            "07:18 AM                Corporation Bank (Udaan Park)",
            "07:23 AM               Ashok Plaza (Phoenix Market City)B",
            "07:29 AM               Shastri Nagar Bus Stop",
            "07:32 AM               Gunjan Talkies",
            "07:36 AM               Bund Garden",
            "07:43 AM               Sohrab Hall (Pune Station)",
            "07:53 AM               Lokmangal Shivaji Nagar",
            "07:59 AM               Pune University Gate",
            "08:02 AM               Aundh",
            "08:11 AM               Sangavi Phata",
            "08:15 AM               Rakshak Chowk",
            "08:19 AM               Vishal Nagar",
            "08:25 AM               Wakad Naka",
            "08:30 AM               Hinjewadi Phase I",
            "08:36 AM               Hinjewadi Phase II",
            "08:41 AM               Hinjewadi Phase III (Last Stop)"
    };

    /**
     * Second trip, selected by index 1. It leaves at 07:45 AM and reaches the last stop at 09:11
     * AM, 86 minutes later. Nothing parses these times; they are only shown as text, so changing a
     * time means editing only the string.
     */
    static String time_list_up2[] = {
            "07:45 AM               Pune Airport (Starts Here)",
            "07:48 AM                Corporation Bank (Udaan Park)",
            "07:53 AM               Ashok Plaza (Phoenix Market City)B",
            "07:59 AM               Shastri Nagar Bus Stop",
            "08:02 AM               Gunjan Talkies",
            "08:06 AM               Bund Garden",
            "08:13 AM               Sohrab Hall (Pune Station)",
            "08:23 AM               Lokmangal Shivaji Nagar",
            "08:29 AM               Pune University Gate",
            "08:32 AM               Aundh",
            "08:41 AM               Sangavi Phata",
            "08:45 AM               Rakshak Chowk",
            "08:49 AM               Vishal Nagar",
            "08:55 AM               Wakad Naka",
            "09:00 AM               Hinjewadi Phase I",
            "09:06 AM               Hinjewadi Phase II",
            "09:11 AM               Hinjewadi Phase III (Last Stop)"
    };

    static String time_list_up3[] = {
            "08:30 AM               Pune Airport (Starts Here)",
            "08:34 AM                Corporation Bank (Udaan Park)",
            "08:39 AM               Ashok Plaza (Phoenix Market City)B",
            "08:47 AM               Shastri Nagar Bus Stop",
            "08:51 AM               Gunjan Talkies",
            "08:55 AM               Bund Garden",
            "09:03 AM               Sohrab Hall (Pune Station)",
            "09:15 AM               Lokmangal Shivaji Nagar",
            "09:21 AM               Pune University Gate",
            "09:26 AM               Aundh",
            "09:36 AM               Sangavi Phata",
            "09:42 AM               Rakshak Chowk",
            "09:46 AM               Vishal Nagar",
            "09:53 AM               Wakad Naka",
            "10:00 AM               Hinjewadi Phase I",
            "10:08 AM               Hinjewadi Phase II",
            "10:15 AM               Hinjewadi Phase III (Last Stop)"
    };

    static String time_list_up4[] = {
            "09:00 AM               Pune Airport (Starts Here)",
            "09:05 AM                Corporation Bank (Udaan Park)",
            "09:10 AM               Ashok Plaza (Phoenix Market City)B",
            "09:17 AM               Shastri Nagar Bus Stop",
            "09:22 AM               Gunjan Talkies",
            "09:28 AM               Bund Garden",
            "09:38 AM               Sohrab Hall (Pune Station)",
            "09:50 AM               Lokmangal Shivaji Nagar",
            "09:58 AM               Pune University Gate",
            "10:05 AM               Aundh",
            "10:15 AM               Sangavi Phata",
            "10:22 AM               Rakshak Chowk",
            "10:27 AM               Vishal Nagar",
            "10:35 AM               Wakad Naka",
            "10:42 AM               Hinjewadi Phase I",
            "10:50 AM               Hinjewadi Phase II",
            "11:00 AM               Hinjewadi Phase III (Last Stop)"
    };

    /**
     * Fifth trip, selected by index 4. Its rows cross from AM to PM at "12:00 PM" for Sangavi
     * Phata. This is correct 12-hour notation, and the order of rows is what puts them in time
     * order.
     */
    static String time_list_up5[] = {
            "10:45 AM               Pune Airport (Starts Here)",
            "10:52 AM                Corporation Bank (Udaan Park)",
            "11:00 AM               Ashok Plaza (Phoenix Market City)B",
            "11:10 AM               Shastri Nagar Bus Stop",
            "11:15 AM               Gunjan Talkies",
            "11:20 AM               Bund Garden",
            "11:27 AM               Sohrab Hall (Pune Station)",
            "11:39 AM               Lokmangal Shivaji Nagar",
            "11:45 AM               Pune University Gate",
            "11:52 AM               Aundh",
            "12:00 PM               Sangavi Phata",
            "12:08 PM               Rakshak Chowk",
            "12:14 PM               Vishal Nagar",
            "12:21 PM               Wakad Naka",
            "12:27 PM               Hinjewadi Phase I",
            "12:32 PM               Hinjewadi Phase II",
            "12:40 PM               Hinjewadi Phase III (Last Stop)"
    };

    static String time_list_up6[] = {
            "11:15 AM               Pune Airport (Starts Here)",
            "11:20 AM                Corporation Bank (Udaan Park)",
            "11:25 AM               Ashok Plaza (Phoenix Market City)B",
            "11:30 AM               Shastri Nagar Bus Stop",
            "11:35 AM               Gunjan Talkies",
            "11:40 AM               Bund Garden",
            "11:48 AM               Sohrab Hall (Pune Station)",
            "12:00 PM               Lokmangal Shivaji Nagar",
            "12:07 PM               Pune University Gate",
            "12:11 PM               Aundh",
            "12:21 PM               Sangavi Phata",
            "12:27 PM               Rakshak Chowk",
            "12:31 PM               Vishal Nagar",
            "12:38 PM               Wakad Naka",
            "12:45 PM               Hinjewadi Phase I",
            "12:53 PM               Hinjewadi Phase II",
            "01:00 PM               Hinjewadi Phase III (Last Stop)"
    };

    static String time_list_up7[] = {
            "12:15 PM               Pune Airport (Starts Here)",
            "12:19 PM                Corporation Bank (Udaan Park)",
            "12:24 PM               Ashok Plaza (Phoenix Market City)B",
            "12:32 PM               Shastri Nagar Bus Stop",
            "12:36 PM               Gunjan Talkies",
            "12:40 PM               Bund Garden",
            "12:48 PM               Sohrab Hall (Pune Station)",
            "01:00 PM               Lokmangal Shivaji Nagar",
            "01:06 PM               Pune University Gate",
            "01:11 PM               Aundh",
            "01:21 PM               Sangavi Phata",
            "01:27 PM               Rakshak Chowk",
            "01:31 PM               Vishal Nagar",
            "01:38 PM               Wakad Naka",
            "01:45 PM               Hinjewadi Phase I",
            "01:53 PM               Hinjewadi Phase II",
            "02:00 PM               Hinjewadi Phase III (Last Stop)"
    };

    /**
     * Eighth array, selected by index 7. In Airport_Services that index is the "AH9" label, not
     * "AH8", so the array number follows the list position, not the route code.
     */
    static String time_list_up8[] = {
            "03:15 PM               Pune Airport (Starts Here)",
            "03:19 PM                Corporation Bank (Udaan Park)",
            "03:24 PM               Ashok Plaza (Phoenix Market City)B",
            "03:32 PM               Shastri Nagar Bus Stop",
            "03:36 PM               Gunjan Talkies",
            "03:40 PM               Bund Garden",
            "03:48 PM               Sohrab Hall (Pune Station)",
            "04:00 PM               Lokmangal Shivaji Nagar",
            "04:06 PM               Pune University Gate",
            "04:11 PM               Aundh",
            "04:21 PM               Sangavi Phata",
            "04:27 PM               Rakshak Chowk",
            "04:31 PM               Vishal Nagar",
            "04:38 PM               Wakad Naka",
            "04:45 PM               Hinjewadi Phase I",
            "04:53 PM               Hinjewadi Phase II",
            "05:00 PM               Hinjewadi Phase III (Last Stop)"
    };

    /**
     * Ninth and last array, selected by index 8, the final row of bus_list_up.
     */
    static String time_list_up9[] = {
            "04:15 PM               Pune Airport (Starts Here)",
            "04:20 PM                Corporation Bank (Udaan Park)",
            "04:25 PM               Ashok Plaza (Phoenix Market City)B",
            "04:30 PM               Shastri Nagar Bus Stop",
            "04:35 PM               Gunjan Talkies",
            "04:40 PM               Bund Garden",
            "04:43 PM               Sohrab Hall (Pune Station)",
            "04:55 PM               Lokmangal Shivaji Nagar",
            "05:10 PM               Pune University Gate",
            "05:25 PM               Aundh",
            "05:35 PM               Sangavi Phata",
            "05:38 PM               Rakshak Chowk",
            "05:47 PM               Vishal Nagar",
            "06:02 PM               Wakad Naka",
            "06:10 PM               Hinjewadi Phase I",
            "06:20 PM               Hinjewadi Phase II",
            "06:25 PM               Hinjewadi Phase III (Last Stop)"
    };

    /**
     * List on this screen that displays the chosen timetable, one stop per row.
     */
    ListView listView;
    /**
     * Adapter that is set only when the received index matches one of the branches in onCreate.
     */
    ArrayAdapter<String> adapter;
    /**
     * Row index received from the launching screen; it defaults to 0 when the intent carries no
     * "position" extra.
     */
    int pos;
    /**
     * Text form of pos, used for the string comparisons that choose the timetable.
     */
    String position;



    /**
     * Builds the screen: sets the layout and toolbar, colours the status bar, wires the back
     * arrow, then picks and binds the timetable. The list is empty until the adapter is set at the
     * end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.airport_busstages);
        Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // setStatusBarColor only takes effect when the translucent-status flag is cleared and the
        // window is told to draw the system bar backgrounds, so these two calls must come before
        // the colour is set.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.parseColor("#973fbf"));
        }

        toolbar.setNavigationIcon(R.drawable.left_arrow);
        // The back arrow calls finish(), which drops this activity and returns to whatever screen
        // launched it, normally Airport_Services.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        listView = (ListView) findViewById(R.id.stage_list);

        Intent intent = getIntent();
        // The key "position" must match the key Airport_Services writes. With a different key,
        // every trip would fall back to 0 and show the first timetable.
        pos = intent.getIntExtra("position",0);
        position = String.valueOf(pos);

        // Each branch binds the same row layout (airport_stagelist) with the string placed in its
        // bus_name TextView; only the array differs. For example, tapping the third row in
        // Airport_Services sends 2, which shows time_list_up3 starting "08:30 AM".
        if(position.equals("0"))
        {
            adapter = new ArrayAdapter<String>(this,R.layout.airport_stagelist,R.id.bus_name,time_list_up1);
            listView.setAdapter(adapter);
        }
        else if(position.equals("1"))
        {
            adapter = new ArrayAdapter<String>(this,R.layout.airport_stagelist,R.id.bus_name,time_list_up2);
            listView.setAdapter(adapter);
        }
        else if(position.equals("2"))
        {
            adapter = new ArrayAdapter<String>(this,R.layout.airport_stagelist,R.id.bus_name,time_list_up3);
            listView.setAdapter(adapter);
        }
        else if(position.equals("3"))
        {
            adapter = new ArrayAdapter<String>(this,R.layout.airport_stagelist,R.id.bus_name,time_list_up4);
            listView.setAdapter(adapter);
        }
        else if(position.equals("4"))
        {
            adapter = new ArrayAdapter<String>(this,R.layout.airport_stagelist,R.id.bus_name,time_list_up5);
            listView.setAdapter(adapter);
        }
        else if(position.equals("5"))
        {
            adapter = new ArrayAdapter<String>(this,R.layout.airport_stagelist,R.id.bus_name,time_list_up6);
            listView.setAdapter(adapter);
        }
        else if(position.equals("6"))
        {
            adapter = new ArrayAdapter<String>(this,R.layout.airport_stagelist,R.id.bus_name,time_list_up7);
            listView.setAdapter(adapter);
        }
        else if(position.equals("7"))
        {
            adapter = new ArrayAdapter<String>(this,R.layout.airport_stagelist,R.id.bus_name,time_list_up8);
            listView.setAdapter(adapter);
        }
        else if(position.equals("8"))
        {
            adapter = new ArrayAdapter<String>(this,R.layout.airport_stagelist,R.id.bus_name,time_list_up9);
            listView.setAdapter(adapter);
        }

        else if(position.equals("9"))
        {
            // Index 9 reuses the first trip's array. Any value outside 0 to 9 matches no branch,
            // so the list gets no adapter and shows nothing.
            adapter = new ArrayAdapter<String>(this,R.layout.airport_stagelist,R.id.bus_name,time_list_up1);
            listView.setAdapter(adapter);
        }






    }
    /**
     * Inflates the shared home menu into the toolbar. Returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }


    /**
     * The Home item starts Home_Page_Design on top of the current stack without finishing this
     * screen. Every other item is passed to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.Home)
        {
            Intent I=new Intent(this,Home_Page_Design.class);
            startActivity(I);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Only delegates to the default behaviour, which finishes this activity like the toolbar arrow
     * does.
     */
    public void onBackPressed() {

        super.onBackPressed();
    }
}
