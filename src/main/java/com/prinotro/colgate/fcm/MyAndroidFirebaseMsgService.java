/*
 * Handles incoming Firebase Cloud Messaging messages and token refreshes. Each message's text is
 * taken from the notification payload or, failing that, the data "body", and stored in the
 * messagebody field. Substring checks on that text sort it into waiting room, missed call, chat or
 * general cases. Each case builds an Intent for FCM_receiver tagged with a "type" extra and, only
 * when the notification switch preference is on, posts it through one of three builders. Those
 * builders differ in channel, sound and notification id. Waiting room, chat and general messages
 * also send local broadcasts, whatever the switch says.
 */
package com.prinotro.colgate.fcm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.common.SplashActivity;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.manager.PrefernceManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/*
 * It receives any messages FCM sends, including your own custom messages.
 * */


public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {

    private NotificationCompat.Builder notificationBuilder;

    /**
     * messagebody is the body of the message being handled: a notification payload's body, else
     * the data "body".
     */
    private String messagebody, status;
    private static final String TAG = "MyAndroidFCMService";

    String values = "";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Lets the base class do its own handling before this class reads the message.
        super.onMessageReceived(remoteMessage);

        Log.e(TAG, "From: chat " + remoteMessage.getData().get("message"));
        Log.e(TAG, "From: chat data " + remoteMessage.getData());
        Log.e(TAG, "From: " + remoteMessage.getData().get("body"));

        // A notification payload body takes precedence, so a data "body" is used only when the
        // message carries no notification part.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            messagebody = remoteMessage.getNotification().getBody();
        } else {
            messagebody = remoteMessage.getData().get("body");
        }


        // TextUtils.isEmpty treats both null and "" as empty, so a message with neither kind of
        // body goes to the else branch at the end.
        if (!TextUtils.isEmpty(messagebody)) {
            Log.e(TAG, "here getting" + remoteMessage.getData().get("body"));

            try {
                // "WaitingRoom" is contained in both "Provider in WaitingRoom" and "Patient in
                // WaitingRoom", so this test passes for any body containing "WaitingRoom",
                // "Patient has joined" or "Dentist has joined". For example, "Dentist has joined"
                // matches on its own, without the word WaitingRoom.
                if (messagebody.contains("Provider in WaitingRoom") || messagebody.contains("Patient has joined") || messagebody.contains("Patient in WaitingRoom") || messagebody.contains("Dentist has joined") || messagebody.contains("WaitingRoom")) {
                    String _title = "";
                    String _body = "";
                    String _bigtitle = "";
                    String _bigbody = "";
                    // Both branches assign identical values: the message body becomes both titles
                    // and the data "title" becomes both body texts.
                    if (messagebody.contains("Patient")) {
                        _title = messagebody;
                        _body = remoteMessage.getData().get("title");
                        _bigbody = remoteMessage.getData().get("title");
                        _bigtitle = messagebody;

                    } else {

                        _title = messagebody;
                        _body = remoteMessage.getData().get("title");
                        _bigbody = remoteMessage.getData().get("title");
                        _bigtitle = messagebody;
                    }

                    // sendOnChannel1 wraps this Intent in a broadcast PendingIntent, so tapping
                    // the notification delivers it to FCM_receiver with type "waiting_room".
                    Intent intent = new Intent(this, FCM_receiver.class);
                    intent.putExtra("type", "waiting_room");

                    // Only the visible notification depends on the preference. The two broadcasts
                    // below are sent in either case.
                    if (PrefernceManager.getNotificationSwitchState(MyAndroidFirebaseMsgService.this)) {
                        sendOnChannel1(intent, _title, _body, _bigbody, _bigtitle);
                    }


                    // Two separate local actions are sent, so receivers registered for either
                    // "New_Waiting_Room" or "Dash_Waiting_Room" hear about the event.
                    Intent Message_Note = new Intent("New_Waiting_Room");
                    LocalBroadcastManager.getInstance(MyAndroidFirebaseMsgService.this).sendBroadcast(Message_Note);

                    Intent dash_Note = new Intent("Dash_Waiting_Room");
                    LocalBroadcastManager.getInstance(MyAndroidFirebaseMsgService.this).sendBroadcast(dash_Note);
                } else if (messagebody.contains("missed call")) {
                    Intent intent = new Intent(this, FCM_receiver.class);
                    intent.putExtra("type", "missed_call");
                    if (PrefernceManager.getNotificationSwitchState(MyAndroidFirebaseMsgService.this)) {

                        sendWithDefaultSound(messagebody, intent);
                    }


                } else if (remoteMessage.getData().get("title").contains("You have a new message") || remoteMessage.getData().get("title").contains("message")) {
                    // The chat and general branches differ only in the "type" extra. Both post
                    // through sendOnChannel2 with the app name in the title and broadcast
                    // "Message_Note". If the data has no "title", the contains call above throws a
                    // NullPointerException; the catch below logs it, and nothing is posted or
                    // broadcast.
                    Intent intent = new Intent(this, FCM_receiver.class);
                    intent.putExtra("type", "chat");
                    String title = "You have a new message from " + getResources().getString(R.string.app_name);
                    String body = remoteMessage.getData().get("body");
                    String bigbody = remoteMessage.getData().get("body");
                    String bigtitle = remoteMessage.getData().get("title");

                    if (PrefernceManager.getNotificationSwitchState(MyAndroidFirebaseMsgService.this)) {

                        sendOnChannel2(intent, title, body, bigbody, bigtitle);
                    }

                    Intent Message_Note = new Intent("Message_Note");
                    LocalBroadcastManager.getInstance(MyAndroidFirebaseMsgService.this).sendBroadcast(Message_Note);
                } else {
                    Intent intent = new Intent(this, FCM_receiver.class);
                    intent.putExtra("type", "notification");
                    String title = "You have a new message from " + getResources().getString(R.string.app_name);
                    String body = remoteMessage.getData().get("body");
                    String bigbody = remoteMessage.getData().get("body");
                    String bigtitle = remoteMessage.getData().get("title");

                    if (PrefernceManager.getNotificationSwitchState(MyAndroidFirebaseMsgService.this)) {

                        sendOnChannel2(intent, title, body, bigbody, bigtitle);

                    }

                    Intent Message_Note = new Intent("Message_Note");
                    LocalBroadcastManager.getInstance(MyAndroidFirebaseMsgService.this).sendBroadcast(Message_Note);
                }
            } catch (Exception e) {
                // Any exception in the branches above, including a bad stored notification id in
                // sendOnChannel1, ends handling here. Broadcasts not yet sent are skipped.
                e.printStackTrace();
                Log.e("notification error", e.toString());
            }

        } else {
            // Runs when there is no body text. The data "message" is shown as plain text with type
            // "chat". This branch sits outside the try, so exceptions here propagate.
            Intent intent = new Intent(this, FCM_receiver.class);
            intent.putExtra("type", "chat");
            if (PrefernceManager.getNotificationSwitchState(MyAndroidFirebaseMsgService.this)) {

                sendWithDefaultSound(remoteMessage.getData().get("message"), intent);
            }
        }

    }


    /**
     * Schedules a wake-up alarm for the current time, so it fires at once and delivers a broadcast
     * to patientBroadcastreceiver. The alarm API is chosen by platform level: exact and allowed
     * while idle from M, exact from KitKat, and plain set before that. Request code 12345 with
     * FLAG_CANCEL_CURRENT replaces any pending alarm intent created earlier with the same code.
     */
    public void scheduleServicePage() {

        AlarmManager alarmManager;
        PendingIntent alarmSender;
        alarmSender = PendingIntent.getBroadcast(MyAndroidFirebaseMsgService.this, 12345, new Intent(MyAndroidFirebaseMsgService.this, patientBroadcastreceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Calendar firstTime = Calendar.getInstance();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, firstTime.getTimeInMillis(), alarmSender);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, firstTime.getTimeInMillis(), alarmSender);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, firstTime.getTimeInMillis(), alarmSender);
            }
        }
    }


    /**
     * Posts a text notification titled with the app name. It always uses notification id 0, so
     * each call replaces the one shown by the previous call.
     */
    public void sendWithDefaultSound(String message, Intent intent) {

        NotificationManager notifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);


        // Intent matching ignores extras: a request code apart from sendOnChannel2's, and
        // FLAG_UPDATE_CURRENT, keep each notification's "type".
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 568, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // Used by the builder on releases before O. From O onwards the channel decides the sound,
        // and the channel created below sets none of its own.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String CHANNEL_ID = "my_notification";

        // The channel id passed here is the same literal as CHANNEL_ID, so the builder's
        // setChannelId points at this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Once a channel exists, recreating it only updates name and description; importance
            // and sound stay as first created.
            NotificationChannel notificationChannel = new NotificationChannel("my_notification", "n_channel", NotificationManager.IMPORTANCE_MAX);
            notificationChannel.setDescription("description");
            notificationChannel.setName("Channel Name");
            notifyMgr.createNotificationChannel(notificationChannel);

        }
        // This builder constructor takes no channel, so the setChannelId call at the end of the
        // chain is what attaches one on O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)

                // Set Icon
                .setSmallIcon(R.mipmap.appicon_new)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                // Set PendingIntent into Notification
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL).setPriority(5)
                .setOnlyAlertOnce(true)
                .setChannelId(CHANNEL_ID);


        // Show Notification
        notifyMgr.notify(0, builder.build());
    }


    /**
     * Posts a waiting room notification with a custom tone and large icon. Each call takes a fresh
     * id from a counter kept in preferences, so these notifications stack instead of replacing one
     * another.
     */
    public void sendOnChannel1(Intent intent, String _title, String _body, String _bigbody, String _bigtitle) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_ONE_SHOT: the PendingIntent can be sent once. Both the content
        // tap and the action button below use it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        Intent intent2 = new Intent(this, WaitingRoomListActivity.class);


        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent.getBroadcast(this, 123, intent2, PendingIntent.FLAG_ONE_SHOT);


        // Builds an android.resource URI from the package name and the raw resource id. Both the
        // channel sound and the builder sound use it.
        Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getApplicationContext().getPackageName() + "/" + R.raw.waiting_room_tone);

        Bitmap bitmap = null;


        try {
            // Any exception from decoding leaves bitmap null, and the notification is then shown
            // without a large icon.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.callnew);
        } catch (Exception e) {

        }

        // Each waiting room notification gets its own id and channel
        int notification_id = Integer.parseInt(PrefernceManager.get_notoficationid(this)) + 1;
        // For example, a stored id of "41" gives notification id 42, channel "42", and "42" saved
        // back. A stored value that is not an integer makes parseInt throw, so nothing is posted.
        String channel_id = String.valueOf(notification_id);

        // The counter is saved before the channel is created or the notification posted, so the
        // next waiting room message continues from this value.
        PrefernceManager.save_notification_id(this, channel_id);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel id changes on every call, so each waiting room notification registers a
            // further channel. Each one has this tone and high importance.
            NotificationChannel notificationChannel =
                    new NotificationChannel(channel_id, "WaitingRoom", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLightColor(Color.GRAY);
            notificationChannel.enableLights(true);
            notificationChannel.setDescription("This channel is used for Waiting room call notifications");
            notificationChannel.setSound(defaultSoundUri,

                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());

            // The null check covers only channel creation. notify at the end is called without
            // one.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }


        }


        // The channel id passed to the constructor and to setChannelId is the same one just
        // created.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channel_id)

                // Set Icon
                .setSmallIcon(R.mipmap.appicon_new_foreground)
                .setContentTitle(_title)
                .setContentText(_body)
                .setLargeIcon(bitmap)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(_bigbody).setBigContentTitle(_bigtitle).setSummaryText("Waiting Room"))

                .setPriority(5)
                .setColor(getResources().getColor(R.color.appbutton)).
                        setContentIntent(pendingIntent)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setChannelId(channel_id)
                .addAction(R.mipmap.appicon_new_foreground, "Go to WaitingRoom", pendingIntent);


        // Show Notification
        notificationManager.notify(notification_id, builder.build());

    }

    /**
     * Posts chat and general notifications on a single fixed channel under the fixed id 0x00000100
     * (256). A new one therefore replaces whichever of these is showing.
     */
    public void sendOnChannel2(Intent intent, String _title, String _body, String _bigbody, String _bigtitle) {

        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);


        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 567 is distinct from those used in the other methods. FLAG_UPDATE_CURRENT
        // writes this call's extras into an existing matching PendingIntent, and FLAG_ONE_SHOT
        // allows it to be sent once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 567, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getApplicationContext().getPackageName() + "/" + R.raw.notification_tone);


        Bitmap bitmap = null;


        try {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_sparktelemed);
        } catch (Exception e) {

        }

        // The id is constant, so the channel is created with this tone on the first call. Later
        // calls cannot change its sound or importance.
        String channel_id = "23567";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


            NotificationChannel notificationChannel =
                    new NotificationChannel(channel_id, "Notifications", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLightColor(Color.GRAY);
            notificationChannel.enableLights(true);
            notificationChannel.setDescription("This channel is used for Chat and General notifications");
            notificationChannel.setSound(defaultSoundUri,

                    new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }


        }

        // Unlike sendOnChannel1, this builder is given the service context, not the application
        // context.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel_id)

                // Set Icon
                .setSmallIcon(R.mipmap.appicon_new_foreground)
                .setContentTitle(_title)
                .setContentText(_body)
                .setLargeIcon(bitmap)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(_bigbody).setBigContentTitle(_bigtitle).setSummaryText("Notification"))

                .setPriority(5)
                .setColor(getResources().getColor(R.color.appbutton)).
                        setContentIntent(pendingIntent)
                .setSound(defaultSoundUri)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setChannelId(channel_id);


        // Show Notification
        notificationManager.notify(0x00000100, builder.build());

    }

    /**
     * Opens an HTTP connection on the calling thread and decodes the response stream into a
     * Bitmap. It returns null on an IOException, and decodeStream also returns null when the data
     * is not a decodable image.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * There are two scenarios when onNewToken is called:
     * 1) When a new token is generated on initial app startup
     * 2) Whenever an existing token is changed
     * Under #2, there are three scenarios when the existing token is changed:
     * A) App is restored to a new device
     * B) User uninstalls/reinstalls the app
     * C) User clears app data
     */

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);

        // The refreshed token is passed to SplashActivity.saveToken, a static method, before
        // anything else runs.
        SplashActivity.saveToken(token);
        try {
            PrefernceManager.getLoggedIn(MyAndroidFirebaseMsgService.this);

        } catch (Exception e) {

        }
    }

}
