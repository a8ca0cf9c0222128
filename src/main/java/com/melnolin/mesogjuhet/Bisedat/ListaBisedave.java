/*
 * Shows a list of two-line dialogues loaded from a JSON asset whose name arrives in the starting
 * intent, with search, audio playback and test launching around it. getDailyWords fills six
 * parallel static lists, two per line of each dialogue, which feed BisedatCustomList, and
 * playAllPopup interleaves them into one ordered clip list. The play-all popup chains MediaPlayer
 * clips through a completion listener and a Handler delay. Its progress is shared through the
 * static index and the allTextIsPlaying, exit and shuffled flags, which onDestroy, onBackPressed
 * and the popup's dismiss listener all reset. A selection mode, driven by the start button's text
 * and by static flags on BisedatCustomList, leads to a tests popup that forwards the selected word
 * lists to test activities, while speech-recognition results come back through onActivityResult
 * under request codes 100 and 101.
 */
package com.melnolin.mesogjuhet.Bisedat;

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
import com.melnolin.mesogjuhet.Testet.Formulo_Fjalin.FormuloFjalin_level;
import com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Permes_checkbox_level;
import com.melnolin.mesogjuhet.Testet.Text_Speech.TestSpeech;
import com.melnolin.mesogjuhet.Testet.Vendos_FjalitNeVend.Vendos_FjalitNeVend_level;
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
 * Activity for one dialogue page: the list, search bar, play-all popup and tests popup all hang
 * off the views and lists set up in onCreate.
 */
public class ListaBisedave extends AppCompatActivity {

    /**
     * Intent that started this activity, read for the extras "emri_faqes", "fajlli" and
     * "shared_name".
     */
    private Intent getI;
    String emriFaqes;
    Method_called method_called;
    EditText edit_search;
    RelativeLayout relativi_mesearch , relativi_pasearch ;
    private RelativeLayout anuloSelektimin;
    RelativeLayout contentview;
    MaterialCardView close_search;

    // FOR THE ADAPTER LIST // ADAPTER GER <-> ALB
    private ListView words;
    /**
     * Static lists for the first line of each dialogue, so the same position i in alb_words1,
     * ger_words1 and audioFiles1 belongs to one JSON entry; playAllPopup indexes all six lists
     * with one counter, so they must keep the same length.
     */
    public static ArrayList<String> alb_words1;
    public static ArrayList<String> ger_words1;
    public static ArrayList<String> audioFiles1;

    // FOR THE ADAPTER LIST // ADAPTER ALB <-> GER
    public static ArrayList<String> alb_words2;
    public static ArrayList<String> ger_words2;
    public static ArrayList<String> audioFiles2;

    /**
     * List adapter built once in createListView; every change to the BisedatCustomList static
     * flags is followed by notifyDataSetChanged on it so rows redraw.
     */
    private BisedatCustomList adapter;
    /**
     * Start as unattached placeholder checkboxes and are replaced by the real clicked views in
     * fshiheGjuheneHuaj and fshiheGjuhenAmtare, so setChecked on the other box never hits null.
     */
    private CheckBox chAmtare , chHuaj;
    private ListView lista_searchit;
    private Animation animation;

    TextView countWords, startTestButton;

    // Array lists per search
    ArrayList<String> audio_fjalet;
    ArrayList<String>  fjalet_shqip, fjalet_gjermanisht;

    // Fjalet e selektuara per testet
    ArrayList<String>fjalet_shqip_selected1 , fjalet_gjermanisht_selected1, audio_fjalet_selected1;

    // Per recyclerview Play all
    ArrayList<Integer>indeksat;

    // Per JSON
    String file;

    private LinearLayout adContainerView;
    private ReklamatPopupat reklamat;

    private AppActionBar actionBar;

    private RelativeLayout mainContainer;

    // Per popupin per play all
    PopupWindow popUpWindow;

    EditText textInput;

    /**
     * Position in indeksat of the clip being played; static, so it is reset to 0 in onDestroy,
     * onBackPressed and the play-all dismiss listener to keep a later popup from resuming
     * mid-list.
     */
    static int index;

