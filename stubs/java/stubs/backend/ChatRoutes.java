package stubs.backend;
// Part of the backend stand-in (BackendServer): offline chat between a patient and a provider.
// conversations: user id -> GetChatInitialList rows seen from that user (ToUser* is the partner, UnreadMsgCount is theirs);
// messages: user id -> the message rows of that user's dialogues (one row object is shared by both users' lists);
// attachments: chatlogid -> the Base64 picture that Insert received.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class ChatRoutes {

    static void register(final BackendServer server) {
        server.route("Messages/InsertchatDialog", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject row = conversation(server, p.get("FromUserId"), p.get("ToUserId"), p.get("ToUserType"));
                String dialogId = row != null ? row.get("ChatDialogId").getAsString() : next(server.table("conversations"), "ChatDialogId");
                if (row == null) {
                    add(server.table("conversations"), p.get("FromUserId"), side(server, p.get("FromUserId"), p.get("FromUserType"),
                            p.get("ToUserId"), p.get("ToUserType"), dialogId));
                    add(server.table("conversations"), p.get("ToUserId"), side(server, p.get("ToUserId"), p.get("ToUserType"),
                            p.get("FromUserId"), p.get("FromUserType"), dialogId));
                }
                JsonObject o = BackendServer.message("Success");
                o.addProperty("chatDialogId", dialogId);
                return o;
            }
        });

        server.route("Messages/GetChatInitialList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject o = new JsonObject();
                o.add("result", ProfileRoutes.list(server.table("conversations"), p.get("userId")));
                return o;
            }
        });

        server.route("Messages/GetChat", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : ProfileRoutes.list(server.table("messages"), p.get("FromUserId"))) {
                    if (e.getAsJsonObject().get("ChatDialogId").getAsString().equals(p.get("chatdialogId"))) rows.add(e);
                }
                markRead(server, p.get("FromUserId"), p.get("chatdialogId"));
                return conversationReply(rows, null);
            }
        });

        server.route("Messages/GetUnreadChatData", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray kept = new JsonArray(), deleted = new JsonArray();
                // "null": the conversation opened empty, so the app has seen no message of it yet
                long last = "null".equals(p.get("lastChatlogId")) ? 0 : Long.parseLong(p.get("lastChatlogId"));
                for (JsonElement e : ProfileRoutes.list(server.table("messages"), p.get("fromUserId"))) {
                    JsonObject m = e.getAsJsonObject();
                    if (!m.get("ChatDialogId").getAsString().equals(p.get("chatDialogId"))) continue;
                    if (m.has("IsDeleted") && m.get("IsDeleted").getAsString().equals("true")) deleted.add(m);
                    else if (m.get("chatlogid").getAsLong() > last) kept.add(m);
                }
                if ("true".equals(p.get("isRead"))) markRead(server, p.get("fromUserId"), p.get("chatDialogId"));
                return conversationReply(kept, deleted);
            }
        });

        server.route("Messages/Insert", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                String from = p.get("FromUserId"), to = p.get("ToUserId");
                JsonObject mine = conversation(server, from, to, p.get("ToUserType"));
                JsonObject theirs = conversation(server, to, from, p.get("FromUserType"));
                if (mine == null || theirs == null || !mine.get("ChatDialogId").getAsString().equals(p.get("ChatDialogId"))) {
                    return BackendServer.message("No such dialogue");
                }
                Date now = new Date();
                JsonObject m = new JsonObject();
                m.addProperty("chatlogid", next(server.table("messages"), "chatlogid"));
                for (String key : new String[]{"FromUserId", "FromUserType", "ToUserId", "ToUserType", "ChatDialogId", "Message",
                        "MessageType", "AttachementType", "AttachmentName"}) {
                    m.addProperty(key, p.containsKey(key) ? p.get(key) : "");
                }
                m.addProperty("FromUserName", mine.get("FromUserName").getAsString());
                m.addProperty("FromUserImage", mine.get("FromUserImage").getAsString());
                m.addProperty("ToUserName", mine.get("ToUserName").getAsString());
                m.addProperty("ToUserImage", mine.get("ToUserImage").getAsString());
                m.addProperty("MessageStatus", "Sent");
                m.addProperty("IsRead", "false");
                m.addProperty("IsDeleted", "false");
                m.addProperty("Date", new SimpleDateFormat("MM/dd/yyyy").format(now));
                m.addProperty("Time", new SimpleDateFormat("hh:mm a").format(now));
                String attachment = "";
                if (p.get("Attachment") != null && !p.get("Attachment").isEmpty()) {
                    server.table("attachments").addProperty(m.get("chatlogid").getAsString(), p.get("Attachment"));
                    attachment = "https://api.chatservice.example/Uploads/Chat/" + m.get("chatlogid").getAsString() + "/" + p.get("AttachmentName");
                }
                m.addProperty("Attachment", attachment);
                add(server.table("messages"), from, m);
                add(server.table("messages"), to, m);
                String last = p.get("Message") == null || p.get("Message").isEmpty() ? "Document" : p.get("Message");
                for (JsonObject row : new JsonObject[]{mine, theirs}) {
                    row.addProperty("LastMessage", last);
                    row.addProperty("Date", m.get("Date").getAsString());
                    row.addProperty("Time", m.get("Time").getAsString());
                }
                theirs.addProperty("UnreadMsgCount", String.valueOf(Integer.parseInt(theirs.get("UnreadMsgCount").getAsString()) + 1));
                JsonArray data = new JsonArray();
                data.add(m);
                JsonObject o = BackendServer.message("Success");
                o.add("Data", data);
                return o;
            }
        });

        server.route("Messages/DeleteMessage", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                for (Map.Entry<String, JsonElement> user : server.table("messages").entrySet()) {
                    for (JsonElement e : user.getValue().getAsJsonArray()) {
                        if (e.getAsJsonObject().get("chatlogid").getAsString().equals(p.get("chatLogId"))) {
                            e.getAsJsonObject().addProperty("IsDeleted", "true");
                            return BackendServer.message("Success");
                        }
                    }
                }
                return BackendServer.message("No such message");
            }
        });
    }

    /** GetChat's and GetUnreadChatData's answer: the messages and, for the poll, the deleted ones. */
    private static JsonObject conversationReply(JsonArray rows, JsonArray deleted) {
        JsonObject result = new JsonObject();
        result.add("ChatConversationModel", rows);
        if (deleted != null) result.add("DeletedChatConversationModel", deleted);
        JsonObject o = BackendServer.message("Success");
        o.add("result", result);
        return o;
    }

    /** The user's conversation row with the partner, or null. */
    private static JsonObject conversation(BackendServer server, String userId, String partnerId, String partnerType) {
        for (JsonElement e : ProfileRoutes.list(server.table("conversations"), userId)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("ToUserId").getAsString().equals(partnerId) && row.get("ToUserType").getAsString().equalsIgnoreCase(partnerType)) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject side(BackendServer server, String userId, String userType, String partnerId, String partnerType, String dialogId) {
        JsonObject row = new JsonObject();
        row.addProperty("ChatDialogId", dialogId);
        person(server, row, "From", userId, userType);
        person(server, row, "To", partnerId, partnerType);
        row.addProperty("LastMessage", "");
        row.addProperty("Date", "");
        row.addProperty("Time", "");
        row.addProperty("UnreadMsgCount", "0");
        row.addProperty("InstantStatus", "false");
        row.addProperty("InstantStatusDate", "");
        return row;
    }

    private static void person(BackendServer server, JsonObject row, String side, String id, String type) {
        JsonObject user = type.equalsIgnoreCase("Doctor") ? DashboardRoutes.provider(server, id) : server.table("patients").getAsJsonObject(id);
        if (user == null) user = new JsonObject();
        row.addProperty(side + "UserId", id);
        row.addProperty(side + "UserType", type);
        row.addProperty(side + "UserName", DashboardRoutes.fullName(user));
        row.addProperty(side + "UserImage", DashboardRoutes.text(user, "Image", ""));
    }

    /** The user has read the dialogue: the partner's messages are read and the unread count is 0. */
    private static void markRead(BackendServer server, String userId, String dialogId) {
        for (JsonElement e : ProfileRoutes.list(server.table("messages"), userId)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("ChatDialogId").getAsString().equals(dialogId) && userId.equals(DashboardRoutes.text(m, "ToUserId", ""))) {
                m.addProperty("IsRead", "true");
            }
        }
        for (JsonElement e : ProfileRoutes.list(server.table("conversations"), userId)) {
            if (e.getAsJsonObject().get("ChatDialogId").getAsString().equals(dialogId)) e.getAsJsonObject().addProperty("UnreadMsgCount", "0");
        }
    }

    private static void add(JsonObject table, String userId, JsonObject row) {
        if (!table.has(userId)) table.add(userId, new JsonArray());
        table.getAsJsonArray(userId).add(row);
    }

    /** One more than the largest id under key in any user's list of the table. */
    private static String next(JsonObject table, String key) {
        long max = 0;
        for (Map.Entry<String, JsonElement> user : table.entrySet()) {
            for (JsonElement e : user.getValue().getAsJsonArray()) max = Math.max(max, e.getAsJsonObject().get(key).getAsLong());
        }
        return String.valueOf(max + 1);
    }
}
