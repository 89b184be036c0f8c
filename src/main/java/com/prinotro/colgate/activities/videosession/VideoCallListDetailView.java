/*
 * Shows the details of one video-call appointment, passed in the launching intent as a serialized
 * AppoinmentModel under "model". onCreate stores the activity in mActivity and reads the model
 * into apptModel. It then calls inti to bind every view, format dates and the status badge, set
 * button visibility and attach the click listeners, and setActionBar to configure the header. Each
 * listener reads the shared apptModel at click time and opens the next screen: video call, cancel
 * dialog, visit history, map, phone dialer or chat. For chat, a dialogue id cached in preferences
 * under "Dialogue" plus the doctor id is reused; if none is cached, findChatDIalogueID asks the
 * server for one, caches it and then opens the chat.
 */
package com.prinotro.colgate.activities.videosession;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.OfflineChat.chatview.MainChatActivity;
import com.prinotro.colgate.activities.dialog.CancelAppoiDialog;
import com.prinotro.colgate.activities.livesession.VideocallActivity;
import com.prinotro.colgate.activities.location.VideocallLocationActivity;
import com.prinotro.colgate.activities.visithistory.VisitHistory;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.constants.URLConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.AppoinmentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Implementing the three constant interfaces brings their constants into scope without a prefix.
 * Most fields are views bound in inti, so they are null until inti has run.
 */
public class VideoCallListDetailView extends AppCompatActivity implements APIConstants, JsonTagConstants, URLConstants {
    TextView txtapptime1;
    TextView txtapptmon1;
    TextView txt_Address;
    TextView txt_phone;
    TextView txtdate;
    TextView txtOderid;

    TextView txtId;

    TextView paymentstatus;

    ImageView imgStatus;

    TextView txtTimeslote;
    TextView btnApptCancel;
    TextView btnJoinSession;
    TextView txtReson;
    TextView txtlablereson;
    TextView txtResonContent;
    TextView ConsultationType;
    TextView txt_Reson;

    ImageView img_map;

    ImageView content_avatar;

    LinearLayout lay1;

    RelativeLayout lay_Status;

    TextView txtAmount;

    TextView familymemberText;

    LinearLayout layPayment;

    ImageView imgIcon;

    RelativeLayout lay_date;

    TextView txtLocation;

    private ImageView ChatlIcon;
    ProgressBar chatload;
    TextView txtStatus;

    ImageView statusBadge;

    TextView countChat;
    RelativeLayout layChat, Staff_Encounter;

    TextView txtDocname;

    TextView txt_docDepartment;

    TextView txtDepartment;

    TextView txtapptday1;

    ImageView imglinegray;

    TextView call;

    RelativeLayout relCancel, relJoin;
    int messagecount = 0;

