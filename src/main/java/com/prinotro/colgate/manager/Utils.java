/*
 * Static helpers with no state beyond two constants: network and device queries, toasts, keyboard
 * and header setup, dp conversion, date formatting, and image loading through Glide. Server
 * timestamps use the SERVER pattern, are read as Asia/Kolkata time and are shown in the device
 * zone. The now-based helpers format the current instant in Asia/Kolkata. A date that fails to
 * parse gives "" from the converters and 0 from the millisecond difference instead of throwing.
 */
package com.prinotro.colgate.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prinotro.colgate.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/** Shared helpers: connectivity, device, dates (server times are Asia/Kolkata), toasts, images. */
public class Utils {

    /**
     * Used both to read server times and to stamp the now-based values, so those values follow
     * server time whatever the device zone.
     */
    private static final TimeZone IST = TimeZone.getTimeZone("Asia/Kolkata");
    /**
     * The pattern has no zone or fraction fields. parse reads from the start and ignores trailing
     * text such as milliseconds.
     */
    private static final String SERVER = "yyyy-MM-dd'T'HH:mm:ss";

    public static boolean checkInternetConnection(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no network, which counts as offline.
        return info != null && info.isConnected();
    }

    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceName(Context context) {
        return Build.MODEL;
    }

    public static void showtoast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyBoard(Activity activity) {
        // With nothing focused, the decor view still supplies the window token that
        // hideSoftInputFromWindow needs.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The include_header bar of a screen: the title and a back arrow that closes the screen. */
    public static void setBackHeader(final Activity activity, String title) {
        // The screen's layout must contain imgleft and header_title, or findViewById returns null
        // and this throws.
        ImageView imgLeft = activity.findViewById(R.id.imgleft);
        imgLeft.setImageResource(R.drawable.back);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ((TextView) activity.findViewById(R.id.header_title)).setText(title);
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not a context's. For example, 3dp at density 2.625 is
        // 7.875, which rounds to 8px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Reformats value from one pattern/zone to another; "" when it does not parse. */
    public static String dateZoneConversion(String fromZone, String toZone, String pattern, String value) {
        // The same pattern parses and formats, so only the zone changes, and unknown zone ids fall
        // back to GMT. For example, "10:30" with pattern HH:mm goes from Asia/Kolkata to UTC as
        // "05:00".
        return convert(value, pattern, pattern, TimeZone.getTimeZone(fromZone), TimeZone.getTimeZone(toZone));
    }

    private static String convert(String value, String in, String out, TimeZone inZone, TimeZone outZone) {
        try {
            // New formatters are made on each call because SimpleDateFormat is not thread-safe and
            // the zones differ per call.
            SimpleDateFormat parser = new SimpleDateFormat(in);
            parser.setTimeZone(inZone);
            SimpleDateFormat formatter = new SimpleDateFormat(out);
            formatter.setTimeZone(outZone);
            return formatter.format(parser.parse(value));
        } catch (Exception e) {
            return "";
        }
    }

    public static String dateFormatConversion(String value, String inPattern, String outPattern) {
        // Both sides use the device zone, so only the layout changes, never the clock time.
        return convert(value, inPattern, outPattern, TimeZone.getDefault(), TimeZone.getDefault());
    }

    public static String dateFormatZoneConversion(String value, String inPattern, String outPattern) {
        return convert(value, inPattern, outPattern, IST, TimeZone.getDefault());
    }

    public static String getTimeZone(String time) {
        // Reads the server time as Asia/Kolkata and shows it in the device zone, so 10:30 server
        // time on a UTC device becomes 5:00 AM.
        return convert(time, SERVER, "MM-dd-yyyy h:mm a", IST, TimeZone.getDefault());
    }

    public static String getZoneTime(String time) {
        // Shifts the zone the same way but keeps only the clock, giving "05:00 AM" for that same
        // input.
        return convert(time, SERVER, "hh:mm a", IST, TimeZone.getDefault());
    }

    public static String getAppZoneTime(String date) {
        // Unlike getTimeZone there is no zone shift here, so the output is the server's calendar
        // day as written.
        return dateFormatConversion(date, SERVER, "dd/MM/yyyy");
    }

    public static String DateTimeformatToString(String date) {
        return dateFormatConversion(date, SERVER, "dd/MM/yyyy hh:mm a");
    }

    /**
     * Formats the present instant in Asia/Kolkata, so a device in another zone gets the server's
     * wall clock rather than its own.
     */
    private static String now(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(IST);
        return format.format(new Date());
    }

    public static String getCurrentDate() {
        return now("yyyy-MM-dd");
    }

    public static String getCurrentDateFromDay() {
        return now("dd/MM/yyyy");
    }

    public static String getCurrentDateNow() {
        return now("dd/MM/yyyy");
    }

    public static String getCurrentDateTimeNew() {
        return now(SERVER);
    }

    public static String getISTTimeZone() {
        return now(SERVER);
    }

    public static String getTime() {
        return now("hh:mm a");
    }

    /** "1" when current lies between start and end (all "HH:mm a"), else "0". */
    public static String getTimeValidation(String start, String end, String current) {
        // Compares the three strings lexicographically rather than as times, so the result depends
        // on all three sharing one fixed-width layout.
        return current.compareTo(start) >= 0 && current.compareTo(end) <= 0 ? "1" : "0";
    }

    public static long TimeDifferenceFromCurrentInMIlliSec(String date) {
        try {
            SimpleDateFormat parser = new SimpleDateFormat(SERVER);
            parser.setTimeZone(IST);
            // Positive when date lies in the past, measured in milliseconds up to now.
            return new Date().getTime() - parser.parse(date).getTime();
        } catch (Exception e) {
            // An unparsable date gives 0, which TimeDifferenceFromCurrent shows as "0 min".
            return 0;
        }
    }

    public static String TimeDifferenceFromCurrent(String date) {
        long minutes = TimeDifferenceFromCurrentInMIlliSec(date) / 60000;
        // Integer division floors, so 135 minutes gives "2 hr 15 min" and 59 gives "59 min". A
        // future date gives a negative count, which is below 60 and so stays in minutes, such as
        // "-5 min".
        return minutes < 60 ? minutes + " min" : minutes / 60 + " hr " + minutes % 60 + " min";
    }

    /** Maps a file extension to "image", "video", "audio" or "document". */
    public static String FindAttachmentType(String extension) {
        // All dots are removed and case is folded, so ".JPG" and "jpg" both match. matches needs
        // the whole string, so "jpgx" falls through to document.
        String ext = extension.toLowerCase().replace(".", "");
        if (ext.matches("jpg|jpeg|png|gif|bmp|webp")) return "image";
        if (ext.matches("mp4|3gp|mkv|mov|avi|webm")) return "video";
        if (ext.matches("mp3|wav|aac|m4a|amr|ogg")) return "audio";
        return "document";
    }

    public static void setHomeProfileNoProgress(Context context, String url, ImageView view) {
        Glide.with(context).load(url).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(view);
    }

    public static void setImageProfile(Context context, String url, ImageView view, ProgressBar progress) {
        load(context, url, view, progress);
    }

    public static void setImageFromUrl(Context context, String url, ImageView view, ProgressBar progress) {
        load(context, url, view, progress);
    }

    public static void setImageBIGFromUrl(Context context, String url, ImageView view, ProgressBar progress) {
        load(context, url, view, progress);
    }

    public static void setImagestore(Context context, String url, ImageView view, ProgressBar progress) {
        load(context, url, view, progress);
    }

    private static void load(Context context, String url, ImageView view, final ProgressBar progress) {
        // The bar must not be null. It is shown at the start and hidden by either callback.
        progress.setVisibility(View.VISIBLE);
        Glide.with(context).load(url).error(R.drawable.default_image).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                // Returning false lets Glide go on to set the error drawable or the loaded image
                // itself.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                return false;
            }
        }).into(view);
    }
}
