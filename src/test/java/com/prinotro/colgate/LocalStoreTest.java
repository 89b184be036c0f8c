/*
 * Checks that each MedienDB table returns what was inserted, and which tables each clear method
 * empties. Expected values are "|"-joined strings in the order of a model's private fields, read
 * by reflection through fields(), because the models offer only some getters. Each value array and
 * its field-name array must stay aligned index by index: value i is passed in and expected back in
 * field i. A new MedienDB is opened before each test.
 */
package com.prinotro.colgate;

import com.prinotro.colgate.activities.OfflineChat.chatview.ChatDataModel;
import com.prinotro.colgate.activities.OfflineChat.historylist.model.HistoryModel;
import com.prinotro.colgate.activities.localDB.MedienDB;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LocalStoreTest extends AppTestBase {

    /**
     * Values for insertDoctor in argument order, compared back through DOCTOR_FIELDS at the same
     * indexes.
     */
    private static final String[] DOCTOR = {"d1", "c1", "h1", "Dr Grey", "grey.png", "1", "dep1", "Cardiology", "50", "$50", "Austin", "true", "2"};
    private static final String[] DOCTOR_FIELDS = {"mDocId", "mCountryID", "mHospitalID", "mDocName", "mDocImage", "mType", "mDocDptId",
            "mDocDeptName", "mFees", "mStringFees", "mLocation", "mIsSecondOpinion", "mAppointmentTypeId"};
    /**
     * Index 7 is the type, which addLocation overwrites; index 22 is the business id "b1", shared
     * by every row addLocation inserts.
     */
    private static final String[] LOCATION = {"30.5", "-97.5", "h1", "Main Campus", "1 Main St", "c1", "main.png", "Hospital", "10",
            "5550100", "Open", "fb", "tw", "gp", "vm", "info@h.example", "web", "Cardiology", "50", "2.5", "USA", "$50", "b1", "Clinic"};
    private static final String[] LOCATION_FIELDS = {"mLatitude", "mLongitude", "mHospitalId", "mLocationName", "mAddress", "mCountryId",
            "mHospitalImage", "mType", "mWaitingTime", "mPhoneNumber", "mDescription", "mFacebookUrl", "mTwitterUrl", "mGooglePlus", "mVimeo",
            "mEmail", "mWebsiteUrl", "mDepartmentName", "mFees", "mDistance", "mCountryName", "mFeesString", "mBusinessId", "mBusinessType"};
    /**
     * Unlike LOCATION, this array has Google Plus before Twitter and distance before fees,
     * matching insertProviderLookup's argument order and LOOKUP_FIELDS.
     */
    private static final String[] LOOKUP = {"30.5", "-97.5", "h1", "Main Campus", "1 Main St", "c1", "main.png", "Hospital", "10",
            "5550100", "Open", "fb", "gp", "tw", "vm", "info@h.example", "web", "Cardiology", "2.5", "50", "$50", "d1"};
    private static final String[] LOOKUP_FIELDS = {"mLatitude", "mLongitude", "mHospitalId", "mLocationName", "mAddress", "mCountryId",
            "mHospitalImage", "mType", "mWaitingTime", "mPhoneNumber", "mDescription", "mFacebookUrl", "mGooglePlus", "mTwitterUrl", "mVimeo",
            "mEmail", "mWebsiteUrl", "mDepartmentName", "mDistance", "mFees", "mCurrencyFees", "Id"};

    private MedienDB mDb;

    @Before
    public void openStore() {
        mDb = new MedienDB(context()).open();
    }

    /** The named private fields of a model, joined with "|" (the models hold only the getters the screens call). */
    private static String fields(Object model, String... names) throws Exception {
        StringBuilder s = new StringBuilder();
        for (String name : names) {
            // getDeclaredField searches only the model's own class, so a field declared in a
            // superclass or a misspelt name throws NoSuchFieldException.
            Field f = model.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // A null field appends as "null", which expected strings use for columns a query does
            // not fill.
            s.append(s.length() == 0 ? "" : "|").append(f.get(model));
        }
        return s.toString();
    }

    private static String first(String[] values, int n) {
        // Keeps the first n values; for example, first(LOCATION, 17) ends at "web" and
        // first(LOCATION, 20) ends at "2.5", for queries that fill only the leading fields.
        return String.join("|", Arrays.copyOf(values, n));
    }

    @Test
    public void medicationRemindersAreStoredAndCleared() throws Exception {
        mDb.addRemainder("7", "01/05/2024", "10/05/2024", "1", "0", "1", "on", "Aspirin");
        // getRemainder returns id, status, start, end and the three dose flags joined by commas.
        // It returns an empty string when no row matches both status and id, as the "off" lookup
        // shows.
        assertEquals("7,on,01/05/2024,10/05/2024,1,0,1", mDb.getRemainder("on", "7"));
        assertEquals("", mDb.getRemainder("off", "7"));
        assertEquals("7|01/05/2024|10/05/2024|1|0|1|on|Aspirin", fields(mDb.getRemainderNotfication().get(0),
                "Id", "Startdate", "Enddate", "Morning", "After", "Evg", "Status", "Name"));
        // Clearing by id "7" removes the only reminder.
        mDb.clearEPresable("7");
        assertTrue(mDb.getRemainderNotfication().isEmpty());
    }

    @Test
    public void cartKeepsUpdatesAndDeletesItems() throws Exception {
        mDb.addTocart("11", "Toothpaste", "1", "4.50", "paste.png", "0.50", "4.00");
        mDb.addTocart("12", "Floss", "2", "3.00", "floss.png", "0", "6.00");
        // The new quantity comes first and the item id second; item 11's quantity becomes 3 while
        // its price, discount and amount stay as inserted.
        mDb.updateCartItem("3", "11");
        String[] names = {"mItemId", "mItemName", "mItemQty", "mItemPrice", "mItemUrl", "mDiscount", "mAmount"};
        assertEquals("11|Toothpaste|3|4.50|paste.png|0.50|4.00", fields(mDb.getAllCartItems().get(0), names));
        mDb.deleteCartItem("11");
        // Once item 11 is deleted, the first remaining row is item 12.
        assertEquals("12", fields(mDb.getAllCartItems().get(0), "mItemId"));
        assertEquals(1, mDb.getAllCartItems().size());
        mDb.clearCartTable();
        assertTrue(mDb.getAllCartItems().isEmpty());
    }

    private void addDirectory() {
        mDb.insertHospital("h1", "c1", "City Hospital", "city.png", "Hospital", "Open all day");
        mDb.insertDepartment("dep1", "c1", "h1", "City Hospital", "Cardiology", "Heart care", "heart.png", "Department");
        mDb.insertDoctor(DOCTOR[0], DOCTOR[1], DOCTOR[2], DOCTOR[3], DOCTOR[4], DOCTOR[5], DOCTOR[6], DOCTOR[7], DOCTOR[8], DOCTOR[9],
                DOCTOR[10], DOCTOR[11], DOCTOR[12]);
        mDb.insertSearch("s1", "Dr Grey", "Doctor");
    }

    @Test
    public void directoryCachesReturnWhatTheyStore() throws Exception {
        addDirectory();
        String hospital = "h1|c1|City Hospital|city.png|Hospital|Open all day";
        // MhospitalImage and mDiscription are the model's field names as spelt.
        String[] hospitalFields = {"mHospitalId", "mCountryId", "mHospitalName", "MhospitalImage", "mHospitalType", "mDiscription"};
        assertEquals(hospital, fields(mDb.getHospital().get(0), hospitalFields));
        // getCountry filters hospitals by country id; an unknown id gives an empty list.
        assertEquals(hospital, fields(mDb.getCountry("c1").get(0), hospitalFields));
        assertTrue(mDb.getCountry("c2").isEmpty());
        assertEquals("dep1|c1|h1|City Hospital|Cardiology|Heart care|heart.png|Department", fields(mDb.getDepartment("h1").get(0),
                "Id", "CountryId", "HospitalId", "HospitalName", "mDptTitle", "mDptDescription", "mDptImage", "mType"));
        String doctor = String.join("|", DOCTOR);
        // The queries fill different doctor columns: by-hospital and by-department lists leave
        // mLocation null, and getDoctors leaves mIsSecondOpinion null, which is why "true" is
        // replaced there.
        assertEquals(doctor.replace("Austin", "null"), fields(mDb.getHosptailDoctors("h1").get(0), DOCTOR_FIELDS));
        assertEquals(doctor.replace("true", "null"), fields(mDb.getDoctors().get(0), DOCTOR_FIELDS));
        assertEquals(doctor.replace("Austin", "null"), fields(mDb.getDoctor("dep1").get(0), DOCTOR_FIELDS));
        assertEquals("s1|Dr Grey|Doctor", fields(mDb.getSerach().get(0), "mId", "mName", "mType"));

        // Clearing hospital "h1" empties its departments, its doctors and the search cache, but
        // the hospital row itself stays.
        mDb.clearHosptalDBTable("h1");
        assertTrue(mDb.getDepartment("h1").isEmpty());
        assertTrue(mDb.getHosptailDoctors("h1").isEmpty());
        assertTrue(mDb.getSerach().isEmpty());
        assertEquals(1, mDb.getHospital().size());
    }

    private void addLocation(String type) {
        String[] v = LOCATION.clone();
        v[7] = type;
        mDb.insertLocation(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16],
                v[17], v[18], v[19], v[20], v[21], v[22], v[23]);
    }

    @Test
    public void locationAndProviderLookupCachesReturnWhatTheyStore() throws Exception {
        addLocation("Hospital");
        // The two rows differ only in type: getHospitalList filters by type, while getBusinessList
        // with "b1" returns both.
        addLocation("Pharmacy");
        String location = String.join("|", LOCATION);
        assertEquals(location, fields(mDb.getHospitalList("Hospital", 0).get(0), LOCATION_FIELDS));
        assertEquals(1, mDb.getHospitalList("Pharmacy", 0).size());
        assertEquals(2, mDb.getBusinessList("b1").size());
        assertEquals(location, fields(mDb.getBusinessList("b1").get(0), LOCATION_FIELDS));
        // getLocation fills only the first 17 fields, up to the website; getDoctorDepartment fills
        // 20, up to the distance.
        assertEquals(first(LOCATION, 17), fields(mDb.getLocation("").get(0), Arrays.copyOf(LOCATION_FIELDS, 17)));
        assertEquals(first(LOCATION, 20), fields(mDb.getDoctorDepartment("Cardiology").get(0), Arrays.copyOf(LOCATION_FIELDS, 20)));
        // Only rows of type "Hospital" are removed here; clearMap then removes the remaining
        // "Pharmacy" row, as the empty getLocation result shows.
        mDb.clearHospitalDBType("Hospital");
        assertTrue(mDb.getHospitalList("Hospital", 0).isEmpty());
        mDb.clearMap();
        assertTrue(mDb.getLocation("").isEmpty());

        String[] v = LOOKUP;
        mDb.insertProviderLookup(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15],
                v[16], v[17], v[18], v[19], v[20], v[21]);
        // All 22 lookup fields come back as stored, with the last value in Id.
        assertEquals(String.join("|", LOOKUP), fields(mDb.getProviderLookup("").get(0), LOOKUP_FIELDS));
        mDb.clearProviderMap();
        assertTrue(mDb.getProviderLookup("").isEmpty());
    }

    @Test
    public void symptomCheckerTablesReturnWhatTheyStore() throws Exception {
        mDb.insertconditions("c_55", "Common cold", "0.8");
        mDb.insertHistory("c_55", "Common cold", "0.8", "01/05/2024");
        String[] names = {"mConditionid", "mConditionname", "mConditionprobability", "mDate"};
        // The conditions row has no date, so mDate reads null; the history row keeps the date it
        // was given.
        assertEquals("c_55|Common cold|0.8|null", fields(mDb.getConditions().get(0), names));
        assertEquals("c_55|Common cold|0.8|01/05/2024", fields(mDb.getHistory().get(0), names));
        // clearConditions leaves history untouched.
        mDb.clearConditions();
        assertTrue(mDb.getConditions().isEmpty());
        assertEquals(1, mDb.getHistory().size());
    }

    @Test
    public void chatStoreFindsStoredDialoguesAndMarksMessagesDeleted() {
        HistoryModel conversation = new HistoryModel();
        conversation.setChatDialogId("9");
        mDb.insertChatHistory(conversation);
        assertTrue(mDb.FindDialogeID("9"));
        assertFalse(mDb.FindDialogeID("10"));

        ChatDataModel message = new ChatDataModel();
        message.setChatDialogId("9");
        message.setChatlogid("5");
        message.setIsDeleted("false");
        mDb.insertChatMessage(message);
        // The message is marked by its log id and read back by dialogue id; the deleted flag is
        // kept as the string "true".
        mDb.updatedeleteMessages("5");
        assertEquals("true", mDb.getMessagesofDialogue("9").get(0).getIsDeleted());
    }

    @Test
    public void bulkClearsEmptyTheirTables() {
        addDirectory();
        addLocation("Hospital");
        mDb.addRemainder("7", "S", "E", "1", "0", "1", "on", "Aspirin");
        mDb.addToLanguage("ar", "Arabic");
        mDb.insertChatHistory(new HistoryModel());
        mDb.addTocart("11", "Toothpaste", "1", "4.50", "paste.png", "0.50", "4.00");
        mDb.insertconditions("c_55", "Common cold", "0.8");

        // clearTable empties hospitals, departments, doctors, search, reminders, chat history and
        // the language, while location, cart and condition rows survive.
        mDb.clearTable();
        List<?>[] emptied = {mDb.getHospital(), mDb.getDepartment("h1"), mDb.getDoctors(), mDb.getSerach(), mDb.getRemainderNotfication(),
                mDb.getChatHistory()};
        for (List<?> list : emptied) {
            assertTrue(list.isEmpty());
        }
        // With the language table empty, getLanguage returns an empty string.
        assertEquals("", mDb.getLanguage());
        assertEquals(1, mDb.getLocation("").size());
        assertEquals(1, mDb.getAllCartItems().size());
        assertEquals(1, mDb.getConditions().size());

        // clearLanguageTable also empties the location and cart tables, while the conditions row
        // still survives.
        mDb.clearLanguageTable();
        assertTrue(mDb.getLocation("").isEmpty());
        assertTrue(mDb.getAllCartItems().isEmpty());
        assertEquals(1, mDb.getConditions().size());
    }
}
