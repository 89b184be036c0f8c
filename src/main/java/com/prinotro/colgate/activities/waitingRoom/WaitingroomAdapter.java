package com.prinotro.colgate.activities.waitingRoom;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.paidinstant.InstantVideocallActivity;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class WaitingroomAdapter extends RecyclerView.Adapter<WaitingroomAdapter.ViewHolder> {

    private ArrayList<WaitingModel> waitingModels;
    public  static ArrayList<String> ReasonPatient, CancelPatient;
    Activity activity;

    public WaitingroomAdapter(Activity activity, ArrayList<WaitingModel> list) {
        this.activity = activity;
        waitingModels = list;

        ReasonPatient = new ArrayList<>();
        ReasonPatient.add("Reason for consultation");
        ReasonPatient.add("Tooth Ache");
        ReasonPatient.add("Root Canal Consultation");
        ReasonPatient.add("Gum issues");
        ReasonPatient.add("Cavities");
        ReasonPatient.add("Sensitive Teeth");
        ReasonPatient.add("Cracked/Chipped/Broken teeth");
        ReasonPatient.add("Stained teeth");
        ReasonPatient.add("Wisdom teeth issues");


        if(PrefernceManager.get_user_roll(activity).equals("patient"))
        {
            CancelPatient = new ArrayList<>();
            CancelPatient.add("Reason for cancellation");
            CancelPatient.add("Waiting time too high");
            CancelPatient.add("Cannot connect now");
        }
        else
        {

            CancelPatient = new ArrayList<>();
            CancelPatient.add("Reason for cancellation");
            CancelPatient.add("Patient Not Responded");
            CancelPatient.add("Cannot Connect now");
            CancelPatient.add("Waiting time too high");
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.waiting_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        if(PrefernceManager.get_user_roll(activity).equals("patient"))
        {
            if(waitingModels.get(position).getReason().equals("null"))
            {
                holder.addNewReason.setVisibility(View.VISIBLE);
                holder.ReasonView.setVisibility(View.GONE);
                holder.MessageTextCarrier.setVisibility(View.VISIBLE);
                holder.ReasonView.setText("null");
            }
            else
            {
                holder.addNewReason.setVisibility(View.GONE);
                holder.ReasonView.setVisibility(View.VISIBLE);
                holder.MessageTextCarrier.setVisibility(View.VISIBLE);
                holder.ReasonView.setText(waitingModels.get(position).getReason());
                holder.Reason=waitingModels.get(position).getReason();

            }

            holder.Reasonadapter = new ArrayAdapter<String>(activity, R.layout.spinner_item_grey, ReasonPatient);
            holder.Reasonadapter.setDropDownViewResource(R.layout.spinner_list_style);
            holder.ReasonSpin.setAdapter(holder.Reasonadapter);

            holder.Declineadapter = new ArrayAdapter<String>(activity, R.layout.spinner_item_grey, CancelPatient);
            holder.Declineadapter.setDropDownViewResource(R.layout.spinner_list_style);
            holder.DeclneSpin.setAdapter(holder.Declineadapter);
        }
        else
        {
            if(waitingModels.get(position).getReason().equals("null"))
            {
                holder.MessageTextCarrier.setVisibility(View.GONE);
            }
            else 
            {
                holder.MessageTextCarrier.setVisibility(View.VISIBLE);
                holder.ReasonView.setText(waitingModels.get(position).getReason());
            }
            holder.MessageDeClineTextCarrier.setVisibility(View.VISIBLE);
            holder.addNewReason.setVisibility(View.GONE);
            holder.practice_name.setVisibility(View.VISIBLE);
            holder.practice_name.setText(activity.getResources().getString(R.string.age) +" "+waitingModels.get(position).getPatientAge()+", "+waitingModels.get(position).getPatientGender()+", "+waitingModels.get(position).getPatientState()+" "+ activity.getResources().getString(R.string.residence) );

            holder.Declineadapter = new ArrayAdapter<String>(activity, R.layout.spinner_item_grey, CancelPatient);
            holder.Declineadapter.setDropDownViewResource(R.layout.spinner_list_style);
            holder.DeclneSpin.setAdapter(holder.Declineadapter);
        }

        if(waitingModels.get(position).getAppointmentId().equals("0")||waitingModels.get(position).getAppointmentId().equals("null")||waitingModels.get(position).getAppointmentId().equals(""))
        {
            holder.NameText.setText(waitingModels.get(position).getPatientName());
            holder.NameText2.setText(waitingModels.get(position).getDoctorName());

            Glide.with(activity)
                    .load(waitingModels.get(position).getPatientImage())
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .override(200,200)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.Propic);

            Glide.with(activity)
                    .load(waitingModels.get(position).getDocImage())
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .override(200,200)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.Propic2);

        }
        else
        {
            holder.NameText.setText(waitingModels.get(position).getDoctorName());
            holder.NameText2.setText(waitingModels.get(position).getPatientName());

            Glide.with(activity)
                    .load(waitingModels.get(position).getDocImage())
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .override(200,200)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.Propic);

            Glide.with(activity)
                    .load(waitingModels.get(position).getPatientImage())
                    .placeholder(R.drawable.default_image)
                    .error(R.drawable.default_image)
                    .override(200,200)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.Propic2);
        }




        if(waitingModels.get(position).getCallType().equals("Video Call"))
        {
            holder.audioVideo.setImageResource(R.drawable.waiting_videocall);
        }
        else
        {
            holder.audioVideo.setImageResource(R.drawable.waiting_audiocall);
        }

        holder.RefferenceNo.setText("Reference #"+waitingModels.get(position).getInstantAppointmentId());

        if(waitingModels.get(position).getFamilyMember().equals("null"))
        {
            holder.familyMem.setVisibility(View.GONE);
        }
        else
        {
            holder.familyMem.setVisibility(View.VISIBLE);
            holder.FamilyMember.setText(waitingModels.get(position).getFamilyMember());

        }

        holder.callStatus.setText(waitingModels.get(position).getShowTxt());
        String TimeDifference= Utils.TimeDifferenceFromCurrent(waitingModels.get(position).getAppointmentDate());
        holder.callduration.setText("Waiting for "+TimeDifference);

        long timediff=Utils.TimeDifferenceFromCurrentInMIlliSec(waitingModels.get(position).getAppointmentDate());

        // Warn once the wait exceeds three minutes
        if(timediff>180000)
        {
            holder.timeWarning.setVisibility(View.VISIBLE);

            if(PrefernceManager.get_user_roll(activity).equals("patient"))
            {
                holder.warningText.setText("Dear "+ waitingModels.get(position).getPatientName()+", waiting time is too high for this call. You can try another dentist.");
            }
            else
            {
                holder.warningText.setText("Dear Dr. "+ waitingModels.get(position).getDoctorName()+", Waiting time is too high for this call. You can try after sometime.");
            }


        } else {
            holder.timeWarning.setVisibility(View.GONE);
        }



        holder.warningClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                holder.timeWarning.setVisibility(View.GONE);
            }
        });

        if (waitingModels.get(position).getCanshowConnect().equalsIgnoreCase("false")) {
            holder.btnConnect.setVisibility(View.GONE);
        } else {
            holder.btnConnect.setVisibility(View.VISIBLE);
        }



        holder.ReasonSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                holder.Reason=ReasonPatient.get(pos);
                if (pos != 0) {
                    ((WaitingRoomListActivity)activity).hasTExtEnabled=true;
                    holder.ReasonSave.getBackground().setAlpha(255);
                    holder.ReasonSave.setEnabled(true);
                } else {
                    holder.ReasonSave.getBackground().setAlpha(50);
                    holder.ReasonSave.setEnabled(false);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((WaitingRoomListActivity)activity).hasTExtEnabled=false;


            }
        });

        holder.DeclneSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                holder.Decline=CancelPatient.get(pos);
                if (pos != 0) {
                    ((WaitingRoomListActivity)activity).hasTExtEnabled=true;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ((WaitingRoomListActivity)activity).hasTExtEnabled=false;
            }
        });

        holder.ReasonSave.getBackground().setAlpha(50);
        holder.ReasonSave.setEnabled(false);

        holder.btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                PrefernceManager.saveaData(activity, "InstantAppointmentId", waitingModels.get(position).getInstantAppointmentId());

                if(PrefernceManager.get_user_roll(activity).equals("patient"))
                {
                    PrefernceManager.saveaData(activity,"DoctorId", waitingModels.get(position).getDoctorId());
                    PrefernceManager.set_call_type(activity, "video");
                    PrefernceManager.saveaData(activity,"DoctorName", waitingModels.get(position).getDoctorName());
                    PrefernceManager.saveaData(activity,"DoctorPic", waitingModels.get(position).getDocImage());
                    PrefernceManager.saveaData(activity,"DoctorEmail", waitingModels.get(position).getDocEmail());

                    if (holder.Reason.equals("Reason for consultation")||holder.ReasonView.getText().equals("null"))
                    {
                        showDialogmsg("Please save a reason for consultation first");
                    }
                    else
                    {

                        PrefernceManager.saveaData(activity, "waitingAppointment", waitingModels.get(position).getAppointmentId());
                        PrefernceManager.saveaData(activity, "waitingopentok", waitingModels.get(position).getOpentokInstantId());
                        findSession(waitingModels.get(position).getInstantAppointmentId(),waitingModels.get(position).getCallType());


                    }
                }
                else
                {
                    PrefernceManager.saveSignUpUserId(activity,waitingModels.get(position).getPatientRecordId());

                    PrefernceManager.saveaData(activity,"DoctorId", waitingModels.get(position).getPatientRecordId());
                    PrefernceManager.saveaData(activity,"provider_patient_id", waitingModels.get(position).getPatientRecordId());
                    PrefernceManager.set_call_type(activity, "video");
                    PrefernceManager.saveaData(activity,"DoctorName", waitingModels.get(position).getPatientName());
                    PrefernceManager.saveaData(activity,"provider_patient_name", waitingModels.get(position).getPatientName());
                    PrefernceManager.saveaData(activity,"DoctorPic", waitingModels.get(position).getPatientImage());
                    PrefernceManager.saveaData(activity,"provider_patientImage", waitingModels.get(position).getPatientImage());
                    PrefernceManager.saveaData(activity,"DoctorEmail", waitingModels.get(position).getPatientEmail());

                    PrefernceManager.saveaData(activity, "waitingAppointment", waitingModels.get(position).getAppointmentId());
                    PrefernceManager.saveaData(activity, "waitingopentok", waitingModels.get(position).getOpentokInstantId());
                    findSession(waitingModels.get(position).getInstantAppointmentId(),waitingModels.get(position).getCallType());
                }



            }
        });

        holder.btnCallBAck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.Decline.equals("Reason for cancellation"))
                {
                    showDialogmsg("Please select a Reason for cancellation");
                }
                else
                {

                    DeclineReason(holder.Decline,waitingModels.get(position).getInstantAppointmentId());

                }
            }
        });

        holder.ReasonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (holder.Reason.equals("Reason for consultation"))
                {
                    showDialogmsg("Please select a Reason for consultation");

                }
                else
                {
                    PostReason(holder.Reason,waitingModels.get(position).getInstantAppointmentId());
                }

            }
        });

        if(!PrefernceManager.getaData(activity, "PatInPIP").equalsIgnoreCase("false")) {
            holder.btnConnect.setEnabled(false);
            holder.btnCallBAck.setEnabled(false);

            holder.btnCallBAck.getBackground().setAlpha(50);
            holder.btnConnect.getBackground().setAlpha(50);
        } else {
            holder.btnConnect.setEnabled(true);
            holder.btnCallBAck.setEnabled(true);

            holder.btnCallBAck.getBackground().setAlpha(255);
            holder.btnConnect.getBackground().setAlpha(255);
        }

    }

    @Override
    public int getItemCount() {
        return waitingModels.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView NameText,NameText2,practice_name,callStatus,ReasonView,warningText,FamilyMember,RefferenceNo,callduration;
        ImageView incomingStatus,warningClose,audioVideo,Propic,Propic2;
        LinearLayout familyMem,addNewReason;
        RelativeLayout MessageDeClineTextCarrier,MessageTextCarrier,relReason,relDecline,timeWarning;
        Button btnConnect,btnCallBAck,ReasonSave;
        Spinner DeclneSpin,ReasonSpin;
        ArrayAdapter<String> Declineadapter,Reasonadapter;
        String Reason="Reason for consultation",Decline="Reason for cancellation";
        public ViewHolder(View v) {

            super(v);

            DeclneSpin=v.findViewById(R.id.DeclneSpin);
            ReasonSpin=v.findViewById(R.id.ReasonSpin);
            NameText=v.findViewById(R.id.chat_dislogue_header);
            NameText2=v.findViewById(R.id.chat_dislogue_header2);
            practice_name=v.findViewById(R.id.practice_name);
            callStatus=v.findViewById(R.id.callStatus);
            ReasonView=v.findViewById(R.id.ReasonView);
            warningText=v.findViewById(R.id.warningText);
            FamilyMember=v.findViewById(R.id.FamilyMember);
            RefferenceNo=v.findViewById(R.id.RefferenceNo);
            callduration=v.findViewById(R.id.callduration);
            btnConnect=v.findViewById(R.id.btnConnect);
            btnCallBAck=v.findViewById(R.id.btnCallBAck);
            ReasonSave=v.findViewById(R.id.ReasonSave);

            incomingStatus=v.findViewById(R.id.incomingStatus);
            warningClose=v.findViewById(R.id.warningClose);
            audioVideo=v.findViewById(R.id.audioVideo);
            Propic=v.findViewById(R.id.chat_dialogue_image);
            Propic2=v.findViewById(R.id.chat_dialogue_image2);

            familyMem=v.findViewById(R.id.familyMem);
            addNewReason=v.findViewById(R.id.addNewReason);

            MessageDeClineTextCarrier=v.findViewById(R.id.MessageDeClineTextCarrier);
            MessageTextCarrier=v.findViewById(R.id.MessageTextCarrier);
            relReason=v.findViewById(R.id.relReason);
            relDecline=v.findViewById(R.id.relDecline);
            timeWarning=v.findViewById(R.id.timeWarning);

        }


    }


    private void findSession(final String Appointmentid, final String  CallType) {
        String userType;
        if(PrefernceManager.get_user_roll(activity).equals("patient"))
        {
            userType="Patient";
        }
        else
        {
            userType="Provider";
        }
        InternetManager getSesionService =new InternetManager("https://api.dentalapp.example/api//WaitingRoom/startInstantCall"+"?"+"appointmentId"+"="+Appointmentid+"&"+"userType"+"="+userType);
        String[] name = {};
        String[] value = {};
        getSesionService.getResponsePOST(activity, name, value, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                System.out.println(" 2172017"+"dfgdgfhfhgfh");

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    PrefernceManager.saveaData(activity, "SessionId", jsonObject.getString("SessionId"));
                    PrefernceManager.saveaData(activity, "tokenID", jsonObject.getString("WebTokenId"));
                    PrefernceManager.saveaData(activity, "openTokDoctorId",jsonObject.getString("OpenTokInstantId"));

                    if(CallType.equals("Audio Call"))
                    {
                        PrefernceManager.set_call_type(activity, "audio");
                    }
                    else
                    {
                        PrefernceManager.set_call_type(activity, "video");
                    }

                    Intent intent = new Intent(activity, InstantVideocallActivity.class);
                    intent.putExtra("orderid", Appointmentid);
                    intent.putExtra("calling", "direct");
                    intent.putExtra("ParentPatientId", "null");
                    activity.startActivity(intent);
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void responseFailure(String result) {
                Toast.makeText(activity, activity.getResources().getString(R.string.NetworkOffline), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void showDialogmsg(String message) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_confirmation);
            TextView text = dialog.findViewById(R.id.textView1);
            TextView headerTitle = dialog.findViewById(R.id.header_title);
            headerTitle.setText(activity.getResources().getString(R.string.app_name));
            text.setText(message);

            Button dialogButton = dialog.findViewById(R.id.buttonOk);
            Button cancelButton = dialog.findViewById(R.id.buttonCancel);

            cancelButton.setVisibility(View.GONE);
            dialogButton.setText("Ok");
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });      cancelButton.setOnClickListener(new View.OnClickListener() {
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


        } catch (Exception e) {

            System.out.println(e.toString()+"7889877");
        }
    }


    public void cancelAppoinment(String Appointmentid) {
        InternetManager getCancelService = new InternetManager("https://api.dentalapp.example/api/WaitingRoom/InstantCallCancel"+"?"+"Id"+"="+Appointmentid+"&"+"OpenTokInstantId"+"="+""+"0"+"&"+"Status"+"="+"0");

        getCancelService.getResponse(activity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    System.out.println(result + " 2172017");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if(!jsonObject.optString("Message").equalsIgnoreCase("Success"))
                        {

                        }
                        else
                        {
                            ((WaitingRoomListActivity)activity).hasTExtEnabled=false;

                            ((WaitingRoomListActivity)activity).reloadData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String result) {
            }
        });
    }

    public void DeclineReason(String Reason,String InsantId) {

        String userType;

        if(PrefernceManager.get_user_roll(activity).equals("patient"))
        {
            userType="Patient";
        }
        else
        {
            userType="Provider";
        }

        InternetManager getCancelService = new InternetManager("https://api.dentalapp.example/api/WaitingRoom/RejectCallwithReason"+"?"+"Id"+"="+InsantId+"&"+"MessageText"+"="+Reason.replaceAll(" ", "%20")+"&"+"UserType"+"="+userType);
        getCancelService.getResponse(activity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    System.out.println(result + " 2172017");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if(!jsonObject.optString("Message").equalsIgnoreCase("Success"))
                        {
                            ((WaitingRoomListActivity)activity).hasTExtEnabled=false;
                            ((WaitingRoomListActivity)activity).reloadData();
                        }
                        else
                        {
                            ((WaitingRoomListActivity)activity).hasTExtEnabled=false;
                            ((WaitingRoomListActivity)activity).reloadData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String result) {
            }
        });
    }

    public void PostReason(String Reason,String InsantId) {
        InternetManager saveReasonService = new InternetManager("https://api.dentalapp.example/api/WaitingRoom/saveReasonText"+"?"+"Id"+"="+InsantId+"&"+"MessageText"+"="+Reason.replaceAll(" ", "%20"));
        saveReasonService.getResponse(activity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String result) {
                try {
                    System.out.println(result + " 2172017");
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if(!jsonObject.optString("Message").equalsIgnoreCase("Success"))
                        {

                        }
                        else
                        {
                            ((WaitingRoomListActivity)activity).hasTExtEnabled=false;
                            ((WaitingRoomListActivity)activity).reloadData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void responseFailure(String result) {
            }
        });
    }

}
