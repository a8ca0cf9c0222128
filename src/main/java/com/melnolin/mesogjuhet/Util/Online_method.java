/*
 * Links an activity to a Firebase Realtime Database and to local SQLite tables for phrase lists
 * that users share. The constructor reads the saved username from the "CHAT_USER_DATA"
 * preferences. createNewUser and userLogin claim a username by checking that no top-level node has
 * that name, and saveRoom then writes a node under it. saveToFirebase submits a list under
 * "111_Projekti/<category>/<user>___<title>", while getKategoritOnline, getCategoryOnlineWithId,
 * setLiked and the delete button read and write under "admin/<category>/". Locally, each category
 * has up to six numbered table pairs; numberOfFreeTableOnline picks a slot, createNewListDialog
 * fills it and setOnlineView shows it. The two BaseAdapters build rows that open
 * CategoryOnlineLevel or speak a phrase.
 */
package com.melnolin.mesogjuhet.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Interfaces.Insert;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.SearchPhrase.CategoryOnlineLevel;
import com.melnolin.mesogjuhet.SearchPhrase.CategoryOnlineModel;
import com.melnolin.mesogjuhet.SearchPhrase.PhrasesOnlineModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one activity and keeps the current username in memory, so the owner check
 * in the list adapter matches only after the constructor or userLogin has set it.
 */
public class Online_method {

    /**
     * The activity is the context for dialogs, preferences, string resources, layout inflation and
     * starting activities.
     */
    Activity c;
    MethodCalled method_called;
    /**
     * This is assigned only inside createNewUser, so userLogin and its Firebase callback rely on
     * createNewUser having run first.
     */
    RelativeLayout newUserLoading;
    /**
     * This is the "CHAT_USER_DATA" file; saveRoom reads the username and name back from it after
     * userLogin writes them.
     */
    SharedPreferences sharedPreferences;
    private FirebaseDatabase database;
    /**
     * Both references are reassigned on every saveToFirebase call; lista_insert_array is reused
     * for the three child writes in turn.
     */
    private DatabaseReference lista_insert_array,projekt_fjalit;
    private DatabaseReference roomReference,roomNameReference;
    private MyDatabaseHelper databaseSQL;
    /**
     * The value is lowercased; it is an empty string when no user has been saved yet. userLogin
     * replaces it after a successful registration.
     */
    String username;
    private ReklamatPopupat reklamat;

