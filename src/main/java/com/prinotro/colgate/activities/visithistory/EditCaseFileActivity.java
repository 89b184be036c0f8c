/*
 * Shows a prescription record read-only, using a serialized PrescriptionModel under "model" and a
 * "type" extra from the launching intent. The medicine name is shown disabled; the upload area,
 * label, save and cancel controls are hidden; each spinner gets a single entry holding the model's
 * value. For type "1" the image is loaded from a server path, and tapping it opens that path in a
 * web view screen. For any other type the image field is decoded from Base64 text.
 */
package com.prinotro.colgate.activities.visithistory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.common.CommenWebView;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.PrescriptionModel;

import java.util.ArrayList;

public class EditCaseFileActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {

    private RelativeLayout relUpload;
    Activity mActivity;
    private ImageView imgBanner;
    private Spinner spnBuisness, spnInstitutions;
    private EditText edtMedicineName;
    private ArrayList<String> businessTypes, institutions;
    private Button btnSave;
    Button btnCancel;
    private ProgressBar progress;
    private TextView txtLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitvity_medicationfile);
        mActivity = this;

        initialiseUI();
        setActionBar();
    }

    private void initialiseUI() {
        relUpload = findViewById(R.id.relUpload);
        imgBanner = findViewById(R.id.imgBanner);
        spnBuisness = findViewById(R.id.spnBuisness);
        spnInstitutions = findViewById(R.id.spnInstitutions);
        edtMedicineName = findViewById(R.id.edtMedicineName);
        progress = findViewById(R.id.progress);
        btnSave = findViewById(R.id.btnSave);
        txtLabel = findViewById(R.id.txtLabel);
        btnCancel = findViewById(R.id.btnCancel);
        // The listener is set here, but getIntentData later hides the cancel button, so it has no
        // visible effect.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtLabel.setVisibility(View.GONE);
        relUpload.setVisibility(View.GONE);
        getIntentData();
    }

    private void getIntentData() {
        businessTypes = new ArrayList<>();
        institutions = new ArrayList<>();
        // The launching screen must supply both the "type" and the "model" extras; they are read
        // without null checks.
        String type = getIntent().getStringExtra("type");
        Bundle bundle = getIntent().getExtras();
        PrescriptionModel caseFileModel = (PrescriptionModel) bundle.getSerializable("model");
        edtMedicineName.setText(caseFileModel.getMedicineName());
        edtMedicineName.setEnabled(false);
        // Type "1" holds a server image path, any other type a Base64 image
        if (type.equals("1")) {
            // The model's image value is appended to a fixed base address to form the full image
            // location.
            String Path = "https://api.clinic.example/" + caseFileModel.getImage();
            Utils.setImagestore(mActivity, Path, imgBanner, progress);
            imgBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same image location in the web view screen, titled with the
                    // medicine name.
                    Intent intent = new Intent(mActivity, CommenWebView.class);
                    intent.putExtra("mTitle", caseFileModel.getMedicineName());
                    intent.putExtra("url", "https://api.clinic.example/" + caseFileModel.getImage());
                    mActivity.startActivity(intent);
                }
            });
        } else {
            Bitmap bitmap = convertImage(caseFileModel.getImage());
            imgBanner.setImageBitmap(bitmap);
        }

        btnSave.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);

        // The replace removes every occurrence of the text "null", so a missing value shows blank.
        // A value such as "nullCare" would also become "Care".
        businessTypes.add(caseFileModel.getBusinessType().replace("null", ""));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.spinner_layout, businessTypes);
        spnBuisness.setAdapter(adapter);

        // Same single-entry pattern as the business spinner, for the hospital name.
        institutions.add(caseFileModel.getHospitalName().replace("null", ""));
        ArrayAdapter<String> institutionsAdapter = new ArrayAdapter<>(mActivity, R.layout.spinner_layout, institutions);
        spnInstitutions.setAdapter(institutionsAdapter);
    }

    /**
     * Decodes Base64 with default flags into bytes, then into a bitmap. If the bytes are not an
     * image, decodeByteArray returns null and the image view is cleared.
     */
    public Bitmap convertImage(String image) {
        byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    public void setActionBar() {
    }

}