    /**
     * Doctor name and image copied from the model in getIntentValue and passed to the chat screen
     * as sender name and picture.
     */
    String Quick_name, Quick_email;
    String Quick_image;
    Boolean chatStatus = false;
    int AppMainColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_call_detail);
        // Assigned first because getIntentValue, inti's Glide call and every listener go through
        // mActivity.
        this.mActivity = VideoCallListDetailView.this;
        // Color.parseColor throws IllegalArgumentException if the stored app colour string is not
        // a valid colour, so the preference must hold a value such as "#RRGGBB".
        this.AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(this));
        // Must run before inti, which reads apptModel from its first binding onward.
        getIntentValue();
        inti();
        setActionBar();
        messagecount = 0;
        // inti tinted the chat icon app_graylight; this later tint replaces it, so the icon always
        // ends up in app_button.
        layChat.setClickable(true);
        ChatlIcon.setColorFilter(ContextCompat.getColor(mActivity, R.color.app_button));
        ChatlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The doctor id is read at tap time and used both as the preferences key suffix
                // and as the chat partner id.
                final String doctor_ID = apptModel.getmDoctorId();
                // An empty cached value means no chat dialogue has been created for this doctor
                // yet, so one is requested from the server; otherwise the cached id opens the chat
                // directly.
                if (PrefernceManager.getaData(mActivity, "Dialogue" + doctor_ID).equals("")) {


                    findChatDIalogueID(doctor_ID, Quick_name, Quick_image);
                } else {
                    Intent in = new Intent(mActivity, MainChatActivity.class);
                    in.putExtra("Sender_ID", doctor_ID);
                    in.putExtra("Sender_Name", Quick_name);
                    in.putExtra("Sender_Pic", Quick_image);
                    in.putExtra("Dialogue_Id", PrefernceManager.getaData(mActivity, "Dialogue" + doctor_ID));
                    // NEW_TASK is set because the chat is started through the stored mActivity
                    // reference rather than from the listener's own context.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(in);
                }


            }
        });
    }

    /**
     * Only the back arrow is visible; both right-hand icons are hidden and their listeners do
     * nothing.
     */
    public void setActionBar() {
        /* Action Bar Customising*/
        ImageView imgleft = findViewById(R.id.imgleft);
        ImageView imgright = findViewById(R.id.imgright);
        ImageView imgrightnext = findViewById(R.id.imgrightnext);
        TextView header_title = findViewById(R.id.header_title);
        imgleft.setImageResource(R.drawable.back);
        imgright.setImageResource(R.drawable.add);
        imgrightnext.setImageResource(R.drawable.add);
        header_title.setText(getResources().getString(R.string.AppointmentDetails));
        imgleft.setVisibility(View.VISIBLE);
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);
        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The "payment" preference is reset to "false" before the screen closes, so a
                // later screen reading it starts from that value.
                PrefernceManager.saveaData(mActivity, "payment", "false");

                mActivity.finish();
                Utils.hideKeyBoard(mActivity);
            }

        });
        String currentLanguage = PrefernceManager.getLanguage(mActivity);

        // Mirror the back arrow for right-to-left Arabic layout
        if (currentLanguage.equals("ar")) {
            imgleft.setScaleX(-1);
            imgleft.setScaleY(-1);
        } else {
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }
    }

    AppoinmentModel apptModel;

    TextView Staff_EncounterText;

    /**
     * Binds views and fills them from apptModel. Button visibility is set by three passes
     * in order: duration/free call, then status, then test call. A later pass overrides an earlier
     * one for the same view.
     */
    public void inti() {

        txtapptday1 = findViewById(R.id.title_day_label1);
        txtapptmon1 = findViewById(R.id.title_mon_label1);
        txtapptime1 = findViewById(R.id.title_time_label1);
        txt_Address = findViewById(R.id.txt_Address);
        txt_phone = findViewById(R.id.txt_phone);
        txtReson = findViewById(R.id.txt_Reason);
        lay1 = findViewById(R.id.lay1);
        chatload = findViewById(R.id.chatload);
        layPayment = findViewById(R.id.layPayment);
        imglinegray = findViewById(R.id.imgGray1);
        txtResonContent = findViewById(R.id.txt_Type);
        ConsultationType = findViewById(R.id.ConsultationTypeText);
        txt_docDepartment = findViewById(R.id.txt_docDepartment);
        countChat = findViewById(R.id.countChat);
        ChatlIcon = findViewById(R.id.ChatlIcon);
        ChatlIcon.setColorFilter(getResources().getColor(R.color.app_graylight));
        layChat = findViewById(R.id.layChat);
        Staff_Encounter = findViewById(R.id.Staff_Encounter);


        txtDocname = findViewById(R.id.txt_docName);
        txtDepartment = findViewById(R.id.txtDepartment);
        txtLocation = findViewById(R.id.txt_docHospital);
        txtdate = findViewById(R.id.txtDatevalue);
        txtOderid = findViewById(R.id.txtOredridvalue);
        txtId = findViewById(R.id.txtPaymentIDvalue);
        paymentstatus = findViewById(R.id.StatusDvalue);
        txtAmount = findViewById(R.id.txtAmount);
        txtStatus = findViewById(R.id.txt_status);
        statusBadge = findViewById(R.id.statusBadge);

        txtTimeslote = findViewById(R.id.txtApptTime);
        btnApptCancel = findViewById(R.id.btnCancel);
        btnJoinSession = findViewById(R.id.btnFreecall);
        txt_Reson = findViewById(R.id.txt_valueReson);
        txtlablereson = findViewById(R.id.txt_Reson);
        img_map = findViewById(R.id.img_map);
        content_avatar = findViewById(R.id.content_avatar);
        familymemberText = findViewById(R.id.familymemberText);
        relJoin = findViewById(R.id.relJoin);
        relCancel = findViewById(R.id.relCancel);
        lay_Status = findViewById(R.id.lay_Status);
        lay_date = findViewById(R.id.lay_date);
        imgIcon = findViewById(R.id.imgIcon);
        imgStatus = findViewById(R.id.imgStatus);

        //setValue Appointment Details
        lay1.setVisibility(View.VISIBLE);
        // The doctor image is scaled to 200x200 and centre-cropped, with default_image shown while
        // loading and on failure; DiskCacheStrategy.ALL keeps both the source and the resized
        // image on disk.
        Glide.with(mActivity)
                .load(apptModel.getmDocImage())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .override(200, 200)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(content_avatar);
        txt_docDepartment.setText(apptModel.getmDepartmentName());
        txtDepartment.setText(apptModel.getmDepartmentName());
        txtDocname.setText(apptModel.getmDoctor());

        // The family-member line appears only when the connected patient name is non-empty, not
        // blank after trimming and not the literal text "null", which is how this model marks a
        // missing value; a name of "   " therefore hides the line.
        if (!TextUtils.isEmpty(apptModel.getConnectPatientName())) {
            if ((!apptModel.getConnectPatientName().trim().equals("")) && (!apptModel.getConnectPatientName().equals("null"))) {
                familymemberText.setVisibility(View.VISIBLE);
                familymemberText.setText("Appointment has been booked for " + apptModel.getConnectPatientName());
            } else {
                familymemberText.setText("");
                familymemberText.setVisibility(View.GONE);
            }
        } else {
            familymemberText.setText("");
            familymemberText.setVisibility(View.GONE);
        }


        // The status label below is driven by getmAppointmentStatus with case-insensitive
        // matching, while button visibility further down uses getmStatus with case-sensitive
        // equals, so the two can differ.
        String ApptStatus = apptModel.getmAppointmentStatus();
        txt_phone.setText(apptModel.getmPhoneNumber());

        if (!apptModel.getmReason().equals("")) {
            txtReson.setText(apptModel.getmReason());
            txtReson.setVisibility(View.GONE);
            txtResonContent.setVisibility(View.GONE);
        }

        // The payment block stays visible only for payment types "Cash" or "wallet" in any letter
        // case; every other type, including "null", hides it.
        if (!(apptModel.getmPaymentType().equalsIgnoreCase("Cash") || (apptModel.getmPaymentType().equalsIgnoreCase("wallet")))) {
            layPayment.setVisibility(View.GONE);
        }


        if (!apptModel.getConsultationType().equals("null")) {
            ConsultationType.setText(apptModel.getConsultationType());
        }
        txtLocation.setText(apptModel.getmHospitalName().trim());

        txt_Reson.setText(getResources().getString(R.string.Referenceno) + apptModel.getId());

        String contextStartTime = "";
        try {
            // The start time is shifted from the Asia/Kolkata zone to the device's default zone,
            // reformatted to dd/MMM/yyyy and split on "/", so index 0 gives the day label and
            // index 1 the month abbreviation. Any failure is caught, and the day and month labels
            // keep their layout text.
            contextStartTime = Utils.dateZoneConversion("Asia/Kolkata", String.valueOf(TimeZone.getDefault().getID()), "yyyy-MM-dd'T'hh:mm:ss", apptModel.getmStartTime());
            Log.e("date1", contextStartTime + "-------" + apptModel.getmStartTime());

            String strDate = Utils.dateFormatConversion(contextStartTime, "yyyy-MM-dd'T'hh:mm:ss", "dd/MMM/yyyy");

            txtapptday1.setTextColor(Color.parseColor(PrefernceManager.getApp_Color(mActivity)));
            String[] strDate1 = strDate.split("/");
            txtapptday1.setText(strDate1[0].trim());
            txtapptmon1.setText(strDate1[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Each known status gets its own string and a colour shared by the text and the badge; an
        // unrecognised status falls to the last branch and is shown as its raw text in appbutton
        // colour.
        if (ApptStatus.equalsIgnoreCase("Cancelled")) {
            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_rejected));
            statusBadge.setColorFilter(mActivity.getResources().getColor(R.color.appt_rejected));
            layPayment.setVisibility(View.GONE);
            txtStatus.setText(mActivity.getResources().getString(R.string.cancelledBtn));
        } else if (ApptStatus.equalsIgnoreCase("Approved")) {
            try {
                // The three times are reduced to "HH:mm a" strings so that Utils.getTimeValidation
                // can compare them. The live indicator is touched only when the start date, as
                // dd/MM/yyyy, equals today's date string, and is shown when that check returns
                // "1".
                String startTime = gmodifyDateLayoutTIME(apptModel.getmStartTime());
                String endTime = gmodifyDateLayoutTIME(apptModel.getmEndTime());
                String currentTime = gmodifyDateLayoutTIME(Utils.getCurrentDateTimeNew());

                String today = Utils.dateFormatConversion(apptModel.getmStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy");

                if (Utils.getCurrentDateNow().equals(today)) {
                    Boolean TimeStatus = Utils.getTimeValidation(startTime, endTime, currentTime).equals("1");
                    if (TimeStatus) {
                        imgStatus.setVisibility(View.VISIBLE);
                    } else
                        imgStatus.setVisibility(View.GONE);
                }

                // Exceptions in this block are swallowed, but the confirmed colour and label below
                // run after it, so they are applied even if the time parsing fails.
                btnJoinSession.setText(mActivity.getResources().getString(R.string.JoinCallText));

            } catch (Exception e) {
            }

            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_approved));
            statusBadge.setColorFilter(mActivity.getResources().getColor(R.color.appt_approved));
            txtStatus.setText(mActivity.getResources().getString(R.string.txtConfirmed));

        } else if (ApptStatus.equalsIgnoreCase("Requested")) {
            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.app_lightblue));
            statusBadge.setColorFilter(mActivity.getResources().getColor(R.color.app_lightblue));
            txtStatus.setText(mActivity.getResources().getString(R.string.requestedBtn));
        } else if (ApptStatus.equalsIgnoreCase("Rejected")) {
            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_rejected));
            statusBadge.setColorFilter(mActivity.getResources().getColor(R.color.appt_rejected));
            txtStatus.setText(mActivity.getResources().getString(R.string.rejectedBtn));
        } else if (ApptStatus.equalsIgnoreCase("Completed")) {
            // The Completed branch only changes the button text; whether the button is visible is
            // decided by the later passes.
            btnJoinSession.setText(mActivity.getResources().getString(R.string.FreeCallsText));
            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appt_completed1));
            statusBadge.setColorFilter(mActivity.getResources().getColor(R.color.appt_completed1));
            txtStatus.setText(mActivity.getResources().getString(R.string.completedBtn));

        } else if (ApptStatus.equalsIgnoreCase("Expired")) {
            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appcolor));
            statusBadge.setColorFilter(mActivity.getResources().getColor(R.color.appcolor));
            txtStatus.setText(mActivity.getResources().getString(R.string.expiredBtn));
        } else {
            txtStatus.setTextColor(mActivity.getResources().getColor(R.color.appbutton));
            statusBadge.setColorFilter(mActivity.getResources().getColor(R.color.appbutton));
            txtStatus.setText(ApptStatus);
        }


        // The long date reads "dd MMM yyyy" from the ISO start time; a parse failure leaves the
        // layout text.
        try {
            txtdate.setText(gmodifyDateLayout(apptModel.getmStartTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String status = apptModel.getmStatus();
        // getmDuration must hold a numeric string, because Float.valueOf is not guarded here and
        // would throw NumberFormatException.
        Float ApptDuration = Float.valueOf(apptModel.getmDuration());
        // A duration of 3 or less, for example 2.5, leads on to the free-call checks, while 4
        // hides all four controls. If the free-call flag is the text "null", this pass changes
        // nothing and the layout defaults stay.
        if (ApptDuration <= 3) {
            if (!(apptModel.getmIsfreecall().equals("null"))) {
                if (apptModel.getmIsfreecall().equals("true")) {
                    btnJoinSession.setVisibility(View.GONE);
                    btnApptCancel.setVisibility(View.GONE);
                    relCancel.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                } else {
                    // A paid short call that is Completed loses only the cancel controls; join
                    // keeps whatever visibility it already had.
                    if (status.equals("Completed")) {

                        btnApptCancel.setVisibility(View.GONE);
                        relCancel.setVisibility(View.GONE);
                    } else {
                        btnJoinSession.setVisibility(View.VISIBLE);
                        btnApptCancel.setVisibility(View.VISIBLE);
                        relCancel.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            btnJoinSession.setVisibility(View.GONE);
            btnApptCancel.setVisibility(View.GONE);
            relCancel.setVisibility(View.GONE);
            relJoin.setVisibility(View.GONE);
        }


        // This second pass uses exact, case-sensitive status names and overrides the first pass.
        // Cancelled also hides payment and chat, and any unmatched status leaves only relCancel
        // visible.
        if (status.equals("Cancelled")) {
            btnJoinSession.setVisibility(View.GONE);
            btnApptCancel.setVisibility(View.GONE);
            relCancel.setVisibility(View.GONE);
            relJoin.setVisibility(View.GONE);
            layPayment.setVisibility(View.GONE);
            layChat.setVisibility(View.GONE);
        } else if (status.equals("Expired")) {
            btnJoinSession.setVisibility(View.GONE);
            btnApptCancel.setVisibility(View.GONE);
            relCancel.setVisibility(View.GONE);
            relJoin.setVisibility(View.GONE);
        } else if (status.equals("Rejected")) {
            btnJoinSession.setVisibility(View.GONE);
            btnApptCancel.setVisibility(View.GONE);
            relCancel.setVisibility(View.GONE);
            relJoin.setVisibility(View.GONE);
        } else if (status.equals("Requested")) {
            // Requested Status Button Section
            btnJoinSession.setVisibility(View.VISIBLE);
            btnApptCancel.setVisibility(View.VISIBLE);
            relCancel.setVisibility(View.GONE);
        } else if (status.equals("Approved")) {
            relCancel.setVisibility(View.VISIBLE);
            btnJoinSession.setVisibility(View.VISIBLE);
            btnApptCancel.setVisibility(View.VISIBLE);
        } else if (status.equals("Completed")) {
            btnJoinSession.setVisibility(View.GONE);
            btnApptCancel.setVisibility(View.GONE);
            relCancel.setVisibility(View.GONE);
            relJoin.setVisibility(View.GONE);
        } else {
            btnJoinSession.setVisibility(View.GONE);
            btnApptCancel.setVisibility(View.GONE);
            relCancel.setVisibility(View.VISIBLE);
            relJoin.setVisibility(View.GONE);
        }

        // The third pass runs only when the test-call flag is present and not "true". It hides
        // again for the closed statuses, and for Requested it removes join, so a non-test
        // Requested appointment keeps only the cancel controls from the pass above.
        if (!apptModel.getmIsTestcall().equals("null")) {
            if (!(apptModel.getmIsTestcall().equals("true"))) {
                if (status.equals("Cancelled")) {
                    btnJoinSession.setVisibility(View.GONE);
                    btnApptCancel.setVisibility(View.GONE);
                    relCancel.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                    layPayment.setVisibility(View.GONE);


                } else if (status.equals("Expired")) {
                    btnJoinSession.setVisibility(View.GONE);
                    btnApptCancel.setVisibility(View.GONE);
                    relCancel.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                } else if (status.equals("Rejected")) {
                    btnJoinSession.setVisibility(View.GONE);
                    btnApptCancel.setVisibility(View.GONE);
                    relCancel.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                } else if (status.equals("Requested")) {
                    btnJoinSession.setVisibility(View.GONE);
                    relJoin.setVisibility(View.GONE);
                }
            }
        }


        // "--" replaces a payment id stored as the text "null".
        if (apptModel.getmPaymentId().equals("null")) {
            txtId.setText("--");
        } else {
            txtId.setText(apptModel.getmPaymentId());
        }
        Log.e("amoubt", apptModel.getmAmount());

        txtAmount.setText(apptModel.getmCurrency() + " " + apptModel.getmAmount());

        if (!apptModel.getmOrderId().equalsIgnoreCase("null")) {
            txtOderid.setText(getResources().getString(R.string.Referenceno) + apptModel.getmOrderId());
        }
        if (!apptModel.getmPaymentType().equalsIgnoreCase("null")) {
            paymentstatus.setText(apptModel.getmPaymentType());
        }
        // This overrides the amount set just above: "0" still shows the currency with 0, "0.0"
        // blanks the field, and any other value shows currency and amount. An amount of "null"
        // skips this block.
        if (!apptModel.getmAmount().equals("null")) {
            if (apptModel.getmAmount().equals("0")) {
                txtAmount.setText(apptModel.getmCurrency() + " " + apptModel.getmAmount());
            } else if (apptModel.getmAmount().equals("0.0")) {
                txtAmount.setText("");
            } else {
                txtAmount.setText(apptModel.getmCurrency() + " " + apptModel.getmAmount());
            }
        }
        // Only the start time feeds the label; the end time is parsed and its result discarded,
        // but a ParseException there still skips the label, since everything shares one try.
        try {
            String startTime = apptModel.getmStartTime();
            gmodifyDateLayout1(apptModel.getmEndTime());
            String times = Utils.getZoneTime(startTime);

            // Different locales format the zone time differently, so the four spellings are folded
            // into a suffix with no space, for example "10:30 a.m." becomes "10:30AM" and "4:00
            // pm" becomes "4:00PM".
            times = times.replace(" a.m.", "AM");
            times = times.replace(" p.m.", "PM");
            times = times.replace(" am", "AM");
            times = times.replace(" pm", "PM");
            txtapptime1.setText(times.trim());


        } catch (Exception e) {

        }

        // The click area is relCancel, not btnApptCancel, so cancelling works only while relCancel
        // is visible.
        relCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Today's date comes in as yyyy-MM-dd and the appointment date as an ISO
                    // timestamp; both are turned into "dd MMM yyyy" so the two strings can be
                    // compared directly.
                    String today = getmodifyDateLayout(Utils.getCurrentDate());
                    String Date = gmodifyDateLayout(apptModel.getmAppointmentDate());

                    // Same-day appointments can't be cancelled
                    if (today.equals(Date)) {
                        Toast.makeText(VideoCallListDetailView.this.mActivity, mActivity.getResources().getString(R.string.notallowedtocancelthebooking), Toast.LENGTH_LONG).show();

                    } else {
                        // The dialog gets only the appointment id, and any date parse failure is
                        // swallowed, so neither the toast nor the dialog appears.
                        CancelAppoiDialog adb = new CancelAppoiDialog(mActivity, apptModel.getId());
                        adb.show();
                    }
                } catch (Exception e) {
                }
            }
        });

        // Join is wired to relJoin and acts only for appointment types "3" and "6"; other types
        // ignore the tap. The video screen receives the id and type as strings and the whole model
        // under "model".
        relJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putSerializable("model", apptModel);
                String ApptType = apptModel.getmType();
                String ApptId = apptModel.getId();
                if (ApptType.equalsIgnoreCase("3") || ApptType.equalsIgnoreCase("6")) {
                    Intent intent = new Intent(VideoCallListDetailView.this.mActivity, VideocallActivity.class);
                    intent.putExtra("ApptId", ApptId);
                    intent.putExtra("ApptType", ApptType);
                    intent.putExtras(b);
                    VideoCallListDetailView.this.mActivity.startActivity(intent);
                }

            }
        });
        Staff_Encounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The visit history opens only when a prescription model exists and its status
                    // is not "0". Every other case, including an exception while reading it, shows
                    // the same "encounter not created" toast.
                    if (apptModel.getPrescriptionModel() == null) {
                        Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.txtEncounterNotCreated));
                    } else if (apptModel.getPrescriptionModel().getStatus().equals("0")) {
                        Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.txtEncounterNotCreated));
                    } else {
                        Bundle b = new Bundle();
                        b.putSerializable("model", apptModel.getPrescriptionModel());
                        Intent intent = new Intent(mActivity, VisitHistory.class);
                        intent.putExtra("Encounter_no", apptModel.getPrescriptionModel().getPatientVisitHistoryId());
                        intent.putExtras(b);
                        mActivity.startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("DetailException", e.toString());
                    Utils.showtoast(mActivity, mActivity.getResources().getString(R.string.txtEncounterNotCreated));
                }
            }
        });
        img_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Latitude and longitude are passed exactly as the model holds them, under the
                // keys "lat" and "lon".
                Intent in = new Intent(mActivity, VideocallLocationActivity.class);
                in.putExtra("lat", apptModel.getmLatitude());
                in.putExtra("lon", apptModel.getmLongitude());
                mActivity.startActivity(in);
            }
        });


        // The OR keeps the existing paint flags and adds underlining, so the number reads as a
        // link.
        txt_phone.setPaintFlags(txt_phone.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        txt_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The number is formatted and then any keypad letters are mapped to digits, so
                // "CALL" becomes "2255" before it goes into the tel: URI.
                String phonenumber = PhoneNumberUtils.formatNumber(apptModel.getmPhoneNumber());
                phonenumber = PhoneNumberUtils.convertKeypadLettersToDigits(phonenumber);
                try {
                    System.out.println("18092015phonenumber" + phonenumber);

                } catch (Exception e) {
                    System.out.println("18092015Exception" + e);
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phonenumber));
                startActivity(callIntent);
            }


        });

    }

    /**
     * Parses a date-only yyyy-MM-dd string and returns "dd MMM yyyy" in the default locale.
     * SimpleDateFormat.parse ignores text after the matched pattern, and it throws ParseException
     * if the start does not match.
     */
    public String getmodifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(inputDate);
        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy");
        return postFormater.format(date);
    }

    /**
     * Same output as above, but the input is an ISO timestamp with seconds; any trailing fraction
     * or offset is ignored by parse.
     */
    public String gmodifyDateLayout(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        SimpleDateFormat postFormater = new SimpleDateFormat("dd MMM yyyy");
        return postFormater.format(date);
    }

    /**
     * Formats with 24-hour HH plus a marker, so 14:05 becomes "14:05 PM"; these strings are only
     * passed to Utils.getTimeValidation for the live-call window.
     */
    public String gmodifyDateLayoutTIME(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        SimpleDateFormat postFormater = new SimpleDateFormat("HH:mm a");
        return postFormater.format(date);
    }

    /**
     * Returns the timestamp in 12-hour form with a marker, for example 14:05 becomes "...T02:05
     * PM".
     */
    public String gmodifyDateLayout1(String inputDate) throws ParseException {
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(inputDate);
        SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm a");
        return postFormater.format(date);
    }

    /**
     * Holds this activity for the listeners and callbacks; it is set as the first step of
     * onCreate.
     */
    private Activity mActivity;

    /**
     * The launching intent must carry extras with an AppoinmentModel under "model"; without
     * extras, getExtras returns null and the next line throws.
     */
    public void getIntentValue() {
        Bundle b = getIntent().getExtras();
        apptModel = (AppoinmentModel) b.getSerializable("model");
        Quick_name = apptModel.getmDoctor();
        // The stored email gets a "doc_" prefix in front of the patient email; no other shown code
        // reads this field.
        Quick_email = "doc_" + apptModel.getPatientEmail();
        Quick_image = apptModel.getDoctorImage();
    }

    /**
     * The user's stored role decides which side of the chat this user is. A "patient" sends its
     * sign-up user id as FromUserId with types Patient to Doctor; any other role sends the doctor
     * id with the types swapped.
     */
    private void findChatDIalogueID(String ToUserID, String senderName, String senderPic) {
        Boolean isPatient = PrefernceManager.get_user_roll(mActivity).equals("patient");
        String fromUserID, ToUserType, FromUserType;
        if (isPatient) {
            fromUserID = PrefernceManager.getSignUpUserId(mActivity);
            ToUserType = "Doctor";
            FromUserType = "Patient";
        } else {
            fromUserID = PrefernceManager.getSignUpDoctorId(mActivity);
            ToUserType = "Patient";
            FromUserType = "Doctor";
        }
        // InternetManager receives keys and values as parallel arrays, so each value must stay at
        // the same index as its key.
        String[] key = {"ToUserId", "FromUserId", "FromUserType", "ToUserType"};
        String[] value = {ToUserID, fromUserID, FromUserType, ToUserType};
        InternetManager manager = new InternetManager("https://api.clinic-backend.example/api/Messages/InsertchatDialog");
        manager.getResponsePOST(mActivity, key, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println(" 2172017dfgdgfhfhgfh" + response);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(response);

                    // Caching the returned chatDialogId under "Dialogue" plus the partner id makes
                    // the next chat tap skip this request. A response without that field throws
                    // before the cache write and is only logged, so no chat opens.
                    PrefernceManager.saveaData(mActivity, "Dialogue" + ToUserID, obj.getString("chatDialogId"));
                    Intent in = new Intent(mActivity, MainChatActivity.class);
                    in.putExtra("Sender_ID", ToUserID);
                    in.putExtra("Sender_Name", senderName);
                    in.putExtra("Sender_Pic", senderPic);
                    in.putExtra("Dialogue_Id", obj.getString("chatDialogId"));

                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(in);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void responseFailure(String failureResponse) {
                // Any request failure shows the offline toast, and nothing is cached, so the next
                // tap tries the request again.
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.NetworkOffline), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
