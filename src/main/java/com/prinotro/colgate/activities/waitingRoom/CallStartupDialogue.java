/*
 * Shows a waiting screen while an instant video call connects: a three-minute countdown, a status
 * poll every ten seconds, and reminder, callback and cancel actions that appear as time passes.
 * The constructor puts the call id and doctor name in the arguments, onAttach reads them back, and
 * onCreateView binds the views before initialiseUI starts the countdown. Every path that ends the
 * wait stores "false" under PatInPIP and InCallStatus and finishes the host activity. The role
 * from preferences picks labels and request types; any role other than "patient" takes the
 * provider path.
 */
package com.prinotro.colgate.activities.waitingRoom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.webviews.SocialWebviews;
import com.prinotro.colgate.manager.InternetManager;

import org.json.JSONException;
import org.json.JSONObject;

import static com.prinotro.colgate.manager.PrefernceManager.get_user_roll;
import static com.prinotro.colgate.manager.PrefernceManager.saveaData;

public class CallStartupDialogue extends Fragment {

    Activity mActivity;
    View mView;
    /**
     * Index of the next poll: a poll fires when the spent seconds equal waitingCheckCount * 10, so
     * the count starts at 0 and grows by one after each poll.
     */
    int waitingCheckCount = 0;
    TextView ContentText;
    TextView ReminderSend;
    Button sendreminderButton;
    TextView TipsButton;
    Button TerminateCall;
    RelativeLayout ConnectingHead;
    TextView TimerText;
    /**
     * Three-minute countdown created in initialiseUI that drives the prompts and polling; it is
     * cancelled on destroy or when the status check reports anything but success.
     */
    CountDownTimer countDownTimer;

    /**
     * Five-second timer started after a non-success status; on finish it closes the activity.
     */
    CountDownTimer DeclinedTimer;
    private String InstantVideoId;
    private String docName;

    /**
     * The framework recreates the fragment (rotation, process restore) through this constructor;
     * onAttach takes the values back from the arguments.
     */
    public CallStartupDialogue() {
    }

