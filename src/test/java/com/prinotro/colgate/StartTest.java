/*
 * Checks where SplashActivity routes: to SignUpFragment when no one is signed in, and to
 * HomeDashboardActivity once patient "1" is signed in.
 */
package com.prinotro.colgate;

import android.app.Activity;

import com.prinotro.colgate.activities.common.SignUpFragment;
import com.prinotro.colgate.activities.common.SplashActivity;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void newUserReachesSignIn() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(openNext(splash) instanceof SignUpFragment);
    }

    @Test
    public void signedInUserReachesDashboard() {
        // Signing in before the splash is built lets its routing see the patient.
        signInPatient("1");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(openNext(splash) instanceof HomeDashboardActivity);
    }
}
