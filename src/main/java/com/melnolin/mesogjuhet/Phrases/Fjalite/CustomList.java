/*
 * Binds each phrase in a list to a row that shows the native and foreign text, pronunciation
 * feedback, and buttons to speak, play audio, copy, bookmark and delete. getView reuses a row
 * holder stored in the view tag, binds every click listener again for the current position, then
 * sets the texts. The hosting activity, cast to ListaFjalive, supplies the database, the shared
 * list of phrases picked for a test, and the test counter views. Three static flags, shared by all
 * instances, decide whether either language is hidden and whether rows act as test selectors.
 * Tapping a single foreign word runs a translation, and in one configuration a word-details
 * lookup, then opens a dialog with the results.
 */
package com.melnolin.mesogjuhet.Phrases.Fjalite;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.melnolin.mesogjuhet.Enum.BookmarksCategory;
import com.melnolin.mesogjuhet.Interfaces.TranslationCallback;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Retrofit.WordsApiClient;
import com.melnolin.mesogjuhet.Translator.FirebaseCustomTranslator;
import com.melnolin.mesogjuhet.Util.AnimationHelper;
import com.melnolin.mesogjuhet.Util.Constants;
import com.melnolin.mesogjuhet.Util.Extender;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the list the caller supplies. Row removals edit that same list, so the caller's
 * list and the display stay in step once the adapter is notified.
 */
public class CustomList extends ArrayAdapter<PhrasesJSON> {

    private final Activity context;
    /**
     * The same list object that is passed to the constructor and to ArrayAdapter. Positions given
     * to getView index into it.
     */
    List<PhrasesJSON> phrasesList;
    private MethodCalled methodCalled;
    /**
     * Database table this list was loaded for. It picks the save, unsave and delete targets, and
     * whether bookmark behaviour applies.
     */
    private String tableName;
    /**
     * Static, so every adapter instance and every click listener sees the same value. The
     * constructor overwrites the two hide flags each time an adapter is created.
     */
    public static boolean hideForeignText;
    public static boolean hideNativeText;
    /**
     * Not set by the constructor, so it keeps whatever value was last assigned. getView reads it
     * to choose between test selection and show/hide behaviour.
     */
    public static boolean selectWordsForTest;
    /**
     * The hosting activity cast to ListaFjalive. It provides the database, the selected-phrases
     * list, the counter and start views, and the activity's adapter reference.
     */
    private ListaFjalive listaFjalive;
    /**
     * Drawable ids for the filled and empty bookmark star, looked up by name once in the
     * constructor. getIdentifier yields 0 when a name is not found.
     */
    int saveOn;
    int saveOff;

    public CustomList(Activity context, List<PhrasesJSON> phrasesList, String tableName, boolean hideForeignText, boolean hideNativeText) {
        super(context, R.layout.list_fjalite_gramatika_single, phrasesList);
        this.context = context;
        this.phrasesList = phrasesList;
        this.tableName = tableName;
        CustomList.hideForeignText = hideForeignText;
        CustomList.hideNativeText = hideNativeText;
        saveOn = context.getResources().getIdentifier("@drawable/star_on", null, context.getPackageName());
        saveOff = context.getResources().getIdentifier("@drawable/star_icon", null, context.getPackageName());
        // Must run after context is assigned, because it casts that same activity to ListaFjalive.
        // Building the adapter with any other Activity throws ClassCastException.
        setUpVariables();

    }


    private void setUpVariables() {
        methodCalled = new MethodCalled(context);
        listaFjalive = (ListaFjalive) context;
    }

    /**
     * Caches a row's child views so that recycled rows skip repeated findViewById lookups. Each
     * inflated row gets one holder, stored as its tag.
     */
    static class MyHolder {
        TextView nativeWord;
        TextView foreignWord;
        TextView prononciationText;
        CircularProgressIndicator pronontiationPercent;
        ImageButton playButton;
        ImageView bookmark;
        ImageView copy_fjalit;
        MaterialCardView tableRow;
        FrameLayout speakButton;
        ProgressBar progressWordClick;
        FrameLayout saveWordContainer;
        FrameLayout copyWordContainer;
        LinearLayout wordsContainer;
        CheckBox selectRow;
        LinearLayout selectCheckboxContainer;
        FrameLayout deleteContainer;


