package com.prinotro.colgate.activities.dashboard;

import androidx.fragment.app.Fragment;

/** Patient health tab (tab to be filled by a later issue). */
public class HealthFragment extends Fragment {
}
