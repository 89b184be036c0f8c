/*
 * Builds one incoming chat bubble as a fragment. The constructor copies the message fields and the
 * history model's attachment name and time, and turns the attachment extension into a type.
 * onCreateView uses that type to choose between a Glide-loaded picture and a plain file row. Both
 * attachment views share one click listener that opens SocialWebviews with the attachment URL and
 * name as extras. A deleted message keeps its layout but hides the bubble behind a delete tag. The
 * history model must be non-null, since the constructor reads three of its values.
 */
package com.prinotro.colgate.activities.OfflineChat.chatBubbles;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.OfflineChat.chatview.ChatDataModel;
import com.prinotro.colgate.activities.webviews.SocialWebviews;
import com.prinotro.colgate.manager.Utils;

/** One chat bubble for a message from the chat partner: text, picture or a tappable attachment, and its time. */
public class LeftBubbleFragment extends Fragment {

    Activity mActivity;
    /**
     * Values copied by the constructor. The string checks below treat both "" and the text "null"
     * as a missing value.
     */
    String userImage, MessageText, MessageAttachment, isDelete, attachmentNmae, attacmentType, messageTime;

    public LeftBubbleFragment(Activity mActivity, String userImage, String MessageText, String MessageAttachment, String isDelete, ChatDataModel historyModel) {
        this.mActivity = mActivity;
        this.userImage = userImage;
        this.MessageText = MessageText;
        this.MessageAttachment = MessageAttachment;
        this.isDelete = isDelete;
        this.attachmentNmae = historyModel.getAttachmentName();
        this.messageTime = historyModel.getTime();
        String ext = historyModel.getAttachementType();
        // An extension of "" or "null" counts as none, and the type falls back to "text". "text"
        // matches neither "image" nor "video", so such an attachment shows as a file row.
        if (!ext.equals("") && !ext.equals("null")) {
            attacmentType = Utils.FindAttachmentType(ext);
        } else {
            attacmentType = "text";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_left_bubble, container, false);
        TextView MessagText = view.findViewById(R.id.MessagText);
        ImageView MessageImage = view.findViewById(R.id.MessageImage);
        View FileAttachment = view.findViewById(R.id.FileAttachment);
        ((TextView) view.findViewById(R.id.AttachmentName)).setText(attachmentNmae);
        MessagText.setText(MessageText);
        ((TextView) view.findViewById(R.id.MessageTime)).setText(messageTime);
        Glide.with(mActivity).load(userImage).placeholder(R.drawable.default_image)
                .error(R.drawable.default_image).fitCenter().dontAnimate()
                .into((ImageView) view.findViewById(R.id.user_profile));

        // Only the exact string "true" marks a deletion. The bubble turns INVISIBLE rather than
        // GONE, so it still takes up its space in the row.
        if (isDelete.equals("true")) {
            view.findViewById(R.id.deleteTag).setVisibility(View.VISIBLE);
            view.findViewById(R.id.chatbubbleView).setVisibility(View.INVISIBLE);
        }
        // An attachment counts as present unless it is "" or "null". A caption that is also empty
        // or "null" is then hidden, so the bubble shows only the attachment.
        if (!MessageAttachment.equals("") && !MessageAttachment.equals("null")) {
            if (MessageText.equals("") || MessageText.equals("null")) {
                MessagText.setVisibility(View.GONE);
            }
            // A single listener serves both attachment views and opens the attachment URL titled
            // with its name.
            View.OnClickListener open = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, SocialWebviews.class);
                    intent.putExtra("mTitle", attachmentNmae);
                    intent.putExtra("url", MessageAttachment);
                    mActivity.startActivity(intent);
                }
            };
            // Images and videos both get a Glide thumbnail that shows the default image while
            // loading or on error. Every other type shows the file row.
            if (attacmentType.equals("image") || attacmentType.equals("video")) {
                MessageImage.setVisibility(View.VISIBLE);
                Glide.with(mActivity).load(MessageAttachment).placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image).fitCenter().dontAnimate().into(MessageImage);
                MessageImage.setOnClickListener(open);
            } else {
                FileAttachment.setVisibility(View.VISIBLE);
                FileAttachment.setOnClickListener(open);
            }
        }
        return view;
    }
}
