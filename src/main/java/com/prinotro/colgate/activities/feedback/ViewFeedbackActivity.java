/*
 * Shows one help-and-support entry read-only, from a FeedbackModel passed in the starting intent
 * under "model": title, creation date as day/month/year, message and reply; OK closes the screen.
 * initialiseUI must run before getIntentData, because getIntentData fills the views it finds.
 */
package com.prinotro.colgate.activities.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.FeedbackModel;

public class ViewFeedbackActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private TextView txtTitle, txtDate, edtDesc, edtDocResp, mTitleTextView, txtHeading;
    private Button btnOk;

    private Activity mActivity;
    private FeedbackModel model;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_feedback);
        mActivity = this;
        initialiseUI();
        getIntentData();
        setActionBar();
    }

    private void getIntentData() {
        // The starting intent must carry extras; a missing "model" skips filling the views and
        // leaves them empty.
        model = (FeedbackModel) getIntent().getExtras().getSerializable("model");
        if (model != null) {
            txtTitle.setText(model.getmTitle());
            // Converts the stored "yyyy-MM-dd'T'HH:mm:ss" timestamp to "dd/MM/yyyy" for display.
            txtDate.setText(Utils.dateFormatConversion(model.getmCreateTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy"));
            edtDesc.setText(model.getmMessage().trim());
            // A reply stored as the text "null", which is what optString yields for a JSON null,
            // is shown as blank.
            if (model.getmComment().equals("null"))
                edtDocResp.setText("");
            else
                edtDocResp.setText(model.getmComment());

        }

    }

    public void setActionBar() {
    }

    private void initialiseUI() {
        scrollView = findViewById(R.id.scrollView);
        txtTitle = findViewById(R.id.txtTitle);
        txtDate = findViewById(R.id.txtDate);
        edtDocResp = findViewById(R.id.etxtDocResp);
        edtDesc = findViewById(R.id.etxtDesc);
        btnOk = findViewById(R.id.btnOk);
        mTitleTextView = findViewById(R.id.custom_header_title_text);
        mTitleTextView.setText(getResources().getString(R.string.details_helpandsupport));

        // Touching the scroll area hides the keyboard; returning false lets scrolling go on as
        // usual.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }


}
