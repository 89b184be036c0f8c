package stubs.backend;
// Part of the backend stand-in (BackendServer): encounters (visit records), their comments, the category searches, signing.
// visits: visit id -> the record in VisitHistoryModel's keys, with Status "0" (created) or "1" (signed), the call it
// came from (OpenTokInstantId / AppointmentId), PatientVisitInvestigations, PatientVisitTreatment, Medication, Comments.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class EncounterRoutes {

    static final String[] TEXT_KEYS = {"VisitPurpose", "PatientFindings", "Diagnosis", "Recommendations", "Description",
            "PresentingSymptomsandClinicalFinding", "FollowupDate", "CreatedDate"};

    static void register(final BackendServer server) {
        server.route("Patient/InvestigationCategory", search(server, "investigationCategories"));
        server.route("Patient/TreatmentCategory", search(server, "treatmentCategories"));

        // The encounter of a finished call (found in callHistory or instantCalls); a call keeps one encounter.
        server.route("Patient/AddVisitHistory", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                String key = p.get("OpenTokInstantId").isEmpty() ? "AppointmentId" : "OpenTokInstantId";
                JsonObject visits = server.table("visits");
                if (p.get(key).isEmpty()) return BackendServer.message("No call found for this encounter");
                JsonObject call = find(visits, key, p.get(key));
                if (call != null) return call;
                call = find(server.table("callHistory"), key, p.get(key));
                if (call == null) call = find(server.table("instantCalls"), key, p.get(key));
                if (call == null) return BackendServer.message("No call found for this encounter");
                JsonObject doctor = DashboardRoutes.provider(server, p.get("CreatedBy"));
                JsonObject visit = new JsonObject();
                String id = String.valueOf(visits.size() + 1);
                visit.addProperty("PatientVisitHistoryId", id);
                visit.addProperty("PatientRecordId", DashboardRoutes.text(call, "PatientRecordId", ""));
                visit.addProperty("Name", DashboardRoutes.text(call, "PatientName", p.get("PatientName")));
                visit.addProperty("Status", "0");
                visit.addProperty("OpenTokInstantId", p.get("OpenTokInstantId"));
                visit.addProperty("AppointmentId", p.get("AppointmentId"));
                visit.addProperty("CreatedBy", p.get("CreatedBy"));
                visit.addProperty("DoctorName", name(doctor));
                visit.addProperty("LicenceNumber", DashboardRoutes.text(doctor, "LicenceNumber", ""));
                visit.addProperty("PhoneNumber", DashboardRoutes.text(doctor, "PhoneNumber", ""));
                visit.addProperty("Address", DashboardRoutes.text(doctor, "Address", ""));
                for (String k : TEXT_KEYS) visit.addProperty(k, "");
                for (String k : new String[]{"PatientVisitInvestigations", "PatientVisitTreatment", "Medication", "Comments"}) {
                    visit.add(k, new JsonArray());
                }
                visits.add(id, visit);
                return visit;
            }
        });

        server.route("Patient/GetVisitHistory", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject visit = server.table("visits").getAsJsonObject(p.get("VisitHisId"));
                return visit == null ? BackendServer.message("Encounter not found") : visit;
            }
        });

        // Investigations and treatments are merged by category id: an encounter's earlier rows stay, a sent row replaces its own.
        server.route("Patient/UpdateVisitHistory", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject visit = server.table("visits").getAsJsonObject(p.get("PatientVisitHistoryId"));
                if (visit == null) return BackendServer.message("Encounter not found");
                if (visit.get("Status").getAsString().equals("1")) return BackendServer.message("Encounter already signed");
                for (String k : TEXT_KEYS) visit.addProperty(k, p.get(k));
                JsonArray investigations = JsonParser.parseString(p.get("PatientVisitInvestigations")).getAsJsonArray();
                for (JsonElement e : investigations) {
                    JsonObject row = e.getAsJsonObject();
                    JsonObject category = find(server.state().getAsJsonArray("investigationCategories"), "InvestigationCategoryId",
                            row.get("InvestigationCategoryId").getAsString());
                    row.addProperty("Category", category == null ? "" : category.get("Category").getAsString());
                }
                merge(visit.getAsJsonArray("PatientVisitInvestigations"), investigations, "InvestigationCategoryId");
                merge(visit.getAsJsonArray("PatientVisitTreatment"),
                        JsonParser.parseString(p.get("PatientVisitTreatment")).getAsJsonArray(), "TreatmentCategoryId");
                return BackendServer.message("Success");
            }
        });

        // A comment with no MappingId is added; one with a MappingId is changed (IsActive "false" deletes it). Answers the record.
        server.route("Patient/SaveVisitComment", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject visit = server.table("visits").getAsJsonObject(p.get("PatientVisitHistoryId"));
                if (visit == null) return BackendServer.message("Encounter not found");
                JsonArray comments = visit.getAsJsonArray("Comments");
                JsonObject comment = find(comments, "MappingId", p.get("MappingId"));
                if (comment == null) {
                    comment = new JsonObject();
                    comment.addProperty("MappingId", String.valueOf(comments.size() + 1));
                    comment.addProperty("PatientVisitHistoryId", p.get("PatientVisitHistoryId"));
                    comment.addProperty("UserID", p.get("UserID"));
                    comment.addProperty("UserName", name(DashboardRoutes.provider(server, p.get("UserID"))));
                    comment.addProperty("CreatedDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
                    comments.add(comment);
                }
                comment.addProperty("Comment", p.get("Comment"));
                comment.addProperty("IsActive", p.get("IsActive"));
                return visit;
            }
        });

        // Signs the encounter and answers the portal path of its signing page.
        server.route("WapPages/Encountersign", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject visit = server.table("visits").getAsJsonObject(p.get("VisitHisId"));
                JsonObject o = new JsonObject();
                if (visit == null) {
                    o.addProperty("response", "Encounter not found");
                } else if (visit.get("Status").getAsString().equals("1")) {
                    o.addProperty("response", "Encounter already signed");
                } else {
                    visit.addProperty("Status", "1");
                    o.addProperty("response", "success");
                    o.addProperty("url", "WapPages/EncounterSignature?VisitHisId=" + p.get("VisitHisId"));
                }
                return o;
            }
        });
    }

    /** Adds to a call's or appointment's row the encounter made for it (PrescriptionModel, PatientVisitId), found by the id it was made with. */
    static void addVisit(BackendServer server, JsonObject row) {
        for (String key : new String[]{"OpenTokInstantId", "AppointmentId"}) {
            String id = DashboardRoutes.text(row, key, "");
            JsonObject visit = id.isEmpty() || id.equals("null") ? null : find(server.table("visits"), key, id);
            if (visit != null) {
                row.add("PrescriptionModel", visit);
                row.add("PatientVisitId", visit.get("PatientVisitHistoryId"));
                return;
            }
        }
    }

    /** The seed's categories whose Category contains the text "item", any case. */
    static BackendServer.Handler search(final BackendServer server, final String list) {
        return new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray found = new JsonArray();
                for (JsonElement e : server.state().getAsJsonArray(list)) {
                    String category = e.getAsJsonObject().get("Category").getAsString().toLowerCase();
                    if (category.contains(p.get("item").toLowerCase())) found.add(e);
                }
                return found;
            }
        };
    }

    static String name(JsonObject doctor) {
        return doctor == null ? "" : DashboardRoutes.fullName(doctor);
    }

    static JsonObject find(JsonObject table, String key, String value) {
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, JsonElement> e : table.entrySet()) rows.add(e.getValue());
        return find(rows, key, value);
    }

    static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            if (DashboardRoutes.text(e.getAsJsonObject(), key, "").equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    static void merge(JsonArray rows, JsonArray sent, String key) {
        for (JsonElement e : sent) {
            JsonObject old = find(rows, key, e.getAsJsonObject().get(key).getAsString());
            if (old != null) rows.remove(old);
            rows.add(e);
        }
    }
}
