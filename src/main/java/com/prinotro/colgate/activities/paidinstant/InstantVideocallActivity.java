/*
 * Runs an instant audio or video call over an OpenTok session and ends or cancels it on the
 * server. onCreate wires the views and timers, then takes the session id and token from
 * preferences ("direct") or asks the server for them through joinSessionAppointmentAPI;
 * sessionConnect builds the Session, onConnected publishes the local camera or microphone, and
 * onStreamReceived subscribes to the first remote stream, which starts the 30-minute limit and the
 * elapsed-time display. The stop button, that limit, a dropped stream and the lifecycle methods
 * each reset the "PatInPIP" and "InCallStatus" preferences, and the end paths report to the server
 * through static helpers that share mActivity and Appointmentid. Picture-in-picture, an ongoing
 * notification posted while paused, and a local broadcast that counts unread chat messages run
 * beside the call.
 */
package com.prinotro.colgate.activities.paidinstant;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.util.Rational;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.OfflineChat.chatview.MainChatActivity;
import com.prinotro.colgate.activities.livesession.ClearNotificationService;
import com.prinotro.colgate.activities.visithistory.NewVisitHistory;
import com.prinotro.colgate.activities.waitingRoom.CallStartupDialogue;
import com.prinotro.colgate.animations.AVLoadingIndicatorView;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.AppoinmentModel;
import com.opentok.android.BaseVideoRenderer;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.PublisherKit;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.opentok.android.Subscriber;
import com.opentok.android.SubscriberKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One activity object is the listener for session, publisher, subscriber video, reconnection,
 * camera, signal and connection events, so every OpenTok callback below reads and changes the same
 * fields.
 */