    // TEXT TO SPEECH
    private MediaPlayer mediaPlayer;
    private MediaPlayer mediaPlayer2;
    /**
     * Play-all state: shuffled mirrors the shuffle button, currentIndex saves index at the moment
     * of shuffling, allTextIsPlaying mirrors the play/pause button, and exit tells a pending
     * delayed step to do nothing.
     */
    boolean shuffled = false;
    int currentIndex = 0;
    boolean allTextIsPlaying = false;
    boolean exit = false;
    /**
     * Schedules the 1500 ms pause between clips; its pending callbacks are removed before a fresh
     * start so an old chain cannot run alongside a new one.
     */
    private final Handler playAllHandler = new Handler();

    /**
     * True while a test was launched from the start button; onPause skips clearing the selection
     * and closing the popup while it is set, and only playAllButtonClick sets it back to false.
     */
    private boolean isTesting = false;
    private String fjalaHuaj;
    /**
     * Target of a speech result under request code 100: the recognized text goes into
     * fjalaTextview and replaces fjaetEthena at position pos, all set beforehand by
     * setFjalenEthene.
     */
    private String fjalaeThene;
    private int pos;
    private ArrayList<String> fjaetEthena;
    boolean fshiheGjuheneAmtare;
    boolean fshiheGjuheneHuaj;
    private TextView fjalaTextview;

    /**
     * Call order matters: getViewsById creates method_called and reads emriFaqes before the action
     * bar and translator use them, setUpAds creates reklamat before AppActionBar receives it, and
     * setUpArrayLists must run before createListView and getJsonWords_search, which add into those
     * lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lista_fjalit_gramatika_numrat);

        // Kerko te gjithe IDt
        getViewsById();

        setUpAds();

        // Kerko te gjithe IDt e butonave
        actionBar = new AppActionBar(
                this,
                findViewById(R.id.backButton),
                findViewById(R.id.activityTitle)
                ,emriFaqes,
                findViewById(R.id.shareButton),
                reklamat
                );

        // Per Translate Dialog
        method_called.createTranslator(
                findViewById(R.id.translateButtonBar),
                findViewById(R.id.translateTextContainer),
                mainContainer
        );

        // Per butonin e search qe kur shtypet ben diqka!
        createMenuSearchButton();

        setUpArrayLists();

        // Krijo listview dhe shto fjalite tek Arraylist
        createListView();

        // Mbush listat per search
        method_called.getJsonWords_search(
                fjalet_shqip,
                fjalet_gjermanisht,
                audio_fjalet
        );

        // Butoni qe mbyll search barin
        setUpCloseSearchButton();

    }

    /**
     * Besides finding views, this creates method_called and reads the page title extra, which
     * onCreate uses right after.
     */
    private void getViewsById() {
        getI = getIntent();
        method_called = new Method_called(this);
        edit_search =  findViewById(R.id.edit_search);
        relativi_mesearch =  findViewById(R.id.relativi_mesearch);
        relativi_pasearch =  findViewById(R.id.relativi_pasearch);
        contentview = findViewById(R.id.contentview);
        close_search =  findViewById(R.id.close_search);

        // Hides the searchbar
        relativi_mesearch.setVisibility(View.GONE);

        // Butoni ose text-view qe anulon selektimin
        anuloSelektimin = findViewById(R.id.anulo_selektimin);
        // Perdoret per tu treguar sa fjale jane selektuar
        countWords = findViewById(R.id.count_words);

        mainContainer = findViewById(R.id.fjalet);

        textInput = findViewById(R.id.textInputButton);

        lista_searchit = findViewById(R.id.lista_searchit);
        words =  findViewById(R.id.listaFjaleve);

        emriFaqes = getI.getStringExtra("emri_faqes");
    }

