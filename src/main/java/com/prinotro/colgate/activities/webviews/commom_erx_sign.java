/*
 * Shows a web page full-screen inside a dialog fragment and closes itself once the page reports
 * success. The constructor stores the URL and heading in the fragment arguments, and onAttach
 * reads them back. onCreateView builds the header and then the WebView, and onActivityCreated
 * keeps the dialog in myDialog and sizes its window. Unless the heading is "eRx", the URL is
 * treated as a path on a fixed server, and closing by back key or by success also finishes the
 * host activity. MyBrowser watches finished pages for the success marker, while MyWebChromeClient
 * shows load progress and turns page alerts into toasts.
 */
package com.prinotro.colgate.activities.webviews;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.provider_lists.ProviderListFragActivity;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

public class commom_erx_sign extends DialogFragment {
    Bundle bundle;
    String urls,Heading;
    Dialog myDialog;
    private ProgressBar progressBar;
    ProviderListFragActivity providerListFragActivity;
    private Activity mActivity;
    private WebView webView;
    View view;
    /**
     * The framework recreates the dialog (rotation, process restore) through this constructor;
     * onAttach takes the values back from the arguments.
     */
    public commom_erx_sign() {
    }

    /**
     * Keeps the values in fields for immediate use and also in the arguments bundle, so a fragment
     * recreated through the empty constructor gets them back in onAttach.
     */
    public commom_erx_sign(Activity mContext, String stringresult, String errxstatus ) {
this.mActivity=mContext;
this.urls=stringresult;
this.Heading=errxstatus;
        Bundle args = new Bundle();
        args.putString("urls", stringresult);
        args.putString("Heading", errxstatus);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Replaces any activity given to the constructor with the one actually attached; the cast
        // requires the host context to be an Activity.
        mActivity = (Activity) context;
        urls = getArguments().getString("urls");
        Heading = getArguments().getString("Heading");
    }

