package com.prinotro.colgate.adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.models.HelpModel;

import java.util.ArrayList;

/** Help conversation rows (mode 0 list, 1 sending), one message per row. */
public class HelpChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<HelpModel> mList;

    public HelpChatAdapter(ArrayList<HelpModel> list, int mode) {
        mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setPadding(32, 16, 32, 16);
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mList.get(position).getmMessage());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
