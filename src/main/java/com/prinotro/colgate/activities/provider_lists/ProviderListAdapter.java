/*
 * Binds each doctor model to a row layout and works out its status text once per bind. The tap
 * handler captures that same text, so the listener receives exactly what the row displayed. The
 * listener call carries image, status, name, doctor id, position, email and free-call flag, and
 * the three remaining string slots are always passed empty.
 */
package com.prinotro.colgate.activities.provider_lists;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.HospitalLocationsModel;
import com.prinotro.colgate.models.TimeSloteModel;

import java.util.ArrayList;

/**
 * Doctor list rows: picture, name, speciality, fee and status. The status follows the rule the chat screen uses
 * (an instant doctor, AppointmentTypeId "6", with InstantStatus "true" is online, or busy when IsBusy is "true"),
 * with InstantStatus "away" for away; anything else is offline. A tap reports the row to the listener.
 */
public class ProviderListAdapter extends RecyclerView.Adapter<ProviderListAdapter.ViewHolder> {

    /**
     * Used for string resources and image loading.
     */
    private Activity mActivity;
    private ArrayList<HospitalLocationsModel> mList;
    private EventListener mListener;

    public interface EventListener {
        void onEvent(String pro_img, String onlineTxt, String name_data, String docid_data, String txtcall,
                     String uninstalled, String pat_PIP, int position, String email, String free_call);
    }

    /**
     * The time slot list is accepted but not kept.
     */
    public ProviderListAdapter(Activity activity, ArrayList<HospitalLocationsModel> list, ArrayList<TimeSloteModel> timeSlots, EventListener listener) {
        mActivity = activity;
        mList = list;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.provider_list_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HospitalLocationsModel model = mList.get(position);
        final String status;
        // Worked cases: type "6" with InstantStatus "true" and IsBusy "true" shows busy, and the
        // same with IsBusy "false" shows online. Type "3" with InstantStatus "true" falls through
        // to offline. Any type with "away" shows away. All three getters must return non-null
        // strings, since equals is called on them.
        if (model.getmAppointmentTypeId().equals("6") && model.getInstanceStatus().equals("true")) {
            status = mActivity.getResources().getString(model.getIsBusy().equals("true") ? R.string.busyText : R.string.onlineText);
        } else if (model.getInstanceStatus().equals("away")) {
            status = mActivity.getResources().getString(R.string.awayText);
        } else {
            status = mActivity.getResources().getString(R.string.offlineText);
        }
        // The image address goes to Utils with the row's image view and progress view.
        Utils.setImageFromUrl(mActivity, model.getmHospitalImage(), holder.mImage, holder.mProgress);
        holder.mName.setText(model.getmLocationName());
        holder.mSpeciality.setText(model.getSpecialityName());
        // The fee is shown as the model's ready-made string.
        holder.mFee.setText(model.getmFeesString());
        holder.mStatus.setText(status);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments follow EventListener's order, with txtcall, uninstalled and pat_PIP
                // sent as empty strings. position is the one given to this bind.
                mListener.onEvent(model.getmHospitalImage(), status, model.getmLocationName(), model.getDoctor_id(), "", "", "",
                        position, model.getmEmail(), model.getCanAllowFreeCall());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once, so each bind only sets values.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        ProgressBar mProgress;
        TextView mName, mSpeciality, mFee, mStatus;

        ViewHolder(View v) {
            super(v);
            mImage = v.findViewById(R.id.imgDoctor);
            mProgress = v.findViewById(R.id.imgProgress);
            mName = v.findViewById(R.id.txtDoctorName);
            mSpeciality = v.findViewById(R.id.txtSpeciality);
            mFee = v.findViewById(R.id.txtFee);
            mStatus = v.findViewById(R.id.txtStatus);
        }
    }
}
