/*
 * Runs one room's live chat over Firebase Realtime Database, with every path rooted at the room
 * creator's name taken from the intent. onCreate first builds the views and references in
 * declare_xml, then attaches one child listener on the messages node and one on the users node;
 * onDestroy removes both. On a fresh start the creator clears messages and members and stamps
 * their own entry with a date-time. Other users register with an empty value and wait until the
 * creator writes "pranuar" or deletes their entry. The shared preference "is_challenging" is reset
 * to false at several points, and while it is true a removal does not close the screen.
 */
package com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class Chat_Activity extends AppCompatActivity {

    /**
     * All three references sit under "<creator>/room/chat/"; person_inroom_insert points at this
     * user's own key under users.
     */
    DatabaseReference messageRef, person_inroom, chat_room, person_inroom_insert;
    FirebaseDatabase database;
    private ChildEventListener members_listener, messages_listener;
    String emri_krijusit_te_dhomes;
    /**
     * Each message is held as the raw stored string "text__name", in arrival order; the adapter is
     * built over this same list.
     */
    List<String> chat_list;

    private Chat_adapter chat_adapter;
    EditText edit_text;

    RecyclerView lista;
    ImageView send_message, chatperson_online;

    DatabaseReference mesage_insert;
    /**
     * Set when a rotation rebuilds the screen; the creator then keeps the chat and its members.
     */
    private boolean rebuilt;

    String my_name, my_username;
    RelativeLayout konfig_relativ, shkruaj_diqka_view;
    TextView konfig_textview;
    MethodCalled method_called;
    Animation scale_animation = null;
    private SharedPreferences sharedPreferences;

    LinearLayoutManager mLayoutManager_vertical;
    /**
     * Keys of the users node as reported by the members listener: added in onChildAdded, dropped
     * in onChildRemoved, and shown by chat_person_Onclick.
     */
    ArrayList<String> personat_online_list;
    private ReklamatPopupat reklamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sfida_chat_activity);
        rebuilt = savedInstanceState != null;
        // declare_xml must run first, because it sets messageRef, person_inroom and lista, which
        // the two listener methods below use.
        declare_xml();
        enter_messages_to_firebase();
        Persons_in_room();

        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }


    public void declare_xml() {
        shkruaj_diqka_view = findViewById(R.id.shkruaj_diqka_view);
        scale_animation = AnimationUtils.loadAnimation(this, R.anim.play_animation);
        personat_online_list = new ArrayList<>();

        //Marr_emrat_dhe_room_name
        method_called = new MethodCalled(this);
        // The creator's name is the root of every database path here, and a case-insensitive match
        // with my_username is what makes this user the creator.
        emri_krijusit_te_dhomes = getIntent().getStringExtra("emri_krijusit_te_dhomes");

        sharedPreferences = getSharedPreferences("CHAT_USER_DATA", MODE_PRIVATE);
        my_name = sharedPreferences.getString("name", "");
        my_username = sharedPreferences.getString("username", "");

        database = FirebaseDatabase.getInstance();
        messageRef = database.getReference(emri_krijusit_te_dhomes + "/room/chat/mesages/");
        person_inroom = database.getReference(emri_krijusit_te_dhomes + "/room/chat/users/");
        chat_room = database.getReference(emri_krijusit_te_dhomes + "/room/chat/");

        konfig_relativ = findViewById(R.id.konfig_relativ);
        konfig_textview = findViewById(R.id.konfig_textview);
        konfig_textview.bringToFront();
        konfig_relativ.bringToFront();

        chat_list = new ArrayList<>();


        chat_adapter = new Chat_adapter(this, chat_list, my_name);

        edit_text = findViewById(R.id.edit_text);
        // Appends the quoted creator name to the label's existing text, so a creator named alba
        // adds " \"alba\"" to the label.
        konfig_textview.setText(konfig_textview.getText().toString() + " " + "\"" + emri_krijusit_te_dhomes + "\"");

        // Krijuesi i dhomes e pastron chatin
        if (my_username.equalsIgnoreCase(emri_krijusit_te_dhomes)) {
            if (!rebuilt) {
                person_inroom.setValue("");
                messageRef.setValue("");
            }
            konfig_relativ.setVisibility(View.GONE);
        }

        person_inroom_insert = database.getReference(emri_krijusit_te_dhomes + "/room/chat/users/" + my_username);
        // The creator's entry holds the current date-time, which TestCategories reads to decide
        // whether the chat is online.
        if (my_username.equalsIgnoreCase(emri_krijusit_te_dhomes)) {
            person_inroom_insert.setValue(method_called.get_Date_and_Time());
        } else {
            // The removal followed by an empty value resets any earlier status to pending; the new
            // key fires the creator's onChildAdded, which asks for approval.
            person_inroom_insert.removeValue();
            person_inroom_insert.setValue("");
        }

        fjalet_view();
    }

    public void fjalet_view() {
        lista = (RecyclerView) findViewById(R.id.lista);
        mLayoutManager_vertical = new LinearLayoutManager(getApplicationContext());
        mLayoutManager_vertical.setOrientation(RecyclerView.VERTICAL);
        // Stacking from the end keeps the newest messages at the bottom, next to the input.
        mLayoutManager_vertical.setStackFromEnd(true);
        lista.setLayoutManager(mLayoutManager_vertical);
        lista.setItemAnimator(new DefaultItemAnimator());
        chatperson_online = (ImageView) findViewById(R.id.chatperson_online);
        send_message = (ImageView) findViewById(R.id.send_message);
        send_message.bringToFront();
    }

    /**
     * Starts the speech recognizer with request code 100 and the language from resources;
     * onActivityResult handles the reply, and a toast appears if no app can take the intent.
     */
    public void record_sound_OnClick(View view) {

        method_called.hideKeyboard(view);
        Intent intent
                = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, this.getString(R.string.emri_gjuhes_text_speach));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, this.getString(R.string.thuaj_diqka));

        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException a) {
            method_called.show_toast(this.getString(R.string.nuksupporton_speechrecognition));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {

                ArrayList<String> results
                        = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS);
                // The first recognition result is lowercased and appended after a space to the
                // existing text, then the cursor moves to the end.
                edit_text.setText(edit_text.getText().toString() + " " + results.get(0).toLowerCase());
                edit_text.setSelection(edit_text.getText().length());
                edit_text.startAnimation(scale_animation);
            }
        }
    }

    /**
     * Lists the members as they are at the moment of the tap; the dialog's views are built once
     * and do not follow later changes.
     */
    public void chat_person_Onclick(View view) {
        method_called.hideKeyboard(view);
        view.startAnimation(scale_animation);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.sfida_popup_onlineperson);
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.person_on_room_linear);
        ImageView close_popup = (ImageView) dialog.findViewById(R.id.close_popup);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.setMargins(0, 10, 0, 0);


        if (!personat_online_list.isEmpty()) {
            for (int i = 0; i < personat_online_list.size(); i++) {
                TextView textView = new TextView(this);
                textView.setText(personat_online_list.get(i).toUpperCase());
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
                textView.setTextSize(12);
                textView.setLayoutParams(params);
                textView.setTextColor(Color.parseColor("#000000"));
                linearLayout.addView(textView);
            }
        }

        close_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void Persons_in_room() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.setMargins(10, 8, 10, 0);

        // onChildAdded fires once for each existing member when attached, then for each new one.
        // On the creator's device every key opens an approval dialog, and pranimi_personit skips
        // the creator's own key.
        members_listener = person_inroom.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                personat_online_list.add(snapshot.getKey());

                if (my_username.equalsIgnoreCase(emri_krijusit_te_dhomes)) {
                    pranimi_personit(snapshot.getKey());
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                // Only a change to this user's own entry counts: it resets is_challenging, and the
                // value "pranuar" hides the waiting overlay.
                if (my_username.equalsIgnoreCase(snapshot.getKey())) {  // Kontrollojme nese statusi qe ndryshoi eshte i ketij useri
                    sharedPreferences.edit().putBoolean("is_challenging", false).apply();
                    if (snapshot.getValue().toString().equalsIgnoreCase("pranuar"))
                        konfig_relativ.setVisibility(View.GONE);
                }

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

                // If the creator's entry is removed, each other member leaves unless
                // is_challenging is true. If another member's entry is removed, it is dropped from
                // the list, and when that member is this user (for example after a rejection),
                // this screen closes under the same condition.
                if (snapshot.getKey().equalsIgnoreCase(emri_krijusit_te_dhomes)) { // Nese eshte admini qe doli
                    if (!my_username.equalsIgnoreCase(snapshot.getKey())) { // edhe ky eshte user normal
                        if (!sharedPreferences.getBoolean("is_challenging", false)) {
                            // Leaving goes through onBackPressed, so the same ad logic and finish
                            // apply as for the back key.
                            onBackPressed();
                        }
                    }
                } else {  // Nqs eshte user normal qe largohet, e largojme nga lista
                    if (personat_online_list.contains(snapshot.getKey()))
                        personat_online_list.remove(snapshot.getKey());

                    if (my_username.equalsIgnoreCase(snapshot.getKey())) // Nqs useri qe u largua eshte ky, e mbyllim
                    {
                        if (!sharedPreferences.getBoolean("is_challenging", false)) // mos hy me u mbyllur nqs osht duke luajtur
                        {
                            onBackPressed();
                        }
                    }
                }
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Shows a non-cancelable yes/no dialog for one joining user. Yes writes "pranuar" under their
     * key, which their device sees in onChildChanged. No deletes the key, which their device sees
     * in onChildRemoved and then closes.
     */
    public void pranimi_personit(final String emri_personit) {
        if (emri_personit.equalsIgnoreCase(my_username))
            return;

        final Dialog pranon_dialog = new Dialog(this);
        pranon_dialog.setCancelable(false);
        pranon_dialog.setContentView(R.layout.sfida_konfirm_person);

        TextView text = (TextView) pranon_dialog.findViewById(R.id.text);

        text.setText(getString(R.string.a_deshironi_ta_pranoni) + "\n" + " " + "\"" + emri_personit + "\"" + " " + getString(R.string.ne_chat));

        Button po_button = (Button) pranon_dialog.findViewById(R.id.po_button);
        Button jo_button = (Button) pranon_dialog.findViewById(R.id.jo_button);

        po_button.setOnClickListener(new View.OnClickListener() {  // Pranon personin
            @Override
            public void onClick(View view) {
                sharedPreferences.edit().putBoolean("is_challenging", false).apply();
                database.getReference(emri_krijusit_te_dhomes + "/room/chat/users/" + emri_personit).setValue("pranuar");
                pranon_dialog.dismiss();
            }
        });

        jo_button.setOnClickListener(new View.OnClickListener() { // Nuk pranon personin dhe e fshin nga dhoma
            @Override
            public void onClick(View view) {
                sharedPreferences.edit().putBoolean("is_challenging", false).apply();
                database.getReference(emri_krijusit_te_dhomes + "/room/chat/users/" + emri_personit).removeValue();
                pranon_dialog.dismiss();
            }
        });

        // Showing a dialog on a finishing activity can throw a window BadTokenException, so it is
        // skipped then.
        if (!isFinishing()) {
            pranon_dialog.show();
        }
    }

    /**
     * The ad helper counts the click first. The screen then either shows an ad popup, with no
     * finish called here, or finishes; when an ad is due but its popup isn't loaded, the counter
     * is reset and the screen closes.
     */
    @Override
    public void onBackPressed() {

        reklamat.back_click(this);
        sharedPreferences.edit().putBoolean("is_challenging", false).apply();

        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        } else
            finish();
    }

    @Override
    protected void onDestroy() {
        // The listeners are detached before this user's entry is deleted, so this device does not
        // react to its own removal.
        person_inroom.removeEventListener(members_listener);
        messageRef.removeEventListener(messages_listener);
        // Removing this user's entry tells the others through onChildRemoved; for the creator it
        // also makes the chat show offline. A rotation keeps the user in the chat.
        if (!isChangingConfigurations()) person_inroom_insert.removeValue();
        sharedPreferences.edit().putBoolean("is_challenging", false).apply();
        super.onDestroy();
    }

    public void sendMesage_Onclick(View button) {
        // The button is disabled and re-enabled on the main thread 700 ms later, so taps in that
        // window are ignored.
        button.setEnabled(false);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setEnabled(true);
            }
        }, 700);

        // Empty input sends nothing; the check runs on the untrimmed text.
        if (!edit_text.getText().toString().equalsIgnoreCase("")) {

            // push gives each message its own key in sending order, so members who send at the
            // same time never write under one key.
            mesage_insert = messageRef.push();
            // The stored form is the trimmed text, two underscores and the sender's name, so "hi"
            // from Ana becomes "hi__Ana".
            mesage_insert.setValue(edit_text.getText().toString().trim() + "__" + my_name);

            edit_text.setText("");
        }
    }

    /**
     * onChildAdded fires for each stored message in key order when attached, then for each new
     * push. Changes and removals are ignored, so a wipe by the creator does not clear screens that
     * already show the messages.
     */
    private void enter_messages_to_firebase() {
        messages_listener = messageRef.addChildEventListener(new ChildEventListener() {

            @Override
            public void onChildAdded(@androidx.annotation.NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                shkruaj_diqka_view.setVisibility(View.GONE);
                chat_list.add(snapshot.getValue().toString());
                // A fresh adapter over the same chat_list is set for each message, which re-binds
                // the whole list before scrolling to the last item.
                chat_adapter = new Chat_adapter(Chat_Activity.this, chat_list, my_name);
                lista.setAdapter(chat_adapter);
                lista.scrollToPosition(lista.getAdapter().getItemCount() - 1);
            }

            @Override
            public void onChildChanged(@androidx.annotation.NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onChildRemoved(@androidx.annotation.NonNull DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(@androidx.annotation.NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onCancelled(@androidx.annotation.NonNull DatabaseError error) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presence flag lives at "<username>/status", outside the room, and follows this
        // screen's pause and resume.
        database.getReference(my_username + "/status").setValue("offline");
    }

    @Override
    protected void onResume() {
        super.onResume();
        database.getReference(my_username + "/status").setValue("online");
    }
}
