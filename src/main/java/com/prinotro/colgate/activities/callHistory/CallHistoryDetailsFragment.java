/*
 * Shows one call-history entry as a full-screen dialog and offers follow-up actions on it: opening
 * or creating the visit record, calling the patient back, charging, and opening the medication
 * list. The caller passes display strings and a CallHistoryModel into the constructor, which
 * copies them into fields and into the fragment arguments so onAttach can refill the fields after
 * the framework recreates the fragment. onCreateView inflates the layout, and inItData binds the
 * text, picks which buttons to show from the stored user role, and installs the click handlers.
 * onActivityCreated stores the framework dialog in myDialog, which those handlers dismiss, and any
 * dismissal asks a hosting CallHistoryActivity to reload its list. Network actions go through
 * InternetManager callbacks, and their results appear in small modal dialogs built by
 * showDialogmsg and showChargeDialogmsg.
 */
package com.prinotro.colgate.activities.callHistory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.medication.MedicationListActivity;
import com.prinotro.colgate.activities.visithistory.EditVisitHistory;
import com.prinotro.colgate.activities.visithistory.NewVisitHistory;
import com.prinotro.colgate.activities.visithistory.VisitHistory;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.activities.webviews.commom_erx_sign;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import org.json.JSONObject;

/**
 * A DialogFragment rather than an Activity, so the details appear over the call list, and closing
 * them returns straight to that list through onDismiss.
 */
public class CallHistoryDetailsFragment extends DialogFragment {

    ImageView chat_dialogue_image,left,right,main_back,incomingStatus;
    ImageView back_dilogue;
    TextView user_name,on_date_data,fee_data,on_time_data,duration_text,header;
    View mView;
    /**
     * Plain display strings from the caller; only Call_time is changed before display, where the
     * period forms of am and pm are shortened.
     */
    String proimage,proname,practicegroup,duration,fee,Call_time,call_date;
    Activity activity;
    String calltype;
/**
 * Holds the dialog returned by getDialog. It stays null until onActivityCreated runs, and every
 * close or navigate handler dismisses through it.
 */
Dialog myDialog;
    RelativeLayout  encounter_buttonn,chargeJoin,relCallback,relerx;
    RelativeLayout relCancel;
    /**
     * Source of every id, flag and nested prescription model used below. It is null only in a
     * fragment built through the no-argument constructor, which onAttach uses as its signal to
     * restore from the arguments.
     */
    CallHistoryModel callHistoryModel;
    /**
     * Compared against 60000 when the charge button is pressed, to choose between charging at once
     * and asking first.
     */
    long Timedifferents;
ProgressBar erxrogress;
/**
 * Parsed from the colour string kept in preferences. Color.parseColor throws
 * IllegalArgumentException for text it cannot read, and the status icon is tinted with the result.
 */
int AppMainColor;
    /**
     * The framework recreates the dialog (rotation, process restore) through this constructor;
     * onAttach takes the values back from the arguments.
     */
    public CallHistoryDetailsFragment() {
    }

    /**
     * All display values come through the constructor, which also keeps them as arguments. The
     * view reads these fields directly.
     */
    public CallHistoryDetailsFragment(Activity activity, String proimage, String proname, String practicegroup, String duration,
                                      String fee, String Call_time,String call_date,String calltype,CallHistoryModel callHistoryModel,long timeDifferents)
    {

        this.proimage=proimage;
        this.proname=proname;
        this.practicegroup=practicegroup;
        this.duration=duration;
        this.fee=fee;
        this.Call_time=Call_time;
        this.call_date=call_date;
        this.activity=activity;
        this.calltype=calltype;
        this.callHistoryModel=callHistoryModel;
        this.Timedifferents=timeDifferents;
       // The colour is computed here as well as in onAttach, because a fragment made through this
       // constructor skips the restore branch there.
       AppMainColor= Color.parseColor(PrefernceManager.getApp_Color(activity));
        Bundle args = new Bundle();
        // The array order is a contract with onAttach, which reads back by position 0 to 7. Adding
        // or reordering a value here means changing the indexes there too.
        args.putStringArray("values", new String[]{proimage, proname, practicegroup, duration, fee, Call_time, call_date, calltype});
        // Serialisable storage lets the model survive recreation, so CallHistoryModel has to stay
        // Serializable.
        args.putSerializable("callHistoryModel", callHistoryModel);
        args.putLong("timeDifferents", timeDifferents);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a recreated fragment comes here without its values.
        if (callHistoryModel == null) {
            String[] values = getArguments().getStringArray("values");
            // The Activity reference is not in the arguments, so after recreation it is taken from
            // the context being attached.
            activity = (Activity) context;
            proimage = values[0];
            proname = values[1];
            practicegroup = values[2];
            duration = values[3];
            fee = values[4];
            Call_time = values[5];
            call_date = values[6];
            calltype = values[7];
            callHistoryModel = (CallHistoryModel) getArguments().getSerializable("callHistoryModel");
            Timedifferents = getArguments().getLong("timeDifferents");
            AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(activity));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_call_history_details, container, false);


