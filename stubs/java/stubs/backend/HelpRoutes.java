package stubs.backend;
// Part of the backend stand-in (BackendServer): help and support: the messages a user has sent, and sending one.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

class HelpRoutes {

    static final String[] ENTRY_KEYS = {"UserId", "CreateTime", "Message", "Title", "Email", "PhoneNumber", "Name", "Type"};

    static void register(final BackendServer server) {
        // help: user id -> entries {FeedBackId, UserId, CreateTime, Message, Title, Email, PhoneNumber, Name, Type,
        // Comment (the support's reply, null until given)}, oldest first; listed newest first, 20 from offset count
        server.route("HelpAndSupport/Get", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray entries = ProfileRoutes.list(server.table("help"), p.get("_path"));
                JsonArray page = new JsonArray();
                int from = Integer.parseInt(p.get("count"));
                for (int i = entries.size() - 1; i >= 0 && page.size() < 20; i--) {
                    JsonObject entry = entries.get(i).getAsJsonObject();
                    if (!entry.get("Type").getAsString().equals(p.get("Type"))) continue;
                    if (from > 0) from--;
                    else page.add(entry);
                }
                return page;
            }
        });

        server.route("HelpAndSupport/Post", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject help = server.table("help");
                String userId = p.get("PatientRecordId");
                if (!help.has(userId)) help.add(userId, new JsonArray());
                JsonObject entry = new JsonObject();
                entry.addProperty("FeedBackId", String.valueOf(help.getAsJsonArray(userId).size() + 1));
                p.put("UserId", userId);
                for (String key : ENTRY_KEYS) {
                    entry.addProperty(key, p.containsKey(key) ? p.get(key) : "");
                }
                entry.add("Comment", JsonNull.INSTANCE);
                help.getAsJsonArray(userId).add(entry);
                return BackendServer.message("Success");
            }
        });
    }
}
