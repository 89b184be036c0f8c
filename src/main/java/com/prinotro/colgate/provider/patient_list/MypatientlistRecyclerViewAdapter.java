/*
 * Binds a list of PatientsModel rows to a RecyclerView, showing each patient's photo, name, date
 * of birth, gender icon and online status. Tapping a row writes that patient's details into
 * preferences under provider_ keys and opens PatientDetailActivity. For an online patient, a
 * call-back button writes the same details under doctor_ keys and requests a call through
 * InternetManager. The button stays disabled until the response is handled. The reply is shown in
 * a non-cancelable dialog, and on success its OK button leads to WaitingRoomListActivity.
 */
package com.prinotro.colgate.provider.patient_list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.provider.patientDashboard.PatientDetailActivity;
import com.prinotro.colgate.provider.patient_list.model.PatientsModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class MypatientlistRecyclerViewAdapter extends RecyclerView.Adapter<MypatientlistRecyclerViewAdapter.ViewHolder> {

    /**
     * The list is held by reference and read on every bind and count, so changes to it only reach
     * the screen once the caller notifies the adapter.
     */
    private Activity mContext;
    private LayoutInflater mInflater;
    private ArrayList<PatientsModel> patientModelArrayList;

    public MypatientlistRecyclerViewAdapter(Activity mContext,ArrayList<PatientsModel> patientModelArrayList,String s) {
        this.mContext = mContext;
        this.patientModelArrayList = patientModelArrayList;
        this.mInflater = mContext.getLayoutInflater();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from fragment_patientlist with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_patientlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The photo is cropped to 200x200, and default_image is shown both while loading and on
        // failure. DiskCacheStrategy.ALL caches the source and the resized result, and dontAnimate
        // keeps recycled rows from fading between images.
        Glide.with(mContext)
                .load(patientModelArrayList.get(position).getmPatientImage())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .override(200, 200)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imgIcon);

        // The raw status text is set first, so a value other than online or offline stays visible.
        // For example, "Busy" shows as "Busy" in the appt_rejected colour.
        holder.patientStatus.setText(patientModelArrayList.get(position).getOnlineStatus());
        // The status and gender strings are expected to be non-null, because equalsIgnoreCase is
        // called on them.
        if (patientModelArrayList.get(position).getOnlineStatus().equalsIgnoreCase("online")) {
            holder.patientStatus.setTextColor(mContext.getResources().getColor(R.color.app_green));
            holder.patientStatus.setText(mContext.getResources().getString(R.string.onlineText));
        } else if ((patientModelArrayList.get(position).getOnlineStatus().equalsIgnoreCase("offline"))) {
            holder.patientStatus.setTextColor(mContext.getResources().getColor(R.color.app_red1));
            holder.patientStatus.setText(mContext.getResources().getString(R.string.offlineText));
        }else
        {
            // This branch changes only the colour and keeps the raw text set above.
            holder.patientStatus.setTextColor(mContext.getResources().getColor(R.color.appt_rejected));
        }

        // Mirror the icons for the right-to-left Arabic layout
        if (PrefernceManager.getLanguage(mContext).equals("ar")) {
            // Scaling both axes by -1 turns the icon half a turn. The else branch must reset the
            // scale to 1, because a recycled holder keeps the scale from its previous binding.
            holder.imgCall.setScaleX(-1);
            holder.imgCall.setScaleY(-1);

            holder.imgArrow.setScaleX(-1);
            holder.imgArrow.setScaleY(-1);
        } else {
            holder.imgCall.setScaleX(1);
            holder.imgCall.setScaleY(1);

            holder.imgArrow.setScaleX(1);
            holder.imgArrow.setScaleY(1);
        }
        // Only "Male" in any letter case gets the male icon. Every other value, including empty,
        // shows the female icon.
        if(patientModelArrayList.get(position).getGender().equalsIgnoreCase("Male")){

            holder.gender_view.setImageResource(R.drawable.gender_icon_male);

        }else{
            holder.gender_view.setImageResource(R.drawable.gender_icon_female);

        }
    holder.txtTitle.setText(patientModelArrayList.get(position).getmPatientFirstName());
    holder.txtTitle2.setText(patientModelArrayList.get(position).getmPatientSecondName());

    // The patterns ask for a value like 1990-05-14T00:00:00 to be displayed as 14/05/1990.
    String txtDob = Utils.dateFormatConversion(patientModelArrayList.get(position).getmPatientDOB(),"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy");
        holder.txtTitle3.setText(txtDob);

        // The row click writes the patient's id, record number, names, image, email, gender and
        // raw date of birth under provider_ keys. saveSignUpUserId is also overwritten with the
        // patient record id.
        holder.parentRecy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefernceManager.saveSignUpUserId(mContext, patientModelArrayList.get(position).getmPatientRecordID());
                PrefernceManager.saveaData(mContext,"provider_patient_id",patientModelArrayList.get(position).getmPatientRecordID());
                PrefernceManager.saveaData(mContext,"provider_patientRecordNumber",patientModelArrayList.get(position).getmPatientRecordNumber());
                PrefernceManager.saveaData(mContext,"provider_patient_name",patientModelArrayList.get(position).getmPatientFirstName());
                PrefernceManager.saveaData(mContext,"provider_patient_last_name",patientModelArrayList.get(position).getmPatientSecondName());
                PrefernceManager.saveaData(mContext,"provider_patientImage",patientModelArrayList.get(position).getmPatientImage());
                PrefernceManager.saveaData(mContext,"provider_patientEmail",patientModelArrayList.get(position).getMailid());
                PrefernceManager.saveaData(mContext,"provider_patientGender",patientModelArrayList.get(position).getGender());
                PrefernceManager.saveaData(mContext,"provider_patientDob",patientModelArrayList.get(position).getmPatientDOB());

                // The Intent carries no extras, so the preference values written just above are
                // the only patient data passed from here.
                Intent in = new Intent(mContext, PatientDetailActivity.class);
                mContext.startActivity(in);
            }
        });

        // The call-back button shows only when the patient is online and the PatInPIP preference
        // equals "false" in any case. Every other combination hides it, which also clears the
        // visibility left by a recycled row.
        if(patientModelArrayList.get(position).getOnlineStatus().equalsIgnoreCase("online")){
            if(PrefernceManager.getaData(mContext,"PatInPIP").equalsIgnoreCase("false")) {
                holder.btnCallBAck.setVisibility(View.VISIBLE);
            }else {
                holder.btnCallBAck.setVisibility(View.GONE);
            }
        }else {
            holder.btnCallBAck.setVisibility(View.GONE);
        }

        holder.btnCallBAck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call-back path writes the same patient fields as the row click, but under
                // doctor_ keys, and sets appointment_status to "home" before the request starts.
                PrefernceManager.saveaData(mContext, "appointment_status", "home");
                PrefernceManager.saveSignUpUserId(mContext, patientModelArrayList.get(position).getmPatientRecordID());
                PrefernceManager.saveaData(mContext,"doctor_patient_id",patientModelArrayList.get(position).getmPatientRecordID());
                PrefernceManager.saveaData(mContext,"doctor_patientRecordNumber",patientModelArrayList.get(position).getmPatientRecordNumber());
                PrefernceManager.saveaData(mContext,"doctor_patient_name",patientModelArrayList.get(position).getmPatientFirstName());
                PrefernceManager.saveaData(mContext,"doctor_patient_last_name",patientModelArrayList.get(position).getmPatientSecondName());
                PrefernceManager.saveaData(mContext,"doctor_patientImage",patientModelArrayList.get(position).getmPatientImage());
                PrefernceManager.saveaData(mContext,"doctor_patientEmail",patientModelArrayList.get(position).getMailid());
                PrefernceManager.saveaData(mContext,"doctor_patientGender",patientModelArrayList.get(position).getGender());
                PrefernceManager.saveaData(mContext,"doctor_patientDob",patientModelArrayList.get(position).getmPatientDOB());

                // The button itself is passed along, so the request can disable it and later
                // re-enable it.
                getCallBack(PrefernceManager.getSignUpDoctorId(mContext),patientModelArrayList.get(position).getmPatientRecordID(),patientModelArrayList.get(position).getmPatientFirstName(),patientModelArrayList.get(position).getmPatientImage(),holder.btnCallBAck);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the live list, so it always matches what onBindViewHolder indexes.
        return patientModelArrayList.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView txtTitle,txtTitle2, txtTitle3,patientStatus;
        ImageView imgIcon, imgCall;
        ProgressBar chatprogress;
        ImageView imgMessage;
        ImageView imgArrow;
        RelativeLayout parentRecy;
        ImageView gender_view;
        RelativeLayout btnCallBAck;
        public ViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtTitle2 = view.findViewById(R.id.txtTitle2);
            txtTitle3 = view.findViewById(R.id.txtTitle3);
            imgIcon = view.findViewById(R.id.imgIcon);
            imgCall = view.findViewById(R.id.imgCall);
            chatprogress = view.findViewById(R.id.chatProgress);
            imgMessage = view.findViewById(R.id.imgMessage);
            imgArrow = view.findViewById(R.id.imgArrow);
            parentRecy = view.findViewById(R.id.parentRecy);
            gender_view = view.findViewById(R.id.gender_view);
            btnCallBAck = view.findViewById(R.id.btnCallBAck);
            patientStatus = view.findViewById(R.id.patientStatus);
        }

    }

    /**
     * The button is disabled before the request starts, so repeated taps cannot send duplicate
     * calls. Every outcome path below re-enables it: on success only when the dialog's OK is
     * tapped, otherwise straight away.
     */
    private void getCallBack(String DoctorId,String PatientId,String txtName,String txtImage,RelativeLayout btnCallBAck) {
        btnCallBAck.setEnabled(false);

        // Both ids are sent as query parameters on a GET-style request built from the doctor id
        // saved in preferences.
        InternetManager internetManager = new InternetManager("https://api.clinic-app.example/api/DoctorLogin/CallPatient?DoctorId="+DoctorId+"&PatientId="+PatientId);
        internetManager.getResponseWithLoader(mContext, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String success) {
                System.out.println(" 2172017dfgdgfhfhgfh"+success);
                try {

                    // The reply must be JSON with a Message field. A missing field or bad JSON
                    // throws and lands in the catch below.
                    JSONObject object = new JSONObject(success);
                    String Message = object.getString("Message");
                    // A Message of "Success", compared ignoring case, shows the server's txtAlert
                    // text in the dialog that leads to the waiting room. Any other Message is
                    // shown as the alert text itself, and the button is enabled again at once.
                    if(Message.equalsIgnoreCase("Success")){
                    showDialogmsg(object.getString("txtAlert"),true,btnCallBAck);
                    }else {
                        showDialogmsg(object.getString("Message"));

                        btnCallBAck.setEnabled(true);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("errprpprprpr"+e.toString());
                    // A parse failure shows the local CallBAckWarning string instead of server
                    // text and re-enables the button, so the user can try again.
                    showDialogmsg(mContext.getResources().getString(R.string.CallBAckWarning));

                    btnCallBAck.setEnabled(true);
                }

            }

            @Override
            public void responseFailure(String failure) {

                // A network failure gives only a short toast, with no dialog, and re-enables the
                // button.
                Toast.makeText(mContext, mContext.getResources().getString(R.string.NetworkOffline), Toast.LENGTH_SHORT).show();
                btnCallBAck.setEnabled(true);
            }
        });
    }
    /**
     * Builds the success dialog from dialog_deactived with the app name as its header. The
     * iscallStart flag is accepted but not read here.
     */
    private void showDialogmsg(String txtalert,boolean iscallStart,RelativeLayout btnCallBAck) {
        try {

            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_deactived);
            TextView alert = dialog.findViewById(R.id.textView1);
            TextView tvheader = dialog.findViewById(R.id.tvheader);
            tvheader.setText(mContext.getResources().getString(R.string.app_name));
            alert.setText(txtalert);


            Button btn_ok = dialog.findViewById(R.id.buttonOk);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // OK is the only way out of this dialog because it is non-cancelable. It opens
                    // WaitingRoomListActivity, then re-enables the call-back button and closes the
                    // dialog.
                    Intent in = new Intent(mContext, WaitingRoomListActivity.class);
                    mContext.startActivity(in);


                    btnCallBAck.setEnabled(true);
                    dialog.dismiss();
                }
            });
            // The transparent background lets the layout's own shape show, and wrap-content sizing
            // keeps the window to the size of that layout.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // With setCancelable(false), back presses and outside touches are ignored, so the
            // button handler is the only dismissal path.
            dialog.setCancelable(false);
            dialog.show();

        }catch (Exception e){
            System.out.println(e.toString() +"7889877");
        }

    }

    /**
     * Same dialog as the overload above, but OK only dismisses it, with no navigation and no
     * button state change.
     */
    private void showDialogmsg(String txtalert) {
        try {

            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_deactived);
            TextView alert = dialog.findViewById(R.id.textView1);
            TextView tvheader = dialog.findViewById(R.id.tvheader);
            tvheader.setText(mContext.getResources().getString(R.string.app_name));
            alert.setText(txtalert);


            Button btn_ok = dialog.findViewById(R.id.buttonOk);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            dialog.show();

        }catch (Exception e){
            System.out.println(e.toString() +"7889877");
        }

    }
}
