/*
 * Shows one category's phrases, loaded from MyDatabaseHelper, in a list with tools to switch
 * between all and saved phrases, shuffle, search every phrase in the app, hide one language, pick
 * phrases for a test, play all, share a user list and score spoken pronunciation. onCreate wires
 * the views and listeners first, then createListView loads phrasesList and builds the CustomList
 * adapter and the play-all popup, and later handlers either replace that list or change rows in it
 * and refresh the adapter. State shared across handlers includes phrasesList, adapter,
 * phrasesListSelected and the static CustomList flags hideForeignText, hideNativeText and
 * selectWordsForTest. A pronunciation check needs positionPrononciationClick and the views given
 * to animatePronociationTextAndPercent to be set before startActivityPopup's result arrives,
 * because onActivityResult reads them.
 */
package com.melnolin.mesogjuhet.Phrases.Fjalite;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Enum.BookmarksCategory;
import com.melnolin.mesogjuhet.Interfaces.Insert;
import com.melnolin.mesogjuhet.Interfaces.PopupDismissListener;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.Popup.AddNewPhrasePopup;
import com.melnolin.mesogjuhet.Popup.PlayAllPhrasesPopup;
import com.melnolin.mesogjuhet.Popup.ShowTestsPopup;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.AllPhrasesOfApp;
import com.melnolin.mesogjuhet.Util.AnimationHelper;
import com.melnolin.mesogjuhet.Util.Constants;
import com.melnolin.mesogjuhet.Util.Extender;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.melnolin.mesogjuhet.Util.Online_method;
import com.melnolin.mesogjuhet.Util.TranslatedActivityPopup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registered in getViewById as the dismiss listener of the tests popup, so onDissmissPopup ends
 * test selection through closeTestPopup.
 */
