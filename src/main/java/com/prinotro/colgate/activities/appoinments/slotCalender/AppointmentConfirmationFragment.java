/*
 * Books a scheduled appointment for one doctor time slot from a full-screen dialog. Creating the
 * view loads the doctor's consultation types into a horizontal list; the first type becomes the
 * chosen type and fee, and the wallet balance is read from the same response. Tapping request runs
 * a chain: a consent lookup, then a check that the slot is still free, then a choice between
 * booking it free, booking it from the wallet, or booking it as cash and opening the payment
 * screen. A successful free or wallet booking shows a confirmation dialog, stores the ids in
 * preferences, schedules a reminder alarm for future slots and logs an analytics event.
 */
package com.prinotro.colgate.activities.appoinments.slotCalender;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.dialog.AppConfirmationDialog;
import com.prinotro.colgate.activities.paidinstant.ConsentWAPActivity;
import com.prinotro.colgate.activities.videosession.PaymentActivity;
import com.prinotro.colgate.adapters.ConsultationRecyclerAdapter;
import com.prinotro.colgate.alarm_schedule.AlarmReceiver;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.ConsultationModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All of its state comes from the four-argument constructor, so an instance has to be built in
 * code with an activity, a slot and a bundle of booking keys.
 */
public class AppointmentConfirmationFragment extends DialogFragment {

    RelativeLayout requestBtn;
    TextView appointtime;
    View view;
    ConsultationRecyclerAdapter myAdapter2;
    /**
     * Static, so the list view, the data list and its layout manager are shared by every instance
     * of this class rather than held per dialog.
     */
    private static RecyclerView spnCtype;
    AppCompatCheckBox wallet_check;
    String ConsultationTypeId, doc_fee;
    /**
     * Replaced with a new list each time getConsultationApi runs; indexes in oldposition and
     * print_Consult refer to this list.
     */
    private static ArrayList<ConsultationModel> consultationData;
    private static LinearLayoutManager mManagerTime;
    /**
     * Public and static, so any class can change it; addAppoinmentAPI shows the confirmation only
     * when it equals "0", otherwise it opens the payment screen.
     */
    public static String amountall = "#00";
    LinearLayout checkWallet;
    /**
     * Index of the type currently marked selected, so print_Consult can clear it before marking a
     * new one.
     */
    int oldposition = 0;
    SlotModel slotModel;
    Activity mActivity;
    String appoinmentDate;
    Dialog myDialog;
    Bundle bundle;
    /**
     * Wallet balance parsed from the consultation response; it stays 0 when the response gives
     * "null", an empty string or "0".
     */
    float walletAmount;
    /**
     * Read from the bundle; CanAllowFreeCall is compared as the text "true", and
     * ParentConnectedPatientId is set to "0" when it matches the signed-in user.
     */
    String CanAllowFreeCall, parentPatientId, ParentConnectedPatientId, countryId, hospitalId, apptTypeId, depId;
    private FirebaseAnalytics mFirebaseAnalytics;
    AppEventsLogger logger;

