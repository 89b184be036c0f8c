/*
 * Shows one chat conversation between the signed-in patient or doctor and one counterpart named by
 * the intent extras, and keeps it in step with the server and the local MedienDB cache. onCreate
 * draws the cached messages for the dialogue, or fetches the full chat when none are cached. Each
 * message becomes a bubble fragment inside its own FrameLayout row, and every row is chained below
 * the previous one through the chatcoun id counter. A Handler then polls every 5 seconds: the
 * first tick merges the full chat again, and later ticks merge unread messages and apply server
 * deletions, matching messages by chatlogid across ChatViewModelsArray, the database and the
 * views. Outgoing text and an optional downscaled camera or gallery image are handed to a
 * RightBubbleFragment; the stored conversation list is cleared and refetched on open and whenever
 * new messages arrive.
 */
package com.prinotro.colgate.activities.OfflineChat.chatview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.OfflineChat.chatBubbles.LeftBubbleFragment;
import com.prinotro.colgate.activities.OfflineChat.chatBubbles.RightBubbleFragment;
import com.prinotro.colgate.activities.OfflineChat.historylist.model.HistoryModel;
import com.prinotro.colgate.activities.livesession.VideocallActivity;
import com.prinotro.colgate.activities.localDB.MedienDB;
import com.prinotro.colgate.activities.paidinstant.InstantVideocallActivity;
import com.prinotro.colgate.activities.provider_lists.MedicalCenterDoctorActivity;
import com.prinotro.colgate.fcm.VideoCallNotification;
import com.prinotro.colgate.manager.ExifUtil;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.HospitalLocationsModel;
import com.prinotro.colgate.provider.videosessions.ProviderInstantCallActivity;
import com.prinotro.colgate.provider.videosessions.ProviderScheduleCallActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainChatActivity extends AppCompatActivity {

    /**
     * Banner for a call running in picture-in-picture; it is shown unless the "PatInPIP"
     * preference is "false", and tapping it reopens the call screen named by the "PIP_OWNER"
     * preference.
     */
    RelativeLayout videoCallbanner;
    /**
     * The two request codes tell camera results from gallery results in onActivityResult.
     */
    private static final int CAMERA_REQUESTCODE = 1000;
    private static final int RESULT_LOAD_IMAGE = 1001;
    EditText message_text;
    ImageButton sendButton;
    /**
     * Parsed in onCreate from the stored app colour string and used to tint the send button.
     */
    int AppMainColor;

    Activity mActivity;
    String loadingStatus = "loading";
    /**
     * Id for the next bubble row, starting at 1. Each row is anchored below id chatcoun - 1, so
     * rows stack in creation order; the first row points at id 0, which no row made here carries.
     * It is reset to 1 every time msg_content is cleared and redrawn.
     */
    int chatcoun = 1;
    /**
     * FromUser* always describes the signed-in user and ToUser* the counterpart; onCreate picks
     * ids and types from the stored role.
     */
    String FromUserId;
    String FromUserType;
    String ToUserId;
    String ToUserType;
    String Dialogue_Id;

    RelativeLayout msg_content;
    ImageButton smilly;
    ProgressBar messageprogress;
    TextView loadingtest;
    ScrollView scrollchat;
    RelativeLayout AttachLayout;
    ImageView attachCancel;
    ImageView attachImage;

    Runnable runnable;
    Handler handler;
    /**
     * In-memory copy of this dialogue's messages, kept in the same order as the rows in
     * msg_content and mirrored into MedienDB; incoming messages are treated as duplicates when
     * their chatlogid is already in it.
     */
    ArrayList<ChatDataModel> ChatViewModelsArray;
    MedienDB medienDB;
    /**
     * Counterpart details from the intent extras; Sender_Pic is drawn in the header and in every
     * left bubble.
     */
    String Sender_ID, Sender_Name, Sender_Pic;
    /**
     * Fetched messages whose numeric chatlogid is greater than this are appended at the bottom;
     * any other new message forces a full re-sort and redraw. It starts at "0", so with no other
     * change every new id above 0 is simply appended.
     */
    public String LastSendid = "0";
    /**
     * Pending attachment state: filename, fileExtension and bitmap are filled by the image pickers
     * and decodeFile and cleared after a send or a tap on the preview.
     */
    String filename = "";
    String fileExtension = "";
    Bitmap bitmap;
    /**
     * Absolute path of the temporary file the camera app writes into; onActivityResult decodes it
     * on a camera result.
     */
    String pictureFilePath;
    ProgressBar chatloader;
    /**
     * Number of polling ticks so far; 0 selects the full-chat merge, any later value the
     * unread-message request.
     */
    int count = 0;
    /**
     * "Busy", "Online" or "Offline" as worked out in getDoctorListApi; it stays null until that
     * response arrives and is passed as the "online" extra to the doctor page.
     */
    String ProviderStatus;
    /**
     * Doctor profile filled by getModelValuesDoctors; the two header icons read it on click and
     * only become visible in the same callback that assigns it.
     */
    HospitalLocationsModel hospitalLocationsModel;
    /**
     * chatlogid of the last message drawn while the initial list loads; it is sent as
     * lastChatlogId in every unread-message request.
     */
    String lastChatlogId;

    /**
     * Sets up the screen in a fixed order: open the database, resolve both chat ends from the role
     * and extras, build the header (which needs Sender_Name), bind the views, then draw the cached
     * messages or fetch them. Polling starts right away when the cache has messages, and otherwise
     * only after getChatFromAPI parses a response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_chat);
        mActivity = this;
        // Color.parseColor throws IllegalArgumentException when the stored string is not a valid
        // colour, which would stop onCreate here.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(MainChatActivity.this));
        medienDB = new MedienDB(mActivity);
        // The database is opened once here; every later read, insert and delete in this activity
        // goes through this instance.
        medienDB.open();
        videoCallbanner = findViewById(R.id.videoCallbanner);
        if (PrefernceManager.getaData(mActivity, "PatInPIP").equalsIgnoreCase("false")) {
            videoCallbanner.setVisibility(View.GONE);
        } else {
            videoCallbanner.setVisibility(View.VISIBLE);
        }

        // Any role other than "patient" is handled as a doctor. ToUserId and Sender_ID both come
        // from the "Sender_ID" extra, so they always hold the same value.
        if (PrefernceManager.get_user_roll(mActivity).equals("patient")) {
            FromUserId = PrefernceManager.getSignUpUserId(mActivity);
            ToUserId = getIntent().getStringExtra("Sender_ID");
            FromUserType = "Patient";
            ToUserType = "Doctor";
        } else {
            FromUserId = PrefernceManager.getSignUpDoctorId(mActivity);
            ToUserId = getIntent().getStringExtra("Sender_ID");
            FromUserType = "Doctor";
            ToUserType = "Patient";
        }
        Sender_ID = getIntent().getStringExtra("Sender_ID");
        Sender_Name = getIntent().getStringExtra("Sender_Name");
        Sender_Pic = getIntent().getStringExtra("Sender_Pic");
        Dialogue_Id = getIntent().getStringExtra("Dialogue_Id");


        videoCallbanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run top to bottom and the first "PIP_OWNER" match wins; an unknown owner
                // leaves the banner as it is. REORDER_TO_FRONT brings an existing call activity
                // forward, and onBackPressed then closes this chat. Any exception hides the
                // banner.
                try {
                    if (PrefernceManager.getaData(mActivity, "PatInPIP").equals("false")) {
                        videoCallbanner.setVisibility(View.GONE);
                    } else if (PrefernceManager.getaData(mActivity, "PIP_OWNER").equalsIgnoreCase("ProInstant")) {
                        Intent intent = new Intent(mActivity, ProviderInstantCallActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        onBackPressed();
                    } else if (PrefernceManager.getaData(mActivity, "PIP_OWNER").equalsIgnoreCase("ProSchedule")) {
                        Intent intent = new Intent(mActivity, ProviderScheduleCallActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        onBackPressed();
                    } else if (PrefernceManager.getaData(mActivity, "PIP_OWNER").equalsIgnoreCase("PatSchedule")) {
                        Intent intent = new Intent(mActivity, VideocallActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        onBackPressed();
                    } else if (PrefernceManager.getaData(mActivity, "PIP_OWNER").equalsIgnoreCase("PatInstant")) {
                        Intent intent = new Intent(mActivity, InstantVideocallActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        onBackPressed();
                    } else if (PrefernceManager.getaData(mActivity, "PIP_OWNER").equalsIgnoreCase("PatCallback")) {
                        Intent intent = new Intent(mActivity, VideoCallNotification.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        onBackPressed();
                    }
                } catch (Exception e) {
                    videoCallbanner.setVisibility(View.GONE);
                }

            }
        });


        setActionBar();
        // initViews must run before any bubble is drawn, because addChatBubble adds rows to
        // msg_content and scrolls scrollchat.
        initViews();
        // Cached rows are drawn in the order the database returns them, and lastChatlogId ends as
        // the chatlogid of the final row.
        ChatViewModelsArray = medienDB.getMessagesofDialogue(Dialogue_Id);
        if (ChatViewModelsArray.size() < 1) {
            // With nothing cached, drawing and the start of polling both wait for the server
            // response.
            getChatFromAPI();
        } else {
            for (ChatDataModel model : ChatViewModelsArray) {
                addChatBubble(model);
                lastChatlogId = model.getChatlogid();
            }
            StartNewMessageCountdown();
        }

        // The conversation list is refreshed on every open, whichever branch ran above.
        refreshChatHistory(Dialogue_Id);
    }

    /**
     * Looks up the chat views and wires the preview, send and image buttons; it must run before
     * any bubble is added, because bubbles are placed into msg_content.
     */
    private void initViews() {
        message_text = findViewById(R.id.message_text);
        sendButton = findViewById(R.id.send);
        msg_content = findViewById(R.id.msg_content);
        smilly = findViewById(R.id.smily);
        messageprogress = findViewById(R.id.messageprogress);
        loadingtest = findViewById(R.id.loadingtest);
        scrollchat = findViewById(R.id.scrollchat);
        AttachLayout = findViewById(R.id.AttachLayout);
        attachCancel = findViewById(R.id.attachCancel);
        attachImage = findViewById(R.id.attachImage);
        chatloader = findViewById(R.id.chatloader);

        // Tapping the preview discards the pending attachment without sending anything.
        attachImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bitmap = null;
                filename = "";
                fileExtension = "";
                AttachLayout.setVisibility(View.GONE);
            }
        });

        // The send button's background drawable is tinted with the app colour using SRC_IN, so its
        // shape keeps its alpha but takes that single colour.
        Drawable drawable = sendButton.getBackground();
        drawable.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        sendButton.setBackground(drawable);

        Utils.hideKeyBoard(mActivity);

        // Chooses the message type: text with an image gives "Attachment", text alone gives
        // "Text", an image alone gives "Attachment", and with neither nothing is sent. The
        // attachment state is cleared only after sentTextMessage has read it; clearing it first
        // would send without the image.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!message_text.getText().toString().equals("")) {
                    if (bitmap != null) {
                        sentTextMessage("Attachment");
                    } else sentTextMessage("Text");
                } else if (bitmap != null) {
                    sentTextMessage("Attachment");
                }
                bitmap = null;
                filename = "";
                fileExtension = "";
                AttachLayout.setVisibility(View.GONE);
            }
        });

        // Despite its name, this button opens the camera or gallery choice.
        smilly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSelectionDialog(mActivity);
            }
        });
    }

    /**
     * Stops polling while the activity is not visible; handler is null when onCreate fetched from
     * the server and that request has not succeeded yet.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The polling handler only exists once the countdown has started
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Re-arms the loop stopped in onStop, with the first tick again 5 seconds later; count keeps
     * its value, so a restart goes straight to unread-message requests.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (handler != null) handler.postDelayed(runnable, 5000);
    }

    /**
     * Starts the polling loop. Ticks run at 5 s, 10 s, 15 s and so on: the first does the
     * full-chat merge, every later one fetches unread messages. Each call makes a new Handler and
     * Runnable and replaces the fields, so onStop can only cancel the most recent loop.
     */
    public void StartNewMessageCountdown() {
        handler = new Handler();
        runnable = new Runnable() {
            public void run() {
                if (count == 0) {
                    getCompleteMessageOnceFromAPI();
                } else
                    getNewMessages();
                count++;
                // The runnable re-posts itself, so the loop runs until onStop removes it.
                handler.postDelayed(this, 5000);
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Appends a message to the in-memory list and rewrites this dialogue's rows in the database
     * from that list, so the stored order matches the list. It then clears and refetches the
     * conversation list so the list shows the new message. A list that is empty is replaced with a
     * fresh one before the add.
     */
    public void SaveSentData(ChatDataModel model) {
        if (ChatViewModelsArray.size() > 0) {
            ChatViewModelsArray.add(model);
        } else {
            ChatViewModelsArray = new ArrayList<>();
            ChatViewModelsArray.add(model);
        }
        //save sent data in localDB
        medienDB.deleteDialogueMessages(Dialogue_Id);
        for (ChatDataModel chatModel : ChatViewModelsArray) {
            medienDB.insertChatMessage(chatModel);
        }

        medienDB.deleteAllChatHistory();
        fetchChatData();

    }

    /**
     * Draws an outgoing bubble at the bottom and hands the text, pending bitmap, type and file
     * details to a RightBubbleFragment. The file name is normalised first: "" becomes
     * "Sample.png", "photo" becomes "photo.png", and any name already containing "png" anywhere is
     * kept as it is.
     */
    private void sentTextMessage(String messagetype) {
        try {
            if (!filename.equals("")) {
                if (!filename.contains("png")) {
                    filename = filename + ".png";
                }
            } else {
                filename = "Sample.png";
            }
        } catch (Exception e) {
            filename = "Sample.png";
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout frameLayout = new FrameLayout(mActivity);
        // Uses the same row chain as addChatBubble: the id is chatcoun, anchored below chatcoun -
        // 1. The sent bubble must take the next id, or it would stack on top of an earlier row.
        frameLayout.setId(chatcoun);
        params.addRule(RelativeLayout.BELOW, chatcoun - 1);
        msg_content.addView(frameLayout, params);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The text is read from the input box here, before the box is cleared below, so the
        // fragment receives what the user typed.
        RightBubbleFragment rightbubblefrag = new RightBubbleFragment(mActivity, FromUserId, FromUserType, ToUserId, ToUserType, PrefernceManager.getaData(mActivity, "Profileimg"), message_text.getText().toString(), bitmap, messagetype, fileExtension, filename, Dialogue_Id, medienDB);
        fragmentManager.beginTransaction().add(chatcoun, rightbubblefrag).commit();
        message_text.setText("");
        // Advancing the counter keeps later rows, polled or sent, anchored below this one.
        chatcoun++;
        scrollbottom();
    }


    /**
     * The call may have started or ended while this screen was away, so the banner visibility is
     * worked out again on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (PrefernceManager.getaData(mActivity, "PatInPIP").equalsIgnoreCase("false")) {
            videoCallbanner.setVisibility(View.GONE);
        } else {
            videoCallbanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the header: the counterpart's name and picture, a back arrow, and two doctor-profile
     * icons. The icons start hidden; for patients getDoctorListApi shows them once the profile
     * loads, and doctors never see them.
     */
    public void setActionBar() {
        TextView custom = findViewById(R.id.custom);
        custom.setText(Sender_Name);
        ImageView custom_header_iv_left = findViewById(R.id.custom_header_iv_left);
        ImageView dr_like_profile = findViewById(R.id.dr_like_profile);
        ImageView custom_header_iv_right = findViewById(R.id.custom_header_iv_right);
        ImageView custom_header_iv_rightnext = findViewById(R.id.custom_header_iv_rightnext);

        custom_header_iv_right.setVisibility(View.GONE);
        custom_header_iv_rightnext.setVisibility(View.GONE);
        if (PrefernceManager.get_user_roll(mActivity).equals("patient")) {
            getDoctorListApi(Sender_ID, custom_header_iv_right, custom_header_iv_rightnext);
        } else {
            custom_header_iv_right.setVisibility(View.GONE);
            custom_header_iv_rightnext.setVisibility(View.GONE);
        }
        // Both profile icons do the same thing: they store fee, country and email details in
        // preferences and open the doctor page with the profile, its image and email, and the
        // computed online status as extras.
        custom_header_iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String provider = mActivity.getResources().getString(R.string.providersText);
                Intent intent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                intent.putExtra("DoctorId", hospitalLocationsModel.getDoctor_id());
                PrefernceManager.saveaData(mActivity, "fees", hospitalLocationsModel.getmFees());
                PrefernceManager.saveaData(mActivity, "feesstring", hospitalLocationsModel.getmFeesString());
                PrefernceManager.saveaData(mActivity, "doctorfees", hospitalLocationsModel.getmFees());
                PrefernceManager.saveaData(mActivity, "feesstring", hospitalLocationsModel.getmFeesString());
                PrefernceManager.saveaData(mActivity, "countryid", hospitalLocationsModel.getmCountryId());
                PrefernceManager.saveaData(mActivity, "doc_email", hospitalLocationsModel.getmEmail());
                intent.putExtra("IsSecondOpinion", hospitalLocationsModel.getmIsSecondOpinion());
                intent.putExtra("providerHeader", provider);
                intent.putExtra("online", ProviderStatus);
                intent.putExtra("doc_image", hospitalLocationsModel.getmHospitalImage());
                intent.putExtra("doc_email", hospitalLocationsModel.getmEmail());
                intent.putExtra("doc_data", hospitalLocationsModel);
                mActivity.startActivity(intent);
            }
        });


        custom_header_iv_rightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String provider = mActivity.getResources().getString(R.string.providersText);
                Intent intent = new Intent(mActivity, MedicalCenterDoctorActivity.class);
                intent.putExtra("DoctorId", hospitalLocationsModel.getDoctor_id());
                PrefernceManager.saveaData(mActivity, "fees", hospitalLocationsModel.getmFees());
                PrefernceManager.saveaData(mActivity, "feesstring", hospitalLocationsModel.getmFeesString());
                PrefernceManager.saveaData(mActivity, "doctorfees", hospitalLocationsModel.getmFees());
                PrefernceManager.saveaData(mActivity, "feesstring", hospitalLocationsModel.getmFeesString());
                PrefernceManager.saveaData(mActivity, "countryid", hospitalLocationsModel.getmCountryId());
                PrefernceManager.saveaData(mActivity, "doc_email", hospitalLocationsModel.getmEmail());
                intent.putExtra("IsSecondOpinion", hospitalLocationsModel.getmIsSecondOpinion());
                intent.putExtra("providerHeader", provider);
                intent.putExtra("online", ProviderStatus);
                intent.putExtra("doc_image", hospitalLocationsModel.getmHospitalImage());
                intent.putExtra("doc_email", hospitalLocationsModel.getmEmail());
                intent.putExtra("doc_data", hospitalLocationsModel);
                mActivity.startActivity(intent);
            }
        });

        // The counterpart picture is loaded at 200x200 with centre crop; the default image stands
        // in while loading and when the load fails.
        Glide.with(mActivity)
                .load(Sender_Pic)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .override(200, 200)
                .centerCrop()
                .dontAnimate()
                .into(dr_like_profile);
        // For Arabic the back arrow is mirrored on both axes; every other language resets the
        // scale to 1.
        if (PrefernceManager.getLanguage(MainChatActivity.this).equals("ar")) {
            custom_header_iv_left.setScaleX(-1);
            custom_header_iv_left.setScaleY(-1);
        } else {
            custom_header_iv_left.setScaleX(1);
            custom_header_iv_left.setScaleY(1);
        }

        custom_header_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Replaces the dialogue's cache with the server copy: it clears the list and this dialogue's
     * database rows, then fetches the whole chat. Each item is parsed three times, giving separate
     * model objects for the list, the database and the bubble. Polling starts only after a parse
     * succeeds, even when the array is empty; a failure or parse error just hides the loader, and
     * no polling follows.
     */
    private void getChatFromAPI() {
        chatloader.setVisibility(View.VISIBLE);
        ChatViewModelsArray = new ArrayList<>();
        medienDB.deleteDialogueMessages(Dialogue_Id);
        String url = "https://api.clinic.example/api/Messages/GetChat?FromUserId=" + FromUserId + "&FromUType=" + FromUserType + "&chatdialogId=" + Dialogue_Id;
        InternetManager internetManager = new InternetManager(url);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:*******" + response);
                try {
                    // The body is nested: "result" holds a JSON string, whose
                    // "ChatConversationModel" holds another JSON string with the message array, so
                    // each level is parsed from a string.
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    Log.e("result : ", result);
                    JSONObject jsonRes = new JSONObject(result);
                    JSONArray jsonArray = new JSONArray(jsonRes.getString("ChatConversationModel"));

                    if (jsonArray.length() == 0) {
                        chatloader.setVisibility(View.GONE);
                    } else {
                        chatloader.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject j = jsonArray.getJSONObject(i);
                            ChatViewModelsArray.add(getModelValues(j));
                            medienDB.insertChatMessage(getModelValues(j));
                            addChatBubble(getModelValues(j));

                            // After the loop this holds the chatlogid of the last server item,
                            // which getNewMessages later sends to the server.
                            lastChatlogId = j.optString("chatlogid");
                        }


                    }
                    StartNewMessageCountdown();
                } catch (Exception e) {
                    chatloader.setVisibility(View.GONE);
                    Log.v("error", e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Log.v("failureResponse", failureResponse);
                chatloader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Maps one server message object onto a ChatDataModel. optString yields "" for absent keys, so
     * missing fields become empty strings rather than null. The dialogue id is taken from this
     * activity instead of from the JSON.
     */
    public ChatDataModel getModelValues(JSONObject jsonObject) {
        ChatDataModel chatDataModel = new ChatDataModel();
        chatDataModel.setFromUserId(jsonObject.optString("FromUserId"));
        chatDataModel.setFromUserType(jsonObject.optString("FromUserType"));
        chatDataModel.setFromUserName(jsonObject.optString("FromUserName"));
        chatDataModel.setToUserImage(jsonObject.optString("ToUserImage"));
        chatDataModel.setFromUserImage(jsonObject.optString("FromUserImage"));
        chatDataModel.setToUserId(jsonObject.optString("ToUserId"));
        chatDataModel.setToUserType(jsonObject.optString("ToUserType"));
        chatDataModel.setToUserName(jsonObject.optString("ToUserName"));
        chatDataModel.setChatDialogId(Dialogue_Id);
        chatDataModel.setMessage(jsonObject.optString("Message"));
        chatDataModel.setMessageStatus(jsonObject.optString("MessageStatus"));
        chatDataModel.setMessageType(jsonObject.optString("MessageType"));
        chatDataModel.setIsRead(jsonObject.optString("IsRead"));
        chatDataModel.setDate(jsonObject.optString("Date"));
        chatDataModel.setTime(jsonObject.optString("Time"));
        chatDataModel.setAttachment(jsonObject.optString("Attachment"));
        chatDataModel.setAttachementType(jsonObject.optString("AttachementType"));
        chatDataModel.setIsDeleted(jsonObject.optString("IsDeleted"));
        chatDataModel.setChatlogid(jsonObject.optString("chatlogid"));
        chatDataModel.setAttachmentName(jsonObject.optString("AttachmentName"));
        chatDataModel.setUnreadMsgCount(jsonObject.optString("UnreadMsgCount"));
        chatDataModel.setInstantStatus(jsonObject.optString("InstantStatus"));
        chatDataModel.setInstantStatusDate(jsonObject.optString("InstantStatusDate"));
        return chatDataModel;
    }

    /**
     * Adds one bubble row at the bottom. The side is chosen by sender: a message whose FromUserId
     * equals the signed-in user's id (patient or doctor id, by role) gets a right bubble with the
     * user's stored profile image and the database; any other message gets a left bubble with
     * Sender_Pic. Errors are logged, and the scroll to the bottom is requested either way.
     */
    private void addChatBubble(ChatDataModel model) {

        try {
            // String.valueOf turns a null field into the text "null" instead of throwing.
            String message = String.valueOf(model.getMessage());
            String fromuserid = String.valueOf(model.getFromUserId());
            String attachment = String.valueOf(model.getAttachment());
            String profileimage = PrefernceManager.getaData(mActivity, "Profileimg");
            String chatlogid = String.valueOf(model.getChatlogid());
            String isDeleted = String.valueOf(model.getIsDeleted());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            FrameLayout frameLayout = new FrameLayout(MainChatActivity.this);
            frameLayout.setId(chatcoun);
            // The id/BELOW pair links this row to the previous one; for example, the third row
            // gets id 3 and sits below row 2.
            params.addRule(RelativeLayout.BELOW, chatcoun - 1);
            msg_content.addView(frameLayout, params);

            if (fromuserid.equals(PrefernceManager.get_user_roll(mActivity).equals("patient") ? PrefernceManager.getSignUpUserId(mActivity) : PrefernceManager.getSignUpDoctorId(mActivity))) {
                Log.e("array error", "//////////********" + message + "---" + attachment);
                FragmentManager fragmentManager = getSupportFragmentManager();
                RightBubbleFragment rightbubblefrag = new RightBubbleFragment(mActivity, profileimage, message, attachment, chatlogid, isDeleted, model, medienDB);
                // The fragment is attached to the FrameLayout just added, whose id is chatcoun, so
                // the increment below must come after this commit.
                fragmentManager.beginTransaction().add(chatcoun, rightbubblefrag).commit();
            } else {
                Log.e("array error", "********//////////" + message + "---" + attachment);
                FragmentManager fragmentManager = getSupportFragmentManager();
                LeftBubbleFragment leftbubblefrag = new LeftBubbleFragment(mActivity, Sender_Pic, message, attachment, isDeleted, model);
                fragmentManager.beginTransaction().add(chatcoun, leftbubblefrag).commit();
            }
            chatcoun++;
        } catch (Exception e) {
            Log.e("array error", e.toString());
        }

        scrollbottom();
    }

    /**
     * Scrolls to the newest message and focuses the input once the next layout pass has finished,
     * because before that the new rows have no height and the scroll would stop short. Each call
     * adds one listener, which removes itself after its first callback.
     */
    public void scrollbottom() {
        scrollchat.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollchat.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollchat.fullScroll(ScrollView.FOCUS_DOWN);
                        message_text.setFocusable(true);
                        message_text.setFocusableInTouchMode(true);
                        message_text.requestFocus();
                    }
                });
                //Remove listener after the first layout so the scroll runs only once
                scrollchat.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Polling step after the first tick: it asks for messages after lastChatlogId and merges the
     * ones whose chatlogid is not yet in the list. Each poll also applies the server's
     * deleted-message list and, when anything new arrived, refreshes the conversation list.
     * Responses whose "Message" is not "Success" are ignored.
     */
    private void getNewMessages() {
        try {
            String url = "https://api.clinic.example/api/Messages/GetUnreadChatData?chatDialogId=" +
                    Dialogue_Id + "&fromUserId=" + FromUserId + "&fromUserType=" + FromUserType + "&isRead=true&lastChatlogId=" + lastChatlogId;
            InternetManager internetManager = new InternetManager(url);
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    System.out.println("26011616 ADD insurancew Response:" + response);
                    Log.e("response", response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("Message").equals("Success")) {

                            JSONObject object = new JSONObject(response);
                            JSONObject rst = new JSONObject(object.getString("result"));

                            JSONArray array = new JSONArray(rst.getString("ChatConversationModel"));

                            boolean fresh = false;
                            if (array.length() == 0) {
                            } else {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject j = array.getJSONObject(i);
                                    // Linear scan over the whole list for each incoming item, so a
                                    // poll costs list size times batch size comparisons.
                                    boolean isNew = true;
                                    if (ChatViewModelsArray.size() > 0) {
                                        for (ChatDataModel model : ChatViewModelsArray) {
                                            if (model.getChatlogid().equals(j.optString("chatlogid"))) {
                                                isNew = false;
                                            }
                                        }
                                    }

                                    if (isNew) {
                                        fresh = true;

                                        ChatViewModelsArray.add(getModelValues(j));
                                        medienDB.insertChatMessage(getModelValues(j));
                                        // New ids above LastSendid are appended. Otherwise the
                                        // list is sorted by numeric chatlogid, every row is
                                        // removed, the counter restarts at 1, and this dialogue's
                                        // database rows are rewritten and redrawn in that order.
                                        // For example, with LastSendid "60", an arriving id "57"
                                        // triggers the full redraw. A non-numeric chatlogid makes
                                        // parseInt throw; the outer catch then ends the poll, and
                                        // deletions are not applied that time.
                                        if (Integer.parseInt(j.optString("chatlogid")) > Integer.parseInt(LastSendid)) {
                                            addChatBubble(getModelValues(j));
                                        } else {
                                            Collections.sort(ChatViewModelsArray, new Comparator<ChatDataModel>() {
                                                @Override
                                                public int compare(ChatDataModel lhs, ChatDataModel rhs) {
                                                    // Ascending by numeric chatlogid; if a parse fails,
                                                    // any value not yet parsed stays 0.
                                                    int lResult = 0, rResult = 0;
                                                    try {
                                                        lResult = Integer.parseInt(lhs.getChatlogid());
                                                        rResult = Integer.parseInt(rhs.getChatlogid());
                                                    } catch (Exception e) {
                                                    }
                                                    return lResult > rResult ? 1 : -1;
                                                }
                                            });
                                            msg_content.removeAllViews();
                                            chatcoun = 1;
                                            medienDB.deleteDialogueMessages(Dialogue_Id);
                                            for (ChatDataModel model : ChatViewModelsArray) {
                                                addChatBubble(model);
                                                medienDB.insertChatMessage(model);
                                            }

                                        }
                                    }
                                }
                            }

                            // New messages also refresh the conversation list, once: the history
                            // table is cleared and then refilled from the server.
                            if (fresh) {
                                medienDB.deleteAllChatHistory();
                                fetchChatData();
                            }
                            // Deletions are applied after the new messages have been merged, so a
                            // message that is both new and deleted in the same poll is added and
                            // then removed.
                            JSONArray arraydelete = new JSONArray(rst.getString("DeletedChatConversationModel"));
                            getDeletedDatas(arraydelete);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("error response", e.toString());
                    }
                }


                @Override
                public void responseFailure(String failureResponse) {
                }
            });
        } catch (Exception e) {
            Log.e("error response", e.toString());
        }
    }

    /**
     * First polling tick: it fetches the whole chat like getChatFromAPI but merges instead of
     * replacing. Only chatlogids not yet in the list are added to the list and database, and drawn
     * (appended, or through a full sorted redraw, by the LastSendid rule). Unlike getNewMessages,
     * it does not check "Message", refresh the conversation list or apply deletions.
     */
    private void getCompleteMessageOnceFromAPI() {

        String url = "https://api.clinic.example/api/Messages/GetChat?FromUserId=" +
                FromUserId + "&FromUType=" + FromUserType + "&chatdialogId=" + Dialogue_Id;

        InternetManager internetManager = new InternetManager(url);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:*******" + response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    Log.e("result : ", result);
                    JSONObject jsonRes = new JSONObject(result);
                    JSONArray jsonArray = new JSONArray(jsonRes.getString("ChatConversationModel"));

                    if (jsonArray.length() == 0) {
                        chatloader.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject j = jsonArray.getJSONObject(i);
                            boolean isNew = true;
                            if (ChatViewModelsArray.size() > 0) {
                                for (ChatDataModel model : ChatViewModelsArray) {
                                    if (model.getChatlogid().equals(j.optString("chatlogid"))) {
                                        isNew = false;
                                    }
                                }
                            }

                            if (isNew) {

                                ChatViewModelsArray.add(getModelValues(j));
                                medienDB.insertChatMessage(getModelValues(j));
                                // The same append-or-redraw rule as in getNewMessages; a
                                // non-numeric chatlogid throws, and the catch below skips the rest
                                // of the batch.
                                if (Integer.parseInt(j.optString("chatlogid")) > Integer.parseInt(LastSendid)) {
                                    addChatBubble(getModelValues(j));
                                } else {
                                    Collections.sort(ChatViewModelsArray, new Comparator<ChatDataModel>() {
                                        @Override
                                        public int compare(ChatDataModel lhs, ChatDataModel rhs) {
                                            int lResult = 0, rResult = 0;
                                            try {
                                                lResult = Integer.parseInt(lhs.getChatlogid());
                                                rResult = Integer.parseInt(rhs.getChatlogid());
                                            } catch (Exception e) {
                                            }
                                            return lResult > rResult ? 1 : -1;
                                        }
                                    });
                                    msg_content.removeAllViews();
                                    chatcoun = 1;
                                    medienDB.deleteDialogueMessages(Dialogue_Id);
                                    for (ChatDataModel model : ChatViewModelsArray) {
                                        addChatBubble(model);
                                        medienDB.insertChatMessage(model);
                                    }

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.v("error", e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Log.v("failureResponse", failureResponse);
            }
        });
    }

    /**
     * Applies server deletions. Every incoming chatlogid that matches a listed message (after
     * trimming both) is deleted from the database. If at least one matched, the list is reloaded
     * from the database and every row is redrawn from id 1; ids that match nothing change nothing.
     * Only JSONException is caught here, so any other failure reaches the caller's catch.
     */
    private void getDeletedDatas(JSONArray arraydelete) {
        try {
            boolean perform = false;
            for (int j = 0; j < arraydelete.length(); j++) {
                JSONObject jsonObject = arraydelete.getJSONObject(j);
                for (ChatDataModel model : ChatViewModelsArray) {
                    if (model.getChatlogid().trim().equals(jsonObject.optString("chatlogid").trim())) {
                        medienDB.deleteMessages(jsonObject.optString("chatlogid"));
                        perform = true;
                    }
                }
            }
            if (perform) {
                ChatViewModelsArray = medienDB.getMessagesofDialogue(Dialogue_Id);
                msg_content.removeAllViews();
                chatcoun = 1;
                for (ChatDataModel model : ChatViewModelsArray) {
                    addChatBubble(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Offers camera or gallery; the remove button is hidden. The camera path only starts when an
     * app can handle the capture intent and the target file was created; both paths dismiss the
     * dialog, and the result arrives in onActivityResult.
     */
    public void showImageSelectionDialog(Activity mActivity) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_imgselection);
        Button btncamera = dialog.findViewById(R.id.btnCamera);
        btncamera.setText(getResources().getString(R.string.Camera));
        Button btngallery = dialog.findViewById(R.id.btnGallery);
        Button btnremove = dialog.findViewById(R.id.btnremove);
        btnremove.setVisibility(View.GONE);
        Button btncancel = dialog.findViewById(R.id.btncancel);

        btncamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = getPictureFile();
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The FileProvider authority string must match the provider declared for
                        // this app; otherwise getUriForFile throws IllegalArgumentException.
                        Uri photoURI = FileProvider.getUriForFile(mActivity, "com.prinotro.colgate", photoFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(intent, CAMERA_REQUESTCODE);
                    }
                }
                dialog.dismiss();
            }
        });

        btngallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent galleryintent = new Intent(Intent.ACTION_GET_CONTENT);
                galleryintent.setType("image/*");
                // The gallery request uses ACTION_PICK on external images, so the returned Uri
                // points into MediaStore and getRealPathFromURI can read its DATA column.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                dialog.dismiss();
            }
        });


        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Creates the temporary file for a camera capture and records its path in pictureFilePath. It
     * also sets filename to the same timestamped prefix plus ".png". createTempFile adds its own
     * digits and a ".jpg" suffix, so the file on disk and filename are named differently. On an
     * IOException it shows a toast and returns null, and the caller then skips the capture.
     */
    private File getPictureFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "colgate_" + timeStamp;
        filename = "colgate_" + timeStamp + ".png";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = null;
        try {
            imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException ex) {
            ex.printStackTrace();
            Toast.makeText(mActivity, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show();
            return null;
        }
        pictureFilePath = imageFile.getAbsolutePath();

        return imageFile;
    }

    /**
     * Turns a successful pick into a pending attachment. For the camera, the file from
     * getPictureFile is decoded, and filename keeps the value set there. For the gallery, the path
     * comes from MediaStore and the name from the image title. Cancelled or failed results change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imgPath;
        if (requestCode == CAMERA_REQUESTCODE && resultCode == RESULT_OK) {
            File imageFile = new File(pictureFilePath);
            imgPath = imageFile.getPath();
            Log.e("image path********", imgPath);
            Log.e("uri path********", imgPath);
            decodeFile(imgPath);
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            imgPath = getRealPathFromURI(selectedImage);
            Log.e("image path********", imgPath);
            Log.e("uri path********", imgPath);
            setFilename(selectedImage);
            decodeFile(imgPath);
        }
    }

    /**
     * Takes the attachment name from the Uri: the last path segment for a "file" Uri, or the first
     * row's TITLE column for a "content" Uri. Any other scheme, or an empty cursor, leaves
     * filename unchanged.
     */
    public void setFilename(Uri uri) {
        Context context = getApplicationContext();
        String scheme = uri.getScheme();
        if (scheme.equals("file")) {
            filename = uri.getLastPathSegment();
        } else if (scheme.equals("content")) {
            String[] proj = {MediaStore.Images.Media.TITLE};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
                cursor.moveToFirst();
                filename = cursor.getString(columnIndex);
            }
        }
    }

    /**
     * Resolves a MediaStore Uri to a file path by reading the DATA column of the first row;
     * loadInBackground runs the query on the calling thread.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(mActivity, contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    /**
     * Decodes the image at a reduced size and shows it as the preview. A bounds-only pass reads
     * the dimensions, then the sample size doubles until both sides are below 1024. For example,
     * 4000x3000 goes to 2000x1500 at scale 2 and 1000x750 at scale 4, then stops. A side of
     * exactly 1024 still halves, because the test is strict. Unreadable bounds come back as -1, so
     * scale stays 1.
     */
    public void decodeFile(String path) {

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp < REQUIRED_SIZE && height_tmp < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }
        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // The decoded result goes through ExifUtil.rotateBitmap before the null check below.
        bitmap = BitmapFactory.decodeFile(path, o2);
        bitmap = ExifUtil.rotateBitmap(path, bitmap);
        // A file that does not decode leaves no bitmap: the toast says so and no preview shows.
        if (bitmap == null) {
            Toast.makeText(mActivity, getResources().getString(R.string.imageload), Toast.LENGTH_LONG).show();
            return;
        }
        // The PNG bytes are used only for the Glide preview; the bitmap field itself stays the
        // attachment that sentTextMessage passes on.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        fileExtension = "png";

        // The preview is shown once decoding is done.
        AttachLayout.setVisibility(View.VISIBLE);

        Glide.with(mActivity)
                .load(bytes.toByteArray())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into(attachImage);
    }

    /**
     * Empties every stored conversation-list row, then refills the table from the server through
     * fetchChatData.
     */
    private void refreshChatHistory(String Dialogue_Id) {
        medienDB.deleteAllChatHistory();
        fetchChatData();
    }

    /**
     * Fetches the signed-in user's conversation list and inserts each entry into the history
     * table. Nothing is cleared here, so callers empty the table first to avoid duplicate rows. An
     * empty array, a parse error or a failed request leaves the table as the caller left it.
     */
    private void fetchChatData() {
        String userId = "";
        String userType = "";
        if (PrefernceManager.get_user_roll(mActivity).equals("patient")) {
            userId = PrefernceManager.getSignUpUserId(mActivity);
            userType = "Patient";
        } else {
            userId = PrefernceManager.getSignUpDoctorId(mActivity);
            userType = "Doctor";
        }
        String url = "https://api.clinic.example/api/Messages/GetChatInitialList?userId=" + userId + "&UserType=" + userType + "&addUserId=";
        InternetManager internetManager = new InternetManager(url);
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:*******" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    JSONArray jsonArray = new JSONArray(result);
                    if (jsonArray.length() == 0) {

                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject j = jsonArray.getJSONObject(i);
                            medienDB.insertChatHistory(getHistoryModelValues(j));
                        }
                    }
                } catch (Exception e) {
                    Log.e("error", e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                Log.e("failureResponse", failureResponse);
            }
        });
    }

    /**
     * Maps one conversation-list entry; unlike getModelValues, the dialogue id comes from the
     * JSON's "ChatDialogId".
     */
    private HistoryModel getHistoryModelValues(JSONObject jsonObject) {
        HistoryModel historyModel = new HistoryModel();
        historyModel.setFromUserId(jsonObject.optString("FromUserId"));
        historyModel.setFromUserType(jsonObject.optString("FromUserType"));
        historyModel.setFromUserName(jsonObject.optString("FromUserName"));
        historyModel.setToUserImage(jsonObject.optString("ToUserImage"));
        historyModel.setFromUserImage(jsonObject.optString("FromUserImage"));
        historyModel.setToUserId(jsonObject.optString("ToUserId"));
        historyModel.setToUserType(jsonObject.optString("ToUserType"));
        historyModel.setToUserName(jsonObject.optString("ToUserName"));
        historyModel.setChatDialogId(jsonObject.optString("ChatDialogId"));
        historyModel.setDate(jsonObject.optString("Date"));
        historyModel.setUnreadMsgCount(jsonObject.optString("UnreadMsgCount"));
        historyModel.setInstantStatus(jsonObject.optString("InstantStatus"));
        historyModel.setInstantStatusDate(jsonObject.optString("InstantStatusDate"));
        historyModel.setLastMessage(jsonObject.optString("LastMessage"));
        historyModel.setTime(jsonObject.optString("Time"));
        return historyModel;
    }


    /**
     * Loads the counterpart doctor's profile for the header icons. The language suffix from
     * getLanguageAPI is appended directly to the query string. A non-empty array shows both icons,
     * stores its first element as hospitalLocationsModel and works out ProviderStatus; an empty
     * array leaves the icons hidden and the status null.
     */
    public void getDoctorListApi(String id, ImageView custom_header_iv_right, ImageView custom_header_iv_rightnext) {
        String url = "https://api.clinic.example/api/Settings/DoctorProfile?DoctorId=" + id + "&PatientRecordId=" + PrefernceManager.getSignUpUserId(mActivity) + PrefernceManager.getLanguageAPI(mActivity);
        InternetManager internetManager = new InternetManager(url);

        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONArray res = new JSONArray(response);
                    if (res.length() == 0) {

                    } else {
                        custom_header_iv_right.setVisibility(View.VISIBLE);
                        custom_header_iv_rightnext.setVisibility(View.VISIBLE);
                        JSONObject jsonObject = res.getJSONObject(0);
                        hospitalLocationsModel = getModelValuesDoctors(jsonObject);
                        // Appointment type "6" with InstantStatus "true" gives "Busy" when IsBusy
                        // is "true" and "Online" otherwise; every other combination gives
                        // "Offline". For example, type "6", instant "true", busy "false" gives
                        // "Online".
                        if (hospitalLocationsModel.getmAppointmentTypeId().equals("6")) {
                            if (hospitalLocationsModel.getInstanceStatus().equals("true")) {
                                if (hospitalLocationsModel.getIsBusy().equals("true")) {
                                    ProviderStatus = "Busy";

                                } else {
                                    ProviderStatus = "Online";
                                }
                            } else {
                                ProviderStatus = "Offline";
                            }
                        } else {
                            ProviderStatus = "Offline";
                        }
                    }
                } catch (Exception e) {
                    Log.e("error hrtttttt", e.toString());
                }
            }


            @Override
            public void responseFailure(String failureResponse) {
                Log.e("error ", failureResponse);
            }
        });
    }

    /**
     * Builds the doctor model from the profile JSON, assigning the field as it goes and returning
     * it. A "Latitude" of the text "null" gives 0.0 coordinates. Any other value goes through
     * parseDouble, so an absent key ("" from optString) throws. The catch then returns the model
     * with none of the later fields set.
     */
    private HospitalLocationsModel getModelValuesDoctors(JSONObject jsonObject) {
        try {
            hospitalLocationsModel = new HospitalLocationsModel();
            if (!jsonObject.optString("Latitude").equals("null")) {
                hospitalLocationsModel.setmLatitude(Double.parseDouble(jsonObject.optString("Latitude")));
                hospitalLocationsModel.setmLongitude(Double.parseDouble(jsonObject.optString("Longitude")));
                hospitalLocationsModel.setmDistance(0.0);
            } else {
                hospitalLocationsModel.setmLatitude(0.0);
                hospitalLocationsModel.setmLongitude(0.0);
                hospitalLocationsModel.setmDistance(0.0);
            }

            hospitalLocationsModel.setDoctor_id(jsonObject.optString("Id"));
            hospitalLocationsModel.setDepartmentId(jsonObject.optString("DepartmentId"));
            hospitalLocationsModel.setmHospitalId(jsonObject.optString("HospitalId"));
            hospitalLocationsModel.setmLocationName(jsonObject.optString("DoctorName"));
            hospitalLocationsModel.setmAddress(jsonObject.optString("Address"));
            hospitalLocationsModel.setmCountryId(jsonObject.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(jsonObject.optString("Image"));
            hospitalLocationsModel.setmType(jsonObject.optString("Type"));
            hospitalLocationsModel.setmWaitingTime(jsonObject.optString("WaitingTime"));
            hospitalLocationsModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
            hospitalLocationsModel.setmDescription(jsonObject.optString("Description"));
            hospitalLocationsModel.setmFacebookUrl(jsonObject.optString("FacebookUrl"));
            hospitalLocationsModel.setmTwitterUrl(jsonObject.optString("TwitterUrl"));
            hospitalLocationsModel.setmGooglePlus(jsonObject.optString("GooglePlus"));
            hospitalLocationsModel.setmEmail(jsonObject.optString("Email"));
            hospitalLocationsModel.setmVimeo(jsonObject.optString("Vimeo"));
            hospitalLocationsModel.setmWebsiteUrl(jsonObject.optString("WebsiteUrl"));
            hospitalLocationsModel.setmDepartmentName(jsonObject.optString("HospitalName"));
            hospitalLocationsModel.setmFees(jsonObject.optString("ConsultationFee"));
            hospitalLocationsModel.setmCountryName(jsonObject.optString("CountryName"));
            hospitalLocationsModel.setmFeesString(jsonObject.optString("FeesString"));
            hospitalLocationsModel.setmIsSecondOpinion(jsonObject.optString("IsSecondOpinion"));
            hospitalLocationsModel.setmAppointmentTypeId(jsonObject.optString("AppointmentTypeId"));
            hospitalLocationsModel.setAppointment_type(jsonObject.optString("AppointmentType"));
            hospitalLocationsModel.setRating(jsonObject.optString("Rating"));
            hospitalLocationsModel.setQualification(jsonObject.optString("Qualification"));
            hospitalLocationsModel.setNPI(jsonObject.optString("NPI"));
            hospitalLocationsModel.setInstanceStatus(jsonObject.optString("InstantStatus"));
            hospitalLocationsModel.setIsBusy(jsonObject.optString("IsBusy"));
            hospitalLocationsModel.setReferenceStatus(jsonObject.optString("ReferralStatus"));
            hospitalLocationsModel.setFollowupConsultations(jsonObject.optString("FollowupConsultations"));
            hospitalLocationsModel.setSpeciality(jsonObject.optString("SelectedDoctorTags"));
            hospitalLocationsModel.setCertification(jsonObject.optString("BoardCertifications"));
            hospitalLocationsModel.setLanguages(jsonObject.optString("SelectedDoctorLangs"));
            hospitalLocationsModel.setFellowshipSuffix(jsonObject.optString("FellowshipSuffix"));
            hospitalLocationsModel.setQualification(jsonObject.optString("Qualification"));
            hospitalLocationsModel.setEmail(jsonObject.optString("Email"));
            hospitalLocationsModel.setGender(jsonObject.optString("Gender"));
            hospitalLocationsModel.setSpecialityName(jsonObject.optString("SpecialityName"));
            hospitalLocationsModel.setCanAllowFreeCall(jsonObject.optString("canAllowFreeCall"));

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("erorrfresh", e.toString());
        }
        // The field is returned even after an exception, so callers always get a model, although
        // it may be only partly filled.
        return hospitalLocationsModel;
    }


}
