/*
 * Shows each PharmacyModel as a list row from the fragment_pharmacy layout, with store name, first
 * address line, city, state and zip code. The row count comes from the list passed in, which is
 * kept by reference. A tap on a row hands that row's model to pharmacyFragment.ShowPracticeAlert,
 * but only when the adapter was created with type "All".
 */
package com.prinotro.colgate.activities.Pharmacy;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.Pharmacy.model.PharmacyModel;

import java.util.ArrayList;

public class MypharmacyRecyclerViewAdapter extends RecyclerView.Adapter<MypharmacyRecyclerViewAdapter.ViewHolder> {

    /**
     * The adapter keeps the caller's list itself, not a copy, so changes the caller makes to it
     * are read on later binds and counts.
     */
    ArrayList<PharmacyModel> pharmacyModels;
    Activity mActivity;
    /**
     * Decides whether rows react to taps. It is compared with "All" by exact, case-sensitive
     * equals, so it must not be null.
     */
    String type;
    public MypharmacyRecyclerViewAdapter(Activity activity, ArrayList<PharmacyModel> pharmacyModels, String type) {
        this.mActivity = activity;
        this.pharmacyModels = pharmacyModels;
        this.type=type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_pharmacy, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.storeitem.setText(pharmacyModels.get(position).getStoreName());
        holder.AddressItem.setText(pharmacyModels.get(position).getAddress1());
        holder.CityItem.setText(pharmacyModels.get(position).getCity());
        holder.StateItem.setText(pharmacyModels.get(position).getState());
        holder.ZipcodeItem.setText(pharmacyModels.get(position).getZipCode());

        // The listener is set again on every bind, so a recycled holder always acts on the row it
        // now shows.
        holder.listLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other type, such as "Default", rows only display.
                if(type.equals("All")){
                    PharmacyModel pharmacyModel = pharmacyModels.get(position);
                    pharmacyFragment.ShowPracticeAlert(pharmacyModel);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return pharmacyModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        RelativeLayout listLay;
        public final TextView storeitem;
        public final TextView AddressItem;
        public final TextView CityItem;
        public final TextView StateItem;
        public final TextView ZipcodeItem;


        /**
         * Each view is looked up once per inflated row, so binding does no repeated findViewById
         * calls.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            listLay=view.findViewById(R.id.listLay);
            storeitem = mView.findViewById(R.id.storeitem);
            AddressItem = mView.findViewById(R.id.AddressItem);
            CityItem = mView.findViewById(R.id.CityItem);
            StateItem = mView.findViewById(R.id.StateItem);
            ZipcodeItem = mView.findViewById(R.id.ZipcodeItem);

        }

    }
}
