package com.prinotro.colgate.provider.videosessions;

import com.prinotro.colgate.activities.paidinstant.InstantVideocallActivity;

/**
 * The provider's instant video call (extras "orderid", "calling", "ParentPatientId"): the instant
 * call screen under the owner "ProInstant", by which the call banners (HomeDashboardActivity,
 * MainChatActivity) bring it back.
 */
public class ProviderInstantCallActivity extends InstantVideocallActivity {

    public ProviderInstantCallActivity() {
        mPipOwner = "ProInstant";
    }
}
