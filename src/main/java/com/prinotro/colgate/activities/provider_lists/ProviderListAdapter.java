package com.prinotro.colgate.activities.provider_lists;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.models.HospitalLocationsModel;
import com.prinotro.colgate.models.TimeSloteModel;

import java.util.ArrayList;

/** Doctor list rows (placeholder: the doctor's name only). */
public class ProviderListAdapter extends RecyclerView.Adapter<ProviderListAdapter.ViewHolder> {

    private ArrayList<HospitalLocationsModel> mList;

    public interface EventListener {
        void onEvent(String online, String onlineTxt, String name_data, String docid_data, String txtcall,
                     String uninstalled, String pat_PIP, int position, String email, String free_call);
    }

    public ProviderListAdapter(Activity activity, ArrayList<HospitalLocationsModel> list, ArrayList<TimeSloteModel> timeSlots, EventListener listener) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView mRow = new TextView(parent.getContext());
        mRow.setPadding(32, 24, 32, 24);
        return new ViewHolder(mRow);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position).getmLocationName());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View v) {
            super(v);
        }
    }
}
