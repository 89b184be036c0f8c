/*
 * Feeds MyAndroidFirebaseMsgService data messages as Intents and checks the notifications it
 * posts, the local broadcasts it sends, and which screen a tap, an alarm or a receiver opens.
 * Before each test, listen records the actions New_Waiting_Room, Dash_Waiting_Room and
 * Message_Note into mBroadcasts in arrival order. push checks that the manifest routes the
 * messaging action to the service, starts a fresh service instance with the message, and idles the
 * main looper so queued work finishes before assertions. Notifications are read back by id: 1 and
 * 2 for the two waiting-room bodies, 0 for missed calls and body-less messages, and 0x100 for chat
 * and other kinds.
 */
package com.prinotro.colgate;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.prinotro.colgate.activities.callHistory.CallHistoryActivity;
import com.prinotro.colgate.activities.common.SplashActivity;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.fcm.MyAndroidFirebaseMsgService;
import com.prinotro.colgate.fcm.providerbroadcastReciver;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.provider.ProviderFCMservices.ProviderGCMvideo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTestBase {

    /**
     * Actions in arrival order. Tests compare whole lists, so both order and duplicates matter.
     */
    private final List<String> mBroadcasts = new ArrayList<String>();
    private NotificationManager mNotifications;

    @Before
    public void listen() {
        // Robolectric shadows this service, so shadowOf(mNotifications) returns what was posted,
        // looked up by id.
        mNotifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter("New_Waiting_Room");
        filter.addAction("Dash_Waiting_Room");
        filter.addAction("Message_Note");
        LocalBroadcastManager.getInstance(context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                mBroadcasts.add(intent.getAction());
            }
        }, filter);
    }

    /** A message (key, value, ...) for the service the manifest names for the Firebase stand-in's action. */
    private Intent message(String... data) {
        // setPackage limits resolution to this app, and the assertion checks that the manifest
        // still routes the messaging action to MyAndroidFirebaseMsgService. Data comes as name,
        // value pairs; an odd count throws at data[i + 1].
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(context().getPackageName());
        assertEquals(MyAndroidFirebaseMsgService.class.getName(), context().getPackageManager().resolveService(intent, 0).serviceInfo.name);
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        return intent;
    }

    /** Delivers a data message (key, value, ...) to a new instance of the service. */
    private void push(String... data) {
        // startCommand hands the intent to the service as the system would. LocalBroadcastManager
        // delivers asynchronously on the main looper, so idling it is what delivers the broadcasts
        // before the assertions run.
        Robolectric.buildService(MyAndroidFirebaseMsgService.class, message(data)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into "null", so an absent field fails the
        // comparison instead of throwing.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    private static String type(Notification n) {
        // The kind is read from the "type" extra of the intent saved in the notification's content
        // PendingIntent.
        return shadowOf(n.contentIntent).getSavedIntent().getStringExtra("type");
    }

    private Uri sound(int raw) {
        return Uri.parse("android.resource://com.prinotro.colgate/" + raw);
    }

    @Test
    public void waitingRoomPushNotifiesWithItsSoundAndBroadcasts() {
        // The body "Patient in WaitingRoom" selects the waiting-room kind. That means notification
        // id 1, channel "1" with the waiting-room tone, type waiting_room, "1" saved as the
        // notification id preference, and both waiting-room broadcasts with New_Waiting_Room
        // first.
        push("body", "Patient in WaitingRoom", "title", "Ann Lee is waiting");
        Notification n = shadowOf(mNotifications).getNotification(1);
        assertEquals("Patient in WaitingRoom", text(n, Notification.EXTRA_TITLE));
        assertEquals("Ann Lee is waiting", text(n, Notification.EXTRA_TEXT));
        assertEquals("waiting_room", type(n));
        // The generated id of the tone is pinned here, so adding or renaming raw resources can
        // change it and fail this line before the sound check.
        assertEquals(2131689475, R.raw.waiting_room_tone);
        assertEquals(sound(R.raw.waiting_room_tone), mNotifications.getNotificationChannel("1").getSound());
        assertEquals("1", PrefernceManager.get_notoficationid(context()));
        assertEquals(Arrays.asList("New_Waiting_Room", "Dash_Waiting_Room"), mBroadcasts);

        // The provider body posts under id 2, next to the first notification rather than replacing
        // it.
        push("body", "Provider in WaitingRoom", "title", "Dr Grey is ready");
        assertEquals("Dr Grey is ready", text(shadowOf(mNotifications).getNotification(2), Notification.EXTRA_TEXT));
    }

    @Test
    public void missedCallChatAndOtherPushesNotifyByKind() {
        // A missed call posts under id 0 with type missed_call and sends no broadcast.
        push("body", "You have a missed call from Dr Grey", "title", "Missed call");
        Notification missed = shadowOf(mNotifications).getNotification(0);
        assertEquals("You have a missed call from Dr Grey", text(missed, Notification.EXTRA_TEXT));
        assertEquals("missed_call", type(missed));
        assertTrue(mBroadcasts.isEmpty());

        // The title "You have a new message" makes this a chat: id 0x100, the title rewritten with
        // the app name, and channel "23567" with the notification tone.
        push("body", "Hello Ann", "title", "You have a new message");
        Notification chat = shadowOf(mNotifications).getNotification(0x100);
        assertEquals("You have a new message from " + context().getString(R.string.app_name), text(chat, Notification.EXTRA_TITLE));
        assertEquals("Hello Ann", text(chat, Notification.EXTRA_TEXT));
        assertEquals("chat", type(chat));
        assertEquals(2131689473, R.raw.notification_tone);
        assertEquals(sound(R.raw.notification_tone), mNotifications.getNotificationChannel("23567").getSound());

        // Any other title replaces the chat under id 0x100 with type notification. The chat and
        // this message each send one Message_Note.
        push("body", "Your appointment is confirmed", "title", "Appointment");
        Notification other = shadowOf(mNotifications).getNotification(0x100);
        assertEquals("Your appointment is confirmed", text(other, Notification.EXTRA_TEXT));
        assertEquals("notification", type(other));
        assertEquals(Arrays.asList("Message_Note", "Message_Note"), mBroadcasts);

        // A message with no body uses its "message" value as text, is typed chat, and takes id 0,
        // replacing the missed-call notification.
        push("message", "New chat from Dr Grey");
        Notification bodyless = shadowOf(mNotifications).getNotification(0);
        assertEquals("New chat from Dr Grey", text(bodyless, Notification.EXTRA_TEXT));
        assertEquals("chat", type(bodyless));
    }

    @Test
    public void notificationPayloadIsRoutedByItsOwnBody() {
        // One service instance receives two commands with start ids 1 and 2, and withIntent swaps
        // in the second message. Each message is routed by its own body, and the looper is idled
        // once after both, so the three broadcasts arrive in command order.
        ServiceController<MyAndroidFirebaseMsgService> service = Robolectric.buildService(MyAndroidFirebaseMsgService.class,
                message("body", "Patient in WaitingRoom", "title", "Ann Lee is waiting")).create().startCommand(0, 1);
        service.withIntent(message("notification", "Your appointment is confirmed", "body", "Your appointment is confirmed", "title", "Appointment"))
                .startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("New_Waiting_Room", "Dash_Waiting_Room", "Message_Note"), mBroadcasts);
        assertEquals("notification", type(shadowOf(mNotifications).getNotification(0x100)));
    }

    @Test
    public void switchOffPostsNothingButStillBroadcasts() {
        // With the switch off, none of the three messages posts a notification. The broadcasts are
        // still those of the switched-on cases: two for the first message, Message_Note for the
        // chat, and none for the missed call.
        PrefernceManager.saveNotificationSwitchState(context(), false);
        push("body", "Patient has joined", "title", "Ann Lee");
        push("body", "Hello Ann", "title", "You have a new message");
        push("body", "You have a missed call", "title", "Missed call");
        assertTrue(shadowOf(mNotifications).getAllNotifications().isEmpty());
        assertEquals(Arrays.asList("New_Waiting_Room", "Dash_Waiting_Room", "Message_Note"), mBroadcasts);
    }

    @Test
    public void tokenRefreshReachesSplash() {
        // The splash screen is set up first. After the new-token command, the value of the "token"
        // extra must be stored in preferences.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent refresh = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-42");
        Robolectric.buildService(MyAndroidFirebaseMsgService.class, refresh).create().startCommand(0, 1);
        assertEquals("token-42", PrefernceManager.getgcm_tocken(context()));
    }

    /** Taps the notification just posted and returns the screen the app opened. */
    private Intent tap(int id) throws Exception {
        // Sending the content PendingIntent and idling performs the start. Each call consumes the
        // next queued start and returns that Intent, not a screen instance.
        shadowOf(mNotifications).getNotification(id).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tappingNotificationOpensWhatItsTypeNames() throws Exception {
        signInPatient("1");
        push("body", "Patient in WaitingRoom", "title", "Ann Lee");
        assertEquals(WaitingRoomListActivity.class.getName(), tap(1).getComponent().getClassName());
        push("body", "You have a missed call", "title", "Missed call");
        assertEquals(CallHistoryActivity.class.getName(), tap(0).getComponent().getClassName());
        String[][] tabs = {{"You have a new message", "chat"}, {"Appointment", "notification"}};
        for (String[] tab : tabs) {
            push("body", "Hello", "title", tab[0]);
            assertEquals(HomeDashboardActivity.class.getName(), tap(0x100).getComponent().getClassName());
            assertEquals(tab[1], PrefernceManager.getaData(context(), "appointment_status"));
        }
    }

    /** The latest wake lock turns the screen on, and is let go within a minute. */
    private static void assertScreenWokenForAWhile() throws Exception {
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // WakeLock has no public getter for its flags, so the private mFlags field is read by
        // reflection; a rename in the framework raises NoSuchFieldException here. idleFor then
        // runs a minute of delayed main-looper work, during which the lock must be released.
        Field flags = PowerManager.WakeLock.class.getDeclaredField("mFlags");
        flags.setAccessible(true);
        assertEquals(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, flags.getInt(lock));
        assertTrue(lock.isHeld());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(lock.isHeld());
    }

    @Test
    public void receiversWakeTheScreenAndOpenTheirScreens() throws Exception {
        MyAndroidFirebaseMsgService service = Robolectric.buildService(MyAndroidFirebaseMsgService.class).create().get();
        // scheduleServicePage must leave an alarm. Sending its PendingIntent by hand and idling
        // runs the receiver, which must wake the screen and start WaitingRoomListActivity.
        service.scheduleServicePage();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertScreenWokenForAWhile();
        assertEquals(WaitingRoomListActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Clearing the recorded wake locks makes getLatestWakeLock return the lock taken by
        // providerbroadcastReciver, not the one left from the alarm. The explicit broadcast needs
        // the idle that follows to be delivered.
        ShadowPowerManager.clearWakeLocks();
        context().sendBroadcast(new Intent(context(), providerbroadcastReciver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertScreenWokenForAWhile();
        assertEquals(ProviderGCMvideo.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
