/*
 * Shows a help conversation, one row per HelpModel, with the message, its formatted time and the
 * support reply when there is one. In mode 1 getItemCount reports one row more than the list
 * holds. onBindViewHolder detects that extra position and fills it with the "sending" text, hiding
 * the other fields. Because rows are recycled, every field's visibility is set on each bind.
 */
package com.prinotro.colgate.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.HelpModel;

import java.util.ArrayList;

/** Help conversation rows: each message with its time and the support's reply; mode 1 adds a last row for the message being sent. */
public class HelpChatAdapter extends RecyclerView.Adapter<HelpChatAdapter.ViewHolder> {
    private ArrayList<HelpModel> mList;
    /**
     * Any value other than 1 shows only the stored messages.
     */
    private int mMode;

    public HelpChatAdapter(ArrayList<HelpModel> list, int mode) {
        mList = list;
        mMode = mode;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtMessage, txtTime, txtComment;

        ViewHolder(View view) {
            super(view);
            txtMessage = view.findViewById(R.id.txtMessage);
            txtTime = view.findViewById(R.id.txtTime);
            txtComment = view.findViewById(R.id.txtComment);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.help_chat_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only reachable in mode 1, since otherwise positions stop at size - 1.
        if (position == mList.size()) {
            holder.txtMessage.setText(R.string.help_sending);
            holder.txtTime.setVisibility(View.GONE);
            // Hidden explicitly because the holder may come from a message row where these were
            // visible.
            holder.txtComment.setVisibility(View.GONE);
            return;
        }
        HelpModel model = mList.get(position);
        holder.txtMessage.setText(model.getmMessage());
        // Turned back on for holders that last showed the sending row.
        holder.txtTime.setVisibility(View.VISIBLE);
        holder.txtTime.setText(Utils.DateTimeformatToString(model.getmCreateTime()));
        // A reply not yet written arrives as JSON null, which optString reads as "null".
        boolean replied = !model.getmComment().equals("") && !model.getmComment().equals("null");
        holder.txtComment.setVisibility(replied ? View.VISIBLE : View.GONE);
        // The text is set even when hidden, so an empty or "null" reply stays invisible.
        holder.txtComment.setText(model.getmComment());
    }

    @Override
    public int getItemCount() {
        // With 3 messages, mode 1 reports 4 rows, and position 3 becomes the sending row.
        return mMode == 1 ? mList.size() + 1 : mList.size();
    }
}