@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class InstantVideocallActivity extends AppCompatActivity implements
		Session.SessionListener,
		PublisherKit.PublisherListener, SubscriberKit.VideoListener, APIConstants,
		JsonTagConstants, Session.ReconnectionListener, Publisher.CameraListener, Session.SignalListener,
		Session.ConnectionListener {
	ImageView imgLogo;
	static int key;
	static int backmsgcount;
	static AppoinmentModel model;
	float dX, dY;
	int lastAction;
	int position = 0;
	Session.ReconnectionListener mSessionListener;
	SubscriberListener mSubscriberListener;

	/**
	 * Empty, so the back key leaves the call screen in place; the screen closes only through the
	 * finish() calls on the end paths.
	 */
	@Override
	public void onBackPressed() {
	}

    public static String endtime;
    /**
     * Set from Utils.getISTTimeZone() once session details are ready, either in onCreate or in the
     * join and retry responses; static, so it is shared by every instance.
     */
    public static String starttime;
    /**
     * Every stream passed to onStreamReceived is added here, even though only the first one is
     * subscribed; unsubscribeFromStream removes one and onDisconnected clears the list.
     */
    private ArrayList<Stream> mStreams;

	private RelativeLayout mPublisherViewContainer;
	private RelativeLayout mSubscriberViewContainer;
    RelativeLayout audio_only;
	private Subscriber mSubscriber;
	private static final String LOGTAG = "demo-hello-world";
	/**
	 * Posts the delayed subscriber re-attach in reloadInterface; myHandler below drives the
	 * elapsed-time display.
	 */
	private Handler mHandler = new Handler();
	private Handler mHandler1 = new Handler();
	private Handler SessionHandler = new Handler();
	private Handler myHandler = new Handler();
	/**
	 * Runs for 60 s once session details exist; its tick may open the quick chat, and retry and
	 * join restart it.
	 */
	CountDownTimer countDownTimer;
	/**
	 * Caps a connected call at 30 minutes; it starts only in subscribeToStream and is cancelled by
	 * every end path.
	 */
	CountDownTimer countDownSessionTimer;
	private TextView txtTimer;
	private RelativeLayout relMediaIcons;
	private ImageView ivCamera, btnDisableVideo, ivMike, ivSpeaker, stopButton;
	ImageView btnChat, btnMinimize;

	Dialog dialog;
	LinearLayout no_connection;
	ProgressBar reconnect_progress;
	TextView docname_fcm;
	String doctorID;


	private FirebaseAnalytics mFirebaseAnalytics;
	AppEventsLogger logger;

	/**
	 * Reacts to subscriber video and stream events, and its reconnect callbacks toggle the
	 * no-connection banner. subscribeToStream registers the activity itself as the video listener,
	 * so these methods run only where an instance of this class is attached to a subscriber.
	 */
	public class SubscriberListener implements SubscriberKit.VideoListener,
			SubscriberKit.StreamListener {

		@Override
		public void onVideoDataReceived(SubscriberKit subscriber) {
			Log.i(LOGTAG, "First frame received");
			// We have a video stream. Let's attach the view!
			attachSubscriberView(mSubscriber);
		}

		@Override
		public void onVideoDisabled(SubscriberKit kit, String reason) {
			Log.e(LOGTAG, "Video disabled:" + reason);

		}

		@Override
		public void onVideoEnabled(SubscriberKit kit, String reason) {
			Log.e(LOGTAG, "Video enabled:" + reason);
		}

		@Override
		public void onVideoDisableWarning(SubscriberKit kit) {
			Log.e(LOGTAG,
					"Video may be disabled soon due to network quality degradation. Add UI handling here.");
		}

		@Override
		public void onVideoDisableWarningLifted(SubscriberKit kit) {
			Log.i(LOGTAG,
					"Video may no longer be disabled as stream quality improved. Add UI handling here.");
		}

		@Override
		public void onReconnected(SubscriberKit kit) {
			Log.e(LOGTAG, "Subscriber has been reconnected");

			showReconnectionDialogue("Subscriber has been reconnected",false);
		}

		@Override
		public void onDisconnected(SubscriberKit kit) {

			Log.e(LOGTAG, "Subscriber has been disconnected by connection error");

			// The reconnect banner stays up until onReconnected here or in the session hides it.
			showReconnectionDialogue(getResources().getString(R.string.sesion_subscriber_alert),true);
		}
	}
	/**
	 * Set in onCreate to the newest instance; the static helpers doneAppointmentAPI,
	 * cancelAppoinment and cancelpayment use it for preferences, network calls and finish().
	 */
	private static Activity mActivity;
	String ParentPatientId;
	private String ApptId, ApptType;
	/**
	 * Set true just before entering picture-in-picture, from the minimize button or
	 * onUserLeaveHint. onPause reads it to keep the session running, and onResume resets it to
	 * false. onPictureInPictureModeChanged reads its own parameter of the same name and does not
	 * change this field.
	 */
	boolean isInPictureInPictureMode;
	FrameLayout StartupDialogue;
	RelativeLayout MainVideoLAy;
	RelativeLayout NOvideoPublish;

	@RequiresApi(api = Build.VERSION_CODES.O)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(LOGTAG, "ONCREATE");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videocallv2);
		InstantVideocallActivity.mActivity=InstantVideocallActivity.this;
		// "InCallStatus" stays "true" until an end path, onDestroy or a failed start writes
		// "false".
		PrefernceManager.saveaData(mActivity, "InCallStatus", "true");
		// Registered here and again in onResume, and unregistered in onPause, onStop, onDestroy
		// and the end paths, so the unread badge updates only while the screen is in front.
		LocalBroadcastManager.getInstance(InstantVideocallActivity.mActivity).registerReceiver(mMessageReceiver, new IntentFilter("New_Message_Received"));
		// "0" until a remote stream is subscribed, "1" after that. The stop button uses it to
		// choose between reporting a finished call and cancelling one.
		callflag = "0";

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		logger = AppEventsLogger.newLogger(this);

		mSubscriberViewContainer = findViewById(R.id.subscriberview);
		mPublisherViewContainer = findViewById(R.id.publisherview);
		NOvideoPublish = findViewById(R.id.NOvideoPublish);
		MainVideoLAy = findViewById(R.id.MainVideoLAy);

		// Animates the preview box when subscribeToStream and the video toggle change its size.
		// getLayoutTransition returns null unless the layout gives this container a
		// LayoutTransition.
		mPublisherViewContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

		// The strings "true" and "false" are sent as IsAudio in the InstantCall request;
		// onConnected sets the field again from the same preference.
		if(PrefernceManager.get_call_type(mActivity).equals("audio"))
		{
			audioType = "true";
		}
		else
			audioType = "false";
		btnMinimize=findViewById(R.id.btnMinimize);
		chatload=findViewById(R.id.chatload);
		carrier_video = findViewById(R.id.carrier_video);

		// The builder exists only on API 26 and up. The minimize button and onUserLeaveHint use it
		// without a null check, inside their own version checks.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
		}

		btnMinimize.setOnClickListener(new OnClickListener()
		{

			@RequiresApi(api = Build.VERSION_CODES.O)
			@Override
			public void onClick(View view) {


		           // Minimizing is allowed only after subscribeFlag becomes "true", which happens
		           // once the local stream is published or the remote view is attached.
		           if(subscribeFlag.equals("true")) {


					   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						   isInPictureInPictureMode = true;

						   // The picture-in-picture window takes the shape of the video area; a
						   // 1080 x 1920 px area gives Rational(1080, 1920).
						   Rational aspectRatio = new Rational(carrier_video.getWidth(), carrier_video.getHeight());
						   // The result of this build() is discarded; the builder keeps the ratio,
						   // and the next build() passes it on.
						   mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio).build();
						   mActivity.enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
						   // Both keys hold mPipOwner, the name that the dashboard banner uses to
						   // bring this screen back.
						   PrefernceManager.saveaData(mActivity, "PatInPIP", mPipOwner);
						   PrefernceManager.saveaData(mActivity, "PIP_OWNER", mPipOwner);
					   } else {

						   // Below API 26 there is no picture-in-picture, so the whole task moves
						   // to the background and the call keeps running.
						   mActivity.moveTaskToBack(true);
						   PrefernceManager.saveaData(mActivity, "PatInPIP", mPipOwner);
						   PrefernceManager.saveaData(mActivity, "PIP_OWNER", mPipOwner);
					   }
				   }

			}
		});


		// One dialog is built here and reused: showDialog fills it in, and sessionConnect and
		// subscribeToStream dismiss it.
		dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_deactived);
		patient_name = findViewById(R.id.patient_name);
		user_prof = findViewById(R.id.user_prof);
		imgLogo = findViewById(R.id.imgLogo);

		txtTimer = findViewById(R.id.txtTimer);
		relMediaIcons = findViewById(R.id.relMediaIcons);
		ivCamera = findViewById(R.id.btnCamera);
		btnDisableVideo = findViewById(R.id.btnDisableVideo);
		ivMike = findViewById(R.id.btnMike);
		ivSpeaker = findViewById(R.id.btnSpeaker);
		stopButton = findViewById(R.id.btnStop);
		btnChat = findViewById(R.id.btnChat);
		countchat=findViewById(R.id.countChat);
		CallProgressindicator=findViewById(R.id.CallProgressindicator);
		StartupDialogue=findViewById(R.id.StartupDialogue);
		no_connection=findViewById(R.id.no_connection);
		reconnect_progress=findViewById(R.id.reconnect_progress);
		chat_only=findViewById(R.id.chat_only);
		audio_only=findViewById(R.id.audio_only);


		mNotificationManager = (NotificationManager)
				getSystemService(Context.NOTIFICATION_SERVICE);

		// Both calls need the views found above; setMediaClick also sets the first mic and speaker
		// icons from their states.
		initiateChatview();
		setMediaClick();
		mStreams = new ArrayList<Stream>();
		countDownTimer = new CountDownTimer(60000, 1000) {
			public void onTick(long millisUntilFinished) {
				// Integer division gives whole seconds remaining, e.g. 30 400 ms gives 30. The
				// timer starts at 60 000 ms, so within this run only the 30 branch can match.
				long time = (millisUntilFinished / 1000);
				Log.e("Main timer (", time + ")" );
				Log.e("callflag (", callflag + ")" );

				if(time==30||time==90)
				{
					// The quick chat opens only when ChatCloseStatus is true and a dialogue id is
					// stored under "chat_" plus email; initiateQuickChat sets the flag back to
					// false.
					if(ChatCloseStatus)
					{
						String dialogueId = PrefernceManager.getaData(mActivity, "chat_" + email);
						if(!dialogueId.equals("")){
							Log.e("dialogueBYID********", "here 1");
							initiateQuickChat();
							chatUser=true;
						}
					}
				}
			}

			public void onFinish() {
				// If no remote stream arrived within 60 s, this only cancels the timer. It does
				// not end the call or show showDialog.
				if (callflag.equals("0")) {
					countDownTimer.cancel();
				}

			}
		};


		countDownSessionTimer = new CountDownTimer(1800000, 1000) {
			public void onTick(long millisUntilFinished) {
				long time = (millisUntilFinished / 1000);
				Log.e("Session timer (", time + ")" );
			}

			public void onFinish() {
					// Without connectivity the server gets no done report, but the local teardown
					// below still runs.
					if (Utils.checkInternetConnection(mActivity)) {
						doneAppointmentAPI();
					} else {
						Toast.makeText(mActivity,getResources().getString(R.string.NetworkOffline),
								Toast.LENGTH_LONG).show();
					}

				LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mMessageReceiver);
				PrefernceManager.saveaData(mActivity, "PatInPIP", "false");
				PrefernceManager.saveaData(mActivity, "InCallStatus", "false");
				myHandler.removeCallbacks(updateTimerMethod);
				// finish() is in both branches, so the screen closes even if disconnecting the
				// session throws.
				try {


					if (mSession != null) {
						mSession.disconnect();
					}
					countDownTimer.cancel();
					countDownSessionTimer.cancel();
					mActivity.finish();
				} catch (Exception e) {

                    mActivity.finish();

				}

			}
		};

		// Without connectivity only a toast is shown; no session is requested, and the screen
		// stays open with the controls in their layout state.
		if (Utils.checkInternetConnection(mActivity)) {

			// "orderid" becomes the static Appointmentid that every later server call sends.
			Appointmentid=getIntent().getStringExtra("orderid");
			String calling=getIntent().getStringExtra("calling");
			ParentPatientId=getIntent().getStringExtra("ParentPatientId");
			// Logs the start of an instant call to Firebase and Facebook App Events with a price
			// of 0.00 INR.
			logConnectNowEvent("Connect Now",Appointmentid,"Instant Call","INR",0.00);
			// When the parent patient id equals the signed-up user's own id, "0" is sent as
			// ConnectedPatientId. A missing extra makes equals throw, and the catch clears both
			// call flags.
			try {
				if (ParentPatientId.equals(PrefernceManager.getSignUpUserId(mActivity))){
					ParentPatientId = "0";
				}
			}
			catch (Exception e){
				PrefernceManager.saveaData(mActivity, "PatInPIP", "false");
				PrefernceManager.saveaData(mActivity, "InCallStatus", "false");
				onBackPressed();
			}
			// The media controls stay disabled and hidden until subscribeToStream enables them,
			// because their handlers need a publisher, subscriber and session.
			ivCamera.setEnabled(false);
			btnDisableVideo.setEnabled(false);
			ivMike.setEnabled(false);
			ivSpeaker.setEnabled(false);
			btnChat.setEnabled(false);

			ivCamera.setVisibility(View.GONE);
			btnDisableVideo.setVisibility(View.GONE);
			ivMike.setVisibility(View.GONE);
			ivSpeaker.setVisibility(View.GONE);
			chat_only.setVisibility(View.GONE);
			btnChat.setColorFilter(mActivity.getResources().getColor(R.color.app_graylight));

			// "direct" means the session id, token and OpenTok instant id are already in
			// preferences, so the call connects at once; any other value asks the server for them
			// first.
			if(calling.equals("direct")) {
				SessionId = PrefernceManager.getaData(mActivity,"SessionId");
				tokenID = PrefernceManager.getaData(mActivity,"tokenID");
				System.out.println("SessionId*********"+SessionId);
				openTokDoctorId = PrefernceManager.getaData(mActivity,"openTokDoctorId");
				starttime = Utils.getISTTimeZone();
				countDownTimer.start();
				sessionConnect();
			}

			else
			{
				joinSessionAppointmentAPI();
			}
		}

		else {
			Toast.makeText(mActivity,getResources().getString(R.string.NetworkOffline),
					Toast.LENGTH_LONG).show();
		}

		// After a stream has been subscribed (callflag "1"), the call is reported done, torn down
		// and handed to callEncounterFrom. Before that, it is cancelled on the server with status
		// 1 and the screen closes.
		stopButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callflag.equals("1")) {
					if (Utils.checkInternetConnection(mActivity)) {
						doneAppointmentAPI();
					} else {
						Toast.makeText(mActivity,
								getResources().getString(R.string.NetworkOffline),
								Toast.LENGTH_LONG).show();
					}
					LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mMessageReceiver);
					PrefernceManager.saveaData(mActivity, "PatInPIP", "false");
					PrefernceManager.saveaData(mActivity, "InCallStatus", "false");
					myHandler.removeCallbacks(updateTimerMethod);

					try {
						if (mSession != null) {
							mSession.disconnect();
						}
						countDownTimer.cancel();
						countDownSessionTimer.cancel();
						// callEncounterFrom also runs in the catch, so the screen still moves on
						// if teardown throws.
						callEncounterFrom();
					} catch (Exception e) {
						callEncounterFrom();
					}

				} else {
					// callflag becomes "1" so that a second tap during the cancel request does not
					// cancel again.
					callflag = "1";
					cancelAppoinment("0","1");
					countDownTimer.cancel();
					mActivity.finish();
				}
			}
		});

		docname_fcm=findViewById(R.id.docname_fcm);
		docname_fcm.setText(PrefernceManager.getaData(mActivity, "DoctorName"));

		// Opens the chat with the provider and clears the unread badge. A dialogue id stored under
		// "Dialogue" plus DoctorId opens the chat at once; otherwise findChatDIalogueID creates
		// one on the server, saves it and then opens the chat.
		btnChat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String doctorID = PrefernceManager.getaData(mActivity, "DoctorId");
				countchat.setVisibility(View.GONE);
				countchat.setText("0");
				String dialogueId = PrefernceManager.getaData(mActivity, "Dialogue" + doctorID);
				if (dialogueId.equals("")) {
					findChatDIalogueID(doctorID, name, propic);
				}
				else {
					Intent intent=new Intent(mActivity,MainChatActivity.class);
					intent.putExtra("Sender_ID",doctorID);
					intent.putExtra("Sender_Name",name);
					intent.putExtra("Sender_Pic",propic);
					intent.putExtra("Dialogue_Id",dialogueId);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mActivity.startActivity(intent);

				}
			}
		});

		// The startup fragment fills the StartupDialogue container until subscribeToStream removes
		// it with KillFragment.
		CallStartupDialogue callStartupDialogue= new CallStartupDialogue(mActivity,PrefernceManager.getaData(mActivity, "InstantAppointmentId"),PrefernceManager.getaData(mActivity, "DoctorName"));
		CallFragment(callStartupDialogue,0);
	}
	/**
	 * On a new thread, removes every fragment, each in its own transaction, then replaces the
	 * StartupDialogue container with homeFragment. An exception in the replace is caught and
	 * ignored; index is not read.
	 */
	public void CallFragment(final Fragment homeFragment, int index)
	{
		new Thread(new Runnable() {
			public void run()
			{
				List<Fragment> fragments = getSupportFragmentManager().getFragments();
				if (fragments != null) {
					for (Fragment f : fragments) {
						getSupportFragmentManager().beginTransaction().remove(f).commit(); // remove all old view inside container
					}
				}

				try {
					FragmentManager fmanager = getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fmanager.beginTransaction();
					fragmentTransaction.replace(R.id.StartupDialogue, homeFragment);
					fragmentTransaction.commit();

				}
				catch (Exception e)
				{

				}
			}
		}).start();
	}

	/**
	 * Removes every fragment on a new thread, each in its own transaction, so the startup view
	 * disappears once the remote stream is subscribed.
	 */
	public void KillFragment()
	{
		new Thread(new Runnable() {
			public void run()
			{
				List<Fragment> fragments = getSupportFragmentManager().getFragments();
				if (fragments != null) {
					for (Fragment f : fragments) {
						getSupportFragmentManager().beginTransaction().remove(f).commit(); // remove all old view inside container
					}
				}

			}
		}).start();
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	@Override
	public void onUserLeaveHint () {
		Log.e("here anu mann","*****************************$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$*************************");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			isInPictureInPictureMode = true;
			Rational aspectRatio = new Rational(carrier_video.getWidth(), carrier_video.getHeight());
			mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio).build();
			mActivity.enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
			PrefernceManager.saveaData(mActivity, "PatInPIP", mPipOwner);
			PrefernceManager.saveaData(mActivity, "PIP_OWNER", mPipOwner);
		}

		else {

			PrefernceManager.saveaData(mActivity, "PatInPIP", mPipOwner);
			PrefernceManager.saveaData(mActivity, "PIP_OWNER", mPipOwner);
			if(!subscribeFlag.equals("true"))
			{
				user_prof.setVisibility(View.VISIBLE);
			}

		}
	}


	@Override
	public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
		if (isInPictureInPictureMode) {
			mPublisherViewContainer.setVisibility(View.GONE);
			relMediaIcons.setVisibility(View.GONE);
			user_prof.setVisibility(View.GONE);

			PrefernceManager.saveaData(mActivity, "PatInPIP", mPipOwner);
			PrefernceManager.saveaData(mActivity, "PIP_OWNER", mPipOwner);
			NOvideoPublish.setVisibility(View.GONE);
			StartupDialogue.setVisibility(View.GONE);

			// connection_reconnect is true while the reconnect banner is up, so the banner's state
			// carries across into the small window.
			if(connection_reconnect) {
				no_connection.setVisibility(View.GONE);
				reconnect_progress.setVisibility(View.VISIBLE);
			}

			if(mPublisher!=null)
			    mPublisher.getView().setVisibility(View.GONE);
			 CallProgressindicator.setVisibility(View.VISIBLE);

		} else {
			mPublisherViewContainer.setVisibility(View.VISIBLE);

			if(mPublisher == null || mPublisher.getPublishVideo())
				NOvideoPublish.setVisibility(View.GONE);
			else
				NOvideoPublish.setVisibility(View.VISIBLE);

			relMediaIcons.setVisibility(View.VISIBLE);
			StartupDialogue.setVisibility(View.VISIBLE);
			CallProgressindicator.setVisibility(View.GONE);
			if(!subscribeFlag.equals("true"))
			{
				user_prof.setVisibility(View.VISIBLE);

			}

			if(connection_reconnect) {
				no_connection.setVisibility(View.VISIBLE);
				reconnect_progress.setVisibility(View.GONE);
			}
			if(mPublisher!=null) {
				// Two swaps leave the same camera selected as before the window mode changed.
				mPublisher.swapCamera();
				mPublisher.swapCamera();
			}
			if(mPublisher!=null)
			mPublisher.getView().setVisibility(View.VISIBLE);
		}
	}

	/** Updates the picture-in-picture menu items. */
	public void updatePictureInPictureActions() {
		// An empty list removes all custom actions from the picture-in-picture window. The builder
		// exists only on API 26 and up.
		final ArrayList<RemoteAction> actions = new ArrayList<>();
		mPictureInPictureParamsBuilder.setActions(actions);
		setPictureInPictureParams(mPictureInPictureParamsBuilder.build());
	}

	@SuppressWarnings("deprecation")
	private void initiateChatview() {
		name=PrefernceManager.getaData(mActivity, "DoctorName");
		propic=PrefernceManager.getaData(mActivity, "DoctorPic");
		Log.e("values", email + name);
		patient_name.setText(name);
		disableWarning = findViewById(R.id.disableWarning);
		mute_Text = findViewById(R.id.mic_disable);
		mute_Text.setText(PrefernceManager.getaData(mActivity, "DoctorName") + " "+ this.getResources().getString(R.string.AudioWarning));
		disableVideoWarning = findViewById(R.id.disableVideoWarning);
		VideoDisabled = findViewById(R.id.VideoDisabled);
		video_disable = findViewById(R.id.video_disable);
		video_disable.setText(PrefernceManager.getaData(mActivity, "DoctorName") + " "+ this.getResources().getString(R.string.VideoWarning));
		Glide.with(mActivity)
				.load(propic).placeholder(R.drawable.default_image)
				.error(R.drawable.default_image)
				.override(200, 200)
				.centerCrop()
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imgLogo);
	}

	private void initiateQuickChat(){
		// Sets the flag to false so the countdown tick does not open the quick chat a second time.
		ChatCloseStatus=false;
		QuickChat = findViewById(R.id.QuickChat);
		quickChatClose = findViewById(R.id.quickChatClose);
		QuickChat.setVisibility(View.VISIBLE);

		if(PrefernceManager.get_user_roll(mActivity).equals("patient")){
			PrefernceManager.getaData(mActivity, "DoctorEmail");
		}
		else{
			PrefernceManager.getaData(mActivity, "DoctorEmail");
		}
		PrefernceManager.getaData(mActivity, "DoctorName");
		PrefernceManager.getaData(mActivity, "DoctorPic");
	}


	/**
	 * The home button calls onBackPressed, which this activity leaves empty.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onPause() {
		Log.e("here anu mann","*****************************##############################*************************");
		// Unregistered before anything else, so the unread badge does not update while the screen
		// is not in front.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onPause();

		try {

			// In picture-in-picture the session keeps running. Otherwise the session is paused,
			// the remote view is detached (reloadInterface re-attaches it on resume) and an
			// ongoing notification is prepared.
			if (!isInPictureInPictureMode) {
				if (mSession != null) {
					mSession.onPause();

					if (mSubscriber != null) {
						mSubscriberViewContainer.removeView(mSubscriber.getView());
					}
				}

				mNotifyBuilder = new NotificationCompat.Builder(this)
						.setContentTitle(getTitle())
						.setContentText(getResources().getString(R.string.Notifications))
						.setSmallIcon(R.mipmap.appicon_new).setOngoing(true);

				Intent resultIntent = new Intent(this, getClass());

				// CLEAR_TOP with SINGLE_TOP makes a tap on the notification return to the running
				// screen rather than start a second call screen.
				resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
						0, resultIntent, 0);
				mNotifyBuilder.setContentIntent(resultPendingIntent);



				// Built once and reused; onServiceDisconnected sets it to null so the next pause
				// builds a new one.
				if (mConnection == null) {
					mConnection = new ServiceConnection() {

						@Override
						public void onServiceConnected(ComponentName className,
													   IBinder binder) {

							((ClearNotificationService.ClearBinder) binder).service
									.startService(new Intent(mActivity,
											ClearNotificationService.class));

							NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							notificationManager.notify(
									ClearNotificationService.NOTIFICATION_ID,
									mNotifyBuilder.build());



						}

						@Override
						public void onServiceDisconnected(ComponentName className) {

							mConnection = null;
						}

					};
				}

				// mIsBound keeps a second pause from binding again; onResume, onStop and onDestroy
				// unbind and reset it.
				if (!mIsBound) {
					bindService(new Intent(mActivity,
									ClearNotificationService.class), mConnection,
							Context.BIND_AUTO_CREATE);

					mIsBound = true;
					startService(resultIntent);
				}
			}
			else{
				Log.e("here anu mann","*****************************000000000000000000000000000*************************");
			}

		} catch (Exception e) {
			Log.e("onpoause insrt", e.toString());

		}
	}

	/**
	 * The first onResume, right after onCreate, returns early. Only later resumes resume the
	 * session, cancel the notification and re-attach the remote view.
	 */
	private boolean resumeHasRun = false;
	private NotificationManager mNotificationManager;
	/**
	 * A chained assignment: SpeakerState = true is evaluated first, and its value also sets
	 * MikeState, so both start true.
	 */
	private Boolean SpeakerState, MikeState = SpeakerState = true;
	private Session mSession;
	private Publisher mPublisher;

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mMessageReceiver, new IntentFilter("New_Message_Received"));


		// Returning from picture-in-picture only clears the flag, because onPause never paused the
		// session in that mode.
		if (!isInPictureInPictureMode) {

			if (mIsBound) {
				unbindService(mConnection);
				mIsBound = false;
			}

			if (!resumeHasRun) {
				resumeHasRun = true;
				return;
			} else {
				if (mSession != null) {
					mSession.onResume();
				}
				mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
				reloadInterface();
				relMediaIcons.setVisibility(View.VISIBLE);

			}
		}
		else{
			isInPictureInPictureMode = false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			// When the activity is finishing, the notification is cancelled and the session
			// disconnected; an exception here is only logged.
			if (mIsBound) {
				unbindService(mConnection);
				mIsBound = false;
			}

			if (mIsBound) {
				unbindService(mConnection);
				mIsBound = false;
			}
			if (isFinishing()) {
				mNotificationManager
						.cancel(ClearNotificationService.NOTIFICATION_ID);
				if (mSession != null) {
					mSession.disconnect();
				}
			}
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		} catch (Exception e) {
			Log.e("toOnStop", e.toString());
		}
	}

	/**
	 * The preference flags are reset here too, so a destroyed call never leaves InCallStatus
	 * "true". The timers stop with the screen, so the 30-minute limit never ends a call or
	 * finishes a screen after this one is gone.
	 */
	@Override
	public void onDestroy() {
		countDownTimer.cancel();
		countDownSessionTimer.cancel();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		mNotificationManager.cancel(ClearNotificationService.NOTIFICATION_ID);
		PrefernceManager.saveaData(mActivity, "PatInPIP", "false");
		PrefernceManager.saveaData(mActivity, "InCallStatus", "false");
		if (mIsBound) {
			unbindService(mConnection);
			mIsBound = false;
		}
		// A failure while disconnecting is ignored, so super.onDestroy still runs.
		try {
			if (mSession != null) {
				mSession.disconnect();
			}
		} catch (Exception e) {
		}
		super.onDestroy();
		myHandler.removeCallbacks(updateTimerMethod);
		finish();
	}

	public void reloadInterface() {
		// After 500 ms the subscriber view is attached again if a subscriber exists, undoing the
		// removal done in onPause.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mSubscriber != null) {
					attachSubscriberView(mSubscriber);
				}
			}
		}, 500);
	}

	/**
	 * Dismisses the dialog and builds the session only when mSession is null, so repeated calls do
	 * nothing while a session exists. The session uses the API key already stored; Opentoksettings
	 * saves a fresh key and calls this method again, which builds a new session only if mSession
	 * is null by then. On any exception the call flags are cleared, the call is cancelled on the
	 * server and the screen closes.
	 */
	private void sessionConnect() {
		System.out.println("tockbox id*********"+PrefernceManager.getTockbox(mActivity));
		try {

			dialog.dismiss();
			System.out.println(PrefernceManager.getTockbox(mActivity)+" 1140");
			if (mSession == null) {
				Opentoksettings();
				mSession = new Session(mActivity, PrefernceManager.getTockbox(mActivity), SessionId);
				mSession.setSessionListener(this);
				mSession.connect(tokenID);
				mSession.setSignalListener(this);
				mSession.setConnectionListener(this);
				mSession.setReconnectionListener(this);
			}
		} catch (Exception e) {
			PrefernceManager.saveaData(mActivity, "PatInPIP", "false");
			PrefernceManager.saveaData(mActivity, "InCallStatus", "false");
			Log.e("111111111111111", e.toString());
			cancelAppoinment("0", "1");
			mActivity.finish();
		}

	}


	@Override
	public void onSignalReceived(Session session, String type, String data, Connection connection){

		// Only signals from the last created connection are handled.
		if (connection!=null && (connection.getConnectionId().equals(mSignalonnection.getConnectionId()))) {
			// "Audio_disabled" and "Audio_enabled" show and hide the mute warning; the video
			// values match but change nothing.
			Log.e(type, "************"+data);
			if (data.equalsIgnoreCase("Audio_disabled")) {
				disableWarning.setVisibility(View.VISIBLE);
			} else if (data.equalsIgnoreCase("Audio_enabled")) {
				disableWarning.setVisibility(View.GONE);
			}
			else if(data.equalsIgnoreCase("Video_disabled")){
			}
			else if(data.equalsIgnoreCase("Video_enabled")){
			}
		}
	}

	/**
	 * The most recent connection reported to onConnectionCreated. onSignalReceived filters on it,
	 * and the media buttons send their signals to it.
	 */
	Connection mSignalonnection;
	 /**
	  * Gates the quick chat in the countdown tick; initiateQuickChat sets it back to false.
	  */
	 boolean ChatCloseStatus = false;
	 boolean chatUser = false;
	@Override
	public void onConnectionCreated(Session session, Connection connection){
		mSignalonnection=connection;
	}

	@Override
	public void onReconnecting(Session session) {
		// Shows the no-connection banner until onReconnected hides it.
		showReconnectionDialogue(getResources().getString(R.string.sesion_connect_alert),true);
	}

	@Override
	public void onReconnected(Session session) {
		showReconnectionDialogue("Session has been reconnected",false);
	}

	/**
	 * Fetches the OpenTok API key, saves it with saveTockbox and calls sessionConnect again. A bad
	 * response is only logged, and a failed request is ignored.
	 */
	public void Opentoksettings() {

		new InternetManager("https://inapi.telecare.example/api/Settings/Opentoksettings").getResponse(mActivity,
				new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String result) {

						try {
							System.out.println(
									"07122015 Opentok API Response:" + result);

							JSONObject jsonObject = new JSONObject(result);
							String ApiKey = jsonObject.getString("API_KEY");

							PrefernceManager
									.saveTockbox(mActivity, ApiKey);
							sessionConnect();


						} catch (Exception e) {
							Log.e("video exception4", e.toString());
						}

					}

					@Override
					public void responseFailure(String failureResponse) {

					}
				});
	}

	@Override
	public void onConnected(Session session) {
		Log.i(LOGTAG, "Closed dialogue***/*/*.");


		try {
			Log.i(LOGTAG, "Connected to the session.");
			if (mPublisher == null) {
				mPublisher = new Publisher(mActivity, "publisher");

				if(PrefernceManager.get_call_type(mActivity).equals("audio"))
				{
					audioType = "true";
					mPublisher = new Publisher.Builder(mActivity).name("Instant_Video")
							.videoTrack(false)
							.build();
					mPublisher.setPublisherListener(InstantVideocallActivity.this);
					attachPublisherView_Audio_only(mPublisher);
					mSession.publish(mPublisher);
					audio_only.setVisibility(View.VISIBLE);

					ivCamera.setColorFilter(mActivity.getResources().getColor(R.color.cool_grey));
					ivCamera.setEnabled(false);
					btnDisableVideo.setColorFilter(mActivity.getResources().getColor(R.color.cool_grey));
					btnDisableVideo.setEnabled(false);
					btnDisableVideo.setVisibility(View.GONE);

					// Either branch sets subscribeFlag to "true", which allows minimizing from
					// then on.
					subscribeFlag="true";
				}
				else
				{
					audioType = "false";
					mPublisher = new Publisher.Builder(mActivity).name("Instant_Video")
							.resolution(Publisher.CameraCaptureResolution.HIGH)
							.frameRate(Publisher.CameraCaptureFrameRate.FPS_30)
							.build();
					mPublisher.setPublisherListener(InstantVideocallActivity.this);
					attachPublisherView(mPublisher);
					mSession.publish(mPublisher);
					subscribeFlag="true";

				}
			}
		} catch (Exception e) {
			System.out.println(e.toString()+"23456");

			Log.e("111111111111111", e.toString());
			cancelAppoinment("0", "1");
			mActivity.finish();
		}
	}

	@Override
	public void onDisconnected(Session session) {
		Log.i(LOGTAG, "Disconnected from the session.");
		Log.e("here 1","3");
		try {
			if (mPublisher != null) {
				mPublisherViewContainer.removeView(mPublisher.getView());
			}

			if (mSubscriber != null) {
				mSubscriberViewContainer.removeView(mSubscriber.getView());
			}
			mPublisher = null;
			mSubscriber = null;
			mStreams.clear();
			mSession = null;
			// Without a publisher and subscriber the controls have nothing to act on.
			ivCamera.setEnabled(false);
			btnDisableVideo.setEnabled(false);
			ivMike.setEnabled(false);
			ivSpeaker.setEnabled(false);

		} catch (Exception e) {
			Log.e("Error", e.toString());
		}

	}

	private void subscribeToStream(Stream stream) {

		user_prof.setVisibility(View.GONE);
		chat_only.setVisibility(View.VISIBLE);
		try {
			KillFragment();
		}
		catch (Exception e)
		{

		}

		MainVideoLAy.setVisibility(View.VISIBLE);
		Log.e(LOGTAG, "subscribeToStream.");
		mSubscriber = new Subscriber(mActivity, stream);
		mSubscriber.setVideoListener(this);


		mSession.subscribe(mSubscriber);

		// The stop button is shown when the subscriber takes video.
		if (mSubscriber.getSubscribeToVideo()) {
			stopButton.setVisibility(View.VISIBLE);

		}
        if(!PrefernceManager.get_call_type(mActivity).equals("audio"))
		{
			ivCamera.setEnabled(true);
			btnDisableVideo.setEnabled(true);
			ivCamera.setVisibility(View.VISIBLE);
			btnDisableVideo.setVisibility(View.VISIBLE);

		}

		ivMike.setEnabled(true);
		ivSpeaker.setEnabled(true);
		btnChat.setEnabled(true);

		ivMike.setVisibility(View.VISIBLE);
		ivSpeaker.setVisibility(View.VISIBLE);
		btnChat.setVisibility(View.VISIBLE);
		btnChat.setColorFilter(mActivity.getResources().getColor(R.color.black));

		mPublisherViewContainer.setOnTouchListener(new OnDragTouchListener(mPublisherViewContainer));
		// Width and height are raw pixels, while the margins go through dpToPx; at density 2.0 the
		// top margin is 96 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(250, 350);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.topMargin = dpToPx(48);
		params.bottomMargin = dpToPx(8);
		params.rightMargin = dpToPx(8);
		mPublisherViewContainer.setLayoutParams(params);

		// Drawn on top of the window so the small preview stays above the full-screen remote
		// video.
		if (mPublisher.getView() instanceof GLSurfaceView) {
			((GLSurfaceView) mPublisher.getView()).setZOrderOnTop(true);
		}

		dialog.setCancelable(true);
		dialog.dismiss();
		callflag = "1";
		countDownSessionTimer.start();
	}

	private void unsubscribeFromStream(Stream stream) {
		// A remote hang-up ends the call here: the subscriber view is cleared, the 30-minute limit
		// is stopped, the call is reported done, and callEncounterFrom moves on.
		mStreams.remove(stream);
		if (mSubscriber != null) {
			mSubscriber = null;
			mSubscriberViewContainer.removeAllViews();
		}

		countDownSessionTimer.cancel();
		doneAppointmentAPI();
		callEncounterFrom();
	}

	private int dpToPx(int dp) {
		// Converting dp to pixel specif to density of respective mobiles
		double screenDensity = this.getResources().getDisplayMetrics().density;
		// The cast truncates: density 1.33 and 8 dp give 10.64, which becomes 10 px.
		return (int) (screenDensity * dp);
	}

	Dialog ReconnectionDialogue;
	RelativeLayout chat_only;
	@SuppressWarnings("deprecation")
	private void attachSubscriberView(Subscriber subscriber) {

		subscribeFlag="true";

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		mSubscriberViewContainer.removeView(mSubscriber.getView());
		mSubscriberViewContainer.addView(mSubscriber.getView(), params);
		subscriber.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE,
				BaseVideoRenderer.STYLE_VIDEO_FIT);
	}

	@SuppressWarnings("deprecation")
	private void attachPublisherView(Publisher publisher) {
		Log.i(LOGTAG, "attachPublisherView.");
		// FILL scales the local frame to cover the whole container, cropping the edges.
		mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.bottomMargin = dpToPx(8);
		params.rightMargin = dpToPx(8);
		mPublisherViewContainer.addView(mPublisher.getView(), params);
		// A media overlay draws above the remote video surface while staying below the window's
		// normal views.
		if (mPublisher.getView() instanceof GLSurfaceView) {
			((GLSurfaceView) mPublisher.getView()).setZOrderMediaOverlay(true);

		}
	}
	/**
	 * For audio calls only the style is set; no view is added, so no preview is drawn.
	 */
	private void attachPublisherView_Audio_only(Publisher publisher) {
		Log.i(LOGTAG, "attachPublisherView.");
		mPublisher.setStyle(BaseVideoRenderer.STYLE_VIDEO_SCALE, BaseVideoRenderer.STYLE_VIDEO_FILL);
	}

	@Override
	public void onStreamDropped(Session session, Stream stream) {
		// Ends the call only when a subscriber exists; the elapsed-time updates always stop.
		if (mSubscriber != null) {
			unsubscribeFromStream(stream);
		}

		myHandler.removeCallbacks(updateTimerMethod);

	}

	@Override
	public void onStreamReceived(Session session, Stream stream) {
		Log.i(LOGTAG, "onStreamReceived--------17112016");
		// Each stream is recorded, but only the first one, while mSubscriber is null, gets
		// subscribed.
		mStreams.add(stream);
		if (mSubscriber == null) {
			subscribeToStream(stream);
		}
		if (!isInPictureInPictureMode) {
			relMediaIcons.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.VISIBLE);

		}
		// The display counts again from zero each time a stream is received, because startTime is
		// reset here.
		startTime = SystemClock.uptimeMillis();
		myHandler.postDelayed(updateTimerMethod, 0);
	}

	// Provider not available: offers a timed retry, otherwise cancels the call when the countdown ends
	private void showDialog() {
		try {
			TextView text = dialog.findViewById(R.id.textView1);
			text.setText(mActivity.getResources().getString(R.string.txtProvidernotAvailable));
			Button dialogButton = dialog.findViewById(R.id.buttonOk);
			dialogButton.setText(mActivity.getResources().getString(R.string.DisconnectText));
			final Button buttonretry = dialog.findViewById(R.id.buttonretry);
			// A one-element array lets the anonymous timer and button listener share a changeable
			// "no"/"true" flag.
			final String[] retry = {"no"};
			buttonretry.setVisibility(View.VISIBLE);

			// Counts down 30 s on the retry button, e.g. "Retry (29)". If retry was not pressed by
			// the end, the call is cancelled and the screen closes.
			final CountDownTimer retryTimer = new CountDownTimer(30000, 1000) {
				public void onTick(long millisUntilFinished) {
					buttonretry.setText("Retry (" + millisUntilFinished / 1000 + ")");
				}

				public void onFinish() {
					buttonretry.setVisibility(View.GONE);
					if (retry[0].equalsIgnoreCase("no")) {
						cancelAppoinment("0", "1");
						dialog.dismiss();
						mActivity.finish();
					}
				}
			};
			retryTimer.start();

			buttonretry.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Retrying drops the current session, stops both countdowns and requests a new
					// session with retrySessionSessionAppointmentAPI.
					retry[0] = "true";
					if (mSession != null) {
						mSession.disconnect();
					}
					countDownTimer.cancel();
					retryTimer.cancel();
					dialog.dismiss();
					retrySessionSessionAppointmentAPI();
				}
			});

			dialogButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					cancelAppoinment("0", "1");
					dialog.dismiss();
					mActivity.finish();
				}
			});

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
			// If the dialog cannot be shown, the call is cancelled and the screen closes.
			System.out.println(e.toString() + "7889877");
			cancelAppoinment("0", "1");
			mActivity.finish();
		}
	}


	@Override
	public void onStreamCreated(PublisherKit publisherKit, Stream stream) {

	}

	@Override
	public void onStreamDestroyed(PublisherKit publisherKit, Stream stream) {
		myHandler.removeCallbacks(updateTimerMethod);
	}


	@Override
	public void onError(Session session, OpentokError opentokError) {
		Log.e(LOGTAG,
				"Session exception: " + opentokError.getMessage());
		finish();
	}

	@Override
	public void onConnectionDestroyed(Session session, Connection connection) {

	}

	@Override
	public void onError(PublisherKit publisherKit, OpentokError opentokError) {
		Log.i(LOGTAG,
				"Publisher exception: " + opentokError.getMessage());
		myHandler.removeCallbacks(updateTimerMethod);
	}

	@Override
	public void onVideoDataReceived(SubscriberKit kit) {
		Log.i(LOGTAG, "First frame received");
		stopButton.setVisibility(View.VISIBLE);
		// We have a video stream. Let's attach the view!
		attachSubscriberView(mSubscriber);
	}

	@Override
	public void onVideoDisabled(SubscriberKit kit, String reason) {
		// The VideoDisabled overlay stays up until onVideoEnabled hides it.
		Log.i(LOGTAG, "Video disabled:1" + reason);
		VideoDisabled.setVisibility(View.VISIBLE);
	}

	@Override
	public void onVideoEnabled(SubscriberKit kit, String reason) {
		Log.i(LOGTAG, "Video enabled:1" + reason);
		VideoDisabled.setVisibility(View.GONE);
	}

	@Override
	public void onVideoDisableWarning(SubscriberKit kit) {
		Log.i(LOGTAG,
				"Video may be disabled soon due to network quality degradation. Add UI handling here.");
	}

	@Override
	public void onVideoDisableWarningLifted(SubscriberKit kit) {
		Log.i(LOGTAG,
				"Video may no longer be disabled as stream quality improved. Add UI handling here.");
	}

	/**
	 * connection_reconnect records whether the banner is up, so picture-in-picture changes can
	 * swap it for the spinner and back. The message argument is not shown.
	 */
	private void showReconnectionDialogue(String message, Boolean show) {
		if (show) {
			connection_reconnect=true;
			no_connection.setVisibility(View.VISIBLE);
		}
		else {
			connection_reconnect=false;
			no_connection.setVisibility(View.GONE);
		}

	}

	/**
	 * Sets the first mic and speaker icons from their states and registers the media handlers. The
	 * handlers use mPublisher, mSubscriber and mSession without null checks; those buttons are
	 * enabled only in subscribeToStream, after all three exist.
	 */
	public void setMediaClick() {

		if (MikeState) {
			System.out.println("01122015:MikeState"+MikeState);
			ivMike.setImageResource(R.drawable.mic);
		} else if (!MikeState) {
			System.out.println("01122015:MikeState"+MikeState);
			ivMike.setImageResource(R.drawable.mic_off);
		}

		if (SpeakerState) {
			System.out.println("01122015:SpeakerState"+SpeakerState);
			ivSpeaker.setImageResource(R.drawable.speaker);
		} else if (!SpeakerState) {
			System.out
					.println("01122015:SpeakerState"+SpeakerState);
			ivSpeaker.setImageResource(R.drawable.speaker_off);
		}

		ivCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mPublisher.swapCamera();

			}
		});

		btnDisableVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view){
				// Turning video off sizes the preview box to 0 x 0 px and shows NOvideoPublish;
				// turning it on restores the 250 x 350 px box with the same margins.
				if(mPublisher.getPublishVideo()){
					mPublisher.setPublishVideo(false);
					btnDisableVideo.setImageResource(R.drawable.disable_video);
					mSession.sendSignal("audio", "Video_disabled", mSignalonnection);

					NOvideoPublish.setVisibility(View.VISIBLE);

					mPublisherViewContainer.setOnTouchListener(new OnDragTouchListener(mPublisherViewContainer));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					params.topMargin = dpToPx(48);
					params.bottomMargin = dpToPx(8);
					params.rightMargin = dpToPx(8);
					mPublisherViewContainer.setLayoutParams(params);
				}
				else {
					mPublisher.setPublishVideo(true);
					btnDisableVideo.setImageResource(R.drawable.enable_video);
					mSession.sendSignal("audio", "Video_disabled", mSignalonnection);

					NOvideoPublish.setVisibility(View.GONE);

					mPublisherViewContainer.setOnTouchListener(new OnDragTouchListener(mPublisherViewContainer));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(250, 350);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					params.topMargin = dpToPx(48);
					params.bottomMargin = dpToPx(8);
					params.rightMargin = dpToPx(8);
					mPublisherViewContainer.setLayoutParams(params);
				}
			}
		});


		ivMike.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Mutes or unmutes the published audio and signals "Audio_disabled" or
				// "Audio_enabled", the strings that onSignalReceived turns into the mute warning.
				if (MikeState) {

					MikeState = false;
					System.out.println("01122015:onClick:NewMikeState"+ String.valueOf(MikeState));
						mPublisher.setPublishAudio(false);
					ivMike.setImageResource(R.drawable.mic_off);
					mSession.sendSignal("audio", "Audio_disabled", mSignalonnection);
				} else if (!MikeState) {

					MikeState = true;
					System.out.println("01122015:onClick:NewMikeState"+ String.valueOf(MikeState));
						mPublisher.setPublishAudio(true);
					ivMike.setImageResource(R.drawable.mic);
					mSession.sendSignal("audio", "Audio_enabled", mSignalonnection);
				}
			}
		});

		ivSpeaker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
					// Turns remote audio on or off for this device only; the other party's stream
					// is unchanged.
					if (SpeakerState) {

						SpeakerState = false;
						System.out.println("01122015:onClick:NewSpeakerState"+ String.valueOf(SpeakerState));
						System.out.println("01122015:onClick:mSubscriber"+ String.valueOf(mSubscriber));

						mSubscriber.setSubscribeToAudio(false);
						ivSpeaker.setImageResource(R.drawable.speaker_off);

					}

			else if (!SpeakerState) {

						SpeakerState = true;
						System.out.println("01122015:onClick:NewSpeakerState"+ String.valueOf(SpeakerState));
						System.out.println("01122015:onClick:mSubscriber"+ String.valueOf(mSubscriber));

						mSubscriber.setSubscribeToAudio(true);
						ivSpeaker.setImageResource(R.drawable.speaker);
					}
		}
		});
	}

	/**
	 * Static so the timer and teardown paths can call it without an instance. It clears both call
	 * flags and reports the call with Status 0, the OpenTok instant id and the user type
	 * ("Patient" for the patient role, otherwise "Provider"). The reply is parsed, but no branch
	 * acts on it.
	 */
	public static void doneAppointmentAPI() {
		PrefernceManager.saveaData(mActivity, "PatInPIP", "false");
		PrefernceManager.saveaData(mActivity, "InCallStatus", "false");

		String userType="Provider";
		if(PrefernceManager.get_user_roll(mActivity).equals("patient"))
		{
			userType="Patient";
		}

		new InternetManager("https://inapi.telecare.example/api/WaitingRoom/InstantCallCancel?Id=" + Appointmentid + "&OpenTokInstantId=" + openTokDoctorId+"&Status="+0+"&UserType="+userType)
				.getResponse(mActivity, new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String result) {
						try {
							System.out.println(result+" 2172017");

							try {

								JSONObject jsonObject = new JSONObject(result);

								String Status = jsonObject.optString("Message");

								if (Status.equalsIgnoreCase("Success")) {

								}
							} catch (Exception e) {
								e.printStackTrace();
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
	 * Reports a cancel with Status 1 and OpenTokInstantId 0; the two parameters are not read. When
	 * the reply cannot be parsed, cancelpayment runs.
	 */
	public static void cancelAppoinment(String openTokDoctorId,String fromquestions) {
		String userType="Provider";
		if(PrefernceManager.get_user_roll(mActivity).equals("patient"))
		{
			userType="Patient";
		}
		PrefernceManager.saveaData(mActivity, "PatInPIP", "false");
		PrefernceManager.saveaData(mActivity, "InCallStatus", "false");
		new InternetManager("https://inapi.telecare.example/api/WaitingRoom/InstantCallCancel?Id=" + Appointmentid + "&OpenTokInstantId=0" + "&Status="+1+"&UserType="+userType)
				.getResponse(mActivity, new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String result) {
						try {
							System.out.println(result+" 2172017");

							try {

								JSONObject jsonObject = new JSONObject(result);

								String Status = jsonObject.optString("Message");

								if (Status.equalsIgnoreCase("Success")) {

								}
							} catch (Exception e) {
								e.printStackTrace();
								cancelpayment();
							}
						} catch (Exception e) {
							cancelpayment();
						}
					}

					@Override
					public void responseFailure(String failureResponse) {
					}
				});
	}
	/**
	 * Asks the server to revoke the instant call for the stored DoctorId. Any reply with a
	 * parsable body closes the screen, whatever its Message says.
	 */
	public static void cancelpayment() {
		PrefernceManager.saveaData(mActivity, "PatInPIP", "false");
		PrefernceManager.saveaData(mActivity, "InCallStatus", "false");
		new InternetManager("https://inapi.telecare.example/api/Settings/RevokeInstant?DocId=" +PrefernceManager.getaData(mActivity, "DoctorId"))
				.getResponse(mActivity, new InternetManager.ResponseListener() {

					@Override
					public void responseSuccess(String result) {
						try {
							System.out.println("gfhgfhgjgj*************************** "+result+" ********gfghb");

							try {

								JSONObject jsonObject = new JSONObject(result);

								String Status = jsonObject.optString("Message");

								if (Status.equalsIgnoreCase("Success")) {

									mActivity.finish();
								}
								else
								{
									mActivity.finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void responseFailure(String failureResponse) {
					}
				});
	}

	@Override
	public void onCameraChanged(Publisher publisher, int i) {
		Log.e(LOGTAG,i+ " Here*************************************************************");

	}

	@Override
	public void onCameraError(Publisher publisher, OpentokError opentokError) {
		Log.e(LOGTAG,opentokError+ " Here*************************************************************");

	}



	String name, email;
	String propic;
	RelativeLayout user_prof;
	ImageView quickChatClose;

	/**
	 * Static, so the receiver and the chat button share one badge view, the one from the newest
	 * onCreate.
	 */
	@SuppressLint("StaticFieldLeak")
	static TextView countchat;
	RelativeLayout QuickChat;
	RelativeLayout disableVideoWarning, VideoDisabled, disableWarning;
	TextView mute_Text, video_disable,patient_name;
	private boolean mIsBound = false;
	private ServiceConnection mConnection;
	private NotificationCompat.Builder mNotifyBuilder;
	AVLoadingIndicatorView CallProgressindicator;

	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
		@Override
		public void onReceive(Context context, Intent intent) {
			// The badge shows the broadcast count only while no dialogue id is stored for the
			// provider; the chat button hides it and resets it to "0".
			String count = intent.getStringExtra("count_chat");
			String doctorID = PrefernceManager.getaData(mActivity, "DoctorId");
			String dialogueId = PrefernceManager.getaData(mActivity, "Dialogue" + doctorID);

			if (dialogueId.equals("")) {
				countchat.setVisibility(View.VISIBLE);
				countchat.setText(count);
			}
		}
	};


	static String openTokDoctorId;
	static String Appointmentid;
	private String RecipientUserId, OpenTokId,appointmentId;
	private long startTime = 0L;
	/**
	 * timeSwap is added to the elapsed time, and no line in this class changes it from 0, so the
	 * display counts from startTime.
	 */
	long timeInMillies = 0L;
	long timeSwap = 0L;
	long finalTime = 0L;

	private Runnable updateTimerMethod = new Runnable() {
		public void run() {
			timeInMillies = SystemClock.uptimeMillis() - startTime;
			finalTime = timeSwap + timeInMillies;

			// 125 400 ms gives 125 s, which is 2 min and 5 s, shown as "2:05".
			int seconds = (int) (finalTime / 1000);
			int minutes = seconds / 60;
			seconds = seconds % 60;
			txtTimer.setText(""
					+ minutes
					+ ":"
					+ String.format("%02d", seconds));
			// The runnable reposts itself every second and runs until an end path calls
			// removeCallbacks on myHandler. Every path that ends the call needs that removal.
			myHandler.postDelayed(this, 1000);
		}
	};

	int seconds = 15 * 60 * 1000;
	String callflag = "0";

	public void joinSessionAppointmentAPI() {
		// Starts the 60 s window, then posts six fields: OpenTokId is empty and appointmentId is
		// the order id. The reply gives SessionId, WebToken and OpenTokInstantId, after which
		// sessionConnect runs. A bad reply cancels the call and closes the screen; a failed
		// request only shows a toast while the countdown keeps running.
		countDownTimer.start();
		int count = 6;
		String[] keyArray = new String[count];
		keyArray[0] = "RecipientUserId";
		keyArray[1] = "CurrentUserId";
		keyArray[2] = "OpenTokId";
		keyArray[3] = "appointmentId";
		keyArray[4] = "IsAudio";
		keyArray[5] = "ConnectedPatientId";

		String[] valueArray = new String[count];
		valueArray[0] = PrefernceManager.getaData(mActivity, "DoctorId");
		valueArray[1] = PrefernceManager.getSignUpUserId(mActivity);
		valueArray[2] = "";
		valueArray[3] = Appointmentid;
		valueArray[4] = audioType;

		valueArray[5] = ParentPatientId;

		new InternetManager("https://inapi.telecare.example/api/Settings/InstantCall")
				.getResponsePOST(mActivity, keyArray, valueArray, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String result) {
				try {

					JSONObject res = new JSONObject(result);
					SessionId = res.getString("SessionId");
					tokenID = res.getString("WebToken");
					System.out.println("SessionId*********"+SessionId);
					openTokDoctorId = res.getString("OpenTokInstantId");
					starttime = Utils.getISTTimeZone();
					stopButton.setVisibility(View.VISIBLE);
					sessionConnect();

				} catch (Exception e) {

					e.printStackTrace();
					cancelAppoinment("0", "1");
					System.out.println("errprpprprpr"+e.toString());
					mActivity.finish();
				}
			}

			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActivity,getResources().getString(R.string.NetworkOffline), Toast.LENGTH_SHORT).show();
				System.out.println("errprpprprpr"+failureResponse);
			}
		});
	}

	/**
	 * Static, so the id is shared by every instance; it is filled from preferences or from the
	 * server reply before sessionConnect reads it.
	 */
	static String SessionId = "";
	String tokenID;

	/**
	 * Differs from joinSessionAppointmentAPI: OpenTokId carries the order id, appointmentId is
	 * "0", the token is read from "TokenId", and no progress bar is shown. The 60 s window
	 * restarts from the beginning.
	 */
	public void retrySessionSessionAppointmentAPI() {
		countDownTimer.start();
		int count = 6;
		String[] keyArray = new String[count];
		keyArray[0] = "RecipientUserId";
		keyArray[1] = "CurrentUserId";
		keyArray[2] = "OpenTokId";
		keyArray[3] = "appointmentId";
		keyArray[4] = "IsAudio";
		keyArray[5] = "ConnectedPatientId";

		String[] valueArray = new String[count];
		valueArray[0] = PrefernceManager.getaData(mActivity, "DoctorId");
		valueArray[1] = PrefernceManager.getSignUpUserId(mActivity);
		valueArray[2] = Appointmentid;
		valueArray[3] = "0";
		valueArray[4] = audioType;

		valueArray[5] = ParentPatientId;

		new InternetManager("https://inapi.telecare.example/api/Settings/InstantCall").getResponsePOSTNoProgressBar(mActivity, keyArray, valueArray, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String result) {
				try {

					JSONObject res = new JSONObject(result);
					SessionId = res.getString("SessionId");
					tokenID = res.getString("TokenId");

					System.out.println("SessionId*********"+SessionId);



					openTokDoctorId = res.getString("OpenTokInstantId");

					starttime = Utils.getISTTimeZone();


					stopButton.setVisibility(View.VISIBLE);
					sessionConnect();

				} catch (Exception e) {

					e.printStackTrace();
					cancelAppoinment("0", "1");
					System.out.println("errprpprprpr"+e.toString());
					mActivity.finish();
				}


			}

			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActivity,getResources().getString(R.string.NetworkOffline), Toast.LENGTH_SHORT).show();
				System.out.println("errprpprprpr"+failureResponse);
			}
		});
	}

	//To check chat dialogue id between logged in user and receipient user
	private void findChatDIalogueID(final String ToUserID, final String senderName, final String senderPic) {

		String FromUserType = "Doctor";
		String ToUserType = "Patient";
		String FromUserId;
		if (PrefernceManager.get_user_roll(mActivity).equals("patient")){
			FromUserType = "Patient";
			ToUserType = "Doctor";
			FromUserId = PrefernceManager.getSignUpUserId(mActivity);
		}
		else{
			FromUserId = PrefernceManager.getSignUpDoctorId(mActivity);
		}
		int count = 4;
		String[] keyArray = new String[count];
		keyArray[0] = "ToUserId";
		keyArray[1] = "FromUserId";
		keyArray[2] = "FromUserType";
		keyArray[3] = "ToUserType";
		String[] valueArray = new String[count];
		valueArray[0] = ToUserID;
		valueArray[1] = FromUserId;
		valueArray[2] = FromUserType;
		valueArray[3] = ToUserType;

		new InternetManager("https://inapi.telecare.example/api/Messages/InsertchatDialog").getResponsePOST(mActivity, keyArray, valueArray, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String result) {

				System.out.println(" 2172017dfgdgfhfhgfh"+result);
				try {
					JSONObject res = new JSONObject(result);
					String dialogue = res.getString("chatDialogId");

					PrefernceManager.saveaData(mActivity, "Dialogue" + ToUserID, dialogue);

					Intent intent=new Intent(mActivity,MainChatActivity.class);
					intent.putExtra("Sender_ID",ToUserID);
					intent.putExtra("Sender_Name",senderName);
					intent.putExtra("Sender_Pic",senderPic);
					intent.putExtra("Dialogue_Id",dialogue);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mActivity.startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void responseFailure(String failureResponse) {
				Toast.makeText(mActivity,getResources().getString(R.string.NetworkOffline), Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void logConnectNowEvent(String ContentData, String ContentID, String ContentType, String Currency, double Price) {
		// Collection and the personalized-ads property are switched on only while this event is
		// logged, then switched off again. The same bundle goes to Facebook App Events, with Price
		// as the value to sum, and to Firebase as "Connect_Now".
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
		mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "true");
		Bundle FirebasrAd = new Bundle();
		FirebasrAd.putString("ContentData", ContentData);
		FirebasrAd.putString("ContentID", ContentID);
		FirebasrAd.putString("ContentType", ContentType);
		FirebasrAd.putString("Currency", Currency);
		logger.logEvent("Connect Now", Price, FirebasrAd);
		mFirebaseAnalytics.logEvent("Connect_Now", FirebasrAd);
		mFirebaseAnalytics.setUserProperty("allow_personalized_ads", "false");
		mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
	}

	// The PIP_OWNER name by which the dashboard's call banner brings this call screen back.
	protected String mPipOwner = "PatInstant";
	/**
	 * "true" once the local stream is published or the remote view is attached; it gates
	 * minimizing and the provider profile display.
	 */
	String subscribeFlag="false";
	String audioType="false";
	/**
	 * Non-patient roles go to NewVisitHistory: type "1" with waitingAppointment when it is set
	 * (not "", "null" or "0"), otherwise type "2" with waitingopentok. For example, a stored "0"
	 * leads to type "2". Patients only close the screen.
	 */
	public void callEncounterFrom()
	{
		if(!PrefernceManager.get_user_roll(mActivity).equals("patient"))
		{
			if(!PrefernceManager.getaData(mActivity, "waitingAppointment").equals("")
					&& !PrefernceManager.getaData(mActivity, "waitingAppointment").equals("null")
					&& !PrefernceManager.getaData(mActivity, "waitingAppointment").equals("0"))
			{
				Intent intent=new Intent(mActivity, NewVisitHistory.class);
				intent.putExtra("type","1");
				intent.putExtra("opentokid", PrefernceManager.getaData(mActivity, "waitingAppointment"));
				intent.putExtra("patientname", PrefernceManager.getaData(mActivity, "DoctorName"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intent);
				mActivity.finish();
			}

			else {

				Intent intent=new Intent(mActivity, NewVisitHistory.class);
				intent.putExtra("type","2");
				intent.putExtra("opentokid", PrefernceManager.getaData(mActivity, "waitingopentok"));
				intent.putExtra("patientname", PrefernceManager.getaData(mActivity, "DoctorName"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intent);
				mActivity.finish();


			}

		}
		else
		{
			mActivity.finish();
		}
	}


	/**
	 * True while the no-connection banner is shown; set only by showReconnectionDialogue.
	 */
	boolean connection_reconnect=false;


	ProgressBar chatload;
	/**
	 * Its width and height set the picture-in-picture aspect ratio.
	 */
	RelativeLayout carrier_video;

	@RequiresApi(api = Build.VERSION_CODES.O)
	PictureInPictureParams.Builder mPictureInPictureParamsBuilder;


}
