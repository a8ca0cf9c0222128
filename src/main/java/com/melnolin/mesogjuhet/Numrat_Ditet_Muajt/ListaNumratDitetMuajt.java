/*
 * Shows a list of paired Albanian and German entries with audio, read from a JSON asset, and lets
 * the user search it, play every clip in turn, hide one language and pick words for tests.
 * onCreate wires the views, then getAllWords fills three parallel lists (Albanian, German, audio
 * name) that share one index and backs the ListView adapter with them. The play-all popup walks
 * the audio list through the indeksat order, chaining MediaPlayer completion callbacks with a
 * Handler delay, and the static index and flag fields carry its progress. Test selection is driven
 * by the start button's text, static flags on NumratDitetMuajtCustomList and the three *_selected
 * lists, which are passed to a test activity or cleared on cancel. Speech recognition results come
 * back through onActivityResult and are written into the row that setFjalenEthene recorded, then
 * appended to the text input.
 */
package com.melnolin.mesogjuhet.Numrat_Ditet_Muajt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.PlayAllListAdapter;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Testet.Bashko_Fjalite.BashkoFjalite_level;
import com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar.Duke_ndegjuar_level;
import com.melnolin.mesogjuhet.Testet.Duke_Shkruar.Duke_shkruar_level;
import com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Permes_checkbox_level;
import com.melnolin.mesogjuhet.Testet.Text_Speech.TestSpeech;
import com.melnolin.mesogjuhet.Testet.Vendos_ShkronjatNeVend.GjejVendineShkronjes_level;
import com.google.android.material.card.MaterialCardView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaNumratDitetMuajt extends AppCompatActivity {

    private ListView words;
    /**
     * Built in getAllWords, so the checkbox, test and recognition handlers that call
     * notifyDataSetChanged rely on onCreate having run getAllWords first.
     */
    private NumratDitetMuajtCustomList adapter;
    Method_called method_called;

    //   RECLAMAT PopUp
    private ReklamatPopupat reklamat;
    private LinearLayout adContainerView;

    /**
     * Launching intent, kept so getAllWords can still read the "shared_name" extra after
     * getViewById has run.
     */
    private Intent getI;

    //    ListView Search
    private ListView lista_searchit;

    /**
     * Asset base name from the "fajlli" extra; getAllWords uses it both as the file name (plus
     * ".json") and as the key of the array inside that file.
     */
    private String file;

    PopupWindow popUpWindow;

    /**
     * Released when the search overlay is closed, if it is non-null.
     */
    MediaPlayer mediaPlayer2;

    private RelativeLayout anuloSelektimin;

    /**
     * Play order for the play-all popup: entry n is the word index played at step n. It holds
     * 0..size-1 in order, or a shuffled copy of that order while shuffle is on.
     */
    private ArrayList<Integer> indeksat;
    /**
     * Parallel to alb_words and ger_words: position i in all three lists describes the same entry,
     * because getAllWords appends to them together.
     */
    private ArrayList<String> audioFiles;
    private ArrayList<String> alb_words;
    private ArrayList<String> ger_words;

    private RelativeLayout mainContainer;

    TextView countWords;

    RelativeLayout relativi_mesearch;
    RelativeLayout relativi_pasearch;

    String emriFaqes;


    MaterialCardView close_search;
    EditText edit_search;
    /**
     * These three lists are handed to method_called.getJsonWords_search and to
     * actionBar.setUpSearch, which use them for the search overlay.
     */
    ArrayList<String> fjalet_gjermanisht;
    ArrayList<String> fjalet_shqip;
    ArrayList<String> audio_fjalet;
    /**
     * Words picked for a test. They are passed to goToTest and cleared whenever the selection is
     * cancelled or abandoned.
     */
    ArrayList<String> fjalet_shqip_selected;
    ArrayList<String> fjalet_gjermanisht_selected;
    ArrayList<String> audio_fjalet_selected;
    RelativeLayout contentview;

    EditText textInput;

    //    ACTION BAR
    private AppActionBar actionBar;

    //    Per te marrur kur klikon butonat e Testeve
    TextView startTestButton;

    /**
     * getViewById gives both fields a detached CheckBox, so either toggle handler can call
     * setChecked on the other box before that box has ever been clicked. Each handler then
     * replaces its own field with the clicked view.
     */
    private CheckBox chHuaj, chAmtare;
    /**
     * Passed to the adapter in getAllWords during onCreate. At that point they still hold their
     * default value, false.
     */
    boolean fshiheGjuheneHuaj, fshiheGjuheneAmtare;

    /**
     * Snapshot of index taken when shuffle is switched on, restored when it is switched off.
     */
    int currentIndex = 0;
    private Animation animation;

    //    Methoda per te pranuar valuen e huaj dhe amtare
    private String fjalaeThene, fjalaHuaj;
    /**
     * Set by setFjalenEthene together with fjalaHuaj. fjalaeThene holds the latest recognized
     * phrase.
     */
    private ArrayList<String> fjaetEthena;

    //    Per te gjetur pozicionin te cilin duam ta ndertojme tekstin aktualisht
    private int pos;

    //    Textview sapo te startoj SpeechRecognizer te me ndryshoj gjuhen e huaj me fjalen e ethene
    private TextView fjalaTextview;

    /**
     * Clip currently loaded for play-all. It is null between clips, during the 1500 ms gap, and
     * after a dismiss.
     */
    MediaPlayer mediaPlayer;
    /**
     * Posts the delayed start of the next clip. It is cleared before a fresh chain starts so that
     * two chains never run at once.
     */
    private final Handler playHandler = new Handler();
    /**
     * Set to true by pause, by popup dismiss, by the back button and by onDestroy. A pending
     * next-clip runnable checks it and does nothing when it is true.
     */
    boolean exit = false;
    boolean allTextIsPlaying = false;
    boolean shuffled = false;
    /**
     * Step position within indeksat. It is static, so it outlives an activity instance, which is
     * why dismiss, back and onDestroy all reset it to 0.
     */
    static int index;

    /**
     * True once the tests popup has been opened, so onPause leaves the selection and popup alone
     * while a test activity covers this one. Only playAllButtonClick sets it back to false.
     */
    private boolean isTesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_fjalit_gramatika_numrat);
        // Must run first: it reads emriFaqes and file from the intent, and the later calls depend
        // on both.
        getViewById();
        setTitle(emriFaqes);
        method_called = new Method_called(this);
        // Runs before AppActionBar is built, because reklamat is passed into its constructor.
        setUpAds();

        actionBar = new AppActionBar(this, findViewById(R.id.backButton), findViewById(R.id.activityTitle),
                emriFaqes, findViewById(R.id.shareButton), reklamat);
        method_called.createTranslator(findViewById(R.id.translateButtonBar), findViewById(R.id.translateTextContainer), mainContainer);

        // Only installs a listener. edit_search is assigned later in createArrayLists, but it is
        // read only when the button is clicked.
        createSearchButton();
        // The lists must exist before getAllWords appends to them and before the search lists are
        // filled.
        createArrayLists();

        getAllWords(file);
        method_called.getJsonWords_search(fjalet_shqip, fjalet_gjermanisht, audio_fjalet);
        createCloseSearchButton();
    }

    private void getViewById() {
        getI = getIntent();
        emriFaqes = getI.getStringExtra("emri_faqes");

        words = findViewById(R.id.listaFjaleve);
        lista_searchit = findViewById(R.id.lista_searchit);

        relativi_mesearch = findViewById(R.id.relativi_mesearch);
        relativi_pasearch = findViewById(R.id.relativi_pasearch);
        contentview = findViewById(R.id.contentview);
        close_search = findViewById(R.id.close_search);
        // Search overlay starts hidden. The search and close buttons swap it with
        // relativi_pasearch.
        relativi_mesearch.setVisibility(View.GONE);

        anuloSelektimin = findViewById(R.id.anulo_selektimin);

        countWords = findViewById(R.id.count_words);

        mainContainer = findViewById(R.id.fjalet);
        textInput = findViewById(R.id.textInputButton);

        file = getI.getStringExtra("fajlli");

        // Detached placeholder boxes; see chHuaj.
        chAmtare = new CheckBox(this);
        chHuaj = new CheckBox(this);

        animation = AnimationUtils.loadAnimation(this, R.anim.animation);
    }

    private void createArrayLists() {
        alb_words = new ArrayList<>();
        ger_words = new ArrayList<>();
        audioFiles = new ArrayList<>();
        indeksat = new ArrayList<>();

        // Looked up here rather than in getViewById; the search click handler depends on it being
        // set by the time it runs.
        edit_search = findViewById(R.id.edit_search);

        fjalet_gjermanisht = new ArrayList<>();
        fjalet_shqip = new ArrayList<>();
        audio_fjalet = new ArrayList<>();
        fjalet_shqip_selected = new ArrayList<>();
        fjalet_gjermanisht_selected = new ArrayList<>();
        audio_fjalet_selected = new ArrayList<>();
    }

    private void setUpAds() {
        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);
    }

    private void createSearchButton() {
        findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                method_called.playSound();
                edit_search.requestFocus();

                relativi_pasearch.setVisibility(View.GONE);
                relativi_mesearch.setVisibility(View.VISIBLE);

                // Hands the search list, input field and full word lists to the action bar each
                // time search is opened.
                actionBar.setUpSearch(lista_searchit, edit_search, fjalet_shqip, fjalet_gjermanisht, audio_fjalet);
            }
        });
    }

    private void createCloseSearchButton() {
        close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.playSound();
                relativi_mesearch.setVisibility(View.GONE);
                relativi_pasearch.setVisibility(View.VISIBLE);
                // Frees any player left over from search playback before the overlay is hidden.
                if (mediaPlayer2 != null)
                    mediaPlayer2.release();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard using the content view's window token, since the search
                // field loses its overlay.
                imm.hideSoftInputFromWindow(contentview.getWindowToken(), 0);
            }
        });
    }

    public void playAllButtonClick(View v) {
        // A play-all session is not a test, so onPause may again clear the selection and dismiss
        // popups.
        isTesting = false;
        playAllPopup();
    }

    public void playAllPopup() {
        // Rebuilds the identity order on every open; with 3 words indeksat becomes [0, 1, 2].
        indeksat.clear();
        for (int i = 0; i < alb_words.size(); i++) {
            indeksat.add(i);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The popup is sized to the full display.
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        RelativeLayout relativeLayout = findViewById(R.id.fjalet);

        //  Per te ndryshuar icon nga pause nga play button
        int play_id = getResources().getIdentifier("@drawable/play_button", null, getPackageName());
        final LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup popUpView = (ViewGroup) layoutInflater.inflate(R.layout.popup_play_te_gjitha_fjalite, null);
        final ImageView playButton = popUpView.findViewById(R.id.playAllButton);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), play_id, null);
        playButton.setImageDrawable(drawable);

        //  Per te ndryshuar iconin e suffle fjalite
        int shuffle_id = getResources().getIdentifier("@drawable/shuffle_icon", null, getPackageName());
        final ImageView shuffleButton = popUpView.findViewById(R.id.shuffleList);
        Drawable drawableshuffle = ResourcesCompat.getDrawable(getResources(), shuffle_id, null);
        shuffleButton.setImageDrawable(drawableshuffle);

        RelativeLayout closePlayAll = popUpView.findViewById(R.id.closePlayAll);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        RecyclerView mRecyclerView = popUpView.findViewById(R.id.wordList);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Adapter positions match word indices, so scrollToPosition(indeksat.get(index)) brings
        // the word being played into view.
        RecyclerView.Adapter mAdapter = new PlayAllListAdapter(this, alb_words, ger_words);
        mRecyclerView.setAdapter(mAdapter);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                exit = false;
                // Each tap flips between playing and paused. exit is cleared first so that a
                // resumed chain is allowed to continue.
                allTextIsPlaying = !allTextIsPlaying;

                if (allTextIsPlaying) {
                    // A paused player still exists: resume it where it stopped.
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        exit = false;

                        int pause_id = getResources().getIdentifier("@drawable/pause_button", null, getPackageName());
                        Drawable drawable = ResourcesCompat.getDrawable(getResources(), pause_id, null);
                        playButton.setImageDrawable(drawable);

                        try {
                            mediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (mediaPlayer == null) {
                        // Drops any pending next-clip runnable from an earlier chain so only one
                        // sequence plays.
                        playHandler.removeCallbacksAndMessages(null);
                        int pause_id = getResources().getIdentifier("@drawable/pause_button", null, getPackageName());
                        Drawable drawable = ResourcesCompat.getDrawable(getResources(), pause_id, null);
                        playButton.setImageDrawable(drawable);

                        // Audio names are resolved as raw resource identifiers by name.
                        int file_id = getResources().getIdentifier(audioFiles.get(indeksat.get(index)), "raw", getPackageName());
                        mediaPlayer = MediaPlayer.create(ListaNumratDitetMuajt.this, file_id);
                        try {
                            mediaPlayer.start();

                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Each clip's player is released when the clip finishes, and a
                                    // new one is created for the next clip.
                                    if (mediaPlayer != null) {
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                    }
                                    // Keeps this listener so each new player can reuse it, which
                                    // continues the chain clip after clip.
                                    final MediaPlayer.OnCompletionListener onCompletionListener = this;
                                    // Gap between consecutive clips.
                                    final int del = 1500; //milliseconds
                                    playHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!exit) {
                                                index++;

                                                // End of the list. With 3 words, index goes 0, 1, 2
                                                // and then 3 equals the size, so everything resets
                                                // to the start and stops with the play icon showing.
                                                if (index == audioFiles.size()) {
                                                    int play_id = getResources().getIdentifier("@drawable/play_button", null, getPackageName());
                                                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), play_id, null);
                                                    playButton.setImageDrawable(drawable);
                                                    index = 0;
                                                    allTextIsPlaying = false;
                                                    exit = true;
                                                    mRecyclerView.scrollToPosition(index);
                                                } else {
                                                    // Shuffled or not, the step index is mapped through
                                                    // indeksat to find both the list row and the audio
                                                    // name.
                                                    mRecyclerView.scrollToPosition(indeksat.get(index));
                                                    int file_id = getResources().getIdentifier(audioFiles.get(indeksat.get(index)), "raw", getPackageName());
                                                    mediaPlayer = MediaPlayer.create(ListaNumratDitetMuajt.this, file_id);
                                                    mediaPlayer.start();
                                                    mediaPlayer.setOnCompletionListener(onCompletionListener);
                                                }
                                            }
                                        }
                                    }, del);
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!allTextIsPlaying) {
                    int play_id = getResources().getIdentifier("@drawable/play_button", null, getPackageName());
                    Drawable drawable = ResourcesCompat.getDrawable(getResources(), play_id, null);
                    playButton.setImageDrawable(drawable);
                    // Stops any pending next-clip runnable. The current player is paused but kept,
                    // so the next tap resumes it.
                    exit = true;
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.pause();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shuffled = !shuffled;

                if (shuffled) {
                    int shuffle_id = getResources().getIdentifier("@drawable/unshuffle_button", null, getPackageName());
                    Drawable drawableShuffle = ResourcesCompat.getDrawable(getResources(), shuffle_id, null);
                    shuffleButton.setImageDrawable(drawableShuffle);

                    // index keeps counting steps through the new order. Unshuffling restores the
                    // saved value: shuffled at 2 and advanced to 5, it goes back to 2.
                    currentIndex = index;
                    Collections.shuffle(indeksat);
                } else {
                    int shuffle_id = getResources().getIdentifier("@drawable/shuffle_icon", null, getPackageName());
                    Drawable drawableShuffle = ResourcesCompat.getDrawable(getResources(), shuffle_id, null);
                    shuffleButton.setImageDrawable(drawableShuffle);

                    index = currentIndex;

                    indeksat.clear();
                    for (int i = 0; i < alb_words.size(); i++) {
                        indeksat.add(i);
                    }
                }
            }
        });

        // The popup is focusable, so it takes input and back presses until it is dismissed.
        popUpWindow = new PopupWindow(popUpView, width, height, true);
        popUpWindow.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);

        closePlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpWindow.dismiss();
            }
        });

        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing the popup ends play-all: the flags are reset, and exit
                // stops any runnable still pending.
                allTextIsPlaying = false;
                index = 0;
                shuffled = false;
                exit = true;
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Receives the clicked view as a CheckBox. Checking it sets the static flags on
     * NumratDitetMuajtCustomList and unchecks the other box, so only one language is hidden at a
     * time. setChecked does not fire the other box's click handler, which is why both flags are
     * set here.
     */
    public void fshiheGjuheneHuaj(View v) {
        chHuaj = (CheckBox) v;
        if (chHuaj.isChecked()) {
            NumratDitetMuajtCustomList.visible = true;
            NumratDitetMuajtCustomList.fshihGjuhen = false;
            chAmtare.setChecked(false);
        } else if (!chHuaj.isChecked()) {
            NumratDitetMuajtCustomList.visible = false;
        }
        // Rows are redrawn so the new static flags take effect.
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirror of fshiheGjuheneHuaj for the other language: checking it sets fshihGjuhen, clears
     * visible and unchecks chHuaj.
     */
    public void fshiheGjuhenAmtare(View v) {
        chAmtare = (CheckBox) v;
        if (chAmtare.isChecked()) {
            NumratDitetMuajtCustomList.fshihGjuhen = true;
            NumratDitetMuajtCustomList.visible = false;
            chHuaj.setChecked(false);
        } else if (!chAmtare.isChecked()) {
            NumratDitetMuajtCustomList.fshihGjuhen = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The button's current text selects the step. start_test enters selection mode,
     * sepaku_5_button only repeats the hint, and start opens the tests popup.
     */
    public void startTestButtonClick(View v) {
        startTestButton = (TextView) v;
        String lojaAktuale = startTestButton.getText().toString();

        if (lojaAktuale.equalsIgnoreCase(getString(R.string.start_test))) {
            startTestButton.setText(getString(R.string.sepaku_5_button));
            method_called.show_toast(getString(R.string.sepaku_5_toast));
            // Turns on word selection in the list and shows the cancel control, whose handler
            // restores the start_test state.
            NumratDitetMuajtCustomList.selectWords = true;
            adapter.notifyDataSetChanged();

            anuloSelektimin.setVisibility(View.VISIBLE);
            anuloSelektimin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startTestButton.setText(getString(R.string.start_test));
                    // Cancelling clears all three selected lists together, keeping them the same
                    // length.
                    fjalet_shqip_selected.clear();
                    fjalet_gjermanisht_selected.clear();
                    audio_fjalet_selected.clear();
                    NumratDitetMuajtCustomList.resetCheckbox();
                    NumratDitetMuajtCustomList.selectWords = false;
                    adapter.notifyDataSetChanged();
                    view.setVisibility(View.GONE);
                    countWords.setVisibility(View.GONE);
                }
            });

        } else if (lojaAktuale.equalsIgnoreCase(getString(R.string.sepaku_5_button))) {
            startTestButton.setText(getString(R.string.sepaku_5_button));
            method_called.show_toast(getString(R.string.sepaku_5_toast));
        } else if (lojaAktuale.equalsIgnoreCase(getString(R.string.start))) {
            // Set before the popup opens, so onPause keeps the selection while a test activity is
            // in front.
            isTesting = true;
            showTestsPopup();
        }
    }

    private void showTestsPopup() {
        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        RelativeLayout relativeLayout = findViewById(R.id.fjalet);
        final LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup popUpView = (ViewGroup) layoutInflater.inflate(R.layout.popup_selekto_lojen, null);

        ImageView closeTestsPopup = popUpView.findViewById(R.id.closeTestsPopup);
        ImageView bashkoFjalet = popUpView.findViewById(R.id.bashkoFjalite);
        GridLayout gridLayout = popUpView.findViewById(R.id.gridlayout);
        ImageView speechTest = popUpView.findViewById(R.id.speech_test);
        ImageView vendosFjaletNeVend = popUpView.findViewById(R.id.vendos_fjalet_ne_vend);
        ImageView vendosShkronjat = popUpView.findViewById(R.id.vendos_shkronjat_ne_vend);
        ImageView selektoFjalen = popUpView.findViewById(R.id.selekto_fjalen);
        ImageView shkruajFjalen = popUpView.findViewById(R.id.shkruaj_fjalen);
        ImageView degjoFjalen = popUpView.findViewById(R.id.degjo_fjalen);
        ImageView formuloFjalin = popUpView.findViewById(R.id.formulo_fjalin);

        // These two tiles are removed from the grid, so they are not offered for this list.
        gridLayout.removeView(vendosFjaletNeVend);
        gridLayout.removeView(formuloFjalin);

        popUpWindow = new PopupWindow(popUpView, width, height, true);
        popUpWindow.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);

        //      OPEN TESTS
        bashkoFjalet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tile is disabled and shown with a tick after one use, so it cannot be
                // started twice while the popup stays open.
                bashkoFjalet.setEnabled(false);
                bashkoFjalet.setImageResource(R.drawable.bashko_fjalet_tick);
                bashkoFjalet.setAlpha(0.7f);
                goToTest(fjalet_shqip_selected, fjalet_gjermanisht_selected, null, getString(R.string.bashko_fjalit), "", BashkoFjalite_level.class);
            }
        });
        speechTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                speechTest.setEnabled(false);
                speechTest.setImageResource(R.drawable.bashko_fjalet_tick);
                speechTest.setAlpha(0.7f);
                // Only this test and the listening test receive the audio list, and only this one
                // passes a LEVEL value.
                goToTest(fjalet_shqip_selected, fjalet_gjermanisht_selected, audio_fjalet_selected, getString(R.string.text_speech), "alfabeti", TestSpeech.class);
            }
        });
        vendosShkronjat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vendosShkronjat.setEnabled(false);
                vendosShkronjat.setImageResource(R.drawable.bashko_fjalet_tick);
                vendosShkronjat.setAlpha(0.7f);
                goToTest(fjalet_shqip_selected, fjalet_gjermanisht_selected, null, getString(R.string.vendos_shkronjat), "", GjejVendineShkronjes_level.class);
            }
        });
        selektoFjalen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selektoFjalen.setEnabled(false);
                selektoFjalen.setImageResource(R.drawable.bashko_fjalet_tick);
                selektoFjalen.setAlpha(0.7f);
                goToTest(fjalet_shqip_selected, fjalet_gjermanisht_selected, null, getString(R.string.permes_checkbox), "", Permes_checkbox_level.class);
            }
        });
        shkruajFjalen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shkruajFjalen.setEnabled(false);
                shkruajFjalen.setImageResource(R.drawable.bashko_fjalet_tick);
                shkruajFjalen.setAlpha(0.7f);
                goToTest(fjalet_shqip_selected, fjalet_gjermanisht_selected, null, getString(R.string.duke_shkruar), "", Duke_shkruar_level.class);
            }
        });
        degjoFjalen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                degjoFjalen.setEnabled(false);
                degjoFjalen.setImageResource(R.drawable.bashko_fjalet_tick);
                degjoFjalen.setAlpha(0.7f);
                goToTest(fjalet_shqip_selected, fjalet_gjermanisht_selected, audio_fjalet_selected, getString(R.string.duke_ndegjuar), "", Duke_ndegjuar_level.class);
            }
        });

        closeTestsPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the selection before dismissing, so the dismiss listener's size check
                // then finds nothing and only hides countWords.
                if (fjalet_shqip_selected.size() > 0) {
                    startTestButton.setText(getString(R.string.start_test));
                    fjalet_shqip_selected.clear();
                    fjalet_gjermanisht_selected.clear();
                    audio_fjalet_selected.clear();
                    NumratDitetMuajtCustomList.resetCheckbox();
                    NumratDitetMuajtCustomList.selectWords = false;
                    adapter.notifyDataSetChanged();
                }
                anuloSelektimin.setVisibility(View.GONE);
                popUpWindow.dismiss();
                // Cleared after dismiss, which onBackPressed's null check then handles.
                popUpWindow = null;
            }
        });

        // Also runs when the popup closes by back press or onPause, so an abandoned selection is
        // reset the same way as an explicit close.
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (fjalet_shqip_selected.size() > 0) {
                    startTestButton.setText(getString(R.string.start_test));
                    fjalet_shqip_selected.clear();
                    fjalet_gjermanisht_selected.clear();
                    audio_fjalet_selected.clear();
                    anuloSelektimin.setVisibility(View.GONE);
                    NumratDitetMuajtCustomList.resetCheckbox();
                    NumratDitetMuajtCustomList.selectWords = false;
                    adapter.notifyDataSetChanged();
                }
                countWords.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends both word lists and the category title to klasa. A null audio list means no
     * "emrat_sound" extra is added.
     */
    private void goToTest(ArrayList<String> fjaletAmtare, ArrayList<String> fjaletHuaja, ArrayList<String> audio, String emriKategorise, String rruga_spikecs, final Class klasa) {
        Intent intent = new Intent(getApplicationContext(), klasa);
        intent.putStringArrayListExtra("fjalet_amtare", fjaletAmtare);
        intent.putStringArrayListExtra("fjalet_e_huaja", fjaletHuaja);
        intent.putExtra("kategoria", emriKategorise);
        if (audio != null)
            intent.putStringArrayListExtra("emrat_sound", audio);
        // A blank level string adds no "LEVEL" extra.
        if (!rruga_spikecs.trim().isEmpty()) {
            intent.putExtra("LEVEL", rruga_spikecs);
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        method_called.playSound();
        // Closes whichever popup is open. For play-all, this also triggers its dismiss cleanup.
        if (popUpWindow != null && popUpWindow.isShowing()) {
            popUpWindow.dismiss();
        }

        allTextIsPlaying = false;
        index = 0;
        shuffled = false;
        exit = true;


        // When isReadyToShow and popupi_gatshem are both true, show_popup runs and the activity is
        // not finished here. Otherwise it finishes, calling resetCounter first if isReadyToShow
        // was true.
        reklamat.back_click(this);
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

        // The static index would otherwise carry over into the next instance of this activity.
        allTextIsPlaying = false;
        index = 0;
        shuffled = false;
        exit = true;
    }

    /**
     * Reads the asset named by the given path plus ".json" in a single read sized by available(),
     * then decodes it as UTF-8. Returns null if the asset cannot be opened.
     */
    public String loadJSONFromAsset(String file_path) {
        String json;
        try {
            InputStream is = getAssets().open(file_path + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Expects an object whose key equals the file name, mapping to an array of objects with
     * "shqip", "gjermanisht" and "audio" strings. For file x, that is x.json containing {"x": [
     * ... ]}.
     */
    public void getAllWords(String file) {
        try {
            JSONObject jsonObject = new JSONObject(loadJSONFromAsset(file));

            JSONArray m_jArry = jsonObject.getJSONArray(file);

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                String albanian = jo_inside.getString("shqip");
                String german = jo_inside.getString("gjermanisht");
                String audioFile = jo_inside.getString("audio");

                // Appended together so that one index lines up across all three lists.
                alb_words.add(albanian);
                ger_words.add(german);
                audioFiles.add(audioFile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Also passes the "shared_name" extra and both hide flags to the adapter.
        adapter = new NumratDitetMuajtCustomList(ListaNumratDitetMuajt.this, alb_words, ger_words, audioFiles, getI.getStringExtra("shared_name"), fshiheGjuheneAmtare, fshiheGjuheneHuaj);
        words.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When not testing, leaving the screen abandons an unfinished selection and closes any
        // open popup. When testing, the tests popup and its ticks stay in place for the return.
        if (!isTesting) {
            if (fjalet_shqip_selected.size() > 0) {
                startTestButton.setText(getString(R.string.start_test));
                fjalet_shqip_selected.clear();
                fjalet_gjermanisht_selected.clear();
                audio_fjalet_selected.clear();
                anuloSelektimin.setVisibility(View.GONE);
                NumratDitetMuajtCustomList.resetCheckbox();
                NumratDitetMuajtCustomList.selectWords = false;
                adapter.notifyDataSetChanged();
            }

            if (popUpWindow != null && popUpWindow.isShowing()) {
                popUpWindow.dismiss();
            }
        }
    }

    public void startActivityPopup() {
        // Free-form recognition in the language named by a string resource. The result returns
        // under request code 100.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getString(R.string.emri_gjuhes_text_speach));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.thuaj_diqka));
        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException e) {
            // Shown when no activity on the device can handle the recognition intent.
            method_called.show_toast(getString(R.string.nuksupporton_speechrecognition));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 100:
                // Puts the top result in the TextView and in the adapter's static fjaletEthena at
                // pos. This depends on setFjalenEthene having recorded both beforehand.
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    fjalaeThene = result.get(0);

                    fjalaTextview.setText(fjalaeThene);
                    NumratDitetMuajtCustomList.fjaletEthena.set(pos, fjalaeThene);
                    adapter.notifyDataSetChanged();
                }
                break;
            // Code 101 skips the row update and goes straight to the text input step below.
            case 101:
                break;
            default:
                // Other request codes are not handled here.
                return;
        }

        // Reached for both 100 and 101, so a code 100 result is also appended. With "a" in the
        // field and "b" recognized, the field becomes "a b" and the cursor moves to the end.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> fjalia = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (textInput.getText().length() == 0) {
                textInput.setText(fjalia.get(0));
                textInput.setSelection(textInput.length());
            } else {
                textInput.setText(textInput.getText().toString() + " " + fjalia.get(0));
                textInput.setSelection(textInput.length());
            }
        }
    }

    /**
     * Records which TextView and row position the next code 100 result fills, along with the
     * foreign word and the list of recognized words.
     */
    public void setFjalenEthene(TextView fjalaTextview, String huaj, ArrayList<String> fjaetEthena, int pos) {
        this.fjalaTextview = fjalaTextview;
        this.fjalaHuaj = huaj;
        this.fjaetEthena = fjaetEthena;
        this.pos = pos;
    }
}
