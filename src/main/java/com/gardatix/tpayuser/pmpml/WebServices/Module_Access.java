/*
 * Shared static helpers for the web-service tasks: the error code strings those tasks return in
 * place of a reply body, the connect and read timeouts, and UI helpers for toasts, alert dialogs
 * and one progress dialog. Passing a task's result to execption turns four of the codes into a
 * warning dialog. All fields are static, so every caller shares the same preferences and the same
 * progress dialog.
 */
package com.gardatix.tpayuser.pmpml.WebServices;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

public abstract class Module_Access {

    /**
     * Null until pref is called.
     */
    static SharedPreferences preferences;
    static int CON_TIMEOUT;
    static int SOCK_TIMEOUT;
    /**
     * Only the dialog from the latest progressbar call is held; progressbarstop dismisses that one
     * and clears the field.
     */
    static ProgressDialog ld;

    static String HOST_ERROR;
    static String TIMEOUT_ERROR;
    static String SOCKTIMEOUT_ERROR;
    static String UNKNOWN_HOST_ERROR;
    static String EXCEPTION_ERROR;
    static String NULLPOINT_ERROR;
    static String IOException_ERROR;

    static {
        CON_TIMEOUT = 10000; // 10 seconds
        SOCK_TIMEOUT = 100000; // 100 seconds
        HOST_ERROR="HttpHostConnectException";
        TIMEOUT_ERROR="TimeoutException";
        SOCKTIMEOUT_ERROR="SocketTimeoutException";
        UNKNOWN_HOST_ERROR="UnknownHostException";
        EXCEPTION_ERROR="Exception";
        NULLPOINT_ERROR="NullPointerException";
        // The value holds a tab, so only this field matches what the tasks return.
        IOException_ERROR="IO\tException";
    }

    public static void pref(Context con) {
        preferences = PreferenceManager.getDefaultSharedPreferences(con);
    }

    /**
     * Throws NullPointerException when x is null; a null y gives false.
     */
    public static Boolean check(String x, String y) {
        return x.equals(y) ? true : false;
    }

    public static void toast(Context con, String msg) {
        Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
    }

    public static void Alertnotify(Context con, String title,String msg) {

        try {
            AlertDialog alertDialog = new AlertDialog.Builder(
                    con).create();

            alertDialog.setTitle(title);

            alertDialog.setMessage(msg);

            // The empty listener means OK only closes the dialog.
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            alertDialog.show();
        }
        catch (Exception e){

        }

    }

    /**
     * A null result throws NullPointerException. Example: "SocketTimeoutException" shows the
     * try-again warning, while an ordinary reply body matches no branch and shows nothing.
     */
    static public void execption(Context context, String result){
        if(result.equals(TIMEOUT_ERROR))
            Alertnotify(context, "Warning!", "Oops! Connection Interrupted. \n Please Check the Internet connection");
        else if(result.equals(SOCKTIMEOUT_ERROR))
            Alertnotify(context,"Warning!","Oops! Something went wrong. \n Please try again");
        else if(result.equals(IOException_ERROR))
            Alertnotify(context,"Warning!","Server is busy Please try again later");
        else if(result.equals(HOST_ERROR))
            Alertnotify(context,"Warning!","Server not found");
        // the remaining known errors show no dialog
        else if(result.equals(UNKNOWN_HOST_ERROR))
            ;
        else if(result.equals(EXCEPTION_ERROR))
            ;
        else if(result.equals(NULLPOINT_ERROR))
            ;
    }

    public static void progressbar(Context con){
        ld = new ProgressDialog(con);
        ld.setCancelable(false);
        ld.show();
    }

    public static void progressbarstop(){
        if (ld != null) {
            ld.dismiss();
            ld=null;
        }


    }
}
