package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The patient menu rows (icon and title); the row actions come later. */
public class MoreGridAdapter extends RecyclerView.Adapter<MoreGridAdapter.ViewHolder> {

    private Activity mActivity;
    private String[] mTitles;
    private int[] mIcons;

    public MoreGridAdapter(Activity mActivity, String[] mTitles, String[] mKeys, int[] mIcons) {
        this.mActivity = mActivity;
        this.mTitles = mTitles;
        this.mIcons = mIcons;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mActivity);
        view.setPadding(32, 32, 32, 32);
        view.setCompoundDrawablePadding(32);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtTitle.setText(mTitles[position]);
        holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(mIcons[position], 0, 0, 0);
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
