/*
 * Shows a web page in a dialog with a back arrow and an agree button, titled with the call type
 * text. The two constructors fill different fields, and the agree handler picks the caller to
 * resume by which field is set. The first constructor stores the doctor list and a booking bundle.
 * The second stores the slot confirmation fragment.
 */
package com.prinotro.colgate.activities.paidinstant;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.appoinments.slotCalender.AppointmentConfirmationFragment;
import com.prinotro.colgate.activities.provider_lists.ProviderListFragActivity;

/**
 * Consent page dialog: shows the consent form at the given URL. Agreeing closes it and goes on with the booking
 * through ConcentSuccess(Bundle) of the doctor list (instant calls) or ConcentSuccess() of the slot confirmation
 * (scheduled); back closes it without booking.
 */
public class ConsentWAPActivity extends DialogFragment {

    private Activity mActivity;
    private String mUrl, mCallType;
    /**
     * Set only by the first constructor. Whether it is null is what routes agree to the doctor
     * list or to the confirmation.
     */
    private ProviderListFragActivity mProviderList;
    /**
     * Set only by the second constructor, which leaves mProviderList null.
     */
    private AppointmentConfirmationFragment mConfirmation;
    /**
     * Booking data handed back unchanged to ConcentSuccess(Bundle). It stays null when the second
     * constructor is used.
     */
    private Bundle mBundle;

    public ConsentWAPActivity(Activity activity, String url, String callType, ProviderListFragActivity providerList, Bundle bundle) {
        mActivity = activity;
        mUrl = url;
        mCallType = callType;
        mProviderList = providerList;
        mBundle = bundle;
    }

    public ConsentWAPActivity(Activity activity, String url, String callType, AppointmentConfirmationFragment confirmation) {
        mActivity = activity;
        mUrl = url;
        mCallType = callType;
        mConfirmation = confirmation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_consent_w_a_p, container, false);
        ImageView imgLeft = view.findViewById(R.id.imgleft);
        imgLeft.setImageResource(R.drawable.back);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.header_title)).setText(mCallType);
        ((WebView) view.findViewById(R.id.webView)).loadUrl(mUrl);
        view.findViewById(R.id.btnAgree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's consent method runs, all within the
                // same click.
                dismiss();
                // This is null when the second constructor built the dialog, which sends agree to
                // the slot confirmation instead.
                if (mProviderList != null) {
                    mProviderList.ConcentSuccess(mBundle);
                } else {
                    mConfirmation.ConcentSuccess();
                }
            }
        });
        return view;
    }
}