        // Views are bound only after inflation, because inItData reads everything through mView.
        inItData();

        return mView;
    }

    private void inItData() {
        chat_dialogue_image= mView.findViewById(R.id.chat_dialogue_image);

        incomingStatus= mView.findViewById(R.id.incomingStatus);
        back_dilogue= mView.findViewById(R.id.back_dilogue);
        main_back= mView.findViewById(R.id.main_back);
        user_name= mView.findViewById(R.id.user_name);
        on_date_data= mView.findViewById(R.id.on_date_data);
        duration_text= mView.findViewById(R.id.duration);
        on_time_data= mView.findViewById(R.id.on_time_data);
        fee_data= mView.findViewById(R.id.fee_data);
        erxrogress= mView.findViewById(R.id.erxrogress);
        left= mView.findViewById(R.id.imgleft);
        right= mView.findViewById(R.id.imgright);
        header= mView.findViewById(R.id.header_title);

        // The shared header layout is reused with the right-hand image hidden, leaving the left
        // image as a close button.
        header.setText(getResources().getString(R.string.menu_CallHistory));
        right.setVisibility(View.GONE);
        incomingStatus= mView.findViewById(R.id.incomingStatus);
        // Tints the call-direction icon with the app colour. A missed call later replaces this
        // tint with the rejected colour.
        incomingStatus.setColorFilter(AppMainColor, PorterDuff.Mode.SRC_IN);
        encounter_buttonn= mView.findViewById(R.id.encounter_buttonn);
        chargeJoin= mView.findViewById(R.id.chargeJoin);
        relCallback= mView.findViewById(R.id.relCallback);
        relerx= mView.findViewById(R.id.relerx);
        relCancel= mView.findViewById(R.id.relCancel);

        // Any role other than "patient" is treated as the provider view. That view stores the
        // call's patient id as the sign-up user id, so later screens act on that patient.
        if(!PrefernceManager.get_user_roll(activity).equals("patient"))

        {
            PrefernceManager.saveSignUpUserId(activity, callHistoryModel.getPatientId());
            // The callback button appears only for an incoming call whose showCallback flag is the
            // text "false" and whose patient status is "online", ignoring case. All three checks
            // must pass, otherwise the button is hidden.
            if(callHistoryModel.getCallCase().equals("Incoming")&&callHistoryModel.getShowCallback().equals("false")&&callHistoryModel.getOnlinestatus().equalsIgnoreCase("online"))
          {
              relCallback.setVisibility(View.VISIBLE);
          }
          else{
              relCallback.setVisibility(View.GONE);
          }
          // The charge button keeps its layout visibility only when getCharge() is "true",
          // ignoring case, and is hidden otherwise.
          if(!callHistoryModel.getCharge().equalsIgnoreCase("true"))
          {
              chargeJoin.setVisibility(View.GONE);
          }
          // For providers the cancel button is left at whatever visibility the layout gives it.
          relerx.setVisibility(View.VISIBLE);
        }
        else
        {
            // Patients get none of the provider actions, and only the encounter button and the
            // close controls stay usable.
            relerx.setVisibility(View.GONE);
            relCancel.setVisibility(View.GONE);
            relCallback.setVisibility(View.GONE);
            chargeJoin.setVisibility(View.GONE);
        }

        user_name.setText(proname);
        on_date_data.setText(call_date);
        // The appointment id is compared with the literal text "null". In that case the reference
        // line falls back to the instant id, so an appointment id of "null" with an instant id of
        // "42" shows "Ref - 42".
        if(!callHistoryModel.getAppointmentId().equals("null"))
        fee_data.setText("Ref - "+callHistoryModel.getAppointmentId());
        else
            fee_data.setText("Ref - "+callHistoryModel.getOpenTokInstantId());

        duration_text.setText(duration);
        // Shortens the period forms, so "10:30 a.m." is shown as "10:30 am". Other time text
        // passes through unchanged.
        on_time_data.setText(Call_time.replace("a.m.","am").replace("p.m.","pm"));

        // Any call case other than "Incoming" gets the outgoing icon.
        if(callHistoryModel.getCallCase().equals("Incoming"))
        {
            incomingStatus.setImageResource(R.drawable.incoming_call);
        }
        else
        {
            incomingStatus.setImageResource(R.drawable.outgoing_call);
        }
        // A missed call, flagged by "1", overrides the direction icon chosen above and replaces
        // the duration text with the missed-call label, so the order of these two blocks matters.
        if(callHistoryModel.getIsMissedCall().equalsIgnoreCase("1"))
        {
            incomingStatus.setImageResource(R.drawable.missed_call);
            duration_text.setText(activity.getResources().getString(R.string.MissedCall));
            incomingStatus.setColorFilter(activity.getResources().getColor(R.color.appt_rejected));
            incomingStatus.setBackground(activity.getResources().getDrawable(R.drawable.white_round));
        }


        // Glide shows the default image both while loading and on failure. It scales to 200 by 200
        // with a centre crop and caches both the source and the resized image on disk.
        Glide.with(activity)
                .load(proimage)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .override(200, 200)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(chat_dialogue_image);

        // Both this control and the left header image close the dialog, and closing it triggers
        // onDismiss and the list reload.
        back_dilogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        encounter_buttonn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These preference keys carry the selected patient to the visit and medication
                // screens opened from here. The last name is always stored as empty.
                PrefernceManager.saveaData(activity,"provider_patient_id",callHistoryModel.getPatientId());
                PrefernceManager.saveaData(activity,"provider_patientRecordNumber",callHistoryModel.getPatientVisitId());
                PrefernceManager.saveaData(activity,"provider_patient_name",callHistoryModel.getPatientName());
                PrefernceManager.saveaData(activity,"provider_patient_last_name","");
                PrefernceManager.saveaData(activity,"provider_patientImage",callHistoryModel.getPatientImage());
                // The status defaults to "0". When the prescription model is null, getStatus()
                // throws and the catch keeps that default, so a missing model reads as "encounter
                // not created".
                String Eemcounterstatus="0";
                try {
                    Eemcounterstatus = callHistoryModel.getPrescriptionModel().getStatus();
                }catch (Exception e){
                }
                String AppointmentId=callHistoryModel.getAppointmentId();
                String Encounterid=callHistoryModel.getPatientVisitId();
                String OpenTokInstantId=callHistoryModel.getOpenTokInstantId();

                // Patients may only view an existing encounter. A missing model or a status of "0"
                // shows the not-created message, and any other status opens VisitHistory.
                if(PrefernceManager.get_user_roll(activity).equals("patient")){
                    if(callHistoryModel.getPrescriptionModel()==null){
                        Utils.showtoast(activity, activity.getResources().getString(R.string.txtEncounterNotCreated));
                    }else if(Eemcounterstatus.equals("0")) {
                        Utils.showtoast(activity,activity.getResources().getString(R.string.txtEncounterNotCreated));
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model",callHistoryModel.getPrescriptionModel());
                        Intent i = new Intent(activity, VisitHistory.class);
                        i.putExtra("Encounter_no", Encounterid);
                        i.putExtras(bundle);
                        activity.startActivity(i);
                        myDialog.dismiss();
                    }

                }
                else
                {
                    Log.e("sdfg*****",""+AppointmentId +Encounterid+OpenTokInstantId );
                    // When a provider has no prescription model, a new visit record is started.
                    // The instant id is tried first with type "2", then the appointment id with
                    // type "1", and both travel under the same "opentokid" extra.
                    if(callHistoryModel.getPrescriptionModel()==null){
                        // The empty-string checks mean an id of "" counts as absent. A null id
                        // here would throw from equals before the fallback runs.
                        if(!callHistoryModel.getOpenTokInstantId().equals("")){
                            Intent i = new Intent(activity, NewVisitHistory.class);
                            i.putExtra("opentokid", callHistoryModel.getOpenTokInstantId());
                            i.putExtra("patientname", callHistoryModel.getPatientName());
                            i.putExtra("type","2");
                            // NEW_TASK is set on both new-visit intents, but it is not used for
                            // the VisitHistory or EditVisitHistory launches below.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(i);
                            myDialog.dismiss();
                        }else if(!callHistoryModel.getAppointmentId().equals("")){
                            Intent i = new Intent(activity, NewVisitHistory.class);
                            i.putExtra("opentokid", callHistoryModel.getAppointmentId());
                            i.putExtra("patientname", callHistoryModel.getPatientName());
                            i.putExtra("type","1");
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(i);
                            myDialog.dismiss();
                        }else{
                            Utils.showtoast(activity,activity.getResources().getString(R.string.txtEncounterNotCreated));
                        }

                    }else
                        {
                        // Status "1" opens the read-only VisitHistory, keyed by the call's patient
                        // visit id. Any other status opens EditVisitHistory with type "0", keyed
                        // instead by the prescription model's own visit history id.
                        if (Eemcounterstatus.equals("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", callHistoryModel.getPrescriptionModel());
                            Intent i = new Intent(activity, VisitHistory.class);
                            i.putExtra("Encounter_no", Encounterid);
                            i.putExtras(bundle);
                            activity.startActivity(i);
                            myDialog.dismiss();
                        } else {

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("model", callHistoryModel.getPrescriptionModel());
                            Intent i = new Intent(activity, EditVisitHistory.class);
                            i.putExtra("type", "0");
                            i.putExtra("Encounter_no", callHistoryModel.getPrescriptionModel().getPatientVisitHistoryId());
                            i.putExtras(bundle);
                            startActivity(i);
                            myDialog.dismiss();
                        }
                    }



                }


            }
        });

        relCallback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before calling back, the same patient keys are saved as for the encounter
                // button, so the waiting-room flow that follows a successful callback sees this
                // patient.
                PrefernceManager.saveSignUpUserId(activity, callHistoryModel.getPatientId());
                PrefernceManager.saveaData(activity,"provider_patient_id",callHistoryModel.getPatientId());
                PrefernceManager.saveaData(activity,"provider_patientRecordNumber",callHistoryModel.getPatientVisitId());
                PrefernceManager.saveaData(activity,"provider_patient_name",callHistoryModel.getPatientName());
                PrefernceManager.saveaData(activity,"provider_patient_last_name","");
                PrefernceManager.saveaData(activity,"provider_patientImage",callHistoryModel.getPatientImage());

                // TextUtils.isEmpty treats both null and "" as no instant id. In that case no
                // request is sent and only the callback warning is shown.
                if(TextUtils.isEmpty(callHistoryModel.getOpenTokInstantId()))
            {
                showDialogmsg(activity.getResources().getString(R.string.CallBAckWarning));
            }
            else
                getCallBack(callHistoryModel.getOpenTokInstantId(),callHistoryModel.getPatientId(),callHistoryModel.getPatientName(),callHistoryModel.getPatientImage(),relCallback);
            }
        });
        chargeJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Disabling the button blocks a second charge request while one is pending or
                // while the confirmation is open. Each result path in getCharge and the cancel
                // button in showChargeDialogmsg turn it back on.
                chargeJoin.setEnabled(false);
