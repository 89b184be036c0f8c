/*
 * Shows each family member as a padded text row built in code, tinted by its selection flag, and
 * hands the tapped member to the listener. The adapter never changes a selection itself. For the
 * highlight to move, the listener has to update SelectedStatus and have the rows rebound.
 */
package com.prinotro.colgate.activities.provider_lists.PatientAdapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.provider_lists.models.ParentChildModel;

import java.util.ArrayList;

/** Family member chips of the doctor action sheet. */
public class childListAdapter extends RecyclerView.Adapter<childListAdapter.ViewHolder> {

    /**
     * Kept by reference and read at bind time. Changes the caller makes to this list show once the
     * adapter is notified.
     */
    private ArrayList<ParentChildModel> mList;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(ParentChildModel item);
    }

    /**
     * The activity argument is accepted but not stored.
     */
    public childListAdapter(ArrayList<ParentChildModel> list, Activity activity, OnItemClickListener listener) {
        mList = list;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        // setPadding takes raw pixels, not dp.
        row.setPadding(24, 16, 24, 16);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ParentChildModel item = mList.get(position);
        ((TextView) holder.itemView).setText(item.getFirstName());
        // The picked member ("1") is highlighted.
        holder.itemView.setBackgroundResource("1".equals(item.getSelectedStatus()) ? R.color.app_lightblue : R.color.white);
        // The listener receives the model object itself, so it can change it in place.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the shared list at each call.
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View v) {
            super(v);
        }
    }
}
