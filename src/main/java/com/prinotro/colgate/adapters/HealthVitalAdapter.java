/*
 * Shows health-tracker log entries in the platform's two-line list row. Each string is split at
 * its first comma: the part before it goes in the top line and the rest in the bottom line.
 */
package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

// Health tracker log rows; each item is "date,value unit".
public class HealthVitalAdapter extends RecyclerView.Adapter<HealthVitalAdapter.ViewHolder> {
    private Activity mActivity;
    private ArrayList<String> mListItems;

    public HealthVitalAdapter(Activity activity, ArrayList<String> listItems) {
        mActivity = activity;
        mListItems = listItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // simple_list_item_2 supplies the text1 and text2 views that the ViewHolder looks up.
        return new ViewHolder(mActivity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The limit of 2 keeps later commas in the value: "Mon,72 bpm, resting" gives "Mon" and
        // "72 bpm, resting". Every item must contain a comma; without one item[1] throws
        // ArrayIndexOutOfBoundsException.
        String[] item = mListItems.get(position).split(",", 2);
        holder.txtDate.setText(item[0]);
        holder.txtValue.setText(item[1]);
    }

    @Override
    public int getItemCount() {
        return mListItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate, txtValue;

        public ViewHolder(View view) {
            super(view);
            txtDate = view.findViewById(android.R.id.text1);
            txtValue = view.findViewById(android.R.id.text2);
        }
    }
}
