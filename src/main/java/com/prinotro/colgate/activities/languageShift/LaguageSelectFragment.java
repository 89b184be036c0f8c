/*
 * Shows a two-item list dialog; tapping an item saves that item's code through MedienDB and
 * relaunches the dashboard as a fresh task, dropping the current back stack.
 */
package com.prinotro.colgate.activities.languageShift;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.localDB.MedienDB;

/** Language picker (English/Arabic): stores the choice in MedienDB and restarts the dashboard. */
public class LaguageSelectFragment extends DialogFragment {
    /**
     * Host used for the dialog, storage and restart; set by the one-argument constructor or taken
     * from getActivity.
     */
    private Activity mActivity;

    /**
     * No-argument constructor lets the system re-create the fragment, in which case onCreateDialog
     * takes mActivity from getActivity.
     */
    public LaguageSelectFragment() {
    }

    public LaguageSelectFragment(Activity activity) {
        mActivity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        // Indexed by the tapped position, so it must stay in the same order as the item labels
        // below.
        final String[] codes = {"en", "ar"};
        return new AlertDialog.Builder(mActivity)
                .setTitle("Language")
                .setItems(new String[]{"English", "العربية"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MedienDB db = new MedienDB(mActivity);
                        db.open();
                        // The same code is passed as both arguments.
                        db.addToLanguage(codes[which], codes[which]);
                        Intent intent = new Intent(mActivity, HomeDashboardActivity.class);
                        // Clearing the task ends every screen already open, so the dashboard
                        // starts again fresh under the new choice.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    }
                })
                .create();
    }
}
