/*
 * Shows one message sent by the current user as a chat bubble, built either from stored history or
 * from a message just composed, which it then posts to the server. The constructor works out the
 * attachment kind from its extension. onCreateView then inflates the layout, inItViews lays it out
 * by that kind and wires the delete gestures, and SetData fills in the text, avatar and attachment
 * preview. For a new message, sentMessage runs last. Its reply replaces ChatLogid and
 * MessageAttachmenturl, which the tap handlers and DeleteMessage read later. onDestroy clears
 * mActivity, and the network callbacks check for that before touching the views.
 */
package com.prinotro.colgate.activities.OfflineChat.chatBubbles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.OfflineChat.chatview.ChatDataModel;
import com.prinotro.colgate.activities.OfflineChat.chatview.MainChatActivity;
import com.prinotro.colgate.activities.localDB.MedienDB;
import com.prinotro.colgate.activities.webviews.SocialWebviews;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.Utils;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class RightBubbleFragment extends Fragment {

    View view;
    Activity mActivity;
    String userImage, MessageText, FromUserId, FromUserType, ToUserId, ToUserType, msgtype, attachmentExtension,
            attachmentNmae, ChatDialogueID, attacmentType, MessageAttachment, ChatLogid, isDelete;
    Bitmap bitmap;
    /**
     * True only when the second constructor was used. It makes onCreateView post the message, and
     * makes SetData preview the attachment from the in-memory bitmap instead of a URL.
     */
    boolean send = false;
    TextView MessagText, AttachmentName, deleteTag;
    ImageView user_profile, MessageImage, fileimage, videoicon, buttonDelete;
    ProgressBar ImageProgress, messageProgress;
    RelativeLayout FileAttachment, MainlayChat, chatbubbleView;
    /**
     * Gates the long-press delete button. It becomes false once the message is known to be
     * deleted, either from the history flag or after a successful delete call.
     */
    Boolean deleteStatus = true;
    ChatDataModel historyModel;
    MedienDB medienDB;
    /**
     * The literal string "null" means there is no URL to open, and the tap handlers compare
     * against it. SetData replaces it with the stored attachment for history messages, and the
     * send reply replaces it for new ones. Until the reply arrives, taps on a new message's
     * attachment do nothing.
     */
    String MessageAttachmenturl = "null";

    /**
     * Builds a bubble for a stored message, so send stays false and nothing is uploaded. isDelete
     * must be non-null, because inItViews calls equals on it.
     */
    public RightBubbleFragment(Activity mActivity, String userImage, String MessageText, String MessageAttachment, String ChatLogid, String isDelete, ChatDataModel historyModel, MedienDB medienDB) {
        this.mActivity = mActivity;
        this.userImage = userImage;
        this.ChatLogid = ChatLogid;
        this.isDelete = isDelete;
        this.historyModel = historyModel;
        this.MessageText = MessageText;
        this.MessageAttachment = MessageAttachment;
        // The model's attachment type must be non-null, since equals is called on it. An empty
        // value or the string "null" falls back to "text", which leaves the layout in its default
        // text form.
        this.attachmentExtension = historyModel.getAttachementType();
        this.attachmentNmae = historyModel.getAttachmentName();
        if (!attachmentExtension.equals("") && !attachmentExtension.equals("null")) {
            attacmentType = Utils.FindAttachmentType(attachmentExtension);
        } else {
            attacmentType = "text";
        }
        this.medienDB = medienDB;
    }


    /**
     * Builds a bubble for a message being sent now. A non-null bitmap is PNG-encoded to Base64 and
     * becomes the "Attachment" request value; otherwise an empty string is sent.
     * attachmentExtension must be non-null for the type check below.
     */
    public RightBubbleFragment(Activity mActivity, String FromUserId, String FromUserType, String ToUserId, String ToUserType, String userImage, String MessageText, Bitmap bitmap, String msgtype, String attachmentExtension, String attachmentNmae, String ChatDialogueID, MedienDB medienDB) {
        this.mActivity = mActivity;
        this.userImage = userImage;
        this.MessageText = MessageText;
        this.bitmap = bitmap;
        this.FromUserId = FromUserId;
        this.FromUserType = FromUserType;
        this.ToUserId = ToUserId;
        this.ToUserType = ToUserType;
        this.msgtype = msgtype;
        this.attachmentExtension = attachmentExtension;
        this.attachmentNmae = attachmentNmae;
        this.ChatDialogueID = ChatDialogueID;
        if(bitmap!=null){
            this.MessageAttachment = encodeToBase64(bitmap);
        }else{
            this.MessageAttachment = "";
        }

        if (!attachmentExtension.equals("") && !attachmentExtension.equals("null")) {
            attacmentType = Utils.FindAttachmentType(attachmentExtension);
        } else {
            attacmentType = "text";
        }
        // A freshly sent bubble starts out deletable, so isDelete is forced to "false" instead of
        // being taken from a caller.
        send = true;
        isDelete = "false";
        this.medienDB = medienDB;
    }

    @Override
    public void onDestroy() {
        // Clearing mActivity lets the send callbacks that arrive after the fragment is gone detect
        // this and return early instead of touching views.
        super.onDestroy();
        mActivity = null;
        userImage = "";
        MessageText = "";
        bitmap = null;
        FromUserId = "";
        FromUserType = "";
        ToUserId = "";
        ToUserType = "";
        msgtype = "";
        attachmentExtension = "";
        attachmentNmae = "";
        ChatDialogueID = "";
        MessageAttachment = "";
        attacmentType = "";
        isDelete = "";
        medienDB = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inItViews must run before SetData, because SetData writes into the views it looks up.
        // The send starts last, so messageProgress already exists when it is shown.
        view = inflater.inflate(R.layout.fragment_right_bubble, container, false);
        inItViews();
        SetData();

        if (send) {
            // The spinner stays visible until the server answers; every outcome of sentMessage
            // hides it again.
            messageProgress.setVisibility(View.VISIBLE);
            sentMessage(MessageText, MessageAttachment);
        }


        return view;
    }

    private void inItViews() {
        user_profile = view.findViewById(R.id.user_profile);
        buttonDelete = view.findViewById(R.id.buttonDelete);
        videoicon = view.findViewById(R.id.videoicon);
        fileimage = view.findViewById(R.id.fileimage);
        MessageImage = view.findViewById(R.id.MessageImage);
        MainlayChat = view.findViewById(R.id.MainlayChat);
        chatbubbleView = view.findViewById(R.id.chatbubbleView);
        FileAttachment = view.findViewById(R.id.FileAttachment);
        MessagText = view.findViewById(R.id.MessagText);
        AttachmentName = view.findViewById(R.id.AttachmentName);
        deleteTag = view.findViewById(R.id.deleteTag);
        ImageProgress = view.findViewById(R.id.ImageProgress);
        messageProgress = view.findViewById(R.id.messageProgress);

        // A deleted message shows only the deleted tag. The bubble is made INVISIBLE rather than
        // GONE, so it still takes up its space, and long-press can no longer reveal the delete
        // button.
        if (isDelete.equals("true")) {
            deleteTag.setVisibility(View.VISIBLE);
            chatbubbleView.setVisibility(View.INVISIBLE);
            buttonDelete.setVisibility(View.GONE);
            deleteStatus = false;
        }
        // The text area, the image and the file box each get the same long-press behaviour, so
        // pressing any part of the bubble offers deletion unless deleteStatus is false.
        MainlayChat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (deleteStatus) {
                    buttonDelete.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        MessageImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (deleteStatus) {
                    buttonDelete.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        FileAttachment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (deleteStatus) {
                    buttonDelete.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });


        // A plain tap on the bubble hides the delete button again, which cancels a long-press
        // without deleting.
        MainlayChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonDelete.setVisibility(View.GONE);
            }
        });

        buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteMessage();
            }
        });
        AttachmentName.setText(attachmentNmae);
        // Image and text messages keep the default layout. Video keeps the image preview and adds
        // a play icon over it. Audio and document swap the image for the file box with a matching
        // icon. Any other type string changes nothing here.
        if (!attacmentType.equals("image")) {
            if (attacmentType.equals("video")) {
                videoicon.setVisibility(View.VISIBLE);
            } else if (attacmentType.equals("audio")) {
                FileAttachment.setVisibility(View.VISIBLE);
                MessageImage.setVisibility(View.GONE);
                fileimage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.attachaudio));
            } else if (attacmentType.equals("document")) {
                FileAttachment.setVisibility(View.VISIBLE);
                MessageImage.setVisibility(View.GONE);
                fileimage.setImageResource(R.drawable.ehr_tabselect);
            }
        }
    }

    private void SetData() {

        MessagText.setText(MessageText);

        // The callbacks fire whether the avatar loads or fails, and each asks the hosting activity
        // to scroll to the bottom; the cast requires that activity to be a MainChatActivity.
        // Returning false lets Glide still set the image or the error drawable itself.
        Glide.with(mActivity)
                .load(userImage).placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter().dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        ((MainChatActivity) mActivity).scrollbottom();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ((MainChatActivity) mActivity).scrollbottom();
                        return false;
                    }
                }).into(user_profile);


        // An attachment counts as present only when it is neither empty nor the string "null". For
        // a new message without a bitmap it is "", so this whole block is skipped.
        if (!MessageAttachment.equals("") && !MessageAttachment.equals("null")) {
            // When only an attachment was sent, the empty text line is hidden so the bubble shows
            // just the preview.
            if (MessageText.equals("") || MessageText.equals("null")) {
                MessagText.setVisibility(View.GONE);
            }

            // In this branch MessageAttachment is non-empty only because a bitmap was supplied, so
            // bitmap is non-null. It is recompressed to PNG bytes for Glide instead of decoding
            // the Base64 string back.
            if (send) {
                MessageImage.setVisibility(View.VISIBLE);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Glide.with(mActivity)
                        .load(stream.toByteArray()).placeholder(R.drawable.default_image)
                        .error(R.drawable.default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter().dontAnimate()
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                ((MainChatActivity) mActivity).scrollbottom();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                ((MainChatActivity) mActivity).scrollbottom();
                                return false;
                            }
                        }).into(MessageImage);
            } else {
                // For history messages the attachment string is treated as a URL and doubles as
                // the tap target. Only image and video get a preview; audio and documents rely on
                // the file box set up in inItViews. ImageProgress is hidden on both load outcomes.
                MessageAttachmenturl = MessageAttachment;
                if (attacmentType.equals("image") || attacmentType.equals("video")) {
                    MessageImage.setVisibility(View.VISIBLE);
                    Glide.with(mActivity)
                            .load(MessageAttachment).placeholder(R.drawable.default_image)
                            .error(R.drawable.default_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter().dontAnimate()
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    ImageProgress.setVisibility(View.GONE);
                                    ((MainChatActivity) mActivity).scrollbottom();
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    ImageProgress.setVisibility(View.GONE);
                                    ((MainChatActivity) mActivity).scrollbottom();
                                    return false;
                                }
                            }).into(MessageImage);
                }

            }
        }


        // Opens the attachment in SocialWebviews, using the attachment name as the title. Any
        // exception while starting it is swallowed, so a bad URL leaves the tap with no effect.
        MessageImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!"null".equals(MessageAttachmenturl)) {
                        Intent intent = new Intent(mActivity, SocialWebviews.class);
                        intent.putExtra("mTitle", attachmentNmae);
                        intent.putExtra("url", MessageAttachmenturl);
                        mActivity.startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });


        // Audio opens in the in-app web view. Every other type with a visible file box, which in
        // practice means documents, is handed to the system as an ACTION_VIEW intent for the URL.
        FileAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (attacmentType.equals("audio")) {
                    if (!"null".equals(MessageAttachmenturl)) {
                        Intent intent = new Intent(mActivity, SocialWebviews.class);
                        intent.putExtra("mTitle", attachmentNmae);
                        intent.putExtra("url", MessageAttachmenturl);
                        mActivity.startActivity(intent);
                    }
                } else {
                    if (!"null".equals(MessageAttachmenturl)) {
                        Intent viewIntent =
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(MessageAttachmenturl));
                        startActivity(viewIntent);
                    }
                }

            }
        });
    }

    /**
     * Posts the message without a progress dialog; the bubble's own spinner stands in for one. The
     * reply either records the server's copy of the message or marks the bubble as unsent.
     */
    private void sentMessage(String MessageText, String attachment) {
        try {

            // Names and values are matched by index, so both arrays must keep the same length
            // (ten) and the same order. For example, "Message" at index 4 pairs with MessageText
            // at index 4.
            String[] ParamName = {"FromUserId", "FromUserType", "ToUserId", "ToUserType", "Message", "AttachementType", "MessageType", "AttachmentName", "Attachment", "ChatDialogId"};
            String[] ParamValue = {FromUserId, FromUserType, ToUserId, ToUserType, MessageText, attachmentExtension, msgtype, attachmentNmae, attachment, ChatDialogueID};


            InternetManager connectionManager = new InternetManager("https://api.chatservice.example/api/Messages/Insert");
            connectionManager.getResponsePOSTNoProgressBar(mActivity, ParamName, ParamValue, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    // The chat may have closed while the message was on its way (onDestroy drops
                    // mActivity); the next open of the chat reloads it from the server.
                    if (mActivity == null) return;

                    System.out.println("26011616 ADD insurancew Response:" + response);
                    Log.e("response", response);
                    try {

                        // Success requires the "Message" field to equal "Success". "Data" is read
                        // as a string and then parsed as a JSON array, so the server must send it
                        // in that form.
                        JSONObject check = new JSONObject(response);

                        String msg = check.getString("Message");

                        if (msg.equals("Success")) {
                            messageProgress.setVisibility(View.GONE);
                            JSONObject object = new JSONObject(response);

                            JSONArray sentArray = new JSONArray(object.getString("Data"));

                            if (sentArray.length() != 0) {
                                // Each element overwrites ChatLogid and the attachment URL, so
                                // with several elements the last one wins. For example, a
                                // chatlogid of "42" makes a later delete target chatLogId=42. The
                                // id is also stored as the activity's LastSendid, and the record
                                // is saved through the activity.
                                for (int i = 0; i < sentArray.length(); i++) {
                                    JSONObject sentObj = sentArray.getJSONObject(i);

                                    ChatLogid = sentObj.optString("chatlogid");
                                    MessageAttachment = sentObj.optString("Attachment");
                                    MessageAttachmenturl = sentObj.optString("Attachment");

                                    ((MainChatActivity) mActivity).LastSendid = sentObj.optString("chatlogid");


                                    ((MainChatActivity) mActivity).SaveSentData(((MainChatActivity) mActivity).getModelValues(sentObj));
                                }
                            }


                        } else {
                            // Any reply other than "Success" replaces the avatar with the warning
                            // drawable, which is how the bubble marks a message that was not sent.
                            messageProgress.setVisibility(View.GONE);
                            Glide.with(mActivity)
                                    .load(R.drawable.notsendwarning).placeholder(R.drawable.default_image)
                                    .error(R.drawable.notsendwarning)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .fitCenter().dontAnimate()
                                    .into(user_profile);
                        }


                    } catch (Exception e) {
                        // A reply that cannot be parsed, for instance with "Message" or "Data"
                        // missing, gets the same unsent marker.
                        messageProgress.setVisibility(View.GONE);
                        Glide.with(mActivity)
                                .load(R.drawable.notsendwarning).placeholder(R.drawable.default_image)
                                .error(R.drawable.notsendwarning)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter().dontAnimate()
                                .into(user_profile);
                        e.printStackTrace();
                        Log.e("error response", e.toString());
                    }

                }

                @Override
                public void responseFailure(String failureResponse) {
                    // Transport failures also show the unsent marker, but only if the fragment
                    // still has its activity.
                    if (mActivity == null) return;
                    messageProgress.setVisibility(View.GONE);
                    Glide.with(mActivity)
                            .load(R.drawable.notsendwarning).placeholder(R.drawable.default_image)
                            .error(R.drawable.notsendwarning)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter().dontAnimate()
                            .into(user_profile);
                }
            });
        } catch (Exception e) {
            // Errors raised while building or starting the request are handled the same way as a
            // failed send.
            messageProgress.setVisibility(View.GONE);
            Log.e("error response", e.toString());
            Glide.with(mActivity)
                    .load(R.drawable.notsendwarning).placeholder(R.drawable.default_image)
                    .error(R.drawable.notsendwarning)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter().dontAnimate()
                    .into(user_profile);
        }
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect on the output. Base64.DEFAULT
     * inserts line breaks into long output, and these line breaks become part of the posted
     * "Attachment" value.
     */
    public String encodeToBase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    /**
     * Copies each listed key into a new model. optString gives an empty string for a missing key,
     * so absent fields come back as "" rather than null. The keys must match the server's spelling
     * exactly, for example "AttachementType" and the lowercase "chatlogid".
     */
    public ChatDataModel getModelValues(JSONObject data) {
        ChatDataModel model = new ChatDataModel();
        model.setFromUserId(data.optString("FromUserId"));
        model.setFromUserType(data.optString("FromUserType"));
        model.setFromUserName(data.optString("FromUserName"));
        model.setToUserImage(data.optString("ToUserImage"));
        model.setFromUserImage(data.optString("FromUserImage"));
        model.setToUserId(data.optString("ToUserId"));
        model.setToUserType(data.optString("ToUserType"));
        model.setToUserName(data.optString("ToUserName"));
        model.setChatDialogId(data.optString("ChatDialogId"));
        model.setMessage(data.optString("Message"));
        model.setMessageStatus(data.optString("MessageStatus"));
        model.setMessageType(data.optString("MessageType"));
        model.setIsRead(data.optString("IsRead"));
        model.setDate(data.optString("Date"));
        model.setTime(data.optString("Time"));
        model.setAttachment(data.optString("Attachment"));
        model.setAttachementType(data.optString("AttachementType"));
        model.setIsDeleted(data.optString("IsDeleted"));
        model.setChatlogid(data.optString("chatlogid"));
        model.setUnreadMsgCount(data.optString("UnreadMsgCount"));
        model.setInstantStatus(data.optString("InstantStatus"));
        model.setInstantStatusDate(data.optString("InstantStatusDate"));
        return model;
    }




    /**
     * Sends the delete request with ChatLogid as the query parameter. That id comes from the
     * history constructor for stored messages, or from the send reply for new ones.
     */
    private void DeleteMessage() {
        String url = "https://api.chatservice.example/api/Messages/DeleteMessage" + "?chatLogId=" + ChatLogid;

        InternetManager loader = new InternetManager(url);
        loader.getResponseWithLoader(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String success) {
                System.out.println("Response:*******" + success);

                try {
                    JSONObject check = new JSONObject(success);

                    String msg = check.getString("Message");

                    // The server delete is confirmed first, and only then is the bubble switched
                    // to its deleted look and the row removed from the local database by its chat
                    // log id. A failure or a non-Success reply only logs, leaving both the screen
                    // and the database unchanged.
                    if (msg.equals("Success")) {
                        deleteTag.setVisibility(View.VISIBLE);
                        chatbubbleView.setVisibility(View.INVISIBLE);
                        buttonDelete.setVisibility(View.GONE);
                        deleteStatus = false;
                        medienDB.deleteMessages(ChatLogid);
                    }
                } catch (Exception e) {
                    Log.v("error", e.toString());
                }
            }

            @Override
            public void responseFailure(String failureResponse) {

                Log.v("failureResponse", failureResponse);
            }
        });


    }

}