    /** The system calls this to get the DialogFragment's layout, regardless
    of whether it's being displayed as a dialog or an embedded fragment. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        view=inflater.inflate(R.layout.activity_consent_w_a_p2, container, false);
        // setActionBar must run after inflation because both methods look up views inside it.
        // initialiseUI also starts the page load.
        setActionBar();
        initialiseUI();
        return view;
    }

    /** The system calls this only when creating the layout in a dialog. */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back closes the dialog and, outside the eRx flow, the host activity as well.
        return new Dialog(getActivity(), getTheme()){
            @Override
            public void onBackPressed() {
                // Relies on myDialog having been set in onActivityCreated.
                myDialog.dismiss();
                if (!Heading.equals("eRx")){
                    mActivity.finish();
                }
            }
        };

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept in a field because the back-key handler, the header back button and the page client
        // all dismiss through it.
        myDialog=getDialog();
        getDialog().getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Match-parent on both axes makes the dialog cover the screen, and the transparent
        // background lets the layout's own background show.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().setGravity(Gravity.CENTER);
    }
    private void initialiseUI() {
        progressBar= view.findViewById(R.id.imageView_progressbar_circle);
        // For any heading other than eRx, the value is a path on a fixed server: spaces become %20
        // and the base address is prefixed, so "Form A" becomes the base address followed by
        // "Form%20A". An eRx heading means the value is already a full URL and is loaded
        // unchanged.
        if(!Heading.trim().equals("eRx")){
            urls="https://api.clinic-portal.example/"+urls.replace(" ","%20");
        }
        Log.e("Stringresult!__",urls);
        webView = view.findViewById(R.id.webView);
        webView.setWebViewClient(new MyBrowser());
        webView.setWebChromeClient(new MyWebChromeClient());
        // The bar stays hidden; load progress is shown by the chrome client's progress dialog
        // instead.
        progressBar.setVisibility(View.GONE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript and DOM storage are on for the loaded page. Overview mode with a wide
        // viewport fits wide pages to the screen, and pinch zoom works with the on-screen zoom
        // controls hidden.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // Pages receive this fixed user-agent string instead of the WebView default.
        webView.getSettings().setUserAgentString("Mozilla/4.0 (compatible; MSIE 5.01; Windows NT 5.0)");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(urls);
    }
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation loads in this same WebView rather than going to an external
            // browser.
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            try {
                System.out.println(url + " 23102017");
                // A finished URL containing the case-sensitive text "Success" ends the flow: the
                // dialog closes, and outside eRx the host activity finishes too. Any exception
                // during this check still closes the dialog.
                if(url.contains("Success")){
                    myDialog.dismiss();
                    if (!Heading.equals("eRx")){
                        mActivity.finish();
                    }
                }
            } catch (Exception e) {
                e.toString();
                myDialog.dismiss();
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
    public class MyWebChromeClient extends  WebChromeClient{
        private ProgressDialog mProgress;
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.e("alert", message);
            Toast.makeText( mActivity, message, Toast.LENGTH_SHORT).show();
            // Confirming lets the page script continue, and returning true tells the WebView the
            // alert was handled, so no native alert dialog appears.
            result.confirm();
            return true;
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try
            {
                // One non-cancelable progress dialog is created on the first update and then
                // reused. At 100 it is dismissed and the field cleared, so the next page load
                // creates a fresh one. For example, updates of 10, 60 and 100 show "Loading 10%",
                // then "Loading 60%", then close.
                if (mProgress == null) {
                    mProgress = new ProgressDialog( mActivity);
                    mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mProgress.setMessage("Loading "+String.valueOf(newProgress)+"%");
                    mProgress.setCancelable(false);
                    mProgress.show();
                }else
                {
                    mProgress.setMessage("Loading "+String.valueOf(newProgress)+"%");
                }
                if (newProgress == 100)
                {
                    mProgress.dismiss();
                    mProgress=null;
                }
            }
            catch (Exception e) {
                Log.e("error pay",e.toString());
            }
        }
    }
    /**
     * Builds a non-cancelable message dialog from the dialog_deactived layout with the message in
     * textView1; any exception while building it is printed and swallowed.
     */
    private void showDialogmsg(String message){
        try{
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_deactived);
            TextView ok_text=dialog.findViewById(R.id.textView1);
            ok_text.setText(message);
            Button ok_button=dialog.findViewById(R.id.buttonOk);
            ok_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();

                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            dialog.show();
        }
        catch (Exception e){
            System.out.println(e.toString()+"7889877");
        }
    }
    private void setActionBar() {
        ImageView imgLeft = view.findViewById(R.id.imgleft);
        ImageView imgRight = view.findViewById(R.id.imgright);
        TextView title = view.findViewById(R.id.header_title);
        imgLeft.setImageResource(R.drawable.back);
        imgRight.setImageResource(R.drawable.add);
        // The title shows the heading, so it must already be set by the constructor or onAttach
        // when onCreateView runs.
        title.setText(Heading);
        imgLeft.setVisibility(View.VISIBLE);
        // The right-hand add icon is hidden and its listener does nothing.
        imgRight.setVisibility(View.GONE);
        imgRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

            }

        });

        imgLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Utils.hideKeyBoard(mActivity);
                // The header back button closes only the dialog. The system back key, by contrast,
                // also finishes the host activity outside eRx.
                myDialog.dismiss();
            }

        });

        imgLeft.setImageResource(R.drawable.back);
        // For Arabic the back arrow is negated on both scales, turning it 180 degrees so it points
        // the other way; other languages reset both scales to 1.
        if (PrefernceManager.getLanguage(mActivity).equals("ar")){
            imgLeft.setScaleX(-1);
            imgLeft.setScaleY(-1);
        }else{
            imgLeft.setScaleX(1);
            imgLeft.setScaleY(1);
        }
    }
}
