package stubs.backend;
// Part of the backend stand-in (BackendServer): health tracker readings, table("readings"): patient id -> array.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class HealthRoutes {

    static void register(final BackendServer server) {
        // One reading: TrackerDate (yyyy-MM-dd'T'HH:mm:ss), Value1 to Value8 (null when not sent), TypeId when sent.
        server.route("HealthTracker/AddHealthTrackerLog", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject reading = new JsonObject();
                reading.addProperty("TrackerTypeId", p.get("TrackerTypeId"));
                if (p.containsKey("TypeId")) reading.addProperty("TypeId", p.get("TypeId"));
                reading.addProperty("TrackerDate", p.get("TrackerDate"));
                for (int i = 1; i <= 8; i++) reading.addProperty("Value" + i, p.get("Value" + i));
                JsonObject readings = server.table("readings");
                if (!readings.has(p.get("UserId"))) readings.add(p.get("UserId"), new JsonArray());
                readings.getAsJsonArray(p.get("UserId")).add(reading);
                return BackendServer.message("Success");
            }
        });

        // The user's readings of one tracker whose day lies in [FromDate, ToDate] (an empty bound is open), oldest first.
        server.route("HealthTracker/HealthTrackerList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                List<JsonObject> found = new ArrayList<JsonObject>();
                JsonArray readings = server.table("readings").getAsJsonArray(p.get("UserId"));
                for (JsonElement e : readings == null ? new JsonArray() : readings) {
                    JsonObject reading = e.getAsJsonObject();
                    String day = day(reading.get("TrackerDate").getAsString());
                    if (reading.get("TrackerTypeId").getAsString().equals(p.get("TrackerTypeId"))
                            && (day(p.get("FromDate")).isEmpty() || day.compareTo(day(p.get("FromDate"))) >= 0)
                            && (day(p.get("ToDate")).isEmpty() || day.compareTo(day(p.get("ToDate"))) <= 0)) {
                        found.add(reading);
                    }
                }
                Collections.sort(found, new Comparator<JsonObject>() {
                    public int compare(JsonObject a, JsonObject b) {
                        return a.get("TrackerDate").getAsString().compareTo(b.get("TrackerDate").getAsString());
                    }
                });
                JsonArray list = new JsonArray();
                for (JsonObject reading : found) list.add(reading);
                return list;
            }
        });
    }

    /** The yyyy-MM-dd part of a date sent as yyyy-MM-dd'T'..., "" when none was sent. */
    private static String day(String date) {
        return date == null || date.length() < 10 ? "" : date.substring(0, 10);
    }
}