    /**
     * getViews must run before the adapters and Firebase methods are used, because it sets
     * database, databaseSQL and username.
     */
    public Online_method(Activity c_){
        this.c = c_;
        getViews();
        method_called = new MethodCalled(c);
        reklamat = new ReklamatPopupat(c);
    }
    private void getViews() {
        sharedPreferences = c.getSharedPreferences("CHAT_USER_DATA",Context.MODE_PRIVATE);
        // The username is lowercased here and in userLogin, so case-insensitive comparisons later
        // behave the same as exact ones for this value.
        username = sharedPreferences.getString("username","").toLowerCase();
        database = FirebaseDatabase.getInstance();
        databaseSQL = new MyDatabaseHelper(c);
    }
    public String getUsername(){
        return username;
    }
    /**
     * Shows the registration dialog. Save shows the spinner and delegates to userLogin. The dialog
     * closes only when userLogin succeeds, so after a validation error or a taken name it stays
     * open for another try. The caller's callback runs after the success toast.
     */
    public void createNewUser(Insert callback) {

        Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sfida_popup_create_username);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        EditText name = dialog.findViewById(R.id.nameText);
        EditText username = dialog.findViewById(R.id.usernameText);
        username.setFilters(new InputFilter[] { method_called.filter_space });
        MaterialCardView save = dialog.findViewById(R.id.hyrButton);
        // The field is shared with userLogin, which hides this spinner on every outcome.
        newUserLoading = dialog.findViewById(R.id.newUserLoading);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newUserLoading.setVisibility(View.VISIBLE);
                userLogin(dialog, name, username, new Insert() {
                    @Override
                    public void onInsertComplete() {
                        method_called.show_toast(c.getString(R.string.userCreatedSuccessful));
                        if (callback != null){
                            callback.onInsertComplete();
                        }
                    }
                });
            }
        });

    }
    /**
     * Validates the input, checks asynchronously that the username is free, then saves it locally
     * and creates the user's room node. The callback fires only on success.
     */
    private void userLogin(Dialog dialog, EditText name_, EditText username_, Insert callback) {

        String emri = name_.getText().toString();
        // "/" is the path separator in Firebase references, so slashes are removed before the name
        // becomes a top-level key. For example, "Ana/B\\" becomes "anab".
        String user = username_.getText().toString().toLowerCase().replace("/", "").replace("\\", "");
        // Usernames that collide with reserved top-level database nodes are not allowed
        Boolean notProjekti = !user.equalsIgnoreCase("111_Projekti");
        // The input is already lowercase, but these checks use equalsIgnoreCase, so "111_projekti"
        // is still caught.
        Boolean notProjektiAproved = !user.equalsIgnoreCase("111_Projekti_aproved");
        Boolean notAdmin = !user.equalsIgnoreCase("admin");

        // Every rejection, whether a blank name, a blank username or a reserved name, shows the
        // same "fill all fields" toast and clears the spinner. The dialog stays open.
        if (emri.trim().isEmpty() || user.trim().isEmpty() || user.equalsIgnoreCase("") || !notProjekti || !notProjektiAproved || !notAdmin) {
            method_called.show_toast(this.c.getApplicationContext().getString(R.string.filll_all_fields));
            newUserLoading.setVisibility(View.GONE);
        }else {

            FirebaseDatabase aDatabase = FirebaseDatabase.getInstance();
            DatabaseReference aRef;
            // Firebase throws DatabaseException when a path holds characters it forbids, such as
            // ".", "#", "$", "[" or "]". That case is reported the same way as empty input.
            try {
                aRef = aDatabase.getReference(user);
            } catch (DatabaseException e) {
                method_called.show_toast(c.getApplicationContext().getString(R.string.filll_all_fields));
                newUserLoading.setVisibility(View.GONE);
                return;
            }
            // A single read of the top-level node decides availability: any data under that name
            // means the name is taken.
            aRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        method_called.show_toast(c.getApplicationContext().getString(R.string.username_exists));
                    } else {

                        // Only the display name is actually changed here. The username strip
                        // repeats the one done when user was built, so it leaves the value as it
                        // is.
                        String newUsername_ = emri.replace("/", "");
                        String newUsername2 = newUsername_.replace("\\", "");
                        username = user.replace("/", "");
                        String newUsername = username.replace("\\", "");
                        // The field is updated so that saveRoom writes under the new name and the
                        // adapter's owner check compares against it.
                        username = newUsername;
                        String name = newUsername2;

                        SharedPreferences pref = c.getSharedPreferences("CHAT_USER_DATA",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        // SharedPreferences.apply updates the in-memory values at once. That is
                        // why saveRoom, which reads the same file, already sees the new username
                        // and name.
                        editor.putString("username", username).apply();
                        editor.putString("name", name).apply();
                        // Writing the room node creates the top-level key, so the existence check
                        // rejects later registrations with this username.
                        saveRoom();
                        dialog.dismiss();
                        if (callback != null){
                            callback.onInsertComplete();
                        }

                    }
                    // The spinner is hidden after both a taken name and a successful save.
                    newUserLoading.setVisibility(View.GONE);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    newUserLoading.setVisibility(View.GONE);
                }
            });



        }
    }

    /**
     * Writes "<username>/room/roomID" as the lowercased username and "<username>/room/roomName" as
     * the lowercased display name, both taken from preferences.
     */
    private void saveRoom() {

        roomReference = database.getReference( username + "/room/roomID" );
        roomNameReference = database.getReference(username +  "/room/roomName");
        roomReference.setValue(sharedPreferences.getString("username","").toLowerCase());
        roomNameReference.setValue(sharedPreferences.getString("name","").toLowerCase());
    }

    /**
     * Submits a list to the pending area "111_Projekti". The key joins the user and the title with
     * "___", which getKategoritOnline splits again to find the creator once the list appears under
     * "admin".
     */
    public void  saveToFirebase(String emri_kategoris, String username_perdorusit, String titulli, ArrayList<PhrasesOnlineModel> fjalet_array){

        // Example: category "ushqim", user "ana", title "Fruta" gives the node
        // "111_Projekti/ushqim/ana___Fruta".
        projekt_fjalit = database.getReference("111_Projekti/" + emri_kategoris + "/" + username_perdorusit + "___" + titulli);
        projekt_fjalit.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Setting the node to "" first removes any earlier Array, titulli and like
                // children, so resubmitting the same title starts fresh. The toast appears before
                // the writes that follow have finished.
                projekt_fjalit.setValue("");
                method_called.show_toast(c.getString(R.string.youSharetTheListAndIsWaitingToAproved));

                Gson gson = new Gson();
                // The whole list is stored as one JSON string, not as child nodes.
                // getCategoryOnlineWithId parses that string back with JSONArray.
                String json = gson.toJson(fjalet_array);

                lista_insert_array = database.getReference("111_Projekti/" + emri_kategoris +"/" + username_perdorusit  + "___" +titulli + "/Array");
                lista_insert_array.setValue(json);

                lista_insert_array = database.getReference("111_Projekti/" + emri_kategoris + "/" + username_perdorusit + "___" +titulli + "/titulli");
                lista_insert_array.setValue(titulli);

                lista_insert_array = database.getReference("111_Projekti/" + emri_kategoris + "/" + username_perdorusit + "___" +titulli + "/like");
                // Starting likes at 0 gives the entry a numeric value for the orderByChild("like")
                // queries.
                lista_insert_array.setValue(0);
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }
    /**
     * Returns the lowest slot from 1 to 6 whose "<category>_<n>_online" table is missing, or 100
     * when all six exist. For example, if tables 1 and 3 exist, the result is 2, so gaps left by
     * deletions are reused. createNewListDialog treats 100 as "no free slot".
     */
    public int numberOfFreeTableOnline(String category_activity) {

        int NrMax = 100;
        Boolean TableExists;

        for (int i=1; i<=6; i++){

            TableExists = databaseSQL.tableExists(category_activity + "_" + i + "_online");

            if (TableExists == false){
                NrMax = i;
                break;
            }
        }
        return NrMax;
    }
    /**
     * Makes visible each row whose slot table exists, wires each delete card to drop that slot's
     * data and title tables, and fills the six title labels. Rows whose tables are missing are not
     * hidden here, so their visibility stays as it was.
     */
    public void setOnlineView(String categoryActivity, RelativeLayout u1, RelativeLayout u2, RelativeLayout u3, RelativeLayout u4, RelativeLayout u5, RelativeLayout u6, CardView deleteRoom1, CardView deleteRoom2, CardView deleteRoom3, CardView deleteRoom4, CardView deleteRoom5, CardView deleteRoom6, TextView addRoom1, TextView addRoom2, TextView addRoom3, TextView addRoom4, TextView addRoom5, TextView addRoom6, Animation hide_view) {

        if ( databaseSQL.tableExists(categoryActivity + "_1_online" )){u1.setVisibility(View.VISIBLE);}
        if ( databaseSQL.tableExists(categoryActivity + "_2_online" )){u2.setVisibility(View.VISIBLE);}
        if ( databaseSQL.tableExists(categoryActivity + "_3_online" )){u3.setVisibility(View.VISIBLE);}
        if ( databaseSQL.tableExists(categoryActivity + "_4_online" )){u4.setVisibility(View.VISIBLE);}
        if ( databaseSQL.tableExists(categoryActivity + "_5_online" )){u5.setVisibility(View.VISIBLE);}
        if ( databaseSQL.tableExists(categoryActivity + "_6_online" )){u6.setVisibility(View.VISIBLE);}


        deleteRoom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is set to GONE right after the animation starts. The tables are then
                // dropped, and any exception, for example from a table that is already gone, is
                // swallowed.
                u1.startAnimation(hide_view);
                u1.setVisibility(View.GONE);
                try {
                    databaseSQL.deleteTable(categoryActivity + "_1_online");
                    databaseSQL.deleteTable(categoryActivity + "_1_title_online");
                } catch (Exception ignored) {}
            }
        });
        deleteRoom2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                u2.startAnimation(hide_view);
                u2.setVisibility(View.GONE);
                try {
                    databaseSQL.deleteTable(categoryActivity + "_2_online");
                    databaseSQL.deleteTable(categoryActivity + "_2_title_online");
                } catch (Exception ignored) {}
            }
        });
        deleteRoom3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                u3.startAnimation(hide_view);
                u3.setVisibility(View.GONE);
                try {
                    databaseSQL.deleteTable(categoryActivity + "_3_online");
                    databaseSQL.deleteTable(categoryActivity + "_3_title_online");
                } catch (Exception ignored) {}
            }
        });
        deleteRoom4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                u4.startAnimation(hide_view);
                u4.setVisibility(View.GONE);
                try {
                    databaseSQL.deleteTable(categoryActivity + "_4_online");
                    databaseSQL.deleteTable(categoryActivity + "_4_title_online");
                } catch (Exception ignored) {}
            }
        });
        deleteRoom5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                u5.startAnimation(hide_view);
                u5.setVisibility(View.GONE);
                try {
                    databaseSQL.deleteTable(categoryActivity + "_5_online");
                    databaseSQL.deleteTable(categoryActivity + "_5_title_online");
                } catch (Exception ignored) {}
            }
        });
        deleteRoom6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                u6.startAnimation(hide_view);
                u6.setVisibility(View.GONE);
                try {
                    databaseSQL.deleteTable(categoryActivity + "_6_online");
                    databaseSQL.deleteTable(categoryActivity + "_6_title_online");
                } catch (Exception ignored) {}
            }
        });

        // Titles are read for all six slots, whether or not the row is visible. trim removes
        // surrounding whitespace from the stored title.
        addRoom1.setText(databaseSQL.getTitleTableOnline(categoryActivity + "_1_title_online").trim());
        addRoom2.setText(databaseSQL.getTitleTableOnline(categoryActivity + "_2_title_online").trim());
        addRoom3.setText(databaseSQL.getTitleTableOnline(categoryActivity + "_3_title_online").trim());
        addRoom4.setText(databaseSQL.getTitleTableOnline(categoryActivity + "_4_title_online").trim());
        addRoom5.setText(databaseSQL.getTitleTableOnline(categoryActivity + "_5_title_online").trim());
        addRoom6.setText(databaseSQL.getTitleTableOnline(categoryActivity + "_6_title_online").trim());

    }
    /**
     * Loads shared lists for a category from "admin/<category>/" into the caller's list,
     * optionally filtered by the search text. It then binds kategoritOnlineAdapter and re-enables
     * the more and search buttons.
     */
    public void getKategoritOnline(String categoryActivity, ArrayList<CategoryOnlineModel> categoryArray, ListView categoryList, Integer numberOfLimit, MaterialButton more_button, RelativeLayout loading_layout, TextInputLayout search_text, MaterialButton search_icon) {

        // The caller's list is emptied in place, so repeated loads do not stack results.
        categoryArray.removeAll(categoryArray);
        Query query;

        // Without search text, only the numberOfLimit entries with the highest like values are
        // fetched, and the more button stays usable for loading further entries. With search text,
        // every entry is fetched and filtered on the device, so the more button is hidden.
        if (search_text.getEditText().getText().length() ==  0){
            query = database.getReference("admin/" + categoryActivity + "/").orderByChild("like").limitToLast(numberOfLimit);
            more_button.setVisibility(View.VISIBLE);
        }else {
            query = database.getReference("admin/" + categoryActivity + "/").orderByChild("like");
            more_button.setVisibility(View.GONE);
        }

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()){

                    for (DataSnapshot snapshot_ : snapshot.getChildren() ) {

                        try {
                            String emri_perdoruesit = snapshot_.getKey();
                            // A key such as "ana___Fruta" splits into ["ana", "Fruta"] and is
                            // treated as a user list by "ana". A key without "___" gives one
                            // element and is shown as an admin list.
                            String[] emri_perdoruesit_ = emri_perdoruesit.split("___");
                            if (search_text.getEditText().getText().length() != 0){
                                if (emri_perdoruesit_.length > 1) {
                                    // User lists are matched on the title part only, and admin
                                    // lists on the whole key. Both matches are case-insensitive
                                    // substring checks, so "fru" matches "ana___Fruta".
                                    if (emri_perdoruesit_[1].toLowerCase().contains(search_text.getEditText().getText().toString().toLowerCase()) ){
                                        getUserCategory(snapshot_,emri_perdoruesit_[0]);
                                    }
                                } else {
                                    if (emri_perdoruesit.toLowerCase().contains(search_text.getEditText().getText().toString().toLowerCase())){
                                        getAdminCategory(snapshot_);
                                    }
                                }

                            }else{
                                if (emri_perdoruesit_.length > 1) {
                                    getUserCategory(snapshot_,emri_perdoruesit_[0]);
                                } else {
                                    getAdminCategory(snapshot_);
                                }
                            }



                        }catch (Exception ignored){}
                    }

                    // The search text is read on every loop pass, so it is cleared only after the
                    // loop. The next load then runs as a default, unfiltered query.
                    search_text.getEditText().setText("");
                    search_text.clearFocus();
                    search_icon.setClickable(true);
                    loading_layout.setVisibility(View.GONE);
                    // Firebase returns children in ascending like order. Reversing puts the most
                    // liked first, so likes 2, 5, 9 are shown as 9, 5, 2.
                    Collections.reverse(categoryArray);
                    kategoritOnlineAdapter(categoryList,categoryArray,categoryActivity);
                    more_button.setClickable(true);

                }else{
                    method_called.show_toast(c.getApplicationContext().getString(R.string.nuk_ka_asnje_list));
                    loading_layout.setVisibility(View.GONE);
                }
            }

            // The creator name comes from the part of the key before "___".
            private void getUserCategory(DataSnapshot snapshot_, String creatorName) {
                CategoryOnlineModel kategoria = new CategoryOnlineModel();
                kategoria.setLiked(snapshot_.child("like").getValue().toString());
                kategoria.setEmriPersonit(creatorName);
                kategoria.setTitulli(snapshot_.child("titulli").getValue().toString());
                kategoria.setId(snapshot_.getKey());
                categoryArray.add(kategoria);
            }

            // Lists without a creator prefix are labelled with the localized admin string.
            private void getAdminCategory(DataSnapshot snapshot_) {
                CategoryOnlineModel kategoria = new CategoryOnlineModel();
                kategoria.setLiked(snapshot_.child("like").getValue().toString());
                kategoria.setEmriPersonit(c.getApplicationContext().getString(R.string.admin));
                kategoria.setTitulli(snapshot_.child("titulli").getValue().toString());
                kategoria.setId(snapshot_.getKey());
                categoryArray.add(kategoria);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                more_button.setClickable(true);
                loading_layout.setVisibility(View.GONE);
                search_icon.setClickable(true);
            }
        });

    }
    /**
     * Each call inflates a new row view and ignores convertView. getItem and getItemId are
     * placeholders that the rows do not use.
     */
    public void kategoritOnlineAdapter(ListView kategoritlist, ArrayList<CategoryOnlineModel> kategoritArray, String categoryActivity) {
        kategoritlist.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return kategoritArray.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.online_lista_kategorive_online,null);

                TextView titulli_kategoris = convertView.findViewById(R.id.titulli_kategoris);
                TextView krijuesi_kategoris = convertView.findViewById(R.id.krijuesi_kategoris);
                TextView likes = convertView.findViewById(R.id.nr_likev);
                CardView klik_per_te_hapur = convertView.findViewById(R.id.kategori_klik);
                CardView fshij_listen = convertView.findViewById(R.id.lista_ime);

                titulli_kategoris.setText(kategoritArray.get(position).getTitulli());
                krijuesi_kategoris.setText(kategoritArray.get(position).getEmriPersonit());
                likes.setText(kategoritArray.get(position).getLiked());

                // The delete card appears only on rows whose creator equals the current username,
                // ignoring case.
                if (kategoritArray.get(position).getEmriPersonit().equalsIgnoreCase(username)){
                    fshij_listen.setVisibility(View.VISIBLE);
                }

                fshij_listen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder dBuilder1 = new AlertDialog.Builder(c);
                        View layout_view = c.getLayoutInflater().inflate(R.layout.popup_close_activity,null);
                        dBuilder1.setView(layout_view);
                        AlertDialog alertDialog = dBuilder1.create();
                        alertDialog.show();

                        TextView text = layout_view.findViewById(R.id.text);
                        text.setText(c.getString(R.string.a_jeni_te_sigurt_ta_fshini_listen));

                        MaterialButton po_button = layout_view.findViewById(R.id.po_button);
                        po_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                // The node is removed from "admin/<category>/" by its key, and
                                // only this row's card is hidden. kategoritArray keeps the entry
                                // until the next load.
                                database.getReference("admin/" + categoryActivity + "/").child(kategoritArray.get(position).getId()).getRef().removeValue();
                                klik_per_te_hapur.setVisibility(View.GONE);
                            }
                        });

                        MaterialButton jo_button = layout_view.findViewById(R.id.jo_button);
                        jo_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                });

                klik_per_te_hapur.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The extras carry the entry key, its title and the category, which
                        // CategoryOnlineLevel needs to load the list.
                        Intent intent = new Intent(c, CategoryOnlineLevel.class);
                        intent.putExtra("id", kategoritArray.get(position).getId());
                        intent.putExtra("title", kategoritArray.get(position).getTitulli());
                        intent.putExtra("categoryActivity", categoryActivity);
                        // The intent is first handed to the ad helper. If an ad is due and its
                        // popup is ready, the popup is shown and this method does not start the
                        // activity. Otherwise the counter is reset when an ad was due, and the
                        // activity starts directly.
                        reklamat.cancel_add_x(intent);
                        if (reklamat.isReadyToShow()) {
                            if (reklamat.popupi_gatshem()) {
                                reklamat.show_popup();
                            } else {
                                reklamat.resetCounter();
                                c.startActivity(intent);
                            }
                        } else {
                            c.startActivity(intent);
                        }
                    }
                });

                return convertView;

            }
        });

    }
    /**
     * Reads the source once and writes its whole value to the target, printing a status line when
     * the write task completes.
     */
    private void copyRecord(Query fromPath, DatabaseReference toPath) {
        fromPath.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                toPath.setValue(snapshot.getValue()).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isComplete()) {
                            System.out.println("Complete");
                        } else {
                            System.out.println("Failed");
                        }
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
    /**
     * Loads one list's phrases and its like count with two independent single reads, so either
     * callback may run first.
     */
    public void getCategoryOnlineWithId(String categoryActivity, String id, RelativeLayout loading_layout, ArrayList<PhrasesOnlineModel> fjalet_array, ListView fjalelist, Animation scale_anim, TextView nr_likev) {

        Query fjalet = database.getReference("admin/" + categoryActivity + "/" + id + "/Array");
        DatabaseReference titulli = database.getReference("admin/" + categoryActivity + "/" + id + "/titulli");
        Query stats = database.getReference("admin/" + categoryActivity + "/" + id + "/like");

        fjalet.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {

                    JSONArray jsonArray = null;
                    try {
                        // The Array value is the JSON string that saveToFirebase stored, and it is
                        // parsed back into objects here.
                        jsonArray = new JSONArray(snapshot.getValue().toString());
                    } catch (Exception ignored) {}

                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // Each object must have gj_a, gj_h, gj_h2 and gj_a2. If any key is
                            // missing, getString throws and only that phrase is skipped.
                            JSONObject json = jsonArray.getJSONObject(i);
                            PhrasesOnlineModel fjala_modeli = new PhrasesOnlineModel();
                            fjala_modeli.setGj_a(json.getString("gj_a"));
                            fjala_modeli.setGj_h(json.getString("gj_h"));
                            fjala_modeli.setGj_h2(json.getString("gj_h2"));
                            fjala_modeli.setGj_a2(json.getString("gj_a2"));
                            // Phrases are appended to the caller's list, which is not cleared
                            // here, so the list needs to be empty on entry to avoid duplicates.
                            fjalet_array.add(fjala_modeli);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    adapterCategoryOnline(fjalelist,fjalet_array, scale_anim, categoryActivity);
                    loading_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                loading_layout.setVisibility(View.GONE);
            }
        });

        stats.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {

                    try{
                        // The like count is shown as the raw stored value; a read failure leaves
                        // the label unchanged.
                        nr_likev.setText(snapshot.getValue().toString());
                    }catch (Exception ignored){}
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

    }
    /**
     * Records the id in the "like_list" preferences as a JSON array under "like" before the server
     * update, then adds one to the stored count. The caller's list is changed in place, and the
     * same id is appended again on each call.
     */
    public void setLiked(String categoryActivity, String id, TextView nr_likev, ArrayList<String> shared_pref_liked_array) {
        Query stats = database.getReference("admin/" + categoryActivity + "/" + id + "/like");

        SharedPreferences prefs = c.getSharedPreferences("like_list",Context.MODE_PRIVATE);
        Gson gson = new Gson();
        shared_pref_liked_array.add(id);
        String json = gson.toJson(shared_pref_liked_array);
        prefs.edit().putString("like",json).apply();

        stats.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    try {
                        nr_likev.setText(snapshot.getValue().toString());
                        // The new count is the value just read plus one, and the label is then
                        // bumped to match. For example, reading 4 writes 5 to Firebase and shows
                        // 5. Any parse or write exception leaves the label at the value read.
                        database.getReference("admin/" + categoryActivity + "/" + id + "/like").setValue(Integer.parseInt(nr_likev.getText().toString()) + 1);

                        int intValue = Integer.parseInt(nr_likev.getText().toString());
                        intValue = intValue + 1;
                        nr_likev.setText("" + intValue);
                    } catch (Exception ignored) {

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

    }
    /**
     * Binds phrase rows. For the "bisedat" category, a row shows a second native and foreign pair
     * with its own speak button.
     */
    public void adapterCategoryOnline(ListView fjalelist, ArrayList<PhrasesOnlineModel> phrasesArray, Animation scale_anim, String categoryActivity) {

        fjalelist.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return phrasesArray.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // The default layout is always inflated first. For "bisedat" it is replaced by the
                // dialogue layout.
                convertView = inflater.inflate(R.layout.online_lista_fjalive, null);

                if (categoryActivity.equalsIgnoreCase("bisedat")) {

                    convertView = inflater.inflate(R.layout.online_lista_bisedave, null);

                    TextView gj_a2 = convertView.findViewById(R.id.native2);
                    TextView gj_h2 = convertView.findViewById(R.id.foreign2);
                    MaterialCardView sound_onclick2 = convertView.findViewById(R.id.sound_onclick2);
                    ImageView soundButton2 = convertView.findViewById(R.id.soundButton2);

                    gj_a2.setText(phrasesArray.get(position).getGj_a2());
                    gj_h2.setText(phrasesArray.get(position).getGj_h2());
                    soundButton2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sound_onclick2.startAnimation(scale_anim);
                            gj_h2.startAnimation(AnimationHelper.textViewAnimation(c));
                            method_called.checkVolumeLevel();
                            method_called.textToSpeach(phrasesArray.get(position).getGj_h2().toString());
                        }
                    });
                }

                // These lookups run after either inflation, so both layouts must contain
                // nativeWord, foreignWord, sound_onclick and soundButton.
                TextView gj_a = convertView.findViewById(R.id.nativeWord);
                TextView gj_h = convertView.findViewById(R.id.foreignWord);
                MaterialCardView sound_onclick = convertView.findViewById(R.id.sound_onclick);
                ImageView soundButton = convertView.findViewById(R.id.soundButton);

                gj_a.setText(phrasesArray.get(position).getGj_a());
                gj_h.setText(phrasesArray.get(position).getGj_h());

                // Tapping animates the button and the foreign text, checks the volume level, then
                // speaks the foreign phrase of this position.
                soundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sound_onclick.startAnimation(scale_anim);
                        gj_h.startAnimation(AnimationHelper.textViewAnimation(c));
                        method_called.checkVolumeLevel();
                        method_called.textToSpeach(phrasesArray.get(position).getGj_h().toString());
                    }
                });

                return convertView;
            }
        });

    }
    /**
     * Shows a title dialog that creates a local list in the next free slot, then opens it. The
     * slot is looked up when Create is tapped, not when the dialog opens, so deletions made in the
     * meantime are taken into account.
     */
    public void createNewListDialog(String categoryActivity, Insert callback) {

        Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_create_new_list);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        EditText titleEdit = dialog.findViewById(R.id.titleEdit);
        MaterialButton createCategory = dialog.findViewById(R.id.createCategory);
        method_called.requestAndShowKeyboard(titleEdit);

        createCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Example: with slots 1 to 3 taken, this returns 4, so the list uses
                // "<category>_4_title_online" and "<category>_4_online". A result of 100 means all
                // six slots are in use.
                int free_table_position = numberOfFreeTableOnline(categoryActivity);
                String title = titleEdit.getText().toString();
                if (title.length() ==0){
                    method_called.show_toast(c.getString(R.string.shtoni_titullin));
                }else {
                    if (free_table_position == 100){
                        method_called.show_toast(c.getString(R.string.nuk_mund_te_shtoni_fshini));
                    }else {
                        // The caller's callback, opening the new list, dismissing the dialog and
                        // hiding the keyboard all wait for the insert to complete. An empty title
                        // or a full set of slots leaves the dialog open.
                        databaseSQL.insertUserList(categoryActivity, free_table_position, title, new Insert() {
                            @Override
                            public void onInsertComplete() {
                                if (callback != null){
                                    callback.onInsertComplete();
                                }
                                method_called.hapeFaqen(categoryActivity + "_" + free_table_position + "_title_online",categoryActivity + "_" + free_table_position + "_online",v,true,c,true,categoryActivity);
                                dialog.dismiss();
                                method_called.hideKeyboard(v);
                            }
                        });
                    }
                }

            }
        });
    }
}
