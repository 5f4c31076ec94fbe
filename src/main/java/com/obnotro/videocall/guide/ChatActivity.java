/*
 * Runs a one-sided chat screen with a banner ad. The user's typed messages are appended to a list
 * shown by ChatAdapter, and 1200 ms after each send the next canned reply from
 * CountryData.autoReplies is appended to the same list. The username and profile image come from
 * the launching intent's extras. Replies are given out in order through nextMessageIndex until the
 * array runs out, after which sends get no reply.
 */
package com.obnotro.videocall.guide;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import lib.app.guide.data.CountryData;
import lib.app.guide.data.adapter.ChatAdapter;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ChatActivity extends AppCompatActivity {

    public EditText messageInput;
    public RecyclerView messageList;
    public ChatAdapter chatAdapter;
    /**
     * The list passed to ChatAdapter holds both the user's messages and the replies, and the
     * adapter is notified after each add.
     */
    public ArrayList<String> messages = new ArrayList<String>();
    public ImageView backButton, sendButton;
    public CircleImageView profileImage;
    public TextView usernameText, statusText;
    public String username;
    /**
     * Index of the next canned reply. It rises by one per reply and stops at autoReplies.length.
     */
    public int nextMessageIndex = 0;
    public int profileImageRes;

    public AdView adView;

    public DisplayMetrics displayMetrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        // A 50dp banner whose placement ID comes from the fb_banner string resource; it is
        // released in onDestroy.
        adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_adView);
        adContainer.addView(adView);

        adView.loadAd();
        displayMetrics = getResources().getDisplayMetrics();

        messages.clear();

        backButton = findViewById(R.id.img_back);
        profileImage = findViewById(R.id.img_dp);
        sendButton = findViewById(R.id.img_send);
        messageInput = findViewById(R.id.et_msg);
        messageList = findViewById(R.id.rcv_chat);
        statusText = findViewById(R.id.tv_status);
        usernameText = findViewById(R.id.tv_username);
        // A null typeface sets these views back to the default font.
        messageInput.setTypeface(null);
        statusText.setTypeface(null);
        usernameText.setTypeface(null);

        // ATTEMPTING TO READ EXTRAS FROM ENTRY CLASS FOR USERNAME AND PROFILE IMAGE
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            username = extras.getString("username");
            // getInt returns 0 when dp is absent, which is why 0 below means no image and the
            // layout's own image stays.
            profileImageRes = extras.getInt("dp");
            if (username != null) usernameText.setText(username);
            if (profileImageRes != 0) profileImage.setImageResource(profileImageRes);
        }

        // SETTING UP THE RECYCLER-VIEW AND SETTING UP THE ADAPTER
        chatAdapter = new ChatAdapter(ChatActivity.this, messages, profileImageRes);
        messageList.setLayoutManager(new LinearLayoutManager(ChatActivity.this, LinearLayoutManager.VERTICAL, false));
        messageList.setAdapter(chatAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Sends the typed text and schedules one canned reply. Any non-empty text is sent, even
        // spaces alone, since nothing trims it.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ADDS THE MESSAGE IN THE MESSAGES ARRAY-LIST
                if (!messageInput.equals("") && messageInput.length() != 0) {

                    // IF THE INPUT MESSAGE CONTENT IS AN EMPTY STRING, THEN IT'LL NOT PROCESS IT
                    // ADDS THE CONTENT OF THE INPUT FIELD TO THE MESSAGES ARRAY-LIST
                    messages.add(messageInput.getText().toString());
                    // NOTIFYING THE ADAPTER THAT THE LIST ITEMS HAVE BEEN CHANGED
                    chatAdapter.notifyDataSetChanged();
                    // SCROLLING THE RECYCLER-VIEW TO THE BOTTOM
                    messageList.scrollToPosition(messages.size() - 1);

                    // IMMEDIATELY HIDE THE KEYBOARD AFTER THE MESSAGE HAS BEEN SENT
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
                    // The text was already copied into the list, so clearing the field here cannot
                    // lose the message.
                    messageInput.getText().clear();

                    // The click runs on the UI thread, so this Handler posts back to it and the
                    // reply may safely update the views. Each send schedules its own reply, so
                    // three quick sends give three replies, each 1200 ms after its own send.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Once every reply has been used the index equals the array length;
                            // for example, a 5-entry array stops replying after the fifth reply.
                            if (nextMessageIndex != CountryData.autoReplies.length) {
                                messages.add(CountryData.autoReplies[nextMessageIndex]);
                                nextMessageIndex += 1;
                                // NOTIFYING THE ADAPTER THAT THE LIST ITEMS HAVE BEEN CHANGED
                                chatAdapter.notifyDataSetChanged();
                                // SCROLLING THE RECYCLER-VIEW TO THE BOTTOM
                                messageList.scrollToPosition(messages.size() - 1);
                            }
                        }
                    }, 1200);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so the back key always closes this screen.
        super.finish();
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before super.onDestroy so it releases its resources along with
        // the activity.
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

}
