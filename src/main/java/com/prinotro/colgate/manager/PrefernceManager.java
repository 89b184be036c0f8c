/*
 * Wraps one private SharedPreferences file as static getters and setters, each tied to a fixed key
 * and a default used when the key was never written. Every write goes through commit, so it is on
 * disk when the call returns and blocks the calling thread until then. Most values are strings,
 * but LoggedIn, NotificationSwitch, Doctor_online and ChildDobasDate use int, boolean and long
 * types. A key must always be read with the type it was written with.
 */
package com.prinotro.colgate.manager;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings and session values, kept in one SharedPreferences file. */
public class PrefernceManager {

    /**
     * The file is looked up on each call, but the platform caches SharedPreferences per file name,
     * so every caller shares one instance and sees each other's writes.
     */
    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("colgate_prefs", Context.MODE_PRIVATE);
    }

    private static String get(Context c, String key, String def) {
        return prefs(c).getString(key, def);
    }

    private static void put(Context c, String key, String value) {
        prefs(c).edit().putString(key, value).commit();
    }

    /**
     * Generic access for keys that have no method of their own, returning "" when absent.
     * FCM_receiver uses saveaData to leave a push type under appointment_status for the dashboard.
     */
    public static String getaData(Context c, String key) { return get(c, key, ""); }
    public static void saveaData(Context c, String key, String value) { put(c, key, value); }

    /**
     * Removes every key in the file, including login state, profile fields and settings. Each then
     * reads back as its default, so get_user_roll returns "patient" again.
     */
    public static void clearAllPreferanceFIle(Context c) { prefs(c).edit().clear().commit(); }

    /**
     * Returns the default colour string as-is until saveApp_Color stores another.
     */
    public static String getApp_Color(Context c) { return get(c, "App_Color", "#D2010D"); }
    public static void saveApp_Color(Context c, String v) { put(c, "App_Color", v); }
    public static void saveApp_Button_Color(Context c, String v) { put(c, "App_Button_Color", v); }

    /**
     * Counts and ids are stored as strings with "0" defaults, so callers parse them themselves.
     */
    public static String getAppointmentcount(Context c) { return get(c, "Appointmentcount", "0"); }
    public static void saveAppointmentcount(Context c, String v) { put(c, "Appointmentcount", v); }

    public static String get_notoficationid(Context c) { return get(c, "notification_id", "0"); }
    public static void save_notification_id(Context c, String v) { put(c, "notification_id", v); }

    /**
     * An unsaved role reads as "patient".
     */
    public static String get_user_roll(Context c) { return get(c, "user_roll", "patient"); }
    public static void save_user_roll(Context c, String v) { put(c, "user_roll", v); }

    public static String getSignUpUserId(Context c) { return get(c, "SignUpUserId", ""); }
    public static void saveSignUpUserId(Context c, String v) { put(c, "SignUpUserId", v); }
    public static String getSignUpDoctorId(Context c) { return get(c, "SignUpDoctorId", ""); }
    public static void saveSignUpDoctorId(Context c, String v) { put(c, "SignUpDoctorId", v); }

    /**
     * Stored as an int, not a string. Reading it through getaData would make getString throw
     * ClassCastException.
     */
    public static int getLoggedIn(Context c) { return prefs(c).getInt("LoggedIn", 0); }
    public static void saveLoggedIn(Context c, int v) { prefs(c).edit().putInt("LoggedIn", v).commit(); }

    /**
     * Notifications count as on until switched off, while the doctor's online state starts as off.
     */
    public static boolean getNotificationSwitchState(Context c) { return prefs(c).getBoolean("NotificationSwitch", true); }
    public static void saveNotificationSwitchState(Context c, boolean v) { prefs(c).edit().putBoolean("NotificationSwitch", v).commit(); }
    public static boolean getDoctor_online_State(Context c) { return prefs(c).getBoolean("Doctor_online", false); }
    public static void SETDoctor_online_State(Context c, boolean v) { prefs(c).edit().putBoolean("Doctor_online", v).commit(); }

    /**
     * Language defaults to "en" and LanguageAPI to "". The two are separate keys and can differ
     * until both are saved.
     */
    public static String getLanguage(Context c) { return get(c, "Language", "en"); }
    public static void saveLanguage(Context c, String v) { put(c, "Language", v); }
    public static String getLanguageAPI(Context c) { return get(c, "LanguageAPI", ""); }
    public static void saveLanguageAPI(Context c, String v) { put(c, "LanguageAPI", v); }

    /**
     * These return "" when unset, so callers test for an empty string rather than null.
     */
    public static String getDeviceID(Context c) { return get(c, "DeviceID", ""); }
    public static String getgcm_tocken(Context c) { return get(c, "gcm_tocken", ""); }
    public static void savegcm_tocken(Context c, String v) { put(c, "gcm_tocken", v); }
    public static String getTockbox(Context c) { return get(c, "Tockbox", ""); }
    public static void saveTockbox(Context c, String v) { put(c, "Tockbox", v); }

    /**
     * call_type reads as "video" until set_call_type stores another kind.
     */
    public static String get_call_type(Context c) { return get(c, "call_type", "video"); }
    public static void set_call_type(Context c, String v) { put(c, "call_type", v); }
    public static String getdoctorAppType(Context c) { return get(c, "doctorAppType", ""); }
    public static void savedoctorAppType(Context c, String v) { put(c, "doctorAppType", v); }

    /**
     * An unset pharmacy reads as the marker "no_data" rather than "".
     */
    public static String get_pharmacy(Context c) { return get(c, "pharmacy", "no_data"); }
    public static void save_pharmacy(Context c, String v) { put(c, "pharmacy", v); }
    public static String get_practice_group(Context c) { return get(c, "practice_group", ""); }
    /**
     * The setter's name differs from the getter's, but both use the key practice_group.
     */
    public static void save_profile_practice_group(Context c, String v) { put(c, "practice_group", v); }
    public static void saveHospitalId(Context c, String v) { put(c, "HospitalId", v); }

    /**
     * The three search filters default to "All", and clearAllPreferanceFIle resets them to it.
     */
    public static String get_selected_states(Context c) { return get(c, "selected_states", "All"); }
    public static void save_selected_states(Context c, String v) { put(c, "selected_states", v); }
    public static String get_selected_Gender(Context c) { return get(c, "selected_Gender", "All"); }
    public static void save_selected_Gender(Context c, String v) { put(c, "selected_Gender", v); }
    public static String get_selected_Speciality(Context c) { return get(c, "selected_Speciality", "All"); }
    public static void save_selected_Speciality(Context c, String v) { put(c, "selected_Speciality", v); }

    /**
     * Each profile field has its own key, all with the profile_pref_ prefix and "" when unset.
     */
    public static String getprofile_pref_fname(Context c) { return get(c, "profile_pref_fname", ""); }
    public static void saveprofile_pref_fname(Context c, String v) { put(c, "profile_pref_fname", v); }
    public static String getprofile_pref_lname(Context c) { return get(c, "profile_pref_lname", ""); }
    public static void saveprofile_pref_lname(Context c, String v) { put(c, "profile_pref_lname", v); }
    public static void saveprofile_pref_Mname(Context c, String v) { put(c, "profile_pref_Mname", v); }
    public static String getprofile_pref_email(Context c) { return get(c, "profile_pref_email", ""); }
    public static void saveprofile_pref_email(Context c, String v) { put(c, "profile_pref_email", v); }
    public static String getprofile_pref_mobile_number(Context c) { return get(c, "profile_pref_mobile_number", ""); }
    public static void saveprofile_pref_mobile_number(Context c, String v) { put(c, "profile_pref_mobile_number", v); }
    public static String getprofile_pref_dob(Context c) { return get(c, "profile_pref_dob", ""); }
    public static void saveprofile_pref_dob(Context c, String v) { put(c, "profile_pref_dob", v); }
    public static String getprofile_pref_license(Context c) { return get(c, "profile_pref_license", ""); }
    public static void saveprofile_pref_license(Context c, String v) { put(c, "profile_pref_license", v); }
    public static String getprofile_pref_patient_recno(Context c) { return get(c, "profile_pref_patient_recno", ""); }
    public static void saveprofile_pref_patient_recno(Context c, String v) { put(c, "profile_pref_patient_recno", v); }
    public static void saveprofile_pref_Pic(Context c, String v) { put(c, "profile_pref_Pic", v); }
    public static void saveprofile_pref_gender(Context c, String v) { put(c, "profile_pref_gender", v); }
    public static void saveprofile_pref_height(Context c, String v) { put(c, "profile_pref_height", v); }
    public static void saveprofile_pref_weight(Context c, String v) { put(c, "profile_pref_weight", v); }
    public static void saveprofile_pref_nric(Context c, String v) { put(c, "profile_pref_nric", v); }

    public static void saveChildDob(Context c, String v) { put(c, "ChildDob", v); }
    /**
     * The child's birth date is kept twice: as text under ChildDob and as a long under
     * ChildDobasDate. ChildDobasDate cannot be fetched with a string read.
     */
    public static void saveChildDobasDate(Context c, long v) { prefs(c).edit().putLong("ChildDobasDate", v).commit(); }
    public static void saveChildName(Context c, String v) { put(c, "ChildName", v); }
    public static void saveChildPic(Context c, String v) { put(c, "ChildPic", v); }
    public static void saveContactAddress(Context c, String v) { put(c, "ContactAddress", v); }
    public static void saveStreetAddress(Context c, String v) { put(c, "StreetAddress", v); }
    public static void saveCityAddress(Context c, String v) { put(c, "CityAddress", v); }
    public static void saveStateAddress(Context c, String v) { put(c, "StateAddress", v); }
    public static void saveZipAddress(Context c, String v) { put(c, "ZipAddress", v); }
    public static void saveMobileAddress(Context c, String v) { put(c, "MobileAddress", v); }
    /**
     * The caller supplies the key, which shares this file with every fixed key here. Reusing one
     * of those keys replaces that setting, and for LoggedIn it also changes the stored type.
     */
    public static void saveInsuranceData(Context c, String key, String v) { put(c, key, v); }
    public static String getHealthTrackers(Context c) { return get(c, "HealthTrackers", ""); }
    public static void saveHealthTrackers(Context c, String v) { put(c, "HealthTrackers", v); }
    /**
     * Whole server responses are cached as raw strings under their own keys. They stay until
     * overwritten or until the file is cleared.
     */
    public static void saveNetwokPharmacyResponse(Context c, String v) { put(c, "NetwokPharmacyResponse", v); }
    public static void savePharmacyFormularyResponse(Context c, String v) { put(c, "PharmacyFormularyResponse", v); }
    public static void savePharmacyPlanResponse(Context c, String v) { put(c, "PharmacyPlanResponse", v); }
    public static void saveagreementFlag(Context c, String v) { put(c, "agreementFlag", v); }
}
