/*
 * Holds a provider's id, name, active flag and image reference as strings. The active flag is
 * text, not a boolean, so a check must compare strings and allow for null when the flag was never
 * set.
 */
package com.prinotro.colgate.models;

// One insurance provider.
public class InsuranceProviderModel {
    private String mInsuranceProviderId;
    private String mProviderName;
    private String mIsActive;
    private String mImage;

    public void setmInsuranceProviderId(String mInsuranceProviderId) { this.mInsuranceProviderId = mInsuranceProviderId; }
    public String getmProviderName() { return mProviderName; }
    public void setmProviderName(String mProviderName) { this.mProviderName = mProviderName; }
    public void setmIsActive(String mIsActive) { this.mIsActive = mIsActive; }
    public String getmImage() { return mImage; }
    public void setmImage(String mImage) { this.mImage = mImage; }
}
