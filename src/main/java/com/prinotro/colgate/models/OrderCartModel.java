/*
 * Holds a cart item's id, name, price, quantity, image link, discount and amount as strings.
 * mAmount is stored, not computed, so changing the price, quantity or discount here leaves it as
 * it was and callers must reset it.
 */
package com.prinotro.colgate.models;

// One cart row.
public class OrderCartModel {
    private String mItemId;
    private String mItemName;
    private String mItemPrice;
    private String mItemQty;
    private String mItemUrl;
    private String mDiscount;
    private String mAmount;

    public void setmItemId(String mItemId) { this.mItemId = mItemId; }
    public void setmItemName(String mItemName) { this.mItemName = mItemName; }
    public void setmItemPrice(String mItemPrice) { this.mItemPrice = mItemPrice; }
    public void setmItemQty(String mItemQty) { this.mItemQty = mItemQty; }
    public void setmItemUrl(String mItemUrl) { this.mItemUrl = mItemUrl; }
    public void setmDiscount(String mDiscount) { this.mDiscount = mDiscount; }
    public String getmAmount() { return mAmount; }
    public void setmAmount(String mAmount) { this.mAmount = mAmount; }
}
