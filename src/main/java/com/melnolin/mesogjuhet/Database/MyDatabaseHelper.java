package com.melnolin.mesogjuhet.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melnolin.mesogjuhet.Alfabeti.Model.Alfabeti;
import com.melnolin.mesogjuhet.Enum.BookmarksCategory;
import com.melnolin.mesogjuhet.FotoDetect.Model.FotoDetectItem;
import com.melnolin.mesogjuhet.Interfaces.Insert;
import com.melnolin.mesogjuhet.Interfaces.OnDeleteListener;
import com.melnolin.mesogjuhet.Model.ConversationJSON;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.Model.SliderJSON;
import com.melnolin.mesogjuhet.PraktikoTeLexuarit.Model.PraktikoTeLexuaritItem;
import com.melnolin.mesogjuhet.SearchPhrase.PhrasesOnlineModel;
import com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar.Model.DukeNdegjuarItem;
import com.melnolin.mesogjuhet.Testet.Duke_Shkruar.Model.DukeShkruarItem;
import com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Model.PermesCheckboxItem;
import com.melnolin.mesogjuhet.Testet.Permes_Fjalive.Model.PermesFjaliveItem;
import com.melnolin.mesogjuhet.Testet.Permes_Fotove.Model.PermesFotoveItem;
import com.melnolin.mesogjuhet.Translator.TranslatorHistory;
import com.melnolin.mesogjuhet.Util.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "app_database.db";
    private static final int DATABASE_VERSION = 2;

    public MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The translator reads its saved words as soon as it opens, and a reset drops the table, so it
     * is made again on every open, with the columns getPhrasesList reads.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + Constants.TranslatorHistorySaved + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "nativeW TEXT," +
                "foreignW TEXT," +
                "prononciationW TEXT," +
                "prononciationPercent INTEGER," +
                "saved BOOLEAN," +
                "isUserList BOOLEAN" +
                ")");
    }


    // -------------------------------------------- INSERT METHODS    ---------------------------------------
    public void insertUserPhrase(String fullCategoryName, int levelNumber, Boolean hasTitle, List<PhrasesOnlineModel> phrasesList, String listTitle) { //Uses only for online
        // Both table names are built by string concatenation and later spliced into SQL DDL. For
        // example, category "food" at level 2 gives the tables "food_2_online" and
        // "food_2_title_online".
        String tableName = fullCategoryName + "_" + levelNumber + "_online";
        String titleTableName = fullCategoryName + "_" + levelNumber + "_title_online";

        // Ensure both tables exist
        createTable(tableName);
        // The table must exist before the insert, because SQLiteDatabase.insert does not create
        // tables. createTable and createTitleTable use IF NOT EXISTS, so calling them again is
        // harmless.
        createTitleTable(titleTableName);

        // Insert data into the data table
        SQLiteDatabase dbData = this.getWritableDatabase();
        dbData.beginTransaction();
        try {
            // The ContentValues objects are reused across iterations. Every key is overwritten on
            // each pass, so no value carries over from an earlier item.
            ContentValues values = new ContentValues();
            ContentValues values2 = new ContentValues();

            // When hasTitle is set, each model item yields two rows, one built from the first pair
            // of getters and one from the second. Three items therefore produce six rows.
            if (hasTitle) {
                for (PhrasesOnlineModel phrase : phrasesList) {
                    values.put("nativeW", phrase.getGj_a());
                    values.put("foreignW", phrase.getGj_h());
                    values.put("saved", false); // We will use this to know what is saved on bookmarks
                    values.put("isUserList",true);
                    values2.put("nativeW", phrase.getGj_a2());
                    values2.put("foreignW", phrase.getGj_h2());
                    values2.put("saved", false);
                    values2.put("isUserList",true);

                    dbData.insert(tableName, null, values);
                    dbData.insert(tableName, null, values2);
                }
            } else {
                for (PhrasesOnlineModel phrase : phrasesList) {
                    values.put("nativeW", phrase.getGj_a());
                    values.put("foreignW", phrase.getGj_h());
                    values.put("saved", false); // We will use this to know what is saved on bookmarks
                    values.put("isUserList",true);
                    dbData.insert(tableName, null, values);
                }
            }
            dbData.setTransactionSuccessful();
        } finally {
            dbData.endTransaction();
        }

        // Insert title into the title table
        SQLiteDatabase dbTitle = this.getWritableDatabase();
        dbTitle.beginTransaction();
        try {
            ContentValues titleValues = new ContentValues();
            titleValues.put("title", listTitle);
            dbTitle.insert(titleTableName, null, titleValues);
            dbTitle.setTransactionSuccessful();
        } finally {
            dbTitle.endTransaction();
        }
    }


    public void insertUserList(String fullCategoryName, int levelNumber, String listTitle, Insert mInsert) { //Uses only for online
        String tableName = fullCategoryName + "_" + levelNumber + "_online";
        String titleTableName = fullCategoryName + "_" + levelNumber + "_title_online";

        // Ensure both tables exist
        createTable(tableName);
        createTitleTable(titleTableName);

        // Insert title into the title table
        SQLiteDatabase dbTitle = this.getWritableDatabase();
        dbTitle.beginTransaction();
        try {
            ContentValues titleValues = new ContentValues();
            titleValues.put("title", listTitle);
            dbTitle.insert(titleTableName, null, titleValues);
            dbTitle.setTransactionSuccessful();
        } finally {
            dbTitle.endTransaction();
            // The listener runs in the finally block, so it is notified even when the insert
            // throws and the transaction rolls back.
            if (mInsert!=null){
                mInsert.onInsertComplete();
            }
        }
    }


    public void insertPhrasesFromJsonList(List<PhrasesJSON> phrasesJsonList, String tableName,Insert mInsert) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Begin transaction
        db.beginTransaction();

        try {
            // ContentValues object to store the values to be inserted
            ContentValues values = new ContentValues();

            // Insert each Phrase object into the database
            for (PhrasesJSON phrase : phrasesJsonList) {
                values.put("nativeW", phrase.getNativeW());
                values.put("foreignW", phrase.getForeignW());
                values.put("saved", false);
                values.put("isUserList", false);
                db.insert(tableName, null, values);
            }

            // Commit transaction
            db.setTransactionSuccessful();
        } finally {
            // End transaction
            db.endTransaction();
            // onInsertComplete runs in the finally block. It fires after both a commit and a
            // rollback, so it does not mean the rows were stored.
            if (mInsert!=null){
                mInsert.onInsertComplete();
            }
        }
    }

    public void insertPhrase(PhrasesJSON phrase, String tableName, Insert mInsert) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("nativeW", phrase.getNativeW());
            values.put("foreignW", phrase.getForeignW());
            values.put("saved", false);
            // Unlike the bulk import, this method copies isUserList from the phrase instead of
            // forcing it to false.
            values.put("isUserList", phrase.getIsUserList());
            db.insert(tableName, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (mInsert!=null){
                mInsert.onInsertComplete();
            }
        }

    }

    public void insertConversationFromJsonList(List<ConversationJSON> conversationListJSON, String tableName,Insert mInsert) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            ContentValues values2 = new ContentValues();
            // Each conversation item becomes two consecutive rows, first the W1 pair and then the
            // W2 pair. The insert order keeps the two sides of an exchange next to each other by
            // id.
            for (ConversationJSON c : conversationListJSON) {
                values.put("nativeW", c.getNativeW1());
                values.put("foreignW", c.getForeignW1());
                values.put("saved", false);
                values.put("isUserList", false);
                db.insert(tableName, null, values);

                values2.put("nativeW", c.getNativeW2());
                values2.put("foreignW", c.getForeignW2());
                values2.put("saved", false);
                values2.put("isUserList", false);
                db.insert(tableName, null, values2);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (mInsert!=null){
                mInsert.onInsertComplete();
            }
        }

    }
