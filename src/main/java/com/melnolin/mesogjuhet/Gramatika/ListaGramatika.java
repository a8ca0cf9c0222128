/*
 * Loads a word list from a JSON asset named by the "fajlli" intent extra into three parallel
 * static lists and shows it in a ListView through GramatikaCustomList. The screen also offers
 * search, a full-screen play-all popup that plays each word's raw audio in turn with optional
 * shuffle, and a select-then-test flow that passes the chosen words to test activities. It can
 * also take speech recognition results. The playback state (the static index, indeksat, exit,
 * allTextIsPlaying, shuffled, mediaPlayer) is shared by the popup listeners and reset by dismiss,
 * back and destroy. The static flags on GramatikaCustomList carry the checkbox and selection state
 * into the adapter.
 */
package com.melnolin.mesogjuhet.Gramatika;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.melnolin.mesogjuhet.Testet.Formulo_Fjalin.FormuloFjalin_level;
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

/**
 * Screen for one word list. onCreate must run its setup steps in the order shown, because later
 * steps use the fields that earlier ones fill.
 */
public class ListaGramatika extends AppCompatActivity {

    Method_called method_called;

    //Lidhja me XML
    private TextView fjalaTextview;
    private ListView words;
    /**
     * Adapter built in createListView over the static lists; every flag change below is followed
     * by notifyDataSetChanged on it so the rows redraw.
     */
    private GramatikaCustomList adapter;
    /**
     * Created in createListView so that each checkbox handler can call setChecked on the other box
     * even if that box was never tapped; each handler then replaces its own field with the tapped
     * view.
     */
    private CheckBox chAmtare, chHuaj;
    /**
     * Launch intent, read for "emri_faqes", "fajlli" and "shared_name".
     */
    private Intent getI;
    EditText textInput,edit_search;
    private RelativeLayout anuloSelektimin;
    RelativeLayout relativi_mesearch,relativi_pasearch,contentview;
    TextView countWords;
    private ListView lista_searchit;
    private LinearLayout adContainerView;
    MaterialCardView close_search;
    /**
     * Ad helper, used for the banner and again by onBackPressed to decide whether to show an
     * interstitial popup or finish.
     */
    private ReklamatPopupat reklamat;

    private AppActionBar actionBar;



    // Arrays
    ArrayList<String> fjalet_gjermanisht_selected;
    /**
     * Words chosen for a test; these three lists are cleared together whenever the selection is
     * cancelled or reset, and are handed to the test activity by goToTest.
     */
    ArrayList<String> fjalet_shqip_selected;
    ArrayList<String> audio_fjalet_selected;
    /**
     * Public static so other classes can reach the loaded words without a reference to this
     * activity; setUpArrayLists recreates them in each onCreate, so a new instance does not append
     * to the previous word list. Index i of all three lists describes the same word.
     */
    public static ArrayList<String> alb_words;
    public static ArrayList<String> ger_words;
    /**
     * Names of raw audio resources, looked up with getIdentifier(..., "raw", ...) during play-all.
     */
    public static ArrayList<String> audioFiles;

    /**
     * Lists handed to method_called.getJsonWords_search in onCreate and later to the action bar's
     * search.
     */
    ArrayList<String> fjalet_gjermanisht,fjalet_shqip,audio_fjalet;

    /**
     * Row position recorded by setFjalenEthene; onActivityResult writes the recognised text into
     * GramatikaCustomList.fjaletEthena at this position.
     */
    private int pos;

    TextView startTestButton;
    PopupWindow popUpWindow;
    /**
     * Passed to the adapter constructor; nothing in this class assigns them, so the adapter
     * receives their default value false.
     */
    boolean fshiheGjuheneHuaj,
            fshiheGjuheneAmtare;

    private String emriFaqes;

    private String fjalaHuaj;
    private String fjalaeThene;
    private ArrayList<String> fjaetEthena;

    /**
     * Set to true to stop the play-all chain: the delayed runnable only advances while exit is
     * false.
     */
    boolean exit=false;
    /**
     * Toggled by each tap on the play/pause button; true means the button shows pause and playback
     * should continue.
     */
    boolean allTextIsPlaying = false;
    boolean shuffled = false;

    /**
     * Click animation loaded in createListView; click listeners read it at tap time, after
     * onCreate has finished.
     */
    private Animation animation;

