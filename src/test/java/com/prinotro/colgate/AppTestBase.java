package com.prinotro.colgate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.facebook.internal.FacebookInitProvider;
import com.prinotro.colgate.manager.PrefernceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server for each test, points the app at it and creates the manifest's Facebook provider. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = new BackendServer();
        mServer.start();
        System.setProperty("colgate.backend", mServer.getBaseUrl());
        // The host's part of the Facebook SDK set-up: the manifest's FacebookInitProvider.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.prinotro.colgate.FacebookInitProvider");
    }

    @After
    public void stopServer() {
        System.clearProperty("colgate.backend");
        mServer.stop();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Leaves the preferences as SignUpFragment does after a patient's sign-in. */
    protected void signInPatient(String userId) {
        Context c = context();
        PrefernceManager.save_user_roll(c, "patient");
        PrefernceManager.saveSignUpUserId(c, userId);
        PrefernceManager.saveLoggedIn(c, 1);
    }

    /** Leaves the preferences as SignUpFragment's DoctorLogin branch does. */
    protected void signInProvider(String doctorId) {
        Context c = context();
        PrefernceManager.save_user_roll(c, "provider");
        PrefernceManager.saveSignUpDoctorId(c, doctorId);
        PrefernceManager.saveaData(c, "userType", "provider");
        PrefernceManager.saveLoggedIn(c, 1);
    }

    /** Runs the main looper until the condition holds (server answers arrive on a background thread). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Holds once the activity has started another one. */
    protected Callable<Boolean> started(final Activity from) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        };
    }

    /** The latest dialog if it is showing and of the given type, else null. */
    protected static <T extends Dialog> T showing(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return type.isInstance(dialog) && dialog.isShowing() ? type.cast(dialog) : null;
    }

    protected Callable<Boolean> dialogShown(final Class<? extends Dialog> type) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return showing(type) != null;
            }
        };
    }

    /** Waits until the latest dialog shows the given message (R.id.textView1) and returns it. */
    protected Dialog waitForDialog(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                TextView message = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.textView1);
                return message != null && text.equals(message.getText().toString());
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the TextView with that id under the view. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id in the activity. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the activity that the given one started last. */
    protected Activity openNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail("no activity was started");
        }
        ActivityController<Activity> controller = Robolectric.buildActivity(activityClass(next), next);
        return controller.setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
