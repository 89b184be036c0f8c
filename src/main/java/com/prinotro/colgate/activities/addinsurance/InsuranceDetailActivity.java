/*
 * Shows one insurance record that arrives as a Serializable "model" in the intent extras. onCreate
 * reads the app colour, builds the header bar and then fills the views from the model. The card
 * image is loaded from its URL, and tapping it opens that URL in CommenWebView. For the patient
 * role, the edit icon forwards the same extras to UpdateInsuranceActivity and closes this screen.
 */
package com.prinotro.colgate.activities.addinsurance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.common.CommenWebView;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.insuranceListmodel;

public class InsuranceDetailActivity extends AppCompatActivity {
    Activity mActivity;
    TextView providername;
    TextView policynumber;
    TextView groupnumber;
    CheckBox primarycheck;
    CheckBox primarycard;
    LinearLayout layprime;
    TextView insuredname;
    TextView insurancephn;
    TextView insuredbob;
    TextView insuerdeffective;
    TextView insueredend;
    TextView employername;
    TextView relation;
    ImageView cardImage;
    insuranceListmodel model;
    /**
     * Parsed from the saved app colour string, then used to tint the edit icon, so it must be set
     * before setActionBar runs.
     */
    int AppMainColor;
    /**
     * Kept as a field so the edit button can pass the original extras, including "model", on to
     * the update screen unchanged.
     */
    Bundle bundle;
    ProgressBar pgrid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_insurance_detail);
        mActivity = this;
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(this));
        // Header setup comes after the colour is read, because setActionBar uses AppMainColor for
        // the edit icon's colour filter.
        setActionBar();
        initdata();
    }

    private void initdata() {
         bundle = getIntent().getExtras();
         this.model = (insuranceListmodel)bundle.getSerializable("model");
        providername = findViewById(R.id.providername);
        policynumber = findViewById(R.id.policynumber);
         groupnumber = findViewById(R.id.groupnumber);
         primarycheck = findViewById(R.id.checkbox_primary);
         primarycard = findViewById(R.id.checkbox_primaryCard);
         layprime  = findViewById(R.id.layprime);
         insuredname = findViewById(R.id.insured_name);
         insurancephn = findViewById(R.id.insured_phone);
         insuredbob = findViewById(R.id.insured_dob);
         insuerdeffective = findViewById(R.id.insuerdeffectivedate);
         insueredend = findViewById(R.id.insured_enddate);
         employername = findViewById(R.id.employer_name);
         relation = findViewById(R.id.relation);
         cardImage = findViewById(R.id.insurance_card);
         pgrid = findViewById(R.id.pgrid);
        providername.setText(model.getInsuranceProviderName());
        policynumber.setText(model.getPolicyNumber());
        // Both dates are converted from the pattern yyyy-MM-dd'T'HH:mm:ss to dd/MM/yyyy inside one
        // try. If the effective date fails, the end date is not set either, and both views keep
        // their layout text.
        try {
            insuerdeffective.setText(Utils.dateFormatConversion(model.getEffectiveDate(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"));
            insueredend.setText(Utils.dateFormatConversion(model.getEndDate(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"));

        }catch (Exception e){

        }
        Log.e("cardImage",model.getCardImage());
        // The image is loaded into cardImage, and pgrid is passed along with it.
        Utils.setImageBIGFromUrl(mActivity,model.getCardImage(),cardImage,pgrid);
        cardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, CommenWebView.class);
                i.putExtra("mTitle", getResources().getString(R.string.tab_MedicalRecords));
                i.putExtra("url", model.getCardImage());
                mActivity.startActivity(i);
            }
        });
        // Flags are compared to the string "true" because the model stores them as strings taken
        // from the JSON response.
        if(model.getIsPrimary().equals("true")) {
            primarycard.setChecked(true);
        }
        // When the user is the primary holder, the insured-person section is hidden. Otherwise it
        // is shown and filled with the family member, date of birth, phone, employer and relation.
        if(model.getPrimaryHolder().equals("true")) {
            primarycheck.setChecked(true);
            layprime.setVisibility(View.GONE);
        }else {
            layprime.setVisibility(View.VISIBLE);
            primarycheck.setChecked(false);
            insuredname.setText(model.getFamilyMember());
            insuredbob.setText(Utils.dateFormatConversion(model.getInsuredDOB(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy"));
            insurancephn.setText(model.getInsurancePhone());
            employername.setText(model.getEmployerName());
            relation.setText(model.getRelation());
            // The group number is written only in this branch, and an empty value shows "No data"
            // instead of a blank.
            if(!model.getGroupNumber().equals("")) {
                groupnumber.setText(model.getGroupNumber());
            }else {
                groupnumber.setText("No data");
            }
        }

    }
    /**
     * Sets up back, edit and add icons in the shared header. The add icon is always hidden and the
     * edit icon shows only for the "patient" role.
     */
    public void setActionBar() {
        ImageView left;
        ImageView right, rightnext;
        TextView header;
        left = findViewById(R.id.imgleft);
        right = findViewById(R.id.imgright);
        rightnext = findViewById(R.id.imgrightnext);
        header = findViewById(R.id.header_title);
        left.setImageResource(R.drawable.back);
        right.setImageResource(R.drawable.edit_icon);
        rightnext.setImageResource(R.drawable.add);
        right.setColorFilter(AppMainColor);
        header.setText(getResources().getString(R.string.Insurancedetails));
        left.setVisibility(View.VISIBLE);
        if (PrefernceManager.get_user_roll(this).equals("patient")){
            right.setVisibility(View.VISIBLE);
        } else{
            right.setVisibility(View.GONE);
        }
        rightnext.setVisibility(View.GONE);

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mActivity, UpdateInsuranceActivity.class);
                //pass bundle data
                i.putExtras(bundle);
                mActivity.startActivity(i);
                // finish() removes this screen, so leaving the update screen does not come back to
                // this one.
                finish();
            }
        });

        rightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        left.setImageResource(R.drawable.back);

        // For Arabic, scaling by -1 on both axes mirrors the back arrow so it points the other way
        // for right-to-left layout.
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            left.setScaleX(-1);
            left.setScaleY(-1);
        } else {
            left.setScaleX(1);
            left.setScaleY(1);
        }
    }

}
