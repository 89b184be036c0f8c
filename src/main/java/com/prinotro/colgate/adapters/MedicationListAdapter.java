package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.colgate.models.MedicationModel;

import java.util.ArrayList;

// Prescribed medications, one name per row.
public class MedicationListAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<MedicationModel> mListItems;

    public MedicationListAdapter(Activity activity, ArrayList<MedicationModel> listItems) {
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view).setText(mListItems.get(position).getmName());
        return view;
    }
}
