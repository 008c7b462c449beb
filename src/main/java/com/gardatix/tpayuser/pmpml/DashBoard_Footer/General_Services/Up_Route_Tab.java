/*
 * Fetches the stages of one route variant for the route id held in GService_Details.route_id and
 * shows them in a RecyclerView, or an empty-state layout when there are none. onCreateView finds
 * the views, checks connectivity and starts a Volley_WebServiceTask tagged "GService" with this
 * fragment as the receiver. Without a connection it shows a dialog and requests nothing. The reply
 * returns through setResult, which hands it to actionexecute to parse into rows for
 * GS_UpDetails_Adapter. actionexecute uses views that onCreateView assigned.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.Util_Internet_Connection;
import com.gardatix.tpayuser.pmpml.WebServices.ResultUpdatable1;
import com.gardatix.tpayuser.pmpml.WebServices.Volley_WebServiceTask;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab listing the stages of route variant "1" for GService_Details.route_id. The web reply arrives
 * asynchronously through setResult.
 */
public class Up_Route_Tab extends Fragment implements ResultUpdatable1{
    private Boolean isInternetPresent = false;
    Util_Internet_Connection u_ic;
    RecyclerView up_recyclerview;
    RelativeLayout rel_empty;
    private String url;
    private JSONObject resobj;
    GS_UpDetails_Adapter gsd_adapter;
    /**
     * actionexecute appends here, and this same list object is handed to the adapter.
     */
    ArrayList<GS_Details_List_Items> gsdetails_array = new ArrayList<GS_Details_List_Items>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.up_route, container, false);
        try {
            up_recyclerview = (RecyclerView) rootView.findViewById(R.id.up_stage_list);
            rel_empty=(RelativeLayout)rootView.findViewById(R.id.rel_empty);
            url = this.getResources().getString(R.string.wsurl);
            u_ic = new Util_Internet_Connection(getContext());
            // Connectivity is checked once, when the view is created.
            isInternetPresent = u_ic.isConnectingToInternet();
            if (isInternetPresent) {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("action", "general_services_details");
                // Read from a static field of GService_Details, so it must be set before this
                // tab's view is created.
                params.put("route_id", GService_Details.route_id);
                Log.e("tab_route_id*********", GService_Details.route_id);
                params.put("variant", "1");
                // "GService" is the id that comes back as setResult's second argument.
                Volley_WebServiceTask il = new Volley_WebServiceTask(getActivity(), Up_Route_Tab.this, params, "GService");
                il.execute(url);
            } else {
                Util_Internet_Connection.showNoConnectionDialog(getContext());
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return rootView;
    }
    @Override
    public void setResult(String result, String id) {
        try {
            // Replies with any other id are ignored.
            if (id.equals("GService")) {
                Log.i("Web_Response:", result + "GService");
                actionexecute(result);
            }
        }catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void actionexecute(String result) {
        try {
            resobj = new JSONObject(result);
            // optBoolean gives false when "Status" is missing or not a boolean. Such a reply
            // changes nothing on screen, not even the empty layout.
            if (resobj.optBoolean("Status")) {
                JSONArray ja;
                Log.i("ev", "inside");
                JSONArray res_arr = new JSONArray();
                ja = resobj.optJSONArray("G_StationList");
                if(ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        // resobj is reused for each station object, so after the loop it holds the
                        // last station, not the whole reply.
                        resobj = ja.optJSONObject(i);
                        String stage_name=resobj.getString("stage_name");
                        Log.e("stage_name_list", stage_name);
                        GS_Details_List_Items S = new GS_Details_List_Items(stage_name);
                        gsdetails_array.add(S);
                    }
                    // The layout manager and adapter are set only when there is at least one
                    // stage. For example, 3 stage objects give 3 rows.
                    LinearLayoutManager llm = new LinearLayoutManager(getContext());
                    llm.setOrientation(LinearLayoutManager.VERTICAL);
                    up_recyclerview.setLayoutManager(llm);
                    up_recyclerview.setHasFixedSize(true);
                    gsd_adapter = new GS_UpDetails_Adapter(getContext(),gsdetails_array);
                    up_recyclerview.setAdapter(gsd_adapter);
                }
                else{
                    // An empty G_StationList hides the list and shows the empty-state layout
                    // instead.
                    rel_empty.setVisibility(View.VISIBLE);
                    up_recyclerview.setVisibility(View.GONE);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
