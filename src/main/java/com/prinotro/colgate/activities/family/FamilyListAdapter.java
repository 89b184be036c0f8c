/*
 * Shows each FamilyModel in a RecyclerView as one row with the member's first and last name, and
 * opens FamilyDetailActivity with that member when the row is tapped. The adapter keeps the list
 * reference it is given, so getItemCount and onBindViewHolder read whatever that list holds at the
 * time.
 */
package com.prinotro.colgate.activities.family;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;

import java.util.ArrayList;

public class FamilyListAdapter extends RecyclerView.Adapter<FamilyListAdapter.ViewHolder> {
    /**
     * Backing list shared with the creating activity; row count and row content both come from it.
     */
    ArrayList<FamilyModel> FamilyModelArrayList;
    Activity mActivity;

    public FamilyListAdapter(Activity mActivity, ArrayList<FamilyModel> FamilyModelArrayList) {
        this.FamilyModelArrayList = FamilyModelArrayList;
        this.mActivity = mActivity;
    }

    @Override
    public FamilyListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_list, parent, false);
        return new FamilyListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both names are read from the same list entry and joined with one space; a null name
        // would print as the text "null" through String.format.
        holder.family_name.setText(String.format("%s %s", FamilyModelArrayList.get(position).getFirstName(), FamilyModelArrayList.get(position).getLastName()));

        holder.family_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mActivity, FamilyDetailActivity.class);
                // The whole model travels to the detail screen as a Serializable extra under
                // "FAM_data", which the detail screen must read with the same key; this relies on
                // FamilyModel implementing Serializable.
                it.putExtra("FAM_data",FamilyModelArrayList.get(position));
                mActivity.startActivity(it);
            }
        });

    }

    @Override
    public int getItemCount() {

        return FamilyModelArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView family_name;
        /**
         * Row container that takes the tap, so the whole row opens the detail screen, not just the
         * name text.
         */
        RelativeLayout family_main;


        public ViewHolder(View itemView) {
            super(itemView);

            family_name = itemView.findViewById(R.id.family_name);
            family_main = itemView.findViewById(R.id.family_main);

        }
    }
}
