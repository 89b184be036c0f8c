/*
 * Tests the pharmacy screen against the fake server in three situations: a patient with a cached
 * default pharmacy, a provider viewing a patient's pharmacy, and the search form with its type
 * filter. Each case builds a fresh PharmacyActivity and polls until the results container holds
 * the expected number of rows. store() and chooseType() read or tap views inside that container,
 * so they rely on the wait having passed. The cached pharmacy and the chosen types live in
 * PrefernceManager preferences, which the tests seed before opening the screen and check
 * afterwards.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.Pharmacy.PharmacyActivity;
import com.prinotro.colgate.manager.PrefernceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// tall enough for the search form above the results
@Config(qualifiers = "w360dp-h1200dp")
public class PharmacyTest extends AppTestBase {

    /**
     * The activity under test. It is replaced whenever a test builds a new one, so the helpers
     * always act on the latest screen.
     */
    private Activity mScreen;

    private ViewGroup rows() {
        return (ViewGroup) mScreen.findViewById(R.id.list);
    }

    private void open(final int rows) throws Exception {
        mScreen = Robolectric.buildActivity(PharmacyActivity.class).setup().get();
        waitUntilRows(rows);
    }

    private void waitUntilRows(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The results container may not exist yet while the screen is still loading, hence
                // the null check before counting children.
                return rows() != null && rows().getChildCount() == count;
            }
        });
    }

    private String store(int row) {
        return ((TextView) rows().getChildAt(row).findViewById(R.id.storeitem)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) mScreen.findViewById(id)).setText(text);
    }

    /**
     * The type list's children are laid out first, because getChildAt returns nothing until the
     * shadow ListView populates them. The tap then goes to the row's inner clickable layout.
     */
    private void chooseType(int position) {
        ListView types = (ListView) mScreen.findViewById(R.id.lvList);
        shadowOf(types).populateItems();
        types.getChildAt(position).findViewById(R.id.clicklay).performClick();
    }

    @Test
    public void cachedDefaultIsShown() throws Exception {
        signInPatient("1");
        // A cached default makes the screen show that pharmacy as its single row, with the add
        // option visible and the search form hidden.
        PrefernceManager.save_pharmacy(context(), "{PharmacyId:'11',StoreName:'Main St Pharmacy',City:'Austin'}");
        open(1);
        assertEquals("Main St Pharmacy", store(0));
        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.addPharmacy).getVisibility());
        assertEquals(View.GONE, mScreen.findViewById(R.id.pharmacysearch).getVisibility());

        // a rotation makes the shown fragment again from its saved state
        mScreen = Robolectric.buildActivity(PharmacyActivity.class).setup().recreate().get();
        // The recreated screen fills its list anew, so the test waits again before reading the
        // row.
        waitUntilRows(1);
        assertEquals("Main St Pharmacy", store(0));
    }

    @Test
    public void providerSeesThePatientsPharmacyFromTheServer() throws Exception {
        signInProvider("101");
        // For a provider, the screen looks up the patient id saved as the sign-up user id; patient
        // 1 has a pharmacy entry on the server.
        PrefernceManager.saveSignUpUserId(context(), "1");
        mServer.table("pharmacy").add("1", JsonParser.parseString("{PharmacyId:'14',StoreName:'Capitol Drugs',City:'Austin'}"));
        open(1);
        assertEquals("Capitol Drugs", store(0));
        // Loading the patient's pharmacy from the server also writes it into the cached pharmacy
        // preference.
        assertEquals("14", new JSONObject(PrefernceManager.get_pharmacy(context())).getString("PharmacyId"));

        // Patient 2 has no pharmacy entry, so the screen shows its empty view and caches the
        // no_data marker.
        PrefernceManager.saveSignUpUserId(context(), "2");
        mScreen = Robolectric.buildActivity(PharmacyActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mScreen.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("no_data", PrefernceManager.get_pharmacy(context()));

        // with the server out of reach the progress gives way to the common error
        System.setProperty("colgate.backend", "http://127.0.0.1:1");
        // This screen is built after the backend property changed, so its request fails. The wait
        // is on the progress indicator hiding, and only then is the toast read.
        mScreen = Robolectric.buildActivity(PharmacyActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mScreen.findViewById(R.id.erxrogress).getVisibility() == View.GONE;
            }
        });
        assertEquals(mScreen.getString(R.string.CommonErrormsg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityWithAnAmpersandIsSearchedWhole() throws Exception {
        signInPatient("1");
        // The no_data marker means there is no cached default, so the screen opens on the search
        // form with no rows.
        PrefernceManager.save_pharmacy(context(), "no_data");
        // Alters the third pharmacy in the fake server's seed data so that its city contains an
        // ampersand.
        mServer.state().getAsJsonArray("pharmacies").get(2).getAsJsonObject().addProperty("City", "Round Rock & Hutto");
        open(0);
        type(R.id.pharmacyZipcode, "73301");
        type(R.id.pharmacyCity, "Round Rock & Hutto");
        // A type has to be chosen before a search is allowed, as the next test shows.
        chooseType(3);
        mScreen.findViewById(R.id.searchButton).performClick();
        waitUntilRows(1);
        // A single match shows that the whole city value reached the server rather than a part cut
        // off at the ampersand.
        assertEquals("Hill Country Care", store(0));
    }

    @Test
    public void searchKeepsFilterAndSetsDefault() throws Exception {
        signInPatient("1");
        PrefernceManager.save_pharmacy(context(), "no_data");
        open(0);
        // Searching with empty fields is refused first, for the missing zip code.
        mScreen.findViewById(R.id.searchButton).performClick();
        assertEquals(mScreen.getString(R.string.zip_code), ShadowToast.getTextOfLatestToast());
        type(R.id.pharmacyZipcode, "73301");
        type(R.id.pharmacyCity, "Austin");
        mScreen.findViewById(R.id.searchButton).performClick();
        // Once the zip code and city are filled but no type is chosen, the refusal appears as the
        // inline warning instead of a toast.
        assertEquals("Please select pharmacy type", ((TextView) mScreen.findViewById(R.id.pharmacyWarning)).getText().toString());
        chooseType(0);
        chooseType(2);
        // A third type is turned away with the limit warning, so only the first two chosen stay
        // selected, as the saved filter below shows.
        chooseType(1);
        assertEquals("You can choose only 2 pharmacy type", ((TextView) mScreen.findViewById(R.id.pharmacyWarning)).getText().toString());
        mScreen.findViewById(R.id.searchButton).performClick();
        waitUntilRows(1);
        assertEquals("Main St Pharmacy", store(0));
        // The chosen types are kept in preferences as one comma-separated string.
        assertEquals("Retail,TwentyFourHourPharmacy", PrefernceManager.getaData(context(), "PharmacyType"));
        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.imgright).getVisibility());

        // the filter icon reopens the search with the kept filter and results, without a request
        JsonElement pharmacies = mServer.state().remove("pharmacies");
        // The pharmacy data has been taken off the server, so a result row can only come from the
        // kept results; this is how the test shows that reopening makes no new request.
        mScreen.findViewById(R.id.imgright).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mScreen.findViewById(R.id.pharmacysearch).getVisibility() == View.VISIBLE && rows().getChildCount() == 1;
            }
        });
        assertEquals("Austin", ((TextView) mScreen.findViewById(R.id.pharmacyCity)).getText().toString());
        // Restores the removed data for the rest of the test.
        mServer.state().add("pharmacies", pharmacies);

        rows().getChildAt(0).findViewById(R.id.listLay).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Tapping a result asks for confirmation before it becomes the default.
        assertEquals("Set Main St Pharmacy as our default?", ((TextView) confirm.findViewById(R.id.textView1)).getText().toString());
        confirm.findViewById(R.id.btn_yes).performClick();
        // Polls the cached preference because saving the default completes asynchronously.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PrefernceManager.get_pharmacy(context()).contains("Main St Pharmacy");
            }
        });
        assertEquals("Main St Pharmacy", mServer.table("pharmacy").getAsJsonObject("1").get("StoreName").getAsString());
        assertEquals(View.VISIBLE, mScreen.findViewById(R.id.addPharmacy).getVisibility());
        // Setting a default clears the kept type filter, and the screen returns to the default
        // view with the add option.
        assertEquals("", PrefernceManager.getaData(context(), "PharmacyType"));
    }
}
