/*
 * A chat-style help screen: a collapsing header with a greeting and profile picture, a
 * RecyclerView of past help messages, and a box for sending a new one. onCreate finds the views,
 * installs touch handlers, calls setHelpView (which sets up the send button and loads the history)
 * and, when online, getProfileApi for the picture. Sending a message clears the box, waits two
 * seconds and calls addFeedbackAPI. On success it reloads the history through
 * getFeedbackListApiCall, which fills a new helpModelArrayList that setAdapter reverses and shows.
 * helpModelArrayList and helpchatAdapter are shared by these paths, and each history load replaces
 * both.
 */
package com.prinotro.colgate.activities.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.myprofile.ProfileViewEditOnly;
import com.prinotro.colgate.adapters.HelpChatAdapter;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.HelpModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class HelpActivityProfile extends AppCompatActivity implements APIConstants, JsonTagConstants{
    private Activity mActivity;
    private ImageView buttonSend,imgEdit,imgBack;
private ProgressBar progressBar;
    private TextView txtName;
    /**
     * Replaced by every history load; set synchronously at the start of getFeedbackListApiCall,
     * which setHelpView calls during onCreate.
     */
    private ArrayList<HelpModel> helpModelArrayList;
    private HelpModel helpModel;
    HelpChatAdapter helpchatAdapter;
    private RecyclerView recyclerView;
    private CollapsingToolbarLayout.LayoutParams newParams;
    AppBarLayout barLayout;
    /**
     * Scrolled to the last item after loads, sends and touches on the input box.
     */
    private LinearLayoutManager mManager;
    private EditText chatText;
    AppBarLayout mAppBarLayout;
    private RelativeLayout rel_bottom;
    private CollapsingToolbarLayout toolbar_layout;
    private ImageView profile_image;
    private Menu menu;
private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilehelp);
        mActivity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        profile_image = findViewById(R.id.profile_image);
        progressBar=findViewById(R.id.prgressBar1);
        buttonSend = findViewById(R.id.send);
        mAppBarLayout = findViewById(R.id.app_bar);
        toolbar_layout = findViewById(R.id.toolbar_layout);
        imgEdit = findViewById(R.id.imgEdit);
        recyclerView = findViewById(R.id.msgview);
        chatText = findViewById(R.id.msg);
        imgBack = findViewById(R.id.custom_header_iv_left);
        barLayout=findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);


        txtName=findViewById(R.id.txtName);
        rel_bottom=findViewById(R.id.rel_bottom);
        txtName.setText(getResources().getString(R.string.Welcome)+" "+PrefernceManager.getprofile_pref_fname(mActivity));


        mManager = new LinearLayoutManager(this);
        mManager.setReverseLayout(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mManager);
