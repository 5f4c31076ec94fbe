/*
 * Shows a list of chat contacts chosen by the intent extra pos, which selects a pair of name and
 * image arrays from CountryData for UserListAdapter. The chosen position is stored in the static
 * field CountryData.selectedPosition, so opening the screen again without extras shows the same
 * list. The back button and the back key both finish the screen.
 */
package com.obnotro.videocall.guide;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import lib.app.guide.data.CountryData;
import lib.app.guide.data.adapter.UserListAdapter;

public class ChatActivity2 extends AppCompatActivity {
    public String[] chatNames;
    public int[] chatImages;

    public RecyclerView userList;
    public int position = 0;
    public ImageButton backButton;

    public DisplayMetrics displayMetrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_2);

        backButton = findViewById(R.id.back_img);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        displayMetrics = getResources().getDisplayMetrics();

        userList = findViewById(R.id.rcv_user);

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "font14.TTF");

        Bundle chatBundle = getIntent().getExtras();
        // getInt returns 0 when pos is absent from a non-null bundle, so such a bundle selects the
        // first arrays and also resets selectedPosition to 0.
        if (chatBundle != null) {
            position = chatBundle.getInt("pos");
            CountryData.selectedPosition = position;
        } else {
            position = CountryData.selectedPosition;
        }

        // Positions 6 to 9 reuse the arrays of positions 0 to 3; for example, pos 8 shows
        // thirdImages and thirdNames. Any other value matches no branch, and chatNames and
        // chatImages stay null.
        if (position == 0) {
            chatImages = CountryData.firstImages;
            chatNames = CountryData.firstNames;
        }

        if (position == 1) {
            chatImages = CountryData.secondImages;
            chatNames = CountryData.secondNames;
        }
        if (position == 2) {
            chatImages = CountryData.thirdImages;
            chatNames = CountryData.thirdNames;
        }

        if (position == 3) {
            chatImages = CountryData.fourthImages;
            chatNames = CountryData.fourthNames;
        }

        if (position == 4) {
            chatImages = CountryData.fifthImages;
            chatNames = CountryData.fifthNames;
        }

        if (position == 5) {
            chatImages = CountryData.sixthImages;
            chatNames = CountryData.sixthNames;
        }

        if (position == 6) {
            chatImages = CountryData.firstImages;
            chatNames = CountryData.firstNames;
        }

        if (position == 7) {
            chatImages = CountryData.secondImages;
            chatNames = CountryData.secondNames;
        }
        if (position == 8) {
            chatImages = CountryData.thirdImages;
            chatNames = CountryData.thirdNames;
        }

        if (position == 9) {
            chatImages = CountryData.fourthImages;
            chatNames = CountryData.fourthNames;
        }


        // Built only after the arrays are chosen, so the adapter receives the pair for the
        // selected position.
        UserListAdapter userListAdapter = new UserListAdapter(ChatActivity2.this, chatNames, chatImages);
        userList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        userList.setAdapter(userListAdapter);

    }

    @Override
    public void onBackPressed() {
        // Finishes directly, matching the back button's behavior.
        super.finish();
    }
}
