package com.prinotro.colgate;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.OfflineChat.chatview.ChatDataModel;
import com.prinotro.colgate.activities.OfflineChat.chatview.MainChatActivity;
import com.prinotro.colgate.activities.OfflineChat.historylist.model.HistoryModel;
import com.prinotro.colgate.activities.OfflineChat.newOflinechat.NewChatlistActivity;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.paidinstant.InstantVideocallActivity;
import com.prinotro.colgate.activities.provider_lists.MedicalCenterDoctorActivity;
import com.prinotro.colgate.activities.webviews.SocialWebviews;
import com.prinotro.colgate.models.HospitalLocationsModel;
import com.prinotro.colgate.activities.localDB.MedienDB;
import com.prinotro.colgate.manager.PrefernceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Activity/Object/View types only in fields and signatures: surefire scans this class outside Robolectric
public class ChatTest extends AppTestBase {

    /**
     * Controller of the chat most recently opened by openChat; each call replaces it, and tests
     * use it to drive that chat's lifecycle (restart, destroy).
     */
    private ActivityController<? extends Activity> mChat;

    /**
     * Runs before each test so patient id 1 exists on the server; it is the signed-in patient in
     * most tests and the partner of provider 101 in others. JsonParser.parseString parses
     * leniently, which is why unquoted keys and single-quoted values are accepted here.
     */
    @Before
    public void addPatient() {
        mServer.table("patients").add("1", JsonParser.parseString("{FirstName:'Ann',LastName:'Lee',EmailId:'ann@mail.example',Status:'active'}"));
    }

    /** Adds a copy of the seed's active provider 101 under another id and last name. */
    private void addProvider(int id, String lastName) {
        // deepCopy keeps the new entry separate; editing a shared object would rename and re-id
        // the seed's first provider itself.
        JsonObject extra = mServer.state().getAsJsonArray("providers").get(0).getAsJsonObject().deepCopy();
        extra.addProperty("DoctorId", id);
        extra.addProperty("LastName", lastName);
        mServer.state().getAsJsonArray("providers").add(extra);
    }

