/*
 * Covers the contact list and chat screens under Robolectric. rowTexts idles the main looper so
 * the RecyclerView lays out, then reads one TextView from each attached row, so only rows laid out
 * on screen are counted. The list tests pass a group in the "pos" extra and check the names shown,
 * the intents a row and its call button start, and that a later start without extras shows the
 * same group. The chat tests type into et_msg, tap img_send and advance the looper 1200 ms so the
 * delayed replies arrive.
 */
package com.obnotro.videocall.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.app.guide.data.CountryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Contact list (ChatActivity2) and chat (ChatActivity), started as the manifest declares them. */
@RunWith(RobolectricTestRunner.class)
public class ContactChatTest {

    /** The texts of view textId in the rows the list shows. */
    private static List<String> rowTexts(RecyclerView list, int textId) {
        // Layout runs on the main looper; without idling, getChildCount can still be 0.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    @Test
    public void contactListShowsGroupAndOpensChatAndCall() {
        // Positions start at 0, so pos 1 selects secondNames.
        ChatActivity2 list = Robolectric.buildActivity(ChatActivity2.class, new Intent().putExtra("pos", 1)).setup().get();
        assertEquals(Arrays.asList(CountryData.secondNames), rowTexts(list.userList, R.id.tv_name));

        // no extras: the stored group comes back
        ChatActivity2 again = Robolectric.buildActivity(ChatActivity2.class).setup().get();
        assertEquals(Arrays.asList(CountryData.secondNames), rowTexts(again.userList, R.id.tv_name));

        // Index 2 is the third row, so the intent must carry secondNames[2] and secondImages[2].
        View row = again.userList.getChildAt(2);
        row.performClick();
        // getNextStartedActivity removes the intent from the queue, so the next call below sees
        // only the call button's intent.
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(CountryData.secondNames[2], chat.getStringExtra("username"));
        assertEquals(CountryData.secondImages[2], chat.getIntExtra("dp", 0));

        row.findViewById(R.id.img_call).performClick();
        assertEquals(CallActivity2.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        again.findViewById(R.id.back_img).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void groupsSixToNineReuseFirstGroupsAndOthersShowNone() {
        // Only 7 is checked: it must show the same names as pos 1.
        ChatActivity2 seven = Robolectric.buildActivity(ChatActivity2.class, new Intent().putExtra("pos", 7)).setup().get();
        assertEquals(Arrays.asList(CountryData.secondNames), rowTexts(seven.userList, R.id.tv_name));
        ChatActivity2 outside = Robolectric.buildActivity(ChatActivity2.class, new Intent().putExtra("pos", 10)).setup().get();
        // getItemCount is checked instead of rowTexts, because an empty row list would also come
        // from a list not yet laid out.
        assertEquals(0, outside.userList.getAdapter().getItemCount());
    }

    private static ChatActivity openChat() {
        Intent intent = new Intent().putExtra("username", "Sofia").putExtra("dp", R.drawable.dp4);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_msg)).setText(text);
        chat.findViewById(R.id.img_send).performClick();
    }

    @Test
    public void chatShowsContactAndAnswersEachMessage() {
        ChatActivity chat = openChat();
        assertEquals("Sofia", ((TextView) chat.findViewById(R.id.tv_username)).getText().toString());
        // getCreatedFromResId names the resource the drawable was loaded from, which shows the
        // "dp" extra reached profileImage.
        assertEquals(R.drawable.dp4, shadowOf(chat.profileImage.getDrawable()).getCreatedFromResId());

        send(chat, "hello");
        send(chat, "how is it there?");
        // The input is cleared after each send.
        assertEquals("", chat.messageInput.getText().toString());
        // Before the delay only the user's messages are there; the replies are added later, not at
        // once.
        assertEquals(Arrays.asList("hello", "how is it there?"), rowTexts(chat.messageList, R.id.tv_msg));

        // Each sent message gets the next unused reply in array order, so two sends bring
        // autoReplies[0] and then [1] after the user's two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(Arrays.asList("hello", "how is it there?", CountryData.autoReplies[0], CountryData.autoReplies[1]),
                rowTexts(chat.messageList, R.id.tv_msg));
        // the contact's reply sits apart, with the contact's picture; the user's own shows none
        RecyclerView.ViewHolder reply = chat.messageList.findViewHolderForAdapterPosition(2);
        assertEquals(View.VISIBLE, reply.itemView.findViewById(R.id.img_msg_dp).getVisibility());
        assertEquals(View.GONE, chat.messageList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_msg_dp).getVisibility());

        chat.findViewById(R.id.img_back).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void emptyInputAddsNothingAndRepliesStopWhenUsedUp() {
        ChatActivity chat = openChat();
        // Empty text adds nothing and schedules no reply: even after the delay the list is empty.
        send(chat, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertTrue(chat.messages.isEmpty());

        int replies = CountryData.autoReplies.length;
        // Sends one more message than there are replies.
        for (int i = 0; i <= replies; i++) {
            send(chat, "message " + i);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // replies + 1 user messages plus replies answers: with 5 replies that is 11 messages, and
        // the last, index 10, is autoReplies[4].
        assertEquals(2 * replies + 1, chat.messages.size());
        assertEquals(CountryData.autoReplies[replies - 1], chat.messages.get(2 * replies));
        // Called only for its looper idle and layout, so the scroll position below is up to date.
        rowTexts(chat.messageList, R.id.tv_msg);
        // The last item, index 2 * replies, must be among the visible rows.
        assertEquals(2 * replies, ((LinearLayoutManager) chat.messageList.getLayoutManager()).findLastVisibleItemPosition());
    }
}
