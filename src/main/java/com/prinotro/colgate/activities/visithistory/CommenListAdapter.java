/*
 * Adapter for a RecyclerView that shows comments, each with a header built from the formatted
 * creation date and the user name, and the comment text below it. Edit and delete controls appear
 * only on rows whose user ID equals the stored sign-up doctor ID. Taps pass the row's model to
 * static methods of VisitHistory or Staff_Add_Encounter_Activity, depending on the host activity's
 * type; any other host ignores them. The adapter keeps the list it was given rather than a copy,
 * so changes the host makes appear after it notifies the adapter.
 */
package com.prinotro.colgate.activities.visithistory;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.visithistory.models.CommentModel;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;

import java.util.ArrayList;

public class CommenListAdapter extends RecyclerView.Adapter<CommenListAdapter.ViewHolder> {

    ArrayList<CommentModel> CommentModelArrayList;
    Activity mActivity;


    public CommenListAdapter(Activity mActivity, ArrayList<CommentModel> CommentModelArrayList) {
        this.CommentModelArrayList = CommentModelArrayList;
        this.mActivity = mActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Animates size changes of the row's carrier layout. This needs the inflated layout to
        // already have a LayoutTransition, because getLayoutTransition() is used directly.
        holder.viewCarrier.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        // Only the comment's author gets the edit and delete buttons
        if (!CommentModelArrayList.get(position).getUserID().equals(PrefernceManager.getSignUpDoctorId(mActivity))) {
            holder.delesubCarriere.setVisibility(View.GONE);
        } else {
            holder.delesubCarriere.setVisibility(View.VISIBLE);
        }
        // Visibility is set again on every bind because holders are reused for other rows.
        holder.viewCarrier.setVisibility(View.VISIBLE);
        holder.comment_editText.setText(CommentModelArrayList.get(position).getComment());
        // The formatted date is kept on the holder and then used to build the header text.
        holder.date_time = Utils.DateTimeformatToString(CommentModelArrayList.get(position).getCreatedDate());
        holder.comment_header.setText(holder.date_time + " " + CommentModelArrayList.get(position).getUserName() + ":");

        holder.edit_comment.setOnClickListener(new View.OnClickListener() {
            // The listener captures the position given at bind time and reads the model from the
            // list when it is clicked.
            @Override
            public void onClick(View view) {
                if (mActivity instanceof VisitHistory) {
                    VisitHistory.UpdateData(CommentModelArrayList.get(position).getComment(), CommentModelArrayList.get(position));
                } else if (mActivity instanceof Staff_Add_Encounter_Activity) {
                    Staff_Add_Encounter_Activity.UpdateData(CommentModelArrayList.get(position).getComment(),
                            CommentModelArrayList.get(position));
                }

            }
        });


        holder.delete_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActivity instanceof VisitHistory) {
                    VisitHistory.Delete_comment_Data(CommentModelArrayList.get(position));
                } else if (mActivity instanceof Staff_Add_Encounter_Activity) {
                    Staff_Add_Encounter_Activity.Delete_comment_Data(CommentModelArrayList.get(position));
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return CommentModelArrayList.size();
    }


    /**
     * Caches the row's view lookups once per inflated row, so binding only sets values and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView comment_editText;
        LinearLayout delesubCarriere;
        TextView comment_header;
        RelativeLayout message_carrier;
        RelativeLayout viewCarrier;
        ImageView edit_comment, delete_comment;
        String date_time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            comment_editText = itemView.findViewById(R.id.comment_editText);
            delesubCarriere = itemView.findViewById(R.id.delesubCarriere);
            comment_header = itemView.findViewById(R.id.comment_header);
            message_carrier = itemView.findViewById(R.id.message_carrier);
            viewCarrier = itemView.findViewById(R.id.viewCarrier);
            edit_comment = itemView.findViewById(R.id.edit_comment);
            delete_comment = itemView.findViewById(R.id.delete_comment);

        }
    }
}