    /**
     * Reads every booking value from the bundle, including the key "hospialid" spelled as it
     * stands; a missing key leaves that field null.
     */
    @SuppressLint("ValidFragment")
    public AppointmentConfirmationFragment(Activity activity, SlotModel slotModel, String consultationModel, Bundle bundle) {
        this.slotModel = slotModel;
        this.mActivity = activity;
        // Adds a literal Z suffix without shifting the clock, so a start of T14:30:00 becomes
        // T14:30:00Z; addIsAppointmentExists later trims this back to yyyy-MM-dd.
        this.appoinmentDate = Utils.dateFormatConversion(slotModel.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'");
        this.bundle = bundle;
        this.CanAllowFreeCall = bundle.getString("CanAllowFreeCall");
        this.parentPatientId = PrefernceManager.getSignUpUserId(activity);
        this.ParentConnectedPatientId = bundle.getString("ParentPatientId");
        this.countryId = bundle.getString("countryid");
        this.hospitalId = bundle.getString("hospialid");
        this.apptTypeId = bundle.getString("apptTypeId");
        this.depId = bundle.getString("depId");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        logger = AppEventsLogger.newLogger(activity);
    }

    /**
     * The views must be found before getConsultationApi runs, because its callback writes into
     * spnCtype and, through getConsultationModelValues, into wallet_check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_appointment_confirmation, container, false);
        spnCtype = view.findViewById(R.id.spnCtype);
        wallet_check = view.findViewById(R.id.wallet_check);
        appointtime = view.findViewById(R.id.appointtime);
        requestBtn = view.findViewById(R.id.requestBtn);
        // Shows the slot start as hour, minute, AM/PM and short date, for example 02:30 PM with
        // the month and day after it.
        appointtime.setText(Utils.dateFormatZoneConversion(slotModel.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss", "hh:mm a MMM-dd"));
        requestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                concentCheck();
            }
        });
        SetActionBar();
        getConsultationApi();
        return view;
    }

    /**
     * Asks the server whether this doctor and patient need a consent for a scheduled call; the
     * language suffix comes from preferences.
     */
    private void concentCheck() {
        new InternetManager("https://api.clinic.example/Consent/Consent?DoctorID=" + slotModel.getDoctorId() + "&PatientID=" + PrefernceManager.getSignUpUserId(mActivity) + "&CallType=Scheduled" + PrefernceManager.getLanguageAPI(mActivity)).getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("Response:" + result);
                try {
                    JSONObject resjsonObject = new JSONObject(result);
                    // On success the consent dialog receives this fragment, and ConcentSuccess is
                    // the public entry that resumes booking; any other response skips consent and
                    // goes straight to the slot check.
                    if (resjsonObject.getString("response").equals("success")) {
                        String consentUrl = resjsonObject.getString("url");
                        ConsentWAPActivity consentDialog = new ConsentWAPActivity(mActivity, consentUrl, "Scheduled", AppointmentConfirmationFragment.this);
                        consentDialog.show(getChildFragmentManager(), "dialog");
                    } else {
                        // The three arguments are not read by addIsAppointmentExists, so an empty
                        // array and fixed strings are enough here.
                        JSONArray jsonArray = new JSONArray();
                        addIsAppointmentExists("", "SelectedBill", jsonArray);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String error) {

            }
        });
    }

    /**
     * Continues the booking after consent, taking the same path as the no-consent branch of
     * concentCheck.
     */
    public void ConcentSuccess() {
        JSONArray jsonArray = new JSONArray();
        addIsAppointmentExists("", "SelectedBill", jsonArray);

    }


