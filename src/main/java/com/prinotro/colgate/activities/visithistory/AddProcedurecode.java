/*
 * Lets the user find a treatment category by search text and then store it, together with two
 * free-text fields, the date the screen opened and the price label text, in the local database.
 * The save button has two roles, chosen by updateFlag. While the flag is false, a tap sends the
 * search text to a remote category lookup whose results fill the autocomplete list. Picking from
 * that list, or getting a single result equal to the searched text, sets the category ID, the name
 * and the flag, so the next tap inserts the row and closes the screen. Editing the text away from
 * the chosen name clears the flag again, and two microphone icons append speech results to the two
 * free-text fields.
 */
package com.prinotro.colgate.activities.visithistory;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.visithistory.models.CategoryModel;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.provider.local_db.MedienProviderDB;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddProcedurecode extends AppCompatActivity implements APIConstants, JsonTagConstants {
    private Activity mActivity;
    private MedienProviderDB db;
    private AutoCompleteTextView txtSearch;
    private ScrollView scrollView;
    /**
     * Rebuilt on every successful lookup. getModelCategory fills the name and ID lists together,
     * so index i names the same category in both.
     */
    private ArrayList<CategoryModel> categoryModelArrayList;
    private ArrayList<String> arrayCategoryName, arrayCategoryID;
    /**
     * The literal text "null" marks that no category has been chosen yet; the save branch checks
     * strCategoryID against it.
     */
    private String strCategoryID = "null", strCategoryName = "null";
    /**
     * Shown when a search starts and hidden on every success, parse error, failure and exception
     * path of getCategoryApi.
     */
    ProgressBar progressvisit;
    private EditText edtInverst, edtRemark;
    private Button btnSave, btnCancel;
    /**
     * Captured once in inti, so the stored date is the day the screen was opened, not the day of
     * the save.
     */
    private String date;
    private TextView txtPrice;
    /**
     * The two request codes tell onActivityResult which field receives the recognised text.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int REQ_CODE_SPEECH_INPUT_REMARK = 110;
    private ImageView imgInvers, imgtxtRemark;
    /**
     * True only while the search text still matches a category picked from the dropdown, or the
     * one result that equals the searched text. While it is false the button searches instead of
     * saving.
     */
    boolean updateFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_procedurecode);
        mActivity = this;
        inti();
        setActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
    }

    public void inti() {
        // The database stays open for the activity's whole life and is closed in onDestroy.
        db = new MedienProviderDB(mActivity);
        db.open();
        progressvisit = findViewById(R.id.progressvisit);
        edtInverst = findViewById(R.id.edtInvers);
        edtRemark = findViewById(R.id.edttxtRemark);
        btnCancel = findViewById(R.id.btnCancel);
        btnSave = findViewById(R.id.btnSave);
        txtSearch = findViewById(R.id.txtSearch);
        scrollView = findViewById(R.id.scrollView);
        txtPrice = findViewById(R.id.txtPrice);
        imgInvers = findViewById(R.id.imgInvers);
        imgtxtRemark = findViewById(R.id.imgtxtRemark);
        date = Utils.getCurrentDate();
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyBoard(mActivity);

            }
        });
        // Returning false leaves the touch unconsumed, so the scroll view still scrolls after the
        // keyboard is hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyBoard(mActivity);
                return false;
            }
        });

        imgInvers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInput();
            }
        });

        imgtxtRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptSpeechInputRemarks();
            }
        });

        setValues();
    }

    public void setValues() {

        txtSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Matches by the text now in the field rather than by the clicked position, and
                // the loop does not stop at the first hit. With duplicate names such as ["Crown",
                // "Bridge", "Crown"], the ID at index 2 is kept.
                for (int i = 0; i < arrayCategoryName.size(); i++) {

                    if (txtSearch.getText().toString().equals(arrayCategoryName.get(i))) {
                        strCategoryID = arrayCategoryID.get(i);
                        strCategoryName = arrayCategoryName.get(i);
                        Log.e("strCategoryName", strCategoryName);

                        txtSearch.dismissDropDown();

                        updateFlag = true;
                        btnSave.setText(mActivity.getResources().getString(R.string.saveBtn));

                    }
                }

            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Picking a suggestion replaces the text first, so this runs with the flag still
                // false, and the item click that follows sets it. Any later edit that no longer
                // matches the picked name (after trimming) clears the flag. Typing the same name
                // again does not set it back; only a new pick or an exact search does.
                if (updateFlag == true) {
                    // Both sides are trimmed, so "Crown " typed after picking "Crown" still counts
                    // as the chosen category.
                    if (strCategoryName.trim().equals(txtSearch.getText().toString().trim())) {
                        btnSave.setText(mActivity.getResources().getString(R.string.saveBtn));
                    } else {
                        btnSave.setText(mActivity.getResources().getString(R.string.SearchText));
                        updateFlag = false;
                    }
                } else {
                    btnSave.setText(mActivity.getResources().getString(R.string.SearchText));
                    updateFlag = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the chosen category, otherwise searches categories for the typed text
                if (updateFlag) {


                    if (txtSearch.getText().equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.ChooseLaboratory), Toast.LENGTH_LONG).show();

                    } else if (strCategoryID.equals("null")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.ChooseLaboratory), Toast.LENGTH_LONG).show();

                    } else {
                        // Only reached after a category has been set by a pick or an exact single
                        // result, so strCategoryID holds a real ID from the lookup.
                        Log.e("strCategoryName", strCategoryName + " ------- " + strCategoryID);

                        // Stores the name, ID, both text fields, the opening date, an empty string
                        // and the price label text, then closes the screen without a result.
                        db.insertProcedurecode(strCategoryName, strCategoryID, edtInverst.getText().toString(), edtRemark.getText().toString(), date, "", txtPrice.getText().toString());
                        finish();
                    }

                    Utils.hideKeyBoard(mActivity);
                } else {
                    Utils.hideKeyBoard(mActivity);
                    progressvisit.setVisibility(View.VISIBLE);
                    // Sends the raw search text; an empty field is sent as an empty query
                    // parameter.
                    getCategoryApi(txtSearch.getText().toString());
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Utils.hideKeyBoard(mActivity);
            }
        });
    }

    public void setActionBar() {

        ImageView imgLeft = findViewById(R.id.imgleft);
        ImageView imgRight = findViewById(R.id.imgright);
        ImageView imgRightNext = findViewById(R.id.imgrightnext);
        TextView txtTitle = findViewById(R.id.header_title);
        imgLeft.setImageResource(R.drawable.back);
        imgRight.setImageResource(R.drawable.add);
        imgRightNext.setImageResource(R.drawable.add);
        txtTitle.setText(getResources().getString(R.string.AddProcedureText));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);

        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgRightNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgLeft.setImageResource(R.drawable.back);
        // For the Arabic language setting the back arrow is mirrored on both axes; other languages
        // restore the normal scale, so a recreated screen gets the right direction.
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(-1);
        } else {
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    /**
     * Asks for free-form recognition in the device's default locale. If no app can handle the
     * request, a short toast is shown instead of an error.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same request as promptSpeechInput, but its result goes to the remark field through
     * REQ_CODE_SPEECH_INPUT_REMARK.
     */
    private void promptSpeechInputRemarks() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT_REMARK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void getCategoryApi(String strText) {
        try {
            // The text is URL-encoded as UTF-8 so spaces and symbols survive in the query
            // parameter. Any exception while building or starting the request lands in the outer
            // catch, which only hides the progress bar.
            InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Patient/TreatmentCategory?item=" + URLEncoder.encode(strText, "UTF-8"));
            internetManager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String result) {
                    System.out.println("Response:" + result);
                    try {

                        // New lists replace the old ones, so the adapter built below holds only
                        // the latest results.
                        categoryModelArrayList = new ArrayList<>();
                        arrayCategoryName = new ArrayList<>();
                        arrayCategoryID = new ArrayList<>();

                        // The response must be a JSON array of objects. A parse error jumps to the
                        // catch below, and the lists keep whatever entries were added before it.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            categoryModelArrayList.add(getModelCategory(jsonObject));
                        }

                        // Shows the category names only; the IDs stay in the parallel list and are
                        // matched by index.
                        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(mActivity, R.layout.simple_list_item_coustom, R.id.item, arrayCategoryName);
                        // A threshold of 1 lets suggestions appear after a single typed character.
                        txtSearch.setThreshold(1);
                        txtSearch.setAdapter(categoryAdapter);

                        progressvisit.setVisibility(View.GONE);

                        // With no results nothing opens. A single result that equals the typed
                        // text leaves the list closed and is taken as picked, so the button saves
                        // it.
                        if (arrayCategoryName.size() > 1) {
                            txtSearch.showDropDown();
                        } else if (arrayCategoryName.size() == 1) {

                            // The comparison is exact and case-sensitive. Searching "crown" with
                            // the single result "Crown" still opens the list, and the user must
                            // pick the entry.
                            if (!arrayCategoryName.get(0).equals(strText)) {
                                txtSearch.showDropDown();
                            } else {
                                strCategoryID = arrayCategoryID.get(0);
                                strCategoryName = arrayCategoryName.get(0);
                                updateFlag = true;
                                btnSave.setText(mActivity.getResources().getString(R.string.saveBtn));
                            }

                        }
                    } catch (Exception e) {
                        progressvisit.setVisibility(View.GONE);
                    }
                }

                @Override
                public void responseFailure(String failureMessage) {
                    progressvisit.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            progressvisit.setVisibility(View.GONE);
        }
    }


    /**
     * Besides building the model, this appends the name and ID to the lists created in
     * responseSuccess, which keeps them aligned. Missing keys give optString's empty-string
     * default, and TreatmentCode is stored as the normal rate.
     */
    private CategoryModel getModelCategory(JSONObject jsonObject) {
        CategoryModel categoryModel = new CategoryModel();

        categoryModel.setmCategoryId(jsonObject.optString("TreatmentCategoryId"));
        categoryModel.setmCategoryValue(jsonObject.optString("Category"));
        categoryModel.setmNormalRate(jsonObject.optString("TreatmentCode"));

        arrayCategoryName.add(categoryModel.getmCategoryValue());
        arrayCategoryID.add(categoryModel.getmCategoryId());

        return categoryModel;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes, or with a cancelled or empty result, leave both fields
        // unchanged.
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first recognition result is used. It is appended after a space, so
                    // an empty field becomes " word" with a leading space.
                    edtInverst.setText(edtInverst.getText().toString() + " " + result.get(0));
                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT_REMARK: {
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Same handling as the first field: the first result is appended to the remark
                    // after a space.
                    edtRemark.setText(edtRemark.getText().toString() + " " + result.get(0));

                }
                break;
            }
        }
    }
}
