/*
 * Builds a route-number search tab with a drop-down list of suggestions. When the device is
 * online, creation asks the web service for every route number with action=route_no. The reply
 * reaches setResult tagged "Route", and actionexecute1 parses it into route_list. Typing filters
 * that list, and tapping an item stores the pick in routes. go1 opens the journey planner only
 * when the typed text still equals that pick. The input views are static and shared with
 * Home_Page_Design, and focusing the route box clears Station_Search_Tab's fields and disables its
 * go button.
 */
package com.gardatix.tpayuser.pmpml;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.GS_Details_List_Items;
import com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services.GS_UpDetails_Adapter;
import com.gardatix.tpayuser.pmpml.JourneyPlanner_Route.Route_Journey_Planner_Page;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;
import com.gardatix.tpayuser.pmpml.WebServices.Volley_WebServiceTask;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley_WebServiceTask is given this fragment as its callback and delivers its reply through
 * setResult.
 */
public class Route_Search_Tab extends Fragment implements ResultUpdatable1 {
    /**
     * These are static, so they refer to the views of the most recently created instance of this
     * fragment.
     */
    public static EditText route;
    public static Button go1;
    public static ListView listView2;
    ArrayAdapter<String> adapter;
    private JSONObject resobj;
    private KenBurnsView kenBurnsView;
    /**
     * routes holds the last number picked from the list and stays null until an item is tapped.
     * url is the web service address read from resources.
     */
    String routes, url;
    Util_Internet_Connection u_ic;
    private Boolean isInternetPresent = false;
    RecyclerView up_recyclerview;
    static GS_UpDetails_Adapter gsd_adapter;
    ArrayList<GS_Details_List_Items> gsdetails_array = new ArrayList<>();
    /**
     * The previous toast is kept so it can be cancelled before a new one is shown, which stops
     * repeated taps from queuing messages.
     */
    Toast toast = null;
    /**
     * Backing list for every adapter built by initList2. actionexecute1 clears and refills it.
     */
    ArrayList<String> route_list = new ArrayList<>();
    RelativeLayout rel_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.jp_route_search, container,
                false);
        try {
            // Chained assignment: Home_Page_Design.route and this class's route point at the same
            // EditText.
            route = Home_Page_Design.route = (EditText) rootView.findViewById(R.id.route);
            // setRawInputType asks for a numeric keyboard without replacing the field's key
            // listener.
            route.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            go1 = (Button) rootView.findViewById(R.id.go1);
            listView2 = (ListView) rootView.findViewById(R.id.listview2);

            initList2();
            listView2.setVisibility(View.GONE);
            url = getResources().getString(R.string.wsurl);

            String customFont_go = "Fertigo Pro Regular.ttf";
            Typeface typeface_go = Typeface.createFromAsset(getContext().getAssets(), customFont_go);

            String customFont2 = "Aller_Rg.ttf";
            Typeface typeface2 = Typeface.createFromAsset(getContext().getAssets(), customFont2);
            go1.setTypeface(typeface_go);
            route.setTypeface(typeface2);

            kenBurnsView = (KenBurnsView) rootView.findViewById(R.id.kenview);

            AccelerateDecelerateInterpolator ACCELERATE_DECELERATE = new AccelerateDecelerateInterpolator();
            // Each background pan or zoom lasts 5000 ms and eases in and out.
            RandomTransitionGenerator generator = new RandomTransitionGenerator(5000, ACCELERATE_DECELERATE);
            kenBurnsView.setTransitionGenerator(generator);
            kenBurnsView.setTransitionListener(onTransittionListener());

            //Below line will search the route nos from URL passed in argument
            u_ic = new Util_Internet_Connection(getContext());
            isInternetPresent = u_ic.isConnectingToInternet();
            // The request is sent only when a connection is reported, and otherwise a dialog is
            // shown. The "Route" tag comes back as the id in setResult, and that is how the reply
            // is recognised.
            if (isInternetPresent == true) {
                Map<String, String> params1 = new Hashtable<String, String>();
                params1.put("action", "route_no");
                Volley_WebServiceTask il1 = new Volley_WebServiceTask(getActivity(), this, params1, "Route");
                il1.execute(url);
            } else {
                Util_Internet_Connection.showNoConnectionDialog(getContext());
            }

            // When the route box gains focus, the route search becomes the active one. Both tabs'
            // inputs are cleared, the station go button is disabled, and go1 is enabled.
            route.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        route.setText("", TextView.BufferType.EDITABLE);
                        Station_Search_Tab.src.setText("", TextView.BufferType.EDITABLE);
                        Station_Search_Tab.des.setText("", TextView.BufferType.EDITABLE);
                        Station_Search_Tab.go.setBackgroundResource(R.drawable.go_square_disabled);
                        Station_Search_Tab.go.setEnabled(false);
                        go1.setEnabled(true);
                        go1.setBackgroundResource(R.drawable.go_square);
                    }
                }
            });
            route.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Filtering runs on every change and completes asynchronously against the
                    // current adapter.
                    Route_Search_Tab.this.adapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // List visibility changes only while the box is focused. Empty text hides the
                    // list and rebuilds the adapter so that the next typing starts from the full
                    // list.
                    if (route.isFocused()) {
                        if (s.toString().equals("")) {
                            listView2.setVisibility(View.GONE);
                            initList2();
                        } else {
                            listView2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });


            go1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Three outcomes: empty text shows "Enter your route no."; text equal to the
                    // picked routes value opens the planner; anything else asks the user to pick
                    // from the list. For example, if "123" was picked and then edited to "12", the
                    // text no longer equals routes and the hint toast appears. If nothing was ever
                    // picked, routes is null, equals returns false, and the same hint appears.
                    String three = route.getText().toString();
                    if (!three.equals("")) {
                        if (three.equals(routes)) {
                            Log.i("NOT NULL", "NOT NULL");
                            Intent routemap = new Intent(getActivity(), Route_Journey_Planner_Page.class);
                            // The planner receives the picked number under the "routes" extra.
                            routemap.putExtra("routes", routes);
                            startActivity(routemap);
                        } else {
                            if (toast != null) {
                                toast.cancel();
                            }
                            toast = Toast.makeText(getActivity(), "Kindly select the route no. from the dropdownlist", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else if (three.equals("")) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        Log.i("ROUTE NULL", "ROUTE NULL");
                        toast = Toast.makeText(getActivity(), "Enter your route no.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });

            listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // getItemAtPosition reads from the adapter's filtered view, so position maps
                    // to the visible item and not to an index in route_list.
                    routes = (String) parent.getItemAtPosition(position);
                    route.setText(routes);
                    // Setting the text moves the cursor to the start, so it is moved to the end of
                    // the number.
                    route.setSelection(route.getText().length());
                    listView2.setVisibility(View.GONE);
                }
            });

            listView2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hide_keypad();
                    // Returning false lets the list still scroll and handle clicks after the
                    // keyboard is hidden.
                    return false;
                }
            });

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();

        }
        return rootView;
    }

    private KenBurnsView.TransitionListener onTransittionListener() {
        return new KenBurnsView.TransitionListener() {
            @Override
            public void onTransitionStart(final Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
            }
        };
    }

    private void hide_keypad() {
        // Hides the soft keyboard using the window token of whichever view currently has focus in
        // the activity.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    private void initList2() {
        // A fresh adapter over the shared route_list discards any earlier filter state.
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.city_list_item, R.id.txtitem, route_list);
        listView2.setAdapter(adapter);
    }

    @Override
    public void setResult(String result, String id) {

        try {
            if (id.equals("Route")) {
                Log.i("Web_Response:", result + "Route");
                actionexecute1(result);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a reply like {"Status":true,"Route_List":[{"route_no":"12"},{"route_no":"45"}]},
     * which fills route_list with "12" and "45". The list is cleared before Status is checked, so
     * a false Status or an unparsable reply leaves it empty.
     */
    private void actionexecute1(String response) {
        try {
            resobj = new JSONObject(response);
            route_list.clear();
            if (resobj.optBoolean("Status")) {
                JSONArray ja1 = new JSONArray();
                ja1 = resobj.optJSONArray("Route_List");

                if (ja1.length() > 0) {
                    Log.i("if loop", "true");
                    Log.e("ROUTE_LIST", Integer.toString(ja1.length()));
                    for (int j = 0; j < ja1.length(); j++) {
                        Log.i("for loop", "true");
                        resobj = ja1.optJSONObject(j);
                        // optString returns an empty string when route_no is absent, so such an
                        // entry still adds a list item.
                        String routeno = resobj.optString("route_no");
                        route_list.add(routeno);

                    }
                } else {
                    Log.i("EMPTY for loop", "EMPTY");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A filter run before this reply copied the list while it was empty, so a new adapter
        // filters the typed number again.
        initList2();
        adapter.getFilter().filter(route.getText());
    }
}
