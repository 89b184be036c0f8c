/*
 * Binds each HistoryModel in the shared list to a conversation row showing the name, last message,
 * unread badge and avatar. Tapping a row updates the database through the MedienDB instance the
 * fragment opened and stores an "appointment_status" preference. It then starts MainChatActivity
 * with the other party's id, name, image and dialog id. The list and the database handle are owned
 * by the caller, and the adapter opens neither.
 */
package com.prinotro.colgate.activities.OfflineChat.historylist;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.OfflineChat.chatview.MainChatActivity;
import com.prinotro.colgate.activities.OfflineChat.historylist.model.HistoryModel;
import com.prinotro.colgate.activities.localDB.MedienDB;
import com.prinotro.colgate.manager.PrefernceManager;

import java.util.ArrayList;

public class MychatDialogesRecyclerViewAdapter extends RecyclerView.Adapter<MychatDialogesRecyclerViewAdapter.ViewHolder> {


    Activity mActivity;
    ArrayList<HistoryModel> chatViewModelsArray;
    MedienDB medienDB;

    /**
     * Keeps the caller's list reference rather than a copy, so the item count always follows that
     * list.
     */
    public MychatDialogesRecyclerViewAdapter(Activity mActivity, ArrayList<HistoryModel> ChatViewModelsArray, MedienDB medienDB) {
        this.chatViewModelsArray = ChatViewModelsArray;
        this.mActivity=mActivity;
        this.medienDB=medienDB;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_chat_history, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.header.setText(chatViewModelsArray.get(position).getToUserName());

        // "0", "null" and "" all count as no message; for example, a JSON null for LastMessage
        // arrives as "null" and is shown as blank text.
        if (chatViewModelsArray.get(position).getLastMessage().equals("0")
                || chatViewModelsArray.get(position).getLastMessage().equals("null")
                || chatViewModelsArray.get(position).getLastMessage().equals("")) {
            holder.messasge.setText("");

        } else {
            holder.messasge.setText(chatViewModelsArray.get(position).getLastMessage());
        }
        // The same three values hide the badge; a count of "3" shows the badge with the text 3.
        if (chatViewModelsArray.get(position).getUnreadMsgCount().equals("0")
                || chatViewModelsArray.get(position).getUnreadMsgCount().equals("null")
                || chatViewModelsArray.get(position).getUnreadMsgCount().equals("")) {
            holder.count.setVisibility(View.GONE);
            holder.msgCountLay.setVisibility(View.GONE);
        } else {
            // recycled rows may have been hidden before
            holder.count.setVisibility(View.VISIBLE);
            holder.msgCountLay.setVisibility(View.VISIBLE);
            holder.count.setText(chatViewModelsArray.get(position).getUnreadMsgCount());
        }
        // This check runs after the text is set above, so a "Document" last message is overwritten
        // with "Attachment" and the status icon is shown.
        if (chatViewModelsArray.get(position).getLastMessage().equals("Document")) {
            holder.imageStatus.setVisibility(View.VISIBLE);
            holder.messasge.setText("Attachment");
        }


        // Both the placeholder and the error image are default_image, so an empty or failing URL
        // still shows an avatar, decoded at 200×200 and center-cropped.
        Glide.with(mActivity).load(chatViewModelsArray.get(position).getToUserImage()).
                placeholder(R.drawable.default_image).error(R.drawable.default_image)
                .override(200, 200).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.chatImg);


        holder.mainlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener uses the position captured at bind time to look up the row's dialog
                // id before anything else runs.
                medienDB.Updatechatcount(chatViewModelsArray.get(position).getChatDialogId());
                PrefernceManager.saveaData(mActivity, "appointment_status", "chat");


                Intent chat = new Intent(mActivity, MainChatActivity.class);

                // The extras carry the To-side fields of the row; these keys must match what the
                // receiving activity reads.
                chat.putExtra("Sender_ID", chatViewModelsArray.get(position).ToUserId);
                chat.putExtra("Sender_Name", chatViewModelsArray.get(position).ToUserName);
                chat.putExtra("Sender_Pic",  chatViewModelsArray.get(position).ToUserImage);
                chat.putExtra("Dialogue_Id", chatViewModelsArray.get(position).getChatDialogId());
                // NEW_TASK starts the activity as a new task rather than on top of the calling
                // Activity's task.
                chat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(chat);

            }
        });

    }


    @Override
    public int getItemCount() {
        return chatViewModelsArray.size();
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView chatImg,imageStatus;
        TextView header,  messasge, lasmsgtime;
        ImageView chatTick;
        RelativeLayout mainlay, msgCountLay;
        TextView count;
        TextView nameTag;
        int ccode;

        public ViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.chat_dislogue_header);
            lasmsgtime = itemView.findViewById(R.id.lasmsgtime);
            messasge = itemView.findViewById(R.id.chat_dislogue_message);
            imageStatus= itemView.findViewById(R.id.imageStatus);
            chatImg = itemView.findViewById(R.id.chat_dialogue_image);
            chatTick = itemView.findViewById(R.id.readStatus);
            msgCountLay = itemView.findViewById(R.id.messagelay);
            count = itemView.findViewById(R.id.msgcount);
            mainlay = itemView.findViewById(R.id.mainlay);
            nameTag = itemView.findViewById(R.id.nameTag);

        }
    }

}
