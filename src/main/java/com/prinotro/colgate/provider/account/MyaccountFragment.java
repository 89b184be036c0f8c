/*
 * Builds the provider's settings list by pairing six titles with six icons by index. Both arrays
 * go to accountRecyclerAdapter, which turns them into rows in a vertical list.
 */
package com.prinotro.colgate.provider.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;

/**
 * Provider tab "Settings": accountRecyclerAdapter's rows, in the order it handles them: profile, the online
 * switch, the notification switch, call history, waiting room, logout.
 */
public class MyaccountFragment extends Fragment {

    private Activity mActivity;

    /**
     * The Activity given here is the context used for both the layout manager and the adapter.
     */
    public MyaccountFragment(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.practice_tab_list, container, false);
        RecyclerView lvList = rootView.findViewById(R.id.lvList);
        // The two arrays must stay the same length and in the same order, since title i goes with
        // icon i. The adapter acts on row positions, so inserting or moving an entry shifts every
        // row after it.
        String[] menuTitles = new String[]{getString(R.string.menu_MyProfile), getString(R.string.onlineText), getString(R.string.Notifications),
                getString(R.string.menu_CallHistory), getString(R.string.practice_WaitingRoom), getString(R.string.practice_Logout)};
        int[] menuIcons = new int[]{R.drawable.my_profile, R.drawable.avalable_green, R.drawable.notifications,
                R.drawable.incoming_call, R.drawable.waiting_videocall, R.drawable.close_icon};
        lvList.setLayoutManager(new LinearLayoutManager(mActivity));
        lvList.setAdapter(new accountRecyclerAdapter(mActivity, menuTitles, menuIcons));
        return rootView;
    }
}