    /** What the other device does: a call to the stand-in server; the reply as JSON. */
    private JsonObject call(String action, String query) throws Exception {
        // The "\\A" delimiter only matches at the start of input, so next() returns the whole
        // reply body as one token. The query is appended as given, without encoding, so callers
        // encode spaces themselves, as "Still%20there" does.
        return JsonParser.parseString(new Scanner(new URL(mServer.getBaseUrl() + "/api/Messages/" + action + "?" + query)
                .openStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
    }

    private String dialogue() throws Exception {
        // Creates a dialogue between patient 1 and provider 101 on the server and returns the id
        // from the reply's chatDialogId.
        return call("InsertchatDialog", "FromUserId=1&FromUserType=Patient&ToUserId=101&ToUserType=Doctor").get("chatDialogId").getAsString();
    }

    /**
     * Posts a text message from one user to another and returns the new message's chatlogid, taken
     * from the first element of the reply's Data array; tests pass that id to DeleteMessage.
     */
    private String send(String dialog, String fromId, String fromType, String toId, String toType, String text) throws Exception {
        return call("Insert", "ChatDialogId=" + dialog + "&FromUserId=" + fromId + "&FromUserType=" + fromType + "&ToUserId=" + toId
                + "&ToUserType=" + toType + "&MessageType=Text&Message=" + text).getAsJsonArray("Data").get(0).getAsJsonObject().get("chatlogid").getAsString();
    }

    /**
     * First conversation entry the server keeps for a user: row("1") is the patient's view of the
     * dialogue, row("101") the provider's, each with its own UnreadMsgCount and LastMessage.
     */
    private JsonObject row(String userId) {
        return mServer.table("conversations").getAsJsonArray(userId).get(0).getAsJsonObject();
    }

    /**
     * The chat is opened as the signed-in user talking to provider 101; setup() carries it through
     * create, start and resume, so its first load and poll scheduling have begun by the time this
     * returns.
     */
    private Activity openChat(String dialog) {
        Intent intent = new Intent(context(), MainChatActivity.class).putExtra("Sender_ID", "101")
                .putExtra("Sender_Name", "Meredith Grey").putExtra("Sender_Pic", "").putExtra("Dialogue_Id", dialog);
        mChat = Robolectric.buildActivity(MainChatActivity.class, intent).setup();
        return mChat.get();
    }

    /** The chat's rows, top down: "R:" own bubbles, "L:" the partner's, "(deleted)" when the deleted tag shows. */
    private static List<String> bubbles(Activity chat) {
        // Rows without a MessagText view are skipped. A row counts as the user's own when it
        // contains a buttonDelete view; for example, a partner row reading Hi with its deleteTag
        // visible gives "L:Hi(deleted)".
        List<String> out = new ArrayList<String>();
        ViewGroup rows = (ViewGroup) chat.findViewById(R.id.msg_content);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.MessagText) == null) continue;
            out.add((row.findViewById(R.id.buttonDelete) != null ? "R:" : "L:") + ((TextView) row.findViewById(R.id.MessagText)).getText()
                    + (row.findViewById(R.id.deleteTag).getVisibility() == View.VISIBLE ? "(deleted)" : ""));
        }
        return out;
    }

    /**
     * Matches the exact list, so a missing, extra or reordered bubble keeps the wait going.
     */
    private void waitForBubbles(final Activity chat, final String... expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bubbles(chat).equals(Arrays.asList(expected));
            }
        });
    }

    /** Lets the chat's 5 s poll run once. */
    private void tick() {
        // idleFor runs every task posted to the main Looper that falls due within the next five
        // seconds, including the chat's scheduled poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The stand-in's route answers delayMs late; the returned list gets each answered request's parameters. */
    @SuppressWarnings("unchecked")
    private List<Map<String, String>> watch(String route, final long delayMs) throws Exception {
        // The current handler is read from the private mRoutes map before being replaced, so the
        // wrapper can delegate to it; the route must already be registered or served is null. The
        // sleep runs on the server's request thread, so the app sees a late reply. Each request is
        // recorded only after the real handler returns, so the list counts answered requests, not
        // received ones. CopyOnWriteArrayList is used because server threads add entries while the
        // test thread reads them.
        Field routes = BackendServer.class.getDeclaredField("mRoutes");
        routes.setAccessible(true);
        final BackendServer.Handler served = ((Map<String, BackendServer.Handler>) routes.get(mServer)).get(route);
        final List<Map<String, String>> answered = new CopyOnWriteArrayList<Map<String, String>>();
        mServer.route(route, new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                try {
                    Thread.sleep(delayMs);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                JsonElement answer = served.handle(p);
                answered.add(p);
                return answer;
            }
        });
        return answered;
    }

    /** Waits until the watched route has answered count requests, then lets the app take the answers. */
    private void waitForAnswers(final List<?> answered, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answered.size() >= count;
            }
        });
        // The request is recorded just before its reply is returned, so the reply has not yet
        // reached the app when the count is met. The pause gives the app's background work time to
        // receive it and post its callback, and idle() then runs that callback on the main Looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns 0 while the list has no adapter yet, so waiters can poll before the screen has built
     * its list.
     */
    private static int rows(Activity activity, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void waitForRows(final Activity activity, final int listId, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(activity, listId) == count;
            }
        });
    }

    /**
     * Calls the SwipeRefreshLayout's listener directly through its private mListener field,
     * running the same refresh a pull gesture would trigger, without any touch events.
     */
    private static void pull(Activity activity, int swipeId) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(swipeId))).onRefresh();
    }

    private void scrollToEnd(Activity list) {
        // Idling 100 ms first lets pending layout and posted work finish, so the content has its
        // full height. The offset of 100000 exceeds any content here, and NestedScrollView clamps
        // it to the bottom, which is where the list asks for its next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((NestedScrollView) list.findViewById(R.id.nested_content)).scrollTo(0, 100000);
    }

    /**
     * Indexes laid-out child views, not adapter positions, so it is only reliable while the top
     * rows are on screen.
     */
    private static String name(Activity list, int row) {
        return ((TextView) ((RecyclerView) list.findViewById(R.id.lstMenus)).getChildAt(row).findViewById(R.id.text_user_login)).getText().toString();
    }

    /** Waits for the partner list to hold count rows, the second one named second. */
    private void waitForNames(final Activity list, final int count, final String second) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list, R.id.lstMenus) == count && name(list, 1).equals(second);
            }
        });
    }

    @Test
    public void patientListsProvidersInPagesSearchesAndRefreshes() throws Exception {
        signInPatient("1");
        for (int i = 1; i <= 22; i++) addProvider(200 + i, "No" + i); // with the seed's three active providers, 25
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(NewChatlistActivity.class).setup();
        Activity list = screen.get();
        waitForRows(list, R.id.lstMenus, 20);
        scrollToEnd(list);
        waitForRows(list, R.id.lstMenus, 25);
        screen.pause().stop().restart().start().resume(); // back from a chat, say: the first page again, then the next
        waitForRows(list, R.id.lstMenus, 20);
        ((NestedScrollView) list.findViewById(R.id.nested_content)).scrollTo(0, 0);
        // Returning to the top first is needed because the view already sits at the bottom, and
        // View.scrollTo to the current position raises no scroll change, so no page would load.
        scrollToEnd(list);
        waitForRows(list, R.id.lstMenus, 25);

        ((EditText) list.findViewById(R.id.searchView)).setText("Grey");
        waitForRows(list, R.id.lstMenus, 1);
        assertEquals("Dr. Meredith Grey", name(list, 0));
        // Added after the search has run, so only the pull below can bring this provider into the
        // results; the search text must survive the refresh.
        addProvider(301, "Greyson");
        pull(list, R.id.swipe_refresh_layout);
        waitForNames(list, 2, "Dr. Meredith Greyson");
    }

    @Test
    public void providerListsPatientsWithEmailThenChatsWithOne() throws Exception {
        signInProvider("101");
        JsonArray patients = new JsonArray();
        for (int i = 1; i <= 45; i++) {
            patients.add(JsonParser.parseString("{PatientRecordId:'" + i + "',FirstName:'Pat',LastName:'" + (i % 2 == 1 ? "Lee" : "Kim") + i
                    + "',EmailId:'" + (i == 45 ? "" : "p" + i + "@mail.example") + "',Image:''}"));
        }
        for (JsonElement e : patients) {
            String id = e.getAsJsonObject().get("PatientRecordId").getAsString();
            mServer.table("patients").add(id, e);
            mServer.table("appointments").add(id, JsonParser.parseString("[{DoctorId:'101'}]"));
        }
        Activity list = Robolectric.buildActivity(NewChatlistActivity.class).setup().get();
        waitForNames(list, 20, "Pat Kim2");

        ((EditText) list.findViewById(R.id.searchView)).setText("Kim");
        // Kim matches even ids 2 to 44, which is 22 patients; the first page shows 20, and Kim4 is
        // second.
        waitForNames(list, 20, "Pat Kim4");
        for (String typed : new String[]{"L", "Le", "Lee"}) { // typed faster than the server answers
            ((EditText) list.findViewById(R.id.searchView)).setText(typed);
        }
        // Only the answer to the last text typed, "Lee", may be shown. Lee matches odd ids 1 to
        // 45, which is 23 patients, but 45 has no email, so 22 are listed: 20 on the first page
        // and 2 more after the scroll.
        waitForNames(list, 20, "Pat Lee3");
        scrollToEnd(list);
        waitForRows(list, R.id.lstMenus, 22);
        pull(list, R.id.swipe_refresh_layout);
        // A pull returns to the first page of the same search: 20 rows, with Lee3 second.
        waitForNames(list, 20, "Pat Lee3");

        ((RecyclerView) list.findViewById(R.id.lstMenus)).getChildAt(0).findViewById(R.id.listHead).performClick();
        waitFor(started(list));
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals("Pat Lee1", row("101").get("ToUserName").getAsString());
        assertEquals("Doctor", row("1").get("ToUserType").getAsString());
        assertEquals(row("101").get("ChatDialogId").getAsString(), chat.getStringExtra("Dialogue_Id"));
        assertEquals(chat.getStringExtra("Dialogue_Id"), PrefernceManager.getaData(context(), "Dialogue1"));
        // The patient writes before the chat opens, so the first load must show it as the
        // partner's bubble.
        send(chat.getStringExtra("Dialogue_Id"), "1", "Patient", "101", "Doctor", "Hi");
        Activity screen = Robolectric.buildActivity(MainChatActivity.class, chat).setup().get();
        waitForBubbles(screen, "L:Hi");
        // When the provider views a patient's chat, the header's right icon stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.custom_header_iv_right).getVisibility());
        ((EditText) screen.findViewById(R.id.message_text)).setText("Hello");
        screen.findViewById(R.id.send).performClick();
        // The provider's message reaches the patient's side: the patient's unread count becomes 1
        // and its last message changes.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return row("1").get("UnreadMsgCount").getAsString().equals("1") && row("1").get("LastMessage").getAsString().equals("Hello");
            }
        });
        assertEquals(Arrays.asList("L:Hi", "R:Hello"), bubbles(screen));
    }

    @Test
    public void emptyNextPageKeepsThePatientsShown() throws Exception {
        signInProvider("101");
        for (int i = 2; i <= 21; i++) {
            mServer.table("patients").add("" + i, JsonParser.parseString("{FirstName:'Pat',LastName:'Lee" + i + "',EmailId:'p" + i + "@mail.example'}"));
            mServer.table("appointments").add("" + i, JsonParser.parseString("[{DoctorId:'101'}]"));
        }
        List<Map<String, String>> pages = watch("DoctorLogin/PatientList", 0);
        Activity list = Robolectric.buildActivity(NewChatlistActivity.class).setup().get();
        waitForRows(list, R.id.lstMenus, 20);
        scrollToEnd(list);
        waitForAnswers(pages, 2);
        assertEquals("20", pages.get(1).get("count"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.lstMenus).getVisibility());
        assertEquals(20, rows(list, R.id.lstMenus));
    }

    @Test
    public void storedDialogueOpensWithoutServer() throws Exception {
        signInPatient("1");
        PrefernceManager.saveaData(context(), "Dialogue101", "77");
        Activity list = Robolectric.buildActivity(NewChatlistActivity.class).setup().get();
        waitForRows(list, R.id.lstMenus, 3);
        ((RecyclerView) list.findViewById(R.id.lstMenus)).getChildAt(0).findViewById(R.id.listHead).performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals("77", chat.getStringExtra("Dialogue_Id"));
        assertEquals("Dr. Meredith Grey", chat.getStringExtra("Sender_Name"));
        assertEquals(MainChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(mServer.table("conversations").entrySet().isEmpty());
    }

    /**
     * Returns "" unless the list holds exactly one row, so a wait cannot pass on an empty or
     * longer list. The format is header|message|count, and the count is included only while
     * messagelay is visible; the cached row below is expected as "Cached Name||".
     */
    private static String conversationRow(Activity dashboard) {
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.listR);
        if (list == null || list.getChildCount() != 1) return "";
        View row = list.getChildAt(0);
        return ((TextView) row.findViewById(R.id.chat_dislogue_header)).getText() + "|" + ((TextView) row.findViewById(R.id.chat_dislogue_message)).getText()
                + "|" + (row.findViewById(R.id.messagelay).getVisibility() == View.VISIBLE ? ((TextView) row.findViewById(R.id.msgcount)).getText() : "");
    }

    private void waitForConversation(final Activity dashboard, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return conversationRow(dashboard).equals(expected);
            }
        });
    }

    @Test
    public void messagesTabShowsCacheThenRefreshesFromServerAndOpensConversation() throws Exception {
        signInPatient("1");
        String dialog = dialogue();
        send(dialog, "101", "Doctor", "1", "Patient", "Hello");
        MedienDB db = new MedienDB(context()).open();
        HistoryModel cached = new HistoryModel();
        for (String key : new String[]{"ToUserName", "LastMessage", "UnreadMsgCount", "ChatDialogId", "ToUserId", "ToUserImage"}) {
            HistoryModel.class.getMethod("set" + key, String.class).invoke(cached, key.equals("ToUserName") ? "Cached Name" : "0");
        }
        db.insertChatHistory(cached);
        db.insertChatMessage(new ChatDataModel());
        Activity dashboard = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        // lay5 switches the dashboard to its messages tab.
        dashboard.findViewById(R.id.lay5).performClick();
        waitForConversation(dashboard, "Cached Name||");

        pull(dashboard, R.id.swipeMessage);
        waitForConversation(dashboard, "Meredith Grey|Hello|1");
        // After the refresh, no cached messages remain under dialogue "0", the cached
        // conversation's id.
        assertEquals(0, db.getMessagesofDialogue("0").size());
        // Clearing earlier starts ensures that the next started activity is the one launched by
        // the row tap.
        shadowOf(dashboard).clearNextStartedActivities();
        ((RecyclerView) dashboard.findViewById(R.id.listR)).getChildAt(0).findViewById(R.id.mainlay).performClick();
        Intent chat = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(dialog, chat.getStringExtra("Dialogue_Id"));
        assertEquals("101", chat.getStringExtra("Sender_ID"));
        // Opening the conversation resets its cached unread count and records "chat" as the
        // appointment status.
        assertEquals("0", db.getChatHistory().get(0).getUnreadMsgCount());
        assertEquals("chat", PrefernceManager.getaData(context(), "appointment_status"));
    }

    @Test
    public void conversationLoadsPollsNewAndDeletedMessagesThenReopensFromCache() throws Exception {
        signInPatient("1");
        String dialog = dialogue();
        String hi = send(dialog, "101", "Doctor", "1", "Patient", "Hi");
        send(dialog, "1", "Patient", "101", "Doctor", "Hello");
        call("DeleteMessage", "chatLogId=" + hi);
        List<Map<String, String>> polls = watch("Messages/GetUnreadChatData", 0);
        Activity chat = openChat(dialog);
        waitForBubbles(chat, "L:Hi(deleted)", "R:Hello");
        // Opening the chat marks the patient's messages as read on the server.
        assertEquals("0", row("1").get("UnreadMsgCount").getAsString());
        assertEquals(mServer.table("messages").getAsJsonArray("1").get(0).getAsJsonObject().get("Time").getAsString(),
                ((TextView) ((ViewGroup) chat.findViewById(R.id.msg_content)).getChildAt(0).findViewById(R.id.MessageTime)).getText().toString());

        send(dialog, "101", "Doctor", "1", "Patient", "Still%20there");
        tick();
        waitForBubbles(chat, "L:Hi(deleted)", "R:Hello", "L:Still there");
        tick();
        waitForBubbles(chat, "R:Hello", "L:Still there");
        final MedienDB db = new MedienDB(context()).open();
        assertEquals(2, db.getMessagesofDialogue(dialog).size());

        // After a restart, polling must resume without running twice: each new message appears
        // once, and exactly one conversation ends up cached.
        mChat.pause().stop().restart().start().resume(); // back from the camera, say
        send(dialog, "101", "Doctor", "1", "Patient", "One");
        send(dialog, "101", "Doctor", "1", "Patient", "Two");
        tick();
        waitForBubbles(chat, "R:Hello", "L:Still there", "L:One", "L:Two");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Thread.sleep(200); // both list refreshes, if there were two, have answered
                return db.getChatHistory().size() > 0;
            }
        });
        assertEquals(1, db.getChatHistory().size());

        // Every poll identifies the signed-in side, so each carries fromUserType Patient.
        assertTrue(polls.size() >= 2);
        for (Map<String, String> poll : polls) {
            assertEquals("Patient", poll.get("fromUserType"));
        }

        // With the server's messages gone, a fresh chat can only fill its bubbles from the local
        // store.
        mServer.state().remove("messages");
        waitForBubbles(openChat(dialog), "R:Hello", "L:Still there", "L:One", "L:Two");
    }

    @Test
    public void sentMessageReachesPartnerAndItsDeletionToo() throws Exception {
        signInPatient("1");
        final String dialog = dialogue();
        final Activity chat = openChat(dialog);
        final MedienDB db = new MedienDB(context()).open();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.findViewById(R.id.chatloader).getVisibility() == View.GONE;
            }
        });
        ((EditText) chat.findViewById(R.id.message_text)).setText("Hello");
        chat.findViewById(R.id.send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return db.getMessagesofDialogue(dialog).size() == 1;
            }
        });
        assertEquals(Arrays.asList("R:Hello"), bubbles(chat));
        assertEquals("Hello", row("101").get("LastMessage").getAsString());
        assertEquals("1", row("101").get("UnreadMsgCount").getAsString());
        call("GetChat", "FromUserId=101&FromUType=Doctor&chatdialogId=" + dialog);
        assertEquals("0", row("101").get("UnreadMsgCount").getAsString());
        send(dialog, "101", "Doctor", "1", "Patient", "Hi");
        tick();
        waitForBubbles(chat, "R:Hello", "L:Hi");
        send(dialog, "101", "Doctor", "1", "Patient", "Again");
        tick();
        waitForBubbles(chat, "R:Hello", "L:Hi", "L:Again");
        assertEquals("0", row("1").get("UnreadMsgCount").getAsString());

        View bubble = ((ViewGroup) chat.findViewById(R.id.msg_content)).getChildAt(0);
        // A long click on the bubble comes first, before the row's delete button is clicked.
        bubble.findViewById(R.id.MainlayChat).performLongClick();
        bubble.findViewById(R.id.buttonDelete).performClick();
        waitForBubbles(chat, "R:Hello(deleted)", "L:Hi", "L:Again");
        assertEquals(2, db.getMessagesofDialogue(dialog).size());
        JsonObject polled = call("GetUnreadChatData", "chatDialogId=" + dialog + "&fromUserId=101&fromUserType=Doctor&isRead=true&lastChatlogId=0");
        assertEquals("Hello", polled.getAsJsonObject("result").getAsJsonArray("DeletedChatConversationModel").get(0).getAsJsonObject().get("Message").getAsString());
    }

    /** The phone's gallery for the test: each picture's file is beach.jpg in the app's files, titled "beach". */
    public static class GalleryProvider extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{projection[0].equals(MediaStore.Images.Media.DATA) ? new File(getContext().getExternalFilesDir(null), "beach.jpg").getPath() : "beach"});
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A JPEG of the given size whose EXIF orientation tag holds orientation (6: turn 90 degrees to be upright). */
    private static void writeJpeg(File file, int width, int height, int orientation) throws Exception {
        // ImageIO encodes a blank RGB image. The EXIF segment is written right after the JPEG's
        // two-byte start-of-image marker and before the rest of the encoded body, where readers
        // look for it.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] body = jpeg.toByteArray();
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1,
                0, (byte) orientation, 0, 0, 0, 0, 0, 0};
        FileOutputStream out = new FileOutputStream(file);
        out.write(body, 0, 2);
        out.write(exif);
        out.write(body, 2, body.length - 2);
        out.close();
    }

    /** Taps the attach button and the dialog's button; the picker intent that the chat started. */
    private static Intent pick(Activity chat, int button) {
        // smily opens the attachment dialog, and the given button picks camera or gallery. The
        // returned intent is the one the chat started for a result, which the caller hands back
        // through receiveResult.
        chat.findViewById(R.id.smily).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(chat).getNextStartedActivityForResult().intent;
    }

    /** Sends the picked picture; the size of the picture the server received. */
    private String sendPicture(final Activity chat, final int count) throws Exception {
        // AttachLayout is shown only once a picture has loaded, so its visibility shows the pick
        // succeeded. The wait requires that the server holds count attachments and that the chat's
        // LastSendid names one of them, which means the reply has updated the chat. The message is
        // taken at index count - 1 of user 1's messages, which holds only when this chat's
        // messages are the pictures sent so far. The MIME decoder accepts the Base64 text even
        // with line breaks.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.AttachLayout).getVisibility());
        chat.findViewById(R.id.send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mServer.table("attachments").size() == count
                        && mServer.table("attachments").has(((MainChatActivity) chat).LastSendid); // the reply has reached the bubble
            }
        });
        JsonObject message = mServer.table("messages").getAsJsonArray("1").get(count - 1).getAsJsonObject();
        BufferedImage sent = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(
                mServer.table("attachments").get(message.get("chatlogid").getAsString()).getAsString())));
        return message.get("AttachmentName").getAsString() + " " + message.get("AttachementType").getAsString() + " " + sent.getWidth() + "x" + sent.getHeight();
    }

    @Test
    public void photosFromCameraAndGalleryAreSentUprightAndOpen() throws Exception {
        signInPatient("1");
        final Activity chat = openChat(dialogue());
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "camera.example.Capture";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: a file that holds no image decodes to null
        shadowOf(chat).receiveResult(pick(chat, R.id.btnCamera), Activity.RESULT_OK, null); // the camera left its file empty
        assertEquals(context().getString(R.string.imageload), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, chat.findViewById(R.id.AttachLayout).getVisibility());
        Intent shot = pick(chat, R.id.btnCamera);
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to a content URI under the app's own authority, and its last segment
        // names the file in the Pictures directory.
        assertEquals("com.prinotro.colgate", output.getAuthority());
        writeJpeg(new File(chat.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()), 40, 20, 6);
        shadowOf(chat).receiveResult(shot, Activity.RESULT_OK, null);
        String sent = sendPicture(chat, 1);
        assertTrue(sent, sent.matches("colgate_\\d{14}\\.png png 20x40"));

        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        writeJpeg(new File(chat.getExternalFilesDir(null), "beach.jpg"), 30, 10, 1);
        Intent gallery = pick(chat, R.id.btnGallery);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("beach.png png 30x10", sendPicture(chat, 2));

        // Clearing earlier starts lets openNext pick up the viewer started by the image tap.
        shadowOf(chat).clearNextStartedActivities();
        ((ViewGroup) chat.findViewById(R.id.msg_content)).getChildAt(1).findViewById(R.id.MessageImage).performClick();
        Activity viewer = openNext(chat);
        assertEquals("beach.png", ((TextView) viewer.findViewById(R.id.header_title)).getText().toString());
        assertTrue(shadowOf((WebView) viewer.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("<img style=\"max-width:100%\" src=\"https://api.chatservice.example/Uploads/Chat/2/beach.png\"/>"));
    }

    @Test
    public void patientOpensPartnerProfileAndReturnsToCall() throws Exception {
        signInPatient("1");
        mServer.state().getAsJsonArray("providers").get(0).getAsJsonObject().addProperty("AppointmentTypeId", "6"); // online, instant
        PrefernceManager.saveaData(context(), "PatInPIP", "PatInstant");
        PrefernceManager.saveaData(context(), "PIP_OWNER", "PatInstant");
        final Activity chat = openChat("5");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.findViewById(R.id.custom_header_iv_right).getVisibility() == View.VISIBLE;
            }
        });
        chat.findViewById(R.id.custom_header_iv_right).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(MedicalCenterDoctorActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("101", profile.getStringExtra("DoctorId"));
        assertEquals("Online", profile.getStringExtra("online"));
        assertEquals("dr.grey@clinic.example", profile.getStringExtra("doc_email"));
        assertEquals("200", ((HospitalLocationsModel) profile.getSerializableExtra("doc_data")).getmFees());
        assertEquals("200", PrefernceManager.getaData(context(), "fees"));

        chat.findViewById(R.id.videoCallbanner).performClick();
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(InstantVideocallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, call.getFlags());
        assertTrue(chat.isFinishing());
        PrefernceManager.saveaData(context(), "PatInPIP", "false");
        assertEquals(View.GONE, openChat("5").findViewById(R.id.videoCallbanner).getVisibility());
    }

    /**
     * Opens the attachment viewer with the title and address extras it reads.
     */
    private Activity viewer(String title, String url) {
        Intent intent = new Intent(context(), SocialWebviews.class).putExtra("mTitle", title).putExtra("url", url);
        return Robolectric.buildActivity(SocialWebviews.class, intent).setup().get();
    }

    @Test
    public void attachmentViewerPlaysSoundAndShowsOtherFilesAsPages() {
        Activity sound = viewer("voice.mp3", "https://files.example/voice.mp3");
        assertEquals("voice.mp3", ((TextView) sound.findViewById(R.id.header_title)).getText().toString());
        assertTrue(shadowOf((WebView) sound.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("<audio controls src=\"https://files.example/voice.mp3\">"));
        Activity page = viewer("report.pdf", "https://files.example/report.pdf");
        assertEquals("https://files.example/report.pdf", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.imgleft).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void refusedSendIsNotStored() throws Exception {
        signInPatient("1");
        final Activity chat = openChat("99");
        ((EditText) chat.findViewById(R.id.message_text)).setText("Lost");
        chat.findViewById(R.id.send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View progress = ((ViewGroup) chat.findViewById(R.id.msg_content)).getChildAt(0).findViewById(R.id.messageProgress);
                return progress != null && progress.getVisibility() == View.GONE;
            }
        });
        assertEquals(0, new MedienDB(context()).open().getMessagesofDialogue("99").size());
        assertEquals("0", ((MainChatActivity) chat).LastSendid);
    }

    @Test
    public void sendAnsweredAfterTheChatClosedIsHarmless() throws Exception {
        signInPatient("1");
        String dialog = dialogue();
        List<Map<String, String>> sends = watch("Messages/Insert", 500);
        Activity chat = openChat(dialog);
        ((EditText) chat.findViewById(R.id.message_text)).setText("Bye");
        chat.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the bubble is added and posts the message
        mChat.pause().stop().destroy();
        waitForAnswers(sends, 1);
        assertEquals("Bye", sends.get(0).get("Message"));
    }
}
