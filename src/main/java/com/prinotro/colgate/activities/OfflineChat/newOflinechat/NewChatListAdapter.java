/*
 * Shows the people a user can start a chat with as rows of name and photo, and opens the chat
 * screen when a row is tapped. A tap looks up a dialogue id saved in preferences under "Dialogue"
 * plus the other user's id. With a non-empty value it starts MainChatActivity at once. Otherwise
 * findChatDIalogueID asks the server to create the dialogue, saves the returned id under that key
 * and then starts the same screen, so later taps on that contact skip the server call.
 */
package com.prinotro.colgate.activities.OfflineChat.newOflinechat;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.OfflineChat.chatview.MainChatActivity;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class NewChatListAdapter extends RecyclerView.Adapter<NewChatListAdapter.ViewHolder> {

    Activity mActivity;
    ArrayList<NewChatModel> chatModelArrayList;

    /**
     * Keeps the caller's list itself, not a copy; rows reflect later changes to it once the
     * adapter is notified or replaced.
     */
    public NewChatListAdapter(Activity mActivity, ArrayList<NewChatModel> chatModelArrayList) {
        this.mActivity = mActivity;
        this.chatModelArrayList = chatModelArrayList;
    }

    @Override
    public NewChatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_chat_list, parent, false);

        return new NewChatListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewChatListAdapter.ViewHolder holder, final int position) {
        holder.user_name.setText(chatModelArrayList.get(position).getUserame());
        // Loads the row photo at 200×200 with center crop and no animation; the default image
        // shows while loading and when the load fails, and ALL caches both the source and the
        // resized result on disk.
        Glide.with(mActivity).load(chatModelArrayList.get(position).getUserImage())
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .override(200, 200)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image_user);
        // The click handler reads the row through the position captured when the row was bound.
        holder.listHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            // No stored dialogue for this user yet: create one on the server first
            if(PrefernceManager.getaData(mActivity,"Dialogue" + chatModelArrayList.get(position).getUserId()).equals("")){
               findChatDIalogueID(chatModelArrayList.get(position).getUserId(),chatModelArrayList.get(position).getUserame()
                        ,chatModelArrayList.get(position).getUserImage());
            }else{
                Intent intent = new Intent(mActivity, MainChatActivity.class);
                // The four extras give MainChatActivity the other user's id, name and photo, and
                // the dialogue id.
                intent.putExtra("Sender_ID", chatModelArrayList.get(position).getUserId());
                intent.putExtra("Sender_Name", chatModelArrayList.get(position).getUserame());
                intent.putExtra("Sender_Pic",chatModelArrayList.get(position).getUserImage());
                intent.putExtra("Dialogue_Id",PrefernceManager.getaData(mActivity,"Dialogue" + chatModelArrayList.get(position).getUserId()));
                // Same launch flag as the server path below, so both routes open the chat screen
                // the same way.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);

            }
            }
        });
        }

    @Override
    public int getItemCount() {
        return chatModelArrayList.size();
    }
    /**
     * Holds the row's name text, clickable container and photo, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView user_name;
        RelativeLayout  listHead  ;
        ImageView image_user;
        public ViewHolder(View itemView) {
            super(itemView);
            user_name = itemView.findViewById(R.id.text_user_login);
            listHead = itemView.findViewById(R.id.listHead);
            image_user = itemView.findViewById(R.id.image_user);
        }
    }
    /**
     * Sender and receiver types follow the stored role: a role of "patient" sends the signed-up
     * user id as Patient to a Doctor; any other role sends the doctor id as Doctor to a Patient.
     * For example, a patient tapping a doctor with id 42 posts ToUserId=42, FromUserType=Patient,
     * ToUserType=Doctor.
     */
    private void findChatDIalogueID(final String ToUserID, final String senderName, final String senderPic) {
        String FromUserId;
        String FromUserType;
        String ToUsersType;
        if(   PrefernceManager.get_user_roll(mActivity).equals("patient")){
            FromUserId=   PrefernceManager.getSignUpUserId(mActivity);
            FromUserType="Patient";
            ToUsersType="Doctor";
        }else{
            FromUserId=   PrefernceManager.getSignUpDoctorId(mActivity);
            FromUserType="Doctor";
            ToUsersType="Patient";
        }
        // Keys and values go as two parallel arrays matched by index, so both must keep the same
        // order.
        new InternetManager("https://api.clinic.example/api/Messages/InsertchatDialog").getResponsePOST(mActivity, new String[]{"ToUserId","FromUserId","FromUserType","ToUserType"}, new String[]{ToUserID,FromUserId, FromUserType,ToUsersType}, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println(" 2172017dfgdgfhfhgfh"+response);
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // Saved before the activity starts. If chatDialogId is absent, getString
                    // throws, nothing is saved or opened, and the common error message shows.
                    PrefernceManager.saveaData(mActivity,"Dialogue" + ToUserID,jsonObject.getString("chatDialogId"));
                    Intent intent = new Intent(mActivity, MainChatActivity.class);
                    intent.putExtra("Sender_ID", ToUserID);
                    intent.putExtra("Sender_Name", senderName);
                    intent.putExtra("Sender_Pic", senderPic);
                    intent.putExtra("Dialogue_Id", jsonObject.getString("chatDialogId"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(intent);
                } catch (final Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity,mActivity.getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void responseFailure(String msg) {
                // A failed request shows the offline message; nothing is saved, so the next tap
                // tries again.
                Toast.makeText(mActivity,mActivity.getResources().getString(R.string.NetworkOffline), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
