/*
 * Posts form data to a URL on a background thread and hands the reply body, or a Module_Access
 * error code, to a ResultUpdatable. The constructor builds the progress dialog, onPreExecute shows
 * it on the UI thread, doInBackground makes the request, and onPostExecute delivers the result and
 * then cancels the dialog. Each caught failure becomes a code string, so the receiver can pass the
 * result straight to Module_Access.execption.
 */
package com.gardatix.tpayuser.pmpml.WebServices;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.gardatix.tpayuser.pmpml.PD_progress_dialog;
import com.gardatix.tpayuser.pmpml.R;
import com.gardatix.tpayuser.pmpml.SSL_Security_Certificate.CustomSSLSocketFactory;

import java.io.IOException;
import java.net.SocketTimeoutException;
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
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class RESTAsyncTask extends AsyncTask<String, Void, String> {

    String url;

    /** The {@link Context} that allocated this instance. */
    private Context con;

    /**
     * The {@link ResultUpdatable} which the result of the service call will be
     * sent to.
     */
    private ResultUpdatable rCon;
    private List<NameValuePair> data;

    PD_progress_dialog pd;
    /**
     * Instantiates a {@link RESTAsyncTask}.
     *
     * @param con
     *            The {@link Context} from which the RESTAsyncTask gets
     *            instantiated.
     * @param context
     *            The {@link ResultUpdatable} which will used to return the
     *            results from the service request.
     * @param data
     *            The {@link List} with input parameters in form of
     *            {@link NameValuePair}s.
     */


    public RESTAsyncTask(Context con, ResultUpdatable context,
                         List<NameValuePair> data) {
        this.con = con;
        rCon = context;
        this.data = data;
        pd=new PD_progress_dialog(con, R.style.MyDialog);
        // Not cancelable, so the back key cannot close it while the request runs.
        pd.setCancelable(false);

    }

    @Override
    protected void onPreExecute() {
        pd.show();
    }

    @Override
    protected String doInBackground(String... params) {

        String response;
        try {

            SSLContext ctx = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the default installed ones.
            ctx.init(null, null, new SecureRandom());

            DefaultHttpClient httpClient = new DefaultHttpClient();

            // Only the first argument is used; execute with no arguments throws
            // ArrayIndexOutOfBoundsException, which the last catch turns into EXCEPTION_ERROR.
            String url=params[0];

            HttpPost httpPost = new HttpPost(url);

            // With null data the POST has no body.
            if (data != null) {
                httpPost.setEntity(new UrlEncodedFormEntity(data));

            }

            // set up the custom socket factory
            CustomSSLSocketFactory ssf = new CustomSSLSocketFactory(ctx);
            ssf.setHostnameVerifier(CustomSSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            // grab the client connection manager
            ClientConnectionManager ccm = httpClient.getConnectionManager();
            // Registering under "https" replaces the client's default https scheme, so https URLs
            // go through the custom factory, on port 443 when the URL names no port.
            SchemeRegistry sr = ccm.getSchemeRegistry();

            // register the custom socket factory
            sr.register(new Scheme("https", ssf, 443));

            HttpParams param = httpClient.getParams();
            // Connecting may take up to 10 000 ms and each wait for data up to 100 000 ms; going
            // past either throws ConnectTimeoutException or SocketTimeoutException.
            HttpConnectionParams.setConnectionTimeout(param, Module_Access.CON_TIMEOUT);
            HttpConnectionParams.setSoTimeout(param, Module_Access.SOCK_TIMEOUT);

            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            response = EntityUtils.toString(httpEntity);
            Log.e("response", response);
        } catch (NullPointerException e) {
            Log.e("NullPointerException", Log.getStackTraceString(e));
            response = Module_Access.NULLPOINT_ERROR;
        } catch (HttpHostConnectException e) {
            Log.e("HttpHostConnectException", Log.getStackTraceString(e));
            response = Module_Access.HOST_ERROR;
        } catch (UnknownHostException e) {
            Log.e("UnknownHostException", Log.getStackTraceString(e));
            response = Module_Access.UNKNOWN_HOST_ERROR;
        } catch (SocketTimeoutException e) {
            Log.e("SocketTimeoutException", Log.getStackTraceString(e));
            response = Module_Access.SOCKTIMEOUT_ERROR;
        } catch (ConnectTimeoutException e) {
            Log.e("TimeoutException", Log.getStackTraceString(e));
            response = Module_Access.TIMEOUT_ERROR;
        } catch (IOException e) {
            Log.e("IOException", Log.getStackTraceString(e));
            response = Module_Access.IOException_ERROR;
        } catch (Exception e) {
            Log.e("Exception", Log.getStackTraceString(e));
            response = Module_Access.EXCEPTION_ERROR;
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        // The receiver gets the result before the dialog closes; any exception from cancel is
        // discarded.
        rCon.setResult(result);
        try
        {
            pd.cancel();
        }
        catch(Exception e){

        }
    }
}