    /**
     * Keeps the dialog in myDialog, which the back button and both booking callbacks use to
     * dismiss it. Those paths therefore rely on this method having run first.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Transparent background plus match-parent size lets the inflated layout fill the screen,
        // with the slide animation taken from the dialog style.
        myDialog = getDialog();
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Only the back icon stays visible and active; it dismisses the dialog through myDialog.
     */
    private void SetActionBar() {
        ImageView img_left = view.findViewById(R.id.imgleft);
        ImageView img_right = view.findViewById(R.id.imgright);
        ImageView imgrightnext = view.findViewById(R.id.imgrightnext);
        TextView header_title = view.findViewById(R.id.header_title);
        img_left.setImageResource(R.drawable.back);
        img_right.setImageResource(R.drawable.add);
        imgrightnext.setImageResource(R.drawable.add);
        header_title.setText(getResources().getString(R.string.Schedule));
        img_left.setVisibility(View.VISIBLE);
        img_right.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);
        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // For Arabic the back icon is flipped on both axes by a scale of -1; other languages reset
        // the scale to 1, since views may be reused.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            img_left.setScaleX(-1);
            img_left.setScaleY(-1);
        } else {
            img_left.setScaleX(1);
            img_left.setScaleY(1);
        }


    }


    /**
     * Clears the shared list first, so types from an earlier doctor are not mixed in, then fills
     * it from the response array in server order.
     */
    public void getConsultationApi() {
        consultationData = new ArrayList<>();
        new InternetManager("https://api.clinic.example/api/Appointment/GetConsultionTypeList?DoctorId=" + slotModel.getDoctorId() + "&PatientId=" + PrefernceManager.getSignUpUserId(mActivity)).getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    // An empty body or the text "null" leaves the list empty and sets no adapter,
                    // so ConsultationTypeId and doc_fee keep whatever values they held before.
                    if (result.equals("") || result.equals("null")) {

                    } else {
                        JSONArray jArry = new JSONArray(result);
                        for (int i = 0; i < jArry.length(); i++) {
                            JSONObject jsonObject = jArry.getJSONObject(i);
                            ConsultationModel consultation = getConsultationModelValues(jsonObject, i);
                            consultationData.add(consultation);
                        }
                        // The adapter is built with start index 0 and this fragment, matching the
                        // first item that getConsultationModelValues marked selected.
                        mManagerTime = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                        mManagerTime.setReverseLayout(false);
                        spnCtype.setLayoutManager(mManagerTime);
                        myAdapter2 = new ConsultationRecyclerAdapter(mActivity, consultationData, 0, "first", AppointmentConfirmationFragment.this);
                        spnCtype.setAdapter(myAdapter2);
                    }

                } catch (Exception e) {
                    Log.e("error cxtype", e.toString());
                }
            }

            @Override
            public void responseFailure(String error) {
                Log.e("failureResponse cxtype", error);
            }
        });
    }

    /**
     * Maps one JSON entry to a model with optString, so absent keys become empty strings rather
     * than exceptions.
     */
    public ConsultationModel getConsultationModelValues(JSONObject jsonObjectS, int i) throws ParseException {
        ConsultationModel consultation = new ConsultationModel();
        consultation.setConMapId(jsonObjectS.optString("ConMapId"));
        consultation.setTypeId(jsonObjectS.optString("TypeId"));
        consultation.setDoctorId(jsonObjectS.optString("DoctorId"));
        consultation.setAmount(jsonObjectS.optString("Amount"));
        consultation.setTypeName(jsonObjectS.optString("TypeName"));
        // Entry 0 sets the default selection and seeds ConsultationTypeId and doc_fee, so booking
        // works even if the user never taps a type.
        if (i == 0) {
            consultation.setSelected(true);
            oldposition = 0;
            ConsultationTypeId = jsonObjectS.optString("TypeId");
            doc_fee = jsonObjectS.optString("Amount");
        } else consultation.setSelected(false);
        // Each entry overwrites walletAmount and the checkbox, so the last entry's Wallet value
        // wins. A value of "0.0" fails all three tests and is shown as a zero balance.
        if (jsonObjectS.optString("Wallet").equalsIgnoreCase("null") || jsonObjectS.optString("Wallet").equals("") || jsonObjectS.optString("Wallet").equals("0")) {
            walletAmount = 0;
            wallet_check.setVisibility(View.GONE);
        } else {
            wallet_check.setVisibility(View.VISIBLE);
            wallet_check.setText(mActivity.getResources().getString(R.string.walletBalnce) + " ₹ " + jsonObjectS.optString("Wallet"));
            // A non-numeric value throws NumberFormatException, which ends the loop in
            // getConsultationApi through its catch, and the adapter is never set.
            walletAmount = Float.parseFloat(jsonObjectS.optString("Wallet"));
        }
        return consultation;
    }

    /**
     * Moves the single selection: the item at oldposition is cleared and redrawn, then the item at
     * position is set and redrawn. For example, going from 0 to 2 redraws both rows and leaves
     * oldposition at 2.
     */
    public void print_Consult(int position) {
        consultationData.get(oldposition).setSelected(false);
        myAdapter2.notifyItemChanged(oldposition);
        consultationData.get(position).setSelected(true);
        myAdapter2.notifyItemChanged(position);
        oldposition = position;
    }

    /**
     * ConsultationTypeId and doc_fee belong to this instance, so a booking never takes another
     * doctor's type or fee.
     */
    public void Save_Consult(String consultationTypeId, String docFee) {
        this.ConsultationTypeId = consultationTypeId;
        this.doc_fee = docFee;
        Log.e("ConsultationTypeId", consultationTypeId);
    }

    /**
     * Confirms the slot is still open before booking; the date sent is the yyyy-MM-dd part of
     * appoinmentDate, and the slot id is sent as Time.
     */
    public void addIsAppointmentExists(String callType, String payType, JSONArray jsonArray) {
        String formattedDate = Utils.dateFormatConversion(this.appoinmentDate, "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd");
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Appointment/IsAppointmentExists?DoctorId=" + slotModel.getDoctorId() + "&Date=" + formattedDate + "&Time=" + slotModel.getId() + "&UserId=" + PrefernceManager.getSignUpUserId(mActivity));
        internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("Response:" + result);
                try {
                    JSONObject resjsonObject = new JSONObject(result);
                    String message = resjsonObject.getString("Message");
                    // Only the exact message "Not Exist" allows booking; any other message shows
                    // the slot-taken toast.
                    if (message.equals("Not Exist")) {
                        if (CanAllowFreeCall.equals("true")) {
                            addFreeAppoinmentAPI("Free");
                        } else if (doc_fee.equals("0")) {
                            addFreeAppoinmentAPI("Free");
                        } else if (walletAmount < Float.parseFloat(doc_fee)) {
                            getPayment();
                        } else {
                            addFreeAppoinmentAPI("wallet");
                        }
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.timeslotemessage), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String error) {

            }
        });
    }

    /**
     * Books without the payment screen; walletStatus goes out as PaymentType and is either "Free"
     * or "wallet".
     */
    private void addFreeAppoinmentAPI(final String walletStatus) {
        final InternetManager internetManager;
        // Sends 0 for the connected record when the user is booking for themselves. The field
        // itself is changed, so later calls also see "0".
        if (ParentConnectedPatientId.equals(PrefernceManager.getSignUpUserId(mActivity)))
            ParentConnectedPatientId = "0";
        internetManager = new InternetManager("https://api.clinic.example/api/Appointment/AddAppointment");
        System.out.println("27102015:Date:" + appoinmentDate);
        System.out.println("27102015:StartTime:" + slotModel.getStartTime());
        System.out.println("27102015:EndTime:" + slotModel.getEndTime());
        // Keys and values are parallel arrays of 14 entries each, matched by index; adding or
        // reordering a field means changing both arrays at the same place.
        internetManager.getResponsePOST(mActivity, new String[]{"PatientId", "DoctorId", "Type", "AppointmentDate", "CountryId", "HospitalId", "StartTime", "EndTime", "DepartmentId", "Reason", "Time", "PaymentType", "ConsultationTypeId", "ConnectedPatientRecordID"}, new String[]{parentPatientId, slotModel.getDoctorId(), apptTypeId, appoinmentDate, countryId, hospitalId, slotModel.getStartTime(), slotModel.getEndTime(), depId, "", slotModel.getId(), walletStatus, ConsultationTypeId, ParentConnectedPatientId}, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String messageStr = jsonObject.optString("Message");
                    String appoinmentIdStr = jsonObject.optString("appointmentId");
                    String orderIdStr = jsonObject.optString("orderId");
                    // The message is compared case-insensitively; a failure message shows a toast,
                    // while a parse error is only logged.
                    if (messageStr.equalsIgnoreCase("Success")) {
                        PrefernceManager.saveaData(mActivity, "appointmentId", appoinmentIdStr);
                        String orderId = jsonObject.optString("orderId");
                        PrefernceManager.saveaData(mActivity, "orderid", orderId);
                        PrefernceManager.saveaData(mActivity, "payment", "false");
                        AppConfirmationDialog appConfirmationDailog = new AppConfirmationDialog(mActivity, PrefernceManager.getaData(mActivity, "orderid"), myDialog, "true");
                        appConfirmationDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        appConfirmationDailog.setCancelable(false);
                        appConfirmationDailog.show();
                        PrefernceManager.saveaData(mActivity, "appointment_status", "refresh");
                        // The stored start time comes from Utils.getTimeZone, and the next lines
                        // parse it as MM-dd-yyyy h:mm a. Both must use that format, or parse
                        // throws and the alarm and analytics steps are skipped.
                        PrefernceManager.saveaData(mActivity, "appointment_start_time", Utils.getTimeZone(slotModel.getStartTime()));
                        PrefernceManager.saveaData(mActivity, "appointment_start_id", appoinmentIdStr);
                        Date current_date_time, start_time;
                        current_date_time = new Date();
                        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy h:mm a");
                        start_time = formatter.parse(Utils.getTimeZone(slotModel.getStartTime()));


                        // Only schedule a reminder for appointments that are still in the future
                        if (start_time.after(current_date_time)) {
                            Log.e("here alaram", "shgdhsdfkdf wshvdfsmfjtyl  asuds kdnskd");
                            setAlarmToAppointment(Utils.getTimeZone(slotModel.getStartTime()), appoinmentIdStr);
                        }
                        // Logged with price 0 because no payment happened on this path.
                        logConnectNowEvent("Book Appointment", appoinmentIdStr, "Scheduled Appointment", "INR", 0);


                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.AppointmentBookingFailed), Toast.LENGTH_LONG).show();
                    }
                } catch (final Exception e) {
                    Log.e("appoinment123", e.toString());
                }
            }

            @Override
            public void responseFailure(String error) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Time must be in MM-dd-yyyy h:mm a form; appoinmentId travels to AlarmReceiver as an extra.
     */
    private void setAlarmToAppointment(String Time, String appoinmentId) {
        // Each alarm takes the stored count plus one as its request code, so pending intents for
        // different appointments stay distinct. A stored count of 3 gives code 4, and 4 is saved
        // at the end.
        int alaram_number = Integer.parseInt(PrefernceManager.getAppointmentcount(mActivity)) + 1;
        Intent intent = new Intent(mActivity, AlarmReceiver.class);
        intent.putExtra("appointment_time", Time);
        intent.putExtra("appointment_id", appoinmentId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_ONE_SHOT lets the pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, alaram_number, intent, PendingIntent.FLAG_ONE_SHOT);
        Log.e("here value of i", String.valueOf(alaram_number));
        Log.e("here value of time", Time);

        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        Calendar alarmStartTime = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy h:mm a");
        try {
            // If parsing fails, the calendar keeps the current time with no offset, so the alarm
            // is set for now.
            alarmStartTime.setTime(sdf.parse(Time));
            // Remind 10 minutes before the appointment starts
            alarmStartTime.add(Calendar.MINUTE, -10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // RTC_WAKEUP uses wall-clock time and wakes the device; for a 3:30 PM start the alarm is
        // set for 3:20 PM.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), pendingIntent);
        // The count is saved only after the alarm is set, so a failure before this line does not
        // use up a number.
        PrefernceManager.saveAppointmentcount(mActivity, String.valueOf(alaram_number));


    }

    /**
     * Reads the stored doctorfees value and passes it on. addAppoinmentAPI does not read its fees
     * argument; the amount sent on comes from doc_fee.
     */
    public void getPayment() {
        addAppoinmentAPI(PrefernceManager.getaData(mActivity, "doctorfees"));
    }

    /**
     * Books with PaymentType "Cash" and, on success, normally hands off to the payment screen.
     */
    public void addAppoinmentAPI(final String fees) {
        final InternetManager internetManager;
        if (ParentConnectedPatientId.equals(PrefernceManager.getSignUpUserId(mActivity)))
            ParentConnectedPatientId = "0";

        internetManager = new InternetManager("https://api.clinic.example/api/Appointment/AddAppointment");
        System.out.println("27102015:Date:" + appoinmentDate);
        System.out.println("27102015:StartTime:" + slotModel.getStartTime());
        System.out.println("27102015:EndTime:" + slotModel.getEndTime());
        // Same 14 parallel keys and values as addFreeAppoinmentAPI, except that PaymentType is
        // fixed to "Cash".
        internetManager.getResponsePOST(mActivity, new String[]{"PatientId", "DoctorId", "Type", "AppointmentDate", "CountryId", "HospitalId", "StartTime", "EndTime", "DepartmentId", "Reason", "Time", "PaymentType", "ConsultationTypeId", "ConnectedPatientRecordID"}, new String[]{parentPatientId, slotModel.getDoctorId(), apptTypeId, appoinmentDate, countryId, hospitalId, slotModel.getStartTime(), slotModel.getEndTime(), depId, "", slotModel.getId(), "Cash", ConsultationTypeId, ParentConnectedPatientId}, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println("10072015:API Response::" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String messageStr = jsonObject.optString("Message");
                    String appoinmentIdStr = jsonObject.optString("appointmentId");
                    String orderIdStr = jsonObject.optString("orderId");
                    if (messageStr.equalsIgnoreCase("Success")) {
                        PrefernceManager.saveaData(mActivity, "appointmentId", appoinmentIdStr);
                        String orderId = jsonObject.optString("orderId");
                        PrefernceManager.saveaData(mActivity, "orderid", orderId);
                        // Unless amountall has been set to "0" elsewhere, the else branch runs and
                        // the user goes to payment.
                        if (amountall.equals("0")) {
                            PrefernceManager.saveaData(mActivity, "payment", "false");
                            AppConfirmationDialog appConfirmationDailog = new AppConfirmationDialog(mActivity, PrefernceManager.getaData(mActivity, "orderid"), myDialog, "true");
                            appConfirmationDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            appConfirmationDailog.setCancelable(false);
                            appConfirmationDailog.show();
                            logConnectNowEvent("Book Appointment", appoinmentIdStr, "Scheduled Appointment", "INR", 0);

                        } else {
                            // Stores the start time and id before leaving, where the free path
                            // stores them too, but no reminder alarm is set on this path.
                            PrefernceManager.saveaData(mActivity, "appointment_start_time", Utils.getTimeZone(slotModel.getStartTime()));
                            PrefernceManager.saveaData(mActivity, "appointment_start_id", appoinmentIdStr);
                            // The dialog is dismissed and the payment activity started before the
                            // host activity finishes, so the payment screen is what remains.
                            myDialog.dismiss();
                            Intent paymentIntent = new Intent(mActivity, PaymentActivity.class);
                            // The amount is the selected type's doc_fee; the order and appointment
                            // ids let the payment screen link the charge to this booking.
                            paymentIntent.putExtra("amount", doc_fee);
                            paymentIntent.putExtra("orderid", orderIdStr);
                            paymentIntent.putExtra("appointmentId", appoinmentIdStr);
                            paymentIntent.putExtra("appoinmentDate", appoinmentDate);
                            paymentIntent.putExtra("timeid", slotModel.getId());
                            paymentIntent.putExtra("doctorid", slotModel.getDoctorId());
                            paymentIntent.putExtra("parentPatientId", parentPatientId);
                            mActivity.startActivity(paymentIntent);
                            PrefernceManager.saveaData(mActivity, "appointment_status", "refresh");

                            mActivity.finish();
                        }
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.AppointmentBookingFailed), Toast.LENGTH_LONG).show();
                    }
                } catch (final Exception e) {
                    Log.e("appoinment123", e.toString());
                }
            }

            @Override
            public void responseFailure(String error) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends one booking event to both Facebook and Firebase with the same four-key bundle. The
     * parameter values go in under the keys ContentData, ContentID, ContentType and Currency.
     */
    public void logConnectNowEvent(String CONTENT_TYPE_KEY, String CONTENT_ID_KEY, String contentName, String currency, double price) {
        // Collection and ad personalization are switched on only around this event and switched
        // off at the end, so other Firebase events are not collected while they stay off.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        mFirebaseAnalytics.setUserProperty(FirebaseAnalytics.UserProperty.ALLOW_AD_PERSONALIZATION_SIGNALS,"true");

        Bundle bundle = new Bundle();
        bundle.putString("ContentData", CONTENT_TYPE_KEY);
        bundle.putString("ContentID", CONTENT_ID_KEY);
        bundle.putString("ContentType", contentName);
        bundle.putString("Currency", currency);
        // Logged under the Facebook add-to-cart event name, with price as the value to sum; both
        // booking paths pass 0.
        logger.logEvent("fb_mobile_add_to_cart", price,
                bundle);


        mFirebaseAnalytics.logEvent("Book_Appointment", bundle);
        // These closing calls reverse the two at the start; removing them would leave collection
        // enabled after the event.
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(false);
        mFirebaseAnalytics.setUserProperty(FirebaseAnalytics.UserProperty.ALLOW_AD_PERSONALIZATION_SIGNALS,"false");
    }
}
