/*
 * Shows a room's two activities, a question-answer test and a chat, with live online markers, and
 * opens either one. Two value listeners, attached in onCreate and removed in onDestroy, watch the
 * room owner's entry under the chat users and under the test users, and keep isChatOnline and
 * isQuestionsAnswersOnline current. roomID is the owner's username, so the owner passes the online
 * checks, while others get a toast when the owner's side is offline. goingToTest is set before the
 * test or chat opens, so the pause and destroy callbacks neither mark the user offline nor remove
 * the invitation during that move.
 */
package com.melnolin.mesogjuhet.ChatSystem.Rooms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.ChatSystem.OnlineUsers;
import com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat.Chat_Activity;
import com.melnolin.mesogjuhet.ChatSystem.Rooms.PyetjePergjigje.PyetjePergjigje;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class TestCategories extends AppCompatActivity {

    private String room_name;
    /**
     * Counts full-room toasts, so only the first one shows for the life of this screen.
     */
    private int counter = 0;
    private MaterialCardView pyetjePergjigje, chat, chatOnline, questionsAnswersOnline;
    private TextView chatOnlineStatus, questionsOnlineStatus;
    private String roomID;

    MethodCalled method_called;
    private DatabaseReference roomReference;
    DatabaseReference questionsAnswersCreated;
    private DatabaseReference room_testname;
    private FirebaseDatabase database;
    private SharedPreferences sharedPreferences;
    String my_username;
    DatabaseReference user_created;
    String testname = "";
    /**
     * These mirror the two listeners and stay false until the first data arrives.
     */
    private boolean isChatOnline = false, isQuestionsAnswersOnline = false;
    private ReklamatPopupat reklamat;
    /**
     * True while the user is moving into the test or chat; onResume sets it back to false.
     */
    private boolean goingToTest = false;
    private ValueEventListener chatListener, questionsAnswersListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sfida_test_categories);
        method_called = new MethodCalled(this);

        pyetjePergjigje = findViewById(R.id.pyetjePergjigje);
        chat = findViewById(R.id.chat);
        chatOnline = findViewById(R.id.chatOnline);
        questionsAnswersOnline = findViewById(R.id.questionsAnswersOnline);
        chatOnlineStatus = findViewById(R.id.chatOnlineStatus);
        questionsOnlineStatus = findViewById(R.id.questionsOnlineStatus);

        sharedPreferences = getSharedPreferences("CHAT_USER_DATA", MODE_PRIVATE);
        my_username = sharedPreferences.getString("username", "");

        roomID = getIntent().getStringExtra("room_id");
        room_name = getIntent().getStringExtra("room_name");

        // Firebase
        database = FirebaseDatabase.getInstance();

        // roomReference lists the test's members for the head-count, while user_created and
        // questionsAnswersCreated are the owner's own entries, because roomID is the owner's name.
        roomReference = database.getReference(roomID + "/room/pyetje_pergjigje/users");
        user_created = database.getReference(roomID + "/room/chat/users/" + roomID);
        questionsAnswersCreated = database.getReference(roomID + "/room/pyetje_pergjigje/users/" + roomID);

        //onlick listeners
        pyetjePergjigje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category comes from the card's view tag and is passed on as test_category.
                goToRooms(view.getTag().toString());
            }
        });

        checkIfChatIsOnline();

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chat_click();
            }
        });

        setUpAds();

        //Skript per header dhe title ne actionbar
        ImageButton backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.backclick_fromRoom(my_username, roomID);
            }
        });


        ImageButton musicButton = new ImageButton(this);
        String titleString;
        if (roomID.equalsIgnoreCase(my_username)) {//Nese useri eshte admini i dhomes
            titleString = getString(R.string.sfida_ime);
        } else {
            titleString = getString(R.string.sfida_e) + ", " + room_name;
        }

        // reklamat is created in setUpAds above, which must run before this call so the action bar
        // gets a live instance.
        new AppActionBar(this, musicButton, findViewById(R.id.activityTitle), titleString,
                reklamat, findViewById(R.id.shareButton), findViewById(R.id.soundButton));

        checkIfAdminCreatedQuestions();
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * Reads the member list once. A non-owner is stopped while the owner's test is offline;
     * otherwise the entries are counted, including the owner's if present. Five entries, for
     * example, give countUsers 5 and open the test, while six or more count as a full room and
     * show the toast.
     */
    public void goToRooms(final String category) {
        // Numerojme userat ne dhome para se te hapet testi
        roomReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!isQuestionsAnswersOnline && !my_username.equalsIgnoreCase(roomID)) {
                    method_called.show_toast(getString(R.string.admin_left).replace("(emriadminit)", room_name));
                } else {
                    int countUsers = 0;
                    for (DataSnapshot rooms : snapshot.getChildren()) {
                        countUsers++;
                    }
                    if (countUsers >= 6) {
                        // Dhoma eshte plot; mesazhi shfaqet vetem njehere
                        if (counter == 0) {
                            method_called.show_toast(getString(R.string.nuk_ka_vend_mjaftueshem));
                            counter++;
                        }
                    } else {

                        goingToTest = true;

                        Intent myintent = new Intent(TestCategories.this, PyetjePergjigje.class);
                        myintent.putExtra("test_category", category);
                        myintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        myintent.putExtra("room_id", roomID);

                        // Showing Ads
                        reklamat.cancel_add_x(myintent);

                        if (reklamat.isReadyToShow()) {
                            if (reklamat.popupi_gatshem()) {
                                reklamat.show_popup();
                            } else {
                                reklamat.resetCounter();
                                startActivity(myintent); // -kanceluam show popup dhe e fillojme quiz
                            }
                        } else {
                            startActivity(myintent);
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * The owner, or anyone while the chat is online, opens Chat_Activity with roomID as the
     * creator's name; anyone else gets a toast.
     */
    public void chat_click() {

        if (my_username.equalsIgnoreCase(roomID) || isChatOnline) {
            goingToTest = true;

            Intent join_chat = new Intent(TestCategories.this, Chat_Activity.class);
            join_chat.putExtra("emri_krijusit_te_dhomes", roomID);
            join_chat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(join_chat);

        } else {
            method_called.show_toast(roomID + " " + getString(R.string.nuk_e_ka_krijuar_chatin));
        }
    }

    @Override
    public void onBackPressed() {
        method_called.backclick_fromRoom(my_username, roomID);
    }

    private void checkIfChatIsOnline() {
        user_created.addValueEventListener(chatListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The value is the date-time the chat creator wrote; an entry older than a day by
                // more_than_day counts as offline even though it still exists.
                if (snapshot.exists() && !method_called.more_than_day(snapshot.getValue().toString())) {
                    chatOnline.setCardBackgroundColor(getResources().getColor(R.color.correct_answer));
                    isChatOnline = true;
                    chatOnlineStatus.setText(getString(R.string.online_status));
                } else {
                    chatOnline.setCardBackgroundColor(getResources().getColor(R.color.background_color));
                    isChatOnline = false;
                    chatOnlineStatus.setText(getString(R.string.offline_status));
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    private void checkIfAdminCreatedQuestions() {
        questionsAnswersCreated.addValueEventListener(questionsAnswersListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Here only the existence of the owner's entry counts, with no age check.
                if (snapshot.exists()) {
                    questionsAnswersOnline.setCardBackgroundColor(getResources().getColor(R.color.correct_answer));
                    isQuestionsAnswersOnline = true;
                    questionsOnlineStatus.setText(getString(R.string.online_status));
                } else {
                    questionsAnswersOnline.setCardBackgroundColor(getResources().getColor(R.color.background_color));
                    isQuestionsAnswersOnline = false;
                    questionsOnlineStatus.setText(getString(R.string.offline_status));

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Returning from the test or chat skips this write; onResume then writes "online" on every
     * resume regardless and clears goingToTest.
     */
    @Override
    protected void onStart() {
        super.onStart();
        OnlineUsers.setContext(this);
        if (!goingToTest)
            database.getReference(my_username + "/status").setValue("online");
    }

    @Override
    protected void onResume() {
        super.onResume();
        goingToTest = false;
        database.getReference(my_username + "/status").setValue("online");
        OnlineUsers.setContext(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving for the test or chat keeps the user online and keeps the invitation; any other
        // pause marks them offline and deletes it.
        if (!goingToTest) {
            database.getReference(my_username + "/status").setValue("offline");
            database.getReference(my_username + "/room/invitation").removeValue();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both listeners are removed here, and the same offline and invitation cleanup runs unless
        // the user is moving into the test or chat.
        user_created.removeEventListener(chatListener);
        questionsAnswersCreated.removeEventListener(questionsAnswersListener);
        if (!goingToTest) {
            database.getReference(my_username + "/status").setValue("offline");
            database.getReference(my_username + "/room/invitation").removeValue();
        }
    }
}
