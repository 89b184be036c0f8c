package stubs.backend;
// Part of the backend stand-in (BackendServer): provider list and profile, consent, consultation types, wallets,
// free slots, scheduled bookings (table "appointments") and instant bookings (table "instantCalls").

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

class BookingRoutes {

    static final int PAGE = 20;
    static final String SERVER_TIME = "yyyy-MM-dd'T'HH:mm:ss";
    static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("Asia/Kolkata");

    static void register(final BackendServer server) {
        // Active providers whose name holds Search, in pages of 20 from the offset "count".
        server.route("Settings/ProviderList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray list = new JsonArray();
                String search = p.containsKey("Search") ? p.get("Search").toLowerCase() : "";
                int skip = Integer.parseInt(p.get("count"));
                for (JsonElement e : server.state().getAsJsonArray("providers")) {
                    JsonObject doctor = doctor(server, e.getAsJsonObject());
                    if (!"active".equals(e.getAsJsonObject().get("Status").getAsString())
                            || !doctor.get("DoctorName").getAsString().toLowerCase().contains(search)) continue;
                    if (skip-- <= 0 && list.size() < PAGE) list.add(doctor);
                }
                return list;
            }
        });

        server.route("Settings/DoctorProfile", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray list = new JsonArray();
                JsonObject provider = DashboardRoutes.provider(server, p.get("DoctorId"));
                if (provider != null) list.add(doctor(server, provider));
                return list;
            }
        });

        // A provider's ConsentCallTypes names the call types that need the consent form first.
        server.route("Consent/Consent", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject provider = DashboardRoutes.provider(server, p.get("DoctorID"));
                JsonObject o = new JsonObject();
                boolean needed = provider != null && provider.getAsJsonArray("ConsentCallTypes").toString().contains("\"" + p.get("CallType") + "\"");
                o.addProperty("response", needed ? "success" : "not required");
                o.addProperty("url", needed ? "https://api.clinic.example/WapPages/Consent?DoctorID=" + p.get("DoctorID")
                        + "&PatientID=" + p.get("PatientID") + "&CallType=" + p.get("CallType") : "");
                return o;
            }
        });

        server.route("Appointment/GetConsultionTypeList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray list = new JsonArray();
                JsonObject provider = DashboardRoutes.provider(server, p.get("DoctorId"));
                if (provider == null) return list;
                for (JsonElement e : provider.getAsJsonArray("ConsultationTypes")) {
                    JsonObject type = e.getAsJsonObject().deepCopy();
                    type.addProperty("ConMapId", p.get("DoctorId") + "-" + type.get("TypeId").getAsString());
                    type.addProperty("DoctorId", p.get("DoctorId"));
                    type.addProperty("Wallet", wallet(server, p.get("PatientId")));
                    list.add(type);
                }
                return list;
            }
        });

        // The provider's working hours on that day (Days: 1 = Sunday ... 7 = Saturday), cut into slots numbered
        // from 1, less the slots that an approved appointment holds and those already begun.
        server.route("Appointment/GetAvailableSlots", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray list = new JsonArray();
                JsonObject provider = DashboardRoutes.provider(server, p.get("DoctorId"));
                if (provider == null) return list;
                JsonObject hours = provider.getAsJsonObject("WorkingHours");
                SimpleDateFormat format = new SimpleDateFormat(SERVER_TIME);
                format.setTimeZone(SERVER_ZONE);
                Calendar time = Calendar.getInstance(SERVER_ZONE);
                try {
                    time.setTime(format.parse(p.get("Date") + "T" + hours.get("Start").getAsString() + ":00"));
                    Date end = format.parse(p.get("Date") + "T" + hours.get("End").getAsString() + ":00");
                    if (!hours.getAsJsonArray("Days").toString().matches(".*\\b" + time.get(Calendar.DAY_OF_WEEK) + "\\b.*")) return list;
                    for (int id = 1; time.getTime().before(end); id++) {
                        JsonObject slot = new JsonObject();
                        slot.addProperty("Id", String.valueOf(id));
                        slot.addProperty("DoctorId", p.get("DoctorId"));
                        slot.addProperty("StartTime", format.format(time.getTime()));
                        time.add(Calendar.MINUTE, hours.get("SlotMinutes").getAsInt());
                        slot.addProperty("EndTime", format.format(time.getTime()));
                        if (format.parse(slot.get("StartTime").getAsString()).after(new Date())
                                && booked(server, p.get("DoctorId"), p.get("Date"), slot.get("Id").getAsString()) == null) list.add(slot);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                return list;
            }
        });

        server.route("Appointment/IsAppointmentExists", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                return BackendServer.message(booked(server, p.get("DoctorId"), p.get("Date"), p.get("Time")) == null
                        ? "Not Exist" : "This time slot is already booked");
            }
        });

        // Free and wallet bookings are approved at once (the wallet pays the fee) and alert the patient; a Cash
        // booking waits for the payment as "Pending" and holds no slot.
        server.route("Appointment/AddAppointment", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject provider = DashboardRoutes.provider(server, p.get("DoctorId"));
                String date = p.get("AppointmentDate").substring(0, 10);
                String fee = fee(provider, p.get("ConsultationTypeId"));
                String payment = p.get("PaymentType");
                if (provider == null || fee == null || booked(server, p.get("DoctorId"), date, p.get("Time")) != null
                        || (payment.equals("Free") && !fee.equals("0") && !"true".equals(provider.get("CanAllowFreeCall").getAsString()))
                        || (payment.equals("wallet") && !pay(server, p.get("PatientId"), fee))) {
                    return BackendServer.message("Failed");
                }
                JsonObject appointment = new JsonObject();
                for (Map.Entry<String, String> e : p.entrySet()) appointment.addProperty(e.getKey(), e.getValue());
                String id = String.valueOf(nextId(server));
                appointment.addProperty("AppointmentId", id);
                appointment.addProperty("OrderId", "ORD" + id);
                appointment.addProperty("Amount", fee);
                appointment.addProperty("AppointmentStatus", payment.equals("Cash") ? "Pending" : "Approved");
                if (!server.table("appointments").has(p.get("PatientId"))) server.table("appointments").add(p.get("PatientId"), new JsonArray());
                server.table("appointments").getAsJsonArray(p.get("PatientId")).add(appointment);
                if (!payment.equals("Cash")) {
                    JsonObject alert = new JsonObject();
                    alert.addProperty("Title", "Appointment booked");
                    alert.addProperty("Message", "With " + doctor(server, provider).get("DoctorName").getAsString() + " at " + p.get("StartTime"));
                    alert.addProperty("CreateTime", now());
                    if (!server.table("alerts").has(p.get("PatientId"))) server.table("alerts").add(p.get("PatientId"), new JsonArray());
                    server.table("alerts").getAsJsonArray(p.get("PatientId")).add(alert);
                }
                return booking(id, "ORD" + id);
            }
        });

        // An online instant provider takes a free call (amount 0), an insured patient's insurance call, or one the wallet
        // pays for.
        // The order id is the appointment id: the app sends it as the appointment id to the waiting room.
        server.route("Settings/AddInstantAppointment", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject provider = DashboardRoutes.provider(server, p.get("DoctorId"));
                if (provider == null || !"6".equals(provider.get("AppointmentTypeId").getAsString())
                        || !"online".equals(provider.get("OnlineStatus").getAsString())) {
                    return BackendServer.message("Provider not available");
                }
                String amount = p.get("amount");
                JsonObject patient = server.table("patients").getAsJsonObject(p.get("PatientId"));
                boolean insured = patient != null && "true".equals(DashboardRoutes.text(patient, "IsHavingInsurance", "false"));
                if (!amount.equals("0") && !("Insurance".equalsIgnoreCase(p.get("PaymentType")) ? insured : pay(server, p.get("PatientId"), amount))) {
                    return BackendServer.message("Not paid");
                }
                String id = String.valueOf(nextId(server));
                JsonObject call = new JsonObject();
                call.addProperty("AppointmentId", id);
                call.addProperty("PatientRecordId", p.get("PatientId"));
                call.addProperty("DoctorId", p.get("DoctorId"));
                call.addProperty("Amount", amount);
                call.addProperty("PaymentType", p.get("PaymentType"));
                call.addProperty("Status", "booked");
                call.addProperty("AppointmentDate", now());
                server.table("instantCalls").add(id, call);
                return booking(id, id);
            }
        });

        // The patient enters the waiting room: the booked call waits for the provider.
        server.route("WaitingRoom/InstantCallWaiting", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject call = server.table("instantCalls").getAsJsonObject(p.get("appointmentId"));
                if (call == null || !call.get("PatientRecordId").getAsString().equals(p.get("CurrentUserId"))) {
                    return BackendServer.message("No such call");
                }
                call.addProperty("Status", "waiting");
                call.addProperty("CallType", "true".equals(p.get("IsAudio")) ? "audio" : "video");
                call.addProperty("ConnectedPatientId", p.get("ConnectedPatientId"));
                JsonObject o = BackendServer.message("Success");
                o.addProperty("txtAlert", "You are in the waiting room of " + doctor(server,
                        DashboardRoutes.provider(server, call.get("DoctorId").getAsString())).get("DoctorName").getAsString()
                        + ". The call starts when the provider answers.");
                return o;
            }
        });
    }

    /** A provider as the provider list reads it; OnlineStatus gives InstantStatus ("true", "away", "false"), a connected call IsBusy. */
    static JsonObject doctor(BackendServer server, JsonObject provider) {
        String status = PracticeRoutes.inCall(server, "DoctorId", provider.get("DoctorId").getAsString())
                ? "busy" : provider.get("OnlineStatus").getAsString();
        JsonObject o = new JsonObject();
        o.add("Id", provider.get("DoctorId"));
        o.addProperty("DoctorName", "Dr. " + DashboardRoutes.fullName(provider));
        for (String key : new String[]{"DepartmentId", "HospitalId", "CountryId", "Image", "PhoneNumber", "Address", "HospitalName",
                "IsSecondOpinion", "AppointmentTypeId", "Gender", "SpecialityName", "Latitude", "Longitude"}) {
            o.add(key, provider.get(key));
        }
        o.add("Email", provider.get("EmailId"));
        for (JsonElement c : server.state().getAsJsonArray("countries")) {
            if (c.getAsJsonObject().get("Id").equals(provider.get("CountryId"))) o.add("CountryName", c.getAsJsonObject().get("Name"));
        }
        String fee = provider.getAsJsonArray("ConsultationTypes").get(0).getAsJsonObject().get("Amount").getAsString();
        o.addProperty("ConsultationFee", fee);
        o.addProperty("FeesString", "₹ " + fee);
        o.addProperty("AppointmentType", "6".equals(provider.get("AppointmentTypeId").getAsString()) ? "Instant" : "Scheduled");
        o.addProperty("InstantStatus", status.equals("online") || status.equals("busy") ? "true" : status.equals("away") ? "away" : "false");
        o.addProperty("IsBusy", String.valueOf(status.equals("busy")));
        o.add("SelectedDoctorStates", provider.get("States"));
        JsonArray tags = new JsonArray();
        tags.add(provider.get("SpecialityId"));
        o.add("SelectedDoctorTags", tags);
        o.add("canAllowFreeCall", provider.get("CanAllowFreeCall"));
        o.add("showInstantFeature", provider.get("AllowInstant"));
        return o;
    }

    /** The patient's wallet balance (table "wallets": patient id -> balance), "0" when there is none. */
    static String wallet(BackendServer server, String patientId) {
        JsonElement balance = server.table("wallets").get(patientId);
        return balance == null ? "0" : balance.getAsString();
    }

    /** Takes the amount from the wallet when the balance covers it. */
    static boolean pay(BackendServer server, String patientId, String amount) {
        float balance = Float.parseFloat(wallet(server, patientId)), fee = Float.parseFloat(amount);
        if (balance < fee) return false;
        server.table("wallets").addProperty(patientId, balance - fee);
        return true;
    }

    static String fee(JsonObject provider, String typeId) {
        if (provider == null) return null;
        for (JsonElement e : provider.getAsJsonArray("ConsultationTypes")) {
            if (e.getAsJsonObject().get("TypeId").getAsString().equals(typeId)) return e.getAsJsonObject().get("Amount").getAsString();
        }
        return null;
    }

    /** The approved appointment that holds the provider's slot (slot id "Time") on the date, or null. */
    static JsonObject booked(BackendServer server, String doctorId, String date, String time) {
        for (Map.Entry<String, JsonElement> e : server.table("appointments").entrySet()) {
            for (JsonElement a : e.getValue().getAsJsonArray()) {
                JsonObject o = a.getAsJsonObject();
                if (doctorId.equals(DashboardRoutes.text(o, "DoctorId", "")) && time.equals(DashboardRoutes.text(o, "Time", ""))
                        && DashboardRoutes.text(o, "AppointmentDate", "").startsWith(date)
                        && "Approved".equals(DashboardRoutes.text(o, "AppointmentStatus", ""))) return o;
            }
        }
        return null;
    }

    /** Appointment ids count up across scheduled and instant bookings. */
    static int nextId(BackendServer server) {
        JsonObject ids = server.table("ids");
        int id = ids.has("appointment") ? ids.get("appointment").getAsInt() + 1 : 1001;
        ids.addProperty("appointment", id);
        return id;
    }

    /** The server's time now, in the API's format. */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_TIME);
        format.setTimeZone(SERVER_ZONE);
        return format.format(new Date());
    }

    static JsonObject booking(String appointmentId, String orderId) {
        JsonObject o = BackendServer.message("Success");
        o.addProperty("appointmentId", appointmentId);
        o.addProperty("orderId", orderId);
        return o;
    }
}