// Stacking from the end keeps a short history against the bottom, next to the input box, while
// reverseLayout false keeps items in list order from top to bottom.
mManager.setStackFromEnd(true);
        // Touching the input box collapses the header and scrolls to the newest message.
        // helpchatAdapter is null until a history load or a send sets it, and the catch absorbs
        // the exception that causes. Returning false lets the EditText still handle the touch for
        // focus and keyboard.
        chatText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking this gesture for its own scrolling.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                mAppBarLayout.setExpanded(false);
                try {
                    mManager.smoothScrollToPosition(recyclerView,
                            null, helpchatAdapter.getItemCount());
                }catch(Exception ex){

                }
                return false;
            }
        });
        // Acts on the first touch event of any kind, so the screen closes on finger-down rather
        // than on release.
        imgBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                HelpActivityProfile.this.finish();
                return false;
            }
        });
        // Only "ar" is mirrored; any other language code gets normal scale.
        if(PrefernceManager.getLanguage(mActivity).equals("ar")) {
            // mirror the back arrow for right-to-left layout
            imgBack.setScaleX(-1.0f);
            imgBack.setScaleY(-1.0f);
        }else {
            imgBack.setScaleX(1.0f);
            imgBack.setScaleY(1.0f);
        }
        // Opens the profile editor and closes this screen, so returning means a fresh onCreate,
        // which reloads history and picture.
        imgEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                Intent intent =new Intent(mActivity,ProfileViewEditOnly.class);
                startActivity(intent);
                HelpActivityProfile.this.finish();
                return false;
            }
        });
        // The history load inside setHelpView runs whether or not there is a connection; only the
        // profile request is gated on connectivity.
        setHelpView();
        if (Utils.checkInternetConnection(mActivity)) {
            getProfileApi();
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
        }


    }


    public void setHelpView() {

        buttonSend.setOnClickListener(new View.OnClickListener()
             {
          @Override
          public void onClick (View v)
          {

              // Trimmed so a message of only spaces counts as empty and sends nothing; the box is
              // emptied either way.
              final String msg = chatText.getText().toString().trim();
              chatText.setText("");
              Utils.hideKeyBoard(mActivity);
              if (!msg.equals("")) {
                  // Reuses the current history list with flag 1, where a history load uses 0, and
                  // scrolls to its end.
                  helpchatAdapter = new HelpChatAdapter(helpModelArrayList, 1);
                  recyclerView.setAdapter(helpchatAdapter);
                  mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());


                  // The post starts 2000 ms after the tap; msg is final so the delayed Runnable
                  // can capture it.
                  Handler handler = new Handler();
                  handler.postDelayed(new Runnable() {
                      public void run() {
                          addFeedbackAPI(msg);
                      }
                  }, 2000);

              }

          }
      }
        );
                        // Loads the existing history once, while the screen is being set up.
                        getFeedbackListApiCall();
                    }


    /**
     * Loads the profile record for the picture only; parse errors and failures are silently
     * ignored, leaving the image view unchanged.
     */
    private void getProfileApi() {


        new InternetManager("https://api.example/api/Settings/UserProfileView?userId="+PrefernceManager.getSignUpUserId(mActivity)).getResponseNoProgressBar(mActivity,
                new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {

                        System.out.println("Response:" + response);
                        try {
                            System.out.println("Try block:jsonArray" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println("08122015:jsonObject:" + jsonObject);
                            String profile_img = jsonObject.optString("Image");
                            Utils.setImageProfile(mActivity, "https://api.example/" + profile_img, profile_image,progressBar);
                            System.out.println("https://api.example/" + profile_img + "252525");
                        } catch (Exception ex) {

                        }

                    }

                    @Override
                    public void responseFailure(String response) {

                    }
                });
    }

    /**
     * Reverses the list in place, so the order the server sends is flipped for display. A second
     * call on the same list would flip it back, so it is called only after getFeedbackListApiCall
     * has filled a new list.
     */
    public void setAdapter()
    {

        Collections.reverse(helpModelArrayList);
        helpchatAdapter = new HelpChatAdapter(helpModelArrayList, 0);
        recyclerView.setAdapter(helpchatAdapter);
        mManager.smoothScrollToPosition(recyclerView, null, helpchatAdapter.getItemCount());
        // The header collapses only when there are messages; with an empty history it stays as it
        // is.
        if(!helpModelArrayList.isEmpty()){
            mAppBarLayout.setExpanded(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            recyclerView.setNestedScrollingEnabled(true);
        }
    }

    /**
     * Requests only the first page (count=0) of the user's Type=1 entries.
     */
    private void getFeedbackListApiCall() {
        // The new list is assigned before the request, so a send tapped while the load is pending
        // shows the new list, which may still be empty.
        helpModelArrayList = new ArrayList<HelpModel>();
        new InternetManager("https://api.example/api/HelpAndSupport/Get/"+PrefernceManager.getSignUpUserId(mActivity)+"?Type=1&count=0")
                .getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        System.out.println("Response:"+response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length()>0)
                            {

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    helpModelArrayList.add(getModelValues(jsonObject));
                                    // Maps the same object a second time just to log it; that
                                    // result is not stored.
                                    System.out.println(getModelValues(jsonObject)+"values-------------");

                                    mAppBarLayout = findViewById(R.id.app_bar);

                                    // Tracks whether the header is fully collapsed: verticalOffset
                                    // runs from 0 down to minus the total scroll range, so a range
                                    // of 300 at offset -300 sums to 0. A listener is added for
                                    // each item on every load.
                                    mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                                        boolean isShow = false;
                                        int scrollRange = -1;

                                        @Override
                                        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                            //Initialize the size of the scroll
                                            if (scrollRange == -1) {
                                                scrollRange = appBarLayout.getTotalScrollRange();
                                            }
                                            //Check if the view is collapsed
                                            if (scrollRange + verticalOffset == 0) {
                                                isShow = true;
                                            } else if (isShow) {
                                                isShow = false;
                                            }
                                        }
                                        });
                                }


                                setAdapter();
                            }
                            else{
                                // With no history, nested scrolling is turned off so the empty
                                // list does not drive the collapsing header.
                                recyclerView.setNestedScrollingEnabled(false);
                            }
                        } catch (Exception ex){

                        }


                    }

                    @Override
                    public void responseFailure(String response) {

                    }
                });



    }

    /**
     * The message text is read from "Title", because addFeedbackAPI sends the typed text as Title
     * and leaves Message empty.
     */
    private HelpModel getModelValues( JSONObject jsonObject) {
        helpModel = new HelpModel();
        helpModel.setmCreateTime(jsonObject.optString("CreateTime"));
        helpModel.setmMessage(jsonObject.optString("Title"));
        helpModel.setmComment(jsonObject.optString("Comment"));

        return helpModel;
    }



    protected void onResume() {
        super.onResume();
    }
    /**
     * Posts one help message as parallel key and value arrays, where key[i] pairs with value[i],
     * so both must keep the same length (nine) and order.
     */
    private void addFeedbackAPI(final String msg) {
        InternetManager internetManager = new InternetManager("https://api.example/api/HelpAndSupport/Post");
        Date date = Calendar.getInstance().getTime();
        // Formats the current time with a literal Z suffix added by the pattern.
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        String dateString = ft.format(date);
        System.out.println("19112015:CreateTime" + dateString);
        String[] key = new String[]{"HelpAndSupportId", "PatientRecordId", "CreateTime",
                "Message", "Title", "Email", "PhoneNumber", "Name", "Type"};
        // Sends an empty id, the user id as PatientRecordId, the typed text as Title with an empty
        // Message, the stored email, phone and first name, and Type 1 to match the Type=1 filter
        // used when listing.
        String[] value = new String[]{"", PrefernceManager.getSignUpUserId(mActivity), dateString,"", msg,
                PrefernceManager.getprofile_pref_email(mActivity), PrefernceManager.getprofile_pref_mobile_number(mActivity),
                PrefernceManager.getprofile_pref_fname(mActivity), String.valueOf(1)};
        internetManager.getResponsePOSTNoProgressBar(mActivity, key, value,
                new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        System.out.println("10072015:TestResult API FeedBackResponse::" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.optString("Message");
                            // Success is judged only by the reply's "Message" equalling "Success",
                            // ignoring case; any other value shows the error toast, and a reply
                            // that cannot be parsed is silently ignored.
                            if (message.equalsIgnoreCase("Success")) {

                                // The box was emptied at the tap; it is emptied again only while it
                                // still holds this message, so text typed since then stays.
                                if (chatText.getText().toString().trim().equals(msg)) chatText.setText("");
                                // Reloads the history so the new message shows in the server's
                                // order.
                                getFeedbackListApiCall();

                            } else {
                                Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {

                        }

                    }

                    @Override
                    public void responseFailure(String response) {
                        Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                    }
                });


    }






}