        MyHolder(View v) {
            playButton = v.findViewById(R.id.soundButton);
            bookmark = v.findViewById(R.id.ruajFjaline);
            copy_fjalit = v.findViewById(R.id.copyFjaline);
            tableRow = v.findViewById(R.id.tablerow);
            speakButton = v.findViewById(R.id.speak_button);
            progressWordClick = v.findViewById(R.id.progressWordClick);
            saveWordContainer = v.findViewById(R.id.saveWordContainer);
            copyWordContainer = v.findViewById(R.id.copyWordContainer);
            wordsContainer = v.findViewById(R.id.wordsContainer);
            selectRow = v.findViewById(R.id.selectRow);
            selectCheckboxContainer = v.findViewById(R.id.selectCheckboxContainer);
            nativeWord = v.findViewById(R.id.nativeWord);
            foreignWord = v.findViewById(R.id.foreignWord);
            prononciationText = v.findViewById(R.id.fjalaEtheneTextview);
            pronontiationPercent = v.findViewById(R.id.pronontiation_result);
            deleteContainer = v.findViewById(R.id.deleteContainer);
        }
    }

    /**
     * Reuses the recycled view when one is given; otherwise it inflates a new row and attaches a
     * new holder. Every listener and visibility is set again on each call, because a recycled row
     * still carries the state of the position it showed before. The foreign text becomes tappable
     * word by word only when both hiding the foreign text and selecting for a test are off.
     */
    @Override
    public View getView(int position, View view, @NonNull ViewGroup parent) {

        final MyHolder myHolder;

        View fjaliteRow = view;
        if (fjaliteRow == null) {
            LayoutInflater layoutInflater = context.getLayoutInflater();
            // With a null parent the attach flag has no effect, and the root's layout params are
            // not taken from the list.
            fjaliteRow = layoutInflater.inflate(R.layout.list_fjalite_gramatika_single, null, true);
            myHolder = new MyHolder(fjaliteRow);
            fjaliteRow.setTag(myHolder);
        } else {
            myHolder = (MyHolder) fjaliteRow.getTag();
        }

        TextView nativeWord = myHolder.nativeWord;
        TextView foreignWord = myHolder.foreignWord;
        CircularProgressIndicator pronontiationPercent = myHolder.pronontiationPercent;
        TextView prononciationText = myHolder.prononciationText;

        copyForeignText(fjaliteRow, myHolder, foreignWord);

        hideOneLanguage(nativeWord, foreignWord);

        speakButton(position, myHolder, pronontiationPercent, prononciationText);

        getPrononciationWord(position, prononciationText);

        getPrononciationPercent(position, pronontiationPercent);

        getSavedPhrases(position, myHolder);

        checkIfUserCanDelete(position, myHolder);

        deleteRowButton(position, myHolder, nativeWord, foreignWord);

        playSound(position, myHolder, foreignWord);

        savePhraseButton(position, myHolder, myHolder);

        startTest(position, myHolder, nativeWord, foreignWord, myHolder);

        nativeWord.setText(phrasesList.get(position).getNativeW());

        splitForeignText(phrasesList.get(position).getForeignW(), foreignWord, hideForeignText || selectWordsForTest, myHolder.progressWordClick);

        return fjaliteRow;
    }

