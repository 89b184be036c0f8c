/*
 * Shows the signed-in user's chat conversations, reading them from the local MedienDB cache first
 * and falling back to the server when the cache is empty. A server fetch picks the user id and
 * type from the stored role and calls GetChatInitialList. It maps each JSON entry to a
 * HistoryModel, stores it both in the in-memory list and in the database, then installs a fresh
 * adapter. Pull-to-refresh wipes both local tables before fetching again, and every response path
 * stops the refresh spinner.
 */
package com.prinotro.colgate.activities.OfflineChat.historylist;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.OfflineChat.historylist.model.HistoryModel;
import com.prinotro.colgate.activities.localDB.MedienDB;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatHistoryFragment extends Fragment {

	RecyclerView recyclerView;
	Activity mActivity;
	SwipeRefreshLayout swipeMessage;
	ArrayList<HistoryModel> ChatViewModelsArray;
	MedienDB medienDB;

	/**
	 * The Activity given here serves as the Context for the database, preferences, the layout
	 * manager and the adapter.
	 */
	public ChatHistoryFragment(Activity mActivity) {
		this.mActivity = mActivity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_chat_history_list, container, false);


		recyclerView = v.findViewById(R.id.listR);

		swipeMessage = v.findViewById(R.id.swipeMessage);

		// The database is opened before the first query, and the same open instance is later
		// passed to the adapter.
		medienDB = new MedienDB(mActivity);
		medienDB.open();
		ChatViewModelsArray = medienDB.getChatHistory();
		// An empty cache triggers a network load; otherwise the cached rows are shown without any
		// request.
		if (ChatViewModelsArray.size() < 1) {
			fetchChatData();
		} else {
			recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
			recyclerView.setAdapter(new MychatDialogesRecyclerViewAdapter(mActivity,ChatViewModelsArray, medienDB));
		}


		
		
		swipeMessage.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				 // Both tables are cleared before the fetch starts, so if it fails the cache stays
				 // empty and the next onCreateView will fetch again.
				 medienDB.deleteAllChatHistory();
	              medienDB.deleteAllMessages();
				
	              fetchChatData();
				
			}
		});
		return v;
	}
	
	private void fetchChatData() {
		String UserId = "";
		String UserType = "";

		// Only the exact string "patient" selects the patient id; any other role value is treated
		// as Doctor.
		if (PrefernceManager.get_user_roll(mActivity).equals("patient")) {
			UserId = PrefernceManager.getSignUpUserId(mActivity);
			UserType = "Patient";
		} else {
			UserId = PrefernceManager.getSignUpDoctorId(mActivity);
			UserType = "Doctor";
		}
		// A new list replaces the old reference, so an adapter already on screen keeps its old
		// rows until a new adapter is set.
		ChatViewModelsArray = new ArrayList<HistoryModel>();
		String url = "https://api.clinic-chat.example/api/Messages/GetChatInitialList?userId="+UserId+"&UserType="+UserType+"&addUserId=";
		InternetManager internetManager = new InternetManager(url);
		internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String result) {

				System.out.println("Response:*******"+result);

				try {

					JSONObject jsonObjectMain = new JSONObject(result);
					// "result" is read as text and parsed a second time into a JSON array.
					String mainResult = jsonObjectMain.getString("result");
					JSONArray jsonArray = new JSONArray(mainResult);
					// An empty array only stops the spinner and leaves whatever adapter is already
					// attached.
					if (jsonArray.length() == 0) {

						swipeMessage.setRefreshing(false);

					}else{

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jresult = jsonArray.getJSONObject(i);
							// getModelValues runs twice, so the list and the database each receive
							// their own object with the same values.
							ChatViewModelsArray.add(getModelValues(jresult));
							medienDB.insertChatHistory(getModelValues(jresult));
						}
						swipeMessage.setRefreshing(false);

						recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
						recyclerView.setAdapter(new MychatDialogesRecyclerViewAdapter(mActivity,ChatViewModelsArray, medienDB));

					}

				}catch(Exception e) {
					// If parsing fails partway, rows inserted before the error stay in the
					// database, but no adapter is set for them.
					swipeMessage.setRefreshing(false);

					Log.v("error",e.toString());
				}

			}

			@Override
			public void responseFailure(String failureResponse) {
				swipeMessage.setRefreshing(false);

				Log.v("failureResponse",failureResponse);
			}
		});
	}
	
	/**
	 * optString returns "" for a missing key and the text "null" for a JSON null, which is why the
	 * adapter tests for both strings.
	 */
	private HistoryModel getModelValues(JSONObject jsonObject) {
		HistoryModel hModel = new HistoryModel();
		
		hModel.setFromUserId(jsonObject.optString("FromUserId"));
		hModel.setFromUserType(jsonObject.optString("FromUserType"));
		hModel.setFromUserName(jsonObject.optString("FromUserName"));
		hModel.setToUserImage(jsonObject.optString("ToUserImage"));
		hModel.setFromUserImage(jsonObject.optString("FromUserImage"));
		
		hModel.setToUserId(jsonObject.optString("ToUserId"));
		hModel.setToUserType(jsonObject.optString("ToUserType"));
		hModel.setToUserName(jsonObject.optString("ToUserName"));
		
		hModel.setChatDialogId(jsonObject.optString("ChatDialogId"));
		hModel.setDate(jsonObject.optString("Date"));
		hModel.setUnreadMsgCount(jsonObject.optString("UnreadMsgCount"));
		hModel.setInstantStatus(jsonObject.optString("InstantStatus"));
		
		hModel.setInstantStatusDate(jsonObject.optString("InstantStatusDate"));
		hModel.setLastMessage(jsonObject.optString("LastMessage"));
		hModel.setTime(jsonObject.optString("Time"));
		
		return hModel;
	}

}
