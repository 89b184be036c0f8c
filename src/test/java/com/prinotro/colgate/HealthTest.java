/*
 * Tests the health tracker screens under Robolectric against an in-memory server, whose "readings"
 * table maps a patient id to an array of readings and whose state holds the tracker types. Helpers
 * create readings dated a given number of days back at hour 9, and open a tracker's history screen
 * with the extras the health tab passes. They read the history by binding every adapter item into
 * a fresh view holder. Because rowsAfter waits for an adapter other than one captured beforehand,
 * a test captures the adapter, acts, and then reads, and reload pauses and resumes the held
 * controller to trigger this. Tests cover the tab's grouping, the history's filtering, graph and
 * date range, switching to a family member, and each add screen's stored values.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jjoe64.graphview.GraphView;
import com.prinotro.colgate.activities.dashboard.HealthFragment;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.healthtracker.HealthVitalActivity;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.provider.patientDashboard.HealthDoctorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HealthTest extends AppTestBase {

    // typed Activity/Object: surefire scans this class outside Robolectric, where the AAR classes are missing
    private ActivityController<? extends Activity> mController;

    /** The tracker types as sign-in saves them. */
    private void saveTrackers() {
        // The tracker types are copied from the server state into preferences, because the health
        // tab and the provider screen build their groups from those preferences.
        PrefernceManager.saveHealthTrackers(context(), mServer.state().get("trackerTypes").toString());
    }

    /**
     * Moves back the given number of days and sets the hour to 9, keeping the current minutes and
     * seconds. The result is formatted in the default locale and time zone. For example, date(2,
     * "dd/MM/yyyy") gives the display form of two days ago.
     */
    private static String date(int daysAgo, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, 9);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    /**
     * Writes all eight fields Value1 to Value8 and stores JSON null for any missing value. For
     * example, ("120", "80") fills Value1 and Value2 and leaves Value3 to Value8 null. Readings
     * are appended, so call order is array order, and a patient's array is created on their first
     * reading.
     */
    private void addReading(String patientId, String trackerId, int daysAgo, String... values) {
        JsonObject reading = new JsonObject();
        reading.addProperty("TrackerTypeId", trackerId);
        reading.addProperty("TrackerDate", date(daysAgo, "yyyy-MM-dd'T'HH:mm:ss"));
        for (int i = 0; i < 8; i++) reading.addProperty("Value" + (i + 1), i < values.length ? values[i] : null);
        JsonObject readings = mServer.table("readings");
        if (!readings.has(patientId)) readings.add(patientId, new JsonArray());
        readings.getAsJsonArray(patientId).add(reading);
    }

    /** Opens a tracker's history with the extras the health tab gives. */
    private Activity openTracker(int group, int child, String trackerId) throws Exception {
        Intent intent = new Intent(context(), HealthVitalActivity.class);
        // TypeId is always "1" here. The health tab instead passes the group's own type, which is
        // "2" for the fitness tracker in the first test.
        intent.putExtra("TrackerId", trackerId);
        intent.putExtra("TypeId", "1");
        intent.putExtra("position", child);
        intent.putExtra("trackname", "Tracker " + trackerId);
        intent.putExtra("groupPosition", group);
        // setup() runs create, start and resume. The controller is kept so that reload can pause
        // and resume this same screen.
        mController = Robolectric.buildActivity(HealthVitalActivity.class, intent).setup();
        return mController.get();
    }

    /** The history rows ("date,value unit") once a new list has arrived after the given one. */
    private List<String> rowsAfter(final Activity a, final Object before) throws Exception {
        // A null before accepts the first adapter that appears. A captured adapter makes the wait
        // last until the screen installs a different one.
        final RecyclerView list = a.findViewById(R.id.lvList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter() != before;
            }
        });
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a new holder of view type 0. Each row becomes the text1
            // date, a comma, then the text2 value and unit, such as a date followed by ",120 " and
            // the unit string.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            rows.add(((TextView) holder.itemView.findViewById(android.R.id.text1)).getText() + ","
                    + ((TextView) holder.itemView.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    private Object listOf(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.lvList)).getAdapter();
    }

    private List<String> reload(Activity a) throws Exception {
        Object before = listOf(a);
        // Pausing and resuming makes the screen fetch again, and the adapter captured just before
        // ensures the rows come from the new list.
        mController.pause().resume();
        return rowsAfter(a, before);
    }

    private void clickTracker(Object fragment, int group, int child) {
        ExpandableListView list = ((Fragment) fragment).getView().findViewById(R.id.lvTrackers);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The group header is clicked first so the group expands, which gives the child's packed
        // position a flat list position. The views are built with a null convertView only to pass
        // to the click.
        list.performItemClick(adapter.getGroupView(group, false, null, list), list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(adapter.getChildView(group, child, false, null, list), flat, 0);
    }

    private Object healthTab(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The fragment is committed after the click, so the wait lasts until the container
                // holds a HealthFragment whose view exists.
                Object tab = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.frame_container);
                return tab instanceof HealthFragment && ((Fragment) tab).getView() != null;
            }
        });
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @Test
    public void healthTabListsTrackerGroupsAndOpensATracker() throws Exception {
        signInPatient("7");
        saveTrackers();
        mServer.table("patients").add("7", JsonParser.parseString("{FirstName:'Ann',Status:'active'}"));
        Activity home = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        home.findViewById(R.id.lay3).performClick();
        Object tab = healthTab(home);
        ExpandableListAdapter adapter = ((ExpandableListView) ((Fragment) tab).getView().findViewById(R.id.lvTrackers)).getExpandableListAdapter();
        // The nine groups follow the tracker types' TypeId order, and the child counts add up to
        // 35 trackers, one per ADD_SCREENS entry.
        assertEquals(9, adapter.getGroupCount());
        assertEquals("Fitness", ((Map<?, ?>) adapter.getGroup(1)).get("TypeName"));
        assertEquals(Arrays.asList(8, 5, 2, 4, 6, 1, 7, 1, 1), childCounts(adapter));
        // This drains any activity already started, so the next call returns only the one opened
        // by the tracker click.
        shadowOf(home).getNextStartedActivity();
        clickTracker(tab, 1, 3);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HealthVitalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("TrackerId"));
        assertEquals("2", next.getStringExtra("TypeId"));
        assertEquals(3, next.getIntExtra("position", -1));
        assertEquals("Waist", next.getStringExtra("trackname"));
        assertEquals(1, next.getIntExtra("groupPosition", -1));
    }

    @Test
    public void historyListsReadingsWithUnitGraphsMoreThanThreeAndPicksTheValue() throws Exception {
        signInPatient("7");
        Activity a = openTracker(0, 0, "1");
        // With no readings, the list is empty, the date field shows the no-logs text, and both the
        // graph and the member row are hidden.
        assertEquals(new ArrayList<String>(), rowsAfter(a, null));
        assertEquals("No logs found", text(a, R.id.txtsdate));
        assertEquals(View.GONE, a.findViewById(R.id.relGraph).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.laypname).getVisibility());

        // Only patient 7's tracker-1 readings from inside the default range are listed. The
        // reading from 40 days ago, the tracker-2 reading and patient 8's reading are all left
        // out. Rows run oldest first and show Value1.
        addReading("7", "1", 3, "120", "80");
        addReading("7", "1", 2, "130", "85");
        addReading("7", "1", 40, "150", "95");
        addReading("7", "2", 1, "99");
        addReading("8", "1", 1, "111", "77");
        String unit = a.getString(R.string.vital_BloodPressureMMHG);
        assertEquals(Arrays.asList(date(3, "dd/MM/yyyy") + ",120 " + unit, date(2, "dd/MM/yyyy") + ",130 " + unit), reload(a));
        assertEquals(View.GONE, a.findViewById(R.id.relGraph).getVisibility());
        // With two readings the graph stays hidden, and the date field shows today, the end of the
        // range.
        assertEquals(date(0, "dd-MM-yyyy"), text(a, R.id.txtsdate));

        addReading("7", "1", 1, "125", "82");
        addReading("7", "1", 0, "118", "79");
        ((Spinner) a.findViewById(R.id.spibptype)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = reload(a);
        assertEquals(4, rows.size());
        assertEquals(date(0, "dd/MM/yyyy") + ",79 " + unit, rows.get(3));
        // Four readings in range turn the graph on. Its single series peaks at 85, the largest
        // Value2 among 80, 85, 82 and 79, since the 95 reading from 40 days ago is outside the
        // range.
        assertEquals(View.VISIBLE, a.findViewById(R.id.relGraph).getVisibility());
        GraphView graph = a.findViewById(R.id.graph);
        assertEquals(1, graph.getSeries().size());
        assertEquals(85, graph.getSeries().get(0).getHighestValueY(), 0.001);
    }

    @Test
    public void aReadingWithoutTheShownValueStillListsTheHistory() throws Exception {
        signInPatient("7");
        // blood pressure, blood sugar and temperature: each graph reads the value in its own way
        String[] trackers = {"1", "2", "6"};
        int[] children = {0, 1, 5};
        for (int t = 0; t < trackers.length; t++) {
            // Readings go from 4 days ago down to 1 day ago, and the one from 2 days ago has an
            // empty Value1. It is the third row, index 2, because rows run oldest first.
            for (int d = 4; d >= 1; d--) addReading("7", trackers[t], d, d == 2 ? "" : "90", "80", "70");
            Activity a = openTracker(0, children[t], trackers[t]);
            List<String> rows = rowsAfter(a, null);
            assertEquals(4, rows.size());
            // The first 12 characters are the 10-character date, the comma and a space, so the
            // blank value leaves nothing before the unit. A blank value also leaves the graph with
            // no series.
            assertEquals(date(2, "dd/MM/yyyy") + ", ", rows.get(2).substring(0, 12));
            assertEquals(0, ((GraphView) a.findViewById(R.id.graph)).getSeries().size());
        }
    }

    /** Picks a date in the picker the given field opens. */
    private void pick(Activity a, int field, int daysAgo) {
        a.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets work posted by the positive button take effect before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dateRangeFilterReloadsForThePickedDates() throws Exception {
        signInPatient("7");
        addReading("7", "6", 40, "99.1");
        addReading("7", "6", 20, "98.6");
        addReading("7", "6", 5, "100.2");
        Activity a = openTracker(0, 5, "6");
        String unit = a.getString(R.string.vital_TemperatureF);
        // The default range shows the readings from 20 and 5 days ago but not the one from 40 days
        // ago.
        assertEquals(Arrays.asList(date(20, "dd/MM/yyyy") + ",98.6 " + unit, date(5, "dd/MM/yyyy") + ",100.2 " + unit), rowsAfter(a, null));
        a.findViewById(R.id.imgright).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.filter_menu).getVisibility());
        pick(a, R.id.edtFrom, 45);
        pick(a, R.id.edtTo, 10);
        // The adapter is captured before saving the filter, so the rows read next come from the
        // filtered list.
        Object before = listOf(a);
        a.findViewById(R.id.btnSave).performClick();
        // Choosing from 45 to 10 days ago takes in the readings from 40 and 20 days ago and drops
        // the one from 5 days ago. The date field then shows the chosen end date.
        assertEquals(Arrays.asList(date(40, "dd/MM/yyyy") + ",99.1 " + unit, date(20, "dd/MM/yyyy") + ",98.6 " + unit), rowsAfter(a, before));
        assertEquals(date(10, "dd-MM-yyyy"), text(a, R.id.txtsdate));
        a.findViewById(R.id.imgright).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.filter_menu).getVisibility());
    }

    @Test
    public void familyMemberSwitchShowsAndAddsTheirReadings() throws Exception {
        signInPatient("7");
        // Patient 8 has ParentRecordId 7, so the member spinner should list two people, with 8's
        // name second.
        mServer.table("patients").add("8", JsonParser.parseString("{FirstName:'Ben',ParentRecordId:'7'}"));
        mServer.table("patients").add("7", JsonParser.parseString("{FirstName:'Ann'}"));
        addReading("7", "4", 1, "70");
        addReading("8", "4", 1, "90");
        final Activity a = openTracker(0, 3, "4");
        final Spinner members = a.findViewById(R.id.parentChild);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return members.getCount() == 2;
            }
        });
        assertEquals(View.VISIBLE, a.findViewById(R.id.laypname).getVisibility());
        assertEquals("Ben", members.getItemAtPosition(1));
        members.setSelection(1);
        final String row = date(1, "dd/MM/yyyy") + ",90 " + a.getString(R.string.vital_RespiratoryRatesBPM);
        waitFor(new Callable<Boolean>() {
            // Called with null, rowsAfter returns as soon as any adapter exists, so this outer
            // wait keeps retrying until the rows show member 8's reading.
            public Boolean call() throws Exception {
                return rowsAfter(a, null).equals(Arrays.asList(row));
            }
        });
        a.findViewById(R.id.relBtn).performClick();
        // After the switch, the add button passes the selected member's id, not the signed-in
        // patient's id.
        assertEquals("8", shadowOf(a).getNextStartedActivity().getStringExtra("PatientID"));
    }

    /** The add screen a tracker's add button opens, in seed order, and the TypeId it is given ("" for none). */
    private static final String[] ADD_SCREENS = {
            "vitalsigns.BloodPressureActivity", "vitalsigns.BloodSugarActivity", "vitalsigns.OxygenLevelActivity",
            "vitalsigns.PulseActivity", "vitalsigns.RespiratoryActivity", "vitalsigns.TemperatureActivity",
            "fitness.HeightWeightAndWaistActivity 1", "fitness.HeightWeightAndWaistActivity 3",
            "fitness.HeightWeightAndWaistActivity 1", "fitness.HeightWeightAndWaistActivity 3", "fitness.ExerciseAndSleepActivity 2",
            "fitness.HeightWeightAndWaistActivity 2", "fitness.ExerciseAndSleepActivity 1",
            "bone.CAndPActivity 1", "bone.CAndPActivity 2",
            "electrolyte.ElectrolyteActivity 1", "electrolyte.ElectrolyteActivity 2", "electrolyte.ElectrolyteActivity 3", "electrolyte.ElectrolyteActivity 4",
            "kidney.KidneyActivity 1", "kidney.KidneyActivity 2", "kidney.CreatineActivity", "kidney.KidneyActivity 3", "kidney.KidneyActivity 4", "kidney.KidneyActivity 5",
            "lipid.CholestrolActivity 1",
            "liver.LiverActivity 1", "liver.LiverActivity 2", "liver.LiverActivity 3", "liver.LiverActivity 4", "liver.LiverActivity 5", "liver.LiverActivity 6", "liver.LiverActivity 7",
            "lung.LungActivity", "thyroid.ThyroidActivity"};

    /** The value fields of an add screen: the form's fields after its date. */
    private static List<EditText> valueFields(Activity add) {
        // Only direct EditText children of layValues are collected, in layout order, and the date
        // field is skipped. Fields nested inside child layouts are not counted.
        LinearLayout form = add.findViewById(R.id.layValues);
        List<EditText> fields = new ArrayList<>();
        for (int i = 0; i < form.getChildCount(); i++) {
            if (form.getChildAt(i) instanceof EditText && form.getChildAt(i).getId() != R.id.edtDate) fields.add((EditText) form.getChildAt(i));
        }
        return fields;
    }

    private JsonObject lastReading(String patientId) {
        // This expects the patient to have at least one reading and returns the one appended last.
        JsonArray readings = mServer.table("readings").getAsJsonArray(patientId);
        return readings.get(readings.size() - 1).getAsJsonObject();
    }

    private void save(final Activity add) throws Exception {
        // The test treats the screen reaching isFinishing as the sign that the save completed.
        add.findViewById(R.id.btnSave).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
    }

    @Test
    public void eachAddScreenSavesItsValuesForTheTracker() throws Exception {
        signInPatient("7");
        JsonArray types = mServer.state().getAsJsonArray("trackerTypes");
        int group = 0, child = 0;
        for (int t = 0; t < types.size(); t++) {
            JsonObject type = types.get(t).getAsJsonObject();
            // A new group starts each time TypeId differs from the previous type's, and the child
            // index resets. This mirrors the tab's grouping, so group and child match the extras
            // the tab would pass.
            if (t > 0 && !type.get("TypeId").equals(types.get(t - 1).getAsJsonObject().get("TypeId"))) {
                group++;
                child = 0;
            }
            Activity vital = openTracker(group, child++, type.get("TrackerTypeId").getAsString());
            vital.findViewById(R.id.relBtn).performClick();
            Activity add = openNext(vital);
            // A space is appended before splitting, so an entry without a TypeId still splits
            // cleanly, because split drops trailing empty strings. For example, "lung.LungActivity
            // " gives one element, and "bone.CAndPActivity 2 " gives the class and "2".
            String[] expected = (ADD_SCREENS[t] + " ").split(" ");
            assertEquals(HealthVitalActivity.class.getPackage().getName() + "." + expected[0], add.getClass().getName());
            List<EditText> fields = valueFields(add);
            assertFalse(fields.isEmpty());
            // a fitness form (height, weight, waist, sleep, exercise) asks for its own tracker's value
            if (expected[0].startsWith("fitness.")) assertEquals(type.get("TrackerName").getAsString(), fields.get(0).getHint().toString());
            // Field i of type t gets t*10+i, so type 3's fields hold "30", "31" and so on, and
            // values never repeat between types.
            for (int i = 0; i < fields.size(); i++) fields.get(i).setText(String.valueOf(t * 10 + i));
            save(add);
            JsonObject reading = lastReading("7");
            assertEquals(type.get("TrackerTypeId").getAsString(), reading.get("TrackerTypeId").getAsString());
            // Entries with no TypeId require the saved reading to have no TypeId property at all.
            assertEquals(expected.length > 1 ? expected[1] : null, reading.has("TypeId") ? reading.get("TypeId").getAsString() : null);
            for (int i = 0; i < 8; i++) {
                // Values past the form's field count must be stored as JSON null.
                assertEquals(i < fields.size() ? String.valueOf(t * 10 + i) : null, reading.get("Value" + (i + 1)).isJsonNull() ? null : reading.get("Value" + (i + 1)).getAsString());
            }
        }
        // Exactly one reading per tracker type must end up stored for patient 7.
        assertEquals(types.size(), mServer.table("readings").getAsJsonArray("7").size());
    }

    @Test
    public void addReadingChecksItsFieldsAndTheHistoryShowsItOnReturn() throws Exception {
        signInPatient("7");
        Activity vital = openTracker(0, 1, "2");
        rowsAfter(vital, null);
        vital.findViewById(R.id.relBtn).performClick();
        Activity add = openNext(vital);
        List<EditText> fields = valueFields(add);
        // The blood-sugar form has three value fields, with the fasting hint first and a mg/dL
        // unit label.
        assertEquals(3, fields.size());
        assertEquals(add.getString(R.string.vital_Fasting), fields.get(0).getHint().toString());
        assertEquals(add.getString(R.string.mg_dL), text(add, R.id.txtUnit));
        fields.get(0).setText("95");
        fields.get(1).setText("140");
        add.findViewById(R.id.btnSave).performClick();
        // Leaving the third field empty blocks the save with a toast, and no readings array is
        // created for patient 7.
        assertEquals(add.getString(R.string.health_enter_values), ShadowToast.getTextOfLatestToast());
        assertFalse(mServer.table("readings").has("7"));

        fields.get(2).setText("110");
        pick(add, R.id.edtDate, 2);
        save(add);
        // The picked date is stored at midnight, with the time of day dropped.
        assertEquals(date(2, "yyyy-MM-dd") + "T00:00:00", lastReading("7").get("TrackerDate").getAsString());
        assertEquals(Arrays.asList(date(2, "dd/MM/yyyy") + ",95 " + add.getString(R.string.mg_dL)), reload(vital));
        ((Spinner) vital.findViewById(R.id.spibptype)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(date(2, "dd/MM/yyyy") + ",110 " + add.getString(R.string.mg_dL)), reload(vital));
    }

    @Test
    public void providerSeesThePatientsHealthTab() throws Exception {
        signInProvider("101");
        saveTrackers();
        // the patient list leaves the chosen patient as the sign-up user
        PrefernceManager.saveSignUpUserId(context(), "7");
        addReading("7", "10", 1, "64");
        Activity doctor = Robolectric.buildActivity(HealthDoctorActivity.class).setup().get();
        assertEquals(doctor.getString(R.string.PatientDetailsText), text(doctor, R.id.header_title));
        // Group 1 is the fitness group, and its second child is tracker 10, the one the reading
        // was added to.
        clickTracker(healthTab(doctor), 1, 1);
        Activity vital = openNext(doctor);
        // a fitness tracker's rows carry no vital-sign unit
        assertEquals(Arrays.asList(date(1, "dd/MM/yyyy") + ",64 "), rowsAfter(vital, null));
    }

    /**
     * Collects one child count per group, in group order, for comparison as a single list.
     */
    private static List<Integer> childCounts(ExpandableListAdapter adapter) {
        List<Integer> counts = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) counts.add(adapter.getChildrenCount(g));
        return counts;
    }
}