// calls longer than a minute that were not missed are charged without asking
if(Timedifferents>60000&&!callHistoryModel.getIsMissedCall().equalsIgnoreCase("1")) {
    // Instant appointments are charged by their instant id and all others by their appointment id.
    // For example, 90000 on a call that was not missed charges at once, while 45000 first asks for
    // confirmation.
    if (callHistoryModel.getAppointmentType().equals("Instant"))
        getCharge("https://api.telehealth.example/api//DoctorLogin/ChargeInstant?Id=" + callHistoryModel.getOpenTokInstantId(), chargeJoin);
    else
        getCharge("https://api.telehealth.example/api//DoctorLogin/ChargeScheduled?Id=" + callHistoryModel.getAppointmentId(), chargeJoin);

}else
{
    if (callHistoryModel.getAppointmentType().equals("Instant"))
        showChargeDialogmsg("https://api.telehealth.example/api//DoctorLogin/ChargeInstant?Id=" + callHistoryModel.getOpenTokInstantId(), chargeJoin);
    else
        showChargeDialogmsg("https://api.telehealth.example/api//DoctorLogin/ChargeScheduled?Id=" + callHistoryModel.getAppointmentId(), chargeJoin);

}




            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();

            }
        });

        relerx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
 // Opens the medication list for all encounters, tagged as coming from the health profile, and
 // leaves this dialog open.
 Intent i = new Intent(activity, MedicationListActivity.class);
