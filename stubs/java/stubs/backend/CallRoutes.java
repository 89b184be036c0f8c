package stubs.backend;
// Part of the backend stand-in (BackendServer): the waiting room, instant and scheduled calls, OpenTok sessions
// and appointment cancelling. table("instantCalls"): appointment id -> call (Status waiting, connected, rejected,
// cancelled, terminated); an ended call goes into table("callHistory").

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.Map;
import java.util.UUID;

class CallRoutes {

    static void register(final BackendServer server) {
        // The waiting calls of one patient (UserType Patient) or provider (UserType Provider), as WaitingModel reads them.
        server.route("WaitingRoom/WaitingRoomList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                String owner = "Patient".equalsIgnoreCase(p.get("UserType")) ? "PatientRecordId" : "DoctorId";
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> e : server.table("instantCalls").entrySet()) {
                    JsonObject call = e.getValue().getAsJsonObject();
                    if (!"waiting".equals(text(call, "Status")) || !text(call, owner).equals(p.get("UserId"))) continue;
                    list.add(waitingRow(server, e.getKey(), call));
                }
                return list;
            }
        });

        server.route("WaitingRoom/saveReasonText", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject call = server.table("instantCalls").getAsJsonObject(p.get("Id"));
                if (call == null) return BackendServer.message("No such call");
                call.addProperty("Reason", p.get("MessageText"));
                return BackendServer.message("Success");
            }
        });

        server.route("WaitingRoom/RejectCallwithReason", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                return end(server, p.get("Id"), "rejected", "Declined by the " + p.get("UserType").toLowerCase()
                        + ": " + p.get("MessageText"));
            }
        });

        // Each side that starts the call joins its session; the call is connected once both sides have joined.
        server.route("WaitingRoom/startInstantCall", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject call = server.table("instantCalls").getAsJsonObject(p.get("appointmentId"));
                if (call == null || !"waiting".equals(text(call, "Status"))) return BackendServer.message("The call has ended");
                join(call, p.get("userType").equalsIgnoreCase("Patient"));
                JsonObject o = session(call, p.get("appointmentId"));
                o.addProperty("WebTokenId", text(o, "WebToken"));
                return o;
            }
        });

        // "Success" while the call waits or runs, else why it ended.
        server.route("WaitingRoom/CheckStatusExternal", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject call = server.table("instantCalls").getAsJsonObject(p.get("Id"));
                if (call == null) return BackendServer.message(scheduled(server, p.get("Id")) != null ? "Success" : "No such call");
                String status = text(call, "Status");
                if (status.equals("waiting") || status.equals("connected")) return BackendServer.message("Success");
                return BackendServer.message(call.has("StatusMessage") ? text(call, "StatusMessage") : "The call has been " + status);
            }
        });

        // toDrReminder / toPatient: a reminder, the call keeps waiting; toDoc: the patient asks for a call back and leaves.
        server.route("WaitingRoom/sendCallbackRequest", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject call = server.table("instantCalls").getAsJsonObject(p.get("Id"));
                if (call == null) return BackendServer.message("No such call");
                String type = p.get("Type");
                call.addProperty("LastRequest", type);
                if (!type.equals("toDoc")) {
                    return BackendServer.message(type.equals("toPatient") ? "A reminder has been sent to the patient"
                            : "A reminder has been sent to the dentist");
                }
                call.addProperty("CallbackRequested", "true");
                end(server, p.get("Id"), "cancelled", "The patient asked for a call back");
                return BackendServer.message("Your call back request has been sent to the dentist");
            }
        });

        server.route("WaitingRoom/TerminateInstantCall", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                String by = p.get("Type");
                return end(server, p.get("Id"), "terminated", by.equals("auto") ? "Nobody answered the call" : "Ended by the " + by);
            }
        });

        // Status 0: the call is done (ended after it was connected, else it was never connected: cancelled); 1: cancelled.
        server.route("WaitingRoom/InstantCallCancel", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject call = server.table("instantCalls").getAsJsonObject(p.get("Id"));
                boolean done = "0".equals(p.get("Status")) && call != null && "connected".equals(text(call, "Status"));
                String by = p.get("UserType") == null ? "user" : p.get("UserType").toLowerCase();
                return done ? end(server, p.get("Id"), "terminated", "The call has ended")
                        : end(server, p.get("Id"), "cancelled", "Cancelled by the " + by);
            }
        });

        // Revokes the instant calls still waiting for the provider.
        server.route("Settings/RevokeInstant", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                for (Map.Entry<String, JsonElement> e : server.table("instantCalls").entrySet()) {
                    JsonObject call = e.getValue().getAsJsonObject();
                    if (text(call, "DoctorId").equals(p.get("DocId")) && "waiting".equals(text(call, "Status"))) {
                        end(server, e.getKey(), "cancelled", "The instant call was revoked");
                    }
                }
                return BackendServer.message("Success");
            }
        });

        // The session of an instant call (by appointmentId, or OpenTokId on a retry) or of a scheduled appointment.
        server.route("Settings/InstantCall", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                String id = "0".equals(p.get("appointmentId")) ? p.get("OpenTokId") : p.get("appointmentId");
                JsonObject call = server.table("instantCalls").getAsJsonObject(id);
                if (call == null) {
                    JsonObject appointment = scheduled(server, id);
                    if (appointment == null) return BackendServer.message("No such appointment");
                    call = new JsonObject();
                    call.addProperty("AppointmentId", id);
                    call.addProperty("PatientRecordId", text(appointment, "PatientRecordId"));
                    call.addProperty("DoctorId", text(appointment, "DoctorId"));
                    call.addProperty("Amount", text(appointment, "Amount"));
                    call.addProperty("Scheduled", "true");
                    call.addProperty("CallType", "true".equals(p.get("IsAudio")) ? "Audio Call" : "Video Call");
                    call.addProperty("Status", "waiting");
                    call.addProperty("AppointmentDate", BookingRoutes.now());
                    server.table("instantCalls").add(id, call);
                }
                if (!"waiting".equals(text(call, "Status")) && !"connected".equals(text(call, "Status"))) {
                    return BackendServer.message("The call has ended");
                }
                join(call, text(call, "DoctorId").equals(p.get("RecipientUserId")));
                JsonObject o = session(call, id);
                o.addProperty("TokenId", text(o, "WebToken"));
                return o;
            }
        });

        server.route("Settings/Opentoksettings", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                if (!server.state().has("opentokApiKey")) server.state().addProperty("opentokApiKey", UUID.randomUUID().toString());
                JsonObject o = new JsonObject();
                o.add("API_KEY", server.state().get("opentokApiKey"));
                return o;
            }
        });

        server.route("Appointment/CancelAppointment", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject appointment = scheduled(server, p.get("AppointmentId"));
                if (appointment == null) return BackendServer.message("No such appointment");
                appointment.addProperty("AppointmentStatus", "Cancelled");
                appointment.addProperty("Status", "Cancelled");
                return BackendServer.message("Success");
            }
        });
    }

    private static JsonObject waitingRow(BackendServer server, String id, JsonObject call) {
        JsonObject patient = server.table("patients").getAsJsonObject(text(call, "PatientRecordId"));
        JsonObject doctor = DashboardRoutes.provider(server, text(call, "DoctorId"));
        JsonObject row = call.deepCopy();
        row.addProperty("InstantAppointmentId", id);
        row.addProperty("OpenTokInstantId", id);
        row.addProperty("AppointmentId", call.has("Scheduled") ? id : "0");
        row.addProperty("PatientName", patient == null ? "null" : DashboardRoutes.fullName(patient));
        row.addProperty("PatientEmail", patient == null ? "null" : text(patient, "EmailId"));
        row.addProperty("PatientGender", patient == null ? "null" : text(patient, "Gender"));
        row.addProperty("PatientAge", patient == null ? "null" : age(text(patient, "DateOfBirth")));
        row.addProperty("PatientState", patient == null ? "null" : text(patient, "City"));
        row.addProperty("DoctorName", doctor == null ? "null" : DashboardRoutes.fullName(doctor));
        row.addProperty("DocEmail", doctor == null ? "null" : text(doctor, "EmailId"));
        row.addProperty("DocImage", doctor == null ? "null" : text(doctor, "Image"));
        row.addProperty("ShowTxt", call.has("PatientJoined") || call.has("ProviderJoined") ? "Waiting for the other side to join" : "Waiting");
        return row;
    }

    /** Whole years to today from the DateOfBirth given at sign-up (MM/dd/yyyy) or kept by a family record (yyyy-MM-dd'T'00:00:00). */
    private static String age(String dateOfBirth) {
        try {
            LocalDate born = LocalDate.parse(FamilyRoutes.serverDate(dateOfBirth).substring(0, 10));
            return String.valueOf(Period.between(born, LocalDate.now(BookingRoutes.SERVER_ZONE.toZoneId())).getYears());
        } catch (Exception e) {
            return "null";
        }
    }

    private static void join(JsonObject call, boolean patient) {
        call.addProperty(patient ? "PatientJoined" : "ProviderJoined", "true");
        if (call.has("PatientJoined") && call.has("ProviderJoined") && !"connected".equals(text(call, "Status"))) {
            call.addProperty("Status", "connected");
            call.addProperty("ConnectedTime", BookingRoutes.now());
        }
    }

    private static JsonObject session(JsonObject call, String id) {
        if (!call.has("SessionId")) call.addProperty("SessionId", "session-" + UUID.randomUUID());
        JsonObject o = new JsonObject();
        o.add("SessionId", call.get("SessionId"));
        o.addProperty("WebToken", "token-" + UUID.randomUUID());
        o.addProperty("OpenTokInstantId", id);
        o.add("CallType", call.get("CallType"));
        return o;
    }

    // Moves the call to its end status and writes it to the call history, as missed when it never connected; the record
    // starts when the call connected (when it was booked if it never did) and keeps the amount it was booked for.
    private static JsonObject end(BackendServer server, String id, String status, String message) {
        JsonObject call = server.table("instantCalls").getAsJsonObject(id);
        if (call == null) return BackendServer.message("No such call");
        String was = text(call, "Status");
        if (!was.equals("booked") && !was.equals("waiting") && !was.equals("connected")) return BackendServer.message("Success");
        JsonObject patient = server.table("patients").getAsJsonObject(text(call, "PatientRecordId"));
        JsonObject record = new JsonObject();
        record.addProperty("PatientRecordId", text(call, "PatientRecordId"));
        record.addProperty("PatientId", text(call, "PatientRecordId"));
        record.addProperty("PatientName", patient == null ? "" : DashboardRoutes.fullName(patient));
        record.addProperty("PatientImage", patient == null ? "" : text(patient, "Image"));
        record.addProperty("DoctorId", text(call, "DoctorId"));
        record.addProperty("AppointmentId", call.has("Scheduled") ? id : "null");
        record.addProperty("OpenTokInstantId", id);
        record.addProperty("AppointmentType", call.has("Scheduled") ? "Scheduled" : "Instant");
        record.addProperty("CallCase", text(call, "CallCase").isEmpty() ? "Incoming" : text(call, "CallCase"));
        record.addProperty("IsMissedCall", was.equals("connected") ? "0" : "1");
        record.addProperty("StartTime", text(call, call.has("ConnectedTime") ? "ConnectedTime" : "AppointmentDate"));
        record.addProperty("EndTime", BookingRoutes.now());
        record.addProperty("ShowCallback", call.has("CallbackRequested") ? "true" : "false");
        record.addProperty("Charge", was.equals("connected") ? "true" : "false");
        record.addProperty("Charged", "false");
        record.addProperty("Amount", DashboardRoutes.text(call, "Amount", "0"));
        server.table("callHistory").add(id, record);
        call.addProperty("Status", status);
        call.addProperty("StatusMessage", message);
        return BackendServer.message("Success");
    }

    private static JsonObject scheduled(BackendServer server, String id) {
        for (Map.Entry<String, JsonElement> e : server.table("appointments").entrySet()) {
            for (JsonElement a : e.getValue().getAsJsonArray()) {
                JsonObject appointment = a.getAsJsonObject();
                if (!text(appointment, "AppointmentId").equals(id)) continue;
                if (!appointment.has("PatientRecordId")) appointment.addProperty("PatientRecordId", e.getKey());
                return appointment;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return DashboardRoutes.text(o, key, "");
    }
}