    private String file;
    /**
     * Static position inside indeksat of the word being played, so it survives across instances
     * and is reset to 0 on dismiss, back and destroy.
     */
    static int index;
    /**
     * Value of index saved when shuffle is turned on and restored when it is turned off.
     */
    int currentIndex = 0;
    /**
     * Play order for play-all: a list of positions into audioFiles. It is rebuilt as 0..n-1 for an
     * unshuffled order or shuffled in place, so the next word to play is always
     * audioFiles.get(indeksat.get(index)).
     */
    private ArrayList<Integer> indeksat;

    /**
     * mediaPlayer plays the current play-all word and is null between words; mediaPlayer2 is only
     * released by the close-search button.
     */
    MediaPlayer mediaPlayer,mediaPlayer2;
    MediaPlayer clickbutton;



    /**
     * Order matters: the lists must exist before getWords and the search call fill them. reklamat
     * must exist before AppActionBar receives it, and mainContainer is assigned in getViewsById
     * before createTranslator uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_fjalit_gramatika_numrat);

        this.method_called = new Method_called(this);

        setUpArrayLists();

        getViewsById();

        setUpAds();

        actionBar = new AppActionBar(this,findViewById(R.id.backButton), findViewById(R.id.activityTitle), emriFaqes, findViewById(R.id.shareButton), reklamat);

        method_called.createTranslator(findViewById(R.id.translateButtonBar), findViewById(R.id.translateTextContainer), mainContainer);

        createSearchButton();

        createListView();

        // Fills the three search lists after the main list is built; the search button hands these
        // same list objects to the action bar.
        method_called.getJsonWords_search(fjalet_shqip, fjalet_gjermanisht, audio_fjalet);

        createCloseSearchButton();
    }

    /**
     * Each list is created new, so the static lists do not keep words from an earlier instance of
     * this screen.
     */
    private void setUpArrayLists() {
        this.fjalet_gjermanisht = new ArrayList<>();
        this.fjalet_shqip = new ArrayList<>();
        this.audio_fjalet = new ArrayList<>();

        fjalet_shqip_selected = new ArrayList<>();
        fjalet_gjermanisht_selected = new ArrayList<>();
        audio_fjalet_selected = new ArrayList<>();
        alb_words = new ArrayList<>();
        ger_words = new ArrayList<>();
        audioFiles = new ArrayList<>();
        indeksat = new ArrayList<>();

    }

    private void getViewsById() {
        this.getI = getIntent();
        // Page title that AppActionBar shows; read here so it is ready before the action bar is
        // built.
        this.emriFaqes = getI.getStringExtra("emri_faqes"); //String qe e ndrrojme btw activiy-te

        this.words = findViewById(R.id.listaFjaleve);
        edit_search = findViewById(R.id.edit_search);
        relativi_mesearch = findViewById(R.id.relativi_mesearch);
        relativi_pasearch = findViewById(R.id.relativi_pasearch);
        contentview = findViewById(R.id.contentview);
        close_search = findViewById(R.id.close_search);
        // The search panel starts hidden; the search and close buttons swap it with
        // relativi_pasearch.
        relativi_mesearch.setVisibility(View.GONE);
        anuloSelektimin = findViewById(R.id.anulo_selektimin);
        countWords = findViewById(R.id.count_words);
        lista_searchit = findViewById(R.id.lista_searchit);
        mainContainer = findViewById(R.id.fjalet);
        textInput = findViewById(R.id.textInputButton);
    }