i.putExtra("Encounter_no","all");
i.putExtra("mFrom","healthprofile");
startActivity(i);

                }
        });
        relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only shows the refund warning text and sends no request.
                showDialogmsg(activity.getResources().getString(R.string.CancelRefundWarning));
            }
        });


    }

    /**
     * Asks the server to activate prescribing for the patient and the doctor id kept in
     * preferences. On a "success" response it opens the returned url in a commom_erx_sign child
     * dialog, and otherwise it shows the "url" field as the message. Every path, including a JSON
     * error, re-enables relerx and hides the progress bar.
     */
    private void erxSign(String patientId) {
        InternetManager internetManager=new InternetManager("https://api.telehealth.example/WapPages/ActivatePrescription?PatientID="+patientId+"&DoctorID="+PrefernceManager.getSignUpDoctorId(activity));
        internetManager.getResponse(activity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("Response:"+ result);
                try
                    {
                    JSONObject j=new JSONObject(result);
                    if(j.getString("response").equals("success"))
                    {
                        commom_erx_sign commom_erx_sign=new commom_erx_sign(activity,j.getString("url"),"eRx");
                        // Shown with the child fragment manager, so the signing dialog belongs to
                        // this fragment and is removed when this fragment is destroyed.
                        commom_erx_sign.show(getChildFragmentManager(),"dialog");
                    }
                    else
                    {
                        showDialogmsg(j.getString("url"));
                    }
                    relerx.setEnabled(true);
                    erxrogress.setVisibility(View.GONE);
                }catch (Exception e){
                    relerx.setEnabled(true);
                    erxrogress.setVisibility(View.GONE);
                    showDialogmsg(activity.getResources().getString(R.string.erxWarningnotavailable));
                }
            }

            @Override
            public void responseFailure(String result) {
                relerx.setEnabled(true);
                erxrogress.setVisibility(View.GONE);
                showDialogmsg(activity.getResources().getString(R.string.erxWarningnotavailable));
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored here rather than in onCreateView because the dialog is handed out later in the
        // lifecycle. The click handlers read myDialog only when clicked, by which time it is set.
        myDialog = getDialog();
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Transparent background plus MATCH_PARENT layout lets the inflated view fill the screen
        // with its own background instead of the default dialog frame.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(width, height);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }


    /**
     * Requests a callback for the given id with the button disabled meanwhile. On a "Success"
     * Message, ignoring case, the button stays disabled until the follow-up dialog's OK sends the
     * user to the waiting room. A different Message, a parse error or a network failure re-enables
     * it at once. The patient id, name and image parameters are not read here.
     */
    private void getCallBack(String openTokId, String patientId, String patientName, String patientImageUrl, RelativeLayout btnCallBAck) {



        btnCallBAck.setEnabled(false);
        InternetManager internetManager = new InternetManager("https://api.telehealth.example/api/DoctorLogin/Callback?OpenTokId="+openTokId);
        internetManager.getResponse(activity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {

                System.out.println(" 2172017dfgdgfhfhgfh"+result);
                try {
                    JSONObject j=new JSONObject(result);
                    // A response without a "Message" key throws JSONException and falls into the
                    // catch, which shows the generic callback warning.
                    if(j.getString("Message").equalsIgnoreCase("Success"))
                    {

                        showDialogmsg(j.getString("txtAlert"),true,btnCallBAck);

                    }
else
                    {
                        showDialogmsg(j.getString("Message"));
                        btnCallBAck.setEnabled(true);
                    }


                }catch (Exception e)
                {
                    e.printStackTrace();
                    System.out.println("errprpprprpr"+e.toString());
                    showDialogmsg(activity.getResources().getString(R.string.CallBAckWarning));
                    btnCallBAck.setEnabled(true);
                }

            }

            @Override
            public void responseFailure(String result) {

                Toast.makeText(activity, activity.getResources().getString(R.string.NetworkOffline), Toast.LENGTH_SHORT).show();
                btnCallBAck.setEnabled(true);
            }
        });


    }


    /**
     * The variant for a successful callback: pressing OK opens WaitingRoomListActivity and only
     * then re-enables the callback button. Because the dialog cannot be cancelled, OK is the only
     * way out of it.
     */
    private void showDialogmsg(String txtAlert, boolean b, RelativeLayout btnCallBAck) {
        final Dialog dialog;
        try {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_deactived);
            TextView txtMessage = dialog.findViewById(R.id.textView1);
            TextView tvheader = dialog.findViewById(R.id.tvheader);
            tvheader.setText(activity.getResources().getString(R.string.app_name));

            txtMessage.setText(txtAlert);
            Button buttonOk = dialog.findViewById(R.id.buttonOk);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The waiting room is started from the host activity, and this details dialog
                    // itself stays open underneath.
                    Intent intent = new Intent(activity, WaitingRoomListActivity.class);
                    activity.startActivity(intent);
                    btnCallBAck.setEnabled(true);
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            System.out.println(e.toString() + "7889877");
        }
    }

    /**
     * Posts to the given charge address with empty parameter arrays. On a "Success" Message the
     * button is hidden for good, and otherwise it is re-enabled. Both cases show the server's
     * "response" text, while a parse error re-enables the button without any message.
     */
    private void getCharge(String url, RelativeLayout btnCharge) {

        InternetManager internetManager = new InternetManager(url);
        internetManager.getResponsePOST(activity, new String[]{}, new String[]{}, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println(" 2172017dfgdgfhfhgfh"+result);
                try {
                    JSONObject j=new JSONObject(result);
                    if(j.getString("Message").equalsIgnoreCase("Success"))
                    {
                        btnCharge.setEnabled(true);
                        // Hiding the button after a successful charge prevents a second charge
                        // from this dialog. It reappears only if the screen is rebuilt and
                        // getCharge() is still "true".
                        btnCharge.setVisibility(View.GONE);
                        showDialogmsg(j.getString("response"));
                    }
                    else
                    {

                        btnCharge.setEnabled(true);
                        showDialogmsg(j.getString("response"));

                    }


                }catch (Exception e)
                {
                    e.printStackTrace();
                    btnCharge.setEnabled(true);
                    System.out.println("errprpprprpr"+e.toString());
                }

            }

            @Override
            public void responseFailure(String result) {
                btnCharge.setEnabled(true);

                Toast.makeText(activity, activity.getResources().getString(R.string.NetworkOffline), Toast.LENGTH_SHORT).show();

            }
        });

    }
    /**
     * Generic modal notice with only an OK button that dismisses it. Failures while building the
     * dialog are caught and printed, so the caller gets no message at all in that case.
     */
    private void showDialogmsg(String txtAlert) {
        final Dialog dialog;
        try {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_deactived);
            TextView txtMessage = dialog.findViewById(R.id.textView1);
            TextView tvheader = dialog.findViewById(R.id.tvheader);
            tvheader.setText(activity.getResources().getString(R.string.app_name));
            txtMessage.setText(txtAlert);
            Button buttonOk = dialog.findViewById(R.id.buttonOk);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Not cancellable, so back presses and outside touches cannot close it. Only the OK
            // button dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            System.out.println(e.toString() + "7889877");
        }
    }


    /**
     * Asks for confirmation before charging. OK closes this dialog and then runs getCharge with
     * the same address and button, while Cancel re-enables the button that the charge click had
     * disabled.
     */
    private void showChargeDialogmsg(final String ChargeApi, final RelativeLayout chargebtn) {
        final Dialog dialog;
        try {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_confirmation);
            TextView txtMessage = dialog.findViewById(R.id.textView1);

            TextView header_title = dialog.findViewById(R.id.header_title);
            header_title.setText(activity.getResources().getString(R.string.app_name));

            txtMessage.setText(activity.getResources().getString(R.string.chargeWarning));


            Button buttonOk = dialog.findViewById(R.id.buttonOk);
            Button buttonCancel = dialog.findViewById(R.id.buttonCancel);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    getCharge(ChargeApi,chargebtn);
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                        chargebtn.setEnabled(true);
                    dialog.dismiss();

                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            System.out.println(e.toString() + "7889877");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();


    }

    /**
     * Runs for every way the dialog closes. The reload happens only when the host is a
     * CallHistoryActivity, since with any other host the cast throws and the exception is
     * swallowed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        try
        {
            ((CallHistoryActivity)activity).reloadData();
        }catch (Exception e){}
    }
}
