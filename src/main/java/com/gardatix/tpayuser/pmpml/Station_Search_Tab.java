/*
 * Builds a two-field station picker: a source and a destination field, each with its own
 * suggestion list filtered from one shared list of station names. On creation it checks
 * connectivity once and, if online, asks the web service for the station list; setResult hands the
 * reply to actionexecute, which refills source_list and rebuilds the adapter of whichever field
 * has focus. Typing filters the current adapter and shows the list, a no-match label or an offline
 * toast. Tapping a suggestion records it in start or end, and Go opens the journey planner only
 * when both fields still hold exactly those tapped names.
 */
package com.gardatix.tpayuser.pmpml;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.GS_Details_List_Items;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.GS_UpDetails_Adapter;
import com.gardatix.tpayuser.pmpml.JourneyPlanner_Station.City_Journey_Planner_Page;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;
import com.gardatix.tpayuser.pmpml.WebServices.Volley_WebServiceTask;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Station_Search_Tab extends Fragment implements ResultUpdatable1 {


    /**
     * Static, and also stored into Home_Page_Design's fields, so other classes reach these same
     * field and button instances; each onCreateView call replaces them.
     */
    public static EditText src, des;
    public static Button go;
    private KenBurnsView kenBurnsView;
    private String url;
    private Boolean isInternetPresent = false;
    private JSONObject resobj;
    ArrayList<GS_Details_List_Items> gsdetails_array = new ArrayList<>();
    /**
     * Holds whichever of the two suggestion adapters initList or initList1 built last; both text
     * watchers filter through this one field, so rebuilding one list's adapter changes what the
     * other field's typing filters.
     */
    ArrayAdapter<String> adapter;
    /**
     * Station names last tapped in the source and destination lists; null until a tap, and the Go
     * button compares the field text against them.
     */
    String start, end;
    /**
     * Labels shown when a non-empty query matches no station and the device was online when the
     * fragment was created.
     */
    TextView d_empty, s_empty;
    RelativeLayout rel_empty;
    public static ListView listView, listView1;
    Util_Internet_Connection u_ic;
    /**
     * Kept so each new message cancels the one still on screen instead of queuing behind it.
     */
    Toast toast = null;
    static GS_UpDetails_Adapter gsd_adapter;
    RecyclerView up_recyclerview;
    /**
     * Station names from the web reply; both adapters wrap this same list, and actionexecute
     * clears and refills it.
     */
    ArrayList<String> source_list = new ArrayList<>();

    public Station_Search_Tab() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.jp_station_search, container, false);

        try {
            src = Home_Page_Design.src = (EditText) rootView.findViewById(R.id.sources);
            des = Home_Page_Design.des = (EditText) rootView.findViewById(R.id.destination);
            go = (Button) rootView.findViewById(R.id.go);
            listView = (ListView) rootView.findViewById(R.id.listview);
            // initList must run after listView is found because it sets the adapter on it, and
            // likewise initList1 for listView1; since initList1 runs second, adapter ends up as
            // the destination list's adapter.
            initList();
            listView1 = (ListView) rootView.findViewById(R.id.listview1);
            initList1();
            s_empty=(TextView)rootView.findViewById(R.id.s_empty);
            d_empty=(TextView)rootView.findViewById(R.id.d_empty);

            // Both lists and both empty labels start hidden until the user types.
            s_empty.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            d_empty.setVisibility(View.GONE);
            listView1.setVisibility(View.GONE);

            url = getResources().getString(R.string.wsurl);

            String customFont_go = "Fertigo Pro Regular.ttf";
            Typeface typeface_go = Typeface.createFromAsset(getContext().getAssets(), customFont_go);
            go.setTypeface(typeface_go);

            String customFont2 = "Aller_Rg.ttf";
            Typeface typeface2 = Typeface.createFromAsset(getContext().getAssets(), customFont2);
            src.setTypeface(typeface2);
            des.setTypeface(typeface2);

            kenBurnsView = (KenBurnsView) rootView.findViewById(R.id.kenview);
            kenBurnsView.setTransitionListener(onTransittionListener());
            AccelerateDecelerateInterpolator ACCELERATE_DECELERATE = new AccelerateDecelerateInterpolator();
            // Each background pan-and-zoom transition lasts 5000 ms and eases in and out.
            RandomTransitionGenerator generator = new RandomTransitionGenerator(5000, ACCELERATE_DECELERATE);
            kenBurnsView.setTransitionGenerator(generator);

            // Connectivity is sampled once here and isInternetPresent is never refreshed
            // afterwards, so the empty-result branches below keep using this value. When offline
            // no request is sent, source_list stays empty, every query matches nothing and the
            // offline toast is shown.
            u_ic = new Util_Internet_Connection(getContext());
            isInternetPresent = u_ic.isConnectingToInternet();
            if (isInternetPresent) {
                Map<String, String> hashMap1 = new Hashtable<>();
                hashMap1.put("action", "tripplanner_list");
                // The request is tagged "Source", the only tag setResult acts on, and this
                // fragment is passed as the ResultUpdatable1 that receives the reply.
                Volley_WebServiceTask il = new Volley_WebServiceTask(getActivity(), Station_Search_Tab.this, hashMap1, "Source");
                il.execute(url);
            } else {
                Util_Internet_Connection.showNoConnectionDialog(getContext());
            }

            // Focusing a field clears it and the route tab's text, disables the route tab's go
            // button and enables this tab's Go button.
            src.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        // Clearing the text also fires the text watcher, which, with the field
                        // focused and the text empty, hides the lists and rebuilds the source
                        // adapter.
                        src.setText("", TextView.BufferType.EDITABLE);
                        Route_Search_Tab.route.setText("", TextView.BufferType.EDITABLE);
                        Route_Search_Tab.go1.setBackgroundResource(R.drawable.go_square_disabled);
                        Route_Search_Tab.go1.setEnabled(false);
                        go.setEnabled(true);
                        go.setBackgroundResource(R.drawable.go_square);
                    }
                }
            });

            // Same reset as the source field, so refocusing the destination discards its typed
            // text, while end keeps the last tapped name until another tap.
            des.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        des.setText("", TextView.BufferType.EDITABLE);
                        Route_Search_Tab.route.setText("", TextView.BufferType.EDITABLE);
                        Route_Search_Tab.go1.setBackgroundResource(R.drawable.go_square_disabled);
                        Route_Search_Tab.go1.setEnabled(false);
                        go.setEnabled(true);
                        go.setBackgroundResource(R.drawable.go_square);
                    }
                }
            });


            src.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Filter results are published later on the UI thread, so getCount() in
                    // afterTextChanged sees the result of an earlier filter run until this
                    // filter completes and runs it again.
                    adapter.getFilter().filter(charSequence, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            afterTextChanged(src.getText());
                        }
                    });
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only the focused field updates the lists, so text set on an unfocused field
                    // changes no visibility.
                    if (src.isFocused()) {
                        // Empty text hides every list and label and rebuilds the adapter, so the
                        // next query starts from the full station list instead of the previous
                        // filter's result.
                        if (editable.toString().equals("")) {
                            listView1.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            s_empty.setVisibility(View.GONE);
                            d_empty.setVisibility(View.GONE);
                            initList();
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            s_empty.setVisibility(View.GONE);
                            d_empty.setVisibility(View.GONE);
                        }

                        // Example: typing letters that match no station gives a count of 0, so
                        // s_empty shows if the device was online at creation, otherwise a toast
                        // appears; the lists hide either way.
                        if (editable.toString().length() > 0) {
                            if (adapter.getCount() == 0) {
                                Log.i("IF PASS********", "IF PASS********");
                                if (isInternetPresent) {
                                    s_empty.setVisibility(View.VISIBLE);
                                } else {
                                    if (toast != null) {
                                        toast.cancel();
                                    }
                                    toast = Toast.makeText(getContext(), "Refresh the page or kindly check your internet connection", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                                listView.setVisibility(View.GONE);
                                listView1.setVisibility(View.GONE);
                            } else {
                                Log.i("ELSE PASS********", "ELSE PASS********");
                                s_empty.setVisibility(View.GONE);
                                d_empty.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });

            des.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    adapter.getFilter().filter(charSequence, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            afterTextChanged(des.getText());
                        }
                    });

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Mirrors the source watcher but drives listView1 and d_empty, and for
                    // non-empty text it also hides listView, so only the destination list is
                    // visible.
                    if (des.isFocused()) {
                        if (editable.toString().equals("")) {
                            listView1.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            s_empty.setVisibility(View.GONE);
                            d_empty.setVisibility(View.GONE);
                            // initList1 points the shared adapter at listView1's new adapter, so
                            // after this the source watcher also filters that adapter until
                            // initList runs again.
                            initList1();
                        } else {
                            listView1.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            d_empty.setVisibility(View.GONE);
                            s_empty.setVisibility(View.GONE);
                        }

                        if (editable.toString().length() > 0) {
                            if (adapter.getCount() == 0) {
                                Log.i("IF PASS********", "IF PASS********");
                                if (isInternetPresent) {
                                    d_empty.setVisibility(View.VISIBLE);
                                } else {
                                    if (toast != null) {
                                        toast.cancel();
                                    }
                                    toast = Toast.makeText(getContext(), "Refresh the page or kindly check your internet connection", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                                listView1.setVisibility(View.GONE);
                                listView.setVisibility(View.GONE);
                            } else {
                                Log.i("ELSE PASS********", "ELSE PASS********");
                                d_empty.setVisibility(View.GONE);
                                s_empty.setVisibility(View.GONE);
                                listView1.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });

            // Checks run in order: both fields non-empty, fields different, then each must equal
            // the name last tapped in its list. Example: typing a full station name by hand
            // without tapping leaves start null, so "Invalid start point" appears even if the
            // station exists.
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String one = src.getText().toString();
                    String two = des.getText().toString();
                    if (!one.equals("") && !two.equals("")) {
                        if (!one.equals(two)) {
                            // Only names picked from the lists reach the planner, sent as the
                            // "source" and "destination" extras.
                            if (one.equals(start) && two.equals(end)) {
                                Log.i("NOT NULL", "NOT NULL");
                                Intent routemap = new Intent(getContext(), City_Journey_Planner_Page.class);
                                routemap.putExtra("source", start);
                                routemap.putExtra("destination", end);
                                startActivity(routemap);
                            } else if (!one.equals(start)) {
                                if (toast != null) {
                                    toast.cancel();
                                }
                                toast = Toast.makeText(getContext(), "Invalid start point", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if (!two.equals(end)) {
                                if (toast != null) {
                                    toast.cancel();
                                }
                                toast = Toast.makeText(getContext(), "Invalid end point", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        } else {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(getContext(), "Source and Destination are same", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        // When both fields are empty, only the starting-point prompt appears
                        // because the source check comes first.
                        if (one.equals("")) {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(getContext(), "Enter your starting point", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        } else if (two.equals("")) {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(getContext(), "Enter your destination", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        }
                    }

                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // getItemAtPosition reads from the adapter after filtering, so the position
                    // maps to the visible row rather than to an index in source_list.
                    start = (String) adapterView.getItemAtPosition(i);
                    // Setting the text fires the watcher again, which filters on the full name;
                    // the selection call then moves the cursor to the end.
                    src.setText(start);
                    src.setSelection(src.getText().length());
                    listView.setVisibility(View.GONE);
                }
            });

            // ListView Item Click Listener
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    end = (String) adapterView.getItemAtPosition(i);
                    des.setText(end);
                    des.setSelection(des.getText().length());
                    listView1.setVisibility(View.GONE);
                }
            });

            // Touching either list hides the keyboard; returning false leaves the touch
            // unconsumed, so the list still scrolls and handles item clicks.
            listView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hide_keypad();
                    return false;
                }
            });

            listView1.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hide_keypad();
                    return false;
                }
            });

        } catch (Resources.NotFoundException e) {
            // A missing resource stops setup at the failing step; the exception is logged and the
            // partly wired view is still returned.
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * KenBurnsView takes this listener, and both of its callbacks do nothing.
     */
    private KenBurnsView.TransitionListener onTransittionListener() {
        return new KenBurnsView.TransitionListener() {

            @Override
            public void onTransitionStart(Transition transition) {

            }

            @Override
            public void onTransitionEnd(Transition transition) {

            }
        };
    }


    /**
     * Dismisses the soft keyboard using the window token of the view that currently has focus in
     * the activity.
     */
    private void hide_keypad() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Each call creates a new adapter over source_list and stores it in the shared adapter field,
     * dropping any filter state the old one held.
     */
    private void initList() {

        adapter = new ArrayAdapter<String>(getActivity(), R.layout.city_list_item, R.id.txtitem, source_list);

        listView.setAdapter(adapter);
    }

    private void initList1() {

        adapter = new ArrayAdapter<String>(getActivity(), R.layout.city_list_item, R.id.txtitem, source_list);

        listView1.setAdapter(adapter);
    }

    /**
     * Receives the web reply with its request tag; only "Source" replies are handled, and any
     * exception while handling is logged and swallowed, leaving the list as the parse left it.
     */
    @Override
    public void setResult(String response, String type) {

        try {
            if (type.equals("Source")) {
                Log.i("Web_Response:", response + "Source");
                actionexecute(response);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception ee) {
            ee.printStackTrace();
        }

    }

    /**
     * Expects a JSON object whose boolean Status is true and whose City_List array holds objects
     * with a station_name string. The list is cleared before the status check, so a false or
     * missing Status leaves no suggestions. A JSONException ends parsing, and if an entry lacking
     * station_name raises it, the names added before that entry are kept.
     */
    private void actionexecute(String response) {

        JSONArray ja;
        try {
            resobj = new JSONObject(response);
            source_list.clear();
            if (resobj.optBoolean("Status")) {
                Log.i("ev", "inside");
                ja = new JSONArray();
                ja = resobj.optJSONArray("City_List");
                for (int i = 0; i < ja.length(); i++) {
                    // resobj is reused for each array entry, so after the loop it holds the last
                    // entry and no longer the whole reply.
                    resobj = ja.optJSONObject(i);
                    String sname = resobj.getString("station_name");
                    source_list.add(sname);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A filter run before this reply copied the list while it was empty, so the focused
        // field gets a new adapter and its text, set again, filters that one.
        if (src.isFocused()) {
            initList();
            src.setText(src.getText());
            src.setSelection(src.getText().length());
        } else if (des.isFocused()) {
            initList1();
            des.setText(des.getText());
            des.setSelection(des.getText().length());
        }
    }
}
