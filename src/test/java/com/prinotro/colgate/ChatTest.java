package com.prinotro.colgate;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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
import com.prinotro.colgate.activities.localDB.MedienDB;
import com.prinotro.colgate.manager.PrefernceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Activity/Object/View types only in fields and signatures: surefire scans this class outside Robolectric
public class ChatTest extends AppTestBase {

    @Before
    public void addPatient() {
        mServer.table("patients").add("1", JsonParser.parseString("{FirstName:'Ann',LastName:'Lee',EmailId:'ann@mail.example',Status:'active'}"));
    }

    /** A borrowed list endpoint: the rows whose name holds Search, 20 from offset count. */
    private void borrowPages(String route, final JsonArray rows, final String nameKey) {
        mServer.route(route, new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray page = new JsonArray();
                int skip = Integer.parseInt(p.get("count"));
                for (JsonElement e : rows) {
                    if (e.getAsJsonObject().get(nameKey).getAsString().contains(p.containsKey("Search") ? p.get("Search") : "")
                            && skip-- <= 0 && page.size() < 20) page.add(e);
                }
                return page;
            }
        });
    }

    /** What the other device does: a call to the stand-in server; the reply as JSON. */
    private JsonObject call(String action, String query) throws Exception {
        return JsonParser.parseString(new Scanner(new URL(mServer.getBaseUrl() + "/api/Messages/" + action + "?" + query)
                .openStream(), "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
    }

    private String dialogue() throws Exception {
        return call("InsertchatDialog", "FromUserId=1&FromUserType=Patient&ToUserId=101&ToUserType=Doctor").get("chatDialogId").getAsString();
    }

    private String send(String dialog, String fromId, String fromType, String toId, String toType, String text) throws Exception {
        return call("Insert", "ChatDialogId=" + dialog + "&FromUserId=" + fromId + "&FromUserType=" + fromType + "&ToUserId=" + toId
                + "&ToUserType=" + toType + "&MessageType=Text&Message=" + text).getAsJsonArray("Data").get(0).getAsJsonObject().get("chatlogid").getAsString();
    }

    private JsonObject row(String userId) {
        return mServer.table("conversations").getAsJsonArray(userId).get(0).getAsJsonObject();
    }

    private Activity openChat(String dialog) {
        Intent intent = new Intent(context(), MainChatActivity.class).putExtra("Sender_ID", "101")
                .putExtra("Sender_Name", "Meredith Grey").putExtra("Sender_Pic", "").putExtra("Dialogue_Id", dialog);
        return Robolectric.buildActivity(MainChatActivity.class, intent).setup().get();
    }

    /** The chat's rows, top down: "R:" own bubbles, "L:" the partner's, "(deleted)" when the deleted tag shows. */
    private static List<String> bubbles(Activity chat) {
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

    private void waitForBubbles(final Activity chat, final String... expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return bubbles(chat).equals(Arrays.asList(expected));
            }
        });
    }

    /** Lets the chat's 5 s poll run once. */
    private void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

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

    private static void pull(Activity activity, int swipeId) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(swipeId))).onRefresh();
    }

    private void scrollToEnd(Activity list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((NestedScrollView) list.findViewById(R.id.nested_content)).scrollTo(0, 100000);
    }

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
        JsonArray providers = new JsonArray();
        for (int i = 1; i <= 25; i++) {
            providers.add(JsonParser.parseString("{Id:'" + (200 + i) + "',DoctorName:'Dr " + (i == 25 ? "Grey" : "No" + i) + "',Image:''}"));
        }
        borrowPages("Settings/ProviderList", providers, "DoctorName"); // borrowed: issue 7 serves this
        Activity list = Robolectric.buildActivity(NewChatlistActivity.class).setup().get();
        waitForRows(list, R.id.lstMenus, 20);
        scrollToEnd(list);
        waitForRows(list, R.id.lstMenus, 25);

        ((EditText) list.findViewById(R.id.searchView)).setText("Grey");
        waitForRows(list, R.id.lstMenus, 1);
        assertEquals("Dr Grey", name(list, 0));
        providers.add(JsonParser.parseString("{Id:'301',DoctorName:'Dr Greyson',Image:''}"));
        pull(list, R.id.swipe_refresh_layout);
        waitForNames(list, 2, "Dr Greyson");
    }

    @Test
    public void providerListsPatientsWithEmailThenStartsChat() throws Exception {
        signInProvider("101");
        JsonArray patients = new JsonArray();
        for (int i = 1; i <= 45; i++) {
            patients.add(JsonParser.parseString("{PatientRecordId:'" + i + "',FirstName:'Pat',LastName:'" + (i % 2 == 1 ? "Lee" : "Kim") + i
                    + "',EmailId:'" + (i == 45 ? "" : "p" + i + "@mail.example") + "',Image:''}"));
        }
        borrowPages("DoctorLogin/PatientList", patients, "LastName"); // borrowed: issue 12 serves this
        Activity list = Robolectric.buildActivity(NewChatlistActivity.class).setup().get();
        waitForNames(list, 20, "Pat Kim2");

        ((EditText) list.findViewById(R.id.searchView)).setText("Kim");
        waitForNames(list, 20, "Pat Kim4");
        ((EditText) list.findViewById(R.id.searchView)).setText("Lee");
        waitForNames(list, 20, "Pat Lee3");
        scrollToEnd(list);
        waitForRows(list, R.id.lstMenus, 22);
        pull(list, R.id.swipe_refresh_layout);
        waitForNames(list, 20, "Pat Lee3");

        ((RecyclerView) list.findViewById(R.id.lstMenus)).getChildAt(0).findViewById(R.id.listHead).performClick();
        waitFor(started(list));
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals("Ann Lee", row("101").get("ToUserName").getAsString());
        assertEquals("Doctor", row("1").get("ToUserType").getAsString());
        assertEquals(row("101").get("ChatDialogId").getAsString(), chat.getStringExtra("Dialogue_Id"));
        assertEquals(chat.getStringExtra("Dialogue_Id"), PrefernceManager.getaData(context(), "Dialogue1"));
        Activity screen = Robolectric.buildActivity(MainChatActivity.class, chat).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.custom_header_iv_right).getVisibility());
    }

    @Test
    public void storedDialogueOpensWithoutServer() throws Exception {
        signInPatient("1");
        PrefernceManager.saveaData(context(), "Dialogue101", "77");
        borrowPages("Settings/ProviderList", JsonParser.parseString("[{Id:'101',DoctorName:'Dr Grey',Image:''}]").getAsJsonArray(),
                "DoctorName"); // borrowed: issue 7 serves this
        Activity list = Robolectric.buildActivity(NewChatlistActivity.class).setup().get();
        waitForRows(list, R.id.lstMenus, 1);
        ((RecyclerView) list.findViewById(R.id.lstMenus)).getChildAt(0).findViewById(R.id.listHead).performClick();
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals("77", chat.getStringExtra("Dialogue_Id"));
        assertEquals("Dr Grey", chat.getStringExtra("Sender_Name"));
        assertEquals(MainChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(mServer.table("conversations").entrySet().isEmpty());
    }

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
        dashboard.findViewById(R.id.lay5).performClick();
        waitForConversation(dashboard, "Cached Name||");

        pull(dashboard, R.id.swipeMessage);
        waitForConversation(dashboard, "Meredith Grey|Hello|1");
        assertEquals(0, db.getMessagesofDialogue("0").size());
        shadowOf(dashboard).clearNextStartedActivities();
        ((RecyclerView) dashboard.findViewById(R.id.listR)).getChildAt(0).findViewById(R.id.mainlay).performClick();
        Intent chat = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(dialog, chat.getStringExtra("Dialogue_Id"));
        assertEquals("101", chat.getStringExtra("Sender_ID"));
        assertEquals("0", db.getChatHistory().get(0).getUnreadMsgCount());
        assertEquals("chat", PrefernceManager.getaData(context(), "appointment_status"));
    }

    @Test
    public void conversationLoadsPollsNewAndDeletedMessagesThenReopensFromCache() throws Exception {
        signInPatient("1");
        String dialog = dialogue();
        String hi = send(dialog, "101", "Doctor", "1", "Patient", "Hi");
        send(dialog, "1", "Patient", "101", "Doctor", "Hello");
        Activity chat = openChat(dialog);
        waitForBubbles(chat, "L:Hi", "R:Hello");
        assertEquals("0", row("1").get("UnreadMsgCount").getAsString());

        send(dialog, "101", "Doctor", "1", "Patient", "Still%20there");
        tick();
        waitForBubbles(chat, "L:Hi", "R:Hello", "L:Still there");
        call("DeleteMessage", "chatLogId=" + hi);
        tick();
        waitForBubbles(chat, "R:Hello", "L:Still there");
        assertEquals(2, new MedienDB(context()).open().getMessagesofDialogue(dialog).size());

        mServer.state().remove("messages");
        waitForBubbles(openChat(dialog), "R:Hello", "L:Still there");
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

        View bubble = ((ViewGroup) chat.findViewById(R.id.msg_content)).getChildAt(0);
        bubble.findViewById(R.id.MainlayChat).performLongClick();
        bubble.findViewById(R.id.buttonDelete).performClick();
        waitForBubbles(chat, "R:Hello(deleted)");
        assertEquals(0, db.getMessagesofDialogue(dialog).size());
        JsonObject polled = call("GetUnreadChatData", "chatDialogId=" + dialog + "&fromUserId=101&fromUserType=Doctor&isRead=true&lastChatlogId=0");
        assertEquals("Hello", polled.getAsJsonObject("result").getAsJsonArray("DeletedChatConversationModel").get(0).getAsJsonObject().get("Message").getAsString());
    }
}
