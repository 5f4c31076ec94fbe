/*
 * Static arrays that the list and chat screens share for the whole process. There are six name
 * arrays of three entries each, and each has an image array in which the entry at the same index
 * is that person's picture. selectedPosition is the only field written at run time, and
 * autoReplies holds the chat's canned replies.
 */
package lib.app.guide.data;

import com.obnotro.videocall.guide.R;

/**
 * The contact groups that ChatActivity2 lists, each a set of names with their pictures in the same
 * order, and the canned replies of the chat.
 */
public class CountryData {

    // The group shown last; ChatActivity2 stores it and reuses it when started without extras.
    public static int selectedPosition = 0;

    /**
     * Keep each names array and its images array the same length: UserListAdapter counts rows from
     * names and reads images at the same position, so a shorter images array throws
     * ArrayIndexOutOfBoundsException on bind.
     */
    public static String[] firstNames = {"Emma", "Liam", "Olivia"};
    public static int[] firstImages = {R.drawable.dp1, R.drawable.dp2, R.drawable.dp3};

    public static String[] secondNames = {"Sofia", "Mateo", "Lucia"};
    public static int[] secondImages = {R.drawable.dp4, R.drawable.dp5, R.drawable.dp6};

    public static String[] thirdNames = {"Aarav", "Priya", "Rohan"};
    public static int[] thirdImages = {R.drawable.dp7, R.drawable.dp8, R.drawable.dp9};

    public static String[] fourthNames = {"Yuki", "Haruto", "Sakura"};
    public static int[] fourthImages = {R.drawable.dp10, R.drawable.dp11, R.drawable.dp12};

    public static String[] fifthNames = {"Amara", "Kwame", "Zara"};
    public static int[] fifthImages = {R.drawable.dp13, R.drawable.dp14, R.drawable.dp15};

    public static String[] sixthNames = {"Lena", "Jonas", "Mia"};
    public static int[] sixthImages = {R.drawable.dp16, R.drawable.dp17, R.drawable.dp18};

    /**
     * ContactChatTest expects these to go out in array order, one per sent message and none after
     * the last. ChatAdapter puts a message on the contact's side when its text exactly equals one
     * of these entries.
     */
    public static String[] autoReplies = {"Hi!", "How are you?", "Nice to meet you.", "Where are you from?", "Shall we have a video call?"};
}