    /**
     * The host activity is held directly and used for preferences, network calls and finishing.
     * onAttach sets it again to the activity the fragment is attached to.
     */
    public CallStartupDialogue(Activity mActivity, String InstantVideoId, String docName) {
        this.mActivity = mActivity;
        this.InstantVideoId = InstantVideoId;
        this.docName = docName;
        Bundle args = new Bundle();
        args.putString("InstantVideoId", InstantVideoId);
        args.putString("docName", docName);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
        // getArguments() is null for a fragment built with no arguments, so the bundle must be set
        // before attach or this line throws.
        InstantVideoId = getArguments().getString("InstantVideoId");
        docName = getArguments().getString("docName");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_starup_call, container, false);
        ContentText = mView.findViewById(R.id.ContentText);
        ReminderSend = mView.findViewById(R.id.ReminderSend);
        sendreminderButton = mView.findViewById(R.id.sendreminderButton);
        TipsButton = mView.findViewById(R.id.TipsButton);
        TerminateCall = mView.findViewById(R.id.TerminateCall);
        ConnectingHead = mView.findViewById(R.id.ConnectingHead);
        TimerText = mView.findViewById(R.id.TimerText);
        // The views must be bound first, because initialiseUI writes to them and starts the timer
        // whose ticks update them.
        initialiseUI();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the countdown keeps any later tick from touching views or starting a request
        // after the fragment is gone.
        dissMIssDialogue();
    }

    private void initialiseUI() {
        // A null docName is shown as "Awaiting null" by string concatenation.
        ContentText.setText("Awaiting " + docName);

        TipsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tips page in the in-app web view, passing a title from string
                // resources and the page address as extras.
                Intent intent = new Intent(mActivity, SocialWebviews.class);
                intent.putExtra("mTitle", mActivity.getResources().getString(R.string.five_tips));
                intent.putExtra("url", "https://dental.example/WaitingRoom/GreatCallWithTeleMed");
                mActivity.startActivity(intent);
            }
        });

        TerminateCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual cancel; getcallCAncelApi sends the patient or provider type according to
                // the role.
                getcallCAncelApi("end");
            }
        });

        sendreminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For patients the label picks the action: "Send Reminder", set at 60 s, sends a
                // reminder and keeps waiting, while "Request Callback & End", set at 120 s, sends
                // a callback request and closes. Providers always send the reminder to the
                // patient.
                if (get_user_roll(mActivity).equals("patient")) {
                    if (sendreminderButton.getText().equals("Send Reminder")){
                        GetCallSendReminder();
                    } else {
                        GetCallSendReminderEnd();
                    }
                } else {
                    GetCallSendReminder();

                }
            }
        });


        // Three minutes in total, one tick per second.
        countDownTimer = new CountDownTimer(3 * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 60 * 3000 is the 180000 ms total, so this is the time waited so far; with 125000
                // ms left it gives 55000 ms spent.
                long spentTime = (60 * 3000) - millisUntilFinished;
                String timeRemaining = "";
                // Splits the remaining time: 125000 ms gives 125 s, shown as 2min:5sec; under a
                // minute the minutes part is left out.
                long seconds = millisUntilFinished / 1000;
                long minutes = seconds / 60;
                seconds = seconds % 60;
                if (minutes != 0) {
                    timeRemaining = "Your call will be connected in " + minutes + "min:" + seconds + "sec.";
                    TimerText.setText(timeRemaining);
                } else {
                    timeRemaining = "Your call will be connected in " + seconds + "sec.";
                    TimerText.setText(timeRemaining);
                }

                // Whole seconds waited; the prompts below fire only on a tick where this is
                // exactly 60 or 120.
                long spentSeconds = spentTime / 1000;
                Log.e("Startup timer (", spentSeconds + ")");
                // Patient: a reminder is offered at 60 s and replaced by a callback-and-end
                // request at 120 s; the label set here is the text the click handler and request
                // methods compare against.
                if (get_user_roll(mActivity).equals("patient")) {
                    if (spentSeconds == 2 * 60) {
                        sendreminderButton.setVisibility(View.VISIBLE);
                        String text = "This seems to be taking longer than usual. You can request a call back from the dentist.";
                        ContentText.setText(text);
                        sendreminderButton.setText("Request Callback & End");
                    } else if (spentSeconds == 1 * 60) {
                        sendreminderButton.setVisibility(View.VISIBLE);
                        String text = "This seems to be taking longer than usual. Please send a reminder.";
                        ContentText.setText(text);
                        sendreminderButton.setText("Send Reminder");
                    }
                } else {
                    // Provider: a reminder is offered at 60 s; at 120 s the terminate button is
                    // shown and the label stays as it was.
                    if (spentSeconds == 1  * 60) {
                        String text = "This seems to be taking longer than usual. Please send a reminder.";
                        ContentText.setText(text);
                        sendreminderButton.setText("Send Reminder");
                        sendreminderButton.setVisibility(View.VISIBLE);
                    } else if (spentSeconds == 2 * 60) {
                        String text = "Seems like the patient is unavailable.";
                        TerminateCall.setVisibility(View.VISIBLE);
                        ContentText.setText(text);
                    }
                }

                // Check the call status every 10 seconds of waiting
                if (spentSeconds == waitingCheckCount * 10) {
                    // The target only rises after a match, so polling needs a tick on each
                    // multiple of ten in turn; the first tick, with under one second spent, polls
                    // at once.
                    getcallWaitingApi();
                    waitingCheckCount = waitingCheckCount + 1;
                }

            }

            @Override
            public void onFinish() {
                // Three minutes passed without an outcome, so the call is cancelled with the
                // "auto" type.
                getcallCAncelApi("auto");
            }
        }.start();
    }

    private void getcallWaitingApi() {
        try {
            // Requests the status of this call; the listener receives the response text.
            InternetManager internetManager = new InternetManager("https://api.telecare.example/api/WaitingRoom/CheckStatusExternal?Id=" + InstantVideoId);
            internetManager.getResponseWithLoader(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    Log.v("response12345678", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        String Message = object.optString("Message");
                        // Any message but "Success", including a missing one that optString
                        // returns as an empty string, ends the wait: flags cleared, message shown,
                        // waiting views hidden and the activity closed five seconds later.
                        if (!Message.equals("Success")) {
                            saveaData(mActivity, "PatInPIP", "false");
                            saveaData(mActivity, "InCallStatus", "false");
                            ContentText.setText(Message);
                            ConnectingHead.setVisibility(View.GONE);
                            sendreminderButton.setVisibility(View.GONE);
                            TimerText.setVisibility(View.GONE);
                            ReminderSend.setVisibility(View.GONE);
                            // Cancelling stops later polls and the auto-cancel, so only the
                            // declined timer closes the screen from here.
                            countDownTimer.cancel();
                            startDEclinedTimer();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                }
            });
        } catch (Exception e) {
            Log.e("response456error", e.toString());
        }
    }

    private void startDEclinedTimer() {
        // One-shot five-second delay that leaves the message on screen before the activity closes;
        // ticks do nothing.
        DeclinedTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mActivity.finish();
            }
        }.start();
    }

    public void dissMIssDialogue() {
        // Only the main countdown is cancelled here; it is created in initialiseUI, so this
        // expects onCreateView to have run.
        countDownTimer.cancel();
    }

    public void GetCallSendReminderEnd(){
        InternetManager internetManager;
        if (get_user_roll(mActivity).equals("patient")) {
            if (sendreminderButton.getText().equals("Send Reminder")) {
                internetManager = new InternetManager("https://api.telecare.example/api/WaitingRoom/sendCallbackRequest?Id=" + InstantVideoId + "&Type=toDrReminder");
            } else {
                 internetManager = new InternetManager("https://api.telecare.example/api/WaitingRoom/sendCallbackRequest?Id=" + InstantVideoId + "&Type=toDoc");
            }
        } else {
            internetManager = new InternetManager("https://api.telecare.example/api/WaitingRoom/sendCallbackRequest?Id=" + InstantVideoId + "&Type=toPatient");
        }
        internetManager.getResponseWithLoader(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                Log.v("response12345678", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String Message = object.optString("Message");
                    ReminderSend.setText(Message);
                    ReminderSend.setVisibility(View.VISIBLE);
                    sendreminderButton.setVisibility(View.GONE);
                    saveaData(mActivity, "PatInPIP", "false");
                    saveaData(mActivity, "InCallStatus", "false");
                    mActivity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("response123error", e.toString());
                }
            }
            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    public void GetCallSendReminder() {

        InternetManager internetManager;

        if (get_user_roll(mActivity).equals("patient")) {
            if (sendreminderButton.getText().equals("Send Reminder")){
                 internetManager = new InternetManager("https://api.telecare.example/api/WaitingRoom/sendCallbackRequest?Id=" + InstantVideoId + "&Type=toDrReminder");

            } else {
                 internetManager = new InternetManager("https://api.telecare.example/api/WaitingRoom/sendCallbackRequest?Id=" + InstantVideoId + "&Type=toDoc");
            }
        } else {
            internetManager = new InternetManager("https://api.telecare.example/api/WaitingRoom/sendCallbackRequest?Id=" + InstantVideoId + "&Type=toPatient");
        }

        internetManager.getResponseWithLoader(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                Log.v("response12345678", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String Message = object.optString("Message");
                    ReminderSend.setText(Message);
                    ReminderSend.setVisibility(View.VISIBLE);
                    sendreminderButton.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("response123error", e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {
            }
        });
    }

    /**
     * "end" sends patient or provider by role; any other value sends auto. Only a successful
     * response clears the flags and finishes the activity; on failure the screen stays open and a
     * running countdown continues.
     */
    private void getcallCAncelApi(String end) {
        try {
            InternetManager internetManager;
            if (end.equals("end")) {
                if (get_user_roll(mActivity).equals("patient")) {
                    internetManager = new InternetManager("https://api.telecare.example/api/WaitingRoom/TerminateInstantCall?Id=" + InstantVideoId + "&Type=patient");
                } else {
                    internetManager = new InternetManager("https://api.telecare.example/api/WaitingRoom/TerminateInstantCall?Id=" + InstantVideoId + "&Type=provider");
                }
            } else {
                internetManager = new InternetManager("https://api.telecare.example/api/WaitingRoom/TerminateInstantCall?Id=" + InstantVideoId + "&Type=auto");
            }
            internetManager.getResponseWithLoader(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    Log.v("response12345678", response);
                    try {
                        saveaData(mActivity, "PatInPIP", "false");
                        saveaData(mActivity, "InCallStatus", "false");
                        mActivity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void responseFailure(String failureResponse) {
                }
            });
        } catch (Exception e) {
            Log.e("response456error", e.toString());
        }
    }
}
