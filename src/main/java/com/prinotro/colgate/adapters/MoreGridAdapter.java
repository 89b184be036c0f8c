/*
 * Builds the patient menu from parallel arrays of titles, keys and icon resources, one row per
 * title, each a TextView with its icon on the left. A tap compares the row's key with two string
 * resources. The medical-records key opens HealthDoctorActivity, and the e-prescriptions key opens
 * MedicationListActivity with fixed extras. Any other key does nothing.
 */
package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.medication.MedicationListActivity;
import com.prinotro.colgate.provider.patientDashboard.HealthDoctorActivity;

/** The patient menu rows (icon and title); a row opens the screen its key names: medical records or e-prescriptions. */
public class MoreGridAdapter extends RecyclerView.Adapter<MoreGridAdapter.ViewHolder> {

    private Activity mActivity;
    /**
     * Same order as mKeys and mIcons; both must have at least as many entries as this array, which
     * sets the row count.
     */
    private String[] mTitles;
    private String[] mKeys;
    /**
     * Drawable resource ids; 0 shows no icon.
     */
    private int[] mIcons;

    public MoreGridAdapter(Activity mActivity, String[] mTitles, String[] mKeys, int[] mIcons) {
        this.mActivity = mActivity;
        this.mTitles = mTitles;
        this.mKeys = mKeys;
        this.mIcons = mIcons;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mActivity);
        view.setPadding(32, 32, 32, 32);
        // Adds space in pixels between the left icon and the title.
        view.setCompoundDrawablePadding(32);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.txtTitle.setText(mTitles[position]);
        holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(mIcons[position], 0, 0, 0);
        holder.txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys are matched against the current locale's resource strings, so they must
                // come from the same resources to match.
                if (mKeys[position].equals(mActivity.getResources().getString(R.string.tab_MedicalRecords))) {
                    mActivity.startActivity(new Intent(mActivity, HealthDoctorActivity.class));
                } else if (mKeys[position].equals(mActivity.getResources().getString(R.string.tab_EPrescriptions))) {
                    Intent intent = new Intent(mActivity, MedicationListActivity.class);
                    // These two fixed extras are what MedicationListActivity receives from this
                    // menu.
                    intent.putExtra("Encounter_no", "all");
                    intent.putExtra("mFrom", "healthprofile");
                    mActivity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTitles.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;

        public ViewHolder(TextView view) {
            super(view);
            txtTitle = view;
        }
    }
}
