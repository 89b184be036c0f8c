package com.prinotro.colgate;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.provider_lists.ProviderListFragActivity;
import com.prinotro.colgate.manager.PrefernceManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookingTest extends AppTestBase {

    /** Patient 1 (country 1) signed in, on the providers tab once its rows are shown. */
    private Activity openProviders() throws Exception {
        signInPatient("1");
        PrefernceManager.saveaData(context(), "CountryID", "1");
        JsonObject patient = new JsonObject();
        patient.addProperty("FirstName", "Ann");
        patient.addProperty("LastName", "Lee");
        patient.addProperty("Status", "active");
        mServer.table("patients").add("1", patient);
        final Activity a = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list(a) != null && list(a).getChildCount() > 0;
            }
        });
        return a;
    }

    private RecyclerView list(Activity a) {
        Object tab = ((HomeDashboardActivity) a).getSupportFragmentManager().findFragmentById(R.id.frame_container);
        return tab instanceof ProviderListFragActivity && ((ProviderListFragActivity) tab).getView() != null
                ? (RecyclerView) ((ProviderListFragActivity) tab).getView().findViewById(R.id.lstMenus) : null;
    }

    /** The rows' "name status" texts once they equal the expected ones. */
    private void waitForRows(final Activity a, String... expected) throws Exception {
        final List<String> want = Arrays.asList(expected);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a).equals(want);
            }
        });

    }

    private List<String> rows(Activity a) {
        List<String> rows = new ArrayList<String>();
        RecyclerView list = list(a);
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txtDoctorName)).getText() + " " + ((TextView) row.findViewById(R.id.txtStatus)).getText());
        }
        return rows;
    }

    private static JsonObject provider(BackendServer server, String id) {
        for (JsonElement e : server.state().getAsJsonArray("providers")) {
            if (e.getAsJsonObject().get("DoctorId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private void refresh(Activity a) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void providersListFreeInstantFirstSearchAndRefresh() throws Exception {
        provider(mServer, "103").addProperty("OnlineStatus", "busy");
        Activity a = openProviders();
        waitForRows(a, "Dr. Cristina Yang Online", "Dr. Alex Karev Busy", "Dr. Meredith Grey Offline");

        ((EditText) a.findViewById(R.id.searchtext)).setText("KAREV");
        waitForRows(a, "Dr. Alex Karev Busy");
        ((EditText) a.findViewById(R.id.searchtext)).setText("nobody");
        waitForRows(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyview).getVisibility());

        provider(mServer, "103").addProperty("OnlineStatus", "away");
        refresh(a);
        waitForRows(a, "Dr. Cristina Yang Online", "Dr. Meredith Grey Offline", "Dr. Alex Karev Away");
        assertEquals("", ((EditText) a.findViewById(R.id.searchtext)).getText().toString());
    }
}
