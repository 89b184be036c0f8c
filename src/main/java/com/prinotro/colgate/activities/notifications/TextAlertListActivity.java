/*
 * Builds a bare list view in code, requests the current user's text alerts and fills the list once
 * the answer arrives. The id sent depends on the stored role: the sign-up user id for the role
 * "patient", the doctor id for any other role. Each alert becomes one two-line row, with the title
 * above the message and its creation time.
 */
package com.prinotro.colgate.activities.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Notifications tab: the user's text alerts (Notification/TextAlertList), title over message. */
public class TextAlertListActivity extends Fragment {

    /**
     * Created in onCreateView and returned as the fragment's whole view. The response callback
     * fills it later, so it must exist before the request is made.
     */
    private ListView mList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mList = new ListView(inflater.getContext());
        // Any role other than "patient", including an empty one, sends the doctor id.
        String userId = PrefernceManager.get_user_roll(getActivity()).equals("patient")
                ? PrefernceManager.getSignUpUserId(getActivity()) : PrefernceManager.getSignUpDoctorId(getActivity());
        new InternetManager("https://api.example/api/Notification/TextAlertList?userId=" + userId)
                .getResponse(getActivity(), new InternetManager.ResponseListener() {
                    @Override
                    public void responseSuccess(String response) {
                        ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                        try {
                            JSONArray alerts = new JSONArray(response);
                            for (int i = 0; i < alerts.length(); i++) {
                                JSONObject alert = alerts.getJSONObject(i);
                                Map<String, String> row = new HashMap<String, String>();
                                row.put("Title", alert.optString("Title"));
                                // Message and creation time share the second line, joined by a
                                // newline. A message "Take medicine" and its time therefore show
                                // as two lines under the title.
                                row.put("Message", alert.optString("Message") + "\n" + alert.optString("CreateTime"));
                                rows.add(row);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The adapter is set even after a parse error, so rows read before the
                        // error still appear. A response that is not a JSON array gives an empty
                        // list.
                        mList.setAdapter(new SimpleAdapter(mList.getContext(), rows, android.R.layout.simple_list_item_2,
                                new String[]{"Title", "Message"}, new int[]{android.R.id.text1, android.R.id.text2}));
                    }

                    // A failed request leaves the list empty and shows nothing.
                    @Override
                    public void responseFailure(String error) {
                    }
                });
        return mList;
    }
}
