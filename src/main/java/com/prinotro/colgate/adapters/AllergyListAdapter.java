/*
 * Lists allergy records in a ListView. Each AllergyModel gets one row showing its name, the
 * patient it belongs to and the reaction, and tapping a row opens the detail screen for that
 * record. Rows are inflated once and then reused through the view that getView receives.
 */
package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.allergies.AllergyDetailActivity;
import com.prinotro.colgate.models.AllergyModel;

import java.util.ArrayList;

public class AllergyListAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private ArrayList<AllergyModel> mListItems;

    public AllergyListAdapter(Activity context, ArrayList<AllergyModel> listItems) {
        mActivity = context;
        mListItems = listItems;
        mInflater = mActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the list's contents change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A recycled view skips inflation, but its child views are still looked up on every call.
        if (view == null) {
            view = mInflater.inflate(R.layout.custom_lv_health_noicn, parent, false);
        }
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        final TextView txtDate = view.findViewById(R.id.txtDate);
        final TextView txtafteraller = view.findViewById(R.id.txtaftrcolun);
        ImageView imgIcon = view.findViewById(R.id.imgIcon);

        imgIcon.setBackgroundResource(R.drawable.health_conditions);
        txtTitle.setText(mListItems.get(position).getmName());

        try {
            // No patient name (null or the literal string "null") leaves the line blank. Any
            // exception is logged and the row still renders.
            if ("null".equals(String.valueOf(mListItems.get(position).getPatientFullName()))){
                txtDate.setText("");
            }else{
                txtDate.setText("For :"+mListItems.get(position).getPatientFullName());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reaction is concatenated as it is, so a null reaction shows as "Reaction :null".
        txtafteraller.setText("Reaction :"+mListItems.get(position).getmReaction());
        // Each bind replaces the previous click listener, so a reused row always opens the record
        // for its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The model travels as a Serializable extra under "model", which AllergyModel
                // implements.
                bundle.putSerializable("model", mListItems.get(position));
                Intent intent = new Intent(mActivity, AllergyDetailActivity.class);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });
        return view;
    }
}
