/*
 * Adapts a list of four-field string rows to a clickable RecyclerView used for the provider's
 * appointments and for call history. Each row is shown as an image loaded from row[0] plus three
 * text lines from row[1] to row[3]. A tap on the row's container calls the EventListener with the
 * row's index, and the caller looks up its own data by that index.
 */
package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.Utils;

import java.util.ArrayList;

/**
 * Rows of the provider's appointments and of the call history. Each row is {image, title, subtitle, status};
 * a tap reports the row's position to the EventListener.
 */
public class PracticeListAdapter extends RecyclerView.Adapter<PracticeListAdapter.ViewHolder> {

    /**
     * The caller handles taps, so this adapter carries no navigation of its own.
     */
    public interface EventListener {
        void onEvent(int position);
    }

    private Activity mActivity;
    /**
     * Each array needs at least four entries; fewer throws ArrayIndexOutOfBoundsException on bind.
     */
    private ArrayList<String[]> mRows;
    private EventListener mListener;

    public PracticeListAdapter(Activity mActivity, ArrayList<String[]> mRows, EventListener mListener) {
        this.mActivity = mActivity;
        this.mRows = mRows;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String[] row = mRows.get(position);
        // row[0] is handed to Utils as the image source for the icon.
        Utils.setHomeProfileNoProgress(mActivity, row[0], holder.imgIcon);
        holder.txtTitle.setText(row[1]);
        holder.txtTitle2.setText(row[2]);
        holder.txtTitle3.setText(row[3]);
        // The whole row container takes the tap, not just the texts.
        holder.parentRecy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, which stays valid as long as the
                // caller notifies the adapter whenever it changes mRows.
                mListener.onEvent(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parentRecy;
        ImageView imgIcon;
        TextView txtTitle, txtTitle2, txtTitle3;

        public ViewHolder(View view) {
            super(view);
            parentRecy = view.findViewById(R.id.parentRecy);
            imgIcon = view.findViewById(R.id.imgIcon);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtTitle2 = view.findViewById(R.id.txtTitle2);
            txtTitle3 = view.findViewById(R.id.txtTitle3);
        }
    }
}
