/*
 * Builds the rows of a pharmacy-type filter list, each a label and a checkbox. When a row is
 * bound, its checkbox is checked if the "PharmacyType" preference string contains that row's key.
 * A tap on a row always calls the owning pharmacyFragment's changepharmacytype with the position,
 * then flips the box locally. A shared counter limits local selection to two boxes.
 */
package com.prinotro.colgate.activities.Pharmacy;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.PrefernceManager;

public class pharmacyTypeAdapter extends BaseAdapter{
    private String[] mGridLabels;
    private Activity mContext;
    private LayoutInflater mInflater;
    pharmacyFragment pharmacyFragment;
    /**
     * Number of boxes treated as selected, kept between 0 and 2. It is reset only when row 0
     * binds: an empty preference gives 0, a preference containing a comma gives 2, and any other
     * value gives 1.
     */
    int count = 0;
    public pharmacyTypeAdapter(Activity mContext, String[] mGridLabels,pharmacyFragment pharmacyFragment) {
        this.mContext = mContext;
        this.mGridLabels = mGridLabels;
        this.pharmacyFragment =pharmacyFragment;
        this.mInflater = mContext.getLayoutInflater();
    }
    @Override
    public int getCount() {
        return mGridLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return this.mGridLabels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getViewTypeCount() {
        // Giving every position its own view type means ListView hands back a recycled convertView
        // only for the same position, so a row never shows another row's checkbox state.
        return getCount();
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every bind and never stored as a tag, so the three view
        // lookups run again each time.
        final ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_filterselector, null);
        }
        //label
        holder.txtLabel = convertView.findViewById(R.id.content);
        holder.clicklay = convertView.findViewById(R.id.clicklay);
        holder.txtLabel.setText(this.mGridLabels[position]);
        // restore checked state and selection count from saved pharmacy types
        holder.appCompatCheckBox = convertView.findViewById(R.id.checkState);
        // Worked example: a saved value of "Retail,MailOrder" sets count to 2 and checks row 0,
        // and row 1 is later checked because the string contains "MailOrder". Matching is by
        // substring, not by splitting on commas.
        if(position==0) {
            String savedTypes = PrefernceManager.getaData(mContext,"PharmacyType");
            if(savedTypes.equals("")) {
                count= 0;
            }else {
                if(savedTypes.contains(",")) {
                    count = 2;
                }else {
                    count = 1;
                }
            }
            if(savedTypes.contains("Retail")){
                holder.appCompatCheckBox.setChecked(true);
            }
        }else if(position==1) {
                    if (PrefernceManager.getaData(mContext, "PharmacyType").contains("MailOrder")) {
                        holder.appCompatCheckBox.setChecked(true);
                    }
        }
        else if(position==2) {
            if (PrefernceManager.getaData(mContext, "PharmacyType").contains("TwentyFourHourPharmacy")){
                holder.appCompatCheckBox.setChecked(true);

            }
        }else if(position==3) {
            if (PrefernceManager.getaData(mContext, "PharmacyType").contains("LongTermCarePharmacy")) {
                holder.appCompatCheckBox.setChecked(true);
            }
        }
        else if(position==4) {
            if (PrefernceManager.getaData(mContext, "PharmacyType").contains("SpecialtyPharmacy")) {
                holder.appCompatCheckBox.setChecked(true);
            }
        }
        holder.clicklay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is notified before the cap check, so it hears about a tap even when
                // the box below stays unchecked.
                pharmacyTypeAdapter.this.pharmacyFragment.changepharmacytype(position);
                if(holder.appCompatCheckBox.isChecked()) {
                        holder.appCompatCheckBox.setChecked(false);
                    count = count-1;
                }else {
                    // Example: with two boxes checked, tapping a third leaves it unchecked and
                    // count stays 2. Unchecking one drops count to 1, which lets the next tap
                    // check a box.
                    if(count < 2) {
                        holder.appCompatCheckBox.setChecked(true);
                        count = count + 1;
                    }else {
                        count = 2;
                    }
                }
                Log.e("AdCountText",String.valueOf(count));
            }
        });
        return convertView;
    }

    /**
     * Holds one row's label, checkbox and clickable layout for the current bind only.
     */
    public class ViewHolder {
        TextView txtLabel;
        AppCompatCheckBox appCompatCheckBox;
        RelativeLayout clicklay;
    }
}
