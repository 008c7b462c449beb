/*
 * Backs a list widget that draws a vertical route of stages, one row per City_Stage_list_item.
 * getView inflates a row, or reuses a recycled one through the UserHolder kept in its tag, and
 * writes the stage name. It then styles the row in two passes: a first-row or middle-row branch,
 * then a last-row override. Counts and items come from stage_list, the list reference passed in.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Station;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.R;

import java.util.ArrayList;
import java.util.List;

public class City_Stage_adapter extends BaseAdapter {
	Context mcontext;
	/**
	 * Snapshot of the caller's items taken in the constructor; later changes to the caller's list
	 * show up in stage_list but not here.
	 */
	ArrayList<City_Stage_list_item> data = new ArrayList<>();

	/**
	 * The caller's own list, one per adapter.
	 */
	public List<City_Stage_list_item> stage_list = null;
	LayoutInflater inflater;

	/**
	 * Precondition: context must be an Activity, because getView casts it to one to get a layout
	 * inflater, and any other Context fails with ClassCastException on the first inflated row.
	 */
	public City_Stage_adapter(Context context, ArrayList<City_Stage_list_item> stage_array) {
		mcontext = context;
		this.stage_list = stage_array;
		data = new ArrayList<City_Stage_list_item>();
		data.addAll(this.stage_list);
	}

	public int getCount() {
		return stage_list.size();
	}

	public Object getItem(int position) {
		return stage_list.get(position);
	}

	/**
	 * Ids are positions, so an item's id changes when items before it are added or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated row, not on every rebind.
	 */
	static class UserHolder {
		TextView stage;
		RadioButton rb;
		ImageView start,between,end;
		ImageView patch1,patch2;
		View line1,line2,below;


	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserHolder holder ;
		View view = convertView;
		if (view == null) {
			view = ((Activity) mcontext).getLayoutInflater().inflate(R.layout.stage_list_item, null);
		    holder = new UserHolder();
			holder.stage=(TextView)view.findViewById(R.id.stage_no);
			holder.rb = (RadioButton) view.findViewById(R.id.radio);
			holder.start=(ImageView)view.findViewById(R.id.icon) ;
			holder.end=(ImageView)view.findViewById(R.id.icon1) ;
			holder.patch1=(ImageView)view.findViewById(R.id.patch1) ;
			holder.patch2=(ImageView)view.findViewById(R.id.patch2);
			holder.between=(ImageView)view.findViewById(R.id.icon2);
			holder.below=(View)view.findViewById(R.id.below);
			holder.line1=(View)view.findViewById(R.id.v1);
			holder.line2=(View)view.findViewById(R.id.v2);


			// The tag is how a recycled convertView hands its holder back in the else branch.
			view.setTag(holder);
		} else {
			holder=(UserHolder)view.getTag();
		}

		holder.stage.setText(stage_list.get(position).getstages());
        int total_size = stage_list.size();
		Log.e("SIZEEEEE", String.valueOf(total_size));
		// Each branch sets every styled property, so a recycled row never keeps the look of the
		// row it showed before.
		if (position == 0) {
			holder.rb.setChecked(true);
			holder.stage.setTypeface(null, Typeface.BOLD);
			holder.stage.setAllCaps(true);
			holder.start.setVisibility(View.VISIBLE);
			holder.stage.setTextColor(Color.parseColor("#249405"));
			holder.end.setVisibility(View.GONE);
			holder.between.setVisibility(View.GONE);
			holder.below.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.VISIBLE);
			holder.line2.setBackgroundColor(Color.parseColor("#249405"));
			holder.line1.setBackgroundColor(Color.parseColor("#249405"));
			holder.patch1.setVisibility(View.VISIBLE);
			holder.patch2.setVisibility(View.GONE);

		} else {
			holder.rb.setChecked(false);
			holder.between.setVisibility(View.VISIBLE);
			holder.stage.setTypeface(null, Typeface.NORMAL);
			holder.stage.setAllCaps(false);
			holder.stage.setTextColor(Color.parseColor("#bfbfbf"));
			holder.start.setVisibility(View.GONE);
			holder.line2.setVisibility(View.GONE);
			holder.patch1.setVisibility(View.GONE);
			holder.patch2.setVisibility(View.GONE);
			holder.end.setVisibility(View.GONE);
			holder.below.setVisibility(View.VISIBLE);
			holder.line1.setBackgroundColor(Color.parseColor("#b8b8b8"));
			holder.line2.setBackgroundColor(Color.parseColor("#b8b8b8"));
		}

		// Runs after the branch above and overrides it. With three stages, position 2 is first
		// styled as a middle row, then turned into the end row with below hidden and patch2 shown.
		// With one stage, position 0 is both first and last, so this override wins and patch1 ends
		// up hidden.
		if (position == total_size - 1) {
			holder.rb.setChecked(true);
			holder.stage.setTypeface(null, Typeface.BOLD);
			holder.stage.setAllCaps(true);
			holder.end.setVisibility(View.GONE);
			holder.start.setVisibility(View.VISIBLE);
			holder.stage.setTextColor(Color.parseColor("#249405"));
			holder.between.setVisibility(View.GONE);
			holder.below.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
			holder.line1.setBackgroundColor(Color.parseColor("#249405"));
			holder.line2.setBackgroundColor(Color.parseColor("#249405"));
			holder.patch1.setVisibility(View.GONE);
			holder.patch2.setVisibility(View.VISIBLE);
		}
		return view;
	}



}
