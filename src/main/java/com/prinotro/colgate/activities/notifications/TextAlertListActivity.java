package com.prinotro.colgate.activities.notifications;

import androidx.fragment.app.Fragment;

/** Notifications tab (tab to be filled by a later issue). */
public class TextAlertListActivity extends Fragment {
}
