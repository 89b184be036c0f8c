/*
 * Builds a doctor's account menu as a list. Each row shows a label and icon from two parallel
 * arrays, and tapping a row opens a screen chosen by its index. Rows 1 and 2 also show a sliding
 * switch; its knob side, colour and saved preference are set together, both when the row is bound
 * and when it is tapped. Row 1's switch also sends the new online state to the server through
 * getAvailableAPI. On success that leads to getActiveApi, and to getLogoutApi when the server
 * reports the doctor as inactive.
 */
package com.prinotro.colgate.provider.account;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.callHistory.CallHistoryActivity;
import com.prinotro.colgate.activities.dialog.CustomDialogClass;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.provider.provider_profile.DoctorProfileFragment;

import org.json.JSONObject;

/**
 * Row behaviour is fixed by index, not by label: index 1 holds the online switch, index 2 the
 * notification switch, and indexes 0 and 3 to 5 open screens. Reordering the arrays moves labels
 * but not behaviour.
 */
public class accountRecyclerAdapter extends RecyclerView.Adapter<accountRecyclerAdapter.ViewHolder> {
    /**
     * mGridLabels and menuIcons are read by the same index. menuIcons must be at least as long as
     * mGridLabels, because getItemCount counts labels and onBindViewHolder reads
     * menuIcons[position] for every row.
     */
    private String[] mGridLabels;
    private int[] menuIcons;
    private LayoutInflater mInflater;
    private Activity mActivity;
    int AppMainColor;

    // data is passed into the constructor
    public accountRecyclerAdapter(Activity activity, String[] data, int[] images) {
        this.mActivity = activity;
        this.mGridLabels = data;
        this.menuIcons = images;
        this.mInflater = activity.getLayoutInflater();
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so a bad
        // saved colour stops the adapter from being built.
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing parent still
        // lets the row's XML layout parameters resolve against the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_simple_listcell, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Scaling both axes by -1 turns the arrow half a turn, so it points the other way for
        // Arabic. The else branch resets the scale because a recycled holder may still carry the
        // flipped arrow from an earlier bind.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")) {
            holder.imgarrow.setScaleX(-1);
            holder.imgarrow.setScaleY(-1);
        } else {
            holder.imgarrow.setScaleX(1);
            holder.imgarrow.setScaleY(1);
        }

        // Visibility is set on every bind because recycled holders keep whatever state their last
        // row left.
        holder.imgIcon.setVisibility(View.VISIBLE);
        holder.txtLabel.setText(mGridLabels[position]);
        holder.imgIcon.setImageResource(menuIcons[position]);

        // For row 1 the label from mGridLabels is replaced by the online or offline text, picked
        // from the saved state.
        if (position == 1) {
            holder.pushtoggle.setVisibility(View.VISIBLE);
            holder.checkedSwithFlag = PrefernceManager.getDoctor_online_State(mActivity);

            if (holder.checkedSwithFlag) {
                holder.txtLabel.setText(mActivity.getResources().getString(R.string.onlineText));
                // The knob is a fixed-size view held vertically centred. Aligning it to the
                // parent's end shows "on" and to its start shows "off"; both branches build the
                // same size and margins and differ only in alignment and colour.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(27), Utils.dpToPx(20));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                params.leftMargin = Utils.dpToPx(2);
                params.rightMargin = Utils.dpToPx(2);
                holder.buttonswitch.setLayoutParams(params);
                // BgDrawable is the toggle's own background object, so the SRC_IN filter tints it
                // in place. Green marks on and pale grey marks off, and the same pairing is used
                // in every switch branch below.
                holder.BgDrawable.setColorFilter(mActivity.getResources().getColor(R.color.app_green), PorterDuff.Mode.SRC_IN);
                holder.pushtoggle.setBackground(holder.BgDrawable);
            } else {
                holder.txtLabel.setText(mActivity.getResources().getString(R.string.offlineText));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(27), Utils.dpToPx(20));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                params.leftMargin = Utils.dpToPx(2);
                params.rightMargin = Utils.dpToPx(2);
                holder.buttonswitch.setLayoutParams(params);
                holder.BgDrawable.setColorFilter(mActivity.getResources().getColor(R.color.pale_grey), PorterDuff.Mode.SRC_IN);
                holder.pushtoggle.setBackground(holder.BgDrawable);
            }

