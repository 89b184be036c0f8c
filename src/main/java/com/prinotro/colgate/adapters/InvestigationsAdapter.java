/*
 * Shows the investigations or procedure codes of an encounter in the platform's single-line list
 * row. Each row shows the item's category name, with no click handling.
 */
package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.models.InvestigationsModel;

import java.util.ArrayList;

// Investigations or procedure codes of an encounter, one name per row.
public class InvestigationsAdapter extends RecyclerView.Adapter<InvestigationsAdapter.ViewHolder> {
    private Activity mActivity;
    private ArrayList<InvestigationsModel> mListItems;

    public InvestigationsAdapter(Activity activity, ArrayList<InvestigationsModel> listItems) {
        mActivity = activity;
        mListItems = listItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_1 provides the text1 view used by the ViewHolder.
        return new ViewHolder(mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the category name is shown; any other fields of the model are not displayed.
        holder.txtName.setText(mListItems.get(position).getMcategoryName());
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        public ViewHolder(View view) {
            super(view);
            txtName = view.findViewById(android.R.id.text1);
        }
    }
}
