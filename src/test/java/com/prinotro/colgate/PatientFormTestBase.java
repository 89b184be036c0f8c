package com.prinotro.colgate;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.Before;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Signs in patient 1 (Ann Lee), holder of family member 2 (Tom Lee), for the tests of the screens with forms. */
public abstract class PatientFormTestBase extends AppTestBase {

    @Before
    public void addAnnAndTom() {
        mServer.table("patients").add("1", JsonParser.parseString("{FirstName:'Ann',LastName:'Lee',EmailId:'ann@mail.example'}"));
        mServer.table("patients").add("2", JsonParser.parseString("{FirstName:'Tom',LastName:'Lee',EmailId:'',ParentRecordId:'1'}"));
        signInPatient("1");
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the form's save button and waits for the form to close. */
    protected void save(final Activity form) throws Exception {
        form.findViewById(R.id.btnSave).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing();
            }
        });
    }
}
