/*
 * Sends a form-encoded POST through Volley to the URL in the wsurl string resource and passes the
 * reply, or the error text, to a ResultUpdatable1 with the caller's id. execute shows a dialog
 * chosen by id, builds the request and a new queue, and starts it; either callback closes the
 * dialogs, stops the queue and delivers the result.
 */
package com.gardatix.tpayuser.pmpml.WebServices;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.gardatix.tpayuser.pmpml.PD_progress_dialog;
import com.gardatix.tpayuser.pmpml.R;

import java.util.Map;
import java.util.Set;

public class Volley_WebServiceTask {

    PD_progress_dialog pd;
    /**
     * Static, so a newer task replaces the dialog that every task's callbacks cancel.
     */
    public static ProgressDialog prog;
    Map<String,String> params;
    private ResultUpdatable1 rCon;
    private Context context;
    private String actions;
    String url;
    StringRequest volleyrequest;
    /**
     * Becomes true once either callback has run.
     */
    boolean process=false;
    String id;

    private RequestQueue req_queue;

    public Volley_WebServiceTask(Context con, ResultUpdatable1 rCon, Map<String, String> data,String id)
    {
        this.context=con;
        this.rCon=rCon;
        this.params=data;
        this.id=id;
        prog=new ProgressDialog(con);
        pd=new PD_progress_dialog(context, R.style.MyDialog);
    }

    private void printurl()
    {
        Set<String> key_action=this.params.keySet();
        // Appends "&key=value" for each entry in the map's key order; example: {route=5} adds
        // "&route=5", and the text is then logged after url and "?".
        for(int j=0;j<key_action.size();j++)
        {
            actions=actions+("&"+key_action.toArray()[j].toString())+("="+params.get(key_action.toArray()[j]));

        }
        Log.e("Noload weburls", url + "?" + actions);
    }

    /**
     * Call only after execute, since req_queue is set there. Each execute makes its own queue, so
     * this cancels only this task's requests. The queue's threads stop once the reply or error has
     * arrived.
     */
    public void cancelrequest()
    {
        pd.cancel();
        req_queue.cancelAll(new RequestQueue.RequestFilter() {

            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public void execute(String tempurl)
    {
        // Example: "Lat_Lng" shows the cancelable ProgressDialog with its message, "Track_bus" and
        // "Route_StageList" show nothing, and any other id shows the custom dialog; id must not be
        // null.
        if(id.equals("Track_bus") || id.equals("Lat_Lng") || id.equals("Route_StageList"))
        {
            if(id.equals("Lat_Lng"))
            {
                prog.setCancelable(true);
                prog.setIndeterminate(false);
                prog.setMessage("Searching Nearby Bus Stations");
                prog.show();

            }
        }
        else
        {
            pd.show();
        }

        url=context.getResources().getString(R.string.wsurl);
        printurl();
        volleyrequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pd.cancel();
                        prog.cancel();
                        // Stopping the queue ends its worker threads, so each queue serves one
                        // request.
                        req_queue.stop();
                        process=true;
                        Log.e("NO loader response",response);

                        if (rCon != null) {
                            rCon.setResult(response,id);
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.cancel();
                prog.cancel();
                req_queue.stop();
                Log.e("Volley error",error.toString());
                process=true;
                if (rCon != null) {
                    // The error text arrives through the same method as a reply body, so the
                    // receiver tells them apart only by content.
                    rCon.setResult(error.toString(),id);

                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                return params;
            }

        };
        // The queue is set before the request is added, so the callbacks, which read req_queue,
        // find it set.
        req_queue= Volley.newRequestQueue(context);
        volleyrequest.setShouldCache(false);
        int socketTimeout = 10000;
        // A 10 000 ms timeout with one retry; multiplier 1.0 doubles the timeout, so the retry
        // waits up to 20 000 ms.
        volleyrequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 1, 1.0f));
        req_queue.add(volleyrequest);
    }

}
