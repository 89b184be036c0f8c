package com.prinotro.colgate.provider.patient_list;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinotro.colgate.R;

/** Provider tab "My patients" (placeholder for now). */
public class patientlistFragment extends Fragment {

    private Activity mActivity;

    public patientlistFragment(Activity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(mActivity);
        view.setText(R.string.menuPatients);
        view.setPadding(32, 32, 32, 32);
        return view;
    }
}
