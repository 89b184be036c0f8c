/*
 * Main dashboard screen after sign-in. It has five bottom tabs that swap fragments into one
 * container, and the tabs differ by the stored user role, "patient" or "provider". Start-up reads
 * the theme color and language, builds that role's tabs, asks for permissions, and calls a server
 * check that can end the session. Each onPostResume then acts once on a pending
 * "appointment_status" command left in preferences, and resets it to "done". Two local broadcasts
 * drive side paths: a waiting-room event animates the clock icon and opens the waiting-room list,
 * and a message event pulls the chat list, syncs unread dialogs into the local database, and
 * refreshes the messages tab or its badge. Static fields (the activity, the current tab id and the
 * icons) let the static changeFragment and AlertMessage work from callbacks.
 */
package com.prinotro.colgate.activities.dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.OfflineChat.chatview.ChatDataModel;
import com.prinotro.colgate.activities.OfflineChat.historylist.ChatHistoryFragment;
import com.prinotro.colgate.activities.OfflineChat.historylist.model.HistoryModel;
import com.prinotro.colgate.activities.OfflineChat.newOflinechat.NewChatlistActivity;
import com.prinotro.colgate.activities.Pharmacy.PharmacyActivity;
import com.prinotro.colgate.activities.appoinments.AppoinmentListActivity;
import com.prinotro.colgate.activities.callHistory.CallHistoryActivity;
import com.prinotro.colgate.activities.common.SignUpFragment;
import com.prinotro.colgate.activities.fingerprint.MyAdminReceiver;
import com.prinotro.colgate.activities.gps.GPSTracker;
import com.prinotro.colgate.activities.languageShift.LaguageSelectFragment;
import com.prinotro.colgate.activities.livesession.VideocallActivity;
import com.prinotro.colgate.activities.localDB.MedienDB;
import com.prinotro.colgate.activities.myprofile.ProfileViewEditOnly;
import com.prinotro.colgate.activities.notifications.TextAlertListActivity;
import com.prinotro.colgate.activities.paidinstant.InstantVideocallActivity;
import com.prinotro.colgate.activities.provider_lists.ProviderListFragActivity;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.alarm_schedule.AlarmReceiver;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.fcm.VideoCallNotification;
import com.prinotro.colgate.manager.FontFitTextView;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.provider.account.MyaccountFragment;
import com.prinotro.colgate.provider.appointmentlist.appiontmentlistFragment;
import com.prinotro.colgate.provider.patient_list.patientlistFragment;
import com.prinotro.colgate.provider.videosessions.ProviderInstantCallActivity;
import com.prinotro.colgate.provider.videosessions.ProviderScheduleCallActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the two constants interfaces makes their constants usable in this class without
 * qualification.
 */
public class HomeDashboardActivity extends AppCompatActivity implements APIConstants,  JsonTagConstants{

	/**
	 * Static handle to the live instance, set in onCreate and again in onPostResume. The static
	 * changeFragment casts it back to HomeDashboardActivity, and most callbacks, dialogs and
	 * preference calls use it as their Context.
	 */
	public static Activity mActivity;
	int introvount=0;
	/**
	 * Both profile pictures open the profile editor and show the stored image. AppMainColor is the
	 * parsed theme color used to tint dialog buttons and the waiting-room clock; it is re-read on
	 * every onPostResume.
	 */
	static ImageView prohome,prohide;static int AppMainColor;
	MedienDB medienDB;
	RelativeLayout lay1,lay2,lay3,lay4,lay5;RelativeLayout colapseBar;
	/**
	 * Static tab icons. The selected tab's icon is tinted black and the others white, and every
	 * tab handler, onPostResume branch and AlertMessage repeats this pattern.
	 */
	static ImageView img1,img2,img3,img4,img5,language_shift;
	ImageView waitingclock;
	FontFitTextView ftappointments,callhistory,ftmyaccount,ftprovider,fntmessages;
	static RelativeLayout filter_tab;
	private FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * Set by the first back press and cleared 2000 ms later; a second press inside that window
	 * exits.
	 */
	boolean doubleBackToExitPressedOnce = false;
	int oldScrollY=0;
	public static RelativeLayout rela1;
	/**
	 * Id of the tab now shown, from 1 to 5. AlertMessage compares it with the role's messages tab
	 * (3 for patients, 4 for providers), and onUserLeaveHint checks it for 1.
	 */
	static int FragmentId;
	/**
	 * db is opened in onCreate and serves logout, chat history and chat messages. flag holds the
	 * launch intent's "flag" extra, or "0" when the extra is absent or empty.
	 */
	MedienDB db;String flag="1";
	AppBarLayout appBarLayout;
	static TextView visithistory,startnew_chat,new_bar,colapse_Tool;
	static ImageView chatnote,chatnote2;
	/**
	 * mDevicePolicyManager is used with mComponentName only at logout, to remove the
	 * MyAdminReceiver device-admin registration before the process exits.
	 */
	static int counterflag=1;private DevicePolicyManager mDevicePolicyManager;
	/**
	 * Request code for the permission batch in getPermission; onRequestPermissionsResult matches
	 * it.
	 */
	private static final int MY_CAMERA_REQUEST_CODE = 100;
	ProgressBar chatload;
	/**
	 * Sent with the patient activity check as they stand. They stay 0.0 unless getCureentLoation
	 * has filled them.
	 */
	double latitude,longitude;
	private ComponentName mComponentName;
	/**
	 * AnnounceLAy is the in-layout announcement panel. videoCallbanner is the return-to-call
	 * banner, shown unless "PatInPIP" reads "false".
	 */
	RelativeLayout AnnounceLAy,videoCallbanner;
	/**
	 * Turns true once the announcement is acknowledged with OK, so later ShowPracticeAlert(true)
	 * calls in this instance keep the panel hidden.
	 */
	boolean Announce=false;

