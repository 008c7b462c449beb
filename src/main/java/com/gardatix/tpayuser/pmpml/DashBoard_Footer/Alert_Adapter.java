/*
 * Adapts a list of Alert_list_item into ListView rows that show each alert's title and update
 * text; tapping a row opens Alert_Details for that alert's id. The constructor stores the given
 * list in the static alert_list, which getCount, getItem and getView all read. Every adapter
 * instance therefore sees the list of the most recently built one.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatix.tpayuser.pmpml.Library_Class_Files.RippleView;
import com.gardatix.tpayuser.pmpml.R;

import java.util.ArrayList;
import java.util.List;

public class Alert_Adapter extends BaseAdapter{
    Context mcontext;
    ArrayList<Alert_list_item> data=new ArrayList<>();
    LayoutInflater inflater;
    public static List<Alert_list_item> alert_list = null;

    /**
     * mcontext must be an Activity, because getView casts it to get a layout inflater.
     */
    public Alert_Adapter(Context mcontext, ArrayList<Alert_list_item> alert_list) {
        this.mcontext = mcontext;
        Alert_Adapter.alert_list = alert_list;
        this.data = new ArrayList<Alert_list_item>();
        this.data.addAll(alert_list);

    }

    @Override
    public int getCount() {
        return alert_list.size();
    }

    @Override
    public Object getItem(int position) {
        return alert_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row = convertView;
        UserHolder holder = null;
        // Recycled rows already carry a UserHolder in their tag, so inflation and findViewById run
        // only for newly created rows.
        if(row == null) {
            row = ((Activity) mcontext).getLayoutInflater().inflate(R.layout.alert_list_item, null);
            holder = new UserHolder();

            holder.title = (TextView) row.findViewById(R.id.title);
            holder.update = (TextView) row.findViewById(R.id.update);

            holder.rect_r3 = (RippleView) row.findViewById(R.id.rect_r3);
            row.setTag(holder);
        } else {
            holder = (UserHolder) row.getTag();
        }

        // The font is loaded from assets on every getView call, for new and recycled rows alike.
        String customFont = "Ubuntu-M.ttf";
        Typeface face = Typeface.createFromAsset(mcontext.getAssets(), customFont);

        holder.title.setText(alert_list.get(position).gets_title());
        holder.update.setText(alert_list.get(position).gets_update());

        holder.title.setTypeface(face);
        // Both the row and its RippleView open Alert_Details with the alert's id under the "id"
        // extra, the key Alert_Details reads in onCreate. Because position is final, each listener
        // keeps the index the row was bound to, and a recycled row gets new listeners each time it
        // is bound.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, Alert_Details.class);
                intent.putExtra("id", alert_list.get(position).gets_id());
                Log.e("ROW ID**********",alert_list.get(position).gets_id());
                mcontext.startActivity(intent);
            }
        });
        holder.rect_r3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext, Alert_Details.class);
                intent.putExtra("id", alert_list.get(position).gets_id());
                Log.e("HOLDER ID**********",alert_list.get(position).gets_id());
                mcontext.startActivity(intent);
            }
        });
        return row;
    }

    /**
     * Caches one row's child views and is stored as that row's tag.
     */
    static class UserHolder {
        TextView title;
        TextView update;

        RippleView rect_r3;
    }

}
