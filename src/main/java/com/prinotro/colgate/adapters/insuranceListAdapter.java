/*
 * Backs a list view with one simple_list_item_1 text row per insurance model, showing its provider
 * name. Rows are recycled through the view passed in, and each bind sets a new click listener, so
 * a tap opens the detail screen for that row's position and passes the model as the "model" extra.
 * The adapter keeps the caller's list object itself, so edits to that list show once the list view
 * refreshes.
 */
package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.colgate.activities.addinsurance.InsuranceDetailActivity;
import com.prinotro.colgate.models.insuranceListmodel;

import java.util.ArrayList;

// Insurances by provider name; a tap opens InsuranceDetailActivity with the row's "model".
public class insuranceListAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<insuranceListmodel> mListItems;

    public insuranceListAdapter(ArrayList<insuranceListmodel> listItems, Activity activity) {
        mActivity = activity;
        mListItems = listItems;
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // simple_list_item_1 is a single TextView, which the cast below relies on.
            view = mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view).setText(mListItems.get(position).getInsuranceProviderName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, InsuranceDetailActivity.class);
                intent.putExtra("model", mListItems.get(position));
                mActivity.startActivity(intent);
            }
        });
        return view;
    }
}
