/*
 * Turns the list screen's MedicationModel list into rows showing the medicine, the patient and the
 * notes, and opens the detail screen for a tapped row. The ListView recycles row views, so getView
 * sets their texts and click listener again on each call.
 */
package com.prinotro.colgate.activities.OngoingMedication;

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
import com.prinotro.colgate.manager.PrefernceManager;

import java.util.ArrayList;

public class medicationAdapter extends BaseAdapter{

    /**
     * The same list instance the activity passed in; position indexes straight into it.
     */
    private ArrayList<MedicationModel> mListItems;
    private LayoutInflater mInflater;
    private Activity mActivity;
    public medicationAdapter(Activity activity, ArrayList<MedicationModel> listItems)
    {
        this.mActivity = activity;
        this.mListItems = listItems;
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
        // Row ids are plain positions, so an id changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row only when there is no recycled view to reuse.
        if(convertView == null)
        {
            convertView = mInflater.inflate(R.layout.custom_lv_health_noicn,parent,false);
        }

        TextView txtTitle = convertView.findViewById(R.id.txtTitle);
        TextView txtDate = convertView.findViewById(R.id.txtDate);
        TextView txtRoute = convertView.findViewById(R.id.txtaftrcolun);
        ImageView imgIcon = convertView.findViewById(R.id.imgIcon);
        imgIcon.setBackgroundResource(R.drawable.health_conditions);
        txtTitle.setText(mListItems.get(position).getMedicine());
        try
        {
            // The literal text "null" falls back to the profile's first name, giving "For :"
            // followed by that name. A real null name throws, and the exception is only logged, so
            // txtDate keeps its previous text.
            if(mListItems.get(position).getPatientName().equals("null"))
            {
                txtDate.setText("For :" + PrefernceManager.getprofile_pref_fname(mActivity));
            }
            else
            {
                txtDate.setText("For :" + mListItems.get(position).getPatientName());
            }
        }
        catch (Exception e )
        {
            e.printStackTrace();
        }
            txtRoute.setText("Notes :" + mListItems.get(position).getNotes());
        // A new listener on each bind captures this position, so a recycled view opens the model
        // it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle toPass2 = new Bundle();
                //Add temporary values to the bundle
                toPass2.putSerializable("model",mListItems.get(position));
                // The detail screen reads the model back under the "model" key, so both sides must
                // use the same key.
                Intent medicationDetails = new Intent(mActivity,OngoingMedicationDetailActivity.class);
                medicationDetails.putExtras(toPass2);
                mActivity.startActivity(medicationDetails);

            }
        });

            return convertView;
    }
}
