package com.prinotro.colgate.provider.appointmentlist;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinotro.colgate.R;

/** Provider tab "Appointments" (placeholder for now). */
public class appiontmentlistFragment extends Fragment {

    private Activity mActivity;

    public appiontmentlistFragment(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(mActivity);
        view.setText(R.string.tab_Appointments);
        view.setPadding(32, 32, 32, 32);
        return view;
    }
}
