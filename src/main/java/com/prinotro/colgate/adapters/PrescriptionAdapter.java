/*
 * Backs a ListView of an encounter's prescriptions using the platform's single-line row. Each row
 * shows only the medicine name, and recycled views are reused.
 */
package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.colgate.models.PrescriptionModel;

import java.util.ArrayList;

// Prescriptions of an encounter, one medicine name per row.
public class PrescriptionAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<PrescriptionModel> mListItems;

    public PrescriptionAdapter(Activity activity, ArrayList<PrescriptionModel> listItems) {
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
            // The root of simple_list_item_1 is itself a TextView, which is why the whole row is
            // cast to TextView below.
            view = mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view).setText(mListItems.get(position).getMedicineName());
        // The same view comes back for reuse in later calls for other positions, so the text is
        // always overwritten.
        return view;
    }
}
