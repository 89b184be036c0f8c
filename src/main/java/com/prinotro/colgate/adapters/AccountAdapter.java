/*
 * Fills a settings list in which each row shows a label, an icon and a direction arrow, and opens
 * a screen chosen by the row's position when tapped. The labels and icons arrays are
 * index-aligned, and the row count comes from the icons array. Row 1 carries a notification switch
 * whose state is read from and saved to the preference store. Its knob moves to the end or start
 * of the track, and the track is tinted with the app color or pale grey. Rows 0 and 2 open the
 * profile and fingerprint screens, and rows 3 to 5 open a web view screen with a header and an
 * address.
 */
package com.prinotro.colgate.adapters;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.fingerprint.FingerPrintAuthenticationActivity;
import com.prinotro.colgate.activities.myprofile.ProfileViewEditOnly;
import com.prinotro.colgate.fragments.CommonWebviewFragment;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private String[] mGridLabels;
    private int[] menuIcons;
    private Activity mContext;
    int AppMainColor;

    public AccountAdapter(Activity mContext, String[] menuLabels, int[] menuIcons) {
        this.mContext = mContext;
        mGridLabels = menuLabels;
        this.menuIcons = menuIcons;
        mInflater = mContext.getLayoutInflater();
        // The stored app color is parsed once here. Color.parseColor throws
        // IllegalArgumentException for a string it does not recognise, such as one that is not in
        // "#RRGGBB" form, so construction fails on an unparseable value.
        AppMainColor= Color.parseColor(PrefernceManager.getApp_Color(mContext));
    }

    @Override
    public AccountAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_simple_listcell, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Arabic mirrors the row arrow by negating both scales. Other languages reset the scale
        // explicitly, because a recycled holder may still carry the earlier setting.
        if (PrefernceManager.getLanguage(mContext).equals("ar")){
            holder.imgarrow.setScaleX(-1);
            holder.imgarrow.setScaleY(-1);
             }else{
            holder.imgarrow.setScaleX(1);
            holder.imgarrow.setScaleY(1);
        }
        holder.imgIcon.setVisibility(View.VISIBLE);
        holder.txtLabel.setText(mGridLabels[position]);

        holder.imgIcon.setImageResource(menuIcons[position]);

        // The row at index length minus 1 of the labels hides its divider, so the list ends
        // without a line.
        if (position == (mGridLabels.length - 1)) {
            holder.divider.setVisibility(View.GONE);
        }

        // Only row 1 shows the switch. Its holder flag is seeded from the saved preference, and
        // the knob is placed to match. When on, the knob aligns to the track's end and the track
        // is tinted with AppMainColor. When off, the knob sits at the start over pale grey. In
        // both states the knob is 27 by 20 dp with 2 dp side margins.
        if (position == 1){
            // Animates layout changes inside the track, so the knob's move between start and end
            // is animated. getLayoutTransition returns null when the layout declares no
            // transition, so the toggle view must have one.
            holder.toggle.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            holder.toggle.setVisibility(View.VISIBLE);
            holder.checkedFlag = PrefernceManager.getNotificationSwitchState(mContext);
            boolean notificationsOn = PrefernceManager.getNotificationSwitchState(mContext);
            Log.e("Notification", String.valueOf(holder.checkedFlag));
            if (notificationsOn){
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(27), Utils.dpToPx(20));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                params.leftMargin = Utils.dpToPx(2);
                params.rightMargin = Utils.dpToPx(2);                holder.buttonswitch.setLayoutParams(params);
                // BgDrawable is the toggle's own background, captured in the holder constructor;
                // the filter tints it in place before it is set back.
                holder.BgDrawable.setColorFilter(AppMainColor,PorterDuff.Mode.SRC_IN);
                holder.toggle.setBackground(holder.BgDrawable);
            }else{
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(27), Utils.dpToPx(20));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                params.leftMargin = Utils.dpToPx(2);
                params.rightMargin = Utils.dpToPx(2);                holder.buttonswitch.setLayoutParams(params);
                holder.BgDrawable.setColorFilter(mContext.getResources().getColor(R.color.pale_grey),PorterDuff.Mode.SRC_IN);
                holder.toggle.setBackground(holder.BgDrawable);


            }
        }

        // Each tap flips holder.checkedFlag, saves it immediately, and redraws the knob and tint
        // the same way the bind step does, so the stored state and the display stay in step.
        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {if (!holder.checkedFlag) {
                holder.checkedFlag = true;
                PrefernceManager.saveNotificationSwitchState(mContext,holder.checkedFlag);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(27), Utils.dpToPx(20));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                params.leftMargin = Utils.dpToPx(2);
                params.rightMargin = Utils.dpToPx(2);                holder.buttonswitch.setLayoutParams(params);
                holder.BgDrawable.setColorFilter(AppMainColor,PorterDuff.Mode.SRC_IN);
                holder.toggle.setBackground(holder.BgDrawable);
            }else if (holder.checkedFlag) {
                holder.checkedFlag = false;
                PrefernceManager.saveNotificationSwitchState(mContext,holder.checkedFlag);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.dpToPx(27), Utils.dpToPx(20));
                params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                params.leftMargin = Utils.dpToPx(2);
                params.rightMargin = Utils.dpToPx(2);
                holder.buttonswitch.setLayoutParams(params);
                holder.BgDrawable.setColorFilter(mContext.getResources().getColor(R.color.pale_grey), PorterDuff.Mode.SRC_IN);
                holder.toggle.setBackground(holder.BgDrawable);
            }
            }
        });
        // Taps dispatch on the bound position. Row 0 opens profile view/edit, and row 1 does
        // nothing here because its switch handles input. Row 2 opens fingerprint authentication,
        // and rows 3 to 5 start CommonWebviewFragment through an intent with "header" and "url"
        // extras.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    Intent intent = new Intent(mContext, ProfileViewEditOnly.class);
                    mContext.startActivity(intent);
                }
                else if (position == 1) {

                } else if (position == 2){
                    Intent intent = new Intent(mContext, FingerPrintAuthenticationActivity.class);
                    mContext.startActivity(intent);
                }
                else if (position == 3){
                    Intent intent = new Intent(mContext, CommonWebviewFragment.class);
                    intent.putExtra("header","Terms of Use and Privacy Policy");
                    intent.putExtra("url","https://api.clinic-portal.example/Home/TermsOfUse");
                    mContext.startActivity(intent);
                }
                else if (position == 4){
                    Intent intent = new Intent(mContext, CommonWebviewFragment.class);
                    intent.putExtra("header","Privacy Policy");
                    intent.putExtra("url","https://www.brand-site.example/legal-privacy-policy");
                    mContext.startActivity(intent);
                }
                else if (position == 5){
                    Intent intent = new Intent(mContext, CommonWebviewFragment.class);
                    // Only this header comes from string resources; the other two headers are
                    // fixed English text.
                    intent.putExtra("header",mContext.getResources().getString(R.string.ContactUs));
                    intent.putExtra("url","https://support-portal.example/Home/Support");
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows menuIcons, so mGridLabels needs at least as many entries, because
        // labels are also read by position.
        return menuIcons.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtLabel;
        ImageView imgIcon;
        ImageView imgarrow;
        View divider;
        RelativeLayout rowLayout;
        RelativeLayout toggle,buttonswitch;
        /**
         * The flag lives per holder and is seeded from preferences only when the row at position 1
         * binds.
         */
        boolean checkedFlag;
        Drawable BgDrawable;

        public ViewHolder(View itemView) {
            super(itemView);
            txtLabel = itemView.findViewById(R.id.txtLabel);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            divider =  itemView.findViewById(R.id.view2);
            imgarrow = itemView.findViewById(R.id.imgarrow);
            rowLayout = itemView.findViewById(R.id.listView1);
            toggle =  itemView.findViewById(R.id.toggle);
            buttonswitch =  itemView.findViewById(R.id.buttonswitch);
            // The background is taken once per holder and reused for every later tint.
            BgDrawable = toggle.getBackground();

        }
    }
}
