/*
 * Lists the people a user may open a new chat with and searches them by name. Users with the
 * "patient" role get doctors from the provider list; any other role gets the signed-in doctor's
 * patients. Each request adds one to call_count and each row kept adds one to counts; reaching the
 * bottom of the scroll view asks for the next page at the list's current size, but only while
 * every page so far came back with 20 rows. Resume, a search edit and a swipe refresh each reset
 * both counters and fetch again from offset 0, and each successful reply rebuilds the adapter over
 * chatModelArrayList.
 */
package com.prinotro.colgate.activities.OfflineChat.newOflinechat;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewChatlistActivity extends AppCompatActivity {
    Activity mActivity;
    int AppMainColor;
    RelativeLayout relAdd1;
    TextView no_header,header;
    ImageView imgview, left, right, rightnext;
    RecyclerView lstMenus;
    ProgressBar indicator;
    NestedScrollView nested_content;
    /**
     * Paging counters: after one full page counts is 20 and call_count 1, so 20 == 1 × 20 allows
     * page two at offset 20; a page of 13 leaves 13 against 20 and stops paging. call_count rises
     * when a request is sent, so while one is pending the test fails and repeated scroll events
     * send no duplicate.
     */
    int counts=0,call_count=0;
    private EditText edtSearch;
    NewChatListAdapter newChatListAdapter;
    LinearLayoutManager layoutManager;
    NewChatModel chatListmodel;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * chatModelArrayList holds the rows loaded so far and is handed to each new adapter;
     * chatSearchArrayList is filled only by getSearchResult.
     */
    private ArrayList<NewChatModel> chatModelArrayList,chatSearchArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_chatlist);
        mActivity = NewChatlistActivity.this;
        // The theme colour is read before setActionBar and intitviews, because both tint views
        // with it.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(this));
        setActionBar();
        intitviews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from offset 0 each time the screen returns, keeping the current search text;
        // paging starts again with it.
        call_count=0;counts=0;
        chatModelArrayList = new ArrayList<>();
        // With no connection nothing is fetched; the old adapter still shows its earlier rows.
        if (Utils.checkInternetConnection(this)){

            if(   PrefernceManager.get_user_roll(mActivity).equals("patient"))
            {
                fetchProvider(0,edtSearch.getText().toString());
            }else{
                fetchPatient(edtSearch.getText().toString(),0);
            }
        }
        else {
            Toast.makeText(this, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
        }
    }

    private void intitviews() {

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        relAdd1=findViewById(R.id.relAdd1);
        lstMenus=findViewById(R.id.lstMenus);
        edtSearch=findViewById(R.id.searchView);
        layoutManager=new LinearLayoutManager(this);
         imgview = findViewById(R.id.imgview);
        no_header=findViewById(R.id.header);
        indicator=findViewById(R.id.indicator);
        nested_content=findViewById(R.id.nested_content);
        imgview.setColorFilter(AppMainColor);
        no_header.setTextColor(AppMainColor);
        // Every edit, one per keystroke, resets paging and sends a new request from offset 0;
        // replies for earlier text are discarded in the fetch methods.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                if (Utils.checkInternetConnection(mActivity)) {
                    call_count=0;counts=0;
                    if (PrefernceManager.get_user_roll(mActivity).equals("patient"))
                    {
                        chatModelArrayList = new ArrayList<>();
                        NewChatlistActivity.this.fetchProvider(0,edtSearch.getText().toString());
                    } else
                    {
                        chatModelArrayList = new ArrayList<>();
                        fetchPatient(edtSearch.getText().toString(),0);
                    }
                } else {
                    Utils.showtoast(mActivity, getResources().getString(R.string.NetworkOffline));
                }
            }
        });
        // A pull-to-refresh resets paging and reloads from offset 0 with the current search text;
        // the fetch callbacks stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                call_count=0;counts=0;
                chatModelArrayList = new ArrayList<>();
                if (Utils.checkInternetConnection(mActivity)) {

                    if(   PrefernceManager.get_user_roll(mActivity).equals("patient"))
                    {
                        NewChatlistActivity.this.fetchProvider(0,edtSearch.getText().toString());
                    }else{
                        NewChatlistActivity.this.fetchPatient(edtSearch.getText().toString(),0);
                    }

                }
                else {
                    Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
                }
            }
        });
        nested_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The last child holds the content, and diff is how far it can scroll. With
                // content 3000 px tall in an 1800 px view, diff is 1200, so a downward move that
                // reaches scrollY 1200 counts as the bottom.
                View view = v.getChildAt(v.getChildCount() - 1);
                if (view != null) {
                    int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());
                    if ((scrollY >= diff) && (scrollY > oldScrollY)) {
                        Log.e("lol", counts + "****,***" + call_count);
                        // Load the next page only when every previous page came back full (20 items)
                        if (counts == (call_count * 20)) {
                            if(   PrefernceManager.get_user_roll(mActivity).equals("patient"))
                            {
                                // The offset is the number of rows held so far, so the next page
                                // starts right after them.
                                fetchProvider(chatModelArrayList.size(),edtSearch.getText().toString());
                            }else{
                                NewChatlistActivity.this.fetchPatient(edtSearch.getText().toString(),chatModelArrayList.size());
                            }

                        }
                    }
                }
            }
        });

    }
    /**
     * Keeps rows whose name, lowercased with the default locale, contains query as passed, and
     * shows them through a new adapter over chatSearchArrayList.
     */
    private void getSearchResult(String query){
        chatSearchArrayList = new ArrayList<>();
        for (int i=0;i<chatModelArrayList.size();i++){
            if (chatModelArrayList.get(i).getUserame().toLowerCase(Locale.getDefault()).contains(query)) {
                chatSearchArrayList.add(chatModelArrayList.get(i));
            }
        }
        newChatListAdapter = new NewChatListAdapter(this, chatSearchArrayList);
        lstMenus.setLayoutManager(layoutManager);
        lstMenus.setAdapter(newChatListAdapter);
        newChatListAdapter.notifyDataSetChanged();
    }
    /**
     * Sets up the shared header: the back arrow, the title and two action icons.
     */
    public void setActionBar() {

        left = findViewById( R.id.imgleft);
        right = findViewById(R.id.imgright);
        rightnext = findViewById(R.id.imgrightnext);
        header = findViewById(R.id.header_title);

        left.setImageResource(R.drawable.back);
        right.setImageResource(R.drawable.add);
        rightnext.setImageResource(R.drawable.add);
        right.setColorFilter(AppMainColor);
        header.setText(getResources().getString(R.string.start_new_chat));

        left.setVisibility(View.VISIBLE);

        // For Arabic the back icon is scaled by -1 on both axes, turning it to point the other way
        // for right-to-left reading.
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            left.setScaleX(-1);
            left.setScaleY(-1);
        } else {
            left.setScaleX(1);
            left.setScaleY(1);
        }
        right.setVisibility(View.GONE);
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }
        });

        rightnext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }

        });


        left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                    onBackPressed();
            }
        });
        left.setImageResource(R.drawable.back);

    }
    /**
     * Loads one page of the signed-in doctor's patients starting at count, always sending the
     * search parameter, empty or not.
     */
    private void fetchPatient(final String searchtext,final int count) {
        // Counted when the request is sent; the paging test in the scroll listener depends on
        // this.
        call_count++;
        new InternetManager("https://api.clinic.example/api/DoctorLogin/PatientList?DoctorId="+ PrefernceManager.getSignUpDoctorId(mActivity)+"&count="+count+"&Search="+Uri.encode(searchtext)).getResponse(NewChatlistActivity.this, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(final String response) {
                System.out.println("Response:*******"+response);
                // An answer to a search text that has since changed is dropped; the request for
                // the current text answers too.
                if (!searchtext.equals(edtSearch.getText().toString())) return;
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // The loader is hidden before parsing, so it also goes away for an empty page.
                    indicator.setVisibility(View.GONE);
                    // The first page replaces the list, so a fresh load never appends to rows from
                    // an earlier search.
                    if (count == 0) {
                        chatModelArrayList = new ArrayList<>();
                    }
                    // An empty response stops the refresh spinner, and hides the list when no
                    // earlier page left rows in it.
                    if (jsonArray.length()==0) {
                        if (chatModelArrayList.isEmpty()) lstMenus.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                    }else{
                        lstMenus.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject MJsonObject = jsonArray.getJSONObject(i);
                            // Rows whose EmailId is missing, empty or the text null are skipped
                            // and not counted, so a page with a skipped row ends paging.
                            if(!MJsonObject.optString("EmailId").equals("null")&&!MJsonObject.optString("EmailId").equals("")) {
                                chatModelArrayList.add(getModelPatientValues(MJsonObject));
                                counts++;
                            }

                        }
                        // Each page rebuilds the adapter over the whole list.
                        setAdapter();
                    }

                    indicator.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                } catch (final Exception e) {
                    indicator.setVisibility(View.GONE);
                    Log.v("error", e.toString());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void responseFailure(String response) {
                // A failed request only hides the loader and stops the spinner; the rows already
                // loaded stay.
                Log.v("failureResponse", response);
                indicator.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
    /**
     * Loads one page of doctors for the signed-up user starting at count, adding the search
     * parameter only for non-empty text.
     */
    private void fetchProvider(final int count,final String search) {
        call_count++;
        String searchparams;
        // The search text goes into the URL encoded, spaces as %20.
        if (search.length() > 0 && !search.equals("")) {
            searchparams = "&Search=" + Uri.encode(search);
        } else {
            searchparams = "";
        }
        new InternetManager("https://api.clinic.example/api/Settings/ProviderList?Type=Doctor&count="+count+"&status=false&patientrecordId="+ PrefernceManager.getSignUpUserId(mActivity)+"&showstorefront=true"+searchparams).getResponse(NewChatlistActivity.this, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(final String response) {
                System.out.println("Response:*******"+response);
                // As in fetchPatient, a reply for text that has since changed is dropped.
                if (!search.equals(edtSearch.getText().toString())) return;
                try {
                    Log.v("response12345678", response);
                    // Only a body containing a brace is parsed; an empty array "[]" skips parsing,
                    // yet the adapter is still rebuilt below.
                    if (response.contains("{")) {
                        indicator.setVisibility(View.GONE);
                        if (count == 0) {
                            chatModelArrayList = new ArrayList<>();
                        }
                        // A parse error here is swallowed, so rows parsed before it stay and
                        // setAdapter still runs.
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject MJsonObject = jsonArray.getJSONObject(i);

                                    chatModelArrayList.add(getModelProviderValues(MJsonObject));
                                    counts++;
                                }
                            }
                        } catch (final Exception e) {

                        }
                    }
                    setAdapter();
                    indicator.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);

                } catch (final Exception e) {
                    indicator.setVisibility(View.GONE);
                    Log.v("error", e.toString());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void responseFailure(String response) {
                Log.v("failureResponse", response);
                swipeRefreshLayout.setRefreshing(false);
                indicator.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Maps Id, DoctorName and Image, with optString giving an empty string for a missing key. Each
     * call creates a new model, so rows never share one even though the field is reused.
     */
    private NewChatModel getModelProviderValues(JSONObject mJsonObject) {
        chatListmodel = new NewChatModel();
        chatListmodel.setUserId(mJsonObject.optString("Id"));
        chatListmodel.setUserame(mJsonObject.optString("DoctorName"));
        chatListmodel.setUserImage(mJsonObject.optString("Image"));
        return chatListmodel;
    }
    private NewChatModel getModelPatientValues(JSONObject mJsonObject) {
        chatListmodel = new NewChatModel();
        chatListmodel.setUserId(mJsonObject.optString("PatientRecordId"));
        // The name is first and last name joined by a space, so a missing last name gives, for
        // example, "Ann " with a trailing space.
        chatListmodel.setUserame(mJsonObject.optString("FirstName") + " " + mJsonObject.optString("LastName"));
        chatListmodel.setUserImage(mJsonObject.optString("Image"));
        return chatListmodel;
    }
    /**
     * Builds a new adapter over the same list on each call, and notifyDataSetChanged then redraws
     * every row.
     */
    public void setAdapter(){
        newChatListAdapter = new NewChatListAdapter(this, chatModelArrayList);
        lstMenus.setLayoutManager(layoutManager);
        lstMenus.setAdapter(newChatListAdapter);
        newChatListAdapter.notifyDataSetChanged();
    }
}
