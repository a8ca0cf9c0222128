/*
 * Runs one player's view of a Firebase question-and-answer room. On creation it writes the
 * player's entry under the room's users. Only on a first creation by the owner, the player whose
 * username is the room id, it also clears the questions. Two value listeners then drive the
 * screen: the users listener shows the player keys and finishes once the owner's entry, having
 * been seen, is gone. The questions listener caches the snapshot and rebuilds the list. The ask
 * and answer buttons build their keys from that cached snapshot, and onDestroy drops both
 * listeners and, unless the screen is only rotating, the player's entry.
 */
package com.melnolin.mesogjuhet.ChatSystem.Rooms.PyetjePergjigje;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Locale;

/**
 * Question-answer room: the players live under "<room_id>/room/<test_category>/users", the
 * questions under ".../pyetjet/<key>/pyetja" and their answers under ".../pergjigjet/<key>";
 * every entry is "text__name", as in the chat. The room closes for the others when its owner leaves.
 */
public class PyetjePergjigje extends AppCompatActivity {

    private FirebaseDatabase database;
    private DatabaseReference usersRef, questionsRef, myEntry;
    private ValueEventListener usersListener, questionsListener;
    /**
     * selectedQuestion holds the key of the question last tapped and stays null until a tap, so
     * the answer button does nothing before one.
     */
    private String roomID, questionsPath, my_name, my_username, selectedQuestion;
    /**
     * Null until the first questions event; both buttons count its children to build keys, and
     * nextKey counts null as zero entries.
     */
    private DataSnapshot lastQuestions;
    /**
     * Stays false until the owner's entry has been seen, so a player whose first users event lacks
     * the owner is not sent away before the owner has come in.
     */
    private boolean ownerSeen = false;
    private TextView lojtaret, pyetjaZgjedhur;
    private LinearLayout pyetjetLista;
    private EditText shkruajTekst;
    private Button pergjigjuButton;
    private MethodCalled method_called;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sfida_pyetje_pergjigje);
        method_called = new MethodCalled(this);

        lojtaret = findViewById(R.id.lojtaret);
        pyetjaZgjedhur = findViewById(R.id.pyetja_zgjedhur);
        pyetjetLista = findViewById(R.id.pyetjet_lista);
        shkruajTekst = findViewById(R.id.shkruaj_tekst);
        pergjigjuButton = findViewById(R.id.pergjigju_button);

        SharedPreferences sharedPreferences = getSharedPreferences("CHAT_USER_DATA", MODE_PRIVATE);
        my_name = sharedPreferences.getString("name", "");
        my_username = sharedPreferences.getString("username", "");
        roomID = getIntent().getStringExtra("room_id");
        // With room_id "ana" and test_category "pyetje_pergjigje" this gives
        // "ana/room/pyetje_pergjigje".
        String roomPath = roomID + "/room/" + getIntent().getStringExtra("test_category");
        questionsPath = roomPath + "/pyetjet";

        new AppActionBar(this, findViewById(R.id.backButton), findViewById(R.id.activityTitle),
                getString(R.string.pyetje_pergjigje_test), null, findViewById(R.id.shareButton), null);

        database = FirebaseDatabase.getInstance();
        usersRef = database.getReference(roomPath + "/users");
        questionsRef = database.getReference(questionsPath);
        myEntry = database.getReference(roomPath + "/users/" + my_username);

        // The owner starts the room with no questions, as the chat's owner clears its messages;
        // a rotation keeps them
        if (savedInstanceState == null && my_username.equalsIgnoreCase(roomID)) questionsRef.removeValue();
        // The entry is keyed by username and holds the join time; the users listener reads only
        // the keys.
        myEntry.setValue(method_called.get_Date_and_Time());
        // Entering answers the invitation, so it is not met again back in CreateRoom
        database.getReference(my_username + "/room/invitation").removeValue();

        usersListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                StringBuilder players = new StringBuilder(getString(R.string.lojtaret));
                for (DataSnapshot dt : snapshot.getChildren()) players.append(" ").append(dt.getKey());
                lojtaret.setText(players.toString());

                // The owner's entry is the one keyed by the room id, the same rule the clearing
                // step above uses to pick the owner.
                if (snapshot.child(roomID).exists()) ownerSeen = true;
                else if (ownerSeen) {
                    method_called.show_toast(getString(R.string.admin_left).replace("(emriadminit)", roomID));
                    // Only this screen ends; onDestroy then removes this player's own entry as for
                    // any leave.
                    finish();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
        usersRef.addValueEventListener(usersListener);

        questionsListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                lastQuestions = snapshot;
                showQuestions(snapshot);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
        questionsRef.addValueEventListener(questionsListener);
    }

    /**
     * Rebuilds the whole list on every event: each question row, which can be tapped, is followed
     * by its answers as indented plain rows.
     */
    private void showQuestions(DataSnapshot snapshot) {
        pyetjetLista.removeAllViews();
        for (DataSnapshot question : snapshot.getChildren()) {
            // A key that holds answers but no question text is skipped together with its answers.
            if (!question.child("pyetja").exists()) continue;
            String key = question.getKey();
            String text = "? " + entryText(question.child("pyetja"));

            TextView questionView = new TextView(this);
            questionView.setText(text);
            questionView.setTextSize(16);
            // The lambda keeps this row's own key and text, so a tap selects exactly that question
            // even after later rebuilds.
            questionView.setOnClickListener(v -> {
                selectedQuestion = key;
                pyetjaZgjedhur.setText(text);
                pyetjaZgjedhur.setVisibility(View.VISIBLE);
                pergjigjuButton.setVisibility(View.VISIBLE);
            });
            pyetjetLista.addView(questionView);

            for (DataSnapshot answer : question.child("pergjigjet").getChildren()) {
                TextView answerView = new TextView(this);
                answerView.setText("    - " + entryText(answer));
                pyetjetLista.addView(answerView);
            }
        }
    }

    /** "text__name" shown as "name: text" */
    private String entryText(DataSnapshot entry) {
        // Splits at the first "__" only: "Ti kanis?__Beni" gives "Beni: Ti kanis?", and a value
        // with no "__" is shown whole.
        String[] parts = entry.getValue().toString().split("__", 2);
        return parts.length > 1 ? parts[1] + ": " + parts[0] : parts[0];
    }

    /** Keys go by count then username, so entries keep their order and two players never share one */
    private String nextKey(DataSnapshot snapshot) {
        int count = 0;
        if (snapshot != null) for (DataSnapshot dt : snapshot.getChildren()) count++;
        // With one question stored and user ana the key is "0001_ana". The four-digit padding
        // keeps text order equal to count order up to 9999. The username suffix stops two players
        // who counted the same number from writing to one key.
        return String.format(Locale.US, "%04d_%s", count, my_username);
    }

    public void pyet_OnClick(View view) {
        String text = shkruajTekst.getText().toString().trim();
        if (text.isEmpty()) return;
        database.getReference(questionsPath + "/" + nextKey(lastQuestions) + "/pyetja").setValue(text + "__" + my_name);
        shkruajTekst.setText("");
    }

    public void pergjigju_OnClick(View view) {
        String text = shkruajTekst.getText().toString().trim();
        if (text.isEmpty() || selectedQuestion == null) return;
        // Answers are counted from the cached snapshot, so the first answer to a question gets
        // count 0, as in "0000_ana".
        DataSnapshot answers = lastQuestions == null ? null : lastQuestions.child(selectedQuestion).child("pergjigjet");
        database.getReference(questionsPath + "/" + selectedQuestion + "/pergjigjet/" + nextKey(answers))
                .setValue(text + "__" + my_name);
        shkruajTekst.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The status lives under the player's own node, outside the room, and follows pause and
        // resume.
        database.getReference(my_username + "/status").setValue("offline");
    }

    @Override
    protected void onResume() {
        super.onResume();
        database.getReference(my_username + "/status").setValue("online");
    }

    @Override
    protected void onDestroy() {
        // Removing both listeners first keeps later events from rebuilding this destroyed screen's
        // views or finishing it again.
        usersRef.removeEventListener(usersListener);
        questionsRef.removeEventListener(questionsListener);
        // Leaving frees the place, a rotation keeps it; the owner's leaving shows the room offline
        // in TestCategories
        if (!isChangingConfigurations()) myEntry.removeValue();
        database.getReference(my_username + "/room/invitation").removeValue();
        super.onDestroy();
    }
}
