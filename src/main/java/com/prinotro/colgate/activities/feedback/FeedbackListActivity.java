/*
 * Shows the signed-in user's help-and-support entries in a list, fetched from the HelpAndSupport
 * endpoint one page at a time. Each time the screen resumes, onResume starts a new list and calls
 * getFeedbackListApi(0) to rebuild it from offset zero. The "load more" text calls
 * getFeedbackListApiCall with pageCount, the number of entries already held. Both callbacks parse
 * a JSON array, map each object through getModelValues, append it to feedbackModelArrayList, set
 * pageCount to the list size and rebuild the adapter. "Load more" appears only after a page of 20
 * or more entries.
 */
package com.prinotro.colgate.activities.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.adapters.FeedbackAdapter;
import com.prinotro.colgate.animations.AVLoadingIndicatorView;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.FeedbackModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackListActivity extends AppCompatActivity implements
        JsonTagConstants, APIConstants {
    private ListView lstMenus;
    private Activity mActivity;
    private ImageView mAddButton;
    private ImageView mBackButton;
    private TextView txtLoadMore, txtHint;
    private ArrayList<FeedbackModel> feedbackModelArrayList;
    private FeedbackModel feedbackModel;
    private FeedbackAdapter feedbackAdapter;
    /**
     * Offset sent as the count query value: it is the number of entries loaded so far, not a page
     * index, so after one full page it is 20.
     */
    private int pageCount = 0;
private AVLoadingIndicatorView loadingIndicatorView;
    /**
     * Static, so its value outlives this activity instance; in this file it is set only to
     * "false", and only by the load-more path.
     */
    public static String isFeedBackListEmpty = "true",isFeedBackPressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_list);
        mActivity = this;
        initialiseUI();
        setActionBar();

    }

    private void initialiseUI() {
        feedbackModelArrayList = new ArrayList<FeedbackModel>();
        lstMenus = findViewById(R.id.lstMenus);
        TextView txtTitle = findViewById(R.id.custom_header_title_text);
        loadingIndicatorView = findViewById(R.id.indicator);

        txtTitle.setText(getResources().getString(R.string.helpandsupport));
        txtHint = findViewById(R.id.txtHint);
        txtHint.setVisibility(View.VISIBLE);
        txtHint.setText(getResources().getString(R.string.help_hint));
        txtLoadMore = findViewById(R.id.txtLoadMore);
        txtLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtLoadMore.setVisibility(View.GONE);
                // Requests the page that starts at the current offset. The button stays hidden
                // until the response decides whether another full page may follow; a failed
                // request shows it again, for another try.
                getFeedbackListApiCall(pageCount);
            }
        });
    }

    public void setActionBar() {
    }

    /**
     * Loads the first page. Unlike getFeedbackListApiCall, an empty reply still resets the
     * adapter, and an error shows a toast instead of bringing back "load more".
     */
    private void getFeedbackListApi(int pageCount) {
loadingIndicatorView.setVisibility(View.VISIBLE);

        // The user id goes in the path and the offset in count, so the first load asks for Type=1
        // with count=0.
        new InternetManager("https://api.example/api/HelpAndSupport/Get/"+PrefernceManager.getSignUpUserId(mActivity)+"?Type=1&count="+pageCount)
                .getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() != 0) {
                        System.out.println("isFeedBackListEmpty:"+isFeedBackListEmpty);
                        // a full page of 20 means more items may follow
                        if(jsonArray.length()>=20) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        }else{
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            feedbackModelArrayList.add(getModelValues(jsonObject));
                        }
                        // Offset for the next request, taken from the list size rather than added
                        // up: a first page of 20 gives count=20, and a second page of 7 makes it
                        // 27 and hides "load more".
                        FeedbackListActivity.this.pageCount = feedbackModelArrayList.size();
                        setAdaper();
                        loadingIndicatorView.setVisibility(View.GONE);
                    } else {
                        // Nothing (left) to list: the empty list replaces the one shown.
                        txtLoadMore.setVisibility(View.GONE);
                        setAdaper();
                        loadingIndicatorView.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    loadingIndicatorView.setVisibility(View.GONE);
                    Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void responseFailure(String response) {
                loadingIndicatorView.setVisibility(View.GONE);
                Toast.makeText(mActivity, getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
            }
        });



    }

    /**
     * Appends the next page to the list already shown. The parameter shadows the field, so the
     * callbacks update the field through FeedbackListActivity.this.
     */
    private void getFeedbackListApiCall(final int pageCount) {
        loadingIndicatorView.setVisibility(View.VISIBLE);

        new InternetManager("https://api.example/api/HelpAndSupport/Get/"+PrefernceManager.getSignUpUserId(mActivity)+"?Type=1&count="+ pageCount)
                .getResponseNoProgressBar(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:"+response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length()>0)
                    {
                        // Set only when the page has entries; an empty page leaves the flag as it
                        // was.
                        isFeedBackListEmpty="false";
                        System.out.println("isFeedBackListEmpty:"+isFeedBackListEmpty);
                        if(jsonArray.length()>=20) {
                            txtLoadMore.setVisibility(View.VISIBLE);
                        }else{
                            txtLoadMore.setVisibility(View.GONE);
                        }
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            feedbackModelArrayList.add(getModelValues(jsonObject));
                        }
                        FeedbackListActivity.this.pageCount = feedbackModelArrayList.size();
                        setAdaper();
                        loadingIndicatorView.setVisibility(View.GONE);
                    } else {
                        loadingIndicatorView.setVisibility(View.GONE);
                    }
                } catch (Exception ex){
                    loadingIndicatorView.setVisibility(View.GONE);
                    txtLoadMore.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void responseFailure(String response) {
                loadingIndicatorView.setVisibility(View.GONE);
                txtLoadMore.setVisibility(View.VISIBLE);
            }
        });



    }


    /**
     * optString gives an empty string for a missing key, so a missing field never throws. The
     * field feedbackModel is overwritten on each call, but each call returns a new object.
     */
    private FeedbackModel getModelValues( JSONObject jsonObject) {
        feedbackModel = new FeedbackModel();
        feedbackModel.setmFeedBackId(jsonObject.optString("FeedBackId"));
        feedbackModel.setmUserId(jsonObject.optString("UserId"));
        feedbackModel.setmCreateTime(jsonObject.optString("CreateTime"));
        feedbackModel.setmMessage(jsonObject.optString("Message"));
        feedbackModel.setmTitle(jsonObject.optString("Title"));
        feedbackModel.setmEmail(jsonObject.optString("Email"));
        feedbackModel.setmPhoneNumber(jsonObject.optString("PhoneNumber"));
        feedbackModel.setmComment(jsonObject.optString("Comment"));
        feedbackModel.setmType(jsonObject.optString("Type"));

        return feedbackModel;
    }

    /**
     * Builds a new adapter over the whole list each time, instead of notifying the existing one.
     */
    private void setAdaper() {
        feedbackAdapter = new FeedbackAdapter(mActivity, feedbackModelArrayList);
        lstMenus.setAdapter(feedbackAdapter);

    }

    /**
     * Runs on first start and again after returning from another screen, so the list always
     * reflects the server. Offline, the old list and adapter are kept.
     */
    protected void onResume() {
        super.onResume();
        if (Utils.checkInternetConnection(mActivity)) {
            // A new list is needed here; otherwise the first page would be appended after the
            // entries already held and show twice. The current adapter keeps the old list until
            // setAdaper runs.
            feedbackModelArrayList = new ArrayList<FeedbackModel>();
            getFeedbackListApi(0);
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
        }
    }


}