    /**
     * Creates reklamat and loads a banner into the adView container; onBackPressed later uses the
     * same reklamat for its ad popup.
     */
    private void setUpAds() {
        // AD VIEW
        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);
    }

    /**
     * Assigns fresh lists on every onCreate, which also replaces the static adapter lists, so a
     * new instance of this activity starts from empty lists instead of appending a second copy of
     * the dialogues.
     */
    private void setUpArrayLists() {
        // PER SEARCH
        fjalet_gjermanisht = new ArrayList<>();
        fjalet_shqip = new ArrayList<>();
        audio_fjalet = new ArrayList<>();

        // PER TESTET
        fjalet_shqip_selected1 = new ArrayList<>();
        fjalet_gjermanisht_selected1 = new ArrayList<>();
        audio_fjalet_selected1 = new ArrayList<>();

        // FOR THE ADAPTER LIST // ADAPTER GER <-> ALB
        alb_words1 = new ArrayList<>();
        ger_words1 = new ArrayList<>();
        audioFiles1 = new ArrayList<>();

        // PER PLAY ALL INDEKSAT
        indeksat = new ArrayList<>();

        // FOR THE ADAPTER LIST // ADAPTER ALB <-> GER
        alb_words2 = new ArrayList<>();
        ger_words2 = new ArrayList<>();
        audioFiles2 = new ArrayList<>();
    }

    /**
     * Each click swaps the category bar for the search bar and passes the search lists to
     * actionBar.setUpSearch again; animation is read only at click time, after createListView has
     * loaded it.
     */
    private void createMenuSearchButton() {
        // Butoni i search
        findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                method_called.playSound();
                // Kerko focus te EditText
                edit_search.requestFocus();
                // Fshiheni searchbarin e kategorive
                relativi_pasearch.setVisibility(View.GONE);
                // Shfaqeni ate me EditText dhe butonin
                relativi_mesearch.setVisibility(View.VISIBLE);
                actionBar.setUpSearch(lista_searchit ,
                        edit_search ,
                        fjalet_shqip ,
                        fjalet_gjermanisht ,
                        audio_fjalet );

            }
        });
    }

    /**
     * Loads the dialogues into the static lists before building the adapter, so the adapter
     * receives filled lists on its first draw.
     */
    private void createListView() {

        file = getI.getStringExtra("fajlli");
        // Checkbox amtare
        chAmtare = new CheckBox(this);
        // Checkbox huaj
        chHuaj = new CheckBox(this);
        // Shared click animation, also used by the search and play-all buttons.
        animation = AnimationUtils.loadAnimation(this,R.anim.animation);

        // Krijo listview dhe shto fjalite tek Arraylist
        getDailyWords(file);

        // The two hide flags are passed with their default false, as nothing in this class assigns
        // them before this point.
        adapter = new BisedatCustomList(this ,
                alb_words1 ,
                ger_words1 ,
                audioFiles1 ,
                alb_words2 ,
                ger_words2 ,
                audioFiles2 ,
                getI.getStringExtra("shared_name"),
                fshiheGjuheneAmtare,
                fshiheGjuheneHuaj
                );

        words.setAdapter(adapter);

    }

    /**
     * Closing the search swaps the bars back and hides the soft keyboard using the window token of
     * contentview.
     */
    private void setUpCloseSearchButton() {

        // Event listeneri per butonin per close search qe shtypet
        close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tingulli i butonit
                method_called.playSound();
                relativi_mesearch.setVisibility(View.GONE);
                relativi_pasearch.setVisibility(View.VISIBLE);
                if(mediaPlayer2 != null){
                    mediaPlayer2.release();
                }
                // Kthen prap rreshtin qe hiqet nga fokusi
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(contentview.getWindowToken(),0);
            }
        });
    }

    /**
     * Resets the static index and playback flags; exit set to true makes any still-pending delayed
     * step return without starting another clip.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Per play all
        allTextIsPlaying = false;
        index = 0;
        shuffled = false;
        exit = true;
    }

    /**
     * Clears isTesting so that, while play-all is open, onPause will still clear a word selection
     * and close the popup.
     */
    public void playAllButtonClick(View view) {
        isTesting = false;
        playAllPopup();
    }

    /**
     * Builds the interleaved play list and shows it in a full-screen popup with play/pause,
     * shuffle and close controls.
     */
    public void playAllPopup()
    {
        ArrayList<String> tekstiI1e2 = new ArrayList<>();
        ArrayList<String> tekstiI2e1 = new ArrayList<>();
        ArrayList<String> audioFilesTotal = new ArrayList<>();

        // Bejme nje string arrayList te vetem qe kane tekstet te 2 gjuhet A->G B->A
        // Plotesoje 2 arraylist me 4 te reja
        for(int i=0; i<alb_words1.size(); i++){
            tekstiI1e2.add(alb_words1.get(i));
            tekstiI1e2.add(alb_words2.get(i));
            audioFilesTotal.add(audioFiles1.get(i));
            audioFilesTotal.add(audioFiles2.get(i));
            tekstiI2e1.add(ger_words1.get(i));
            tekstiI2e1.add(ger_words2.get(i));
        }

        // Rebuilt as 0..n-1 on every opening, which also drops any shuffle left from an earlier
        // popup.
        indeksat.clear();
        for(int i=0; i<tekstiI1e2.size(); i++){
            indeksat.add(i);
        }

        // Merr permasat e ekranit
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        RelativeLayout r_layout = findViewById(R.id.fjalet);

        // Butoni qe fillon play all
        int play_id = getResources().getIdentifier("@drawable/play_button", null, getPackageName());

        // Mer layoutin e popupit
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.popup_play_te_gjitha_fjalite, null);

        // Butoni per play all
        ImageView playAllButton = container.findViewById(R.id.playAllButton);
        playAllButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), play_id, null));

        int shuffle_id = getResources().getIdentifier("@drawable/shuffle_icon", null, getPackageName());
        ImageView shuffleButton = container.findViewById(R.id.shuffleList);
        shuffleButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), shuffle_id, null));

        RelativeLayout closePlayAll = container.findViewById(R.id.closePlayAll);

        LinearLayoutManager llm = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        RecyclerView mRecyclerView = container.findViewById(R.id.wordList);
        mRecyclerView.setLayoutManager(llm);

        // The adapter and the ArrayList
        PlayAllListAdapter adapterAll = new PlayAllListAdapter(this, tekstiI1e2, tekstiI2e1);
        mRecyclerView.setAdapter(adapterAll);

        // Butoni me te cilin ndizet dhe fiket tingulli (puna me tingullin perfekt)
        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                method_called.rrite_volumin();

                exit = false;
                allTextIsPlaying = !allTextIsPlaying;

                if(allTextIsPlaying){
                    // Nese leviza nga pause, vazhdon nga atje ku ishim ne leverdisje
                    if(mediaPlayer != null && !mediaPlayer.isPlaying()){
                        exit = false;
                        int pause_id = getResources().getIdentifier("@drawable/pause_button", null, getPackageName());
                        playAllButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), pause_id, null));
                        try {
                            mediaPlayer.start();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // Nese leviza nga play, nis leverdisjen nga fillimi
                    else if(mediaPlayer == null){
                        playAllHandler.removeCallbacksAndMessages(null);
                        int pause_id = getResources().getIdentifier("@drawable/pause_button", null, getPackageName());
                        playAllButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), pause_id, null));

                        // Clip names are raw resource names, resolved through the play order: with
                        // indeksat [2,0,3,1] and index 1, clip 0 plays.
                        int resId = getResources().getIdentifier(audioFilesTotal.get(indeksat.get(index)), "raw", getPackageName());
                        mediaPlayer = MediaPlayer.create(ListaBisedave.this, resId);
                        try {
                            mediaPlayer.start();
                            // Each finished clip is released, and after 1500 ms the next one
                            // starts with this same listener (kept in onc), which forms the chain
                            // that walks through indeksat.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if(mediaPlayer != null) {
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                    }
                                    MediaPlayer.OnCompletionListener onc = this;
                                    playAllHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // exit set by pause, dismiss, back or destroy during
                                            // the delay stops the chain here without moving index.
                                            if(!exit) {
                                                index++;
                                                // Past the last clip, for example index reaching 4
                                                // with 4 clips, the chain ends: the icon returns to
                                                // play, index goes back to 0 and the list scrolls to
                                                // its start.
                                                if (index == audioFilesTotal.size()) {
                                                    int play_id = getResources().getIdentifier("@drawable/play_button", null, getPackageName());
                                                    playAllButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), play_id, null));
                                                    index = 0;
                                                    allTextIsPlaying = false;
                                                    exit = true;
                                                    mRecyclerView.scrollToPosition(0);
                                                } else {
                                                    // Scrolls to the position of the clip about to play,
                                                    // which matches its text item because texts and
                                                    // audio share the interleaved order.
                                                    mRecyclerView.scrollToPosition(indeksat.get(index));
                                                    int resId = getResources().getIdentifier(audioFilesTotal.get(indeksat.get(index)), "raw", getPackageName());
                                                    mediaPlayer = MediaPlayer.create(ListaBisedave.this, resId);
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
                }else{
                    int play_id = getResources().getIdentifier("@drawable/play_button", null, getPackageName());
                    playAllButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), play_id, null));
                    exit = true;
                    try {
                        if(mediaPlayer!= null){
                            mediaPlayer.pause();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // Shuffling reorders indeksat in place while index keeps its value, so the next clip is
        // whatever landed at that slot; unshuffling restores identity order and the index saved
        // when shuffling began, so progress made while shuffled is dropped, for example shuffle at
        // 2, advance to 5, unshuffle back to 2.
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                shuffled = !shuffled;
                if(shuffled) {
                    int shuffle_id = getResources().getIdentifier("@drawable/unshuffle_button", null, getPackageName());
                    shuffleButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), shuffle_id, null));
                    currentIndex = index;
                    Collections.shuffle(indeksat);
                }else {
                    int shuffle_id = getResources().getIdentifier("@drawable/shuffle_icon", null, getPackageName());
                    shuffleButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), shuffle_id, null));
                    index = currentIndex;
                    indeksat.clear();
                    for(int i=0; i<tekstiI1e2.size(); i++){
                        indeksat.add(i);
                    }
                }
            }
        });

        // Krijon objektin e popupit
        popUpWindow = new PopupWindow(container, width, height, true);

        // Shfaq popupin
        popUpWindow.showAtLocation(r_layout, Gravity.CENTER, 0, 0);

        closePlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mbylle popupin
                popUpWindow.dismiss();
            }
        });

        // Runs for every way the play-all popup closes, including the dismiss calls in onPause and
        // onBackPressed, and releases the player so the next opening starts from the first clip.
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                allTextIsPlaying = false;
                index = 0;
                shuffled = false;
                exit = true;
                if(mediaPlayer != null){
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

    /**
     * Foreign-language checkbox: checking it sets visible, clears fshihGjuhen and unchecks the
     * native box, so at most one hide mode is active; unchecking only clears visible.
     */
    public void fshiheGjuheneHuaj(View v)
    {
        chHuaj = (CheckBox) v;
        if(chHuaj.isChecked())
        {
            BisedatCustomList.visible = true;
            BisedatCustomList.fshihGjuhen = false;
            chAmtare.setChecked(false);
        }
        else if(!chHuaj.isChecked())
        {
            BisedatCustomList.visible = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirror of fshiheGjuheneHuaj for the native-language checkbox: checking it sets fshihGjuhen,
     * clears visible and unchecks the foreign box.
     */
    public void fshiheGjuhenAmtare(View v)
    {
        chAmtare = (CheckBox) v;
        if(chAmtare.isChecked())
        {
            BisedatCustomList.fshihGjuhen = true;
            BisedatCustomList.visible = false;
            chHuaj.setChecked(false);
        }
        else if(!chAmtare.isChecked())
        {
            BisedatCustomList.fshihGjuhen = false;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The start button works as a three-state switch read from its own text, compared
     * case-insensitively with string resources: start_test enters selection mode, sepaku_5_button
     * only repeats the hint toast, start opens the tests popup, and any other text does nothing.
     */
    public void startTestButtonClick(View v)
    {
        startTestButton = (TextView) v;
        String language = startTestButton.getText().toString();
        if(language.equalsIgnoreCase(getString(R.string.start_test))){
            startTestButton.setText(getString(R.string.sepaku_5_button));
            method_called.show_toast(getString(R.string.sepaku_5_toast));
            BisedatCustomList.selectWords = true;
            adapter.notifyDataSetChanged();
            anuloSelektimin.setVisibility(View.VISIBLE);

            // Cancelling the selection returns the button to start_test, empties the three
            // selection lists, resets the adapter's checkboxes and hides this view and the
            // counter.
            anuloSelektimin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startTestButton.setText(getString(R.string.start_test));
                    fjalet_shqip_selected1.clear();
                    fjalet_gjermanisht_selected1.clear();
                    audio_fjalet_selected1.clear();
                    BisedatCustomList.resetCheckbox();
                    BisedatCustomList.selectWords = false;
                    adapter.notifyDataSetChanged();
                    v.setVisibility(View.GONE);
                    countWords.setVisibility(View.GONE);
                }
            });
        }
        else if(language.equalsIgnoreCase(getString(R.string.sepaku_5_button)))
        {
            startTestButton.setText(getString(R.string.sepaku_5_button));
            method_called.show_toast(getString(R.string.sepaku_5_toast));
        }
        else if(language.equalsIgnoreCase(getString(R.string.start)))
        {
            isTesting = true;
            showTestsPopup();
        }
    }

    /**
     * Builds the full-screen test picker; each test tile launches its activity with the current
     * selection lists through goToTest.
     */
    private void showTestsPopup()
    {
        // Merr permasat e ekranit
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        RelativeLayout r_layout = findViewById(R.id.fjalet);

        // Mer layoutin e popupit
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.popup_selekto_lojen, null);

        GridLayout grid_layout = container.findViewById(R.id.gridlayout);
        ImageView closePopup = container.findViewById(R.id.closeTestsPopup);

        // Inicializo butonat per te cilen niset loja
        ImageView bashko_fjalet = container.findViewById(R.id.bashkoFjalite);
        ImageView text_to_speech = container.findViewById(R.id.speech_test);
        ImageView vendos_fjalet_ne_vend = container.findViewById(R.id.vendos_fjalet_ne_vend);
        ImageView vendos_shkronjat_ne_vend = container.findViewById(R.id.vendos_shkronjat_ne_vend);
        ImageView selekto_fjalen = container.findViewById(R.id.selekto_fjalen);
        ImageView shkruaj_fjalen = container.findViewById(R.id.shkruaj_fjalen);
        ImageView degjo_fjalen = container.findViewById(R.id.degjo_fjalen);
        ImageView formulo_fjalin = container.findViewById(R.id.formulo_fjalin);

        // Hiq testet qe nuk perdoren per bisedat
        grid_layout.removeView(degjo_fjalen);
        grid_layout.removeView(shkruaj_fjalen);
        grid_layout.removeView(vendos_shkronjat_ne_vend);

        // Krijon objektin e popupit
        popUpWindow = new PopupWindow(container, width, height, true);

        // Shfaq popupin
        popUpWindow.showAtLocation(r_layout, Gravity.CENTER, 0, 0);

        // EVENT LISTENER PER POPUPIN E TESTEVE
        bashko_fjalet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a tap the tile is disabled and shows a tick, so each test can be started
                // once per showing of this popup; the popup stays open behind the test activity,
                // because isTesting keeps onPause from dismissing it.
                bashko_fjalet.setEnabled(false);
                bashko_fjalet.setImageResource(R.drawable.bashko_fjalet_tick);
                bashko_fjalet.setAlpha(0.7f);
                goToTest(
                        fjalet_shqip_selected1,
                        fjalet_gjermanisht_selected1 ,
                        null ,
                        getString(R.string.bashko_fjalit),
                        "" ,
                        BashkoFjalite_level.class
                );
            }
        });

        text_to_speech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_to_speech.setEnabled(false);
                text_to_speech.setImageResource(R.drawable.bashko_fjalet_tick);
                text_to_speech.setAlpha(0.7f);
                // Unlike the other tests, this one also passes the audio names and a non-empty
                // level, so goToTest adds the LEVEL extra.
                goToTest(
                        fjalet_shqip_selected1,
                        fjalet_gjermanisht_selected1,
                        audio_fjalet_selected1 ,
                        getString(R.string.text_speech),
                        "alfabeti" ,
                        TestSpeech.class
                );
            }
        });

        vendos_fjalet_ne_vend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendos_fjalet_ne_vend.setEnabled(false);
                vendos_fjalet_ne_vend.setImageResource(R.drawable.bashko_fjalet_tick);
                vendos_fjalet_ne_vend.setAlpha(0.7f);
                goToTest(
                        fjalet_shqip_selected1,
                        fjalet_gjermanisht_selected1 ,
                        null ,
                        getString(R.string.vendos_fjalit),
                        "" ,
                        Vendos_FjalitNeVend_level.class
                );
            }
        });

        vendos_shkronjat_ne_vend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendos_shkronjat_ne_vend.setEnabled(false);
                vendos_shkronjat_ne_vend.setImageResource(R.drawable.bashko_fjalet_tick);
                vendos_shkronjat_ne_vend.setAlpha(0.7f);
                goToTest(
                        fjalet_shqip_selected1,
                        fjalet_gjermanisht_selected1 ,
                        null ,
                        getString(R.string.vendos_shkronjat),
                        "" ,
                        GjejVendineShkronjes_level.class
                );
            }
        });

        selekto_fjalen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selekto_fjalen.setEnabled(false);
                selekto_fjalen.setImageResource(R.drawable.bashko_fjalet_tick);
                selekto_fjalen.setAlpha(0.7f);
                goToTest(
                        fjalet_shqip_selected1,
                        fjalet_gjermanisht_selected1 ,
                        null ,
                        getString(R.string.permes_checkbox),
                        "" ,
                        Permes_checkbox_level.class
                );
            }
        });

        shkruaj_fjalen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shkruaj_fjalen.setEnabled(false);
                shkruaj_fjalen.setImageResource(R.drawable.bashko_fjalet_tick);
                shkruaj_fjalen.setAlpha(0.7f);
                goToTest(
                        fjalet_shqip_selected1,
                        fjalet_gjermanisht_selected1 ,
                        null ,
                        getString(R.string.duke_shkruar),
                        "" ,
                        Duke_shkruar_level.class
                );
            }
        });

        degjo_fjalen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                degjo_fjalen.setEnabled(false);
                degjo_fjalen.setImageResource(R.drawable.bashko_fjalet_tick);
                degjo_fjalen.setAlpha(0.7f);
                goToTest(
                        fjalet_shqip_selected1,
                        fjalet_gjermanisht_selected1,
                        audio_fjalet_selected1 ,
                        getString(R.string.duke_ndegjuar),
                        "" ,
                        Duke_ndegjuar_level.class
                );
            }
        });

        formulo_fjalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formulo_fjalin.setEnabled(false);
                formulo_fjalin.setImageResource(R.drawable.bashko_fjalet_tick);
                formulo_fjalin.setAlpha(0.7f);
                goToTest(
                        fjalet_shqip_selected1,
                        fjalet_gjermanisht_selected1,
                        audio_fjalet_selected1 ,
                        getString(R.string.formulo_fjaline),
                        "" ,
                        FormuloFjalin_level.class
                );
            }
        });

        // Closing clears a non-empty selection and resets the button, then sets popUpWindow to
        // null so onBackPressed and onPause no longer see it; dismiss also runs the listener
        // below.
        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fjalet_shqip_selected1.size() > 0) {
                    startTestButton.setText(getString(R.string.start_test));
                    fjalet_shqip_selected1.clear();
                    fjalet_gjermanisht_selected1.clear();
                    audio_fjalet_selected1.clear();
                    BisedatCustomList.resetCheckbox();
                    BisedatCustomList.selectWords = false;
                    adapter.notifyDataSetChanged();
                }
                anuloSelektimin.setVisibility(View.GONE);
                popUpWindow.dismiss();
                popUpWindow = null;
            }
        });

        // Any dismissal clears a non-empty selection and always hides the word counter, so a test
        // can only start again after a new selection.
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(fjalet_shqip_selected1.size() > 0) {
                    startTestButton.setText(getString(R.string.start_test));
                    fjalet_shqip_selected1.clear();
                    fjalet_gjermanisht_selected1.clear();
                    audio_fjalet_selected1.clear();
                    anuloSelektimin.setVisibility(View.GONE);
                    BisedatCustomList.resetCheckbox();
                    BisedatCustomList.selectWords = false;
                    adapter.notifyDataSetChanged();
                }
                countWords.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts test activity c with the native and foreign lists and the category title; the audio
     * list is added only when non-null and LEVEL only when level is not blank, so "" leaves LEVEL
     * out.
     */
    private void goToTest(
            ArrayList<String> fjalet_amtare ,
            ArrayList<String> fjalet_huaja ,
            ArrayList<String> audio_fjalet_sel ,
            String kategoria,
            String level,
            Class c) {

        Intent i = new Intent(getApplicationContext(), c);
        i.putStringArrayListExtra("fjalet_amtare", fjalet_amtare);
        i.putStringArrayListExtra("fjalet_e_huaja", fjalet_huaja);
        i.putExtra("kategoria", kategoria);
        if(audio_fjalet_sel != null) {
            i.putStringArrayListExtra("emrat_sound" , audio_fjalet_sel);
        }
        if(!level.trim().isEmpty()){
            i.putExtra("LEVEL" , level);
        }
        startActivity(i);
    }

    /**
     * Does not call super: it closes any popup, stops play-all, and then either shows the ad popup
     * and stays, or finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        // Tingulli i butonit
        method_called.playSound();

        if(popUpWindow != null && popUpWindow.isShowing()){
            popUpWindow.dismiss();
        }

        allTextIsPlaying = false;
        index = 0;
        shuffled = false;
        exit = true;

        // Back klick popup
        reklamat.back_click(this);

        // Nese reklama eshte gati per tu shfaqur
        if(reklamat.isReadyToShow()){
            // Nese popupi eshte gati
            if(reklamat.popupi_gatshem()){
                // Shfaq popupin
                reklamat.show_popup();
            }
            else{
                // Mas 1 levizje
                reklamat.resetCounter();
                // Largohu nga kjo faqja
                finish();
            }
        }
        else{
            // Largohu nga kjo faqja
            finish();
        }
    }

    // Lexon fajllin JSON nga assets
    public String loadJSONFromAsset(String ditatEJaves) {
        String json = null;
        try {
            InputStream is = getAssets().open(ditatEJaves + ".json");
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
     * Expects an object whose key equals the asset name, holding an array of entries each with
     * shqip1, gjermanisht1, audio1, shqip2, gjermanisht2 and audio2, and appends one value per
     * entry to each of the six static lists.
     */
    public void getDailyWords(String ditatEJaves)
    {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(ditatEJaves));
            JSONArray m_jArry = obj.getJSONArray(ditatEJaves);

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                // Kerko JSON dhe plotesoji
                String shqip1 = jo_inside.getString("shqip1");
                String gjermanisht1 = jo_inside.getString("gjermanisht1");
                String emri_audios1 = jo_inside.getString("audio1");

                // Kerko JSON dhe plotesoji
                String shqip2 = jo_inside.getString("shqip2");
                String gjermanisht2 = jo_inside.getString("gjermanisht2");
                String emri_audios2 = jo_inside.getString("audio2");

                //Add your values in your `ArrayList` 1
                alb_words1.add(shqip1);
                ger_words1.add(gjermanisht1);
                audioFiles1.add(emri_audios1);

                // Add your values in your `ArrayList` 2
                alb_words2.add(shqip2);
                ger_words2.add(gjermanisht2);
                audioFiles2.add(emri_audios2);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When no test is running, leaving the page cancels a word selection and closes any open
     * popup; while isTesting is true both are kept for the user's return.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // Nese nuk ka test ne progres, pra nuk ndodhemi ne nje aktivitet tjeter
        if(!isTesting) {
            // Anulo selektimin e fjaleve
            if (fjalet_shqip_selected1.size() > 0) {
                startTestButton.setText(getString(R.string.start_test));
                fjalet_shqip_selected1.clear();
                fjalet_gjermanisht_selected1.clear();
                audio_fjalet_selected1.clear();
                BisedatCustomList.selectWords = false;
                BisedatCustomList.resetCheckbox();
                adapter.notifyDataSetChanged();
            }
            // Mbylle popupin nese nuk ka test te hapura
            if(popUpWindow != null && popUpWindow.isShowing()){
                popUpWindow.dismiss();
            }
        }
    }

    /**
     * Opens the system speech recognizer in free-form mode with the language named by a string
     * resource; results come back to onActivityResult under request code 100, and a missing
     * recognizer only shows a toast.
     */
    public void startActivityPopup(){
        // Intent per te shfaqur popupin e Google
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                getString(R.string.emri_gjuhes_text_speach));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.thuaj_diqka));
        try
        {
            startActivityForResult(intent, 100);
        }catch (ActivityNotFoundException a)
        {
            method_called.show_toast(getString(R.string.nuksupporton_speechrecognition));
        }
    }

    /**
     * Request 100 writes the first recognized phrase into the row set by setFjalenEthene; request
     * 101 adds it to textInput.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(
                            RecognizerIntent.EXTRA_RESULTS);
                    fjalaeThene = result.get(0);
                    fjalaTextview.setText(fjalaeThene);
                    // Replaces the stored phrase at pos, so setFjalenEthene must have been called
                    // before the recognizer started.
                    fjaetEthena.set(pos , fjalaeThene);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            case 101:
                // Microphone for the Text to Speach
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(
                            RecognizerIntent.EXTRA_RESULTS);
                    // An empty field takes the phrase as is; otherwise it is appended after a
                    // space, for example "guten" plus "Tag" gives "guten Tag", and the cursor is
                    // moved to the end.
                    if(textInput.getText().length() == 0){
                        textInput.setText(result.get(0));
                        textInput.setSelection(textInput.length());
                    }else{
                        String currentText = textInput.getText().toString();
                        String newText = currentText + " " + result.get(0);
                        textInput.setText(newText);
                        textInput.setSelection(textInput.length());
                    }
                }
        }
    }

    /**
     * Records the text view, phrase list and position that the next request-100 speech result will
     * update; it stores references, so the update lands in the caller's list.
     */
    public void setFjalenEthene(TextView input , String huaj , ArrayList<String> fjalet_ethena , int posi)
    {
        fjalaTextview = input;
        fjalaHuaj = huaj;
        fjaetEthena = fjalet_ethena;
        pos = posi;
    }
}
