/*
 * Downloads the app's learning content as JSON files from Firebase Storage, parses each with Gson
 * and hands the parsed levels to MyDatabaseHelper to fill local tables. getFirebaseData starts
 * eleven section loaders at once. Each loader first creates its missing tables, then downloads its
 * file(s) and inserts one level per table name. Each loader reports back through a Method
 * callback. The shared completion flags and allTablesFinished turn those reports into one Insert
 * result for the caller. deleteAllTableAndResetDatabase drops the content and user tables and then
 * runs the same download again.
 */
package com.melnolin.mesogjuhet.Database.Firebase;

import android.app.Activity;

import com.melnolin.mesogjuhet.Alfabeti.Model.Alfabeti;
import com.melnolin.mesogjuhet.Alfabeti.Model.AlfabetiList;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.FotoDetect.Model.FotoDetect;
import com.melnolin.mesogjuhet.FotoDetect.Model.FotoDetectItem;
import com.melnolin.mesogjuhet.Interfaces.Insert;
import com.melnolin.mesogjuhet.Interfaces.Method;
import com.melnolin.mesogjuhet.Interfaces.OnDeleteListener;
import com.melnolin.mesogjuhet.Model.ConversationCategory;
import com.melnolin.mesogjuhet.Model.ConversationJSON;
import com.melnolin.mesogjuhet.Model.PhrasesCategory;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.Model.SliderCategory;
import com.melnolin.mesogjuhet.Model.SliderJSON;
import com.melnolin.mesogjuhet.PraktikoTeLexuarit.Model.PraktikoTeLexuarit;
import com.melnolin.mesogjuhet.PraktikoTeLexuarit.Model.PraktikoTeLexuaritItem;
import com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar.Model.DukeNdegjuar;
import com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar.Model.DukeNdegjuarItem;
import com.melnolin.mesogjuhet.Testet.Duke_Shkruar.Model.DukeShkruar;
import com.melnolin.mesogjuhet.Testet.Duke_Shkruar.Model.DukeShkruarItem;
import com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Model.PermesCheckbox;
import com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Model.PermesCheckboxItem;
import com.melnolin.mesogjuhet.Testet.Permes_Fjalive.Model.PermesFjalive;
import com.melnolin.mesogjuhet.Testet.Permes_Fjalive.Model.PermesFjaliveItem;
import com.melnolin.mesogjuhet.Testet.Permes_Fotove.Model.PermesFotov;
import com.melnolin.mesogjuhet.Testet.Permes_Fotove.Model.PermesFotoveItem;
import com.melnolin.mesogjuhet.Util.Constants;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class FireBaseStorage {
    /**
     * One flag per section, set to true by that section's success callback in getFirebaseData and
     * read together by allTablesFinished. They start false and are never cleared at the start of a
     * run, so on an instance reused for a second run, values left over from the first run still
     * count. Only the last six sections set their flag back to false on failure.
     */
    AtomicBoolean phrasesCompleted = new AtomicBoolean(false);
    AtomicBoolean conversationCompleted = new AtomicBoolean(false);
    AtomicBoolean alfabetiCompleted = new AtomicBoolean(false);
    AtomicBoolean sliderCompleted = new AtomicBoolean(false);
    AtomicBoolean fotoDetectCompleted = new AtomicBoolean(false);
    AtomicBoolean praktikoTeLexuaritCompleted = new AtomicBoolean(false);
    AtomicBoolean testDukeDegjuarCompleted = new AtomicBoolean(false);
    AtomicBoolean testDukeShkruarCompleted = new AtomicBoolean(false);
    AtomicBoolean testPermesCheckBoxCompleted = new AtomicBoolean(false);
    AtomicBoolean testPermesFjaliveCompleted = new AtomicBoolean(false);
    AtomicBoolean testPermesFotoveCompleted = new AtomicBoolean(false);
    /**
     * The default Firebase Storage instance. Every loader builds its file reference from this
     * instance's root.
     */
    FirebaseStorage storage = FirebaseStorage.getInstance();
    /**
     * Created in the constructor from the activity. Every table check, creation, insert and delete
     * in this class goes through this helper.
     */
    private final MyDatabaseHelper database;
    private Activity context;
    MethodCalled method_called;


    /**
     * Builds the database helper and the MethodCalled object from the given activity. No download
     * starts until a loader or getFirebaseData is called.
     */
    public FireBaseStorage(Activity context) {
        this.context = context;
        this.database = new MyDatabaseHelper(context);
        method_called = new MethodCalled(context);
    }

    /**
     * Each list holds the local table names for one section, and the i-th name receives the i-th
     * level parsed from that section's file. The eleven loaders are started in a fixed order, but
     * their downloads run asynchronously, so they may finish in any order. The callback may be
     * null; every use of it is guarded.
     */
    public void getFirebaseData(List<String> CategoriesPhrasesJSON, List<String> CategoriesConversationJSON, List<String> sliderJSONList, List<String> FotoDetectList, List<String> praktikoTeLexuaritList, List<String> testDukeDegjuarList, List<String> testDukeShkruarList, List<String> permesCheckBoxList, List<String> permesFjaliveList, List<String> permesFotoveList, Insert callback) {

        // checkTables is evaluated first, before the null test, so it runs on every call. The
        // early return needs a non-null callback; with a null callback all downloads start even
        // when checkTables returns true.
        if (checkTables() && callback != null) {
            callback.onInsertComplete();
            return;
        }

        // Phrases
        getPhrases(CategoriesPhrasesJSON, new Method() {
            @Override
            public void onMethodComplete() {
                // The flag is set before the check, so whichever section finishes last sees all
                // eleven flags true. That section is the one that calls onInsertComplete, while
                // every earlier section finds at least one flag still false.
                phrasesCompleted.set(true);
                if (allTablesFinished()) {
                    if (callback != null) callback.onInsertComplete();
                }
            }

            @Override
            public void onMethodFailed() {
                // A failure is forwarded at once and the other sections keep running. Several
                // failing sections therefore produce several onInsertFailed calls for the same
                // run.
                if (callback != null) callback.onInsertFailed();
            }
        });

        // Conversation
        getConversation(CategoriesConversationJSON, new Method() {
            @Override
            public void onMethodComplete() {
                conversationCompleted.set(true);
                if (allTablesFinished()) {
                    if (callback != null) callback.onInsertComplete();
                }
            }

            @Override
            public void onMethodFailed() {
                if (callback != null) callback.onInsertFailed();
            }
        });

        // Alfabeti
        getAlfabeti(new Method() {
            @Override
            public void onMethodComplete() {
                alfabetiCompleted.set(true);
                if (allTablesFinished()) {
                    if (callback != null) callback.onInsertComplete();
                }
            }

            @Override
            public void onMethodFailed() {
                if (callback != null) callback.onInsertFailed();
            }
        });

        // Slider
        getSlider(sliderJSONList, new Method() {
            @Override
            public void onMethodComplete() {
                // Example: if the slider section reports success while only ten flags are true,
                // nothing is sent. The caller hears onInsertComplete only from the eleventh
                // section to succeed.
                sliderCompleted.set(true);
                if (allTablesFinished()) {
                    if (callback != null) callback.onInsertComplete();
                }
            }

            // Slider and the sections after it clear their own flag on failure and pass the
            // failure to the caller, because allTablesFinished can no longer become true.
            @Override
            public void onMethodFailed() {
                sliderCompleted.set(false);
                if (callback != null) callback.onInsertFailed();
            }
        });

        // FotoDetect
        fotoDetect(FotoDetectList, new Method() {
            @Override
            public void onMethodComplete() {
                // fotoDetect reports success only once per run, after the insert for its last
                // downloaded file, so this flag covers every FotoDetect table.
                fotoDetectCompleted.set(true);
                if (allTablesFinished()) {
                    if (callback != null) callback.onInsertComplete();
                }
            }

            @Override
            public void onMethodFailed() {
                fotoDetectCompleted.set(false);
                if (callback != null) callback.onInsertFailed();
            }
        });

        // Praktiko te Lexuarit
        praktikoTeLexuarit(praktikoTeLexuaritList, new Method() {
            @Override
            public void onMethodComplete() {
                praktikoTeLexuaritCompleted.set(true);
                if (allTablesFinished()) {
                    if (callback != null) callback.onInsertComplete();
                }
            }

            @Override
            public void onMethodFailed() {
                praktikoTeLexuaritCompleted.set(false);
                if (callback != null) callback.onInsertFailed();
            }
        });


        // Test Duke Degjuar
        testDukeDegjuar(testDukeDegjuarList, new Method() {
            @Override
            public void onMethodComplete() {
                testDukeDegjuarCompleted.set(true);
                if (allTablesFinished()) {
                    if (callback != null) callback.onInsertComplete();
                }
            }

            @Override
            public void onMethodFailed() {
                testDukeDegjuarCompleted.set(false);
                if (callback != null) callback.onInsertFailed();
            }
        });

        // Test Duke Shkruar
        testDukeShkruar(testDukeShkruarList, new Method() {
            @Override
            public void onMethodComplete() {
                testDukeShkruarCompleted.set(true);
                if (allTablesFinished()) {
                    if (callback != null) callback.onInsertComplete();
                }
            }

            @Override
            public void onMethodFailed() {
                testDukeShkruarCompleted.set(false);
                if (callback != null) callback.onInsertFailed();
            }
        });


        // Test Permes CheckBox
        testPermesCheckbox(permesCheckBoxList, new Method() {
            @Override
            public void onMethodComplete() {
                testPermesCheckBoxCompleted.set(true);
                if (allTablesFinished()) {
                    if (callback != null) callback.onInsertComplete();
                }

            }

            @Override
            public void onMethodFailed() {
                testPermesCheckBoxCompleted.set(false);
                if (callback != null) callback.onInsertFailed();
            }
        });

        // Test Permes Fjalive
        testPermesFjalive(permesFjaliveList, new Method() {
            @Override
            public void onMethodComplete() {
                testPermesFjaliveCompleted.set(true);
                if (allTablesFinished()) {
                    if (callback != null) callback.onInsertComplete();
                }
            }

            @Override
            public void onMethodFailed() {
                testPermesFjaliveCompleted.set(false);
                if (callback != null) callback.onInsertFailed();
            }
        });

        // Test Permes Fotove
        testPermesFotove(permesFotoveList, new Method() {
            @Override
            public void onMethodComplete() {
                testPermesFotoveCompleted.set(true);
                if (allTablesFinished()) {
                    if (callback != null) callback.onInsertComplete();
                }
            }


            @Override
            public void onMethodFailed() {
                testPermesFotoveCompleted.set(false);
                if (callback != null) callback.onInsertFailed();
            }
        });
    }

    /**
     * Collects every content table name the loaders fill: all Constants lists plus the single
     * alfabeti table. Whether the content can be treated as present is decided entirely by
     * database.checkAndDeleteTables over that list.
     */
    public Boolean checkTables() {
        List<String> allTables = new ArrayList<>();
        allTables.addAll(Constants.CategoriesPhrasesJSON);
        allTables.addAll(Constants.CategoriesConversationJSON);
        // Added by name because getAlfabeti always uses the fixed table name alfabeti rather than
        // a Constants list.
        allTables.add("alfabeti");
        allTables.addAll(Constants.SliderJSONList);
        allTables.addAll(Constants.FotoDetectList);
        allTables.addAll(Constants.PraktikoTeLexuaritList);
        allTables.addAll(Constants.TestDukeDegjuarJSONList);
        allTables.addAll(Constants.TestDukeShkruarJSONList);
        allTables.addAll(Constants.PermesCheckBoxList);
        allTables.addAll(Constants.PermesFjaliveList);
        allTables.addAll(Constants.PermesFotoveList);


        // The if/else only mirrors the helper's boolean. A true result lets getFirebaseData skip
        // all downloads when it has a callback.
        if (!database.checkAndDeleteTables(allTables)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * True only when all eleven section flags are true. A single false flag, for example from one
     * failed section, keeps the overall completion from firing.
     */
    public Boolean allTablesFinished() {
        return phrasesCompleted.get() &&
                conversationCompleted.get() &&
                alfabetiCompleted.get() &&
                sliderCompleted.get() &&
                fotoDetectCompleted.get() &&
                praktikoTeLexuaritCompleted.get() &&
                testDukeDegjuarCompleted.get() &&
                testDukeShkruarCompleted.get() &&
                testPermesCheckBoxCompleted.get() &&
                testPermesFjaliveCompleted.get() &&
                testPermesFotoveCompleted.get();
    }

    /**
     * Loads the phrase levels. First it makes sure a table exists for every name, then downloads
     * one JSON file, parses it into levels and inserts level i into table i. The callback fires
     * once, from the insert created last.
     */
    public void getPhrases(List<String> CategoriesPhrasesJSON, Method callback) {

        // Table creation runs on the calling thread before the download is requested, so every
        // target table exists by the time the success listener inserts into it.
        for (String tableOnline : CategoriesPhrasesJSON) {
            if (!database.tableExists(tableOnline)) {
                database.createTable(tableOnline);
            }
        }

        StorageReference storageRef = storage.getReference();
        // A single file holds every phrase level. The number of levels in it has to match the
        // number of table names for the loop and counter below to line up.
        StorageReference JSON = storageRef.child("Category/JSON_phrases.json");

        // getBytes fails for files larger than this limit, so Long.MAX_VALUE removes any practical
        // cap. The whole file is held in memory as one byte array.
        final long MAX_SIZE = Long.MAX_VALUE;

        // The success and failure listeners are attached to the same download task. Without an
        // executor argument, Firebase Task listeners run on the main thread, so parsing and
        // starting the inserts happen there.
        JSON.getBytes(MAX_SIZE).addOnSuccessListener(bytes -> {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String json = new String(bytes);

            Gson gson = new Gson();
            PhrasesCategory phrasesCategory = gson.fromJson(json, PhrasesCategory.class);

            List<List<PhrasesJSON>> levels = phrasesCategory.getAllLevels();

            // The target is the number of table names, not the number of parsed levels. With an
            // empty name list the total is 0, which the counter, starting at 1, never equals, so
            // no completion is reported.
            final int totalTables = CategoriesPhrasesJSON.size();
            final AtomicInteger completedTables = new AtomicInteger(0);

            // get(i) on the name list throws when the file has more levels than there are names.
            // With fewer levels than names, no Insert reaches the total and the callback is never
            // called.
            for (int i = 0; i < levels.size(); i++) {
                database.insertPhrasesFromJsonList(levels.get(i), CategoriesPhrasesJSON.get(i), new Insert() {
                    // This field initializer runs when the anonymous Insert is constructed in the
                    // loop, not when the insert finishes. It records creation order. Example with
                    // 6 levels and 6 names: the objects get 1 to 6, and only the sixth one's
                    // onInsertComplete calls onMethodComplete, whatever order the inserts finish
                    // in.
                    final int completed = completedTables.incrementAndGet();
                    @Override
                    public void onInsertComplete() {
                        if (completed == totalTables) {
                            if(callback != null){
                                callback.onMethodComplete();
                            }
                        }
                    }
                });
            }

        }).addOnFailureListener(e -> {
            // Covers only a failed download, for example a missing file or no network. An
            // exception thrown while parsing inside the success listener does not reach this
            // listener.
            if (callback != null) {
                callback.onMethodFailed();
            }
        });

    }

    /**
     * Same flow as getPhrases for the conversation section: create missing tables, download one
     * file, pair level i with table name i, and report from the Insert created last.
     */
    public void getConversation(List<String> CategoriesConversationJSON, Method callback) {

        for (String tableOnline : CategoriesConversationJSON) {

            if (!database.tableExists(tableOnline)) {
                database.createTable(tableOnline);
            }
        }

        StorageReference storageRef = storage.getReference();
        // One file holds every conversation level, matched by position to
        // CategoriesConversationJSON.
        StorageReference JSON = storageRef.child("Category/JSON_conversation.json");

        final long MAX_SIZE = Long.MAX_VALUE;

        JSON.getBytes(MAX_SIZE).addOnSuccessListener(bytes -> {
            {
                String json = new String(bytes);

                Gson gson = new Gson();
                ConversationCategory conversationCategory = gson.fromJson(json, ConversationCategory.class);

                List<List<ConversationJSON>> levels = conversationCategory.getAllLevels();

                final int totalCategory = CategoriesConversationJSON.size();
                final AtomicInteger completedCategory = new AtomicInteger(0);

                for (int i = 0; i < levels.size(); i++) {
                    database.insertConversationFromJsonList(levels.get(i), CategoriesConversationJSON.get(i), new Insert() {

                        // Taken at construction, so the value reflects loop order. Only the Insert
                        // built for the last name can equal totalCategory.
                        final int completed = completedCategory.incrementAndGet();
                        @Override
                        public void onInsertComplete() {
                            if (completed == totalCategory) {
                                if(callback != null){
                                    callback.onMethodComplete();
                                }                            }
                        }
                    });
                }

            }
        }).addOnFailureListener(e -> {
            if (callback != null) {
                callback.onMethodFailed();
            }
        });
    }

    /**
     * Loads the listening-test section with its own table layout. The flow is the same as
     * getPhrases: create tables, download one file, insert level i into table i, and report from
     * the last-created Insert.
     */
    public void testDukeDegjuar(List<String> testDukeDegjuarList, Method callback) {

        for (String tableOnline : testDukeDegjuarList) {
            if (!database.tableExists(tableOnline)) {
                database.createTableTestDukeNdegjuar(tableOnline);
            }
        }

        StorageReference storageRef = storage.getReference();
        StorageReference JSON = storageRef.child("Category/degjo_fjaline_dhe_sheno.json");

        final long MAX_SIZE = Long.MAX_VALUE;


        JSON.getBytes(MAX_SIZE).addOnSuccessListener(bytes -> {
            {
                String json = new String(bytes);

                Gson gson = new Gson();
                DukeNdegjuar jsonTestDukeNdegjuar = gson.fromJson(json, DukeNdegjuar.class);

                List<List<DukeNdegjuarItem>> levels = jsonTestDukeNdegjuar.getAllLevels();

                // Total of table names. An empty list means this section never reports success, so
                // allTablesFinished never becomes true.
                final int totalTestDukeNdegjuar = testDukeDegjuarList.size();
                final AtomicInteger completedTestDukeNdegjuar = new AtomicInteger(0);

                for (int i = 0; i < levels.size(); i++) {
                    database.insertDukeNdegjuFromJsonList(levels.get(i), testDukeDegjuarList.get(i), new Insert() {

                        final int completed = completedTestDukeNdegjuar.incrementAndGet();

                        @Override
                        public void onInsertComplete() {
                            if (completed == totalTestDukeNdegjuar) {
                                if(callback != null){
                                    callback.onMethodComplete();
                                }
                            }
                        }
                    });
                }
            }
        }).addOnFailureListener(e -> {
            if (callback != null) {
                callback.onMethodFailed();
            }
        });
    }

    /**
     * Loads the alphabet into the single fixed table alfabeti. There are no levels and no counter,
     * so the callback fires as soon as the one insert completes.
     */
    public void getAlfabeti(Method callBack) {
        if (!database.tableExists("alfabeti")) {
            database.createTableAlfabeti("alfabeti");
        }

        StorageReference storageRef = storage.getReference();
        StorageReference JSON = storageRef.child("Category/alfabeti.json");

        final long MAX_SIZE = Long.MAX_VALUE;

        JSON.getBytes(MAX_SIZE).addOnSuccessListener(bytes -> {
            String json = new String(bytes);

            Gson gson = new Gson();
            AlfabetiList alfabetiList = gson.fromJson(json, AlfabetiList.class);

            List<Alfabeti> jsonAlfabeti = alfabetiList.getAlfabetiList();

            // The table name passed here must stay the same as the one checked above, in
            // checkTables and in deleteAllTableAndResetDatabase, or those steps would miss this
            // table.
            database.insertAlfabetiFromJsonList(jsonAlfabeti, "alfabeti", new Insert() {
                @Override
                public void onInsertComplete() {
                    if(callBack != null){
                        callBack.onMethodComplete();
                    }
                }
            });
        }).addOnFailureListener(e -> {
            if (callBack != null) {
                callBack.onMethodFailed();
            }
        });
    }

    /**
     * Loads the writing-test section with the getPhrases flow, using its own table creator and
     * insert method.
     */
    public void testDukeShkruar(List<String> testDukeShkruarList, Method callback) {
        for (String tableOnline : testDukeShkruarList) {
            if (!database.tableExists(tableOnline)) {
                database.createTableTestDukeShkruar(tableOnline);
            }
        }

        StorageReference storageRef = storage.getReference();
        StorageReference JSON = storageRef.child("Category/perkthe_nga_shqip_ne_gjermanisht.json");

        final long MAX_SIZE = Long.MAX_VALUE;

        JSON.getBytes(MAX_SIZE).addOnSuccessListener(bytes -> {
            String json = new String(bytes);


            Gson gson = new Gson();
            DukeShkruar shkruKosoveJSON = gson.fromJson(json, DukeShkruar.class);

            List<List<DukeShkruarItem>> levels = shkruKosoveJSON.getAllLevels();

            // Same rule as the other level loaders: completion is reported only by the Insert
            // whose creation count equals the number of names.
            final int totalTestDukeShkruar = testDukeShkruarList.size();
            final AtomicInteger completedTestDukeShkruar = new AtomicInteger(0);

            for (int i = 0; i < levels.size(); i++) {
                database.insertDukeShkruarFromJsonList(levels.get(i), testDukeShkruarList.get(i), new Insert() {

                    final int completed = completedTestDukeShkruar.incrementAndGet();
                    @Override
                    public void onInsertComplete() {
                        if (completed == totalTestDukeShkruar) {
                            if(callback != null){
                                callback.onMethodComplete();
                            }
                        }
                    }
                });
            }

        }).addOnFailureListener(e -> {
            if(callback != null){
                callback.onMethodFailed();
            }
        });
    }

    /**
     * Loads the slider section with the getPhrases flow, creating slider-shaped tables and
     * inserting level i into table i.
     */
    public void getSlider(List<String> sliderJSONList, Method callback) {

        for (String tableOnline : sliderJSONList) {
            if (!database.tableExists(tableOnline)) {
                database.createSliderTable(tableOnline);
            }
        }

        StorageReference storageRef = storage.getReference();
        StorageReference JSON = storageRef.child("Category/JSON_slider.json");

        final long MAX_SIZE = Long.MAX_VALUE;

        JSON.getBytes(MAX_SIZE).addOnSuccessListener(bytes -> {
            {
                String json = new String(bytes);

                Gson gson = new Gson();
                SliderCategory sliderCategory = gson.fromJson(json, SliderCategory.class);

                List<List<SliderJSON>> levels = sliderCategory.getAllLevels();

                // Example: with 3 slider table names and 3 parsed levels, the Inserts are numbered
                // 1, 2 and 3, and only the third reports success upward.
                final int totalCategory = sliderJSONList.size();
                final AtomicInteger completedCategory = new AtomicInteger(0);

                for (int i = 0; i < levels.size(); i++) {
                    database.insertSliderFromJsonList(levels.get(i), sliderJSONList.get(i), new Insert() {

                        final int completed = completedCategory.incrementAndGet();
                        @Override
                        public void onInsertComplete() {
                            if (completed == totalCategory) {
                                if(callback != null){
                                    callback.onMethodComplete();
                                }
                            }
                        }
                    });
                }

            }
        }).addOnFailureListener(e -> {
            if (callback != null) {
                callback.onMethodFailed();
            }
        });
    }

    /**
     * Loads the checkbox-test section with the getPhrases flow. Note that the file it reads is
     * answers.json.
     */
    public void testPermesCheckbox(List<String> permesCheckboxList, Method callback) {
        for (String tableOnline : permesCheckboxList) {
            if (!database.tableExists(tableOnline)) {
                database.createTablePermesCheckbox(tableOnline);
            }
        }

        StorageReference storageRef = storage.getReference();
        StorageReference JSON = storageRef.child("Category/answers.json");

        final long MAX_SIZE = Long.MAX_VALUE;

        JSON.getBytes(MAX_SIZE).addOnSuccessListener(bytes -> {
            String json = new String(bytes);

            Gson gson = new Gson();
            PermesCheckbox jsonPermesCheckbox = gson.fromJson(json, PermesCheckbox.class);

            List<List<PermesCheckboxItem>> levels = jsonPermesCheckbox.getAllLevels();

            // The total comes from the table names, so a file with fewer levels than names leaves
            // this section's flag false.
            final int totalTestPermesCheckbox = permesCheckboxList.size();
            final AtomicInteger completedTestPermesCheckbox = new AtomicInteger(0);


            for (int i = 0; i < levels.size(); i++) {
                database.insertPermesCheckboxFromJsonList(levels.get(i), permesCheckboxList.get(i), new Insert() {

                    final int completed = completedTestPermesCheckbox.incrementAndGet();
                        @Override
                        public void onInsertComplete() {
                            if (completed == totalTestPermesCheckbox) {
                                if(callback != null){
                                    callback.onMethodComplete();
                                }
                        }
                    }
                });
            }

        }).addOnFailureListener(e -> {
            if (callback != null) {
                callback.onMethodFailed();
            }
        });
    }

    /**
     * Loads the sentence-test section with the getPhrases flow, using its own table creator and
     * insert method.
     */
    public void testPermesFjalive(List<String> permesFjaliveList, Method callback) {
        for (String tableOnline : permesFjaliveList) {
            if (!database.tableExists(tableOnline)) {
                database.createTablePermesFjalive(tableOnline);
            }
        }

        StorageReference storageRef = storage.getReference();
        StorageReference JSON = storageRef.child("Category/loja_permes_fjalive.json");

        final long MAX_SIZE = Long.MAX_VALUE;

        JSON.getBytes(MAX_SIZE).addOnSuccessListener(bytes -> {
            String json = new String(bytes);

            Gson gson = new Gson();
            PermesFjalive testPermesFjalive = gson.fromJson(json, PermesFjalive.class);

            List<List<PermesFjaliveItem>> levels = testPermesFjalive.getAllLevels();

            final int totalTestPermesFjalive = permesFjaliveList.size();
            final AtomicInteger completedTestPermesFjalive = new AtomicInteger(0);


            for (int i = 0; i < levels.size(); i++) {
                database.insertPermesFjaliveFromJsonList(levels.get(i), permesFjaliveList.get(i), new Insert() {

                    // Creation-order count. The last Insert built in the loop is the only one
                    // whose completion calls onMethodComplete.
                    final int completed = completedTestPermesFjalive.incrementAndGet();
                        @Override
                        public void onInsertComplete() {
                            if (completed == totalTestPermesFjalive) {
                                if(callback != null){
                                    callback.onMethodComplete();
                                }
                        }
                    }
                });
            }

        }).addOnFailureListener(e -> {
            if (callback != null) {
                callback.onMethodFailed();
            }
        });
    }

    /**
     * Loads the photo-test section with the getPhrases flow, using its own table creator and
     * insert method.
     */
    public void testPermesFotove(List<String> permesFotoveList, Method callback) {
        for (String tableOnline : permesFotoveList) {
            if (!database.tableExists(tableOnline)) {
                database.createTablePermesFotove(tableOnline);
            }
        }

        StorageReference storageRef = storage.getReference();
        StorageReference JSON = storageRef.child("Category/loja_permes_fotove.json");

        final long MAX_SIZE = Long.MAX_VALUE;

        JSON.getBytes(MAX_SIZE).addOnSuccessListener(bytes -> {
            String json = new String(bytes);

            Gson gson = new Gson();
            PermesFotov testPermesFotove = gson.fromJson(json, PermesFotov.class);

            List<List<PermesFotoveItem>> levels = testPermesFotove.getAllLevels();

            final int totalTestPermesFotove = permesFotoveList.size();
            final AtomicInteger completedTestPermesFotove = new AtomicInteger(0);


            for (int i = 0; i < levels.size(); i++) {
                database.insertPermesFotoveFromJsonList(levels.get(i), permesFotoveList.get(i), new Insert() {

                    // As in the other loaders, this value is fixed when the Insert is created, so
                    // success depends on the last-created insert, not on all inserts finishing.
                    final int completed = completedTestPermesFotove.incrementAndGet();
                        @Override
                        public void onInsertComplete() {
                            if (completed == totalTestPermesFotove) {
                                if(callback != null){
                                    callback.onMethodComplete();
                                }
                        }
                    }
                });
            }

        }).addOnFailureListener(e -> {
            if (callback != null) {
                callback.onMethodFailed();
            }
        });
    }

    /**
     * Unlike the level loaders, FotoDetect downloads one file per table name. Each file is parsed
     * into six fixed levels, and all six go into that name's table in one insert call.
     */
    public void fotoDetect(List<String> fotoDetectJSONList, Method callback) {

        // Shared across all per-file downloads. Because each Insert is created inside its
        // download's success listener, the count follows the order in which downloads succeed, not
        // list order.
        final int totalFotoDetect = fotoDetectJSONList.size();
        final AtomicInteger completedFotoDetect = new AtomicInteger(0);

        for (String tableOnline : fotoDetectJSONList) {
            if (!database.tableExists(tableOnline)) {
                database.createTableFotoDetect(tableOnline);
            }
            StorageReference storageRef = storage.getReference();
            // The file name is built from the table name. Example: for the name a, the file read
            // is Category/a.json.
            StorageReference JSON = storageRef.child("Category/" + tableOnline + ".json");

            final long MAX_SIZE = Long.MAX_VALUE;

            JSON.getBytes(MAX_SIZE).addOnSuccessListener(bytes -> {
                String json = new String(bytes);

                Gson gson = new Gson();
                FotoDetect jsonFotoDetect = gson.fromJson(json, FotoDetect.class);

                List<FotoDetectItem> fotoDetectLevel1 = jsonFotoDetect.getLevel1();
                List<FotoDetectItem> fotoDetectLevel2 = jsonFotoDetect.getLevel2();
                List<FotoDetectItem> fotoDetectLevel3 = jsonFotoDetect.getLevel3();
                List<FotoDetectItem> fotoDetectLevel4 = jsonFotoDetect.getLevel4();
                List<FotoDetectItem> fotoDetectLevel5 = jsonFotoDetect.getLevel5();
                List<FotoDetectItem> fotoDetectLevel6 = jsonFotoDetect.getLevel6();

                // Always passes exactly six level lists. The FotoDetect model is read through its
                // level1 to level6 getters, not a list of levels.
                database.insertFotoDetectFromJsonList(fotoDetectLevel1, fotoDetectLevel2, fotoDetectLevel3, fotoDetectLevel4, fotoDetectLevel5, fotoDetectLevel6, tableOnline, new Insert() {
                    // Example with names a and b: if b's download succeeds first, its Insert gets
                    // 1 and a's gets 2. The callback then fires when a's insert completes.
                    final int completed = completedFotoDetect.incrementAndGet();
                    @Override
                    public void onInsertComplete() {
                        if (completed == totalFotoDetect) {
                            if(callback != null){
                                callback.onMethodComplete();
                            }
                        }
                    }

                });

            }).addOnFailureListener(e -> {
                // Each file has its own failure listener, so two failed files produce two
                // onMethodFailed calls. Success can then never be reported, because the counter
                // never reaches the total.
                if(callback != null){
                    callback.onMethodFailed();
                }
            });
        }
    }

    /**
     * Loads the reading-practice section with the getPhrases flow, creating tables, downloading
     * one file and inserting level i into table i.
     */
    public void praktikoTeLexuarit(List<String> praktikoTeLexuaritList, Method callback) {
        for (String tableOnline : praktikoTeLexuaritList) {
            if (!database.tableExists(tableOnline)) {
                database.createTablePraktikoTeLexuarit(tableOnline);
            }
        }

        StorageReference storageRef = storage.getReference();
        StorageReference JSON = storageRef.child("Category/praktiko_te_lexuarit.json");

        final long MAX_SIZE = Long.MAX_VALUE;

        JSON.getBytes(MAX_SIZE).addOnSuccessListener(bytes -> {
            String json = new String(bytes);

            Gson gson = new Gson();
            PraktikoTeLexuarit jsonPraktikoTeLexuarit = gson.fromJson(json, PraktikoTeLexuarit.class);

            List<List<PraktikoTeLexuaritItem>> levels = jsonPraktikoTeLexuarit.getAllLevels();

            // The total is the number of table names. Reporting waits for the Insert created for
            // the last name.
            final int totalTestPraktikoTeLexuarit = praktikoTeLexuaritList.size();
            final AtomicInteger completedPraktikoTeLexuarit = new AtomicInteger(0);


            for (int i = 0; i < levels.size(); i++) {
                database.insertPraktikoTeLexuaritFromJsonList(levels.get(i), praktikoTeLexuaritList.get(i), new Insert() {

                    final int completed = completedPraktikoTeLexuarit.incrementAndGet();
                        @Override
                        public void onInsertComplete() {
                            if (completed == totalTestPraktikoTeLexuarit) {
                                if(callback != null){
                                    callback.onMethodComplete();
                                }
                        }
                    }
                });
            }

        }).addOnFailureListener(e -> {
            if (callback != null) {
                callback.onMethodFailed();
            }
        });
    }


    /**
     * Drops every content table, the two translator history tables and the 48 user list tables,
     * then downloads and inserts all content again. The callback is used without a null check, so
     * callers must pass one.
     */
    public void deleteAllTableAndResetDatabase(Method callback) {
        List<String> table = new ArrayList<>();

        table.addAll(Constants.CategoriesPhrasesJSON);
        table.addAll(Constants.CategoriesConversationJSON);
        table.addAll(Constants.SliderJSONList);
        table.addAll(Constants.FotoDetectList);
        table.addAll(Constants.PermesFjaliveList);
        table.add("alfabeti");
        table.addAll(Constants.PermesFotoveList);
        table.addAll(Constants.PermesCheckBoxList);
        table.addAll(Constants.TestDukeShkruarJSONList);
        table.addAll(Constants.TestDukeDegjuarJSONList);
        table.addAll(Constants.PraktikoTeLexuaritList);
        // These two tables are only dropped here. No loader recreates them, so they come back only
        // if other code creates them.
        table.add("translator_History");
        table.add("translator_History_Saved");
        table.addAll(deleteUserListTables());

        // The reload starts only after the helper reports the deletion through its listener.
        // Starting earlier could let checkTables and the loaders see tables that are still about
        // to be dropped.
        database.deleteListTable(table, new OnDeleteListener() {
            @Override
            public void onDelete(boolean isDeleted) {
                if(isDeleted){
                    // Reuses this instance, so the completion flags still hold values from any
                    // earlier run. Because a non-null Insert is passed, getFirebaseData returns at
                    // once if checkTables reports true.
                    getFirebaseData(Constants.CategoriesPhrasesJSON,
                            Constants.CategoriesConversationJSON,
                            Constants.SliderJSONList,
                            Constants.FotoDetectList,
                            Constants.PraktikoTeLexuaritList,
                            Constants.TestDukeDegjuarJSONList,
                            Constants.TestDukeShkruarJSONList,
                            Constants.PermesCheckBoxList,
                            Constants.PermesFjaliveList,
                            Constants.PermesFotoveList, new Insert() {
                        @Override
                        public void onInsertComplete() {
                            callback.onMethodComplete();
                        }

                        @Override
                        public void onInsertFailed() {
                            callback.onMethodFailed();
                        }
                    });
                } else {
                    // A failed delete skips the reload entirely and reports failure.
                    callback.onMethodFailed();
                }
            }
        });
    }


    /**
     * Builds the user list table names in a fixed pattern: four prefixes (fjalit, alfabeti,
     * bisedat, gramatika), each with numbers 1 to 6 and two forms, giving 48 names. Example for
     * fjalit with i = 1: fjalit_1_online and fjalit_1_title_online. It is static and reads no
     * instance state.
     */
    public static List<String> deleteUserListTables() {
        List<String> deleteUserListTables = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            deleteUserListTables.add("fjalit_" + i + "_online");
            deleteUserListTables.add("fjalit_" + i + "_title_online");
        }
        for (int i = 1; i <= 6; i++) {
            deleteUserListTables.add("alfabeti_" + i + "_online");
            deleteUserListTables.add("alfabeti_" + i + "_title_online");
        }
        for (int i = 1; i <= 6; i++) {
            deleteUserListTables.add("bisedat_" + i + "_online");
            deleteUserListTables.add("bisedat_" + i + "_title_online");
        }
        for (int i = 1; i <= 6; i++) {
            deleteUserListTables.add("gramatika_" + i + "_online");
            deleteUserListTables.add("gramatika_" + i + "_title_online");
        }
        return deleteUserListTables;
    }
}
