/*
 * Fills the screen twice: first at once from the model passed in, then again from the record
 * fetched by id. The fetched record also brings the prescriptions and comments. Each comment write
 * posts one comment and receives a record back, which redraws everything through setRecord. The
 * open screen, the comment box and the comment being edited are kept in static fields, so the
 * static UpdateData and Delete_comment_Data act on the most recently created screen. In onCreate,
 * the views are found before either fill, and the id is read before the fetch.
 */
package com.prinotro.colgate.activities.visithistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.visithistory.models.CommentModel;
import com.prinotro.colgate.adapters.InvestigationsAdapter;
import com.prinotro.colgate.adapters.PrescriptionAdapter;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.InvestigationsModel;
import com.prinotro.colgate.models.PrescriptionModel;
import com.prinotro.colgate.models.TreatmentModel;
import com.prinotro.colgate.models.VisitHistoryModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shows one encounter read-only ("Encounter_no", "model"): its fields, investigations and procedure
 * codes, then the record's prescriptions and comments from the server. The provider adds comments,
 * and edits or deletes his own through CommenListAdapter's calls to the static methods.
 */
public class VisitHistory extends AppCompatActivity implements APIConstants, JsonTagConstants {
    /** Static, because CommenListAdapter reaches the open screen only through the static methods. */
    private static VisitHistory mActivity;
    /**
     * Static so UpdateData can write into it. It points to the box of the most recently created
     * screen.
     */
    private static EditText edtComment;
    /**
     * The comment picked for editing, or null for a new one. It is cleared in onCreate and after
     * each successful save.
     */
    private static CommentModel mEditComment;
    /**
     * Encounter id from the extras, sent with the fetch and with every comment save.
     */
    String PatientVisitHistoryId;
    private TextView txtPName, txtDName, txtPurpose, txtFinding, txtDiagnosis, txtDescription;
    private RecyclerView lvInvestigations, lvProcedurecode, lvComments;
    private ListView lvPrescription;
    /**
     * Null until the first record arrives. The item click reads it by position, in the same order
     * the adapter shows.
     */
    private ArrayList<PrescriptionModel> prescriptionModelArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_history);
        // Must come before inti and the fills, which use mActivity as their context.
        mActivity = this;
        mEditComment = null;
        PatientVisitHistoryId = getIntent().getStringExtra("Encounter_no");
        // Views must be bound before setValuesFromModel writes to them.
        inti();
        // Needs a serialized VisitHistoryModel under "model"; a missing one makes the first fill
        // throw.
        setValuesFromModel((VisitHistoryModel) getIntent().getExtras().getSerializable("model"));
        setActionBar();
        // When the fetched record arrives, it overwrites the first fill.
        getVisitHistoryApi();
    }

    public void inti() {
        txtPName = findViewById(R.id.txtPatientNamevalue);
        txtDName = findViewById(R.id.txtProviderNameVlaue);
        txtPurpose = findViewById(R.id.txtVisitPurpose);
        txtFinding = findViewById(R.id.txtVisitFinding);
        txtDiagnosis = findViewById(R.id.txtVisitDiagnosis);
        txtDescription = findViewById(R.id.txtVisitDescription);
        lvInvestigations = findViewById(R.id.list_inverstigatios);
        lvProcedurecode = findViewById(R.id.list_procedurecode);
        lvComments = findViewById(R.id.list_comments);
        lvPrescription = findViewById(R.id.list_ePrecsription);
        edtComment = findViewById(R.id.edtComment);
        // Each recycler view needs a layout manager before it shows any rows.
        lvInvestigations.setLayoutManager(new LinearLayoutManager(mActivity));
        lvProcedurecode.setLayoutManager(new LinearLayoutManager(mActivity));
        lvComments.setLayoutManager(new LinearLayoutManager(mActivity));

        Button btnComment = findViewById(R.id.btnComment);
        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment picked with edit is saved under its own MappingId; otherwise a new one is added.
                CommentModel comment = mEditComment == null ? new CommentModel() : mEditComment;
                comment.setComment(edtComment.getText().toString());
                // A save always marks the comment active. Delete_comment_Data sends "false"
                // through the same save.
                comment.setIsActive("true");
                saveCommentApi(comment);
            }
        });

        // Type "false" is a prescription; any other type a case file whose image path is on the server (type "1").
        lvPrescription.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrescriptionModel prescription = prescriptionModelArrayList.get(position);
                Intent intent = new Intent(mActivity, prescription.getType().equals("false") ? PrescriptionDetailView.class : EditCaseFileActivity.class);
                // Both target screens receive type "1".
                intent.putExtra("type", "1");
                intent.putExtra("model", prescription);
                startActivity(intent);
            }
        });
    }

    public void setValuesFromModel(VisitHistoryModel model) {
        txtPName.setText(model.getName());
        txtDName.setText(model.getDoctorName());
        txtPurpose.setText(model.getRecommendations());
        txtFinding.setText(model.getPatientFindings());
        txtDiagnosis.setText(model.getDiagnosis());
        txtDescription.setText(model.getDescription());
        // Investigations are shown as given. Procedures reuse the same adapter with only the
        // category name filled.
        lvInvestigations.setAdapter(new InvestigationsAdapter(mActivity, model.getInvestigationsModelArrayList()));
        ArrayList<InvestigationsModel> procedures = new ArrayList<>();
        // Each treatment becomes an investigation item holding just its category, so two
        // treatments give two rows with no other field set.
        for (TreatmentModel treatment : model.getTreatmentModels()) {
            InvestigationsModel item = new InvestigationsModel();
            item.setMcategoryName(treatment.getCategory());
            procedures.add(item);
        }
        lvProcedurecode.setAdapter(new InvestigationsAdapter(mActivity, procedures));
    }

    /** The whole record: its fields and lists, its prescriptions ("Medication") and its active comments. */
    public void setRecord(String response) {
        // Bad JSON or a missing "Medication" or "Comments" array stops the fill and shows the
        // general error. Anything already set before that point stays on screen.
        try {
            JSONObject record = new JSONObject(response);
            setValuesFromModel(getVisitModel(record));
            // A fresh list is built each time, so the item click always matches the adapter set
            // just below.
            prescriptionModelArrayList = new ArrayList<>();
            JSONArray medication = record.getJSONArray("Medication");
            for (int i = 0; i < medication.length(); i++) {
                JSONObject obj = medication.getJSONObject(i);
                PrescriptionModel prescription = new PrescriptionModel();
                prescription.setMedicineName(obj.optString("MedicineName"));
                prescription.setImage(obj.optString("Image"));
                prescription.setBusinessType(obj.optString("BusinessType"));
                prescription.setHospitalName(obj.optString("HospitalName"));
                prescription.setType(obj.optString("Type"));
                prescriptionModelArrayList.add(prescription);
            }
            lvPrescription.setAdapter(new PrescriptionAdapter(mActivity, prescriptionModelArrayList));
            ArrayList<CommentModel> comments = new ArrayList<>();
            JSONArray array = record.getJSONArray("Comments");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // Deleted comments come back with IsActive "false" and are skipped. Any other
                // value, even an empty one, is shown.
                if (obj.optString("IsActive").equals("false")) continue;
                CommentModel comment = new CommentModel();
                comment.setMappingId(obj.optString("MappingId"));
                comment.setComment(obj.optString("Comment"));
                comment.setIsActive(obj.optString("IsActive"));
                comment.setCreatedDate(obj.optString("CreatedDate"));
                comment.setPatientVisitHistoryId(obj.optString("PatientVisitHistoryId"));
                comment.setUserName(obj.optString("UserName"));
                comment.setUserID(obj.optString("UserID"));
                comments.add(comment);
            }
            // CommenListAdapter receives the screen, whose static methods serve its edit and
            // delete actions.
            lvComments.setAdapter(new CommenListAdapter(mActivity, comments));
        } catch (Exception e) {
            Utils.showtoast(mActivity, getResources().getString(R.string.CommonErrormsg));
        }
    }

    /** Builds the model of a record as the server answers it (AddVisitHistory, GetVisitHistory). */
    public static VisitHistoryModel getVisitModel(JSONObject record) {
        // optString turns missing fields into empty strings. optJSONArray returns null for a
        // missing list, so both the investigation and treatment arrays must be present.
        VisitHistoryModel model = new VisitHistoryModel();
        model.setPatientVisitHistoryId(record.optString("PatientVisitHistoryId"));
        model.setPatientRecordId(record.optString("PatientRecordId"));
        model.setStatus(record.optString("Status"));
        model.setDoctorName(record.optString("DoctorName"));
        model.setName(record.optString("Name"));
        model.setLicenceNumber(record.optString("LicenceNumber"));
        model.setPhoneNumber(record.optString("PhoneNumber"));
        model.setAddress(record.optString("Address"));
        model.setRecommendations(record.optString("Recommendations"));
        model.setPatientFindings(record.optString("PatientFindings"));
        model.setDiagnosis(record.optString("Diagnosis"));
        model.setDescription(record.optString("Description"));
        // Both lists start empty and are filled through their getters below.
        model.setInvestigationsModelArrayList(new ArrayList<InvestigationsModel>());
        model.setTreatmentModels(new ArrayList<TreatmentModel>());
        JSONArray investigations = record.optJSONArray("PatientVisitInvestigations");
        for (int i = 0; i < investigations.length(); i++) {
            JSONObject obj = investigations.optJSONObject(i);
            InvestigationsModel investigation = new InvestigationsModel();
            investigation.setMcategoryid(obj.optString("InvestigationCategoryId"));
            investigation.setMcategoryName(obj.optString("Category"));
            investigation.setMinvestigations(obj.optString("Investigations"));
            investigation.setMremark(obj.optString("Remarks"));
            investigation.setMdate(obj.optString("CreatedDate"));
            model.getInvestigationsModelArrayList().add(investigation);
        }
        JSONArray treatments = record.optJSONArray("PatientVisitTreatment");
        // Treatments keep only their id and category.
        for (int i = 0; i < treatments.length(); i++) {
            TreatmentModel treatment = new TreatmentModel();
            treatment.setTreatmentCategoryId(treatments.optJSONObject(i).optString("TreatmentCategoryId"));
            treatment.setCategory(treatments.optJSONObject(i).optString("Category"));
            model.getTreatmentModels().add(treatment);
        }
        return model;
    }

    public void getVisitHistoryApi() {
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Patient/GetVisitHistory?VisitHisId=" + PatientVisitHistoryId);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                // The raw body goes to setRecord, which reports its own parse errors.
                setRecord(response);
            }

            @Override
            public void responseFailure(String response) {
                Utils.showtoast(mActivity, getResources().getString(R.string.CommonErrormsg));
            }
        });
    }

    public void saveCommentApi(CommentModel comment) {
        // Keys and values pair by index. An edited or deleted comment keeps its own MappingId,
        // which is what makes the save apply to that comment rather than add one.
        String[] strKey = {"PatientVisitHistoryId", "MappingId", "Comment", "IsActive", "UserID"};
        // UserID is the stored doctor id.
        String[] strValue = {PatientVisitHistoryId, comment.getMappingId(), comment.getComment(), comment.getIsActive(),
                PrefernceManager.getSignUpDoctorId(mActivity)};
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Patient/SaveVisitComment");
        internetManager.getResponsePOST(mActivity, strKey, strValue, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                // The edit state and the box clear only on success, so a failed save keeps the
                // text for another try.
                mEditComment = null;
                edtComment.setText("");
                // The answer goes through setRecord, so it must carry the whole record with its
                // Medication and Comments arrays.
                setRecord(response);
            }

            @Override
            public void responseFailure(String response) {
                Utils.showtoast(mActivity, getResources().getString(R.string.CommonErrormsg));
            }
        });
    }

    /** Puts one's own comment back in the comment box; the next send saves it in place. */
    public static void UpdateData(String comment, CommentModel model) {
        // Only stores the model and its text. Nothing is sent until the comment button is pressed.
        mEditComment = model;
        edtComment.setText(comment);
    }

    /**
     * Marks the comment inactive and saves it at once through the latest screen, and the reloaded
     * record then leaves it out. A screen must have been created first, since mActivity is null
     * before then.
     */
    public static void Delete_comment_Data(CommentModel model) {
        model.setIsActive("false");
        mActivity.saveCommentApi(model);
    }

    public void setActionBar() {
        ImageView left = findViewById(R.id.imgleft);
        TextView headerTitle = findViewById(R.id.header_title);
        left.setImageResource(R.drawable.back);
        headerTitle.setText(getResources().getString(R.string.EncounterTitle));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow acts like the system back.
                onBackPressed();
            }
        });
    }
}
