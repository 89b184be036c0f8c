/*
 * Lists consultation types as chips showing the name and a fee line with the rupee sign. Each
 * row's background follows its model's isSelected flag. A tap passes the row's current position
 * and then its type id and amount back to AppointmentConfirmationFragment. A selection change only
 * shows up once the list is rebound.
 */
package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.appoinments.slotCalender.AppointmentConfirmationFragment;
import com.prinotro.colgate.models.ConsultationModel;

import java.util.ArrayList;

/** Consultation type chips with their fees; the selected one is highlighted, a tap selects it in the fragment. */
public class ConsultationRecyclerAdapter extends RecyclerView.Adapter<ConsultationRecyclerAdapter.ViewHolder> {

    private ArrayList<ConsultationModel> mList;
    private AppointmentConfirmationFragment mFragment;

    public ConsultationRecyclerAdapter(Activity activity, ArrayList<ConsultationModel> list, int selectedPosition, String from, AppointmentConfirmationFragment fragment) {
        // The list is kept by reference, so changes the fragment makes to the models appear after
        // it notifies this adapter.
        mList = list;
        mFragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // Padding is in raw pixels, so the chip's spacing changes with screen density.
        row.setPadding(24, 16, 24, 16);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ConsultationModel model = mList.get(position);
        ((TextView) holder.itemView).setText(model.getTypeName() + "\n₹ " + model.getAmount());
        // Only the model's flag decides the color, so rebinding a recycled row always repaints it
        // correctly.
        holder.itemView.setBackgroundResource(model.isSelected() ? R.color.app_lightblue : R.color.white);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the row's position at tap time rather than at bind
                // time. It can be RecyclerView.NO_POSITION (-1) if the row is being removed.
                mFragment.print_Consult(holder.getAdapterPosition());
                // Runs after print_Consult, so the fragment stores the fee only after it has been
                // given the position.
                mFragment.Save_Consult(model.getTypeId(), model.getAmount());
            }
        });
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
