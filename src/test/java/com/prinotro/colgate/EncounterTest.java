/*
 * Robolectric tests of the encounter screens. NewVisitHistory finds or creates an encounter for a
 * finished call and starts EditVisitHistory on it. The editor adds investigation and procedure
 * categories, fills text fields, sets a follow-up date, takes dictation and camera photos, and
 * signs through a WebView dialog. VisitHistory lists prescriptions and comments. created() is the
 * usual entry point: it seeds call "ot-1", opens NewVisitHistory as provider 101 and returns the
 * editor intent, which tests pass to edit(). Saves land in the server's visits row "1", read back
 * through visit().
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.common.CommenWebView;
import com.prinotro.colgate.activities.visithistory.EditCaseFileActivity;
import com.prinotro.colgate.activities.visithistory.EditVisitHistory;
import com.prinotro.colgate.activities.visithistory.NewVisitHistory;
import com.prinotro.colgate.activities.visithistory.PrescriptionDetailView;
import com.prinotro.colgate.activities.visithistory.VisitHistory;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.models.VisitHistoryModel;
import com.prinotro.colgate.provider.local_db.MedienProviderDB;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 2000dp-tall screen, so the long forms and lists fit on screen.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class EncounterTest extends AppTestBase {

    /** A finished call of patient 501 with provider 101, as the call screens leave it in callHistory. */
    private void addCall(String table, String openTokId, String appointmentId) {
        // The row key is the two ids joined: ("ot-1", "") gives "ot-1" and ("", "ap-7") gives
        // "ap-7".
        mServer.table(table).add(openTokId + appointmentId, JsonParser.parseString("{OpenTokInstantId:'" + openTokId
                + "',AppointmentId:'" + appointmentId + "',PatientRecordId:'501',DoctorId:'101',PatientName:'Ann Lee'}"));
    }

    /**
     * Signs in as provider 101 first. In these tests, type "2" pairs with a call id and type "1"
     * with an appointment id.
     */
    private Activity newEncounter(String type, String id) {
        signInProvider("101");
        Intent intent = new Intent(context(), NewVisitHistory.class).putExtra("type", type).putExtra("opentokid", id)
                .putExtra("patientname", "Ann Lee");
        return Robolectric.buildActivity(NewVisitHistory.class, intent).setup().get();
    }

    /** NewVisitHistory's EditVisitHistory intent for call "ot-1". */
    private Intent created() throws Exception {
        // Waits until the screen has started something and returns that intent; calling this again
        // reuses encounter "1" for the same call.
        addCall("callHistory", "ot-1", "");
        Activity screen = newEncounter("2", "ot-1");
        waitFor(started(screen));
        return shadowOf(screen).getNextStartedActivity();
    }

    private JsonObject visit() {
        return mServer.table("visits").getAsJsonObject("1");
    }

    /**
     * Works with both a ListView and a RecyclerView; the RecyclerView case is false while no
     * adapter is set.
     */
    private Callable<Boolean> counted(final Activity a, final int listId, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                View list = a.findViewById(listId);
                if (list instanceof ListView) return ((ListView) list).getCount() == count;
                RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
                return adapter != null && adapter.getItemCount() == count;
            }
        };
    }

    /** Searches a category in AddInvestigations / AddProcedurecode, picks one and saves it with a text. */
    private void addCategory(Activity edit, int button, String search, final String pick, String text) throws Exception {
        // The first save on the add screen runs the search; the test waits for its two
        // suggestions, then sets the wanted text and fires the item listener for position 0. The
        // listener is called directly with null views, so the suggestion list never has to be
        // shown.
        edit.findViewById(button).performClick();
        final Activity add = openNext(edit);
        final android.widget.AutoCompleteTextView txtSearch = add.findViewById(R.id.txtSearch);
        txtSearch.setText(search);
        add.findViewById(R.id.btnSave).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return txtSearch.getAdapter() != null && txtSearch.getAdapter().getCount() == 2;
            }
        });
        txtSearch.setText(pick);
        txtSearch.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ((EditText) add.findViewById(R.id.edtInvers)).setText(text);
        add.findViewById(R.id.btnSave).performClick();
        // The second save, with a category chosen, stores it and closes the add screen.
        assertTrue(add.isFinishing());
    }

    /** The EditText on screen whose label (hint) is label, or null. */
    private static EditText field(View view, String label) {
        // Depth-first search of the view tree by hint; hidden fields never match, so a field
        // behind a switch is found only once the switch is on.
        if (view instanceof EditText && view.isShown() && label.equals(String.valueOf(((EditText) view).getHint()))) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    private ActivityController<?> edit(Intent intent) {
        return Robolectric.buildActivity(EditVisitHistory.class, intent).setup();
    }

    @Test
    public void finishedCallCreatesEncounterOpenForEditing() throws Exception {
        Intent intent = created();
        assertEquals(EditVisitHistory.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("Encounter_no"));
        assertEquals("Ann Lee", ((VisitHistoryModel) intent.getSerializableExtra("model")).getName());
        assertEquals("501", visit().get("PatientRecordId").getAsString());
        assertEquals("0", visit().get("Status").getAsString());
        assertEquals("Meredith Grey", visit().get("DoctorName").getAsString());
        // the same call again opens its encounter; an appointment's call gets its own; an unknown call none
        Activity again = newEncounter("2", "ot-1");
        waitFor(started(again));
        // The same call again opens encounter 1 and does not create another.
        assertEquals("1", shadowOf(again).getNextStartedActivity().getStringExtra("Encounter_no"));
        addCall("instantCalls", "", "ap-7");
        Activity appointment = newEncounter("1", "ap-7");
        waitFor(started(appointment));
        // The appointment call gets encounter 2, which carries its appointment id.
        assertEquals("2", shadowOf(appointment).getNextStartedActivity().getStringExtra("Encounter_no"));
        assertEquals("ap-7", mServer.table("visits").getAsJsonObject("2").get("AppointmentId").getAsString());
        final Activity unknown = newEncounter("2", "ot-9");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return unknown.isFinishing();
            }
        });
        // For an unknown call the screen shows the toast and finishes, starts nothing and adds no
        // row, so the server still holds 2 visits.
        assertEquals("No call found for this encounter", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertEquals(2, mServer.table("visits").size());
    }

    @Test
    public void editAddsCategoriesAndUpdates() throws Exception {
        Intent intent = created();
        PrefernceManager.saveaData(context(), "provider_patientGender", "Female");
        PrefernceManager.saveaData(context(), "provider_patient_id", "501");
        // A birth date 30 years and 10 days ago is shown as "(30)"; gender and record id are also
        // read from these preferences.
        PrefernceManager.saveaData(context(), "provider_patientDob", LocalDate.now().minusYears(30).minusDays(10).toString());
        ActivityController<?> controller = edit(intent);
        Activity edit = (Activity) controller.get();
        assertEquals("Ann Lee", ((TextView) edit.findViewById(R.id.txtPatientNamevalue)).getText().toString());
        assertEquals("Meredith Grey", ((TextView) edit.findViewById(R.id.txtProviderNameVlaue)).getText().toString());
        assertEquals("(30)", ((TextView) edit.findViewById(R.id.txtPatientAgevalue)).getText().toString());
        assertEquals("[ 501 ]", ((TextView) edit.findViewById(R.id.txtRecordIDValue)).getText().toString());
        assertEquals(R.drawable.gender_icon_female, shadowOf(((ImageView) edit.findViewById(R.id.gender_icon)).getDrawable()).getCreatedFromResId());
        addCategory(edit, R.id.btninverstigation, "blood", "Blood Glucose", "fasting");
        addCategory(edit, R.id.btnprocedurecode, "office visit", "Office Visit, New Patient", "");
        // Pausing and resuming reloads both category lists, each now holding one row.
        controller.pause().resume();
        assertTrue(counted(edit, R.id.list_inverstigatios, 1).call());
        assertTrue(counted(edit, R.id.list_procedurecode, 1).call());
        ((Switch) edit.findViewById(R.id.on_off_switch)).setChecked(true);
        // Each row is the field's hint, the text typed into it and the server key where the save
        // puts that text.
        String[][] typed = {{"Recommendations", "Rest", "Recommendations"}, {"Findings", "Sore throat", "PatientFindings"},
                {"Diagnosis", "Flu", "Diagnosis"}, {"Description", "Mild", "Description"},
                {"Presenting symptoms and clinical findings", "Fever", "PresentingSymptomsandClinicalFinding"}};
        for (String[] field : typed) field(edit.getWindow().getDecorView(), field[0]).setText(field[1]);
        edit.findViewById(R.id.edtDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 11 is saved as month 12 in FollowupDate.
        picker.updateDate(2026, 11, 24);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return visit().getAsJsonArray("PatientVisitTreatment").size() == 1;
            }
        });
        JsonObject investigation = visit().getAsJsonArray("PatientVisitInvestigations").get(0).getAsJsonObject();
        assertEquals("Blood Glucose", investigation.get("Category").getAsString());
        assertEquals("fasting", investigation.get("Investigations").getAsString());
        assertEquals("2", visit().getAsJsonArray("PatientVisitTreatment").get(0).getAsJsonObject().get("TreatmentCategoryId").getAsString());
        for (String[] field : typed) assertEquals(field[1], visit().get(field[2]).getAsString());
        assertEquals("2026-12-24T00:00:00", visit().get("FollowupDate").getAsString());
        // Once the encounter has saved categories, the sign button becomes clickable.
        assertTrue(edit.findViewById(R.id.btnPrint).isClickable());
        // a signed encounter is not changed: the server's message is shown
        visit().addProperty("Status", "1");
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Encounter already signed".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Saves and waits for the answer: the save button is shown again. */
    private void save(final Activity edit) throws Exception {
        // The save button is hidden while the request runs, so its return to VISIBLE marks the end
        // of the save.
        edit.findViewById(R.id.btnSave).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.findViewById(R.id.btnSave).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void everyUpdateSendsTheEncountersCategories() throws Exception {
        final ArrayList<JsonArray> sent = new ArrayList<JsonArray>();
        // Records both category arrays sent by every update that reaches the server.
        mServer.route("Patient/UpdateVisitHistory", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                sent.add(JsonParser.parseString(p.get("PatientVisitInvestigations")).getAsJsonArray());
                sent.add(JsonParser.parseString(p.get("PatientVisitTreatment")).getAsJsonArray());
                return JsonParser.parseString("{Message:'Success'}");
            }
        });
        Intent intent = created();
        visit().add("PatientVisitInvestigations", JsonParser.parseString("[{InvestigationCategoryId:'1',Category:'Complete Blood Count',Investigations:'fasting'}]"));
        visit().add("PatientVisitTreatment", JsonParser.parseString("[{TreatmentCategoryId:'3',Category:'Telehealth Consultation'}]"));
        intent.putExtra("model", VisitHistory.getVisitModel(new JSONObject(visit().toString())));
        Activity edit = (Activity) edit(intent).get();
        save(edit);
        // a second update after a saved one, and a retry after one that never reached the server
        ((EditText) edit.findViewById(R.id.edtFinding)).setText("Sore throat");
        save(edit);
        // Port 1 on localhost refuses the connection, so this save never reaches the server; the
        // next line restores the real base URL.
        System.setProperty("colgate.backend", "http://127.0.0.1:1");
        save(edit);
        System.setProperty("colgate.backend", mServer.getBaseUrl());
        save(edit);
        // Four saves, of which three reach the server, at two arrays each make 6. Each array still
        // holds its one category, and entry 4, the retried save's investigations, keeps the text.
        assertEquals(6, sent.size());
        for (JsonArray categories : sent) assertEquals(1, categories.size());
        assertEquals("fasting", sent.get(4).get(0).getAsJsonObject().get("Investigations").getAsString());
    }

    /** Opens the add screen behind the button, searches the full name of a category and saves the one result. */
    private void saveFullName(Activity edit, int button, String name) throws Exception {
        edit.findViewById(button).performClick();
        Activity add = openNext(edit);
        final AutoCompleteTextView search = add.findViewById(R.id.txtSearch);
        search.setText(name);
        Button save = add.findViewById(R.id.btnSave);
        save.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return search.getAdapter() != null;
            }
        });
        assertEquals(add.getString(R.string.saveBtn), save.getText().toString());
        save.performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void categoryNamedInFullIsSearchedAsTypedAndSaved() throws Exception {
        final String[] asked = new String[1];
        mServer.route("Patient/TreatmentCategory", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                // Records the search term the screen sends, so the test can check that a name
                // containing "&" arrives exactly as typed.
                asked[0] = p.get("item");
                return JsonParser.parseString("[{TreatmentCategoryId:5,Category:'Crown & Bridge',TreatmentCode:'D6750'}]");
            }
        });
        Activity edit = (Activity) edit(created()).get();
        saveFullName(edit, R.id.btnprocedurecode, "Crown & Bridge");
        assertEquals("Crown & Bridge", asked[0]);
        saveFullName(edit, R.id.btninverstigation, "Lipid Panel");
        MedienProviderDB db = new MedienProviderDB(context());
        db.open();
        // The local draft keeps the category ids of the saved rows: 5 from this handler, and 3
        // from the server's answer for the investigation.
        assertEquals("5", db.getProcedurecode().get(0).getMcategoryid());
        assertEquals("3", db.getInvestigations().get(0).getMcategoryid());
    }

    @Test
    public void signOpensSigningPageAndClosesOnSuccess() throws Exception {
        Intent intent = created();
        // without an investigation and a procedure code there is nothing to sign
        assertFalse(((Activity) edit(intent).get()).findViewById(R.id.btnPrint).isClickable());
        visit().add("PatientVisitInvestigations", JsonParser.parseString("[{InvestigationCategoryId:'1',Category:'Complete Blood Count',Investigations:'fasting'}]"));
        visit().add("PatientVisitTreatment", JsonParser.parseString("[{TreatmentCategoryId:'3',Category:'Telehealth Consultation'}]"));
        intent.putExtra("model", VisitHistory.getVisitModel(new JSONObject(visit().toString())));
        ActivityController<?> controller = edit(intent);
        final Activity edit = (Activity) controller.get();
        assertTrue(edit.findViewById(R.id.btnPrint).isClickable());
        MedienProviderDB draft = new MedienProviderDB(context());
        draft.open();
        // Opening the editor copies the model's categories into the local draft database.
        assertEquals("fasting", draft.getInvestigations().get(0).getMinvestigations());
        edit.findViewById(R.id.btnPrint).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((AppCompatActivity) edit).getSupportFragmentManager().findFragmentByTag("dialog") != null;
            }
        });
        // Opening the signing page also marks the encounter signed on the server.
        assertEquals("1", visit().get("Status").getAsString());
        DialogFragment sign = (DialogFragment) ((AppCompatActivity) edit).getSupportFragmentManager().findFragmentByTag("dialog");
        WebView page = sign.getView().findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("https://api.clinic-portal.example/WapPages/EncounterSignature?VisitHisId=1", url);
        // recreated (a rotation), the screen shows the same page and the page closes the new screen
        AppCompatActivity again = (AppCompatActivity) controller.recreate().get();
        page = ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.webView);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // A finished page load whose URL carries result=Success closes the recreated screen.
        shadowOf(page).getWebViewClient().onPageFinished(page, url + "&result=Success");
        assertTrue(again.isFinishing());
        // signing again: the server's answer in the alert
        ((Activity) edit(intent).get()).findViewById(R.id.btnPrint).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
                return text != null && text.getText().toString().equals("Encounter already signed");
            }
        });
    }

    private void speak(Activity a, Intent request, String words) {
        // Returns the spoken words as the recogniser's result list for this request.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(words)));
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void dictationAppendsToItsField() throws Exception {
        Activity edit = (Activity) edit(created()).get();
        ((EditText) edit.findViewById(R.id.Recommendations)).setText("Flu");
        // imgFinding appends to the field with id Recommendations, separated by a space.
        edit.findViewById(R.id.imgFinding).performClick();
        Intent request = shadowOf(edit).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
        speak(edit, request, "with cough");
        assertEquals("Flu with cough", ((EditText) edit.findViewById(R.id.Recommendations)).getText().toString());
        edit.findViewById(R.id.imgDescription).performClick();
        speak(edit, shadowOf(edit).getNextStartedActivity(), "rest");
        // Dictation into an empty field still adds the leading space.
        assertEquals(" rest", ((EditText) edit.findViewById(R.id.Description)).getText().toString());
    }

    @Test
    public void cameraPhotoIsAttached() throws Exception {
        Activity edit = (Activity) edit(created()).get();
        // Tapping the label shows the upload panel with the camera button.
        edit.findViewById(R.id.txtUploadLabel).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.relUpload).getVisibility());
        edit.findViewById(R.id.imgCamera).performClick();
        Intent request = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The camera returns its thumbnail in the "data" extra, and the screen shows that same
        // bitmap.
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(photo, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.imgImage)).getDrawable()).getBitmap());
    }

    /** VisitHistory on encounter 1, with two prescriptions and a colleague's comment on the server. */
    private Activity view() throws Exception {
        created();
        // Two prescriptions: a retail medicine, and a case file whose image path is relative.
        visit().add("Medication", JsonParser.parseString("[{MedicineName:'Amoxicillin',BusinessType:'Retail',HospitalName:'City Clinic',"
                + "Type:'false'},{MedicineName:'X-ray report',Image:'files/xray.png',BusinessType:'null',HospitalName:'',Type:'casefile'}]"));
        // A comment by user 102, who is not the signed-in provider, so the screen must not offer
        // to delete it.
        visit().add("Comments", JsonParser.parseString("[{MappingId:'1',Comment:'Seen too',UserID:'102',UserName:'Owen Shaw',"
                + "IsActive:'true',CreatedDate:'2026-12-01T10:00:00'}]"));
        visit().addProperty("Diagnosis", "Flu");
        Intent intent = new Intent(context(), VisitHistory.class).putExtra("Encounter_no", "1")
                .putExtra("model", VisitHistory.getVisitModel(new JSONObject(visit().toString())));
        Activity view = Robolectric.buildActivity(VisitHistory.class, intent).setup().get();
        // Ready once both prescription rows are listed.
        waitFor(counted(view, R.id.list_ePrecsription, 2));
        return view;
    }

    private View commentRow(Activity view, int position) {
        RecyclerView list = view.findViewById(R.id.list_comments);
        // The RecyclerView creates rows only when it is measured and laid out: 720 px wide and
        // unbounded in height, so every row exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    private JsonObject comment(int index) {
        return visit().getAsJsonArray("Comments").get(index).getAsJsonObject();
    }

    @Test
    public void viewShowsRecordAndOwnCommentsAreEdited() throws Exception {
        final Activity view = view();
        assertEquals("Ann Lee", ((TextView) view.findViewById(R.id.txtPatientNamevalue)).getText().toString());
        assertEquals("Flu", ((TextView) view.findViewById(R.id.txtVisitDiagnosis)).getText().toString());
        assertTrue(counted(view, R.id.list_comments, 1).call());
        // Another user's comment hides the delete control on its row.
        assertEquals(View.GONE, commentRow(view, 0).findViewById(R.id.delesubCarriere).getVisibility());
        ((EditText) view.findViewById(R.id.edtComment)).setText("Review labs");
        view.findViewById(R.id.btnComment).performClick();
        waitFor(counted(view, R.id.list_comments, 2));
        // A new comment is saved under the signed-in provider's name.
        assertEquals("Meredith Grey", comment(1).get("UserName").getAsString());
        commentRow(view, 1).findViewById(R.id.edit_comment).performClick();
        EditText box = view.findViewById(R.id.edtComment);
        assertEquals("Review labs", box.getText().toString());
        box.setText("Review labs on Monday");
        view.findViewById(R.id.btnComment).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comment(1).get("Comment").getAsString().equals("Review labs on Monday");
            }
        });
        // Editing changes the comment in place; the server still holds two comments.
        assertEquals(2, visit().getAsJsonArray("Comments").size());
        commentRow(view, 1).findViewById(R.id.delete_comment).performClick();
        waitFor(counted(view, R.id.list_comments, 1));
        // Deleting removes the comment from the list but only marks it inactive on the server.
        assertEquals("false", comment(1).get("IsActive").getAsString());
    }

    @Test
    public void prescriptionOpensDetailAndCaseFileItsImage() throws Exception {
        Activity view = view();
        ListView list = view.findViewById(R.id.list_ePrecsription);
        // Row 0 is the retail medicine and opens its detail screen.
        list.performItemClick(null, 0, 0);
        Activity detail = openNext(view);
        assertEquals(PrescriptionDetailView.class, detail.getClass());
        assertEquals("Amoxicillin", ((TextView) detail.findViewById(R.id.txtMedicineName)).getText().toString());
        assertEquals("City Clinic", ((TextView) detail.findViewById(R.id.txtHospitalName)).getText().toString());
        // Row 1 has Type "casefile", so it opens the case-file screen.
        list.performItemClick(null, 1, 1);
        Activity caseFile = openNext(view);
        assertEquals(EditCaseFileActivity.class, caseFile.getClass());
        caseFile.findViewById(R.id.imgBanner).performClick();
        Intent image = shadowOf(caseFile).getNextStartedActivity();
        assertEquals(CommenWebView.class.getName(), image.getComponent().getClassName());
        // The image opens in the web view at the relative path joined to the image base URL,
        // titled with the medicine name.
        assertEquals("https://api.clinic.example/files/xray.png", image.getStringExtra("url"));
        assertEquals("X-ray report", image.getStringExtra("mTitle"));
    }
}