	/**
	 * Start-up order matters. setToolbar, setPropics and the tab setup use views that initialiseUI
	 * finds, so those calls must follow it. The receivers are registered last, once every view
	 * they touch exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard_main_activity);
		mActivity=HomeDashboardActivity.this;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		db=new MedienDB(mActivity);
		db.open();
		mDevicePolicyManager = (DevicePolicyManager) mActivity.getSystemService(
				Context.DEVICE_POLICY_SERVICE);
		mComponentName = new ComponentName(mActivity, MyAdminReceiver.class);

		// A missing or empty "flag" extra is stored as "0"; otherwise the extra is kept as given.
		if(TextUtils.isEmpty(getIntent().getStringExtra("flag"))) {
			flag="0";
		}else {
			flag=getIntent().getStringExtra("flag");
		}
		// If the stored color string does not parse, default colors are saved first and then
		// re-read, so AppMainColor still comes from preferences.
		try {
			AppMainColor=Color.parseColor(PrefernceManager.getApp_Color(mActivity));
			Log.e("truecolor",AppMainColor+"");
		}catch (Exception e){
			PrefernceManager.saveApp_Color(mActivity,"#D2010D");
			PrefernceManager.saveApp_Button_Color(mActivity,"#07162d");
			AppMainColor=Color.parseColor(PrefernceManager.getApp_Color(mActivity));
		}

		chatnote=findViewById(R.id.chatnote);
		chatnote2=findViewById(R.id.chatnote2);
		waitingclock=findViewById(R.id.waitingclock);
		chatload=findViewById(R.id.chatload);
		// Both unread badges start hidden. AlertMessage shows one of them when messages arrive
		// while another tab is open.
		chatnote.setVisibility(View.GONE);
		chatnote2.setVisibility(View.GONE);
		initialiseUI();
		setToolbar();
		getPermission();
		setPropics();
		// The role picks the server check: "patient" goes through postISActiveapi, and every other
		// role value goes through the doctor check.
		if(PrefernceManager.get_user_roll(mActivity).equals("patient")){
			postISActiveapi();
		}else{
			getProviderActiveApi();
		}
		// The waiting-room receiver is re-registered in onResume, in onPostResume and on tab 1.
		// The message receiver is registered only here. onDestroy and the exiting back press
		// release both.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(WaitingRoomReceiver,new IntentFilter("Dash_Waiting_Room"));
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(MessageNotificationReceiver, new IntentFilter("Message_Note"));
	}

	/**
	 * Both avatars open ProfileViewEditOnly, and the image is loaded only when a "Profileimg" URL
	 * is stored. The provider branch of onPostResume calls this again, which sets the same
	 * listeners again and reloads the image.
	 */
	private void setPropics() {
		prohome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(mActivity, ProfileViewEditOnly.class);
				startActivity(i);
			}
		});
		prohide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(mActivity, ProfileViewEditOnly.class);
				startActivity(i);
			}
		});
		if(!PrefernceManager.getaData(mActivity,"Profileimg").equals("")){
			Utils.setHomeProfileNoProgress(mActivity, PrefernceManager.getaData(mActivity,"Profileimg"),
					prohome);
			Utils.setHomeProfileNoProgress(mActivity, PrefernceManager.getaData(mActivity,"Profileimg"),
					prohide);
		}
	}

	/**
	 * Runs after each chat sync. On the role's messages tab it rebuilds the chat history fragment
	 * so the new data shows, and hides the badges. On any other tab it shows the patient badge
	 * (chatnote) or the provider badge (chatnote2). Example: a provider on tab 4 gets a fresh
	 * ChatHistoryFragment, while a provider on tab 1 just sees chatnote2 appear.
	 */
	public static void AlertMessage(){
		// The messages tab ids match those the tab handlers assign: the patient bar puts messages
		// under id 3 and the provider bar under id 4.
		int messagesTab=3;

		if(PrefernceManager.get_user_roll(mActivity).equals("patient")){
			messagesTab=3;
		}else{
			messagesTab=4;

		}
		if(FragmentId==messagesTab){
			if (PrefernceManager.get_user_roll(mActivity).equals("patient")) {
				img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
				img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
			}else{
				img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
				img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
			}
			colapse_Tool.setText(mActivity.getResources().getString(R.string.messagesBtn));
			new_bar.setText(mActivity.getResources().getString(R.string.messagesBtn));
			filter_tab.setVisibility(View.GONE);
			prohide.setVisibility(View.GONE);
			prohome.setVisibility(View.GONE);
			language_shift.setVisibility(View.GONE);
			startnew_chat.setVisibility(View.VISIBLE);

			changeFragment(new ChatHistoryFragment(mActivity), messagesTab);
			FragmentId=messagesTab;
			// Resets any pending command so onPostResume does not act on an old value after the
			// tab refresh.
			PrefernceManager.saveaData(mActivity,"appointment_status", "done");

			chatnote.setVisibility(View.GONE);
			chatnote2.setVisibility(View.GONE);
		}else{
			if(PrefernceManager.get_user_roll(mActivity).equals("patient")){
				chatnote.setVisibility(View.VISIBLE);
			}else{
				chatnote2.setVisibility(View.VISIBLE);

			}

		}
	}

	/**
	 * Runs before onPostResume, which repeats the receiver and banner steps and then handles the
	 * pending command.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Each registration adds a delivery, so the earlier one is released first.
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(WaitingRoomReceiver);
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(WaitingRoomReceiver,new IntentFilter("Dash_Waiting_Room"));
		// Any stored value other than "false" (compared ignoring case) keeps the banner visible,
		// including an empty one.
		if(PrefernceManager.getaData(mActivity,"PatInPIP").equalsIgnoreCase("false")){
			videoCallbanner.setVisibility(View.GONE);
		}else{
			videoCallbanner.setVisibility(View.VISIBLE);
		}

		// Reloads both avatars on each resume, so a newly stored picture appears. Glide errors are
		// swallowed, and the placeholder drawable covers a failed load.
		if(!PrefernceManager.getaData(mActivity,"Profileimg").equals("")){
			try{
				// Each request is resized to 200 by 200, center-cropped, shown without a fade, and
				// cached on disk in both source and transformed forms.
				Glide.with(mActivity).load(PrefernceManager.getaData(mActivity,"Profileimg")).
						placeholder(R.drawable.default_image).
						error(R.drawable.default_image).
						override(200,200).
						centerCrop().
						dontAnimate().
				diskCacheStrategy(DiskCacheStrategy.ALL).
						into(prohome);
				Glide.with(mActivity).load(PrefernceManager.getaData(mActivity,"Profileimg")).
						placeholder(R.drawable.default_image).
						error(R.drawable.default_image).
						override(200,200).
						centerCrop().
						dontAnimate().
						diskCacheStrategy(DiskCacheStrategy.ALL).
						into(prohide);
			}catch (Exception e){

			}
		}

	}


	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Points the static handle back at this instance, because static callers and callbacks
		// read it after other screens have run.
		mActivity=HomeDashboardActivity.this;

		LocalBroadcastManager.getInstance(HomeDashboardActivity.this).unregisterReceiver(WaitingRoomReceiver);
		LocalBroadcastManager.getInstance(HomeDashboardActivity.this).registerReceiver(WaitingRoomReceiver,new IntentFilter("Dash_Waiting_Room"));

		if(PrefernceManager.getaData(mActivity,"PatInPIP").equalsIgnoreCase("false")){
			videoCallbanner.setVisibility(View.GONE);
		}else{
			videoCallbanner.setVisibility(View.VISIBLE);
		}
		// Re-reads the theme color, this time without the fallback that onCreate uses.
		AppMainColor=Color.parseColor(PrefernceManager.getApp_Color(mActivity));
		try{

			// "appointment_status" is a one-shot command that other screens or onUserLeaveHint
			// leave in preferences. Every branch that acts on it writes "done", so it fires once.
			// "waiting_room" is checked for both roles first; since it then becomes "done", no
			// role branch runs on the same pass.
			if( PrefernceManager.getaData(mActivity,"appointment_status").equals("waiting_room")){
				Intent intent=new Intent(mActivity, WaitingRoomListActivity.class);
				startActivity(intent);
				PrefernceManager.saveaData(mActivity,"appointment_status", "done");

			}

			if(PrefernceManager.get_user_roll(mActivity).equals("patient")){

				// Patient commands: "notification", "chat", "profile" and "home" switch to tabs 2,
				// 3, 5 and 1. "refresh" opens the appointment list instead of switching tabs.
				if( PrefernceManager.getaData(mActivity,"appointment_status").equals("notification")){
					img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
					img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					filter_tab.setVisibility(View.GONE);
					language_shift.setVisibility(View.GONE);
					startnew_chat.setVisibility(View.GONE);
					visithistory.setVisibility(View.GONE);
					prohide.setVisibility(View.GONE);
					prohome.setVisibility(View.GONE);
					colapse_Tool.setText(getResources().getString(R.string.Notifications));
					new_bar.setText(getResources().getString(R.string.Notifications));
					FragmentId=2;
					changeFragment(new TextAlertListActivity(), 2);
					PrefernceManager.saveaData(mActivity,"appointment_status", "done");
				}else if( PrefernceManager.getaData(mActivity,"appointment_status").equals("chat")){

					img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
					img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					colapse_Tool.setText(getResources().getString(R.string.messagesBtn));
					new_bar.setText(getResources().getString(R.string.messagesBtn));
					filter_tab.setVisibility(View.GONE);
					language_shift.setVisibility(View.GONE);
					startnew_chat.setVisibility(View.VISIBLE);
					visithistory.setVisibility(View.GONE);
					prohide.setVisibility(View.GONE);
					prohome.setVisibility(View.GONE);
					chatnote.setVisibility(View.GONE);
					chatnote2.setVisibility(View.GONE);

					changeFragment(new ChatHistoryFragment(mActivity), 3);
					FragmentId=3;
					PrefernceManager.saveaData(mActivity,"appointment_status", "done");
				}else if( PrefernceManager.getaData(mActivity,"appointment_status").equals("profile")){

					img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
					colapse_Tool.setText(getResources().getString(R.string.Settings));
					new_bar.setText(getResources().getString(R.string.Settings));
					filter_tab.setVisibility(View.GONE);
					language_shift.setVisibility(View.GONE);
					startnew_chat.setVisibility(View.GONE);
					visithistory.setVisibility(View.GONE);
					prohide.setVisibility(View.GONE);
					prohome.setVisibility(View.GONE);
					FragmentId=5;
					changeFragment(new AccountFragment(), 5);
					PrefernceManager.saveaData(mActivity,"appointment_status", "done");
				}else if( PrefernceManager.getaData(mActivity,"appointment_status").equals("home")){
					img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
					img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					colapse_Tool.setText(getResources().getString(R.string.providersText));
					new_bar.setText(getResources().getString(R.string.providersText));
					startnew_chat.setVisibility(View.GONE);
					visithistory.setVisibility(View.GONE);
					filter_tab.setVisibility(View.VISIBLE);
					FragmentId=1;
					prohide.setVisibility(View.GONE);
					prohome.setVisibility(View.GONE);
					changeFragment(new ProviderListFragActivity(""), 1);
					PrefernceManager.saveaData(mActivity,"appointment_status", "done");
				}else if( PrefernceManager.getaData(mActivity,"appointment_status").equals("refresh")){
					Intent intent=new Intent(mActivity, AppoinmentListActivity.class);
					startActivity(intent);
					PrefernceManager.saveaData(mActivity,"appointment_status", "done");
				}
			}else if(PrefernceManager.get_user_roll(mActivity).equals("provider")){

				// Provider commands: "edited_staff" shows the appointments list, "call_history"
				// opens CallHistoryActivity, and "chat" shows messages under id 4. The two
				// tab-switching branches also rerun the doctor activity check.
				if( PrefernceManager.getaData(mActivity,"appointment_status").equals("edited_staff")){
					img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
					img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					colapse_Tool.setText(getResources().getString(R.string.tab_Appointments));
					new_bar.setText(getResources().getString(R.string.tab_Appointments));
					prohide.setVisibility(View.GONE);
					prohome.setVisibility(View.GONE);

					filter_tab.setVisibility(View.GONE);
					language_shift.setVisibility(View.GONE);
					startnew_chat.setVisibility(View.GONE);
					visithistory.setVisibility(View.VISIBLE);
					prohide.setVisibility(View.GONE);
					prohome.setVisibility(View.GONE);

					FragmentId=2;
					changeFragment(new appiontmentlistFragment(mActivity), 2);
					getProviderActiveApi();
					PrefernceManager.saveaData(mActivity,"appointment_status", "done");
				}else if(PrefernceManager.getaData(mActivity,"appointment_status").equals("call_history")) {
					Intent   intent=new Intent(mActivity, CallHistoryActivity.class);
					startActivity(intent);
					PrefernceManager.saveaData(mActivity,"appointment_status", "done");
				}else if(PrefernceManager.getaData(mActivity,"appointment_status").equals("chat")){
					img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
					img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
					filter_tab.setVisibility(View.GONE);
					language_shift.setVisibility(View.GONE);
					startnew_chat.setVisibility(View.VISIBLE);
					visithistory.setVisibility(View.GONE);
					prohide.setVisibility(View.GONE);
					prohome.setVisibility(View.GONE);
					prohide.setVisibility(View.GONE);
					prohome.setVisibility(View.GONE);
					colapse_Tool.setText(getResources().getString(R.string.messagesBtn));
					new_bar.setText(getResources().getString(R.string.messagesBtn));
					chatnote.setVisibility(View.GONE);
					chatnote2.setVisibility(View.GONE);
					FragmentId=4;
					changeFragment(new ChatHistoryFragment(mActivity), 4);
					getProviderActiveApi();
					PrefernceManager.saveaData(mActivity,"appointment_status", "done");

				}
				// Runs after every provider pass, whether or not a command matched.
				setPropics();
			}
		}catch (Exception e){
			// A failure anywhere in command handling is only logged. If it happens before a branch
			// writes "done", the command stays pending for the next resume.
			Log.e("ehbrfdefg",this +"");
		}

	}

	/**
	 * Fired by a "Dash_Waiting_Room" local broadcast. It tints the clock in the theme color and
	 * shakes it, then opens the waiting-room list unless "InCallStatus" is "true" (ignoring case),
	 * so an ongoing call is not covered. NEW_TASK is needed because the start goes through the
	 * static handle, and CLEAR_TOP brings an existing list screen forward by removing the screens
	 * above it.
	 */
	private BroadcastReceiver WaitingRoomReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			waitingclock.setColorFilter(AppMainColor);
			Animation   shake = AnimationUtils.loadAnimation(mActivity, R.anim.shake);
			waitingclock.startAnimation(shake);
			if(!PrefernceManager.getaData(mActivity,"InCallStatus").equalsIgnoreCase("true")){
				Intent i=new Intent(mActivity,WaitingRoomListActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(i);
			}

		}
	};
	/**
	 * Fired by a "Message_Note" local broadcast; it refreshes chats through fetchChatData.
	 */
	private BroadcastReceiver MessageNotificationReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			fetchChatData();

		}
	};

	/**
	 * The compact bar starts hidden, and the AppBar offset listener toggles it after that. It
	 * needs colapseBar, which initialiseUI assigns, so it must not run first.
	 */
	public void setToolbar(){

		colapseBar.setVisibility(View.GONE);
	}
	/**
	 * The announcement shows only when "PracticeAlert" is neither the literal text "null" nor
	 * empty.
	 */
	public void getintroscreen(){
		if(!(PrefernceManager.getaData(mActivity, "PracticeAlert")).equals("null")){
			if(!(PrefernceManager.getaData(mActivity,"PracticeAlert")).equals("")){
				ShowPracticeAlert(true);
			}
			}
		}
	/**
	 * Only tab 1 records "home". onPostResume handles "home" only for patients, and the provider
	 * commands have no such branch.
	 */
	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		Log.e("TAG", "Activity Minimized");
		if(FragmentId==1){
			PrefernceManager.saveaData(mActivity, "appointment_status", "home");
		}
	}
	/**
	 * With true, it fills the panel with the stored announcement and shows it unless already
	 * acknowledged. OK then hides it, marks it acknowledged and, on API 23 and up, asks for the
	 * overlay permission if it is missing. With false it only hides the panel, which every patient
	 * tab except tab 1 does.
	 */
	public void ShowPracticeAlert(boolean status) {

		if (status){
			if (!Announce){
				AnnounceLAy.setVisibility(View.VISIBLE);}

			TextView textView1 = findViewById(R.id.textView1);
			TextView tvheader = findViewById(R.id.tvheader);
			tvheader.setText("Announcement");
			textView1.setText(PrefernceManager.getaData(mActivity,"PracticeAlert"));
			// Lets a long announcement scroll inside its text view instead of being cut off.
			textView1.setMovementMethod(new ScrollingMovementMethod());

			LinearLayout buttonOk = findViewById(R.id.buttonOk);
			buttonOk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AnnounceLAy.setVisibility(View.GONE);
					Announce =true;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (!Settings.canDrawOverlays(mActivity)) {
							ShowOverLayAlert();
						}
					}
				}
			});
		}else {
			AnnounceLAy.setVisibility(View.GONE);
		}

	}

	/**
	 * Non-cancelable dialog with one visible button, because the second is hidden. That button
	 * closes the dialog and, on API 23 and up with the permission still missing, opens the system
	 * overlay settings.
	 */
	public void ShowOverLayAlert() {

		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_app_exit);
		TextView headingText = dialog.findViewById(R.id.headingText);
		TextView textView1 = dialog.findViewById(R.id.textView1);
		headingText.setText("Overlay Settings");
		textView1.setText("For better real time video calling experiences, " +
				"please enable Display pop-up window in your permission settings," +
				"and also please enable \"Display pop-up window while running in " +
				"background\" in your permission settings");
		Button btnyes = dialog.findViewById(R.id.btn_yes);
		btnyes.getBackground().setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
		btnyes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (!Settings.canDrawOverlays(mActivity)) {
						// The "package:" URI opens the overlay page for this app directly instead
						// of the list of all apps.
						Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
								Uri.parse("package:" + getPackageName()));
						startActivityForResult(intent, 0);
					}else{
						if(PrefernceManager.get_user_roll(mActivity).equals("patient")){

						}else{

						}
					}
				}else{
					if(PrefernceManager.get_user_roll(mActivity).equals("patient")){

					}else{

					}
				}
			}
		});
		Button btnno = dialog.findViewById(R.id.btn_no);
		btnno.setVisibility(View.GONE);
		btnno.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		// A transparent window background lets the layout's own shape show. The dialog spans the
		// full width at content height and is centred.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.getWindow().setLayout(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);


		dialog.getWindow().setWindowAnimations(
				R.style.DialogAnimation);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Finds and wires the shared views, then builds the role's tab bar. setupPatientTabIcons and
	 * setupProviderTabIcons use lay1–lay5, img1–img5 and the label views, so those lookups must
	 * stay above the role branch. getLanguage reads medienDB, so it must follow medienDB.open().
	 */
	private void initialiseUI()
	{
		videoCallbanner=findViewById(R.id.videoCallbanner);
		AnnounceLAy=findViewById(R.id.AnnounceLAy);
		prohome=findViewById(R.id.propic_com);
		prohide=findViewById(R.id.propic_hide);
		language_shift=findViewById(R.id.language_shift);
		startnew_chat=findViewById(R.id.startnew_chat);
		visithistory=findViewById(R.id.visithistory);

		// The icon depends only on whether the stored language code is exactly "en".
		if(PrefernceManager.getLanguage(mActivity).equals("en")){
			language_shift.setImageResource(R.drawable.language_es);
		}else{
			language_shift.setImageResource(R.drawable.language);
		}
		language_shift.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				language();
			}
		});

		startnew_chat.setTextColor( Color.parseColor( PrefernceManager.getApp_Color(mActivity)));
		visithistory.setTextColor( Color.parseColor( PrefernceManager.getApp_Color(mActivity)));
		startnew_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i=new Intent(mActivity,NewChatlistActivity.class);
				startActivity(i);
			}
		});
		visithistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i=new Intent(mActivity,CallHistoryActivity.class);
				mActivity.startActivity(i);
			}
		});
		// Brings the running call screen to the front, chosen by "PIP_OWNER" (ignoring case).
		// REORDER_TO_FRONT moves an existing instance forward instead of creating a new one. If
		// "PatInPIP" is "false" or any step throws, the banner is hidden instead. An owner value
		// that matches none of the five does nothing.
		videoCallbanner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Log.e("video call banner_v", PrefernceManager.getaData(mActivity, "PatInPIP"));
					if (PrefernceManager.getaData(mActivity, "PatInPIP").equals("false")) {
						videoCallbanner.setVisibility(View.GONE);
					} else {
						if (PrefernceManager.getaData(mActivity, "PIP_OWNER").equalsIgnoreCase("ProInstant")) {


							Intent i = new Intent(mActivity, ProviderInstantCallActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(i);

						} else if (PrefernceManager.getaData(mActivity, "PIP_OWNER").equalsIgnoreCase("ProSchedule")) {

							Intent i = new Intent(mActivity, ProviderScheduleCallActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(i);


						} else if (PrefernceManager.getaData(mActivity, "PIP_OWNER").equalsIgnoreCase("PatSchedule")) {

							Intent i = new Intent(mActivity, VideocallActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(i);


						} else if (PrefernceManager.getaData(mActivity, "PIP_OWNER").equalsIgnoreCase("PatInstant")) {

							Intent i = new Intent(mActivity, InstantVideocallActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(i);


						} else if (PrefernceManager.getaData(mActivity, "PIP_OWNER").equalsIgnoreCase("PatCallback")) {

							Intent i = new Intent(mActivity, VideoCallNotification.class);
							i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(i);

						}
					}
				}catch (Exception e){
					videoCallbanner.setVisibility(View.GONE);
					Log.e("video call banner",e.toString());
				}

			}
		});


		filter_tab=findViewById(R.id.filter_tab);
		// Opening the waiting room clears the shake and resets the clock tint to black, undoing
		// what the waiting-room receiver applied.
		filter_tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				waitingclock.clearAnimation();
				waitingclock.setColorFilter(getResources().getColor(R.color.black));
				Intent i=new Intent(mActivity,WaitingRoomListActivity.class);
				mActivity.startActivity(i);
			}
		});
		colapse_Tool=findViewById(R.id.colapseHead);
		appBarLayout = findViewById(R.id.appbar);
		// An offset of 0 means the bar is fully expanded, so the compact bar hides and the
		// collapsing title shows. Any negative offset means the bar is partly or fully collapsed,
		// which swaps them. colapseBar is assigned a few lines below, which works because the
		// listener only runs after layout.
		appBarLayout.addOnOffsetChangedListener(
				new AppBarLayout.OnOffsetChangedListener() {
					@Override
					public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

						if (verticalOffset == 0) {


							colapseBar.setVisibility(View.GONE);
							colapse_Tool.setVisibility(View.VISIBLE);

						}
						if (verticalOffset < 0) {
							oldScrollY = verticalOffset;
							colapseBar.setVisibility(View.VISIBLE);
							colapse_Tool.setVisibility(View.GONE);

						}

					}
				});
		new_bar=findViewById(R.id.new_tool);
		colapseBar=findViewById(R.id.head);
		callhistory=findViewById(R.id.callhistory);
		fntmessages=findViewById(R.id.fntmessages);
		ftmyaccount=findViewById(R.id.ftmyaccount);
		ftprovider=findViewById(R.id.ftprovider);
		ftappointments=findViewById(R.id.ftappointments);
		// A second handle to the same database class, used only by getLanguage; db from onCreate
		// serves everything else.
		medienDB = new MedienDB(mActivity);
		medienDB.open();
		lay1=findViewById(R.id.lay1);
		lay2=findViewById(R.id.lay2);
		lay3=findViewById(R.id.lay3);
		lay4=findViewById(R.id.lay4);
		lay5=findViewById(R.id.lay5);

		img1=findViewById(R.id.img1);
		img2=findViewById(R.id.img2);
		img3=findViewById(R.id.img3);
		img4=findViewById(R.id.img4);
		img5=findViewById(R.id.img5);
		getLanguage();
		// Only "patient" and "provider" build a tab bar. Any other role leaves the tabs without
		// handlers and loads no fragment.
		if (PrefernceManager.get_user_roll(mActivity).equals("patient")){

			getintroscreen();

			colapse_Tool.setText(getResources().getString(R.string.providersText));
			new_bar.setText(getResources().getString(R.string.providersText));
			setupPatientTabIcons();
		}else if(PrefernceManager.get_user_roll(mActivity).equals("provider")){
			colapse_Tool.setText(getResources().getString(R.string.menuPatients));
			new_bar.setText(getResources().getString(R.string.menuPatients));

			setupProviderTabIcons();
			// Providers are asked for the overlay permission at start. Patients are asked later,
			// after the announcement or from postISActiveapi.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!Settings.canDrawOverlays(mActivity)) {
					ShowOverLayAlert();
				}
			}

		}

	}
	private void language() {
		LaguageSelectFragment laguageSelectFragment =new LaguageSelectFragment(mActivity);
		laguageSelectFragment.show(getSupportFragmentManager(),"dialog");
	}

	/**
	 * Provider tab ids: lay1 patients 1, lay2 notifications 2, lay5 appointments 3, lay3 messages
	 * 4, lay4 settings 5. The bar starts on the patients list.
	 */
	private void setupProviderTabIcons() {
		img1.setImageResource(R.drawable.my_patients_tab);
		img2.setImageResource(R.drawable.notifications);
		img5.setImageResource(R.drawable.virtual_tab_icon);
		img3.setImageResource(R.drawable.message_icon);
		img4.setImageResource(R.drawable.tab_settings);

		img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
		img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
		img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
		img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
		img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
		callhistory.setText(getResources().getString(R.string.messagesBtn));
		fntmessages.setText(getResources().getString(R.string.tab_Appointments));
		ftmyaccount.setText(getResources().getString(R.string.Settings));
		ftprovider.setText(getResources().getString(R.string.menuPatients));
		ftappointments.setText(getResources().getString(R.string.Notifications));

		filter_tab.setVisibility(View.VISIBLE);
		startnew_chat.setVisibility(View.GONE);
		prohide.setVisibility(View.GONE);
		prohome.setVisibility(View.GONE);
		changeFragment(new patientlistFragment(mActivity), 1);
		FragmentId=1;

		lay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-registered each time tab 1 opens so waiting-room events keep arriving on the
				// patients tab; the earlier registration is released first, so each event arrives once.
				LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(WaitingRoomReceiver);
				LocalBroadcastManager.getInstance(mActivity).registerReceiver(WaitingRoomReceiver,new IntentFilter("Dash_Waiting_Room"));
				img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
				img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );

				colapse_Tool.setText(getResources().getString(R.string.menuPatients));
				new_bar.setText(getResources().getString(R.string.menuPatients));
				filter_tab.setVisibility(View.VISIBLE);
				startnew_chat.setVisibility(View.GONE);
				visithistory.setVisibility(View.GONE);
				prohide.setVisibility(View.GONE);
				prohome.setVisibility(View.GONE);
				FragmentId=1;
				changeFragment(new patientlistFragment(mActivity), 1);
				// The doctor activity check reruns on every provider tab switch except
				// notifications.
				getProviderActiveApi();
			}
		});

		lay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
				img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				filter_tab.setVisibility(View.GONE);
				language_shift.setVisibility(View.GONE);
				startnew_chat.setVisibility(View.GONE);
				visithistory.setVisibility(View.GONE);
				prohide.setVisibility(View.GONE);
				prohome.setVisibility(View.GONE);
				colapse_Tool.setText(getResources().getString(R.string.Notifications));
				new_bar.setText(getResources().getString(R.string.Notifications));
				FragmentId=2;
				changeFragment(new TextAlertListActivity(), 2);
				// Clears any pending command so the next onPostResume does not switch away from
				// notifications.
				PrefernceManager.saveaData(mActivity,"appointment_status", "done");
			}

		});
		lay5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
				img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				colapse_Tool.setText(getResources().getString(R.string.tab_Appointments));
				new_bar.setText(getResources().getString(R.string.tab_Appointments));

				prohide.setVisibility(View.GONE);
				prohome.setVisibility(View.GONE);
				filter_tab.setVisibility(View.GONE);
				language_shift.setVisibility(View.GONE);
				startnew_chat.setVisibility(View.GONE);
				visithistory.setVisibility(View.VISIBLE);
				prohide.setVisibility(View.GONE);
				prohome.setVisibility(View.GONE);
				FragmentId=3;
				changeFragment(new appiontmentlistFragment(mActivity), 3);
				getProviderActiveApi();
			}
		});
		lay3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
				img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				filter_tab.setVisibility(View.GONE);
				language_shift.setVisibility(View.GONE);
				startnew_chat.setVisibility(View.VISIBLE);
				visithistory.setVisibility(View.GONE);
				prohide.setVisibility(View.GONE);
				prohome.setVisibility(View.GONE);
				prohide.setVisibility(View.GONE);
				prohome.setVisibility(View.GONE);
				colapse_Tool.setText(getResources().getString(R.string.messagesBtn));
				new_bar.setText(getResources().getString(R.string.messagesBtn));
				chatnote.setVisibility(View.GONE);
				chatnote2.setVisibility(View.GONE);
				FragmentId=4;
				changeFragment(new ChatHistoryFragment(mActivity), 4);
				getProviderActiveApi();
			}
		});
		lay4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
				colapse_Tool.setText(getResources().getString(R.string.Settings));
				new_bar.setText(getResources().getString(R.string.Settings));
				filter_tab.setVisibility(View.GONE);
				language_shift.setVisibility(View.GONE);
				startnew_chat.setVisibility(View.GONE);
				visithistory.setVisibility(View.GONE);
				prohide.setVisibility(View.GONE);
				prohome.setVisibility(View.GONE);
				FragmentId=5;
				changeFragment(new MyaccountFragment(mActivity), 5);
				getProviderActiveApi();

			}
		});


	}

	/**
	 * Patient tab ids: lay1 providers 1, lay2 notifications 2, lay5 messages 3, lay3 health 4,
	 * lay4 settings 5. Every tab except 1 hides the announcement panel first.
	 */
	private void setupPatientTabIcons() {
		img1.setImageResource(R.drawable.home_tab_icon);
		img2.setImageResource(R.drawable.notifications);
		img5.setImageResource(R.drawable.message_icon);
		img3.setImageResource(R.drawable.my_health_tab_icon);
		img4.setImageResource(R.drawable.tab_settings);
		img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
		img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
		img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
		img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
		img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );

		filter_tab.setVisibility(View.VISIBLE);
		startnew_chat.setVisibility(View.GONE);
		prohide.setVisibility(View.GONE);
		prohome.setVisibility(View.GONE);
		// The first load uses the list fragment's no-argument constructor; later taps on lay1 pass
		// an empty string.
		changeFragment(new ProviderListFragActivity(), 1);

		FragmentId=1;
		callhistory.setText(getResources().getString(R.string.MyHealth));
		fntmessages.setText(getResources().getString(R.string.messagesBtn));
		ftmyaccount.setText(getResources().getString(R.string.Settings));
		ftprovider.setText(getResources().getString(R.string.providersText));
		ftappointments.setText(getResources().getString(R.string.Notifications));

		lay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(WaitingRoomReceiver);
				LocalBroadcastManager.getInstance(mActivity).registerReceiver(WaitingRoomReceiver,new IntentFilter("Dash_Waiting_Room"));

				// Returning to the providers tab re-checks the session and shows the announcement
				// again, if one is stored.
				postISActiveapi();
				getintroscreen();

				img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
				img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				colapse_Tool.setText(getResources().getString(R.string.providersText));
				new_bar.setText(getResources().getString(R.string.providersText));
				startnew_chat.setVisibility(View.GONE);
				filter_tab.setVisibility(View.VISIBLE);
				prohide.setVisibility(View.GONE);
				prohome.setVisibility(View.GONE);
				FragmentId=1;
				changeFragment(new ProviderListFragActivity(""), 1);
			}
		});

		lay2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPracticeAlert(false);
				img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
				img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				colapse_Tool.setText(getResources().getString(R.string.Notifications));
				new_bar.setText(getResources().getString(R.string.Notifications));
				filter_tab.setVisibility(View.GONE);
				language_shift.setVisibility(View.GONE);
				startnew_chat.setVisibility(View.GONE);
				prohide.setVisibility(View.GONE);
				prohome.setVisibility(View.GONE);
				FragmentId=2;
				changeFragment(new TextAlertListActivity(), 2);
			}

		});
		lay5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPracticeAlert(false);
				img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
				img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );


				filter_tab.setVisibility(View.GONE);
				language_shift.setVisibility(View.GONE);
				startnew_chat.setVisibility(View.VISIBLE);
				colapse_Tool.setText(getResources().getString(R.string.messagesBtn));
				new_bar.setText(getResources().getString(R.string.messagesBtn));

				prohide.setVisibility(View.GONE);
				prohome.setVisibility(View.GONE);
				chatnote.setVisibility(View.GONE);
				chatnote2.setVisibility(View.GONE);
				FragmentId=3;
				changeFragment(new ChatHistoryFragment(mActivity), 3);




			}
		});
		lay3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPracticeAlert(false);
				img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
				img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				colapse_Tool.setText(getResources().getString(R.string.MyHealth));
				new_bar.setText(getResources().getString(R.string.MyHealth));
				// Only the health tab shows the avatars, which open the profile editor.
				prohide.setVisibility(View.VISIBLE);
				prohome.setVisibility(View.VISIBLE);
				filter_tab.setVisibility(View.GONE);
				language_shift.setVisibility(View.GONE);
				startnew_chat.setVisibility(View.GONE);

				FragmentId=4;
				changeFragment(new HealthFragment(), 4);
			}
		});
		lay4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowPracticeAlert(false);
				img1.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img2.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img5.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img3.setColorFilter( ContextCompat.getColor(mActivity, R.color.white) );
				img4.setColorFilter( ContextCompat.getColor(mActivity, R.color.black) );
				colapse_Tool.setText(getResources().getString(R.string.Settings));
				new_bar.setText(getResources().getString(R.string.Settings));
				prohide.setVisibility(View.GONE);
				prohome.setVisibility(View.GONE);
				filter_tab.setVisibility(View.GONE);
				language_shift.setVisibility(View.GONE);
				startnew_chat.setVisibility(View.GONE);



				FragmentId=5;
				changeFragment(new AccountFragment(), 5);
			}
		});


	}
	/**
	 * Static so that AlertMessage and other static paths can switch tabs. It replaces whatever
	 * sits in frame_container and adds the change to the back stack. The commit is issued from a
	 * newly started thread, and any exception it raises is dropped.
	 */
	public static void changeFragment(final Fragment fragment, final int position){

		final Thread t = new Thread() {
			@Override
			public void run() {
				try {

					FragmentManager fragmentManager = ((HomeDashboardActivity) mActivity).getSupportFragmentManager();
					FragmentTransaction ft = fragmentManager.beginTransaction();

					ft.replace(R.id.frame_container, fragment);
					ft.addToBackStack(null);
					ft.commit();
				}catch (Exception e){

				}

			}
		};
		t.start();

	}

	/**
	 * Applies the language stored in the database. A non-empty code such as "es" becomes the app
	 * locale and is saved both as "es" and as the fragment "&Language=es". An empty code leaves
	 * the configuration and preferences unchanged, and errors are only logged.
	 */
	public void getLanguage()
	{
		try
		{
			Configuration config = new Configuration();

			String lang = medienDB.getLanguage();
			if (!lang.equals(""))
			{

				Locale locale = new Locale(lang);
				config = new Configuration();
				config.locale = locale;
				PrefernceManager.saveLanguage(mActivity,lang);
				PrefernceManager.saveLanguageAPI(mActivity,"&Language="+lang);
				getResources().updateConfiguration(config, null);
			}

		}
		catch (Exception e)
		{
			Log.e("werrrot----",e.toString());
		}
	}
	/**
	 * Requests the whole list in one batch, but only on API 23 and up and only while CAMERA is not
	 * granted. If CAMERA is already granted, none of the other permissions is requested from here.
	 */
	public void getPermission(){
		try {
			String[] permission = {
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.CAMERA,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.WAKE_LOCK,
					Manifest.permission.DISABLE_KEYGUARD,
					Manifest.permission.SYSTEM_ALERT_WINDOW,
					Manifest.permission.RECEIVE_BOOT_COMPLETED,
					Manifest.permission.VIBRATE,
					Manifest.permission.USE_FINGERPRINT,
					Manifest.permission.INTERNET,
					Manifest.permission.RECORD_AUDIO,
					Manifest.permission.MODIFY_AUDIO_SETTINGS,
					Manifest.permission.BLUETOOTH,
					Manifest.permission.BROADCAST_STICKY,
					Manifest.permission.CALL_PHONE
			};
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (checkSelfPermission(Manifest.permission.CAMERA)
						!= PackageManager.PERMISSION_GRANTED) {
					requestPermissions(permission,
							MY_CAMERA_REQUEST_CODE);
				}
			}
		}catch (Exception e){
			Log.e("werrrot rtyb----",e.toString());
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Index 1 is CAMERA in the order getPermission uses. Ten or more results are required
		// before that slot is read; anything else, including a camera denial, shows the denial
		// toast.
		if (requestCode == MY_CAMERA_REQUEST_CODE) {
			// an interrupted request delivers empty results
			if (grantResults.length > 9 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
				int locationaccoi=grantResults[0];
				int camre=grantResults[1];
				int storage=grantResults[2];
				int storagei=grantResults[3];
				int gps_access=grantResults[4];
				int audio=grantResults[5];
				int bluetooth=grantResults[6];
				int calling=grantResults[7];
				int Write_internal=grantResults[8];
				int record_save=grantResults[9];

			} else {
				Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The first press arms doubleBackToExitPressedOnce and shows a toast. A second press within
	 * 2000 ms runs the normal back handling, finishes the activity and releases both receivers.
	 */
	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			finish();
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(WaitingRoomReceiver);
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(MessageNotificationReceiver);

			return;
		}
		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

		// Posted on the main looper; it disarms the flag after 2000 ms, so a later press starts
		// over.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce=false;
			}
		}, 2000);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both receivers. LocalBroadcastManager ignores a receiver that is not
		// registered, so this also works after the back-press exit has already released them.
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(WaitingRoomReceiver);
		LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(MessageNotificationReceiver);
	}

	//===================================================================================
	//====================== This method id to confirm the Active====================
	//===================================================================================
	public void postISActiveapi(){
		// Patient session check. It posts the device id, patient id and coordinates with a blank
		// key/value body, saves IsHavingInsurance, handles the announcement, and shows the logout
		// alert on three IsActive codes. A failure response is ignored.
		Utils.getDeviceName(mActivity);
		String deviceid="";
		// A stored device id wins; Utils is asked only when none is stored.
		if(PrefernceManager.getDeviceID(mActivity).equals("")){
			deviceid= Utils.getDeviceID(mActivity);
		}else{
			deviceid=PrefernceManager.getDeviceID(mActivity);
		}

		InternetManager internetManager;

		internetManager = new InternetManager( "https://api.example/api/Register/IsActive?" + "deviceId="+ deviceid
				+ "&PatientId=" + PrefernceManager.getSignUpUserId(mActivity) + "&lat=" + latitude +"&lng=" + longitude);


		String[] Keys = {""};
		String[] values = {""};
		internetManager.getResponsePOSTNoProgressBar(mActivity,Keys, values,

				new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String response) {
						System.out.println("07122015: AppLaunch Response:" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							String isActive = jsonObject.optString("IsActive");
							PrefernceManager.saveaData(mActivity, "IsHavingInsurance", jsonObject.optString("IsHavingInsurance"));

							// optString turns a JSON null into the text "null", so both "null" and
							// "" count as no announcement. With none stored, the server's text is
							// saved and shown at once, and an empty text shows the overlay prompt
							// instead. With one stored, the overlay prompt shows and the new text
							// replaces the old one for the next getintroscreen.
							if (PrefernceManager.getaData(mActivity, "PracticeAlert").equals("null") ||
									PrefernceManager.getaData(mActivity, "PracticeAlert").equals("")){

								PrefernceManager.saveaData(mActivity, "PracticeAlert", jsonObject.optString("announcement"));
								if (jsonObject.optString("announcement").equals("null") || jsonObject.optString("announcement").equals("")){
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
										if (!Settings.canDrawOverlays(mActivity)) {
											ShowOverLayAlert();
										}
									}
								}else {
									ShowPracticeAlert(true);
								}
							}else{
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
									if (!Settings.canDrawOverlays(mActivity)) {
										ShowOverLayAlert();
									}
								}
								PrefernceManager.saveaData(mActivity, "PracticeAlert", jsonObject.optString("announcement"));
							}
							// "1003", "1002" and "1006" all lead to the non-cancelable logout
							// alert; any other value leaves the session as it is.
							if (isActive.equals("1003")) {
								ShowLogoutAlert();
							} else if (isActive.equals("1002")) {
								ShowLogoutAlert();
							}
							else if (isActive.equals("1006")) {
								ShowLogoutAlert();


							}

						} catch (Exception e) {
							Log.v("exception", e.toString());
							e.printStackTrace();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {

					}
				});

	}
	/**
	 * Non-cancelable, so OK is the only way out, and it always runs logOUtUSER.
	 */
	public void ShowLogoutAlert() {

		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_deactived);
		TextView textView1 = dialog.findViewById(R.id.textView1);
		TextView tvheader = dialog.findViewById(R.id.tvheader);
		tvheader.setText(getResources().getString(R.string.app_name));
		textView1.setText(getResources().getString(R.string.LogedOnAnotherDevice));

		Button buttonOk = dialog.findViewById(R.id.buttonOk);
		buttonOk.getBackground().setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				logOUtUSER();
			}
		});



		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.getWindow().setLayout(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setWindowAnimations(
				R.style.DialogAnimation);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * Cancels reminder broadcasts for request codes from the stored appointment count down to 0
	 * inclusive. For a count of "3" it tries codes 3, 2, 1 and 0. A code with no pending alarm
	 * still yields a PendingIntent here, and cancelling that has no effect.
	 */
	private void removeAlarmManager() {
		int count=Integer.parseInt(PrefernceManager.getAppointmentcount(mActivity));

		while (count>=0){
			AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
			Intent notificationIntent = new Intent(mActivity, AlarmReceiver.class);
			notificationIntent.putExtra("appointment_time", "");
			notificationIntent.putExtra("appointment_id", "");
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// A PendingIntent matches an earlier one by kind (a broadcast, as the reminders are
			// set), flags, request code and Intent equality, and Intent equality ignores extras.
			// That is why the blank "appointment_time" and "appointment_id" extras do not stop a match.
			PendingIntent broadcast = PendingIntent.getBroadcast(mActivity, count, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

			Log.e("AlarmManagerCancelling", "progress*****" + count);
			try {
				alarmManager.cancel(broadcast);
				Log.e("AlarmManagerCancelling", "Success*****");
			} catch (Exception e) {
				Log.e("AlarmManagerCancelling", "AlarmManager update was not canceled. " + e.toString());
			}
			count--;
		}

	}
	/**
	 * Cancels the alarms first, because that reads the appointment count before preferences are
	 * wiped. It then clears the named keys, the whole preference file and the database tables, and
	 * tells BackupManager the data changed. Online, it schedules a restart and exits. Offline, it
	 * only shows a toast, with all state already cleared.
	 */
	private void logOUtUSER() {
		removeAlarmManager();
		PrefernceManager.saveLoggedIn(mActivity,0);
		System.out.println("07122015:PrefernceManager.getLoggedIn(mActivity)" + PrefernceManager.getLoggedIn(mActivity));
		PrefernceManager.saveprofile_pref_fname(mActivity, "");
		PrefernceManager.saveprofile_pref_lname(mActivity, "");
		PrefernceManager.saveprofile_pref_Pic(mActivity, "");
		PrefernceManager.saveprofile_pref_email(mActivity, "");
		PrefernceManager.saveprofile_pref_mobile_number(mActivity, "");
		PrefernceManager.saveprofile_pref_patient_recno(mActivity, "");
		PrefernceManager.saveprofile_pref_dob(mActivity, "");
		PrefernceManager.saveprofile_pref_gender(mActivity, "");
		PrefernceManager.saveprofile_pref_height(mActivity, "");
		PrefernceManager.saveprofile_pref_weight(mActivity, "");
		PrefernceManager.saveprofile_pref_nric(mActivity, "");
		PrefernceManager.saveSignUpUserId(mActivity,"");
		PrefernceManager.saveaData(mActivity,"smsTrackCode","");
		PrefernceManager.saveaData(mActivity,"locationstatus","");
		PrefernceManager.saveInsuranceData(mActivity,"shopAddress1","");
		PrefernceManager.saveInsuranceData(mActivity,"shopAddress2","");
		PrefernceManager.saveInsuranceData(mActivity,"shoplandmark","");
		PrefernceManager.saveInsuranceData(mActivity,"shopcity","");
		PrefernceManager.saveInsuranceData(mActivity,"shopstate","");
		PrefernceManager.saveInsuranceData(mActivity,"shopZipcode","");
		PrefernceManager.saveInsuranceData(mActivity,"shopPBN","");
		PrefernceManager.saveInsuranceData(mActivity,"shopCounty","");
		PrefernceManager.saveChildDob(mActivity,"");
		PrefernceManager.saveChildName(mActivity,"");
		PrefernceManager.saveChildPic(mActivity,"");
		PrefernceManager.saveChildDobasDate(mActivity,0L);
		PrefernceManager.saveContactAddress(mActivity,"");
		PrefernceManager.saveStreetAddress(mActivity,"");
		PrefernceManager.saveCityAddress(mActivity,"");
		PrefernceManager.saveStateAddress(mActivity,"");
		PrefernceManager.saveZipAddress(mActivity,"");
		PrefernceManager.saveMobileAddress(mActivity,"");
		PrefernceManager.saveHospitalId(mActivity,"");

		PrefernceManager.saveaData(mActivity,"locationlist","");
		PrefernceManager.saveaData(mActivity,"hoempagecontent","");
		PrefernceManager.saveaData(mActivity,"medicalserviceslist","");
		PrefernceManager.saveaData(mActivity,"cashpricedata","");
		PrefernceManager.saveaData(mActivity,"claimdata","");
		PrefernceManager.saveaData(mActivity,"eligibledata","");
		PrefernceManager.saveaData(mActivity,"insurancepricedata","");
		PrefernceManager.savePharmacyFormularyResponse(mActivity,"");
		PrefernceManager.saveNetwokPharmacyResponse(mActivity,"");
		PrefernceManager.savePharmacyPlanResponse(mActivity,"");
		PrefernceManager.saveaData(mActivity,"providerlatitude","");
		PrefernceManager.saveaData(mActivity,"providerlongitude","");
		PrefernceManager.saveaData(mActivity,"developerdetails","");
		PrefernceManager.saveaData(mActivity,"videolist","");
		PrefernceManager.saveaData(mActivity,"appontmetlist","");
		PrefernceManager.saveagreementFlag(mActivity,"");
		PrefernceManager.clearAllPreferanceFIle(mActivity);
		db.clearTable();
		db.clearMap();

		handleDatabaseEdit();
		if (Utils.checkInternetConnection(mActivity)) {

			final Intent mainIntent = new Intent(mActivity,SignUpFragment.class);
			// FLAG_CANCEL_CURRENT drops any earlier restart intent under request code 123456, so
			// the alarm carries this one.
			final PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 123456,
					mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			final AlarmManager mgr = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
			// The RTC alarm fires 100 ms after now and opens SignUpFragment in a fresh process.
			// The device admin is removed before System.exit ends this process.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
			try {
				mDevicePolicyManager.removeActiveAdmin(mComponentName);

			}catch (Exception e){

			}
			System.exit(0);
		} else {
			Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.NetworkOffline));
		}

	}
	private void handleDatabaseEdit() {
		// Tells the platform backup service that stored data changed, so it schedules a backup
		// pass that reflects the wipe.
		new BackupManager(mActivity).dataChanged();
	}
	/**
	 * Fills latitude and longitude for the next patient check, or shows the location settings
	 * prompt when location is unavailable.
	 */
	public void getCureentLoation() {

		GPSTracker gps = new GPSTracker(mActivity);
		if (gps.canGetLocation()) {
			latitude = gps.getLatitude();  // returns latitude
			longitude = gps.getLongitude();  // returns longitude
		} else {
			gps.showSettingsAlert();
		}
	}
	/**
	 * Doctor session check, a GET on the doctor id. It saves IsSecondOpinion and
	 * AppointmentTypeId, and a Status of "false" starts the server logout. getString throws on a
	 * missing key, so any missing field ends the handler silently before the Status test, and no
	 * logout follows.
	 */
	private void getProviderActiveApi() {
		String providerapi="https://api.example/api/DoctorLogin/DoctorIsActive?" +
				"DoctorId=" + PrefernceManager.getSignUpDoctorId(mActivity);

		InternetManager internetManager;

		internetManager = new InternetManager(providerapi);


		internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println(successResponse+"03may2018");
				try {

					JSONObject jsonObject=new JSONObject(successResponse);
					String status = jsonObject.getString("Status");
					PrefernceManager.saveaData(mActivity,"IsSecondOpinion",jsonObject.getString("IsSecondOpinion"));
					String newAppointmentType=jsonObject.getString("AppointmentTypeId");

					PrefernceManager.savedoctorAppType(mActivity,newAppointmentType);

					if(PrefernceManager.getaData(mActivity,"IsSecondOpinion").equals("true")){
					}else{
					}


					if (status.equals("false")) {
						getLogoutApi();

					}

				} catch (Exception e) {
				}
			}

			@Override
			public void responseFailure(String failureResponse) {

			}
		});

	}

	/**
	 * Server-side doctor logout using a device id read fresh from Utils. A success body that
	 * parses as a JSON object shows the logout alert; other bodies and failures are only printed.
	 */
	private void getLogoutApi() {
		String deviceid= Utils.getDeviceID(mActivity);

		InternetManager internetManager;

		internetManager = new InternetManager( "https://api.example/api/DoctorLogin/LogOut?" + "DoctorId=" + PrefernceManager.getSignUpDoctorId(mActivity)
				+"&DeviceId=" + deviceid );


		String[] Keys = {""};
		String[] values = {""};
		internetManager.getResponsePOST(mActivity,Keys, values,

				new InternetManager.ResponseListener() {
					@Override
					public void responseSuccess(String response) {
						System.out.println("07122015: AppLaunch Response:" + response);
						try {
							JSONObject jsonObject = new JSONObject(response);

							ShowLogoutAlert();



						} catch (Exception e) {
							System.out.println("09122015: Exception e" + e.toString());
						}
					}

					@Override
					public void responseFailure(String failureResponse) {

						System.out.println("09122015: AppLaunch Response:" + failureResponse);
					}
				});

	}



	//================================================================================================
	//==================chat list data fetching==============================
	//================================================================================================

	private void fetchChatData()
	{
		// Fetches the chat list for the current user: the patient id with "Patient", or the doctor
		// id with "Doctor". A non-empty list replaces all stored chat history. Each dialog with
		// unread messages is synced and announced with a "New_Message_Received" broadcast carrying
		// its dialog id and unread count. AlertMessage then updates the tab or the badge.
		String userId="";
		String usertype="";
		if(PrefernceManager.get_user_roll(mActivity).equals("patient")){
			userId= PrefernceManager.getSignUpUserId(mActivity);
			usertype="Patient";
		}else{
			userId= PrefernceManager.getSignUpDoctorId(mActivity);
			usertype="Doctor";
		}

		InternetManager internetManager;

		internetManager = new InternetManager( "https://api.example/api/Messages/GetChatInitialList?" + "userId="+ userId
				+ "&UserType=" + usertype + "&addUserId=" );


		internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String response) {
				System.out.println("Response:*******"+response);
				try {
					JSONObject jsonObject=new JSONObject(response);
					String ResponseData = jsonObject.getString("result");

					JSONArray resultJsonArray=new JSONArray(ResponseData);
					// An empty result keeps the stored history and still reaches AlertMessage.
					if (resultJsonArray.length() != 0)
					{
						db.deleteAllChatHistory();
						for (int i = 0; i < resultJsonArray.length(); i++)
						{
							JSONObject rObj= resultJsonArray.getJSONObject(i);
							db.insertChatHistory(getHistoryModelValues(rObj));

								// UnreadMsgCount must be numeric. A missing or non-numeric value
								// makes parseInt throw, which ends the loop and skips AlertMessage
								// for this fetch.
								if(Integer.parseInt(rObj.optString("UnreadMsgCount"))>0) {

									findInsertCount(rObj.optString("ChatDialogId"), rObj.optString("ToUserId"));
									Intent newMessage = new Intent("New_Message_Received");
									newMessage.putExtra("dialogue_id", rObj.optString("ChatDialogId"));
									newMessage.putExtra("count_chat", rObj.optString("UnreadMsgCount"));

									LocalBroadcastManager.getInstance(mActivity).sendBroadcast(newMessage);


						}
					}
					}
					AlertMessage();
				}catch (Exception e){
					Log.e("error",e.toString());
				}

			}

			@Override
			public void responseFailure(String failureResponse) {
				Log.e("failureResponse",failureResponse );
			}
		});

	}

	/**
	 * Pulls messages newer than the ones stored locally for dialog dialogId, then applies the server's
	 * deletions.
	 */
	private void findInsertCount(String dialogId,String touser){
		ArrayList<ChatDataModel> ChatViewModelsArray = db.getMessagesofDialogue(dialogId);
		// The stored messages give the cursor sent to the server: "0" when the dialog has nothing
		// stored.
		String lastChatlogId ="0";
		// Keeps the id of the last element in stored order, which is the highest id only while
		// storage stays sorted as the rewrite below leaves it.
		for (ChatDataModel chatDataModel : ChatViewModelsArray) {
			lastChatlogId =chatDataModel.getChatlogid();
		}

		try {
			String userId="";
			String usertype="";
			if(PrefernceManager.get_user_roll(mActivity).equals("patient")){
				userId= PrefernceManager.getSignUpUserId(mActivity);
				usertype="Patient";
			}else{
				userId= PrefernceManager.getSignUpDoctorId(mActivity);
				usertype="Doctor";
			}

			InternetManager internetManager;

			internetManager = new InternetManager( "https://api.example/api/Messages/GetUnreadChatData?" + "chatDialogId=" + dialogId
					+ "&fromUserId=" + userId
					+ "&fromUserType=" + usertype
					+ "&isRead=" + "false"
					+ "&lastChatlogId=" + lastChatlogId );

			internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
				@Override
				public void responseSuccess(String successResponse) {
					System.out.println("26011616 ADD insurancew Response:" + successResponse);
					Log.e("response",successResponse);
					try {

						JSONObject jsonObject = new JSONObject(successResponse);

						String status = jsonObject.getString("Message");

						// Only a "Message" of "Success" is processed; otherwise nothing is added
						// or deleted.
						if (status.equals("Success")) {
							JSONObject rObjs = new JSONObject(successResponse);
							JSONObject rObj = new JSONObject(rObjs.getString("result"));
							JSONArray ChatConversationModel = new JSONArray(rObj.getString("ChatConversationModel"));
							JSONArray DeletedChatConversationModel = new JSONArray(rObj.getString("DeletedChatConversationModel"));
							int getmainJsonArrayLen = ChatConversationModel.length();
							if (getmainJsonArrayLen != 0) {
								for (int i = 0; i < getmainJsonArrayLen; i++) {
									JSONObject rObj1 = ChatConversationModel.getJSONObject(i);

									// A message counts as new only if no stored or already-added
									// entry has the same chatlogid, so repeats within one response
									// are skipped.
									boolean isNew = true;
									if (ChatViewModelsArray.size() > 0) {
										for (ChatDataModel chatDataModel : ChatViewModelsArray) {
											if (chatDataModel.getChatlogid().equals(rObj1.optString("chatlogid"))) {
												isNew = false;
											}
										}
									}

									if (isNew) {
										ChatViewModelsArray.add(getModelValues(rObj1));
										db.insertChatMessage(getModelValues(rObj1));
										// Orders by numeric chatlogid, ascending. A failed parse
										// leaves the value 0; if the first id fails, both stay 0.
										Collections.sort(ChatViewModelsArray, new Comparator<ChatDataModel>() {
											@Override
											public int compare(ChatDataModel s1, ChatDataModel s2) {

												int a = 0, b = 0;
												try {
													a = Integer.parseInt(s1.getChatlogid());
													b = Integer.parseInt(s2.getChatlogid());
												} catch (Exception e) {

												}
												if (a > b) {
													return 1;
												} else {
													return -1;
												}
											}
										});
										// After each insert, the dialog's stored messages are
										// deleted and the sorted list is written back, so storage
										// keeps chatlogid order. Example: stored 5 and 7 plus a
										// new 6 are rewritten as 5, 6, 7.
										db.deleteDialogueMessages(dialogId);
										for (ChatDataModel chatDataModel : ChatViewModelsArray) {
											db.insertChatMessage(chatDataModel);
										}
									}
								}

							}
							// Deletions run after the additions, so a message that appears in both
							// lists of one response ends up removed.
							getDeletedDatas(DeletedChatConversationModel, dialogId);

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
		}catch (Exception e){
			Log.e("error response", e.toString());
		}
	}

	/**
	 * Removes each listed chatlogid from the database. A malformed entry stops the loop at that
	 * point, and the entries after it stay.
	 */
	private void getDeletedDatas(JSONArray DeletedChatConversationModel, String dialogId) {
		int getmainJsonArrayLen = DeletedChatConversationModel.length();
		try {
			for (int i = 0; i < getmainJsonArrayLen; i++) {
				JSONObject rObj = DeletedChatConversationModel.getJSONObject(i);
				db.deleteMessages(rObj.optString("chatlogid"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * optString returns "" for an absent key and "null" for a JSON null, so no field here is ever
	 * a Java null.
	 */
	private HistoryModel getHistoryModelValues(JSONObject rObj) {

		HistoryModel item = new HistoryModel();
		item.setFromUserId(rObj.optString("FromUserId"));
		item.setFromUserType(rObj.optString("FromUserType"));
		item.setFromUserName(rObj.optString("FromUserName"));
		item.setToUserImage(rObj.optString("ToUserImage"));
		item.setFromUserImage(rObj.optString("FromUserImage"));
		item.setToUserId(rObj.optString("ToUserId"));
		item.setToUserType(rObj.optString("ToUserType"));
		item.setToUserName(rObj.optString("ToUserName"));
		item.setChatDialogId(rObj.optString("ChatDialogId"));
		item.setDate(rObj.optString("Date"));
		item.setUnreadMsgCount(rObj.optString("UnreadMsgCount"));
		item.setInstantStatus(rObj.optString("InstantStatus"));
		item.setInstantStatusDate(rObj.optString("InstantStatusDate"));
		item.setLastMessage(rObj.optString("LastMessage"));
		item.setTime(rObj.optString("Time"));
		return item;
	}

	/**
	 * The same mapping for a single message. chatlogid, which spots duplicates and orders the
	 * dialog, is read from a lower-case key, unlike the other fields.
	 */
	public ChatDataModel getModelValues(JSONObject rObj) {

		ChatDataModel item = new ChatDataModel();
		item.setFromUserId(rObj.optString("FromUserId"));
		item.setFromUserType(rObj.optString("FromUserType"));
		item.setFromUserName(rObj.optString("FromUserName"));
		item.setToUserImage(rObj.optString("ToUserImage"));
		item.setFromUserImage(rObj.optString("FromUserImage"));
		item.setToUserId(rObj.optString("ToUserId"));
		item.setToUserType(rObj.optString("ToUserType"));
		item.setToUserName(rObj.optString("ToUserName"));
		item.setChatDialogId(rObj.optString("ChatDialogId"));
		item.setMessage(rObj.optString("Message"));
		item.setMessageStatus(rObj.optString("MessageStatus"));
		item.setMessageType(rObj.optString("MessageType"));
		item.setIsRead(rObj.optString("IsRead"));
		item.setDate(rObj.optString("Date"));
		item.setTime(rObj.optString("Time"));
		item.setAttachment(rObj.optString("Attachment"));
		item.setAttachementType(rObj.optString("AttachementType"));
		item.setIsDeleted(rObj.optString("IsDeleted"));
		item.setChatlogid(rObj.optString("chatlogid"));
		item.setAttachmentName(rObj.optString("AttachmentName"));
		item.setUnreadMsgCount(rObj.optString("UnreadMsgCount"));
		item.setInstantStatus(rObj.optString("InstantStatus"));
		item.setInstantStatusDate(rObj.optString("InstantStatusDate"));
		return item;
	}

	/**
	 * Non-cancelable dialog: OK opens PharmacyActivity and then closes; the other button only
	 * closes.
	 */
	public void ShowOPharmacyAlert() {

		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_pharmacy_alert);
		TextView headingText = dialog.findViewById(R.id.headingText);
		TextView textView1 = dialog.findViewById(R.id.textView1);
		headingText.setText("Setup Pharmacy");
		textView1.setText("Looks like you have not set up your Pharmacy Preference " +
				"in "+ getResources().getString(R.string.app_name) +".\n\n" +
				"Click Ok to proceed and setup your preferred pharmacy and allow " +
				"providers to ePrescribe through "+ getResources().getString(R.string.app_name) +" application.");
		Button buttonOk = dialog.findViewById(R.id.btn_yes);
		buttonOk.getBackground().setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
		buttonOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(mActivity, PharmacyActivity.class);
				mActivity.startActivity(i);
				dialog.dismiss();
			}
		});

		Button btnof = dialog.findViewById(R.id.btn_no);
		btnof.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.getWindow().setLayout(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setWindowAnimations(
				R.style.DialogAnimation);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCancelable(false);
		dialog.show();
	}


}
