/*
 * Lets the user look up an investigation category through a web request, pick one, and store it in
 * the local database with the investigation text, a remark, the date the screen opened and the
 * price text. Typing turns the save button into a search button, and pressing it calls
 * getCategoryApi. That call refills the parallel name and ID lists and the suggestion adapter.
 * Picking a suggestion, or getting a single result equal to the query, sets strCategoryID,
 * strCategoryName and updateFlag, so the same button then inserts a row and closes the screen. The
 * two microphone buttons start speech recognition, and onActivityResult appends the spoken text to
 * the field that matches the request code.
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

public class AddInvestigations extends AppCompatActivity implements APIConstants, JsonTagConstants
{
    private Activity mActivity;
    private AutoCompleteTextView txtSearch;
    private Button btnCancel,btnSave;
    private EditText edtInverst , edtRemark;
    /**
     * Captured once in inti, so a record saved after midnight still carries the date on which the
     * screen was opened.
     */
    private String date;
    private MedienProviderDB db;
    private ArrayList<CategoryModel> categoryModelArrayList;
    /**
     * Parallel lists filled together by getModelCategory: index i in arrayCategoryName belongs to
     * index i in arrayCategoryID. Both stay null until the first successful search response.
     */
    private ArrayList<String> arrayCategoryID,arrayCategoryName;
    /**
     * The text "null" means no category has been chosen yet; the save branch checks strCategoryID
     * against this text.
     */
    private String strCategoryID = "null",strCategoryName = "null";
    ProgressBar progressvisit;
    private TextView txtPrice;
    private ScrollView scrollView;
    private ImageView imgInvers , imgtxtRemark;
    /**
     * The two request codes let onActivityResult tell whether the spoken text goes into the
     * investigation field (100) or the remark field (110).
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    private final int REQ_CODE_SPEECH_INPUT_REMARK = 110;
    /**
     * True only while the search text still equals a suggestion the user picked, or the one result
     * that equals the searched text. It decides whether the save button saves or runs a search.
     */
    boolean updateFlag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_investigations);
        mActivity = this;
        // inti must run before setActionBar and before any listener fires, because it opens db and
        // looks up every view that the handlers use.
        inti();
        setActionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the open() call in inti; db is assumed non-null here because onCreate always
        // runs inti.
        db.close();
    }

    public void inti() {

        db = new MedienProviderDB(mActivity);
        // The database stays open for the whole life of the activity, so the save handler can
        // insert without reopening it.
        db.open();

        progressvisit = this.findViewById(R.id.progressvisit);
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

        // Returning false hides the keyboard without consuming the touch, so the scroll view still
        // scrolls.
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
                // The chosen row is found by matching the field text against the names rather than
                // by using position. If two names are equal, the later one wins, because the loop
                // does not stop at the first match.
                for (int i = 0; i < arrayCategoryName.size(); i++) {
                    if (txtSearch.getText().toString().equals(arrayCategoryName.get(i))) {
                        strCategoryID = arrayCategoryID.get(i);
                        strCategoryName =   arrayCategoryName.get(i);
                        // Logged at error level only as a trace of the picked name; nothing reads
                        // this log.
                        Log.e("strCategoryName",strCategoryName);
                        updateFlag = true;
                        btnSave.setText(mActivity.getResources().getString(R.string.saveBtn));
                        txtSearch.dismissDropDown();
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
                // Any edit that makes the text differ from the picked name turns the button back
                // into search and clears the flag. The old strCategoryID is left as it is, but
                // save stays blocked until a suggestion is picked again or an exact search takes it.
                if(updateFlag){
                    if(strCategoryName.trim().equals(txtSearch.getText().toString().trim())){
                        btnSave.setText(mActivity.getResources().getString(R.string.saveBtn));
                    }else{
                        btnSave.setText(mActivity.getResources().getString(R.string.SearchText));
                        updateFlag = false;
                    }
                }else{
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
                // One button does two jobs. With updateFlag set it saves the chosen category;
                // otherwise it sends the current text as a search and shows the progress bar until
                // the response arrives.
                if(updateFlag) {
                    if (txtSearch.getText().equals("")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.ChooseLaboratory), Toast.LENGTH_LONG).show();
                    } else if (strCategoryID.equals("null")) {
                        Toast.makeText(mActivity, getResources().getString(R.string.ChooseLaboratory), Toast.LENGTH_LONG).show();
                    } else {
                        Log.e("strCategoryName",strCategoryName + " ------- " + strCategoryID);
                        // The sixth argument is always an empty string here. The price comes from
                        // whatever text txtPrice shows at save time.
                        db.insertInvestigations(strCategoryName,strCategoryID,edtInverst.getText().toString(),edtRemark.getText().toString(),date,"",txtPrice.getText().toString());
                        // finish() runs only after a successful insert, so on a warning toast the
                        // user stays on the screen and can choose again.
                        finish();
                    }
                    Utils.hideKeyBoard(mActivity);
                }else{
                    Utils.hideKeyBoard(mActivity);
                    progressvisit.setVisibility(View.VISIBLE);
                    // An empty field is still sent as a search; URLEncoder encodes it as an empty
                    // item parameter.
                    getCategoryApi(txtSearch.getText().toString());
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden after finish(); the activity is only marked to close, so
                // its views are still there for that call.
                finish();
                Utils.hideKeyBoard(mActivity);
            }
        });
    }

    public void setActionBar() {
        ImageView imgLeft = findViewById(R.id.imgleft);
        ImageView imgRight = findViewById(R.id.imgright);
        ImageView imgRightNext = findViewById(R.id.imgrightnext);
        TextView headerTitle = findViewById(R.id.header_title);
        // The same drawable is set again further down, just before the mirroring, so the icon used
        // is the same either way.
        imgLeft.setImageResource(R.drawable.back);
        imgRight.setImageResource(R.drawable.add);
        imgRightNext.setImageResource(R.drawable.add);
        headerTitle.setText(getResources().getString(R.string.AddDiagnosisBtn));
        imgLeft.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        imgRightNext.setVisibility(View.GONE);

        // Both right-side icons are hidden with GONE just above, so these empty handlers cannot be
        // reached by a tap.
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
        // For Arabic the back arrow is flipped on both axes, which turns it by 180 degrees so it
        // points the other way. Every other language resets the scale to 1, so a reused view does
        // not keep an old flip.
        if(PrefernceManager.getLanguage(this).equals("ar")){
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(-1);
        }else{
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }

    //for speech to text typing
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks the recognizer for the device's default locale, so the spoken words are matched in
        // the language the phone is set to.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        // If no app on the device handles speech recognition, startActivityForResult throws
        // ActivityNotFoundException, and a toast is shown instead of a crash.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as promptSpeechInput except for the request code, which sends the result into the
     * remark field instead.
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

    //***************LAB API************//
    public void getCategoryApi(String strText) {
        try {
            // The search text is URL-encoded as UTF-8, so spaces and non-Latin letters survive in
            // the query. For example, "blood sugar" is sent as "blood+sugar".
            InternetManager manager = new InternetManager("https://api.example/api/Patient/InvestigationCategory?item=" + URLEncoder.encode(strText, "UTF-8"));
            // The request runs without its own progress dialog; this screen shows and hides
            // progressvisit itself in both the success and the failure callbacks.
            manager.getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String successResponse) {
                    System.out.println("Response:" + successResponse);
                    try {
                        // Each response replaces all three lists instead of adding to them, so
                        // suggestions from an earlier search never mix with new ones.
                        categoryModelArrayList = new ArrayList<>();
                        arrayCategoryName = new ArrayList<>();
                        arrayCategoryID = new ArrayList<>();
                        // The body must be a JSON array of objects. Any parse error jumps to the
                        // catch block below.
                        JSONArray jsonArray = new JSONArray(successResponse);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            categoryModelArrayList.add(getModelCategory(jsonObject));
                        }
                        // The adapter wraps arrayCategoryName, which getModelCategory has already
                        // filled in the loop above.
                        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(mActivity, R.layout.simple_list_item_coustom, R.id.item, arrayCategoryName);
                        txtSearch.setThreshold(1);// will start working from first character
                        txtSearch.setAdapter(categoryAdapter);
                        progressvisit.setVisibility(View.GONE);
                        // The dropdown opens for several results. A single result opens it only if
                        // it differs from the typed text; an exact single match does not pop up
                        // again and is taken as picked, so the button saves it.
                        if (arrayCategoryName.size() > 1) {
                            txtSearch.showDropDown();
                        } else if (arrayCategoryName.size() == 1) {
                            // The comparison is exact and case-sensitive against the text that was
                            // searched. For example, a query "cbc" with the single result "CBC"
                            // still opens the dropdown instead of auto-selecting.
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
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                    progressvisit.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            // Reached when building the request fails before any callback runs, for example when
            // URL encoding throws; the progress bar is hidden so it does not keep spinning.
            progressvisit.setVisibility(View.GONE);
        }
    }

    /**
     * Adds to arrayCategoryName and arrayCategoryID as a side effect, so callers must create both
     * lists first. optString returns an empty string for a missing key, so a malformed item adds
     * an empty name instead of throwing.
     */
    private CategoryModel getModelCategory(JSONObject jsonObject) {
        CategoryModel categoryModel = new CategoryModel();
        categoryModel.setmCategoryId(jsonObject.optString("InvestigationCategoryId"));
        categoryModel.setmCategoryValue(jsonObject.optString("Category"));
        // The TreatmentCode value is stored through setmNormalRate. Only the name and the ID go
        // into the lists that this screen uses.
        categoryModel.setmNormalRate(jsonObject.optString("TreatmentCode"));
        arrayCategoryName.add(categoryModel.getmCategoryValue());
        arrayCategoryID.add(categoryModel.getmCategoryId());
        return categoryModel;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the recognizer's first (top) result is used. It is appended with a
                    // leading space, so an empty field becomes " " followed by the words, and
                    // "fever" plus spoken "and cough" becomes "fever and cough".
                    edtInverst.setText(edtInverst.getText().toString() + " " + result.get(0));
                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT_REMARK: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Same appending rule as the investigation field: a single space is placed
                    // before the top result, even when the remark field is empty.
                    edtRemark.setText(edtRemark.getText().toString() + " " + result.get(0));
                }
                break;
            }

        }
    }
}
