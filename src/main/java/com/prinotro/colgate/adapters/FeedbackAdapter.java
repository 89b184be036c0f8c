/*
 * Backs a ListView of help-and-support entries, each shown as a padded TextView with the entry's
 * title. getView reuses the recycled row, then attaches a click listener that starts
 * ViewFeedbackActivity with the tapped FeedbackModel as the "model" extra. Row ids are simply
 * positions.
 */
package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.colgate.activities.feedback.ViewFeedbackActivity;
import com.prinotro.colgate.models.FeedbackModel;

import java.util.ArrayList;

/** Help-and-support entries, one title per row; a row opens ViewFeedbackActivity with its "model". */
public class FeedbackAdapter extends BaseAdapter {
    private Activity mActivity;
    private ArrayList<FeedbackModel> mListItems;

    public FeedbackAdapter(Activity activity, ArrayList<FeedbackModel> listItems) {
        mActivity = activity;
        mListItems = listItems;
    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The cast holds only because this adapter creates nothing but TextViews for its rows.
        TextView textView = view == null ? new TextView(mActivity) : (TextView) view;
        textView.setPadding(32, 32, 32, 32);
        textView.setText(mListItems.get(position).getmTitle());
        // The listener is replaced on every call, so a reused row opens the entry at its new
        // position, not the one it showed before.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, ViewFeedbackActivity.class);
                // Passing the model as an extra compiles only if FeedbackModel is Serializable or
                // Parcelable. The receiving screen gets a copy, not this list's object.
                intent.putExtra("model", mListItems.get(position));
                mActivity.startActivity(intent);
            }
        });
        return textView;
    }
}
