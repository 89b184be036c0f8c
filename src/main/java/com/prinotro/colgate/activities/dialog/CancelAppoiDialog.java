/*
 * Confirms, then cancels an appointment for the signed-in patient with a GET that shows a loader,
 * and reports the outcome as a toast. Success is read from the Message field of the JSON reply.
 */
package com.prinotro.colgate.activities.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;

import org.json.JSONObject;

/**
 * Asks to confirm cancelling an appointment, then cancels it on the server and closes the
 * screen that opened it, so the list behind shows the appointment cancelled.
 */
public class CancelAppoiDialog extends AlertDialog {

    public CancelAppoiDialog(final Activity activity, final String AppointmentId) {
        super(activity);
        setMessage("Do you want to cancel this appointment?");
        setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The appointment id and the stored patient id go into the query string as given,
                // without URL encoding.
                new InternetManager("https://api.portal.example/api/Appointment/CancelAppointment?AppointmentId=" + AppointmentId + "&PatientId=" + PrefernceManager.getSignUpUserId(activity))
                        .getResponseWithLoader(activity, new InternetManager.ResponseListener() {
                            @Override
                            public void responseSuccess(String response) {
                                String message;
                                try {
                                    message = new JSONObject(response).optString("Message");
                                } catch (Exception e) {
                                    // A reply that is not a JSON object falls back to the common
                                    // error text. That text is then shown as a toast, because it
                                    // isn't Success.
                                    message = activity.getResources().getString(R.string.CommonErrormsg);
                                }
                                // Matching ignores case, so Success and SUCCESS both count. A
                                // missing Message gives an empty string and lands in the else
                                // branch.
                                if (message.equalsIgnoreCase("Success")) {
                                    Toast.makeText(activity, "Your appointment has been cancelled", Toast.LENGTH_LONG).show();
                                    // Finishing the host activity is what returns the user to the
                                    // list.
                                    activity.finish();
                                } else {
                                    Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void responseFailure(String failureResponse) {
                                Toast.makeText(activity, activity.getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
        // A null listener still closes the dialog, since AlertDialog buttons dismiss it after any
        // click.
        setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
    }
}