            // animate the switch knob moving between sides
            holder.pushtoggle.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            // Each tap flips the holder's flag and redraws the knob before any reply arrives. This
            // listener is set again on every bind of row 1, replacing the one from the previous
            // bind.
            holder.pushtoggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!holder.checkedSwithFlag) {
                        holder.txtLabel.setText(mActivity.getResources().getString(R.string.onlineText));
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(27), Utils.dpToPx(20));
                        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        params.leftMargin = Utils.dpToPx(2);
                        params.rightMargin = Utils.dpToPx(2);
                        holder.buttonswitch.setLayoutParams(params);
                        // The flag is flipped and saved before the request is sent, so the switch
                        // shows the new state at once; getAvailableAPI puts it back if the server
                        // call fails or is refused.
                        holder.checkedSwithFlag = true;
                        // The state is saved before the request, so a rebind from
                        // notifyItemChanged(1) in getAvailableAPI reads the reverted value if the
                        // server call fails.
                        PrefernceManager.SETDoctor_online_State(mActivity, holder.checkedSwithFlag);
                        holder.BgDrawable.setColorFilter(mActivity.getResources().getColor(R.color.app_green), PorterDuff.Mode.SRC_IN);
                        holder.pushtoggle.setBackground(holder.BgDrawable);

                        // Status "1" sends online and "2" sends offline; the appointment type is
                        // always sent as "0".
                        getAvailableAPI("1", "0");
                    } else if (holder.checkedSwithFlag) {
                        holder.txtLabel.setText(mActivity.getResources().getString(R.string.offlineText));
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(27), Utils.dpToPx(20));
                        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        params.leftMargin = Utils.dpToPx(2);
                        params.rightMargin = Utils.dpToPx(2);
                        holder.buttonswitch.setLayoutParams(params);
                        holder.checkedSwithFlag = false;
                        PrefernceManager.SETDoctor_online_State(mActivity, holder.checkedSwithFlag);
                        holder.BgDrawable.setColorFilter(mActivity.getResources().getColor(R.color.pale_grey), PorterDuff.Mode.SRC_IN);
                        holder.pushtoggle.setBackground(holder.BgDrawable);

                        getAvailableAPI("2", "0");
                    }
                }
            });


        }else if (position ==2){
            // getLayoutTransition returns null when the toggle layout has no LayoutTransition, so
            // this line and the one for row 1 need that layout to have one.
            holder.pushtoggle.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            holder.pushtoggle.setVisibility(View.VISIBLE);
            // Row 2 shows the stored notification preference. Its knob uses the same geometry and
            // colours as row 1, but its label is left as the array text.
            holder.checkedSwithFlag = PrefernceManager.getNotificationSwitchState(mActivity);
            boolean switchState=PrefernceManager.getNotificationSwitchState(mActivity);
            Log.e("Notification",String.valueOf(holder.checkedSwithFlag));

            if (switchState) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(27), Utils.dpToPx(20));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                params.leftMargin = Utils.dpToPx(2);
                params.rightMargin = Utils.dpToPx(2);
                holder.buttonswitch.setLayoutParams(params);
                holder.BgDrawable.setColorFilter(mActivity.getResources().getColor(R.color.app_green), PorterDuff.Mode.SRC_IN);
                holder.pushtoggle.setBackground(holder.BgDrawable);
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(27), Utils.dpToPx(20));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                params.leftMargin = Utils.dpToPx(2);
                params.rightMargin = Utils.dpToPx(2);
                holder.buttonswitch.setLayoutParams(params);
                holder.BgDrawable.setColorFilter(mActivity.getResources().getColor(R.color.pale_grey), PorterDuff.Mode.SRC_IN);
                holder.pushtoggle.setBackground(holder.BgDrawable);
            }


            // The notification switch only saves the new value locally; unlike row 1, it makes no
            // server request and nothing reverts it.
            holder.pushtoggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!holder.checkedSwithFlag) {
                            holder.checkedSwithFlag = true;
                            PrefernceManager.saveNotificationSwitchState(mActivity,holder.checkedSwithFlag);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(27), Utils.dpToPx(20));
                            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                            params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                            params.leftMargin = Utils.dpToPx(2);
                            params.rightMargin = Utils.dpToPx(2);
                            holder.buttonswitch.setLayoutParams(params);
                            holder.BgDrawable.setColorFilter(mActivity.getResources().getColor(R.color.app_green), PorterDuff.Mode.SRC_IN);
                            holder.pushtoggle.setBackground(holder.BgDrawable);
                    } else if (holder.checkedSwithFlag) {
                        holder.checkedSwithFlag=false;
                        PrefernceManager.saveNotificationSwitchState(mActivity,holder.checkedSwithFlag);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(27), Utils.dpToPx(20));
                        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        params.leftMargin = Utils.dpToPx(2);
                        params.rightMargin = Utils.dpToPx(2);
                        holder.buttonswitch.setLayoutParams(params);
                        holder.BgDrawable.setColorFilter(mActivity.getResources().getColor(R.color.pale_grey), PorterDuff.Mode.SRC_IN);
                        holder.pushtoggle.setBackground(holder.BgDrawable);
                    }

                }
            });


        } else {
            // Rows other than 1 and 2 hide the switch, which also clears a switch left visible on
            // a recycled holder.
            holder.pushtoggle.setVisibility(View.GONE);
        }


        // The click listener captures position from this bind. A row that moves without being
        // rebound would therefore still act for its old index.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:

                        Intent profileIntent = new Intent(mActivity, DoctorProfileFragment.class);
                        mActivity.startActivity(profileIntent);
                        break;
                    // Rows 1 and 2 do nothing on a row tap; their switches handle taps themselves.
                    // Indexes above 5 match no case and do nothing either.
                    case 1:

                        break;
                    case 2:

                        break;
                    case 3:

                        Intent callHistoryIntent = new Intent(mActivity, CallHistoryActivity.class);
                        mActivity.startActivity(callHistoryIntent);

                        break;
                    case 4:
                        Intent intent = new Intent(mActivity, WaitingRoomListActivity.class);
                        mActivity.startActivity(intent);
                        break;
                    case 5:

                        new CustomDialogClass(mActivity).show();

                        break;

                }


            }
        });
    }

    /**
     * Reports the doctor's status to the server. Only a "Message" of exactly "Success" leads on to
     * the active-state check; any other message shows the common error toast. Then, as on a failed
     * request, the saved state goes back and row 1 is bound again from it.
     */
    private void getAvailableAPI(final String status, String AppointmentTypeId) {

        // The query string carries the saved doctor id, the status code and the appointment type
        // id.
        new InternetManager("https://api.telehealth.example/api/DoctorLogin/DoctorTypeStatus?DoctorId=" + PrefernceManager.getSignUpDoctorId(mActivity)
                + "&Status=" + status + "&AppointmentTypeId=" + AppointmentTypeId).getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String Response) {
                System.out.println(Response + "03may2018");
                // If the body is not JSON or has no "Message" key, the exception is caught and
                // nothing is shown.
                try{
                    JSONObject jobject = new JSONObject(Response);
                    String messsage = jobject.getString("Message");

                    // The comparison is exact and case-sensitive, so "success" or " Success" takes
                    // the error path.
                    if (messsage.equals("Success")) {

                        getActiveApi();

                    } else {
                        Toast.makeText(mActivity,mActivity.getResources().getString(R.string.CommonErrormsg),Toast.LENGTH_LONG).show();
                        // The saved state is the opposite of what was requested. A failed "1" (go
                        // online) saves false, and a failed "2" (go offline) saves true.
                        PrefernceManager.SETDoctor_online_State(mActivity, !status.equals("1"));
                        // Rebinding row 1 runs onBindViewHolder, which rereads the saved state and
                        // moves the knob and label back.
                        notifyItemChanged(1);
                    }

                }catch (Exception e){

                }
            }

            @Override
            public void responseFailure(String message) {
                // A transport failure reverts the state the same way as a refused request, but
                // without showing a toast.
                PrefernceManager.SETDoctor_online_State(mActivity, !status.equals("1"));
                notifyItemChanged(1);
            }
        });
    }

    /**
     * This call is made only after a successful status change. It refreshes two saved values and
     * checks whether the doctor is still active.
     */
    private void getActiveApi() {

        new InternetManager("https://api.telehealth.example/api/DoctorLogin/DoctorIsActive?DoctorId=" + PrefernceManager.getSignUpDoctorId(mActivity)).getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String Response) {
                System.out.println(Response + "03may2018");
                try{
                    JSONObject jobject = new JSONObject(Response);

                    // The keys are read in order, and IsSecondOpinion is saved before
                    // AppointmentTypeId is read. If AppointmentTypeId is missing, the exception
                    // leaves IsSecondOpinion saved, the appointment type unsaved and the active
                    // check skipped.
                    String status = jobject.getString("Status");
                    PrefernceManager.saveaData(mActivity,"IsSecondOpinion",jobject.getString("IsSecondOpinion"));
                    String appointmentTypeId = jobject.getString("AppointmentTypeId");
                    PrefernceManager.savedoctorAppType(mActivity,appointmentTypeId);

                    // Logout follows only when Status reads exactly as the text "false". Any other
                    // value, including a missing key (which throws first), keeps the session.
                    if(status.equals("false")) {
                        getLogoutApi();
                    }

                }catch (Exception e){

                }
            }

            @Override
            public void responseFailure(String message) {
            }
        });
    }


    /**
     * Sends a POST that logs this doctor and device out on the server.
     */
    private void getLogoutApi() {

        String deviceID = Utils.getDeviceID(mActivity);
        InternetManager coolCluesInstance = new InternetManager("https://api.telehealth.example/api/DoctorLogin/LogOut?DoctorId=" +
                PrefernceManager.getSignUpDoctorId(mActivity) + "&DeviceId=" + deviceID);


        // params and paramValues are paired by index; each holds one empty string here, so the
        // POST carries one empty name-value pair.
        String params[] = {""};
        String paramValues[] = {""};

        coolCluesInstance.getResponsePOST(mActivity, params, paramValues, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String Response) {

                try {
                    System.out.println("07122015: AppLaunch Response:" + Response);
                    // The reply is only parsed to check that it is JSON. Neither outcome changes
                    // saved state or the list.
                    new JSONObject(Response);

                } catch (Exception e) {
                    System.out.println("09122015: Exception e" + e.toString());
                }
            }

            @Override
            public void responseFailure(String Errormsg) {
                System.out.println("09122015: AppLaunch Response:" + Errormsg);
            }
        });

    }


    // total number of rows
    @Override
    public int getItemCount() {
        // The label array sets the row count; see the rule on menuIcons length above.
        return mGridLabels.length;
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLabel;
        ImageView imgIcon,imgarrow;
        RelativeLayout pushtoggle,rowLayout,buttonswitch;
        /**
         * Holds the switch state for whichever row this holder is bound to. Each bind of row 1 or
         * 2 reloads it from preferences, and the click listeners read and flip it.
         */
        boolean checkedSwithFlag;
        Drawable BgDrawable;



        public ViewHolder(View itemView) {
            super(itemView);

            pushtoggle = itemView.findViewById(R.id.toggle);
            buttonswitch = itemView.findViewById(R.id.buttonswitch);
            // The background is captured once per holder. Every later tint changes this same
            // object, which is then set back as the toggle's background.
            BgDrawable = pushtoggle.getBackground();

            txtLabel = itemView.findViewById(R.id.txtLabel);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            imgarrow = itemView.findViewById(R.id.imgarrow);
            rowLayout = itemView.findViewById(R.id.listView1);
        }
    }

}
