/*
 * On Yes, wipes the user's local state: it cancels scheduled appointment alarms, clears
 * preferences and the local database, flags backup data as changed and restarts into sign-in. For
 * a provider, a failed server call shows an error and leaves the user signed in with nothing
 * cleared.
 */
package com.prinotro.colgate.activities.dialog;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.common.SignUpFragment;
import com.prinotro.colgate.activities.localDB.MedienDB;
import com.prinotro.colgate.alarm_schedule.AlarmReceiver;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

/** Logout confirmation: Yes logs out as HomeDashboardActivity's logout does (providers on the server first), No closes. */
public class CustomDialogClass extends Dialog {
    private Activity mActivity;

    public CustomDialogClass(Activity activity) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_app_exit);
        ((TextView) findViewById(R.id.headingText)).setText("Logout");
        ((TextView) findViewById(R.id.textView1)).setText("Are you sure you want to logout?");
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the network call, so the result arrives as a toast or a
                // restart with no dialog on screen.
                dismiss();
                if (PrefernceManager.get_user_roll(mActivity).equals("provider")) {
                    new InternetManager("https://api.example/api/DoctorLogin/LogOut?DoctorId=" + PrefernceManager.getSignUpDoctorId(mActivity)
                            + "&DeviceId=" + Utils.getDeviceID(mActivity)).getResponsePOST(mActivity, new String[]{""}, new String[]{""},
                            new InternetManager.ResponseListener() {
                                @Override
                                public void responseSuccess(String response) {
                                    logOut();
                                }

                                @Override
                                public void responseFailure(String failure) {
                                    Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.CommonErrormsg));
                                }
                            });
                } else {
                    logOut();
                }
            }
        });
    }

    private void logOut() {
        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        // Request codes run from the stored appointment count down to 0 inclusive, so a count of
        // "3" cancels codes 3, 2, 1 and 0. A non-numeric count throws NumberFormatException before
        // anything is cleared.
        for (int i = Integer.parseInt(PrefernceManager.getAppointmentcount(mActivity)); i >= 0; i--) {
            alarmManager.cancel(PendingIntent.getBroadcast(mActivity, i, new Intent(mActivity, AlarmReceiver.class), PendingIntent.FLAG_ONE_SHOT));
        }
        // Preferences are cleared only after the count above was read from them; clearing first
        // would lose it.
        PrefernceManager.clearAllPreferanceFIle(mActivity);
        MedienDB db = new MedienDB(mActivity);
        db.open();
        db.clearTable();
        db.clearMap();
        // Tells the platform backup service that app data changed, so the cleared state gets
        // backed up.
        new BackupManager(mActivity).dataChanged();
        if (Utils.checkInternetConnection(mActivity)) {
            // The sign-in screen is scheduled 100 ms ahead and the process then exits, so the app
            // restarts fresh with no old activities.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, PendingIntent.getActivity(mActivity, 123456,
                    new Intent(mActivity, SignUpFragment.class), PendingIntent.FLAG_CANCEL_CURRENT));
            System.exit(0);
        } else {
            // When offline, local data is already wiped but the app is not restarted; only the
            // toast appears.
            Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.NetworkOffline));
        }
    }
}
