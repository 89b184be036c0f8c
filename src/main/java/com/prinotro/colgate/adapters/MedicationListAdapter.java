/*
 * Backs a ListView of prescribed medications using the shared health-row layout with a fixed
 * prescription icon. Each row combines the model's fields into three texts: the medicine and its
 * strength, the illness, and the course with its timing and date range. Recycled views are reused
 * as they are and every field is rewritten on each call.
 */
package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.models.MedicationModel;

import java.util.ArrayList;

// Prescribed medications: the medicine, what it treats, and its dose and course.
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
            // Inflated once per row; later calls reuse the recycled view and only rewrite its
            // texts.
            view = mActivity.getLayoutInflater().inflate(R.layout.custom_lv_health_noicn, parent, false);
        }
        // For name "Amox", strength "500mg", course "5 days", when "after food", start S and end
        // E, the rows read "Amox 500mg" and "5 days after food (S - E)". A null field appears as
        // the text "null".
        MedicationModel model = mListItems.get(position);
        // The icon is set on every bind, so it never depends on what the recycled view showed
        // before.
        view.findViewById(R.id.imgIcon).setBackgroundResource(R.drawable.my_e_priscription);
        ((TextView) view.findViewById(R.id.txtTitle)).setText(model.getmName() + " " + model.getmStrength());
        ((TextView) view.findViewById(R.id.txtDate)).setText(model.getmIllness());
        ((TextView) view.findViewById(R.id.txtaftrcolun)).setText(model.getmTakingCourse() + " " + model.getmWhen()
                + " (" + model.getmStartDate() + " - " + model.getmEndDate() + ")");
        return view;
    }
}
