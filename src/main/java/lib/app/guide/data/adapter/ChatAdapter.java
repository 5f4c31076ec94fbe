/*
 * Binds a list of message texts to item_chat rows. The list is kept by reference, so whoever adds
 * to it must notify the adapter. Each bind picks the side from the text alone: a text found in
 * CountryData.autoReplies gets CONTACT_COLOR, start gravity and the picture; any other text gets
 * USER_COLOR, end gravity and no picture.
 */
package lib.app.guide.data.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotro.videocall.guide.R;

import de.hdodenhof.circleimageview.CircleImageView;

import lib.app.guide.data.CountryData;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One row per message in list order. The contact's replies (those of CountryData.autoReplies) sit on
 * the left with the contact's picture; the user's own messages sit on the right in another colour.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageHolder> {

    public static final int USER_COLOR = 0xFF1565C0;
    public static final int CONTACT_COLOR = 0xFF455A64;

    public Context context;
    public ArrayList<String> messages;
    /**
     * A drawable resource id; 0 hides the picture even on the contact's rows (see
     * onBindViewHolder).
     */
    public int profileImageRes;

    public ChatAdapter(Context context, ArrayList<String> messages, int profileImageRes) {
        this.context = context;
        this.messages = messages;
        this.profileImageRes = profileImageRes;
    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the root's layout params be built for it.
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        String message = messages.get(position);
        // Wraps the array each time and searches it linearly. As a result a user message whose
        // text equals a reply, such as "Hi!", is also drawn on the contact's side.
        boolean fromContact = Arrays.asList(CountryData.autoReplies).contains(message);

        holder.message.setText(message);
        holder.message.setBackgroundColor(fromContact ? CONTACT_COLOR : USER_COLOR);
        ((LinearLayout) holder.itemView).setGravity(fromContact ? Gravity.START : Gravity.END);
        // Both branches set visibility because a recycled holder keeps what its last row set;
        // without the GONE branch, a user row could inherit a contact row's visible picture.
        if (fromContact && profileImageRes != 0) {
            holder.picture.setImageResource(profileImageRes);
            holder.picture.setVisibility(View.VISIBLE);
        } else {
            holder.picture.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public static class MessageHolder extends RecyclerView.ViewHolder {
        public CircleImageView picture;
        public TextView message;

        public MessageHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.img_msg_dp);
            message = itemView.findViewById(R.id.tv_msg);
        }
    }
}
