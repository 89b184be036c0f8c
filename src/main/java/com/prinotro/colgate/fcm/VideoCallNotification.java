package com.prinotro.colgate.fcm;

import com.prinotro.colgate.activities.paidinstant.InstantVideocallActivity;

/**
 * The patient's callback call (extras "orderid", "calling", "ParentPatientId"): the instant call
 * screen under the owner "PatCallback", by which the call banners (HomeDashboardActivity,
 * MainChatActivity) bring it back.
 */
public class VideoCallNotification extends InstantVideocallActivity {

    public VideoCallNotification() {
        mPipOwner = "PatCallback";
    }
}
