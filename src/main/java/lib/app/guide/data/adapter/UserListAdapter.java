/*
 * Turns two parallel arrays into item_user rows, with position i showing images[i] and names[i].
 * Tapping a row starts ChatActivity with the "username" and "dp" extras from that position. The
 * call button starts CallActivity2 with no extras. Both intents are started from the context
 * passed in.
 */
package lib.app.guide.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnotro.videocall.guide.CallActivity2;
import com.obnotro.videocall.guide.ChatActivity;
import com.obnotro.videocall.guide.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * One row per contact: picture, name and a call button. The row opens the chat, the button the call.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserHolder> {

    public Context context;
    /**
     * names alone sets the row count, so images must be at least as long.
     */
    public String[] names;
    public int[] images;

    public UserListAdapter(Context context, String[] names, int[] images) {
        this.context = context;
        this.names = names;
        this.images = images;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, final int position) {
        // position is final so the anonymous listeners below can capture it; each bind replaces
        // the listeners a recycled row had before.
        holder.userImage.setImageResource(images[position]);
        holder.userName.setText(names[position]);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ChatActivity.class);
                // "dp" carries a drawable resource id, not image data; ContactChatTest reads both
                // extras back from the started intent.
                intent.putExtra("username", names[position]);
                intent.putExtra("dp", images[position]);
                context.startActivity(intent);
            }
        });

        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are sent, so the call screen opened is the same for every row.
                context.startActivity(new Intent(context, CallActivity2.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A group outside 0-9 hands in null arrays: no rows.
        return names == null ? 0 : names.length;
    }

    /**
     * Looks up the three views once per inflated row, so later binds reuse them.
     */
    public static class UserHolder extends RecyclerView.ViewHolder {
        public CircleImageView userImage;
        public TextView userName;
        public ImageView callButton;

        public UserHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.img_user);
            userName = itemView.findViewById(R.id.tv_name);
            callButton = itemView.findViewById(R.id.img_call);
        }
    }
}
