/*
 * Exercises InternetManager's GET, POST and failure paths through one shared listener. The
 * listener records the success or failure string and whether the success callback ran on the main
 * looper. Each test starts a request with a newly set-up Activity, waits until mAnswered sees
 * either slot filled, then checks the slots and, for the POST, mServer's stored data.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.os.Looper;

import com.prinotro.colgate.manager.InternetManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class InternetManagerTest extends AppTestBase {

    /**
     * One-element arrays let the anonymous listener write results while the fields stay final; a
     * null slot means that callback has not run.
     */
    private final String[] mSuccess = new String[1];
    private final String[] mFailure = new String[1];
    private final boolean[] mOnMainThread = new boolean[1];

    private final InternetManager.ResponseListener mListener = new InternetManager.ResponseListener() {
        public void responseSuccess(String response) {
            // Recorded inside the callback so the tests can assert that success is delivered on
            // the main thread.
            mOnMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
            mSuccess[0] = response;
        }

        public void responseFailure(String error) {
            mFailure[0] = error;
        }
    };

    private final Callable<Boolean> mAnswered = new Callable<Boolean>() {
        public Boolean call() {
            return mSuccess[0] != null || mFailure[0] != null;
        }
    };

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void getReachesTheStandInAndAnswersOnTheMainThread() throws Exception {
        new InternetManager("https://api.portal.example/api/Settings/Country_HospitalList?type=Country")
                .getResponseNoProgressBar(activity(), mListener);
        waitFor(mAnswered);
        assertNull(mFailure[0]);
        assertTrue(mOnMainThread[0]);
        assertTrue(mSuccess[0].contains("\"Name\":\"India\""));
    }

    @Test
    public void postSendsItsFormFields() throws Exception {
        new InternetManager("https://api.portal.example/api/Settings/AddDeviceToken")
                .getResponsePOST(activity(), new String[]{"PatientRecordId", "DeviceToken"}, new String[]{"7", "tok en+1"}, mListener);
        waitFor(mAnswered);
        assertTrue(mOnMainThread[0]);
        assertTrue(mSuccess[0].contains("Success"));
        assertEquals("tok en+1", mServer.table("deviceTokens").get("7").getAsString());
    }

    @Test
    public void refusedConnectionReachesResponseFailure() throws Exception {
        // Binding port 0 lets the system pick a free port; closing the socket right away leaves a
        // port with no listener, so connections to it are refused.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty("colgate.backend", "http://127.0.0.1:" + port);
        new InternetManager("https://api.clinic.example/api/Settings/Country_HospitalList?type=Country")
                .getResponse(activity(), mListener);
        waitFor(mAnswered);
        // mAnswered has already seen a callback, so a null success slot means responseFailure was
        // the one called.
        assertNull(mSuccess[0]);
    }
}
