/*
 * Routes each launch by sign-in state. It also keeps a push token that may arrive before any
 * screen exists, holding it statically until a context is available.
 */
package com.prinotro.colgate.activities.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.manager.PrefernceManager;

/** The launcher: a signed-in user goes to the dashboard, anyone else to sign-in. */
public class SplashActivity extends Activity {

    private static Context mAppContext;
    /**
     * Only the latest token is held, so a second call before onCreate overwrites the first.
     */
    private static String mPendingToken;

    /** Keeps the push token where PrefernceManager.getgcm_tocken reads it. */
    public static void saveToken(String token) {
        if (mAppContext == null) {
            mPendingToken = token;
        } else {
            PrefernceManager.savegcm_tocken(mAppContext, token);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is set before the flush, so the nested saveToken call writes to preferences
        // instead of holding the token again.
        mAppContext = getApplicationContext();
        if (mPendingToken != null) {
            saveToken(mPendingToken);
            mPendingToken = null;
        }
        Class<?> next = PrefernceManager.getLoggedIn(this) == 1 ? HomeDashboardActivity.class : SignUpFragment.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
