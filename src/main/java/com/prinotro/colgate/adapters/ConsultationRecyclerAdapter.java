package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.activities.appoinments.slotCalender.AppointmentConfirmationFragment;
import com.prinotro.colgate.models.ConsultationModel;

import java.util.ArrayList;

/** Consultation type chips (placeholder: shows no rows). */
public class ConsultationRecyclerAdapter extends RecyclerView.Adapter<ConsultationRecyclerAdapter.ViewHolder> {

    public ConsultationRecyclerAdapter(Activity activity, ArrayList<ConsultationModel> list, int selectedPosition, String from, AppointmentConfirmationFragment fragment) {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View v) {
            super(v);
        }
    }
}
