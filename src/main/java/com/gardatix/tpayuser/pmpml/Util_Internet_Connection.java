/*
 * Connectivity helper for the station search: an instance bound to a Context reports whether any
 * network is connected, and a static method shows a bottom sheet telling the user there is no
 * connection.
 */
package com.gardatix.tpayuser.pmpml;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Created here with new and a Context rather than started as an activity; its instance method uses
 * only _context.
 */
public class Util_Internet_Connection extends Activity {
	
	  private Context _context;
	  
	    public Util_Internet_Connection(Context context){
	        this._context = context;
	    }
	  
		/**
		 * Returns true as soon as any network reports CONNECTED, and false when the connectivity
		 * service is missing, no network list comes back or none is connected; a network still
		 * connecting counts as not connected.
		 */
		public boolean isConnectingToInternet(){
	        ConnectivityManager connectivity = (ConnectivityManager)
			 _context.getSystemService(Context.CONNECTIVITY_SERVICE);
	          if (connectivity != null)
	          {
	              NetworkInfo[] info = connectivity.getAllNetworkInfo();
	              if (info != null)
	                  for (int i = 0; i < info.length; i++)
	                      if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                      {
	                          return true;
	                      }
	 
	          }
	          return false;
	}

	/**
	 * Inflates the popup layout into a dialog that spans the screen width, sits at the bottom and
	 * wraps its content height, then shows it.
	 */
	public static void showNoConnectionDialog(Context ctx) {
			//Creating the LayoutInflater instance
		LayoutInflater layoutInflaterAndroid = (LayoutInflater) ctx.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		//Getting the View object as defined in the popup_internet layout
		View view = layoutInflaterAndroid.inflate(R.layout.popup_internet,null);
		//Creating the Dialog object
		final Dialog mBottomSheetDialog = new Dialog (ctx, R.style.MaterialDialogSheet);
		mBottomSheetDialog.setContentView (view);
		mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
		TextView cam = (TextView) view.findViewById(R.id.cam);
		TextView recommend = (TextView) view.findViewById(R.id.recommend);
		String customFont1 = "Aller_Rg.ttf";
		Typeface typeface1 = Typeface.createFromAsset(ctx.getAssets(), customFont1);
		String customFont2 = "Ubuntu-M.ttf";
		Typeface typeface2 = Typeface.createFromAsset(ctx.getAssets(), customFont2);
		cam.setTypeface(typeface2);
		recommend.setTypeface(typeface2);
		// The recommend label fades from invisible to opaque over 850 ms and back, repeating
		// without end after a 20 ms start delay.
		Animation anim =new AlphaAnimation(0.0f, 1.0f);
		anim.setDuration(850); //You can manage the time of the blink with this parameter
		anim.setStartOffset(20);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		recommend.startAnimation(anim);
		mBottomSheetDialog.show();
	}
}