    /**
     * The clip is built from the foreign view's text as it stands at click time, and a toast then
     * repeats the copied text. With no clipboard service the click only plays the animation.
     */
    private void copyForeignText(View row, MyHolder myHolder, TextView foreignWord) {
            myHolder.copyWordContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.startAnimation(AnimationHelper.scaleAnimation(context));
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, foreignWord.getText());
                    if (clipboard == null) return;
                    clipboard.setPrimaryClip(clip);
                    methodCalled.show_toast(context.getString(R.string.copy_text) + " " + foreignWord.getText());
                }
            });

    }

    /**
     * INVISIBLE rather than GONE keeps the hidden text's space, so the row layout does not shift
     * when a tap reveals the text.
     */
    private void hideOneLanguage(TextView nativeWord, TextView foreignWord) {
        if (hideForeignText) {
            foreignWord.setVisibility(View.INVISIBLE);
        } else {
            foreignWord.setVisibility(View.VISIBLE);
        }
        if (hideNativeText) {
            nativeWord.setVisibility(View.INVISIBLE);
        } else {
            nativeWord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the tapped position on the activity before starting the popup, so the position is in
     * place when the popup is launched.
     */
    private void speakButton(int position, MyHolder myHolder, CircularProgressIndicator pronontiationPercent, TextView prononciationText) {
        myHolder.speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationHelper.scaleAnimation(context));
                listaFjalive.animatePronociationTextAndPercent(pronontiationPercent, prononciationText);
                listaFjalive.positionPrononciationClick = position;
                listaFjalive.startActivityPopup();
            }
        });
    }

    /**
     * Removes the model at the bound position and refreshes the list. It then deletes the database
     * entry that matches the native and foreign texts currently shown in the row.
     */
    private void deleteRowButton(int position, MyHolder myHolder, TextView nativeWord, TextView foreignWord) {
        myHolder.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationHelper.scaleAnimation(context));
                phrasesList.remove(position);
                notifyDataSetChanged();
                listaFjalive.database.deleteHistorySaved(nativeWord.getText()
                        .toString(), foreignWord.getText().toString(), tableName);

            }
        });
    }

    /**
     * A null pronunciation hides the view with GONE so it takes no space. Otherwise the coloured
     * comparison against the foreign text is shown.
     */
    private void getPrononciationWord(int position, TextView prononciationText) {
        if (phrasesList.get(position).getPrononciationW() != null) {
            prononciationText.setVisibility(View.VISIBLE);
            prononciationTextColor(prononciationText, phrasesList.get(position).getPrononciationW(), phrasesList.get(position).getForeignW());
        } else {
            prononciationText.setVisibility(View.GONE);
        }
    }

    /**
     * A null percent resets the indicator, so a recycled row does not keep the previous row's
     * progress.
     */
    private void getPrononciationPercent(int position, CircularProgressIndicator pronontiationPercent) {
        if (phrasesList.get(position).getPrononciationPercent() != null) {
            pronontiationPercent.setProgress(phrasesList.get(position).getPrononciationPercent());
        } else {
            pronontiationPercent.setProgress(0);
        }
    }

    /**
     * Sets the star from the model's saved flag on every bind, since a recycled row may still show
     * another phrase's star.
     */
    private void getSavedPhrases(int position, MyHolder myHolder) {
        if (phrasesList.get(position).getSavedW()) {
            myHolder.bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), saveOn, null));
        } else {
            myHolder.bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), saveOff, null));
        }
    }

    /**
     * In test selection, the checkbox and a tap on the words both lead to saveWordsToArray,
     * differing only in the checkbox flag, and the box is set from the model's isChecked.
     * Otherwise the checkbox listener is cleared, and a tap on the words toggles each language
     * that is hidden, revealing or hiding it with an animation. At its one call site finalMyHolder
     * is the same holder as myHolder.
     */
    private void startTest(int position, MyHolder myHolder, TextView nativeWord, TextView foreignWord, MyHolder finalMyHolder) {
        if (selectWordsForTest) {
            myHolder.selectCheckboxContainer.setVisibility(View.VISIBLE);
            myHolder.wordsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveWordsToArray(finalMyHolder, position, false);
                }
            });

            myHolder.selectRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveWordsToArray(finalMyHolder, position, true);
                }
            });

            if (phrasesList.get(position).getIsChecked()) {
                myHolder.selectRow.setChecked(true);
            } else {
                myHolder.selectRow.setChecked(false);
            }
        } else {
            myHolder.selectCheckboxContainer.setVisibility(View.GONE);
            // Cleared so a recycled row does not keep a selection listener from test mode.
            myHolder.selectRow.setOnClickListener(null);
            myHolder.wordsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hideForeignText) {
                        if (foreignWord.getVisibility() == View.VISIBLE) {
                            foreignWord.setVisibility(View.INVISIBLE);
                        } else {
                            foreignWord.setVisibility(View.VISIBLE);
                        }
                        foreignWord.startAnimation(AnimationHelper.textViewAnimation(context));
                    }
                    if (hideNativeText) {
                        if (nativeWord.getVisibility() == View.VISIBLE) {
                            nativeWord.setVisibility(View.INVISIBLE);
                        } else {
                            nativeWord.setVisibility(View.VISIBLE);
                        }
                        nativeWord.startAnimation(AnimationHelper.textViewAnimation(context));
                    }
                }
            });
        }
    }

    /**
     * Toggles the bookmark for the bound phrase: the star and the model flag change first, then
     * the database is updated. Saving stores a new PhrasesJSON that carries only the native and
     * foreign text. Unsaving goes through unSaveWord, which in bookmark tables also fades the row
     * out and removes it.
     */
    private void savePhraseButton(int position, MyHolder myHolder, MyHolder finalMyHolder) {
        myHolder.saveWordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationHelper.scaleAnimation(context));
                ImageView bookmark = finalMyHolder.bookmark;
                if (phrasesList.get(position).getSavedW()) {
                    bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), saveOff, null));
                    phrasesList.get(position).setSavedW(false);
                    unSaveWord(position, finalMyHolder);
                } else {
                    bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), saveOn, null));
                    phrasesList.get(position).setSavedW(true);
                    PhrasesJSON phrasesJSON = new PhrasesJSON();
                    phrasesJSON.setNativeW(phrasesList.get(position).getNativeW());
                    phrasesJSON.setForeignW(phrasesList.get(position).getForeignW());
                    listaFjalive.database.savePhrase(phrasesJSON, tableName);
                }
            }
        });
    }

    private void playSound(int position, MyHolder myHolder, TextView foreignWord) {
        myHolder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playAudio(v, foreignWord, phrasesList.get(position).getForeignW());
            }
        });
    }

    /**
     * Only rows outside the bookmark tables get their delete button set, and it is visible just
     * for phrases from the user's own list. For bookmark tables the visibility is left as the
     * layout or an earlier bind set it.
     */
    private void checkIfUserCanDelete(int position, MyHolder myHolder) {
        if (!BookmarksCategory.isStringEqual(tableName, context)) {
            if (phrasesList.get(position).getIsUserList()) {
                myHolder.deleteContainer.setVisibility(View.VISIBLE);
            } else {
                myHolder.deleteContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the checked flag on every phrase in this list. It does not empty the activity's
     * selected list or refresh the views.
     */
    public void resetCheckbox() {

        for (int i = 0; i < phrasesList.size(); i++) {
            phrasesList.get(i).setIsChecked(false);
        }
    }

    /**
     * The checkbox flag tells which control was tapped. A CheckBox has already flipped its checked
     * state when its click listener runs, so with checkbox true isChecked is the new state and the
     * model just follows it. A tap on the words leaves the box unchanged, so with checkbox false
     * the box and the model are flipped by hand. Either way, the phrase is added to or removed
     * from the activity's selected list, and then the counter and the start button are updated.
     */
    private void saveWordsToArray(MyHolder myHolder, int position, boolean checkbox) {
        int itemsNumber;
        if (myHolder.selectRow.isChecked()) {
            if (!checkbox) {
                phrasesList.get(position).setIsChecked(false);
                myHolder.selectRow.setChecked(false);

                removeWordsForSelectedWord(position);
            } else {
                phrasesList.get(position).setIsChecked(true);
                saveWordsForSelectedWord(position);
            }
        } else {
            if (!checkbox) {
                myHolder.selectRow.setChecked(true);
                phrasesList.get(position).setIsChecked(true);

                saveWordsForSelectedWord(position);
            } else {
                phrasesList.get(position).setIsChecked(false);
                removeWordsForSelectedWord(position);
            }
        }
        // Example: selecting a tenth phrase gives itemsNumber 10, so the button shows the start
        // text and a toast says the test can start. An eleventh keeps the start text without the
        // toast, and dropping back to 9 restores the other label.
        itemsNumber = Extender.lengthOrZero(listaFjalive.phrasesListSelected);
        listaFjalive.countWords.setVisibility(View.VISIBLE);
        listaFjalive.countWords.setText(itemsNumber + "");
        if (itemsNumber > 9) {
            listaFjalive.startTestButton.setText(context.getString(R.string.start));
            if (itemsNumber == 10) {
                methodCalled.show_toast(context.getString(R.string.can_start));
            }
        } else {
            listaFjalive.startTestButton.setText(context.getString(R.string.sepaku_5_button));
        }
    }

    /**
     * indexOf relies on PhrasesJSON equality. A phrase that is not in the selected list is
     * ignored.
     */
    private void removeWordsForSelectedWord(int position) {
        int index = listaFjalive.phrasesListSelected.indexOf(phrasesList.get(position));
        if (index != -1) {
            listaFjalive.phrasesListSelected.remove(index);
        }
    }

    /**
     * Adds without a duplicate check. It is reached only on the branches where the phrase moves to
     * checked.
     */
    private void saveWordsForSelectedWord(int position) {
        listaFjalive.phrasesListSelected.add(phrasesList.get(position));
    }

    /**
     * Speaks the phrase's foreign text taken from the model, not the view's text, after the volume
     * check, and animates both the button and the foreign text.
     */
    private void playAudio(View v, TextView foreignWord, String foreignTextString) {

        methodCalled.checkVolumeLevel();
        v.startAnimation(AnimationHelper.scaleAnimation(context));
        methodCalled.textToSpeach(foreignTextString);
        foreignWord.startAnimation(AnimationHelper.textViewAnimation(context));
    }


    /**
     * For a bookmark table, the phrase is removed from the bookmarks source whose category name
     * matches the table name, ignoring case, and the row then fades out and leaves the list. For
     * any other table, a copy holding only the native and foreign text is unsaved from that table
     * and the row stays.
     */
    private void unSaveWord(int position, MyHolder myHolder) {
        if (BookmarksCategory.isStringEqual(tableName, context)) {
            if (tableName.equalsIgnoreCase(BookmarksCategory.FjalitSaved.getString(context))) {
                listaFjalive.database.unSavePhraseFromBookmarks(phrasesList.get(position), Constants.PhrasesJSON);
            } else if (tableName.equalsIgnoreCase(BookmarksCategory.GramatikaSaved.getString(context))) {
                listaFjalive.database.unSavePhraseFromBookmarks(phrasesList.get(position), Constants.GrammerJSON);
            } else if (tableName.equalsIgnoreCase(BookmarksCategory.NumratSaved.getString(context))) {
                listaFjalive.database.unSavePhraseFromBookmarks(phrasesList.get(position), Constants.NumbersJSON);
            } else if (tableName.equalsIgnoreCase(BookmarksCategory.BisedaSaved.getString(context))) {
                listaFjalive.database.unSavePhraseFromBookmarks(phrasesList.get(position), Constants.ConversationJSON);
            }
            // The model is removed and the adapter notified when the fade ends, so the row
            // visibly fades before the list shifts.
            PhrasesJSON removedPhrase = phrasesList.get(position);
            Animation fadeOutAnimation = AnimationHelper.fadeOutAnimation(context);
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    phrasesList.remove(removedPhrase);
                    listaFjalive.adapter.notifyDataSetChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            myHolder.tableRow.startAnimation(fadeOutAnimation);
        } else {
            PhrasesJSON phrasesJSON = new PhrasesJSON();
            phrasesJSON.setNativeW(phrasesList.get(position).getNativeW());
            phrasesJSON.setForeignW(phrasesList.get(position).getForeignW());
            listaFjalive.database.unSavePhrase(phrasesJSON, tableName);
        }
    }


    /**
     * With split false, each whitespace-separated word of the foreign text gets its own
     * ClickableSpan over one SpannableString of the whole text. LinkMovementMethod is then
     * installed so the TextView passes touches to those spans. With split true the movement method
     * is removed, so no word can be tapped. A null foreign text returns before the view's text
     * changes. Example: "Good morning, friend" splits into "Good", "morning," and "friend"; the
     * comma stays in its token and is stripped later before the lookup.
     */
    public void splitForeignText(String foreignText, TextView foreignWord, boolean split, ProgressBar progressWordClick) {
        if (foreignText == null) return;

        String[] words = foreignText.split("\\s+");
        SpannableString spannableString = new SpannableString(foreignText);

        if (!split) {
            for (String word : words) {
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(@NonNull View widget) {
                        // Without a connection the tap only shows a toast, with no lookup and no
                        // highlight.
                        if (!methodCalled.checkInternetConnectivity()) {
                            Toast.makeText(context, context.getString(R.string.please_check_internet_and_try_agin), Toast.LENGTH_LONG).show();
                            return;
                        }

                        getWordApiAndTranslateRequest(word, progressWordClick);

                        TextView clickedText = (TextView) widget;
                        int startIndex = foreignText.indexOf(word);
                        int endIndex = startIndex + word.length();
                        // Highlights the tapped word. After 2000 ms a transparent background span
                        // is laid over the same range, so the highlight no longer shows. The one
                        // SpannableString keeps every span, so it is set on the view again after
                        // each change.
                        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(context.getResources().getColor(R.color.foreignClickinList));
                        spannableString.setSpan(backgroundColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        clickedText.setText(spannableString);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BackgroundColorSpan removeBackgroundColorSpan = new BackgroundColorSpan(Color.TRANSPARENT);
                                spannableString.setSpan(removeBackgroundColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                clickedText.setText(spannableString);

                            }
                        }, 2000);
                    }

                    // Calls only the default drawing, so the words keep ClickableSpan's default
                    // link colour and underline.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                    }
                };

                foreignWord.setBackground(null);
                int startIndex = foreignText.indexOf(word);
                spannableString.setSpan(clickableSpan, startIndex, startIndex + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            foreignWord.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            foreignWord.setMovementMethod(null);
        }
        foreignWord.setText(spannableString);
    }

    /**
     * Lower-cases the tapped token and keeps only letters and spaces, so "Morning," becomes
     * "morning". The translation runs first, and its result is kept in a one-element array so the
     * nested callback can read it. Only when the isAppEnglish string equals "po", ignoring case,
     * is a word-details lookup made, and the dialog opens once that succeeds; otherwise the dialog
     * opens with the translation alone. The progress bar is shown only when the translator reports
     * its data downloaded, and it is hidden by getWordApi or on lookup failure.
     */
    public void getWordApiAndTranslateRequest(String foreignTextDirty, ProgressBar progressWordClick) {
        String foreignText = foreignTextDirty.toLowerCase().replaceAll("[^\\p{L} ]", "");

        FirebaseCustomTranslator customTranslator = new FirebaseCustomTranslator(context);

        List<String> definacionList = new ArrayList<>();
        List<String> exampleList = new ArrayList<>();
        List<String> synonymList = new ArrayList<>();
        List<String> antonimList = new ArrayList<>();

        String[] pullTranslatedtext = new String[]{""};

        if (customTranslator.isDataDownloaded()) progressWordClick.setVisibility(View.VISIBLE);

        customTranslator.translateTextFromForeignLanguage(foreignText, new TranslationCallback() {
            @Override
            public void onTranslationComplete(String translatedText) {
                pullTranslatedtext[0] = translatedText;
                if (context.getString(R.string.isAppEnglish).equalsIgnoreCase("po")) {
                    WordsApiClient wordsApi = new WordsApiClient();
                    wordsApi.getWordDetails(foreignText, new WordsApiClient.WordsApiCallback() {
                        @Override
                        public void onSuccess(List<String> definations, List<String> examples, List<String> synonyms, List<String> antonyms) {

                            // Null or empty result lists are skipped, so the matching dialog
                            // section is hidden later.
                            if (definations != null && !definations.isEmpty()) {
                                definacionList.addAll(definations);
                            }
                            if (examples != null && !examples.isEmpty()) {
                                exampleList.addAll(examples);
                            }

                            if (synonyms != null && !synonyms.isEmpty()) {
                                synonymList.addAll(synonyms);
                            }

                            if (antonyms != null && !antonyms.isEmpty()) {
                                antonimList.addAll(antonyms);
                            }
                            getWordApi(foreignText, pullTranslatedtext[0], definacionList, exampleList, synonymList, antonimList, progressWordClick);

                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // A failed lookup only hides the progress bar; no dialog opens.
                            progressWordClick.setVisibility(View.GONE);
                        }
                    });
                } else {
                    getWordApi(foreignText, pullTranslatedtext[0], null, null, null, null, progressWordClick);
                }

            }
        });

    }

    /**
     * Opens a full-width dialog and hides the row's progress bar. Each section shows only when its
     * list is non-null and non-empty. For definitions and examples, null entries and the literal
     * text "null" are dropped before the entries are joined one per line, while synonyms and
     * antonyms are joined as received. The sound button speaks the cleaned clicked word, not the
     * translation.
     */
    public void getWordApi(String textClick, String translatedText, List<String> definacionList, List<String> exampleList, List<String> synonymList, List<String> antonimList, ProgressBar progressWordClick) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_apidata);
        dialog.show();
        progressWordClick.setVisibility(View.GONE);
        Window window = dialog.getWindow();
        if (window != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setLayout(layoutParams.width, layoutParams.height);
        }

        TextView textClicked = dialog.findViewById(R.id.textClicked);
        RelativeLayout translatedBox = dialog.findViewById(R.id.translatedBox);
        RelativeLayout definacionBox = dialog.findViewById(R.id.definacionBox);
        RelativeLayout exampleBox = dialog.findViewById(R.id.exampleBox);
        RelativeLayout synonymBox = dialog.findViewById(R.id.synonymBox);
        RelativeLayout antonimBox = dialog.findViewById(R.id.antonimBox);
        CardView closeTestsPopup = dialog.findViewById(R.id.closeTestsPopup);
        ImageButton prononciationButton = dialog.findViewById(R.id.soundButton);
        TextView translatedTextView = dialog.findViewById(R.id.translatedText);
        TextView definacionTextView = dialog.findViewById(R.id.definacionText);
        TextView exampleTextView = dialog.findViewById(R.id.exampleText);
        TextView synonymTextView = dialog.findViewById(R.id.synonymText);
        TextView antomimTextView = dialog.findViewById(R.id.antomimText);

        textClicked.setText(textClick);
        translatedTextView.setText(translatedText);
        if (definacionList != null && !definacionList.isEmpty()) {
            List<String> filteredList = new ArrayList<>();
            for (String str : definacionList) {
                if (str != null && !str.equals("null")) {
                    filteredList.add(str);
                }
            }
            definacionTextView.setText(String.join(System.lineSeparator(), filteredList));
        } else {
            definacionBox.setVisibility(View.GONE);
        }

        if (exampleList != null && !exampleList.isEmpty()) {
            List<String> filteredList = new ArrayList<>();
            for (String str : exampleList) {
                if (str != null && !str.equals("null")) {
                    filteredList.add(str);
                }
            }
            exampleTextView.setText(String.join(System.lineSeparator(), filteredList));
        } else {
            exampleBox.setVisibility(View.GONE);
        }

        if (synonymList != null && !synonymList.isEmpty()) {
            synonymTextView.setText(String.join(System.lineSeparator(), synonymList));
        } else {
            synonymBox.setVisibility(View.GONE);
        }

        if (antonimList != null && !antonimList.isEmpty()) {
            antomimTextView.setText(String.join(System.lineSeparator(), antonimList));
        } else {
            antonimBox.setVisibility(View.GONE);
        }

        prononciationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationHelper.scaleAnimation(context));
                textClicked.startAnimation(AnimationHelper.scaleAnimation(context));
                methodCalled.checkVolumeLevel();
                methodCalled.textToSpeach(textClick);
            }
        });

        closeTestsPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(AnimationHelper.scaleAnimation(context));
                dialog.dismiss();
            }
        });
    }

    /**
     * Compares the recognized pronunciation with the foreign text word by word, after lower-casing
     * both and keeping only letters and spaces. Each pronounced word that differs from the foreign
     * word at the same index, or that lies past the foreign text's end, is coloured. Example:
     * foreign "Where is it?" and pronounced "were is it" become "where is it" and "were is it";
     * only "were" at index 0 differs, so only it is coloured. The view shows the cleaned
     * pronunciation, and an empty cleaned result leaves the view's previous text in place.
     */
    public void prononciationTextColor(TextView prononciationText, String prononciationW, String foreignW) {
        int color = ContextCompat.getColor(context, R.color.prononciationMistace);
        prononciationText.setVisibility(View.VISIBLE);
        prononciationW = prononciationW.toLowerCase().replaceAll("[^\\p{L} ]", "");
        foreignW = foreignW.toLowerCase().replaceAll("[^\\p{L} ]", "");

        if (prononciationW != null && !prononciationW.isEmpty()) {
            SpannableString spannableWord = new SpannableString(prononciationW);

            String[] foreignWords = foreignW.split(" ");
            String[] prononciationWords = prononciationW.split(" ");

            // Loop through each word in a sentence
            for (int i = 0; i < prononciationWords.length; i++) {
                String word = prononciationWords[i];

                // Apply color to mispronounced words
                if (i >= foreignWords.length || !foreignWords[i].equals(word)) {
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);

                    int startIndex = prononciationW.indexOf(word);
                    int endIndex = startIndex + word.length();

                    spannableWord.setSpan(foregroundColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            prononciationText.setText(spannableWord);
        }
    }

}
