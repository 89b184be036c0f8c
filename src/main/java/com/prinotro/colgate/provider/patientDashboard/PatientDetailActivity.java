/*
 * Shows a provider's view of one patient: a header with the patient's name, a photo, the record
 * number, a gender icon, a two-entry menu list and a chat button. onCreate reads the patient's
 * name, email and image from preferences, binds the views, and loads the photo with Glide. If the
 * device is online, it then fetches the profile, which getModelValues parses and setValues
 * displays. The chat button opens MainChatActivity directly when a dialogue id for the user is
 * stored. Otherwise findChatDIalogueID first creates a dialogue on the server, stores its id, and
 * then opens the chat.
 */
package com.prinotro.colgate.provider.patientDashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.OfflineChat.chatview.MainChatActivity;
import com.prinotro.colgate.adapters.MoreGridAdapter;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.provider.patientDashboard.models.Provider_patient_model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class PatientDetailActivity extends AppCompatActivity implements APIConstants, JsonTagConstants {
    ImageView imgThumb, imgLikeCount, imgShare;
    TextView txtTitle, txtContent, txtCount;
    ImageView gender, available;
    int likestatus;
    ProgressBar progressBar;
    /**
     * This list holds at most one model: each successful profile response replaces it with a new
     * list holding the parsed profile, and setValues reads index 0.
     */
    private ArrayList<Provider_patient_model> patientModelArrayList;
    private Activity mContext;
    /**
     * Overwritten on every parse; it always refers to the most recently parsed profile.
     */
    private Provider_patient_model patientsModel;
    private TextView txtPatientId, txtName;
    RecyclerView ListView;
    private ImageView imgProfile, VideocallIcon, ChatlIcon;
    TextView mSubTitleTextiew;
    private RelativeLayout fragment;
    int pos, position;
    private MoreGridAdapter mListAdapter;
    String appType;
    private TextView countChat;
    String Quick_name, Quick_email, Quick_image;
    private ImageView img;
    int REQUEST_LOCATION = 1;
    private ImageView mapIcon;
    /**
     * Unread-message counter shown in countChat; onPostResume sets it back to zero.
     */
    int messagecount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_detail);
        mContext = this;
        // Joins first and last name with one space, e.g. "Ana" and "Lee" give "Ana Lee"; this is
        // used both for the header title and as the chat sender name.
        Quick_name = PrefernceManager.getaData(mContext, "provider_patient_name") + " " + PrefernceManager.getaData(mContext, "provider_patient_last_name");
        Quick_email = PrefernceManager.getaData(mContext, "provider_patientEmail");
        Quick_image = PrefernceManager.getaData(mContext, "provider_patientImage");
        // This must come before the Glide call and the uses of countChat and ChatlIcon below,
        // because it binds those views.
        initialiseUI();
        setActionBar(Quick_name);

        // Loads the image cropped to 200 by 200 pixels; default_image shows while it loads and
        // when loading fails.
        Glide.with(mContext)
                .load(Quick_image)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image).override(200, 200)
                .centerCrop()
                .into(imgProfile);
        patientModelArrayList = new ArrayList<>();
        appType = PrefernceManager.getdoctorAppType(mContext);
        // When offline, only a toast appears, and the name, record number and gender views keep
        // their layout defaults.
        if (Utils.checkInternetConnection(mContext)) {
            getPatientProfileApi();
        } else {
            Utils.showtoast(mContext, getResources().getString(R.string.NetworkOffline));
        }
        countChat.setVisibility(View.GONE);
        Log.e("dialogue 1789 email***_", Quick_email);
        // This runs after initialiseUI, so it overrides the visibility chosen there from
        // Provider_AllowInstant. An empty email, or the text "null" in any case, hides the chat
        // button.
        if (TextUtils.isEmpty(Quick_email) || Quick_email.equalsIgnoreCase("null")) {
            ChatlIcon.setVisibility(View.GONE);
        } else {
            ChatlIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        try {

            // The try block guards the refresh, logging an exception instead of crashing the
            // resume.
            mListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("firsttime_Error", e.toString());
        }
        // Each resume clears the unread count and hides its badge.
        messagecount = 0;
        countChat.setVisibility(View.GONE);
        countChat.setText(String.valueOf(messagecount));


    }

    private void initialiseUI() {
        ListView = findViewById(R.id.ListView);
        imgThumb = findViewById(R.id.feed_iv_thumb);
        imgLikeCount = findViewById(R.id.feed_iv_likecount);
        imgShare = findViewById(R.id.feed_iv_share);
        txtTitle = findViewById(R.id.feed_tv_title);
        txtContent = findViewById(R.id.feed_tv_desc);
        gender = findViewById(R.id.phone_icon);
        available = findViewById(R.id.available);
        txtCount = findViewById(R.id.feed_tv_txt_count);
        progressBar = findViewById(R.id.progressBarImage);
        txtPatientId = findViewById(R.id.txt_patient_id);
        txtName = findViewById(R.id.txt_patient_name);
        imgProfile = findViewById(R.id.profile_img);
        VideocallIcon = findViewById(R.id.VideocallIcon);
        ChatlIcon = findViewById(R.id.ChatlIcon);
        mSubTitleTextiew = findViewById(R.id.custom_header_title_text);
        fragment = findViewById(R.id.fragment);
        countChat = findViewById(R.id.countChat);

        ChatlIcon.setClickable(true);


        ChatlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored dialogue key is "Dialogue" plus this id; for example, id 42 gives the
                // key "Dialogue42", which is checked here and written in findChatDIalogueID.
                String ToUserID = PrefernceManager.getSignUpUserId(mContext);
                // Create a chat dialogue first if none is stored for this user yet
                if (PrefernceManager.getaData(mContext, "Dialogue" + ToUserID).equals("")) {
                    findChatDIalogueID(ToUserID, Quick_name, Quick_image);
                } else {
                    Intent intent = new Intent(mContext, MainChatActivity.class);
                    intent.putExtra("Sender_ID", ToUserID);
                    intent.putExtra("Sender_Name", Quick_name);
                    intent.putExtra("Sender_Pic", Quick_image);
                    intent.putExtra("Dialogue_Id", PrefernceManager.getaData(mContext, "Dialogue" + ToUserID));
                    // NEW_TASK is set on the intent before it is started through the activity
                    // context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }
        });

        ChatlIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.app_button));
        String[] titles;
        int[] drawable_ids;
        // The button is shown only when the stored flag equals "true", ignoring case.
        if (PrefernceManager.getaData(mContext, "Provider_AllowInstant").equalsIgnoreCase("true")) {
            ChatlIcon.setVisibility(View.VISIBLE);

        } else {
            ChatlIcon.setVisibility(View.GONE);

        }
        // Both branches yield the same two titles and icons, paired by index, so the list always
        // has two rows.
        if (PrefernceManager.getaData(mContext, "Provider_AllowInstant").equalsIgnoreCase("true")) {
            titles = new String[]{getResources().getString(R.string.tab_MedicalRecords), getResources().getString(R.string.tab_EPrescriptions)};
            drawable_ids = new int[]{R.drawable.my_medical_notes, R.drawable.my_e_priscription};

        } else {
            titles = new String[]{getResources().getString(R.string.tab_MedicalRecords), getResources().getString(R.string.tab_EPrescriptions)};
            drawable_ids = new int[]{R.drawable.my_medical_notes, R.drawable.my_e_priscription};

        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        ListView.setLayoutManager(linearLayoutManager);
        // The titles array is passed for both text arguments, and drawable_ids must have the same
        // length so each row gets an icon.
        mListAdapter = new MoreGridAdapter(mContext, titles, titles, drawable_ids);
        ListView.setAdapter(mListAdapter);
        VideocallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Sets the header text to the given name and shows only the back arrow. The two right-hand
     * icons receive an image but stay hidden.
     */
    public void setActionBar(String headername) {
        ImageView imgleft = findViewById(R.id.imgleft);
        ImageView imgright = findViewById(R.id.imgright);
        ImageView imgrightnext = findViewById(R.id.imgrightnext);
        TextView headerTitle = findViewById(R.id.header_title);
        imgleft.setImageResource(R.drawable.back);
        imgright.setImageResource(R.drawable.add);
        imgrightnext.setImageResource(R.drawable.add);
        headerTitle.setText(headername);
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);

        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgleft.setImageResource(R.drawable.back);

        // Mirror the back arrow for right-to-left Arabic layout
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            // Both scales at -1 turn the arrow 180 degrees for the "ar" language setting; other
            // languages reset it to 1.
            imgleft.setScaleX(-1);
            imgleft.setScaleY(-1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }


    }

    /**
     * Parses a timestamp of the form year-month-dayThour:minute:second, then reformats it as an
     * abbreviated month, a two-digit day and the year. It throws ParseException when the start of
     * the input does not match the pattern.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = inFormat.parse(inputDate);
        SimpleDateFormat outFormat = new SimpleDateFormat("MMM dd, yyyy");
        return outFormat.format(date);
    }

    private void getPatientProfileApi() {

        // A GET request for the patient whose id was stored in preferences under
        // provider_patient_id.
        String url = "https://api.healthapp.example/api/Settings/UserProfileView?userId=" + PrefernceManager.getaData(mContext, "provider_patient_id");
        InternetManager internetManager = new InternetManager(url);
        internetManager.getResponseHome(mContext, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                // A fresh list per response guarantees that setValues reads this response's
                // profile at index 0.
                patientModelArrayList = new ArrayList<>();
                System.out.println("Response:" + result);
                try {
                    JSONObject job = new JSONObject(result);

                    // If the JSON is malformed or getModelValues throws, setValues is skipped and
                    // the views keep their previous values.
                    patientModelArrayList.add(getModelValues(job));
                    setValues();
                } catch (Exception jse) {

                }
            }

            @Override
            public void responseFailure(String result) {


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // onResume and onPostResume both refresh the menu list adapter.
            mListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("firsttime_Error", e.toString());
        }

    }

    /**
     * optString returns an empty string for missing keys, so missing text fields become empty.
     * Double.parseDouble throws on an empty or non-numeric Latitude or Longitude, and the whole
     * profile is then dropped by the caller's catch.
     */
    private Provider_patient_model getModelValues(JSONObject job) {
        patientsModel = new Provider_patient_model();
        patientsModel.setmFirstName(job.optString("FirstName"));
        patientsModel.setmLastname(job.optString("LastName"));
        patientsModel.setmPatientRecordId(job.optString("PatientRecordId"));
        patientsModel.setmPatientRecordNumber(job.optString("PatientRecordNumber"));
        patientsModel.setmDOB(job.optString("DateOfBirth"));
        patientsModel.setmEmail(job.optString("EmailId"));
        patientsModel.setmGender(job.optString("Gender"));
        patientsModel.setmMobileNumber(job.optString("MobileNumber"));
        patientsModel.setmImage(job.optString("Image"));
        patientsModel.setmlatitude(Double.parseDouble(job.optString("Latitude")));
        patientsModel.setmlongitude(Double.parseDouble(job.optString("Longitude")));

        return patientsModel;
    }

    private void setValues() {
        // This needs the list to have at least one element, which getPatientProfileApi ensures
        // before calling it.
        txtName.setText(patientModelArrayList.get(0).getmFirstName() + " " + patientModelArrayList.get(0).getmLastname());
        String recordNumber = patientModelArrayList.get(0).getmPatientRecordNumber();
        txtPatientId.setText(recordNumber);
        System.out.println(recordNumber + "patient_record_id");
        // Any value other than "female", ignoring case and including an empty string, gets the
        // male icon.
        if (patientModelArrayList.get(0).getmGender().equalsIgnoreCase("female")) {
            gender.setImageResource(R.drawable.gender_icon_female);
        } else {
            gender.setImageResource(R.drawable.gender_icon_male);
        }

    }

    /**
     * The same input pattern as gmodifyDateLayout, but the output puts the day first, then the
     * abbreviated month and the year.
     */
    public String modifyDateFormat(String inputDate) throws ParseException {
        SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = inFormat.parse(inputDate);
        SimpleDateFormat outFormat = new SimpleDateFormat("dd MMM yyyy");
        return outFormat.format(date);
    }


    @Override
    public void onBackPressed() {
        // Only the default back handling runs here; the activity is not explicitly finished.
        super.onBackPressed();


    }

    /**
     * Asks the server to create a chat dialogue between the signed-in user and ToUserID. It stores
     * the returned chatDialogId and then opens MainChatActivity with the sender name and picture
     * passed in.
     */
    private void findChatDIalogueID(String ToUserID, String sendername, String senderpic) {

        String FromUserID;
        String FromUserType, ToUserType;
        // The role picks the sender id source and swaps the user types: a "patient" sends as
        // Patient to Doctor, and any other role sends as Doctor to Patient.
        if (PrefernceManager.get_user_roll(mContext).equals("patient")) {
            FromUserID = PrefernceManager.getSignUpUserId(mContext);
            FromUserType = "Patient";
            ToUserType = "Doctor";


        } else {
            FromUserID = PrefernceManager.getSignUpDoctorId(mContext);
            FromUserType = "Doctor";
            ToUserType = "Patient";
        }
        // The key and value arrays are sent as pairs by index, so their order must match.
        String[] key = new String[]{"ToUserId", "FromUserId", "FromUserType", "ToUserType"};

        String[] value = new String[]{ToUserID, FromUserID, FromUserType, ToUserType};
        String urls = "https://api.healthapp.example/api/Messages/InsertchatDialog";
        InternetManager internetManager = new InternetManager(urls);
        internetManager.getResponsePOST(mContext, key, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println(" 2172017dfgdgfhfhgfh" + result);
                try {

                    JSONObject json = new JSONObject(result);

                    // Storing the id means the next tap on the chat button skips this request and
                    // opens the chat directly.
                    PrefernceManager.saveaData(mContext, "Dialogue" + ToUserID, json.getString("chatDialogId"));
                    Intent intent = new Intent(mContext, MainChatActivity.class);
                    intent.putExtra("Sender_ID", ToUserID);
                    intent.putExtra("Sender_Name", sendername);
                    intent.putExtra("Sender_Pic", senderpic);
                    intent.putExtra("Dialogue_Id", json.getString("chatDialogId"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String result) {
                // Every failure, whatever its cause, shows the network-offline message.
                Toast.makeText(mContext, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_SHORT).show();

            }
        });
    }
}
