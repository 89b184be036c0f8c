package com.prinotro.colgate.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinotro.colgate.models.FeedbackModel;

import java.util.ArrayList;

/** Help-and-support entries, one title per row. */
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
    public View getView(int position, View view, ViewGroup parent) {
        TextView textView = view == null ? new TextView(mActivity) : (TextView) view;
        textView.setPadding(32, 32, 32, 32);
        textView.setText(mListItems.get(position).getmTitle());
        return textView;
    }
}