//--------------------------------------------------- INSERT METHODS END   ------------------------------------------

    public int countSavedWordsByTable(String tableName) {
        // The count covers rows whose saved column matches "1". Booleans put through ContentValues
        // are stored as 1 or 0 in SQLite.
        SQLiteDatabase db = this.getReadableDatabase();
        String columnName = "saved";
        String selection = columnName + " = ?";
        String[] selectionArgs = {"1"};
        String[] columns = {columnName};
        // Use the provided tableName in the query
        Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    public int countSavedSlidesByTable(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();

        String columnName = "savedWord";
        String selection = columnName + " = ?";
        String[] selectionArgs = {"1"};
        String[] columns = {columnName};

        // Use the provided tableName in the query
        Cursor cursor = db.query(tableName, columns, selection, selectionArgs, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // //-------------------------- GET METHODS START----------------------------------------
    public List<PhrasesJSON> getPhrasesList(String tableName) {
        List<PhrasesJSON> phrasesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(tableName,
                new String[]{"id", "nativeW", "foreignW", "saved", "prononciationW", "prononciationPercent","isUserList"}, // Columns to return
                null, // Columns for the WHERE clause
                null, // Values for the WHERE clause
                null, // Don't group the rows
                null, // Don't filter by row groups
                null  // The sort order
        );
        while (cursor.moveToNext()) {
            // Retrieve the ID as a String
            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            String nativeW = cursor.getString(cursor.getColumnIndexOrThrow("nativeW"));
            String foreignW = cursor.getString(cursor.getColumnIndexOrThrow("foreignW"));
            Boolean saved = cursor.getInt(cursor.getColumnIndexOrThrow("saved")) != 0;
            String prononciationW = cursor.getString(cursor.getColumnIndexOrThrow("prononciationW"));
            int prononciationPercent = cursor.getInt(cursor.getColumnIndexOrThrow("prononciationPercent"));
            Boolean isUserList = cursor.getInt(cursor.getColumnIndexOrThrow("isUserList")) != 0;

            // Create a Phrase object and add it to the list
            PhrasesJSON phrase = new PhrasesJSON();
            phrase.setId(id);
            phrase.setAllData(nativeW, foreignW, saved, prononciationW, prononciationPercent,isUserList);
            phrasesList.add(phrase);
        }

        // Close the cursor
        cursor.close();

        // The list built above is already empty in this case, so both branches return an empty
        // list and never null.
        if (phrasesList.isEmpty()) {
            return new ArrayList<>();
        }
        return phrasesList;
    }

    public List<TranslatorHistory> getAllTranslatorHistory() {
        List<TranslatorHistory> historyList = new ArrayList<>();

        // The method checks for the table first, so it returns an empty list instead of throwing
        // when no translation has been stored yet.
        if (tableExists("translator_History")) {
            // Get the database instance in read mode
            SQLiteDatabase db = this.getReadableDatabase();

            // Sort order
            String sortOrder = "id DESC";

            // Perform the query
            Cursor cursor = null;
            try {
                cursor = db.query(
                        "translator_History", // Table name
                        null,                 // Columns to return (null = all columns)
                        null,                 // Selection (WHERE clause)
                        null,                 // Selection args
                        null,                 // Group by
                        null,                 // Having
                        sortOrder             // Sort order
                );

                // Check if cursor is not null and move to the first record
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Get column values from the cursor
                        String id = cursor.getString(cursor.getColumnIndex("id"));
                        String languages = cursor.getString(cursor.getColumnIndex("languages"));
                        String foreignW = cursor.getString(cursor.getColumnIndex("foreignW"));
                        String nativeW = cursor.getString(cursor.getColumnIndex("nativeW"));
                        String textToSpeach = cursor.getString(cursor.getColumnIndex("textToSpeach"));
                        TranslatorHistory history = new TranslatorHistory();
                        history.setId(id);

                        history.setAllData(languages,nativeW,foreignW,textToSpeach);

                        // Add the TranslatorHistory object to the list
                        historyList.add(history);
                    } while (cursor.moveToNext()); // Move to the next record
                }
            } finally {
                if (cursor != null) {
                    cursor.close(); // Close the cursor to free resources
                }
            }
        }

        return historyList;
    }


    /**
     * Only the nativeW and foreignW columns are filled in. Every table listed in the two Constants
     * lists must exist, or the query throws.
     */
    public List<PhrasesJSON> getAllPhrasesList() {
        List<PhrasesJSON> phrasesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Columns to be retrieved
        String[] columns = {"nativeW", "foreignW"};

        // Get the list of table names from Constants
        List<String> tableList = new ArrayList<>();
        // Conversation tables are included, so each exchange adds two entries to the result.
        tableList.addAll(Constants.CategoriesPhrasesJSON);
        tableList.addAll(Constants.CategoriesConversationJSON);

        // Iterate over each table name
        for (String tableName : tableList) {
            Cursor cursor = db.query(
                    tableName,   // Table name
                    columns,     // Columns to return
                    null,        // Selection (WHERE clause)
                    null,        // Selection args
                    null,        // Group by
                    null,        // Having
                    null         // Sort order
            );

            // Iterate over all rows of the current table
            while (cursor.moveToNext()) {
                String nativeW = cursor.getString(cursor.getColumnIndexOrThrow("nativeW"));
                String foreignW = cursor.getString(cursor.getColumnIndexOrThrow("foreignW"));

                // Create a PhrasesJSON object and add to list
                PhrasesJSON phrase = new PhrasesJSON();
                phrase.setNativeW(nativeW);
                phrase.setForeignW(foreignW);

                phrasesList.add(phrase);
            }

            // Close the cursor after processing
            cursor.close();
        }

        return phrasesList;
    }

    //nga getAllBookmarksPhrases kthen phrases sipas temes
    public List<PhrasesJSON> getAllBookmarksPhrases(String type, Context context){
        List<PhrasesJSON> phrasesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Columns to be retrieved
        String[] columns = {"nativeW", "foreignW","saved","prononciationW", "prononciationPercent","isUserList"};

        // Condition to retrieve only saved phrases IS saved = 1
        String selection = "saved = ?";
        String[] selectionArgs = {"1"};

        // Choose the appropriate table list based on the type parameter
        List<String> tableList;
        if (type.equalsIgnoreCase(BookmarksCategory.GramatikaSaved.getString(context))) {
            tableList = Constants.GrammerJSON;
        } else if (type.equalsIgnoreCase(BookmarksCategory.NumratSaved.getString(context))) {
            tableList = Constants.NumbersJSON;
        } else if (type.equalsIgnoreCase(BookmarksCategory.BisedaSaved.getString(context))) {
            tableList = Constants.ConversationJSON;
        } else {
            tableList = Constants.PhrasesJSON; // fallback
        }

        // Iterate over the selected table list
        for (String tableName : tableList) {
            Cursor cursor = db.query(
                    tableName,  // Table name
                    columns,    // Columns to return
                    selection,  // Selection (WHERE clause)
                    selectionArgs, // Selection args
                    null,       // Group by
                    null,       // Having
                    null        // Sort order
            );

            // Iterate over all rows of the current table
            while (cursor.moveToNext()) {
                String nativeW = cursor.getString(cursor.getColumnIndexOrThrow("nativeW"));
                String foreignW = cursor.getString(cursor.getColumnIndexOrThrow("foreignW"));
                Boolean saved = cursor.getInt(cursor.getColumnIndexOrThrow("saved")) != 0;
                String prononciationW = cursor.getString(cursor.getColumnIndexOrThrow("prononciationW"));
                int prononciationPercent = cursor.getInt(cursor.getColumnIndexOrThrow("prononciationPercent"));
                Boolean isUserList = cursor.getInt(cursor.getColumnIndexOrThrow("isUserList")) != 0;

                // Create a PhrasesJSON object and add to list
                PhrasesJSON phrase = new PhrasesJSON();
                phrase.setAllData(nativeW, foreignW, saved, prononciationW, prononciationPercent,isUserList);
                phrasesList.add(phrase);
            }

            // Close the cursor after processing
            cursor.close();
        }

        return phrasesList;
    }
    // gets saved phrases to show them on bookmarks
    public List<PhrasesJSON> getSavedPhrasesList(String tableName) {
        List<PhrasesJSON> phrasesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Columns to be retrieved (excluding id)
        String[] columns = {"nativeW", "foreignW", "saved", "prononciationW", "prononciationPercent","isUserList"};
        // Condition to retrieve only saved phrases
        String selection = "saved = ?";
        String[] selectionArgs = {"1"};
        Cursor cursor = db.query(
                tableName,  // Table name
                columns,    // Columns to return
                selection,  // Selection (WHERE clause)
                selectionArgs, // Selection args
                null,       // Group by
                null,       // Having
                null        // Sort order
        );
        // Iterate all items in a list
        while (cursor.moveToNext()) {
            String nativeW = cursor.getString(cursor.getColumnIndexOrThrow("nativeW"));
            String foreignW = cursor.getString(cursor.getColumnIndexOrThrow("foreignW"));
            Boolean saved = cursor.getInt(cursor.getColumnIndexOrThrow("saved")) != 0;
            String prononciationW = cursor.getString(cursor.getColumnIndexOrThrow("prononciationW"));
            int prononciationPercent = cursor.getInt(cursor.getColumnIndexOrThrow("prononciationPercent"));
            Boolean isUserList = cursor.getInt(cursor.getColumnIndexOrThrow("isUserList")) != 0;
            // Create a Phrase object and add to list
            PhrasesJSON phrase = new PhrasesJSON();
            phrase.setAllData(nativeW, foreignW, saved, prononciationW, prononciationPercent,isUserList);
            phrasesList.add(phrase);
        }
        // Close the cursor
        cursor.close();
        return phrasesList;
    }

// -------------------------- GET METHODS END ----------------------------------------

    // -------------------------- SAVE METHODS START ----------------------------------------
    // Save prononcation text and percent to phrase
    public void savePrononciationTextAndPercent(PhrasesJSON phrase, String prononciationW, int prononciationPercent, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Create a ContentValues object to hold the data to be updated
        ContentValues values = new ContentValues();
        values.put("prononciationW", prononciationW);
        values.put("prononciationPercent", prononciationPercent);

        // Update the row where nativeW and foreignW match using the passed tableName
        db.update(tableName, values, "nativeW = ? AND foreignW = ?", new String[]{phrase.getNativeW(), phrase.getForeignW()});
    }

    public void savePrononciationBookmarksTextAndPercent(PhrasesJSON phrase, String prononciationW, int prononciationPercent , List<String> tableNames ) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Create a ContentValues object to hold the data to be updated
        ContentValues values = new ContentValues();
        values.put("prononciationW", prononciationW);
        values.put("prononciationPercent", prononciationPercent);

        // The same pronunciation values are written to every listed table that contains the pair.
        // Tables without a match are left unchanged.
        for (String tableName : tableNames) {
            // Update the row where nativeW and foreignW match using the passed tableName
            db.update(tableName, values, "nativeW = ? AND foreignW = ?", new String[]{phrase.getNativeW(), phrase.getForeignW()});
        }
    }

    // Set saved to false (unsave phrase)
    public void unSavePhrase(PhrasesJSON phrase, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Create a ContentValues object to hold the data to be updated
        ContentValues values = new ContentValues();
        values.put("saved", false);

        // Update the row where nativeW and foreignW match using the passed tableName
        db.update(tableName, values, "nativeW = ? AND foreignW = ?", new String[]{phrase.getNativeW(), phrase.getForeignW()});
    }

    public void unSavePhraseFromBookmarks(PhrasesJSON phrase, List<String> tableNames) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Create a ContentValues object to hold the data to be updated
        ContentValues values = new ContentValues();
        values.put("saved", false);

        // Iterate over each table name and update the row where nativeW and foreignW match
        for (String tableName : tableNames) {
            db.update(tableName, values, "nativeW = ? AND foreignW = ?", new String[]{phrase.getNativeW(), phrase.getForeignW()});
        }
    }

    // Set saved to true (save phrase)
    public void savePhrase(PhrasesJSON phrase, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Create a ContentValues object to hold the data to be updated
        ContentValues values = new ContentValues();
        values.put("saved", true);

        // Update the row where nativeW and foreignW match using the passed tableName
        db.update(tableName, values, "nativeW = ? AND foreignW = ?", new String[]{phrase.getNativeW(), phrase.getForeignW()});
    }

    public boolean tableExists(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // sqlite_master lists tables and also indexes, views and triggers under tbl_name. A
        // matching index name would also count as existing.
        Cursor cursor = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = ?", new String[]{tableName});
        boolean exists = (cursor != null && cursor.getCount() > 0);
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }
    /**
     * The check returns true only when every table exists and holds at least one row. Otherwise it
     * drops all the listed tables, including the ones that were intact, so they can be rebuilt
     * together.
     */
    public boolean checkAndDeleteTables(List<String> tableList) {
        boolean returneste = true;
        for (String tableName : tableList) {
            // The missing-table check has to come first, because tableHasData on a missing table
            // throws on the count query.
            if (!tableExists(tableName) || !tableHasData(tableName)) {
                returneste = false;
                break; // Exit the loop early if any table is missing or empty
            }
        }
        if (!returneste){
            deleteAllTables(tableList);
        }
        return returneste;
    }
    private void deleteAllTables(List<String> tableList) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (String tableName : tableList) {
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
        }
    }

    public void createTable(String tableName) {
        SQLiteDatabase dbTitle = this.getWritableDatabase();
        // saved and isUserList are declared BOOLEAN, which SQLite stores as the integers 1 and 0.
        // The queries on saved = "1" depend on that.
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "nativeW TEXT," +
                "foreignW TEXT," +
                "prononciationW TEXT," +
                "prononciationPercent INTEGER," +
                "saved BOOLEAN," +
                "isUserList BOOLEAN" +
                ")";
        dbTitle.execSQL(TABLE_CREATE);
    }

    public void deleteTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * Failures are caught and reported through the return value, so one failed drop does not stop
     * the remaining tables from being dropped.
     */
    private boolean deleteTables(String tableName) {
        // Get the database instance
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Construct the SQL statement
            String sql = "DROP TABLE IF EXISTS " + tableName;

            // Execute the SQL statement
            db.execSQL(sql);
            return true; // Return true if the table was dropped successfully
        } catch (Exception e) {
            e.printStackTrace();
            return false; // Return false if an error occurred
        }
    }

    /**
     * The listener receives false if any single drop failed, but every table is still attempted.
     */
    public void deleteListTable(List<String> tableList, OnDeleteListener listener) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean allSuccess = true;

        for (String tableName : tableList) {
            boolean success = deleteTables(tableName);
            if (!success) {
                allSuccess = false; // Mark as failed if any deletion fails
            }
        }

        // Notify the caller with the overall result
        if (listener != null) {
            listener.onDelete(allSuccess);
        }
    }

    public void createTitleTable(String tableName) {
        SQLiteDatabase dbTitle = this.getWritableDatabase();
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + tableName + " (title TEXT)";
        dbTitle.execSQL(TABLE_CREATE);
    }

    /**
     * Only the first title row is returned. If the table is missing or has no rows, the result is
     * "".
     */
    public String getTitleTableOnline(String titleTableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        String title = "";

        // Check if the table exists
        if (tableExists(titleTableName)) {
            Cursor cursor = db.query(titleTableName, new String[]{"title"}, null, null, null, null, null);

            if (cursor.moveToFirst()) {
                title = cursor.getString(cursor.getColumnIndex("title"));
            }
            cursor.close();
        }

        return title;
    }

    /**
     * The table name is concatenated into the SQL. A missing table makes rawQuery throw rather
     * than return false.
     */
    public boolean tableHasData(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + tableName, null);
        int count = 0;
        if (cursor != null && cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }
        return count > 0;
    }
    public boolean allTablesExist(List<String> tableList) {
        for (String tableName : tableList) {
            if (!tableExists(tableName)) {
                return false; // If any table is missing, return false
            }
        }
        return true; // All tables exist
    }

    /**
     * Returns the first name in the list whose table does not exist, or null when every table
     * already exists.
     */
    public String findFreeTable(List<String> tableList) {
        for (String tableName : tableList) {
            if (!tableExists(tableName)) {
                return tableName; // Return the first table that does not exist
            }
        }
        return null; // If all tables exist, return null
    }

    /**
     * The title is read from the emri column of the first row. If the table is missing or empty,
     * the result is "".
     */
    public String getTitlePraktikoTeLexuarit(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        String title = "";

        // Check if the table exists
        if (tableExists(tableName)) {
            Cursor cursor = db.query(tableName, new String[]{"emri"}, null, null, null, null, null);

            if (cursor.moveToFirst()) {
                title = cursor.getString(cursor.getColumnIndex("emri"));
            }
            cursor.close();
        }

        return title;
    }



    // --------------------------------------- ALFABETI PART ---------------------------------------
    public void createTableAlfabeti(String tableName) {
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "shkronja TEXT," +
                "audio TEXT)";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(TABLE_CREATE);
    }
    public void insertAlfabetiFromJsonList(List<Alfabeti> alfabetiList, String tableName,Insert mInsert) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (Alfabeti alfabeti : alfabetiList) {
                values.put("shkronja", alfabeti.getShkronja());
                values.put("audio", alfabeti.getAudio());
                db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (mInsert!=null){
                mInsert.onInsertComplete();
            }
        }
    }
    public ArrayList<Alfabeti> getAlfabetiList() {
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<Alfabeti> alfabetiList = new ArrayList<>();
        // The table name "alfabeti" is fixed here, unlike createTableAlfabeti, which takes its
        // table name as a parameter.
        Cursor cursor = db.query("alfabeti", new String[]{"shkronja", "audio"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String audio = cursor.getString(cursor.getColumnIndexOrThrow("audio"));
            String shqiptim = cursor.getString(cursor.getColumnIndexOrThrow("shkronja"));
            Alfabeti al = new Alfabeti();
            al.setAudio(audio);
            al.setShkronja(shqiptim);
            alfabetiList.add(al);
        }
        cursor.close();
        return alfabetiList;
    }

    // --------------------------------------------- TEST DUKE NDEGJUAR --------------------------------
    public void createTableTestDukeNdegjuar(String tableName) {
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "question TEXT," +
                "answer TEXT)";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(TABLE_CREATE);
    }
    public void insertDukeNdegjuFromJsonList(List<DukeNdegjuarItem> list, String tableName, Insert mInsert) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (DukeNdegjuarItem item : list) {
                values.put("question", item.getQuestion());
                values.put("answer", item.getAnswer());
                db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (mInsert != null) {
                mInsert.onInsertComplete();
            }
        }
    }
    public List<DukeNdegjuarItem> getDukeNdegjuarItem(String tableName) {
        List<DukeNdegjuarItem> dukeNdegjuarItems = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(tableName,
                new String[]{"answer", "question"}, // Columns to return
                null, // Columns for the WHERE clause
                null, // Values for the WHERE clause
                null, // Don't group the rows
                null, // Don't filter by row groups
                null  // The sort order
        );
        while (cursor.moveToNext()) {
            String answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));
            String question = cursor.getString(cursor.getColumnIndexOrThrow("question"));

            DukeNdegjuarItem item = new DukeNdegjuarItem();
            item.setAnswer(answer);
            item.setQuestion(question);

            dukeNdegjuarItems.add(item);
        }

        cursor.close();
        return dukeNdegjuarItems;
    }


    // ---------------------------------------- TEST DUKE SHKRUAR ---------------------------------------
    public void createTableTestDukeShkruar(String tableName) {
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "question TEXT," +
                "answer TEXT)";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(TABLE_CREATE);
    }
    public void insertDukeShkruarFromJsonList(List<DukeShkruarItem> list, String tableName, Insert mInsert) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (DukeShkruarItem item : list) {
                values.put("question", item.getQuestion());
                values.put("answer", item.getAnswer());
                db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (mInsert != null) {
                mInsert.onInsertComplete();
            }
        }
    }

    public List<DukeShkruarItem> getDukeShkruarItem(String tableName) {
        List<DukeShkruarItem> dukeShkruarItems = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(tableName,
                new String[]{"question", "answer"}, // Columns to return
                null, // Columns for the WHERE clause
                null, // Values for the WHERE clause
                null, // Don't group the rows
                null, // Don't filter by row groups
                null  // The sort order
        );
        while (cursor.moveToNext()) {
            String answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));
            String question = cursor.getString(cursor.getColumnIndexOrThrow("question"));

            DukeShkruarItem item = new DukeShkruarItem();
            item.setAnswer(answer);
            item.setQuestion(question);

            dukeShkruarItems.add(item);
        }

        cursor.close();
        return dukeShkruarItems;
    }


    //---------------------------------------- SLIDER PART ---------------------------------------------
    public void createSliderTable(String tableName) {
        SQLiteDatabase dbTitle = this.getWritableDatabase();
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + tableName + " (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "nativeW TEXT," +
                "foreignW TEXT," +
                "image TEXT," +
                "savedWord TEXT" +
                ")";
        dbTitle.execSQL(TABLE_CREATE);
    }

    public void insertSliderFromJsonList(List<SliderJSON> sliderListJSON, String tableName, Insert mInsert) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            // Insert each slide into the database
            for (SliderJSON slide : sliderListJSON) {
                values.put("nativeW",slide.getNativeW());
                values.put("foreignW", slide.getForeignW());
                values.put("image", slide.getImage());
                values.put("savedWord",slide.getSavedWord());
                db.insert(tableName, null, values);
            }

            // Commit transaction
            db.setTransactionSuccessful();
        } finally {
            // End transaction
            db.endTransaction();
            if (mInsert!=null){
                mInsert.onInsertComplete();
            }
        }
    }
    public List<SliderJSON> getSliderList(String tableName) {
        List<SliderJSON> sliderListJSON = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(tableName,
                new String[]{"nativeW","foreignW","image","savedWord"}, // Columns to return
                null, // Columns for the WHERE clause
                null, // Values for the WHERE clause
                null, // Don't group the rows
                null, // Don't filter by row groups
                null  // The sort order
        );

        while (cursor.moveToNext()) {
            String nativeW = cursor.getString(cursor.getColumnIndexOrThrow("nativeW"));
            String foreignW = cursor.getString(cursor.getColumnIndexOrThrow("foreignW"));
            String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
            // A null or non-numeric savedWord reads as 0 through getInt, so the slide counts as
            // not saved.
            Boolean savedWord = cursor.getInt(cursor.getColumnIndexOrThrow("savedWord")) != 0;


            SliderJSON sliderJSON = new SliderJSON();
            sliderJSON.setAllData(nativeW,foreignW,image,savedWord);
            sliderListJSON.add(sliderJSON);
        }

        cursor.close();
        return sliderListJSON;
    }


    public List<SliderJSON> getSavedSliderList(String tableName) {
        List<SliderJSON> sliderListJSON = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = "savedWord = ?";
        String[] selectionArgs = {"1"};
        Cursor cursor = db.query(tableName,
                new String[]{"nativeW","foreignW","image","savedWord"}, // Columns to return
                selection, // Columns for the WHERE clause
                selectionArgs, // Values for the WHERE clause
                null, // Don't group the rows
                null, // Don't filter by row groups
                null  // The sort order
        );

        while (cursor.moveToNext()) {
            String nativeW = cursor.getString(cursor.getColumnIndexOrThrow("nativeW"));
            String foreignW = cursor.getString(cursor.getColumnIndexOrThrow("foreignW"));
            String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
            Boolean savedWord = cursor.getInt(cursor.getColumnIndexOrThrow("savedWord")) != 0;


            SliderJSON sliderJSON = new SliderJSON();
            sliderJSON.setAllData(nativeW,foreignW,image,savedWord);
            sliderListJSON.add(sliderJSON);
        }

        cursor.close();
        return sliderListJSON;
    }

    public List<SliderJSON> getAllSavedSliderList() {
        List<SliderJSON> sliderListJSON = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Columns to be retrieved
        String[] columns = {"nativeW", "foreignW", "image", "savedWord"};

        // Condition to retrieve only saved slides (assuming savedWord = 1 means saved)
        String selection = "savedWord = ?";
        String[] selectionArgs = {"1"};

        // Iterate over each table in Constants.SliderJSONList
        for (String tableName : Constants.SliderJSONList) {
            Cursor cursor = db.query(tableName,   // Table name from list
                    columns,      // Columns to return
                    selection,    // WHERE clause
                    selectionArgs,// Selection arguments
                    null,         // Group by
                    null,         // Having
                    null          // Sort order
            );

            // Iterate through all rows in the current table
            while (cursor.moveToNext()) {
                String nativeW = cursor.getString(cursor.getColumnIndexOrThrow("nativeW"));
                String foreignW = cursor.getString(cursor.getColumnIndexOrThrow("foreignW"));
                String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
                Boolean savedWord = cursor.getInt(cursor.getColumnIndexOrThrow("savedWord")) != 0;

                // Create a SliderJSON object and set its data
                SliderJSON sliderJSON = new SliderJSON();
                sliderJSON.setAllData(nativeW, foreignW, image, savedWord);
                sliderListJSON.add(sliderJSON); // Add to result list
            }

            cursor.close(); // Close cursor after processing
        }

        return sliderListJSON;
    }



    //set slide as saved
    public void saveSlide(SliderJSON slider, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("savedWord", true);
        db.update(tableName, values, "nativeW = ? AND foreignW = ?", new String[]{slider.getNativeW(), slider.getForeignW()});
    }
    //set slide as unsave
    public void unSaveSlide(SliderJSON slider, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("savedWord", false);
        db.update(tableName, values, "nativeW = ? AND foreignW = ?", new String[]{slider.getNativeW(), slider.getForeignW()});
    }

    public void unSaveSlideFromAllLists(SliderJSON slider) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Content values to update the savedWord to false (unsaving the slide)
        ContentValues values = new ContentValues();
        values.put("savedWord", false);

        // Iterate over all table names in SliderJSONList and update each one
        for (String tableName : Constants.SliderJSONList) {
            // The slide is unsaved in every slider table that contains the same text pair, since
            // saved slides are listed without the table they came from.
            db.update(tableName, values, "nativeW = ? AND foreignW = ?", new String[]{slider.getNativeW(), slider.getForeignW()});
        }
    }



    // ---------------------------------------- TEST PERMES CHECKBOX ---------------------------------------
    public void createTablePermesCheckbox(String tableName) {
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "question TEXT," +
                "answer TEXT)";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(TABLE_CREATE);
    }
    public void insertPermesCheckboxFromJsonList(List<PermesCheckboxItem> list, String tableName, Insert mInsert) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (PermesCheckboxItem item : list) {
                values.put("question", item.getQuestion());
                values.put("answer", item.getAnswer());
                db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (mInsert != null) {
                mInsert.onInsertComplete();
            }
        }
    }
    public List<PermesCheckboxItem> getPermesCheckbox(String tableName) {
        List<PermesCheckboxItem> items = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(tableName,
                new String[]{"answer", "question"}, // Columns to return
                null, // Columns for the WHERE clause
                null, // Values for the WHERE clause
                null, // Don't group the rows
                null, // Don't filter by row groups
                null  // The sort order
        );
        while (cursor.moveToNext()) {
            String question = cursor.getString(cursor.getColumnIndexOrThrow("question"));
            String answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));

            PermesCheckboxItem item = new PermesCheckboxItem();
            item.setAnswer(answer);
            item.setQuestion(question);

            items.add(item);
        }

        cursor.close();
        return items;
    }

    // ---------------------------------------- TEST PERMES FJALIVE ---------------------------------------
    public void createTablePermesFjalive(String tableName) {
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "shqip TEXT," +
                "gjermanisht TEXT," +
                "audio TEXT)";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(TABLE_CREATE);
    }
    public void insertPermesFjaliveFromJsonList(List<PermesFjaliveItem> list, String tableName, Insert mInsert) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (PermesFjaliveItem item : list) {
                // The item's answer is stored in the audio column. getPermesFjalive reads it back
                // into setAnswer, so the round trip stays consistent.
                values.put("audio", item.getAnswer());
                values.put("gjermanisht", item.getGjermanisht());
                values.put("shqip", item.getShqip());
                db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (mInsert != null) {
                mInsert.onInsertComplete();
            }
        }
    }
    public List<PermesFjaliveItem> getPermesFjalive(String tableName) {
        List<PermesFjaliveItem> items = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(tableName,
                new String[]{"gjermanisht", "shqip", "audio"}, // Columns to return
                null, // Columns for the WHERE clause
                null, // Values for the WHERE clause
                null, // Don't group the rows
                null, // Don't filter by row groups
                null  // The sort order
        );
        while (cursor.moveToNext()) {
            String shqip = cursor.getString(cursor.getColumnIndexOrThrow("shqip"));
            String gjermanisht = cursor.getString(cursor.getColumnIndexOrThrow("gjermanisht"));
            String audio = cursor.getString(cursor.getColumnIndexOrThrow("audio"));

            PermesFjaliveItem item = new PermesFjaliveItem();
            item.setAnswer(audio);
            item.setGjermanisht(gjermanisht);
            item.setShqip(shqip);

            items.add(item);
        }

        cursor.close();
        return items;
    }

    // ---------------------------------------- TEST PERMES FOTOVE ---------------------------------------
    public void createTablePermesFotove(String tableName) {
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "answer TEXT," +
                "image TEXT)";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(TABLE_CREATE);
    }
    public void insertPermesFotoveFromJsonList(List<PermesFotoveItem> list, String tableName, Insert mInsert) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (PermesFotoveItem item : list) {
                values.put("answer", item.getAnswer());
                values.put("image", item.getImage());
                db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (mInsert != null) {
                mInsert.onInsertComplete();
            }
        }
    }
    public List<PermesFotoveItem> getPermesFotove(String tableName) {
        List<PermesFotoveItem> items = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(tableName,
                new String[]{"image", "answer"}, // Columns to return
                null, // Columns for the WHERE clause
                null, // Values for the WHERE clause
                null, // Don't group the rows
                null, // Don't filter by row groups
                null  // The sort order
        );
        while (cursor.moveToNext()) {
            String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
            String answer = cursor.getString(cursor.getColumnIndexOrThrow("answer"));

            PermesFotoveItem item = new PermesFotoveItem();
            item.setAnswer(answer);
            item.setImage(image);

            items.add(item);
        }

        cursor.close();
        return items;
    }

    // ---------------------------------------- FOTO DETECT PART ---------------------------------------
    public void createTableFotoDetect(String tableName) {
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "level TEXT," +
                "emri_gj TEXT," +
                "height TEXT," +
                "rrezja TEXT," +
                "width TEXT)";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(TABLE_CREATE);
    }

    public void insertFotoDetectFromJsonList(List<FotoDetectItem> fotoJsonListType1,
                                             List<FotoDetectItem> fotoJsonListType2,
                                             List<FotoDetectItem> fotoJsonListType3,
                                             List<FotoDetectItem> fotoJsonListType4,
                                             List<FotoDetectItem> fotoJsonListType5,
                                             List<FotoDetectItem> fotoJsonListType6, String tableName, Insert mInsert) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            // Null or empty lists are skipped. Whatever is present is inserted under level1 to
            // level6 in a single transaction.
            if (fotoJsonListType1 != null && !fotoJsonListType1.isEmpty()) {
                insertFotoDetectList(db, fotoJsonListType1, "level1",tableName);
            }
            if (fotoJsonListType2 != null && !fotoJsonListType2.isEmpty()) {
                insertFotoDetectList(db, fotoJsonListType2, "level2",tableName);
            }
            if (fotoJsonListType3 != null && !fotoJsonListType3.isEmpty()) {
                insertFotoDetectList(db, fotoJsonListType3, "level3",tableName);
            }
            if (fotoJsonListType4 != null && !fotoJsonListType4.isEmpty()) {
                insertFotoDetectList(db, fotoJsonListType4, "level4",tableName);
            }
            if (fotoJsonListType5 != null && !fotoJsonListType5.isEmpty()) {
                insertFotoDetectList(db, fotoJsonListType5, "level5",tableName);
            }
            if (fotoJsonListType6 != null && !fotoJsonListType6.isEmpty()) {
                insertFotoDetectList(db, fotoJsonListType6, "level6",tableName);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            if (mInsert != null) {
                mInsert.onInsertComplete();
            }
        }
    }

    /**
     * The caller passes in the database and owns the transaction. This method opens no transaction
     * of its own.
     */
    public void insertFotoDetectList(SQLiteDatabase db, List<FotoDetectItem> list, String levelValue, String tableName) {
        ContentValues values = new ContentValues();
        for (FotoDetectItem item : list) {
            values.put("level", levelValue); // Assign the same level value for each item in the list
            values.put("emri_gj", item.getEmri_gj());
            values.put("height", item.getHeight());
            values.put("rrezja", item.getRrezja());
            values.put("width", item.getWidth());
            db.insert(tableName, null, values);
        }
    }


    public List<FotoDetectItem> getFotoDetect(String tableName,String level) {
        List<FotoDetectItem> items = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selection = "level = ?";
        String[] selectionArgs = { level }; // Filter by the variable level
        Cursor cursor = db.query(tableName,
                new String[]{"width", "rrezja", "height", "emri_gj", "level"}, // Columns to return
                selection, // Filter by the level column
                selectionArgs, // Filter by the value of level (variable)
                null, // Don't group the rows
                null, // Don't filter by row groups
                null  // The sort order
        );
        while (cursor.moveToNext()) {
            String width = cursor.getString(cursor.getColumnIndexOrThrow("width"));
            String rrezja = cursor.getString(cursor.getColumnIndexOrThrow("rrezja"));
            String height = cursor.getString(cursor.getColumnIndexOrThrow("height"));
            String emri_gj = cursor.getString(cursor.getColumnIndexOrThrow("emri_gj"));
            String levelValue = cursor.getString(cursor.getColumnIndexOrThrow("level"));

            FotoDetectItem item = new FotoDetectItem();
            item.setEmri_gj(emri_gj);
            item.setLevel(levelValue);
            item.setHeight(height);
            item.setRrezja(rrezja);
            item.setWidth(width);

            items.add(item);
        }
        cursor.close();
        return items;
    }

    /**
     * The count is the number of distinct level values in the table. level1 and level3 alone give
     * 2, even though level2 is absent.
     */
    public int countFotoDetectLevels(String tableName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(tableName,
                new String[]{"level"}, // Select the 'level' column
                null, // No WHERE clause, we want all data
                null, // No selection arguments
                null, // No group by
                null, // No having clause
                null  // No order by
        );

        // Use a Set to keep track of unique level values
        Set<String> uniqueLevels = new HashSet<>();

        // Iterate through the result set and add each level to the Set
        while (cursor.moveToNext()) {
            String levelValue = cursor.getString(cursor.getColumnIndexOrThrow("level"));
            uniqueLevels.add(levelValue);
        }

        // Get the number of unique levels
        int levelCount = uniqueLevels.size();
        cursor.close();
        return levelCount;
    }


    // ---------------------------------------- PRAKTIKO TE LEXUARIT ---------------------------------------
    public void createTablePraktikoTeLexuarit(String tableName) {
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "emri TEXT," +
                "paragrafi TEXT)";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(TABLE_CREATE);
    }

    public void insertPraktikoTeLexuaritFromJsonList(List<PraktikoTeLexuaritItem> jsonList, String tableName, Insert mInsert) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            // Insert each item into the database
            for (PraktikoTeLexuaritItem book : jsonList) {
                values.put("emri", book.getEmri());
                values.put("paragrafi", book.getParagrafi());
                db.insert(tableName, null, values);
            }

            // Commit transaction
            db.setTransactionSuccessful();
        } finally {
            // End transaction
            db.endTransaction();
            if (mInsert != null) {
                mInsert.onInsertComplete();
            }
        }
    }

    public void insertPraktikoTeLexuarit(PraktikoTeLexuaritItem jsonList,String tableName,Insert mInsert){
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            // Insert the item into the database

            values.put("emri", jsonList.getEmri());
            values.put("paragrafi", jsonList.getParagrafi());
            db.insert(tableName, null, values);


            // Commit transaction
            db.setTransactionSuccessful();
        } finally {
            // End transaction
            if (mInsert != null) {
                mInsert.onInsertComplete();
            }
            // Unlike the other insert methods, the listener here is notified before endTransaction
            // runs. The callback therefore fires while the transaction is still open and before
            // the row is committed.
            db.endTransaction();

        }
    }

    public List<PraktikoTeLexuaritItem> getPraktikoTeLexuarit(String tableName) {
        List<PraktikoTeLexuaritItem> items = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(tableName,
                new String[]{"emri", "paragrafi"}, // Columns to return
                null, // Columns for the WHERE clause
                null, // Values for the WHERE clause
                null, // Don't group the rows
                null, // Don't filter by row groups
                null  // The sort order
        );
        while (cursor.moveToNext()) {
            String emri = cursor.getString(cursor.getColumnIndexOrThrow("emri"));
            String paragrafi = cursor.getString(cursor.getColumnIndexOrThrow("paragrafi"));

            PraktikoTeLexuaritItem item = new PraktikoTeLexuaritItem();
            item.setEmri(emri);
            item.setParagrafi(paragrafi);

            items.add(item);
        }

        cursor.close();
        return items;
    }


    // ---------------------------------------- TRANSLATOR HISTORY PART ---------------------------------------
    public void createTableTranslatorHistory() {
        String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS translator_History(" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "languages TEXT," +
                "foreignW TEXT," +
                "textToSpeach TEXT," +
                "nativeW TEXT" +
                ")";
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(TABLE_CREATE);
    }


    public void insertTranslatedHistory(TranslatorHistory history) {
        // Ensure the table exists
        createTableTranslatorHistory();

        // Get the database instance
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();

        try {
            // Insert the new history entry
            ContentValues values = new ContentValues();
            values.put("languages", history.getLanguages());
            values.put("foreignW", history.getForeignW());
            values.put("nativeW", history.getNativeW());
            values.put("textToSpeach", history.getTextToSpeach());
            db.insert("translator_History", null, values);

            // Get the current row count
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM translator_History", null);
            if (cursor != null && cursor.moveToFirst()) {
                // The count already includes the row inserted just above, so the cap check sees
                // the new total.
                int rowCount = cursor.getInt(0);
                // If row count is greater than 30, delete older entries
                if (rowCount > 30) {
                    int rowsToDelete = rowCount - 30;
                    // Trims the history to the newest 30 rows by deleting the lowest ROWIDs, which
                    // are the oldest inserts. With 33 rows, rowsToDelete is 3, so the three oldest
                    // rows are removed and 30 remain. This runs inside the insert's transaction,
                    // so the insert and the trim commit together or not at all.
                    String deleteQuery = "DELETE FROM translator_History WHERE ROWID IN (" +
                            "SELECT ROWID FROM translator_History ORDER BY ROWID ASC LIMIT " + rowsToDelete + ")";
                    db.execSQL(deleteQuery);
                }
                cursor.close();
            }

            // Commit the transaction
            db.setTransactionSuccessful();
        } finally {
            // End the transaction
            db.endTransaction();
        }
    }

    public void deleteRowFromTranslatorHistory(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "id = ?";
        String[] whereArgs = { String.valueOf(id) };

        int rowsDeleted = db.delete("translator_History", whereClause, whereArgs);
        // This closes the shared database handle that the helper hands out. Any later
        // getWritableDatabase or getReadableDatabase call has to open it again.
        db.close();

        if (rowsDeleted > 0) {
            System.out.println("Row deleted successfully");
        } else {
            System.out.println("No rows deleted");
        }
    }
    /**
     * The insert targets translator_History_Saved, which onOpen creates.
     */
    public void insertHistorySaved(TranslatorHistory history) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.beginTransaction();
        try {

            ContentValues values = new ContentValues();
            values.put("nativeW", history.getNativeW());
            values.put("foreignW", history.getForeignW());
            values.put("saved", false);
            values.put("isUserList",true);
            db.insert("translator_History_Saved", null, values);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Every row in the given table with the same nativeW and foreignW is deleted.
     */
    public void deleteHistorySaved(String nativeW, String foreignW ,String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Define the condition to match both nativeW and foreignW
        String whereClause = "nativeW = ? AND foreignW = ?";

        // Pass the method parameters as selection arguments
        String[] whereArgs = { nativeW, foreignW };

        // Perform the delete operation
        db.delete(tableName, whereClause, whereArgs);
    }

}