    private void setUpAds() {
        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);
    }

    private RelativeLayout mainContainer;

    /**
     * Each tap swaps the normal header for the search panel and passes the search lists to
     * actionBar.setUpSearch again.
     */
    private void createSearchButton() {
        ImageButton searchBtn = findViewById(R.id.searchButton);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.playSound();
                v.startAnimation(animation);
                edit_search.requestFocus();
                relativi_pasearch.setVisibility(View.GONE);
                relativi_mesearch.setVisibility(View.VISIBLE);

                actionBar.setUpSearch(lista_searchit,edit_search,fjalet_shqip,fjalet_gjermanisht,audio_fjalet);

            }
        });
    }

    /**
     * Reads the asset name from the "fajlli" extra, fills the static lists from it, and then binds
     * the adapter, so the adapter sees the loaded words on its first draw.
     */
    private void createListView() {

        clickbutton = MediaPlayer.create(this, R.raw.clickbutton);
        file = getI.getStringExtra("fajlli");

            //Definojme checkboxat
            this.chAmtare = new CheckBox(this);
            this.chHuaj = new CheckBox(this);

            animation = AnimationUtils.loadAnimation(this, R.anim.animation);

            getWords(file);

            adapter = new GramatikaCustomList(this, alb_words, ger_words, audioFiles, getI.getStringExtra("shared_name"), fshiheGjuheneHuaj, fshiheGjuheneAmtare);
            this.words.setAdapter(adapter);

    }

    /**
     * Restores the normal header and releases mediaPlayer2 if it was created. It then hides the
     * soft keyboard, using contentview's window token, since edit_search asked for focus when
     * search opened.
     */
    private void createCloseSearchButton() {
        close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.playSound();
                relativi_mesearch.setVisibility(View.GONE);
                relativi_pasearch.setVisibility(View.VISIBLE);

                if (mediaPlayer2!= null){
                    mediaPlayer2.release();
                }

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentview.getWindowToken(), 0);
            }
        });
    }

    /** The button click to start to playall */
    public void playAllButtonClick(View v) {
        isTesting = false;
        playAllPopup();
    }



    /** The popup to playall the words */
    public void playAllPopup(){
        // Start from the natural order 0..n-1; for 3 words indeksat becomes [0, 1, 2].
        indeksat.clear();
        for (int i=0;i<alb_words.size();i++){
            indeksat.add(i);
        }

        //Get the width and the height of the device
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        //Findviewbyid list
        RelativeLayout lista = findViewById(R.id.fjalet);

        // Drawable id looked up by name at runtime; the same pattern is used for every icon swap
        // below.
        int soundButton1 = getResources().getIdentifier("@drawable/play_button", null, this.getPackageName());

        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup customView = (ViewGroup) inflater.inflate(R.layout.popup_play_te_gjitha_fjalite,null);
        ImageView playAll = customView.findViewById(R.id.playAllButton);
        playAll.setImageDrawable(ResourcesCompat.getDrawable(getResources(), soundButton1, null));

        int shuffleIcon = getResources().getIdentifier("@drawable/shuffle_icon", null, this.getPackageName());
        ImageView shuffleList = customView.findViewById(R.id.shuffleList);
        shuffleList.setImageDrawable(ResourcesCompat.getDrawable(getResources(), shuffleIcon, null));

        RelativeLayout goBack = customView.findViewById(R.id.closePlayAll);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(ListaGramatika.this, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView mRecyclerView
                = customView.findViewById(R.id.wordList);
        mRecyclerView.setLayoutManager(
                layoutManager);

        PlayAllListAdapter adapter = new PlayAllListAdapter(this,alb_words,ger_words);
        mRecyclerView.setAdapter(adapter);


        //Create a popUpWindow
        popUpWindow = new PopupWindow(
                customView,
                width,
                height,
                true
        );

        // Three cases: resume a paused player, start a new chain when no player exists, or pause
        // when the toggle turns playback off. A tap while a player is already playing only changes
        // the flag and icon.
        playAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                method_called.rrite_volumin();
                exit = false;
                allTextIsPlaying = !allTextIsPlaying;
                if (allTextIsPlaying){
                    // A paused player keeps its completion listener, so resuming it also resumes
                    // the chain to the next word.
                    if (mediaPlayer!=null && !mediaPlayer.isPlaying()){
                        exit = false;
                        int pause_icon = getResources().getIdentifier("@drawable/pause_button", null, getPackageName());
                        playAll.setImageDrawable(ResourcesCompat.getDrawable(getResources(),pause_icon, null));
                        try {
                            mediaPlayer.start();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else if (mediaPlayer == null){
                        int pause_icon = getResources().getIdentifier("@drawable/pause_button", null, getPackageName());
                        playAll.setImageDrawable(ResourcesCompat.getDrawable(getResources(),pause_icon, null));

                        // index is a position in indeksat, not in audioFiles: with indeksat [2, 0,
                        // 1] and index 0, audioFiles.get(2) plays first.
                        int aud = getResources().getIdentifier(ListaGramatika.audioFiles.get(indeksat.get(index)), "raw", getPackageName());
                        mediaPlayer = MediaPlayer.create(ListaGramatika.this,aud);
                        try {
                            mediaPlayer.start();
                            // Chain step: release the finished player, wait 1500 ms, then move
                            // index forward and play the next word with this same listener (kept
                            // as onc). Setting mediaPlayer to null here lets the runnable tell
                            // that no new player has started in the meantime.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if (mediaPlayer !=null) {
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                    }

                                    MediaPlayer.OnCompletionListener onc = this;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Does nothing if playback was stopped (exit) or a
                                            // player was created during the delay, so only one
                                            // chain runs.
                                            if (!exit && mediaPlayer == null){
                                                index++;
                                                // Past the last word: with 3 words, index goes 0, 1,
                                                // 2 and then 3 equals size, so the button returns to
                                                // play, index goes back to 0, and the list scrolls
                                                // to the start.
                                                if (index == audioFiles.size()){
                                                    int soundButtonLast = getResources().getIdentifier("@drawable/play_button", null, getPackageName());
                                                    playAll.setImageDrawable(ResourcesCompat.getDrawable(getResources(), soundButtonLast, null));
                                                    index = 0;
                                                    allTextIsPlaying = false;
                                                    exit = true;
                                                    mRecyclerView.scrollToPosition(0);
                                                }else {
                                                    // Keeps the visible card in step with the word being
                                                    // played.
                                                    mRecyclerView.scrollToPosition(indeksat.get(index));
                                                    int aud = getResources().getIdentifier(ListaGramatika.audioFiles.get(indeksat.get(index)), "raw", getPackageName());
                                                    mediaPlayer = MediaPlayer.create(ListaGramatika.this,aud);
                                                    mediaPlayer.start();
                                                    mediaPlayer.setOnCompletionListener(onc);
                                                }

                                            }
                                        }
                                    }, 1500);
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }else {
                    int sound = getResources().getIdentifier("@drawable/play_button", null, getPackageName());
                    playAll.setImageDrawable(ResourcesCompat.getDrawable(getResources(),sound, null));
                    // Pausing sets exit so a completion already waiting in the 1500 ms delay will
                    // not start the next word.
                    exit = true;
                    try {
                        if (mediaPlayer!=null) {
                            mediaPlayer.pause();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // Shuffling reorders indeksat in place, so the positions after index follow the new order.
        // Turning shuffle off rebuilds 0..n-1 and puts index back to the value saved when shuffle
        // was turned on.
        shuffleList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shuffled = !shuffled;
                if (shuffled){
                    int unshuffle = getResources().getIdentifier("@drawable/unshuffle_button", null, getPackageName());
                    shuffleList.setImageDrawable(ResourcesCompat.getDrawable(getResources(),unshuffle, null));
                    currentIndex = index;
                    Collections.shuffle(indeksat);
                }else {
                    int shuffle = getResources().getIdentifier("@drawable/shuffle_icon", null, getPackageName());
                    shuffleList.setImageDrawable(ResourcesCompat.getDrawable(getResources(),shuffle, null));
                    index = currentIndex;
                    indeksat.clear();
                    for (int i=0;i<alb_words.size();i++){
                        indeksat.add(i);
                    }
                }
            }
        });

        //Show the Popup
        popUpWindow.showAtLocation(
                lista,
                Gravity.CENTER,
                0,
                0
        );

        //Close the popup
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popUpWindow.dismiss();
            }
        });

        // Every way of closing the popup ends playback: flags go back to their start values and
        // the player is released and cleared, so the next open starts a new chain from the first
        // word.
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                allTextIsPlaying = false;
                index = 0;
                shuffled = false;
                exit = true;
                if (mediaPlayer!=null) {
                    try {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /** The click to hide the foreign language */
    public void fshiheGjuheneHuaj(View v) {
        this.chHuaj = (CheckBox) v;

        //If we check or uncheck this checkBox, the chAmtare will lose the checked state
        if (this.chHuaj.isChecked()) {
            GramatikaCustomList.visible = true;
            GramatikaCustomList.fshiheGjuhen = false;
            this.chAmtare.setChecked(false);
        } else if (!this.chHuaj.isChecked()) {
            GramatikaCustomList.visible = false;
        }

        adapter.notifyDataSetChanged();
    }

    /** The native language check box onclick state */
    public void fshiheGjuhenAmtare(View v) {
        this.chAmtare = (CheckBox) v;

        //If we check or uncheck this checkBox, the chHuaj will lose the checked state
        if (this.chAmtare.isChecked()) {
            GramatikaCustomList.fshiheGjuhen = true;
            GramatikaCustomList.visible = false;
            this.chHuaj.setChecked(false);
        } else if (!this.chAmtare.isChecked()) {
            GramatikaCustomList.fshiheGjuhen = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The button's text is its state, compared ignoring case with string resources. start_test
     * turns on word selection, sepaku_5_button only shows the toast again, and start opens the
     * test chooser.
     */
    public void startTestButtonClick (View v){
        this.startTestButton = (TextView) v;
        String txt = startTestButton.getText().toString();

        if (txt.equalsIgnoreCase(getString(R.string.start_test))){
            startTestButton.setText(getString(R.string.sepaku_5_button));
            Toast.makeText(this,getString(R.string.sepaku_5_toast), Toast.LENGTH_SHORT).show();
            // Puts the adapter into selection mode; the cancel button shown next is the way out of
            // it.
            GramatikaCustomList.selectWords = true;
            adapter.notifyDataSetChanged();
            anuloSelektimin.setVisibility(View.VISIBLE);
            // Cancel clears all three selected lists and the adapter's checkboxes, leaves
            // selection mode, and hides itself and the word counter.
            anuloSelektimin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTestButton.setText(getString(R.string.start_test));
                    fjalet_shqip_selected.clear();
                    fjalet_gjermanisht_selected.clear();
                    audio_fjalet_selected.clear();
                    GramatikaCustomList.resetCheckbox();
                    GramatikaCustomList.selectWords = false;
                    adapter.notifyDataSetChanged();
                    v.setVisibility(View.GONE);
                    countWords.setVisibility(View.GONE);
                }
            });
        }else if (txt.equalsIgnoreCase(getString(R.string.sepaku_5_button))){
            startTestButton.setText(getString(R.string.sepaku_5_button));
            Toast.makeText(this,getString(R.string.sepaku_5_toast), Toast.LENGTH_SHORT).show();
        }
        else if (txt.equalsIgnoreCase(getString(R.string.start))){
            // Set before the chooser opens so onPause keeps the selection while a test activity
            // covers this screen.
            isTesting = true;
            showTestsPopup();
        }
    }

    /**
     * Full-screen chooser of test types for the selected words. Four of its tiles are removed from
     * the grid, so only the remaining four can be tapped.
     */
    private void showTestsPopup() {

        //Get the width and the height of the device
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        //Findviewbyid list
        RelativeLayout lista = findViewById(R.id.fjalet);


        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup customView = (ViewGroup) inflater.inflate(R.layout.popup_selekto_lojen,null);
        ImageView goBack = customView.findViewById(R.id.closeTestsPopup);



        GridLayout gridlayout = customView.findViewById(R.id.gridlayout);
        ImageView bashkoElemente = customView.findViewById(R.id.bashkoFjalite);
        ImageView text_to_speech = customView.findViewById(R.id.speech_test);
        ImageView shkruajElementin = customView.findViewById(R.id.shkruaj_fjalen);
        ImageView degjoElementin = customView.findViewById(R.id.degjo_fjalen);
        ImageView vendosShkronjaNeVendFjale = customView.findViewById(R.id.vendos_shkronjat_ne_vend);
        ImageView selektoElemente = customView.findViewById(R.id.selekto_fjalen);
        ImageView vendosFjalen = customView.findViewById(R.id.vendos_fjalet_ne_vend);
        ImageView formuloFjalin = customView.findViewById(R.id.formulo_fjalin);

        gridlayout.removeView(vendosShkronjaNeVendFjale);
        gridlayout.removeView(shkruajElementin);
        gridlayout.removeView(degjoElementin);
        gridlayout.removeView(vendosFjalen);

        //Create a popUpWindow
        popUpWindow = new PopupWindow(
                customView,
                width,
                height,
                true
        );


        //Show the Popup
        popUpWindow.showAtLocation(
                lista,
                Gravity.CENTER,
                0,
                0
        );

        // Each tile disables itself and shows a tick, so the same test cannot be started twice
        // from this popup, then starts its test through goToTest.
        bashkoElemente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bashkoElemente.setEnabled(false);
                bashkoElemente.setImageResource(R.drawable.bashko_fjalet_tick);
                bashkoElemente.setAlpha(.7f);
                goToTest(fjalet_shqip_selected
                        , fjalet_gjermanisht_selected
                        , null, getString(R.string.bashko_fjalit), "", BashkoFjalite_level.class);
            }
        });

        text_to_speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_to_speech.setEnabled(false);
                text_to_speech.setImageResource(R.drawable.bashko_fjalet_tick);
                text_to_speech.setAlpha(.7f);
                // The only test that passes a non-empty level, "alfabeti", so it is the only one
                // whose intent gets a LEVEL extra.
                goToTest(fjalet_shqip_selected
                        , fjalet_gjermanisht_selected
                        , audio_fjalet_selected
                        , getString(R.string.text_speech), "alfabeti", TestSpeech.class);
            }
        });

        vendosShkronjaNeVendFjale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendosShkronjaNeVendFjale.setEnabled(false);
                vendosShkronjaNeVendFjale.setImageResource(R.drawable.bashko_fjalet_tick);
                vendosShkronjaNeVendFjale.setAlpha(.7f);
                goToTest(fjalet_shqip_selected
                        , fjalet_gjermanisht_selected
                        , null
                        , getString(R.string.vendos_shkronjat), "", GjejVendineShkronjes_level.class);
            }
        });

        selektoElemente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selektoElemente.setEnabled(false);
                selektoElemente.setImageResource(R.drawable.bashko_fjalet_tick);
                selektoElemente.setAlpha(.7f);
                goToTest(fjalet_shqip_selected
                        , fjalet_gjermanisht_selected
                        , null, getString(R.string.permes_checkbox), "", Permes_checkbox_level.class);
            }
        });

        degjoElementin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                degjoElementin.setEnabled(false);
                degjoElementin.setImageResource(R.drawable.bashko_fjalet_tick);
                degjoElementin.setAlpha(.7f);
                goToTest(fjalet_shqip_selected
                        , fjalet_gjermanisht_selected
                        , audio_fjalet_selected
                        , getString(R.string.duke_ndegjuar), "", Duke_ndegjuar_level.class);
            }
        });

        formuloFjalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formuloFjalin.setEnabled(false);
                formuloFjalin.setImageResource(R.drawable.bashko_fjalet_tick);
                formuloFjalin.setAlpha(.7f);
                goToTest(fjalet_shqip_selected
                        , fjalet_gjermanisht_selected
                        , audio_fjalet_selected
                        , getString(R.string.formulo_fjaline), "", FormuloFjalin_level.class);
            }
        });

        //Close the popup and reset the selection
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fjalet_shqip_selected.size()>0){
                    startTestButton.setText(getString(R.string.start_test));
                    fjalet_shqip_selected.clear();
                    fjalet_gjermanisht_selected.clear();
                    audio_fjalet_selected.clear();
                    GramatikaCustomList.resetCheckbox();
                    GramatikaCustomList.selectWords = false;
                    adapter.notifyDataSetChanged();
                }
                countWords.setVisibility(View.GONE);
                anuloSelektimin.setVisibility(View.GONE);
                popUpWindow.dismiss();
                popUpWindow = null;
            }
        });

        // Also runs for dismissals not started by goBack, so the selection is reset however the
        // chooser is closed.
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (fjalet_shqip_selected.size()>0){
                    startTestButton.setText(getString(R.string.start_test));
                    fjalet_shqip_selected.clear();
                    fjalet_gjermanisht_selected.clear();
                    audio_fjalet_selected.clear();
                    anuloSelektimin.setVisibility(View.GONE);
                    GramatikaCustomList.resetCheckbox();
                    GramatikaCustomList.selectWords = false;
                    adapter.notifyDataSetChanged();
                }
                countWords.setVisibility(View.GONE);
            }
        });

    }

    /**
     * index and the other play flags are shared with the popup listeners; resetting them keeps a
     * later instance from starting midway through the list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        allTextIsPlaying = false;
        index = 0;
        shuffled = false;
        exit = true;
    }

    /** Starts the selected test with the selected words */
    private void goToTest(ArrayList<String> fjalet_shqip,ArrayList<String> fjalet_gjermanisht, ArrayList<String> emrat_audio, String testi, String level,Class c){
        Intent intent_total = new Intent(getApplicationContext(), c);
        intent_total.putStringArrayListExtra("fjalet_amtare",fjalet_shqip);
        intent_total.putStringArrayListExtra("fjalet_e_huaja",fjalet_gjermanisht);
        intent_total.putExtra("kategoria",testi);
        if (emrat_audio != null) {
            intent_total.putStringArrayListExtra("emrat_sound",emrat_audio);
        }
        if (!level.trim().isEmpty()){
            intent_total.putExtra("LEVEL",level);
        }
        startActivity(intent_total);
    }

    /**
     * Closes any open popup and stops play-all first. Then the ad helper decides: if an ad is
     * ready, its popup is shown when available (and the activity stays open), otherwise the
     * counter is reset and the activity finishes.
     */
    @Override
    public void onBackPressed() {

        method_called.playSound();

        if (popUpWindow!=null && popUpWindow.isShowing()){
            popUpWindow.dismiss();
        }

        allTextIsPlaying = false;
        index = 0;
        shuffled = false;
        exit = true;

        reklamat.back_click(this);
        if (reklamat.isReadyToShow()){
            if(reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else {
                reklamat.resetCounter();
                finish();
            }
        }else {
            finish();
        }
    }

    /** A boolean to manage leaving from the test */
    private boolean isTesting = false;

    /** Get the words  */
    public String loadJSONFromAsset(String fjalia) {
        String json = null;
        try {

            InputStream is = getAssets().open(fjalia+".json");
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
     * Expects a JSON object whose array sits under a key equal to the file name, with "shqip",
     * "gjermanisht" and "audio" in each element. The three values are appended together, so the
     * lists stay aligned by index; a JSONException stops the loop but keeps the words already
     * added.
     */
    public void getWords(String fjalia) {
        try {

            JSONObject obj = new JSONObject(loadJSONFromAsset(fjalia));
            JSONArray  m_jArry = obj.getJSONArray(fjalia);

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo = m_jArry.getJSONObject(i);
                String fjalaAmtare = jo.getString("shqip");
                String fjalaGjermane = jo.getString("gjermanisht");
                String fjalaAudio = jo.getString("audio");

                alb_words.add(fjalaAmtare);
                ger_words.add(fjalaGjermane);
                audioFiles.add(fjalaAudio);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the screen is left for anything other than a test, any selection is reset and an open
     * popup is dismissed; the dismiss listener then also stops play-all or resets the chooser.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isTesting){
            if (fjalet_shqip_selected.size()>0){
                startTestButton.setText(getString(R.string.start_test));
                fjalet_shqip_selected.clear();
                fjalet_gjermanisht_selected.clear();
                audio_fjalet_selected.clear();
                GramatikaCustomList.resetCheckbox();
                GramatikaCustomList.selectWords = false;
                adapter.notifyDataSetChanged();
            }
            if (popUpWindow!=null && popUpWindow.isShowing()){
                popUpWindow.dismiss();
            }
        }

    }

    /**
     * Starts free-form speech recognition in the language named by a string resource, with request
     * code 100, and shows a toast if no recognizer activity exists.
     */
    public void startActivityPopup() {
        Intent intent
                = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                getString(R.string.emri_gjuhes_text_speach));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                this.getString(R.string.thuaj_diqka));

        try {

            startActivityForResult(intent, 100);
        }

        // handle the error if not working
        catch (ActivityNotFoundException a) {
            Toast.makeText(this,
                    getString(R.string.nuksupporton_speechrecognition),
                    Toast.LENGTH_LONG)
                    .show();


        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {

        // Always call the superclass method first
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 writes the first result into the row recorded by setFjalenEthene and then still
        // falls through to the shared block below; code 101 goes straight to that block; any other
        // code returns without touching textInput.
        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // take the first result
                    fjalaeThene = result.get(0);
                    fjalaTextview.setText(fjalaeThene);
                    GramatikaCustomList.fjaletEthena.set(pos, fjalaeThene);
                    adapter.notifyDataSetChanged();
                }
                break;

            }
            case 101:
                break;
            default:
                return;
        }
        // Puts the first recognised result into textInput: if it is empty the result replaces it,
        // otherwise it is appended after a space (for example "Hallo" plus "Welt" gives "Hallo
        // Welt"), and the cursor moves to the end.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (textInput.getText().length()==0){
                textInput.setText(result.get(0));
                textInput.setSelection(textInput.length());
            }else {
                textInput.setText(textInput.getText().toString() + " " + result.get(0));
                textInput.setSelection(textInput.length());
            }
        }
    }

    /** Sets the words for the listener */
    public void setFjalenEthene (TextView fjalaeThene, String fjalaHuaj, ArrayList<String> fjaetEthena, int position){
        this.fjalaTextview=fjalaeThene;
        this.fjalaHuaj = fjalaHuaj;
        this.fjaetEthena = fjaetEthena;
        this.pos=position;
    }

}