public class ListaFjalive extends AppCompatActivity implements PopupDismissListener {
    private Intent getI;
    /**
     * categoryName comes from the "tableName" extra and selects every database query here;
     * categoryActivity must be present in the intent, since getViewById calls equalsIgnoreCase on
     * it.
     */
    String categoryName, titleAppBar, emriFaqes, categoryActivity;
    MethodCalled method_called;
    /**
     * Local copies of the hide flags, passed into each new CustomList that createListView or
     * shuffle_words_phrase builds.
     */
    boolean hideForeignText, hideNativeText;
    private EditText searchTextView;
    MaterialCardView savedPhrasesButton, addNewPhraseButton, playAllButton, shareListButton, rotateWordCard, close_search;
    ImageView rotateWordImage, savedWordImage;
    TextView listEmptyTextView, startTestButton, prononciationText, countWords;
    RelativeLayout relativi_mesearch, relativi_pasearch, anuloSelektimin, contentview, newPhraseRelativ;
    /**
     * Index into phrasesList of the row whose pronunciation is being scored; onActivityResult
     * reads and updates that row.
     */
    public Integer positionPrononciationClick;
    ShowTestsPopup testsPopup;
    public MyDatabaseHelper database;
    List<PhrasesJSON> phrasesList, allPhrasesListInApp;
    /**
     * Handed to ShowTestsPopup at creation and never reassigned; closeTestPopup empties it in
     * place.
     */
    public ArrayList<PhrasesJSON> phrasesListSelected = new ArrayList<>();
    private CheckBox chAmtare, chHuaj;
    public CustomList adapter;
    private ListView phrasesListView, allPhrasesOfAppListView;
    public boolean isSavedPhrasesClicked = false, isUserList = false, isBookmarksClass = false;
    private ReklamatPopupat reklamat;
    TranslatedActivityPopup translatedActivity;
    PlayAllPhrasesPopup popupPlayAll;
    private AppActionBar actionBar;
    private AudioManager volumeManager;
    CircularProgressIndicator prononciationPercent;
    private ImageButton translateButtonBar;
    /**
     * playAllListAutomatic is read only when a PlayAllPhrasesPopup is constructed, so setting it
     * later affects only popups created after that.
     */
    boolean  playAllListAutomatic = false, isTesting = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_fjalit_gramatika_numrat);
        getViewById();
        setUpAds();

        // Built after getViewById and setUpAds because it receives emriFaqes and reklamat, which
        // those calls assign.
        actionBar = new AppActionBar(this, findViewById(R.id.backButton), findViewById(R.id.activityTitle),
                emriFaqes, reklamat, findViewById(R.id.shareButton), findViewById(R.id.soundButton));

        setUpSearchButton();
        createCloseSearchButton();
        // phrasesList and the play-all popup are first made here. checkListAndAnimation below
        // depends on them, so this order must stay.
        createListView(isSavedPhrasesClicked);
        checkListAndAnimation();
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * Reads the intent extras, creates the helpers, finds the views and attaches the button
     * listeners; the share and add-new buttons are shown or hidden here from isUserList and
     * isBookmarksClass.
     */
    private void getViewById() {
        method_called = new MethodCalled(this);
        translatedActivity = new TranslatedActivityPopup(this);
        getI = getIntent();
        categoryName = getI.getStringExtra("tableName");
        titleAppBar = getI.getStringExtra("titleName");
        isUserList = getI.getBooleanExtra("isUserList", false);
        categoryActivity = getI.getStringExtra("categoryActivity");
        // An empty categoryActivity marks the bookmarks screen, which hides the add-new-phrase row
        // further down.
        isBookmarksClass = categoryActivity.equalsIgnoreCase("");
        database = new MyDatabaseHelper(ListaFjalive.this);
        // The whole app's phrase list, used only as the search source when the search panel opens.
        allPhrasesListInApp = AllPhrasesOfApp.getInstance().getAllPhrases();
        emriFaqes = titleAppBar;
        volumeManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        phrasesListView = findViewById(R.id.listaFjaleve);
        searchTextView = findViewById(R.id.edit_search);
        relativi_mesearch = findViewById(R.id.relativi_mesearch);
        relativi_pasearch = findViewById(R.id.relativi_pasearch);
        contentview = findViewById(R.id.contentview);
        close_search = findViewById(R.id.close_search);
        relativi_mesearch.setVisibility(View.GONE);
        anuloSelektimin = findViewById(R.id.anulo_selektimin);
        countWords = findViewById(R.id.count_words);
        allPhrasesOfAppListView = findViewById(R.id.lista_searchit);
        rotateWordCard = findViewById(R.id.rotate_word_matrial);
        rotateWordImage = findViewById(R.id.rotate_word);
        startTestButton = findViewById(R.id.start_test);
        listEmptyTextView = findViewById(R.id.listEmpty);
        // The list shows the empty message itself whenever its rows run out or come back.
        phrasesListView.setEmptyView(listEmptyTextView);
        savedPhrasesButton = findViewById(R.id.savedPhraseCard);
        savedWordImage = findViewById(R.id.savedWordImage);
        addNewPhraseButton = findViewById(R.id.addNewPhrase);
        playAllButton = findViewById(R.id.playAllButton);
        shareListButton = findViewById(R.id.shareList);
        newPhraseRelativ = findViewById(R.id.newPhraseRelativ);
        translateButtonBar = findViewById(R.id.translateButtonBar);

        // hide the save phrases button in bookmarks
        if (BookmarksCategory.isStringEqual(categoryName,this)) {
            savedPhrasesButton.setVisibility(View.GONE);
        }

        // show share list button only in user lists
        if (isUserList) {
            shareListButton.setVisibility(View.VISIBLE);
        }

        // create new check box object
        chAmtare = new CheckBox(ListaFjalive.this);
        chHuaj = new CheckBox(ListaFjalive.this);

        // click button to shuffle the words in the listview
        rotateWordCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Extender.blockClick(v,800);
                // Spins the icon 400 degrees while the list is reshuffled.
                rotateWordImage.animate().rotationBy(400);
                shuffle_words_phrase();
            }
        });

        savedPhrasesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Extender.blockClick(v,500);
                savedWordImage.startAnimation(AnimationHelper.scaleAnimation(ListaFjalive.this));
                // Each toggle reloads phrasesList from the database, which drops any shuffled
                // order and rebuilds the adapter and play-all popup.
                if(isSavedPhrasesClicked) {
                    isSavedPhrasesClicked = false;
                    savedWordImage.setImageResource(R.drawable.star_icon);
                    createListView(isSavedPhrasesClicked);

                } else {
                    isSavedPhrasesClicked = true;
                    savedWordImage.setImageResource(R.drawable.star_on);
                    createListView(isSavedPhrasesClicked);
                }
            }
        });

        addNewPhraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created on each click, so the popup gets the current phrasesList and adapter
                // even after a toggle or shuffle has replaced them.
                AddNewPhrasePopup addNewWord = new AddNewPhrasePopup(ListaFjalive.this, phrasesList,
                        categoryName, phrasesListView, adapter);
                addNewWord.show();

            }
        });

        // Made once, with the category and the shared selection list the test popup works from.
        testsPopup = new ShowTestsPopup(ListaFjalive.this, categoryName, phrasesListSelected);
        testsPopup.setDismissListener(this);
        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAllButtonClick();
            }
        });
        shareListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUserList();
            }
        });

        if (isBookmarksClass) newPhraseRelativ.setVisibility(View.GONE);
        translateButtonBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translatedActivity.showTranslatorDialog();
            }
        });
    }

    /**
     * Shakes the add-new button to draw attention when the loaded list has no rows.
     */
    public void checkListAndAnimation() {
        if (phrasesList.isEmpty()) {
            addNewPhraseButton.startAnimation(AnimationHelper.shakeButtonAnimation(this));
        }
    }

    public void shareUserList() {
        // Sharing needs at least 10 phrases: with 9 only the toast shows, with 10 it goes on.
        if (phrasesList.size() < 10) {
            method_called.show_toast(getString(R.string.addAtLeast10ToTheList));
        } else {
            Online_method online_method = new Online_method(this);
            // With no stored username a user is created first, and the list is shared only from
            // the completion callback.
            if(online_method.getUsername().isEmpty()) {
                online_method.createNewUser(new Insert() {
                    @Override
                    public void onInsertComplete() {
                        method_called.shareUserList(phrasesList, categoryActivity, titleAppBar);
                    }
                });
            } else {
                method_called.shareUserList(phrasesList, categoryActivity, titleAppBar);
            }
        }
    }

    private void setUpSearchButton() {
        ImageButton searchButton = findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationHelper.scaleAnimation(ListaFjalive.this));
                searchTextView.requestFocus();
                // Swaps the normal header for the search panel, then hands the search field and
                // the full app list to the action bar.
                relativi_pasearch.setVisibility(View.GONE);
                relativi_mesearch.setVisibility(View.VISIBLE);
                actionBar.listWithAllPhrases(allPhrasesOfAppListView, searchTextView, allPhrasesListInApp);
            }
        });
    }


    /**
     * A bookmarks category always loads its bookmarks, whatever saved says; otherwise saved picks
     * between saved phrases and the full category.
     */
    private void createListView(Boolean saved) {

        if (BookmarksCategory.isStringEqual(categoryName,this)) {
            phrasesList = database.getAllBookmarksPhrases(categoryName,this);
        } else if (saved) {
            phrasesList = database.getSavedPhrasesList(categoryName);
        } else {
            phrasesList = database.getPhrasesList(categoryName);
        }

        adapter = new CustomList (ListaFjalive.this, phrasesList, categoryName, hideForeignText, hideNativeText);
        phrasesListView.setAdapter(adapter);
        // The popup keeps this list reference, so it is rebuilt with each new list and plays what
        // is shown.
        popupPlayAll = new PlayAllPhrasesPopup(this,phrasesList, playAllListAutomatic);
    }

    public void shuffle_words_phrase() {
        // Reorders phrasesList in place and puts a fresh adapter on it, so the rows show the new
        // order.
        Collections.shuffle(phrasesList);
        adapter = new CustomList (ListaFjalive.this, phrasesList, categoryName, hideForeignText, hideNativeText);
        phrasesListView.setAdapter(adapter);
    }


    private void createCloseSearchButton() {
        close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativi_mesearch.setVisibility(View.GONE);
                relativi_pasearch.setVisibility(View.VISIBLE);
                // Hides the soft keyboard that the search field may have opened, using the content
                // view's window token.
                InputMethodManager in = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(contentview.getWindowToken(), 0);


            }
        });
    }

    public void playAllButtonClick() {
        // Clears isTesting and opens the play-all popup built by the last createListView.
        isTesting = false;
        popupPlayAll.showPopup();

    }

    /**
     * The two hide options are mutually exclusive. Ticking one clears the other box and its static
     * flag. The flags are static on CustomList, so they outlast this screen; this screen keeps its
     * own copies, which every rebuilt adapter gets back.
     */
    public void fshiheGjuheneHuaj(View view) {
        chHuaj = (CheckBox) view;
        if (chHuaj.isChecked()) {
            CustomList.hideForeignText = hideForeignText = true;
            CustomList.hideNativeText = hideNativeText = false;
            chAmtare.setChecked(false);
        } else if (!chHuaj.isChecked()) {
            CustomList.hideForeignText = hideForeignText = false;
        }
        // Redraws the rows with the new flags; the data itself is not reloaded.
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirror of fshiheGjuheneHuaj for the native text: ticking it sets hideNativeText, clears
     * hideForeignText and unchecks the foreign box; unticking clears only hideNativeText.
     */
    public void fshiheGjuhenAmtare(View view) {
        chAmtare = (CheckBox) view;
        if (chAmtare.isChecked()) {
            CustomList.hideNativeText = hideNativeText = true;
            CustomList.hideForeignText = hideForeignText = false;
            chHuaj.setChecked(false);

        } else if (!chAmtare.isChecked()) {
            CustomList.hideNativeText = hideNativeText = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts on the button's current text: R.string.start_test turns on row checkboxes and changes
     * the label to R.string.sepaku_5_button, that label only repeats its toast, and R.string.start
     * opens the tests popup.
     */
    public void startTestButtonClick(View view) {

        // Shuffling stays off from the first tap until closeTestPopup enables it again.
        rotateWordCard.setEnabled(false);

        String whatIsWrittenOnButton = startTestButton.getText().toString();
        if (whatIsWrittenOnButton.equalsIgnoreCase(getString(R.string.start_test))) {
            startTestButton.setText(getString(R.string.sepaku_5_button));
            method_called.show_toast(getString(R.string.sepaku_5_toast));
            // every element in the listview should have the checkbox
            CustomList.selectWordsForTest = true;
            adapter.notifyDataSetChanged();

            // show cancel the popup button
            anuloSelektimin.setVisibility(View.VISIBLE);
            // The cancel area is shown and wired only once selection mode has started.
            anuloSelektimin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeTestPopup();
                }
            });
        } else if (whatIsWrittenOnButton.equalsIgnoreCase(getString(R.string.sepaku_5_button))) {
            startTestButton.setText(getString(R.string.sepaku_5_button));
            method_called.show_toast(getString(R.string.sepaku_5_toast));
        } else if (whatIsWrittenOnButton.equalsIgnoreCase(getString(R.string.start))) {
            isTesting = true;
            testsPopup.show();
        }

    }


    @Override
    public void onBackPressed() {
        // Closes an open tests popup before the ad handling decides whether to leave the screen.
        if(testsPopup != null && testsPopup.isShowing()) {
            testsPopup.dismiss();
        }

        playAllListAutomatic = true;
        reklamat.back_click(ListaFjalive.this);
        // The screen finishes at once unless reklamat reports ready; when ready, it shows the ad
        // popup if popupi_gatshem is true, else resets the counter and finishes.
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        } else {
            finish();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        playAllListAutomatic = true;
        // Closes the play-all popup when the screen goes away.
        popupPlayAll.dismissPopup();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Starts free-form speech recognition in the language named by
     * R.string.emri_gjuhes_text_speach; request code 100 is matched in onActivityResult.
     */
    public void startActivityPopup() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getString(R.string.emri_gjuhes_text_speach));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.thuaj_diqka));


        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            method_called.show_toast(getString(R.string.nuksupporton_speechrecognition));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100 that carries data is handled; cancels and
        // other codes are ignored.
        if (requestCode == 100
                && resultCode == RESULT_OK && data != null) {

            ArrayList<String> voiceString = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String text_prononciar = voiceString.get(0);
            // The first recognized string is compared with the row's foreign text, and the cast
            // drops any fraction, so a score of 87.9 is stored as 87.
            int prononciationPercentNumber = (int) method_called.calculateSimilarity(text_prononciar,
                    phrasesList.get(positionPrononciationClick).getForeignW());

            /**
             * load the animation when the text prononciation is clicked
             */
            prononciationPercent.startAnimation(AnimationHelper.scaleAnimation(this));
            prononciationText.startAnimation(AnimationHelper.scaleAnimation(this));
            // The in-memory row is updated first, so the adapter refresh at the end shows the new
            // text and score before or without a reload.
            phrasesList.get(positionPrononciationClick).setPrononciationW(text_prononciar);
            phrasesList.get(positionPrononciationClick).setPrononciationPercent(prononciationPercentNumber);
            PhrasesJSON getPhrase = phrasesList.get(positionPrononciationClick);

            // Bookmark lists save under the data kind that matches their name; a bookmark category
            // matching none of the four names saves nothing.
            if (BookmarksCategory.isStringEqual(categoryName,this)) {

                if (categoryName.equalsIgnoreCase(BookmarksCategory.FjalitSaved.getString(this))) {
                    database.savePrononciationBookmarksTextAndPercent(getPhrase, text_prononciar, prononciationPercentNumber, Constants.PhrasesJSON);
                } else if (categoryName.equalsIgnoreCase(BookmarksCategory.GramatikaSaved.getString(this))) {
                    database.savePrononciationBookmarksTextAndPercent(getPhrase, text_prononciar, prononciationPercentNumber, Constants.GrammerJSON);

                } else if (categoryName.equalsIgnoreCase(BookmarksCategory.NumratSaved.getString(this))) {
                    database.savePrononciationBookmarksTextAndPercent(getPhrase, text_prononciar, prononciationPercentNumber, Constants.NumbersJSON);
                } else if (categoryName.equalsIgnoreCase(BookmarksCategory.BisedaSaved.getString(this))) {
                    database.savePrononciationBookmarksTextAndPercent(getPhrase, text_prononciar, prononciationPercentNumber, Constants.ConversationJSON);
                }
            } else {
                // Ordinary categories save the result against their own table name.
                database.savePrononciationTextAndPercent(getPhrase, text_prononciar, prononciationPercentNumber, categoryName);
            }

            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Ends test selection: empties the selected list, enables shuffling, restores the start label,
     * clears row checkboxes and the static selection flag, then redraws and hides the cancel and
     * count views.
     */
    public void closeTestPopup() {
        phrasesListSelected.clear();
        rotateWordCard.setEnabled(true);
        startTestButton.setText(getString(R.string.start_test));
        adapter.resetCheckbox();
        CustomList.selectWordsForTest = false;
        adapter.notifyDataSetChanged();
        anuloSelektimin.setVisibility(View.GONE);
        countWords.setVisibility(View.GONE);
        isTesting = false;
        popupPlayAll.dismissPopup();
    }

    /**
     * Keeps the clicked row's score indicator and text so onActivityResult can animate them after
     * recognition returns.
     */
    public void animatePronociationTextAndPercent(CircularProgressIndicator progressIndicator, TextView pronoc) {
        prononciationPercent = progressIndicator;
        prononciationText = pronoc;
    }

    @Override
    public void onDissmissPopup() {
        closeTestPopup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume up is consumed only when the music stream is above zero; at zero, and for every
        // other key, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Raise the volume only if it is not zero
            if (volumeManager != null && volumeManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                volumeManager.adjustStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI
                );
                // Return true to indicate that the event has been handled
                return true;
            }
        }

        // Call the superclass implementation to handle other key events
        return super.onKeyDown(keyCode, event);
    }
}
