/*
 * Runs one HTTP request per call on a new thread and hands either the body or an error message to
 * a ResponseListener on the main thread. The GET-style methods send no form, while the POST-style
 * ones send keys and values as a urlencoded form. Of the public methods, only
 * getResponseWithLoader passes its context on, so only it can show a blocking progress dialog. The
 * URL is fixed per instance and goes through target before each connection.
 */
package com.prinotro.colgate.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Sends GET / form POST requests off the main thread and answers on the main thread. */
public class InternetManager {

    /**
     * Exactly one of these two methods is called per request, always on the main thread.
     */
    public interface ResponseListener {
        void responseSuccess(String response);

        void responseFailure(String error);
    }

    private String mUrl;

    public InternetManager(String url) {
        mUrl = url;
    }

    public void getResponse(Context context, ResponseListener listener) {
        request(null, null, null, listener);
    }

    public void getResponseWithLoader(Context context, ResponseListener listener) {
        request(context, null, null, listener);
    }

    public void getResponseNoProgressBar(Context context, ResponseListener listener) {
        request(null, null, null, listener);
    }

    public void getResponseHome(Context context, ResponseListener listener) {
        request(null, null, null, listener);
    }

    public void getResponsePOST(Context context, String[] keys, String[] values, ResponseListener listener) {
        request(null, keys, values, listener);
    }

    public void getResponsePOSTNoProgressBar(Context context, String[] keys, String[] values, ResponseListener listener) {
        request(null, keys, values, listener);
    }

    public void getArrayResponsePOST(Context context, String[] keys, String[] values, ResponseListener listener) {
        request(null, keys, values, listener);
    }

    /** A "*.example" host goes to the base URL in the system property colgate.backend, when set. */
    static String target(String url) throws Exception {
        URL u = new URL(url.replace(" ", "%20"));
        String base = System.getProperty("colgate.backend");
        // Spaces are escaped before parsing. With the property set, a host ending in .example is
        // replaced by the base while the path and query are kept, so the result is the base plus
        // something like "/a%20b?x=1".
        return base != null && u.getHost().endsWith(".example") ? base + u.getFile() : u.toString();
    }

    private void request(Context loader, final String[] keys, final String[] values, final ResponseListener listener) {
        // The dialog is created only for an Activity that is not finishing, because a dialog
        // cannot be shown on a plain Context or a finishing activity.
        final ProgressDialog dialog = loader instanceof Activity && !((Activity) loader).isFinishing()
                ? ProgressDialog.show(loader, null, "Loading...") : null;
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null, error = null;
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(target(mUrl)).openConnection();
                    if (keys != null) {
                        StringBuilder form = new StringBuilder();
                        for (int i = 0; i < keys.length; i++) {
                            // An empty key is skipped together with its value. A values array
                            // shorter than keys throws, which ends in responseFailure. A null
                            // value is sent as the text "null".
                            if (keys[i].equals("")) continue;
                            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(keys[i], "UTF-8"))
                                    .append('=').append(URLEncoder.encode(String.valueOf(values[i]), "UTF-8"));
                        }
                        con.setRequestMethod("POST");
                        con.setDoOutput(true);
                        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        con.getOutputStream().write(form.toString().getBytes("UTF-8"));
                    }
                    // Status 400 and above reads the error stream, so an HTTP error still reaches
                    // responseSuccess with the server's error body. The "\\A" delimiter makes the
                    // Scanner return the whole stream as one token, and an empty body gives "".
                    InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
                    Scanner s = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A");
                    body = s != null && s.hasNext() ? s.next() : "";
                    con.disconnect();
                } catch (Exception e) {
                    // A null exception message becomes the string "null", so responseFailure is
                    // never passed null.
                    error = String.valueOf(e.getMessage());
                }
                final String fBody = body, fError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The dismiss is guarded because the activity may be gone by the time
                            // the answer arrives.
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        } catch (Exception ignored) {
                        }
                        if (fError == null) listener.responseSuccess(fBody);
                        else listener.responseFailure(fError);
                    }
                });
            }
        }).start();
    }
}
