/*
 * Makes the same background POST as RESTAsyncTask, but carries an id that picks the progress
 * dialog and is returned to a ResultUpdatable1 with the result, so one receiver can serve several
 * requests. It sets no timeouts, returns a code only for host-connect and unknown-host failures,
 * and returns null for any other caught failure.
 */
package com.gardatix.tpayuser.pmpml.WebServices;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.gardatix.tpayuser.pmpml.PD_progress_dialog;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.SSL_Security_Certificate.CustomSSLSocketFactory;

import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RESTAsyncTask1 extends AsyncTask<String, Void, String> {

    /** The {@link Context} that allocated this instance. */
    private Context con;

    /**
     * The {@link ResultUpdatable1} which the result of the service call will be
     * sent to.
     */
    private ResultUpdatable1 rCon;
    private List<NameValuePair> data;
    PD_progress_dialog pd;
    ProgressDialog prog;
    private String id=null;

    /**
     * Instantiates a {@link RESTAsyncTask1}.
     *
     * @param con
     *			The {@link Context} from which the RESTAsyncTask1 gets
     *			instantiated.
     * @param context
     *			The {@link ResultUpdatable1} which will used to return the
     *			results from the service request.
     * @param data
     *			The {@link List} with input parameters in form of
     *			{@link NameValuePair}s.
     */


    public RESTAsyncTask1(Context con, ResultUpdatable1 context,
                          List<NameValuePair> data,String id) {
        this.con = con;
        rCon = context;
        this.data = data;
        // id must not be null, since onPreExecute calls id.equals.
        this.id=id;
        pd=new PD_progress_dialog(con, R.style.MyDialog);
        prog=new ProgressDialog(con);
        pd.setCancelable(false);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Example: "register" and "Track_bus" show no dialog, "Lat_Lng" shows the plain
        // ProgressDialog with its message, and any other id shows the custom dialog.
        if(id.equals("register") || id.equals("Track_bus") || id.equals("Lat_Lng"))
        {
            if(id.equals("Lat_Lng"))
            {
                // Not cancelable, so the back key cannot hide it before the reply arrives.
                prog.setCancelable(false);
                prog.setIndeterminate(false);
                prog.setMessage("Plotting All Bus Stations");
                prog.show();

            }
        }
        else
        {
            Log.e("restasynctask loading","restasynctask loading");
            pd.show();

        }


    }

    @Override
    protected String doInBackground(String... params) {

        String response = null;
        try {

            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(null, null, new SecureRandom());

            DefaultHttpClient httpClient = new DefaultHttpClient();

            String url=params[0];

            HttpPost httpPost = new HttpPost(url);

            if (data != null) {
                Log.e("sending","sending");
                httpPost.setEntity(new UrlEncodedFormEntity(data));
                Log.e("after sending","after sending");
            }

            // set up the custom socket factory
            CustomSSLSocketFactory ssf = new CustomSSLSocketFactory(ctx);
            ssf.setHostnameVerifier(CustomSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            // grab the client connection manager
            ClientConnectionManager ccm = httpClient.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();

            // register the custom socket factory
            sr.register(new Scheme("https", ssf, 443));

            // The second client shares the first one's connection manager, and so the https scheme
            // just registered, together with its parameters.
            DefaultHttpClient sslClient = new DefaultHttpClient(ccm, httpClient.getParams());

            HttpResponse httpResponse = sslClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            // response is set only after the whole body is read, so it stays null when any step
            // above throws.
            response = EntityUtils.toString(httpEntity);
        }
        catch(NullPointerException e)
        {
            // Like the generic catch below, this leaves response null, and the null reaches the
            // receiver.
            e.printStackTrace();
        }
        catch(HttpHostConnectException e )
        {
            e.printStackTrace();
            // These two return a Module_Access code at once; execption answers HOST_ERROR with the
            // server-not-found warning and UNKNOWN_HOST_ERROR with no dialog.
            return Module_Access.HOST_ERROR;
        }
        catch(UnknownHostException e)
        {
            e.printStackTrace();
            return Module_Access.UNKNOWN_HOST_ERROR;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // String.valueOf logs a null response as the text "null".
        Log.e("response", String.valueOf(response));
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        // The result may be null, so the receiver must check it; both dialogs are cancelled
        // afterwards, including one that was never shown.
        rCon.setResult(result,id);
        if (pd != null) {
            pd.cancel();
        }
        prog.cancel();

    }
}
