/*
 * Shows the users marked online in a Firebase Realtime Database and lets the current user invite
 * either one of them, or up to five picked in multiple mode, to a "chat" or "pyetje_pergjigje"
 * game. Invitations are written as category and by_user children under each invitee's
 * room/invitation node. The host then waits up to thirty seconds for an accepted value of "true"
 * or "false". The invitee side listens on its own invitation node, shows a confirm dialog and
 * writes its answer. Both sides then launch the game activity, guarded by the shared hostUser,
 * activityStarted and selectedUsers state.
 */
package com.melnolin.mesogjuhet.ChatSystem;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat.Chat_Activity;
import com.melnolin.mesogjuhet.ChatSystem.Rooms.PyetjePergjigje.PyetjePergjigje;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.card.MaterialCardView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class OnlineUsers {

    /**
     * hostUser becomes true when the current user picks a category to invite others and is reset
     * when the wait ends; while it is true, showConfirmDialog returns early. canSelectMultiple is
     * toggled by multipleButton and read by every row as it is drawn.
     */
    private boolean hostUser = false, canSelectMultiple = false;
    /**
     * Static, so every instance shares it; each constructor call and setContext replace it, and
     * all dialogs, toasts and activity starts use the latest value.
     */
    private static Context context;
    private final MaterialCardView usersListContainer; // The online users list
    private final MethodCalled method_called;
    private AlertDialog.Builder confirmBuilder;
    private AlertDialog confirmDialog;
    /**
     * Created per wait in createCountDown; the cancel button sets it to null, which the dismiss
     * listener checks to know whether the timer still needs cancelling.
     */
    private CountDownTimer countDownTimer;
    private final Dialog waitingDialog;
    private String username;
    private ValueEventListener usersEvent;
    private BaseAdapter usersAdapter;
    private ListView usersList; // Listview shown on the screen
    private Query usersQuery;
    private MaterialCardView multipleButton, startButton;
    private final SharedPreferences sharedPreferences, moneyShared;
    private final FirebaseDatabase database;
    private boolean hasInfiniteMoney;
    /**
     * Usernames picked in multiple mode, capped at five by the row handlers; the acceptance
     * listeners remove decliners from it, so an empty list means every invitee has declined.
     */
    private final ArrayList<String> selectedUsers;
    // Removes the answer listeners of the current wait for an invitation
    private final ArrayList<Runnable> waitListeners = new ArrayList<>();
    /**
     * Static and shared across instances; it is set true when a game activity is launched, and an
     * accepted invitation starts a game only while it is false.
     */
    public static boolean activityStarted; // Used when users play chat / q&a to prevent them from playing multiple times

    /**
     * Builds an empty placeholder confirmDialog so isShowing can be called before any invitation
     * arrives. It also wires the two buttons, so usersListContainer must already contain the
     * selectMultiple and startChallengeOnline views.
     */
    public OnlineUsers(Context context, FirebaseDatabase database, MaterialCardView usersListContainer, MethodCalled method_called, boolean infiniteMoney, SharedPreferences moneyShared) {
        this.database = database;
        OnlineUsers.context = context;
        this.usersListContainer = usersListContainer;
        this.method_called = method_called;
        hasInfiniteMoney = infiniteMoney;
        this.moneyShared = moneyShared;
        selectedUsers = new ArrayList<>();
        confirmBuilder = new AlertDialog.Builder(context);
        confirmDialog = confirmBuilder.create();
        waitingDialog = new Dialog(context);
        // These preferences receive the "is_challenging" flag when an invitation is accepted or
        // declined.
        sharedPreferences = context.getSharedPreferences("CHAT_USER_DATA", android.content.Context.MODE_PRIVATE);
        setMultipleOnClick();
    }

    private void setMultipleOnClick() {
        multipleButton = usersListContainer.findViewById(R.id.selectMultiple);
        startButton = usersListContainer.findViewById(R.id.startChallengeOnline);

        multipleButton.setOnClickListener(v -> {
            // The toggle only works once an adapter with at least one row exists.
            if (usersAdapter != null && !usersAdapter.isEmpty()) {
                canSelectMultiple = !canSelectMultiple;
                if (canSelectMultiple) {
                    multipleButton.setCardBackgroundColor(Color.parseColor("#afafaf"));
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    multipleButton.setCardBackgroundColor(Color.parseColor("#ffffff"));
                    // Leaving multiple mode drops the picks so that a later single tap cannot
                    // invite them by accident.
                    selectedUsers.clear();
                    startButton.setVisibility(View.GONE);
                }
                // Rows read canSelectMultiple and selectedUsers when drawn, so a redraw shows or
                // hides the checkboxes.
                usersAdapter.notifyDataSetChanged();
            }
        });

        startButton.setOnClickListener(v -> {
            // The username field is only set by checkIfInvited or setUsername, so it can still be
            // null here.
            if (username == null || username.trim().isEmpty()) {
                Toast.makeText(context, context.getString(R.string.create_user), Toast.LENGTH_SHORT).show();
            } else if (selectedUsers.size() > 0) {
                // A null clicked view tells showCategoriesDialog to take the multiple path and
                // invite every entry of selectedUsers.
                showCategoriesDialog(null);
            } else {
                Toast.makeText(context, context.getString(R.string.select_2), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces the shared context for every instance; later dialogs and the casts to CreateRoom
     * use it.
     */
    public static void setContext(Context context) {
        OnlineUsers.context = context;
    }

    public ValueEventListener getUsersEvent() {
        return usersEvent;
    }

    /**
     * Detaches the given listener from usersQuery; passing getUsersEvent() stops the live list.
     * usersQuery is only assigned in getOnlineUsers, so that method must run first.
     */
    public void setUsersQueryEvent(ValueEventListener usersEvent) {
        usersQuery.removeEventListener(usersEvent);
    }

    /**
     * Get all online users
     * @param username - the username of the current user
     */
    public void getOnlineUsers(String username) {
        ((ListView) usersListContainer.findViewById(R.id.onlineUsersList)).setAdapter(null);
        // The spinner stays visible until the first snapshot arrives; it is hidden in
        // setUpUsersList.
        usersListContainer.findViewById(R.id.loadingOnlineUsers).setVisibility(View.VISIBLE);
        // Matches root children whose status child equals "online"; each matching child's key is
        // taken as a username.
        usersQuery = database.getReference().orderByChild("status").equalTo("online");
        // The listener fires once with the current data and again on every change, and each time
        // it rebuilds the whole list.
        usersEvent = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Iterable<DataSnapshot> data = snapshot.getChildren();
                ArrayList<String> usersArray = new ArrayList<>();
                for (DataSnapshot dt : data) {
                    // Filters with the parameter, not the username field. Example: online keys
                    // "ana" and "ben" with username "ana" give the list ["ben"].
                    if (!username.equals(dt.getKey())) {
                        usersArray.add(dt.getKey());
                    }
                }
                setUpUsersList(usersArray);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) { }
        };
        // The listener stays attached until setUsersQueryEvent removes it.
        usersQuery.addValueEventListener(usersEvent);
    }

    /**
     * Called on every snapshot with a fresh list; a new adapter replaces the old one, and the row
     * click listener is registered again.
     */
    private void setUpUsersList(ArrayList<String> usersArray) {

        usersList = usersListContainer.findViewById(R.id.onlineUsersList);
        usersListContainer.findViewById(R.id.loadingOnlineUsers).setVisibility(View.GONE);

        // With no other users online, the "no users" view is shown and the ListView loses its
        // adapter.
        if (usersArray.size() <= 0) {
            usersListContainer.findViewById(R.id.noOnlineUsers).setVisibility(View.VISIBLE);
            usersList.setAdapter(null);
        } else {
            usersListContainer.findViewById(R.id.noOnlineUsers).setVisibility(View.GONE);

            usersAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return usersArray.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @SuppressLint("SetTextI18n")
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Inflates a new row on every call instead of reusing convertView, so the
                    // click handlers set below always belong to this row's user.
                    convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_online_users, null);
                    RelativeLayout checkboxContainer = convertView.findViewById(R.id.usersCheckbox);
                    TextView name = convertView.findViewById(R.id.online_username);

                    if (canSelectMultiple) {
                        checkboxContainer.setVisibility(View.VISIBLE);
                        LinearLayout userDataContainer = convertView.findViewById(R.id.userDataContainer);
                        CheckBox selectedUser = convertView.findViewById(R.id.selectUser);
                        // The check state is restored from selectedUsers because rows are rebuilt
                        // on every redraw.
                        selectedUser.setChecked(selectedUsers.contains(usersArray.get(position)));
                        RelativeLayout userCheckboxContainer = convertView.findViewById(R.id.usersCheckbox);

                        // The name area and the checkbox area toggle in the same way; the
                        // selection is keyed by the row's displayed text, which is set at the end
                        // of this method, before any click can happen.
                        userDataContainer.setOnClickListener(v -> {
                            if (selectedUser.isChecked()){
                                selectedUser.setChecked(false);
                                selectedUsers.remove(name.getText().toString());
                            } else {
                                // Unchecking is always allowed, but with five users already picked
                                // a sixth tap only shows a toast.
                                if (selectedUsers.size() < 5){
                                    selectedUser.setChecked(true);
                                    selectedUsers.add(name.getText().toString());
                                } else {
                                    Toast.makeText(context, context.getString(R.string.limimt_5), Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                        // This is the same toggle, attached to the checkbox area so that a tap on
                        // either part works.
                        userCheckboxContainer.setOnClickListener(v -> {
                            if (selectedUser.isChecked()){
                                selectedUser.setChecked(false);
                                selectedUsers.remove(name.getText().toString());
                            } else {
                                if (selectedUsers.size() < 5){
                                    selectedUser.setChecked(true);
                                    selectedUsers.add(name.getText().toString());
                                } else {
                                    Toast.makeText(context, context.getString(R.string.limimt_5), Toast.LENGTH_LONG).show();
                                }
                            }
                        });


                    } else {
                        // In single mode the checkboxes are hidden and a tap reaches the ListView
                        // item listener instead.
                        checkboxContainer.setVisibility(View.GONE);
                    }

                    name.setText(usersArray.get(position));
                    return convertView;
                }
            };
            usersList.setAdapter(usersAdapter);
            // The listener is set again after each rebuild because setUpUsersList can replace the
            // list's adapter.
            setListOnSelected();
        }


    }

    private void setListOnSelected() {
        usersList.setOnItemClickListener((parent, view, position, id) -> {
            if (username == null || username.trim().isEmpty()) {
                Toast.makeText(context, context.getString(R.string.create_user), Toast.LENGTH_SHORT).show();
            } else {

                // A single tap discards earlier picks, so showCategoriesDialog sees an empty
                // selectedUsers and takes the single-user path.
                selectedUsers.clear();

                if (!canSelectMultiple) {
                    // The row's username text is passed on so that the category dialog knows whom
                    // to invite.
                    TextView name = view.findViewById(R.id.online_username);
                    showCategoriesDialog(name);
                }
            }
        });
    }


    /**
     * The host calls this with its own username and the guest with the inviter's name; either way
     * that user's invitation node is deleted first. The host starts Chat_Activity at once. The
     * guest waits until the node room/chat/users/<name> exists under that user before starting the
     * activity.
     */
    private void goToChat(String selectedUsername) {
        database.getReference(selectedUsername + "/room/invitation").removeValue();
        if (hostUser) {
            hostUser = false;
            activityStarted = true;
            Intent intent = new Intent(context, Chat_Activity.class);
            // selectedUsername is passed under the "emri_krijusit_te_dhomes" extra for
            // Chat_Activity to read.
            intent.putExtra("emri_krijusit_te_dhomes", selectedUsername);
            context.startActivity(intent);
        } else {
            Query dbQuery = database.getReference(selectedUsername + "/room/chat/users/" + selectedUsername);
            dbQuery.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    // The reference's last path segment is selectedUsername, so the key check only
                    // passes for that entry once it exists.
                    if (snapshot.exists() && snapshot.getKey().equalsIgnoreCase(selectedUsername)) {
                        activityStarted = true;
                        Intent intent = new Intent(context, Chat_Activity.class);
                        intent.putExtra("emri_krijusit_te_dhomes", selectedUsername);
                        context.startActivity(intent);
                        // The accept button showed the loadingChat spinner for chat invitations;
                        // it is hidden only if the dialog still holds that view.
                        if (confirmDialog.findViewById(R.id.loadingChat) != null) {
                            confirmDialog.findViewById(R.id.loadingChat).setVisibility(View.GONE);
                        }
                        // The guest's own invitation node is cleared too, so no stale invitation
                        // is left behind.
                        database.getReference(username + "/room/invitation").removeValue();
                        confirmDialog.dismiss();
                        // This is a one-shot wait: detaching stops later changes to the entry from
                        // launching a second chat.
                        dbQuery.removeEventListener(this);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                }
            });
        }
    }

    /**
     * The host passes its own username and the guest passes by_user, so room_id is the host's name
     * on both sides. Unlike chat, the activity starts at once without waiting for any node.
     */
    private void goToPyetjePergjigje(String selected_test_category, String selectedUsername) {
        database.getReference(selectedUsername + "/room/invitation").removeValue();
        hostUser = false;
        activityStarted = true;
        Intent intent = new Intent(context, PyetjePergjigje.class);
        intent.putExtra("test_category", selected_test_category);
        intent.putExtra("room_id", selectedUsername);
        context.startActivity(intent);
    }

    /*******************Challenge users****************/

    /**
     * Check if the current user has been invited by another one
     * @param username - the username of the current user
     */
    public void checkIfInvited(String username) {
        // The username is stored for all later writes; a user who is currently hosting gets no
        // invitation listener at all.
        this.username = username;
        if (hostUser) return;
        DatabaseReference dr = database.getReference(username + "/room/invitation");
        dr.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot != null && snapshot.exists()) {
                    String by_user, category, accept;
                    // Each field is matched by key, ignoring case; a field that is absent stays
                    // "".
                    by_user = category = accept = "";
                    for (DataSnapshot dt : snapshot.getChildren()) {
                        if (dt.getKey().equalsIgnoreCase("by_user")) {
                            by_user = dt.getValue().toString();
                        }

                        if (dt.getKey().equalsIgnoreCase("category")) {
                            category = dt.getValue().toString();
                        }

                        // Only the first "accepted" child encountered is kept; later matches are
                        // ignored.
                        if (dt.getKey().equalsIgnoreCase("accepted") && accept.equalsIgnoreCase("")) {
                            accept = dt.getValue().toString();
                        }
                    }

                    // Example: the guest taps accept, which writes "true"; this listener fires,
                    // sees activityStarted false and calls goToCategory(by_user, category). The
                    // activityStarted check blocks a second launch.
                    if (accept.equalsIgnoreCase("true") && !activityStarted) {
                        hostUser = false;
                        activityStarted = true;
                        sharedPreferences.edit().putBoolean("is_challenging", true).apply();
                        String finalBy_user = by_user;
                        String finalCategory = category;
                        goToCategory(finalBy_user, finalCategory);
                        // Once the game starts the listener detaches, so checkIfInvited must be
                        // called again before a later invitation can be heard.
                        dr.removeEventListener(this);
                    } else {
                        // A dialog is shown only when none is open, the inviter is known and no
                        // answer has been written yet; after a decline the "false" value stops the
                        // dialog from coming back.
                        if (!confirmDialog.isShowing() && !by_user.isEmpty() && accept.isEmpty())
                            showConfirmDialog(by_user, category);
                    }
                } else if (!snapshot.exists()) {
                    // A deleted node means the invitation was cancelled, timed out or consumed, so
                    // any open confirm dialog is closed.
                    hostUser = false;
                    if (confirmDialog != null && confirmDialog.isShowing())
                        confirmDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Show a dialog to ask the user if he wants to challenge or not, when there's an invite from someone
     * @param invitedBy - the person who sent the invitation
     * @param category - the category of the chat/test game
     */
    @SuppressLint("SetTextI18n")
    private void showConfirmDialog(String invitedBy, String category) {
        if (hostUser) return;
        // A fresh builder and dialog are made for each invitation, and the buttons are looked up
        // in the show listener, once the dialog's views exist.
        confirmBuilder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.sfida_konfirm_person, null);
        confirmBuilder.setView(view);
        confirmDialog = confirmBuilder.create();
        String pyetje_pergjigje_title = context.getString(R.string.pyetje_pergjigje_test);

        // Only the exact category "pyetje_pergjigje" gets its own title; any other category is
        // labelled with chat_test.
        String category_name = category.equalsIgnoreCase("pyetje_pergjigje") ? pyetje_pergjigje_title : context.getString(R.string.chat_test);

        confirmDialog.setOnShowListener(dialog -> {
            TextView messageText = (TextView) confirmDialog.findViewById(R.id.text);
            // The "(emrisfiduesit)" and "(emrikategorise)" placeholders in the string resource are
            // replaced with the inviter and the category title.
            messageText.setText(context.getString(R.string.invite_user_string).replace("(emrisfiduesit)", invitedBy).replace("(emrikategorise)", category_name));
            Button disagree_button = (Button) confirmDialog.findViewById(R.id.jo_button);
            Button agree_button = (Button) confirmDialog.findViewById(R.id.po_button);
            agree_button.setText(context.getString(R.string.pranoj));
            disagree_button.setText(context.getString(R.string.anulo));

            agree_button.setOnClickListener(v -> {
                sharedPreferences.edit().putBoolean("is_challenging", true).apply();
                // Writing "true" triggers both this user's checkIfInvited listener and the host's
                // checkIfInvitationAccepted listener.
                database.getReference(username + "/room/invitation/accepted").setValue("true");
                // For chat the dialog stays open with a spinner until goToChat's wait dismisses
                // it; other categories close at once.
                if (category.equalsIgnoreCase("chat"))
                    confirmDialog.findViewById(R.id.loadingChat).setVisibility(View.VISIBLE);
                else confirmDialog.dismiss();
            });

            disagree_button.setOnClickListener(v -> {
                // Writing "false" lets the host's listener drop this user and delete the
                // invitation node.
                sharedPreferences.edit().putBoolean("is_challenging", false).apply();
                hostUser = false;
                activityStarted = false;
                database.getReference(username + "/room/invitation/accepted").setValue("false");
                confirmDialog.dismiss();
            });
        });
        confirmDialog.show();
    }

    /**
     * Show a dialog while waiting for the invited user to answer the request
     * @param invitedBy - the invited user, or null when several users were invited
     * @param category - the category of the chat/test game
     */
    private void showWaitingDialog(String invitedBy, String category) {
        // The waiting dialog only appears while hostUser is true, and the acceptance listeners are
        // registered before it is shown.
        if (hostUser) {
            if (invitedBy != null) checkIfInvitationAccepted(invitedBy, category);
            else for (String user : selectedUsers) checkIfInvitationAccepted(user, category);
            waitingDialog.setCancelable(false);
            waitingDialog.setContentView(R.layout.sfida_konfirm_person);

            TextView messageText = (TextView) waitingDialog.findViewById(R.id.text);
            // The message is only filled in when a single user was invited.
            if (invitedBy != null)
                messageText.setText(context.getString(R.string.waiting_confirmation).replace("(emrisfiduesit)", invitedBy));

            Button agree_button = (Button) waitingDialog.findViewById(R.id.po_button);
            Button disagree_button = (Button) waitingDialog.findViewById(R.id.jo_button);
            // po_button is labelled with the cancel text and cancels the wait, while jo_button
            // shows the countdown.
            agree_button.setText(context.getString(R.string.anulo));

            // The timer is cancelled and set to null before the dismiss so the dismiss listener
            // skips it. Deleting the invitations then closes the invitees' confirm dialogs through
            // their own listeners.
            agree_button.setOnClickListener(v -> {
                activityStarted = false;
                hostUser = false;
                countDownTimer.cancel();
                countDownTimer = null;
                waitingDialog.dismiss();
                if (invitedBy != null)
                    database.getReference(invitedBy + "/room/invitation").removeValue();
                else {
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        database.getReference(selectedUsers.get(i) + "/room/invitation").removeValue();
                    }
                }
            });

            // The timer starts after the listeners are attached and before the dialog is shown.
            createCountDown(invitedBy, disagree_button);
            waitingDialog.show();
            // The dismiss listener runs for every way the wait ends: cancel, timeout, an
            // acceptance or the last decline.
            waitingDialog.setOnDismissListener(dialog -> {
                if (countDownTimer != null) {
                    activityStarted = false;
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // The wait is over: the answers it listened for and the users it picked go with it
                for (Runnable stop : waitListeners) stop.run();
                waitListeners.clear();
                selectedUsers.clear();
            });
        }
    }

    private void checkIfInvitationAccepted(String invitedBy, String category) {
        // This is one listener per invitee on their accepted node; it is registered in
        // waitListeners for removal when the wait ends.
        DatabaseReference query = database.getReference(invitedBy + "/room/invitation/accepted");
        ValueEventListener listener = query.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Only the first acceptance while waiting takes the host on (and costs the coin)
                if (snapshot.exists() && snapshot.getValue().equals("true") && waitingDialog.isShowing()) {
                    waitingDialog.dismiss();
                    // One coin is taken from "money", read with a default of 0; for example 3
                    // becomes 2, and the CreateRoom display is updated. The context must be a
                    // CreateRoom activity, or the cast throws.
                    moneyShared.edit().putInt("money", moneyShared.getInt("money", 0) - 1).apply();
                    ((CreateRoom) context).setMy_money_num(moneyShared.getInt("money", 0));
                    // Both categories use the host's own username as the room name.
                    if (category.equalsIgnoreCase("pyetje_pergjigje")) goToPyetjePergjigje(category, username);
                    else if (category.equalsIgnoreCase("chat")) goToChat(username);
                    query.removeEventListener(this);
                } else if (snapshot.exists() && snapshot.getValue().equals("false") && waitingDialog.isShowing()) {
                    // Of several invited users, the host waits until all of them have declined
                    selectedUsers.remove(invitedBy);
                    if (selectedUsers.isEmpty()) {
                        waitingDialog.dismiss();
                        activityStarted = false;
                        hostUser = false;
                    }
                    // Deleting the decliner's invitation node lets their confirm dialog close
                    // through their checkIfInvited listener.
                    database.getReference(invitedBy + "/room/invitation").removeValue();
                    query.removeEventListener(this);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        // The dismiss listener runs this, so listeners that never got an answer cannot fire during
        // a later wait.
        waitListeners.add(() -> query.removeEventListener(listener));
    }


    /**
     * Used on the guest side, with the inviter's name as the room; a category other than the two
     * known ones does nothing.
     */
    private void goToCategory(String invitedBy, String category) {
        if (category.equalsIgnoreCase("pyetje_pergjigje"))
            goToPyetjePergjigje(category, invitedBy);
        else if (category.equalsIgnoreCase("chat")) goToChat(invitedBy);
    }

    /**
     * Create a countdown for the invite dialog
     * It lasts for 30 seconds
     * @param invitedBy - the invited user (null: the selected users), whose invitation is removed when the time runs out
     * @param cancelBtn - the button inside the dialog that shows the remaining time
     */
    @SuppressLint("SetTextI18n")
    private void createCountDown(String invitedBy, Button cancelBtn) {
        // Runs for thirty seconds and ticks every second, showing minutes and zero-padded seconds.
        // Example: 29500 ms gives 29 s and "0 : 29", and 5000 ms gives "0 : 05"; minutes stay 0
        // for this duration.
        countDownTimer = new CountDownTimer(30 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
                long minutes;

                minutes = 0;
                while (seconds >= 60) {
                    minutes++;
                    seconds -= 60;
                }
                cancelBtn.setText(minutes + " : " + ((String.valueOf(seconds).length() > 1) ? seconds : "0" + seconds));
            }

            @Override
            public void onFinish() {
                // On timeout the invitations are deleted so the invitees' dialogs close; the
                // dismiss listener removes the host's answer listeners.
                waitingDialog.dismiss();
                activityStarted = false;
                if (invitedBy != null)
                    database.getReference(invitedBy + "/room/invitation").removeValue();
                else {
                    for (int i = 0; i < selectedUsers.size(); i++) {
                        database.getReference(selectedUsers.get(i) + "/room/invitation").removeValue();
                    }
                }
            }

        }.start();
    }

    /**
     * Show a dialog that displays all the categories for this challenge
     * @param clicked - the username view when the multi select button was not clicked
     */
    private void showCategoriesDialog(TextView clicked) {
        // Multiple mode is left here, but selectedUsers is kept because its size decides between
        // the single and the multiple invite. usersAdapter must already exist, which holds for
        // both callers.
        canSelectMultiple = false;
        startButton.setVisibility(View.GONE);
        usersAdapter.notifyDataSetChanged();
        multipleButton.setCardBackgroundColor(Color.parseColor("#ffffff"));

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sfida_test_categories);

        // Parts of the shared categories layout are hidden so that only the chat and
        // pyetjePergjigje cards remain.
        dialog.findViewById(R.id.app_bar).setVisibility(View.GONE);
        dialog.findViewById(R.id.baner_layout).setVisibility(View.GONE);

        dialog.findViewById(R.id.questionsOnlineStatus).setVisibility(View.GONE);
        dialog.findViewById(R.id.chatOnlineStatus).setVisibility(View.GONE);

        dialog.findViewById(R.id.questionsAnswersOnline).setVisibility(View.GONE);
        dialog.findViewById(R.id.chatOnline).setVisibility(View.GONE);

        RelativeLayout dialog_container = (RelativeLayout) dialog.findViewById(R.id.mainCategoriesContainer);
        RelativeLayout dialog_container_gravity = (RelativeLayout) dialog.findViewById(R.id.mainCategoriesContainer);

        MaterialCardView chat_layout = (MaterialCardView) dialog.findViewById(R.id.chat);
        MaterialCardView pyetje_pergjigje_layout = (MaterialCardView) dialog.findViewById(R.id.pyetjePergjigje);

        dialog_container.setBackground(null);
        dialog_container.setBackgroundColor(Color.TRANSPARENT);
        dialog_container_gravity.setGravity(RelativeLayout.CENTER_IN_PARENT);

        pyetje_pergjigje_layout.setOnClickListener(v -> {
            dialog.dismiss();
            // With no infinite money and a balance of exactly 0, the user gets a toast and
            // CreateRoom's coin dialog, and nothing is written.
            if (!hasInfiniteMoney && moneyShared.getInt("money", 0) == 0) {
                method_called.show_toast(context.getApplicationContext().getString(R.string.nuk_keni_monedha_mjaftueshem));
                ((CreateRoom) context).monedhat_dialog();
                return;
            }
            // hostUser must be true before showWaitingDialog runs, or that method returns without
            // showing anything.
            hostUser = true;
            // An empty selection means a single tap, so clicked is non-null here. The invitee's
            // confirm dialog appears once by_user is present and accepted is still absent.
            if (selectedUsers.size() <= 0) {
                database.getReference(clicked.getText().toString() + "/room/invitation/category").setValue("pyetje_pergjigje");
                database.getReference(clicked.getText().toString() + "/room/invitation/by_user").setValue(username);
            } else {
                inviteAllUsers("pyetje_pergjigje");
            }
            // clicked is null on the multiple path, so the waiting dialog listens to every
            // selected user.
            showWaitingDialog(clicked == null ? null : clicked.getText().toString(), "pyetje_pergjigje");
        });

        chat_layout.setOnClickListener(v -> {
            dialog.dismiss();
            if (!hasInfiniteMoney && moneyShared.getInt("money", 0) == 0) {
                method_called.show_toast(context.getApplicationContext().getString(R.string.nuk_keni_monedha_mjaftueshem));
                ((CreateRoom) context).monedhat_dialog();
                return;
            }
            // This matches the pyetje_pergjigje handler above, with the category "chat".
            hostUser = true;
            if (selectedUsers.size() <= 0) {
                database.getReference(clicked.getText().toString() + "/room/invitation/category").setValue("chat");
                database.getReference(clicked.getText().toString() + "/room/invitation/by_user").setValue(username);
            } else {
                inviteAllUsers("chat");
            }
            showWaitingDialog(clicked == null ? null : clicked.getText().toString(), "chat");
        });

        dialog.show();
    }

    private void inviteAllUsers(String category) {
        // Writes category and by_user under the invitation node of each selected user, the same
        // two fields as a single invite.
        for (int i = 0; i < selectedUsers.size(); i++) {
            database.getReference(selectedUsers.get(i) + "/room/invitation/category").setValue(category);
            database.getReference(selectedUsers.get(i) + "/room/invitation/by_user").setValue(username);
        }
    }

    /**
     * Sets the username used for invitation writes and the start button check, without attaching
     * the invitation listener that checkIfInvited adds.
     */
    public void setUsername(String prefUsername) {
        username = prefUsername;
    }
}
