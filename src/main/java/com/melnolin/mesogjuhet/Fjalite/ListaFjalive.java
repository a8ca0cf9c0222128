/*
 * Shows one category's sentences, read from a JSON asset, in a list, and runs three flows on top
 * of it: a search mode, a full-screen popup that plays every sentence's audio in turn with
 * optional shuffling, and a selection mode that sends chosen sentences to a test activity.
 * onCreate builds the lists, views, ads, action bar and translator in that order, then fills the
 * static row lists that the list adapter reads. Playback state (the static index, exit,
 * stepPending, allTextIsPlaying, shuffled) is shared by the play button, the delayed completion
 * chain, the popup dismiss listener and the lifecycle callbacks, and each of them resets it.
 */
package com.melnolin.mesogjuhet.Fjalite;

import android.content.ActivityNotFoundException;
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

public class ListaFjalive extends AppCompatActivity {

    private ListView words;
    /**
     * Static, so other classes can read the sentences shown in the rows. setUpArrayLists replaces
     * all three with new empty lists on every onCreate, and getDailyWords fills them together, so
     * position i of each list belongs to the same sentence.
     */
    public static ArrayList<String> alb_words , ger_words, audioFiles;
    private Intent getI;

    private CustomFjaliteList adapter;
    /**
     * Playback order for the play-all popup: row positions 0..n-1, either in order or shuffled,
     * read at step index.
     */
    ArrayList<Integer> indeksat;
    EditText edit_search, textInput;
    /**
     * Lists for search mode, kept apart from the row lists above; they go to getJsonWords_search
     * in onCreate and to actionBar.setUpSearch on each search click.
     */
    ArrayList<String> audio_fjalet, fjalet_gjermanisht, fjalet_shqip;
    RelativeLayout relativi_mesearch, relativi_pasearch, contentview;
    private RelativeLayout anuloSelektimin;
    MaterialCardView close_search;
    /**
     * Sentences chosen for a test, held as three parallel lists; every cancel path clears all
     * three together.
     */
    ArrayList<String> fjalet_shqip_selected, fjalet_gjermanisht_selected, audio_fjalet_selected;
    TextView countWords, startTestButton;
    private ListView lista_searchit;
    private Animation  animation;
    /**
     * mediaPlayer plays the current sentence of the play-all chain and is null in the gap between
     * sentences; the play button checks that null to choose between resuming and starting a step.
     */
    MediaPlayer mediaPlayer, mediaPlayer2;
    /**
     * Holds whichever popup is open, play-all or tests; both share this field, and their close
     * buttons set it to null after dismissing.
     */
    PopupWindow popUpWindow;
    /**
     * Set to true to stop the play-all chain: a delayed step that finds it true does nothing.
     */
    boolean exit = false;
    /**
     * True while a delayed step of the play-all chain is waiting to run.
     */
    private boolean stepPending = false;
    /**
     * Step counter into indeksat for play-all; being static, it outlives this instance and is
     * reset to 0 on dismiss, back, pause and destroy.
     */
    static int index ;
    boolean allTextIsPlaying = false, shuffled = false;
    private AppActionBar actionBar;
    /**
     * Step counter saved when shuffling starts and restored when shuffling ends.
     */
    int currentIndex = 0;
    RecyclerView mRecyclerView;
    /**
     * True from opening the tests popup until play-all is used again; while it is true, onPause
     * keeps the selection, so launching a test does not clear the chosen sentences.
     */
    private boolean isTesting = false;
    Method_called method_called;
    private LinearLayout adContainerView;
    // Shpalljet
    private ReklamatPopupat reklamat;
    private RelativeLayout mainContainer;
    private CheckBox chAmtare, chHuaj;
    String emriFaqes;
    String file;
    boolean fshiheGjuheneAmtare, fshiheGjuheneHuaj;
    private TextView fjalaTextview;
    private String fjalaeThene, fjalaHuaj;
    private  ArrayList<String> fjaetEthena;
    private int pos;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_fjalit_gramatika_numrat);
        method_called = new  Method_called(this);
        // The lists must exist before createListView fills the row lists and before the adapter
        // and search receive them.
        setUpArrayLists();
        // Reads the intent and the views; emriFaqes must be set here before it goes to the action
        // bar below.
        getViewById();
        // reklamat is created here and passed to AppActionBar, so this call has to come first.
        setUpAds();
        actionBar =  new AppActionBar(
                this,
                findViewById(R.id.backButton),
                findViewById(R.id.activityTitle),
                emriFaqes,
                findViewById(R.id.shareButton),
                reklamat);

            method_called.createTranslator(
                    findViewById(R.id.translateButtonBar),
                    findViewById(R.id.translateTextContainer),
                    mainContainer);

       setUpSearchButton();
       // Depends on getI from getViewById, because the asset name comes from the intent extra
       // fajlli.
       createListView();
       // The search lists are handed over here; the search button reads them only on click, after
       // onCreate has finished.
       method_called.getJsonWords_search(fjalet_shqip,fjalet_gjermanisht,audio_fjalet);
       createCloseSearchButton();
    }

   private void setUpAds(){
       adContainerView = findViewById(R.id.adView);
       reklamat = new ReklamatPopupat(this);
   // Shfaq banerin e reklamave
       reklamat.loadBanner(adContainerView);
   }

   private void getViewById(){
        getI=getIntent();
        emriFaqes = getI.getStringExtra("emri_faqes");
        words = findViewById(R.id.listaFjaleve);
        edit_search = findViewById(R.id.edit_search);
        relativi_mesearch = findViewById(R.id.relativi_mesearch);
        relativi_pasearch = findViewById(R.id.relativi_pasearch);
        contentview =  findViewById(R.id.contentview);
        close_search = findViewById(R.id.close_search);
        // The search header starts hidden; the search button and the close button swap it with
        // relativi_pasearch.
        relativi_mesearch.setVisibility(View.GONE);
        anuloSelektimin = findViewById(R.id.anulo_selektimin);
        countWords =findViewById(R.id.count_words);
        lista_searchit = findViewById(R.id.lista_searchit);
        mainContainer = findViewById(R.id.fjalet);
        textInput = findViewById(R.id.textInputButton);
   }
   private void setUpArrayLists(){
        // Te dhena per fjalite
       fjalet_gjermanisht = new ArrayList<>();
       fjalet_shqip = new ArrayList<>();
       audio_fjalet = new ArrayList<>();
       indeksat = new ArrayList<>();
       // Fjalite e  selektuara
       fjalet_shqip_selected = new ArrayList<>();
       fjalet_gjermanisht_selected = new ArrayList<>();
       audio_fjalet_selected = new ArrayList<>();
       // Fjalet që ndodhen në listview rreshtave
       alb_words = new ArrayList<>();
       ger_words = new ArrayList<>();
       audioFiles = new ArrayList<>();
   }
    private void setUpSearchButton(){
        // Go to search mode, select words
        ImageButton search_button = findViewById(R.id.searchButton);
        search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.playSound();
                // animation is loaded in createListView, which onCreate runs before any click can
                // reach this listener.
                v.startAnimation(animation);
                // Fokuso tek editText-i
                edit_search.requestFocus();
                relativi_pasearch.setVisibility(View.GONE);
                relativi_mesearch.setVisibility(View.VISIBLE);
                actionBar.setUpSearch(lista_searchit, edit_search,fjalet_shqip,fjalet_gjermanisht, audio_fjalet);
            }
        });
    }
    // Krijo listen e fjalive
    private void createListView(){
        // Emri i skedarit me fjalite e kategorise
        file = getI.getStringExtra("fajlli");
        // Placeholder checkboxes, so the first click on either language checkbox can uncheck the
        // other field without a null check; the click handlers replace them with the clicked
        // views.
        chAmtare  = new CheckBox(this);
        chHuaj = new CheckBox(this);
        // Create animation class
        animation = AnimationUtils.loadAnimation(this, R.anim.animation);
        // Fills alb_words, ger_words and audioFiles before the adapter is built from them.
        getDailyWords(file);
        adapter=new  CustomFjaliteList(
                ListaFjalive.this,
                alb_words,
                ger_words,
                audioFiles,
                getI.getStringExtra("shared_name"),
                fshiheGjuheneAmtare,
                fshiheGjuheneHuaj);
        // The adapter holds the same static list objects, so it shows whatever getDailyWords put
        // in them.
        words.setAdapter(adapter);
    }
    private void createCloseSearchButton(){
        close_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.playSound();
                // Mbyll modin e kerkimit
                relativi_mesearch.setVisibility(View.GONE);
                relativi_pasearch.setVisibility(View.VISIBLE);
                if(mediaPlayer2!=null)  mediaPlayer2.release();
                // Hides the keyboard that the focused search field opened, using the content
                // view's window token.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Fsheh tastierën
                imm.hideSoftInputFromWindow(contentview.getWindowToken(), 0);
            }
        });
    }
    /**
     * playAllPopup must run before the scroll, because it is what assigns mRecyclerView. isTesting
     * is cleared so a later onPause again drops an unfinished selection.
     */
    public void playAllButtonClick(View view){
        isTesting = false;
        playAllPopup();
        //scroll list to top
        mRecyclerView.scrollToPosition(0);
    }
    public void playAllPopup() {
        // Every opening starts in list order: for 4 sentences indeksat becomes [0, 1, 2, 3], and
        // index, reset to 0 by the last dismiss, points at step 0.
        indeksat.clear();
        for (int i = 0; i < alb_words.size(); i++){ indeksat.add(i); }
        // Get screen width and height in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        // The popup covers the full screen size in pixels.
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // get a reference to the already created main layout
        RelativeLayout mainLayout = findViewById(R.id.fjalet);
        // Shperndaj butonin nëse është në pauze apo play
        int id = getResources().getIdentifier("@drawable/play_button", null, getPackageName());

        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup container =(ViewGroup) inflater.inflate(R.layout.popup_play_te_gjitha_fjalite, null);
        // Button to play all the words
        ImageView play_button  = container.findViewById(R.id.playAllButton);
        play_button.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                id, null));
        // Shuffle
        int random = getResources().getIdentifier("@drawable/shuffle_icon", null, getPackageName());
        ImageView shuffleButton  = container.findViewById(R.id.shuffleList);
        shuffleButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                random, null));
        // Close the popup
        RelativeLayout  closeTestsPopup  = container.findViewById(R.id.closePlayAll);
        // Create list for the popup
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(ListaFjalive.this, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal list of every sentence pair; the play chain scrolls it to the row being
        // played.
        mRecyclerView = container.findViewById((R.id.wordList));
        mRecyclerView.setLayoutManager(horizontalLayoutManager);
        // Built from the same row lists as the main list, so its positions match the values held
        // in indeksat.
        PlayAllListAdapter  popupListAdapter = new PlayAllListAdapter(this, alb_words, ger_words);
        mRecyclerView.setAdapter(popupListAdapter);

        // Butoni per me luajt te gjitha fjalite
        play_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                method_called.rrite_volumin();
                // exit is cleared on every click; the pause branch below sets it again.
                exit = false;

                // Each click flips between playing and paused, and the branches below act on the
                // new value.
                allTextIsPlaying =! allTextIsPlaying;
                if(allTextIsPlaying) {
                    // Resume: a paused player still exists and keeps its completion listener, so
                    // starting it carries on the chain from the same sentence.
                    if(mediaPlayer!=null && !mediaPlayer.isPlaying()){
                        exit = false;
                        int id = getResources().getIdentifier("@drawable/pause_button", null, getPackageName());
                        play_button.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                id, null));
                        try {
                            mediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else if(mediaPlayer==null){
                        // No player means either a fresh start or the 1500 ms gap between two
                        // sentences.
                        int id = getResources().getIdentifier("@drawable/pause_button", null, getPackageName());
                        play_button.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                id, null));
                        // A delayed step is still waiting; with exit cleared it goes on by itself.
                        if (stepPending) return;
                        // Plays the row at step index: with indeksat [2, 0, 1] and index 1, this
                        // plays audioFiles.get(0), looked up by name as a raw resource.
                        int res_id = getResources().getIdentifier(audioFiles.get(indeksat.get(index)), "raw", getPackageName());
                        // MediaPlayer.create returns null if the resource cannot be prepared;
                        // start then throws, and the catch below only logs it.
                        mediaPlayer = MediaPlayer.create(ListaFjalive.this,res_id);
                        try {
                            mediaPlayer.start();
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer media) {

                                // The finished player is released and nulled so the next step
                                // creates a fresh one, and so a play click during the gap takes
                                // the mediaPlayer == null branch.
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                                // Keeps this listener so every new player in the chain gets the
                                // same callback, which is what moves playback on from sentence to
                                // sentence.
                                MediaPlayer.OnCompletionListener listener = this;
                                // Marks the gap, so a play click now returns early instead of
                                // starting a second, parallel chain.
                                stepPending = true;

                                // Runs the next step 1500 ms after a sentence ends.
                                new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared first, so even a stopped chain leaves the flag false
                                    // and a later play click can start again.
                                    stepPending = false;
                                    // A pause, dismiss, back press or destroy during the gap sets
                                    // exit, and the step is dropped; the next play click then
                                    // replays the sentence at the unchanged index. A pause
                                    // followed by play within the gap clears exit again, so this
                                    // step still runs.
                                    if (!exit) {
                                        index++;
                                        // audioFiles and indeksat have the same length because
                                        // both come from the sentence list. With 3 sentences,
                                        // finishing step 2 makes index 3, which ends playback,
                                        // restores the play icon and goes back to step 0.
                                        if (index == audioFiles.size()) {
                                            int id = getResources().getIdentifier("@drawable/play_button", null, getPackageName());
                                            play_button.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                                    id, null));
                                            ListaFjalive.index = 0;
                                            allTextIsPlaying = false;
                                            exit = true;
                                            //scroll list to top
                                            mRecyclerView.scrollToPosition(0);
                                        } else {
                                            // scroll to the current sentence
                                            mRecyclerView.scrollToPosition(indeksat.get(index));
                                            // The row number, not the step number, picks the file,
                                            // so in shuffled order the row scrolled to above is
                                            // the sentence heard.
                                            int res_id = getResources().getIdentifier(
                                                    audioFiles.get(indeksat.get(index)),
                                                    "raw",
                                                    getPackageName());
                                            mediaPlayer = MediaPlayer.create(ListaFjalive.this, res_id);
                                            mediaPlayer.start();
                                            mediaPlayer.setOnCompletionListener(listener);
                                        }
                                    }

                                }
                            }, 1500);

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else{
                    // Pause branch: exit stops any pending delayed step, and a paused player keeps
                    // its position for the resume branch above.
                    int id = getResources().getIdentifier("@drawable/play_button", null, getPackageName());
                    play_button.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                            id, null));
                    exit = true;
                    try {
                        // mediaPlayer is null during the gap between sentences; in that case exit
                        // alone stops the chain.
                        if(mediaPlayer != null) {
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
        public void onClick(View v) {
            // Both branches change only indeksat and index, so a sentence already playing finishes
            // and the new order applies from the next step.
            shuffled =! shuffled;
            if(shuffled){
                int drawable = getResources().getIdentifier("@drawable/unshuffle_button", null, getPackageName());
                shuffleButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        drawable, null));
                //Marrim në konsiderim fjalën që po lexonim në shfletimin e  renditur, kaloje tek shfletimi nje
                // e pas nje dhe vazhdo nga ajo pozicioni
                currentIndex = index;
                // The step counter stays as it is and is saved in currentIndex. With 5 sentences
                // at step 2, indeksat might become [3, 0, 4, 1, 2], and the next step then plays
                // row 1.
                Collections.shuffle(indeksat);
            }
            else{
                int drawable = getResources().getIdentifier("@drawable/shuffle_icon", null, getPackageName());
                shuffleButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                        drawable, null));
                // Restores the step saved when shuffling began. In the example above, unshuffling
                // makes the next step play row 3 (step 2 + 1) in list order, however many shuffled
                // steps were played in between.
                index = currentIndex;
                indeksat.clear();
                for (int i = 0; i < alb_words.size(); i++){ indeksat.add(i); }
            }

        }
    });
        // If touched outside dismiss it

        popUpWindow = new PopupWindow(
                container,
                width,
                height,
                true
        );
        // Shown centred over the sentence list at full screen size.
        popUpWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);

        closeTestsPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Dismissing runs the listener below, which stops playback; the field is then
               // cleared.
               popUpWindow.dismiss();
               popUpWindow = null;
            }
        });
        // Update UI when popup dismissed
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every way of closing this popup resets playback: exit stops a pending delayed
                // step, the player is released, and the next opening starts at step 0 in list
                // order with a newly inflated shuffle icon.
                allTextIsPlaying = false;
                index = 0;
                shuffled = false;
                exit = true;
                if(mediaPlayer != null){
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

    // Check box on click fshih gjuhen ne huaj apo ne amtare
    public void fshiheGjuheneHuaj(View view){
        // The clicked view replaces the placeholder field, so later calls to fshiheGjuhenAmtare
        // uncheck this real checkbox.
        chHuaj = (CheckBox) view;
            if(chHuaj.isChecked()){
                CustomFjaliteList.visible = true;
                CustomFjaliteList.fshiheGjuhen = false;
                // The two hide options exclude each other: this one clears fshiheGjuhen and
                // unchecks chAmtare.
                chAmtare.setChecked(false);
            }
            else if(!chHuaj.isChecked()){
                CustomFjaliteList.visible = false;
            }
            // Rows read the static flags on CustomFjaliteList, so the list is redrawn after every
            // change.
            adapter.notifyDataSetChanged();
    }
    public void fshiheGjuhenAmtare(View view){
        chAmtare = (CheckBox) view;
            if(chAmtare.isChecked()){
                CustomFjaliteList.fshiheGjuhen = true;
                CustomFjaliteList.visible = false;
                // Mirror of fshiheGjuheneHuaj: this option clears visible and unchecks chHuaj.
                chHuaj.setChecked(false);
            }
            else if(!chAmtare.isChecked()){
                CustomFjaliteList.fshiheGjuhen = false;
            }
            adapter.notifyDataSetChanged();
    }
    public void startTestButtonClick(View view) {
        startTestButton = (TextView) view;
        // The button's text serves as its state; it is compared, ignoring case, with three string
        // resources to choose between entering selection mode, reminding the user, and opening the
        // tests popup.
        String text = startTestButton.getText().toString();
        if (text.equalsIgnoreCase(getString(R.string.start_test))) {
            startTestButton.setText(getString(R.string.sepaku_5_button));
            method_called.show_toast(getString(R.string.sepaku_5_toast));
            // Turns on selection mode in the rows and shows the cancel button, whose listener is
            // attached here.
            CustomFjaliteList.selectWords = true;
            adapter.notifyDataSetChanged();
            anuloSelektimin.setVisibility(View.VISIBLE);
            anuloSelektimin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel returns to the start: the button text, the three selected lists, the
                    // row checkboxes and selection mode are all reset.
                    startTestButton.setText(getString(R.string.start_test));
                    fjalet_shqip_selected.clear();
                    fjalet_gjermanisht_selected.clear();
                    audio_fjalet_selected.clear();
                    CustomFjaliteList.resetCheckbox();
                    CustomFjaliteList.selectWords = false;
                    adapter.notifyDataSetChanged();
                    v.setVisibility(View.GONE);
                    countWords.setVisibility(View.GONE);
                }
            });
        }
        else if(text.equalsIgnoreCase(getString(R.string.sepaku_5_button))){
        // Kujto perdoruesin te selektoje fjalite per testin
            startTestButton.setText(getString(R.string.sepaku_5_button));
            method_called.show_toast(getString(R.string.sepaku_5_toast));
        }
        // Kur klikohet butoni ok duhet selektuar testin që do të startojë
        else if(text.equalsIgnoreCase(getString(R.string.start))){
            // Set before the popup opens so that onPause, which runs when a test activity starts,
            // leaves the selection in place.
            isTesting = true;
            showTestsPopup();

        }

    }
// Shfaq popupin me testet
    private void showTestsPopup(){
        // Get screen width and height in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // get a reference to the already created main layout
        RelativeLayout mainLayout = findViewById(R.id.fjalet);
        // inflate the layout of the popup window
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup container =(ViewGroup) inflater.inflate(R.layout.popup_selekto_lojen, null);
        // Close popup
        ImageView  closeTestsPopup  = container.findViewById(R.id.closeTestsPopup);
        GridLayout gridlayout = container.findViewById(R.id.gridlayout);
        // Lojrat per kete kategori
        ImageView bashko_fjalet = container.findViewById(R.id.bashkoFjalite);
        ImageView speech_test = container.findViewById(R.id.speech_test);
        ImageView vendos_fjalet = container.findViewById(R.id.vendos_fjalet_ne_vend);
        ImageView vendos_shkronjat = container.findViewById(R.id.vendos_shkronjat_ne_vend);
        ImageView selekto_fjalen = container.findViewById(R.id.selekto_fjalen);
        ImageView shkruaj_fjalen = container.findViewById(R.id.shkruaj_fjalen);
        ImageView  degjo_fjalen = container.findViewById(R.id.degjo_fjalen);
        ImageView formulo_fjalin = container.findViewById(R.id.formulo_fjalin);

        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popUpWindow = new PopupWindow(
                container,
                width,
                height,
                true
        );
        popUpWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);

        // Three tiles are taken out of the grid, so this category shows five test choices.
        gridlayout.removeView(degjo_fjalen);
        gridlayout.removeView(vendos_shkronjat);
        gridlayout.removeView(shkruaj_fjalen);

        bashko_fjalet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tile disables itself and shows a tick after one click, so the same test
                // cannot be started twice from this popup; the popup stays open for another test.
                bashko_fjalet.setEnabled(false);
                bashko_fjalet.setImageResource(R.drawable.bashko_fjalet_tick);
                bashko_fjalet.setAlpha((float) 0.7);
                // Passes null for the audio list, so goToTest adds no emrat_sound extra.
                goToTest(
                        fjalet_shqip_selected,
                        fjalet_gjermanisht_selected,
                        null,
                        getString(R.string.bashko_fjalit),
                        "",
                        BashkoFjalite_level.class);
            }
        });
        speech_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speech_test.setEnabled(false);
                speech_test.setImageResource(R.drawable.bashko_fjalet_tick);
                speech_test.setAlpha((float) 0.7);
                // The only test given a level; the audio names are sent too.
                goToTest(
                        fjalet_shqip_selected,
                        fjalet_gjermanisht_selected,
                        audio_fjalet_selected,
                        getString(R.string.text_speech),
                        "alfabeti",
                        TestSpeech.class);
            }
        });
        vendos_fjalet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendos_fjalet.setEnabled(false);
                vendos_fjalet.setImageResource(R.drawable.bashko_fjalet_tick);
                vendos_fjalet.setAlpha((float) 0.7);
                goToTest(
                        fjalet_shqip_selected,
                        fjalet_gjermanisht_selected,
                        null,
                        getString(R.string.vendos_fjalit),
                        "",
                        Vendos_FjalitNeVend_level.class);
            }
        });
        vendos_shkronjat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendos_shkronjat.setEnabled(false);
                vendos_shkronjat.setImageResource(R.drawable.bashko_fjalet_tick);
                vendos_shkronjat.setAlpha((float) 0.7);
                goToTest(
                        fjalet_shqip_selected,
                        fjalet_gjermanisht_selected,
                        null,
                        getString(R.string.vendos_shkronjat),
                        "",
                        GjejVendineShkronjes_level.class);
            }
        });
        selekto_fjalen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selekto_fjalen.setEnabled(false);
                selekto_fjalen.setImageResource(R.drawable.bashko_fjalet_tick);
                selekto_fjalen.setAlpha((float) 0.7);
                goToTest(
                        fjalet_shqip_selected,
                        fjalet_gjermanisht_selected,
                        null,
                        getString(R.string.permes_checkbox),
                        "",
                        Permes_checkbox_level.class);
            }
        });
        shkruaj_fjalen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shkruaj_fjalen.setEnabled(false);
                shkruaj_fjalen.setImageResource(R.drawable.bashko_fjalet_tick);
                shkruaj_fjalen.setAlpha((float) 0.7);
                goToTest(
                        fjalet_shqip_selected,
                        fjalet_gjermanisht_selected,
                        null,
                        getString(R.string.duke_shkruar),
                        "",
                        Duke_shkruar_level.class);
            }
        });

        degjo_fjalen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                degjo_fjalen.setEnabled(false);
                degjo_fjalen.setImageResource(R.drawable.bashko_fjalet_tick);
                degjo_fjalen.setAlpha((float) 0.7);
                goToTest(
                        fjalet_shqip_selected,
                        fjalet_gjermanisht_selected,
                        audio_fjalet_selected,
                        getString(R.string.duke_ndegjuar),
                        "",
                        Duke_ndegjuar_level.class);
            }
        });
        formulo_fjalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formulo_fjalin.setEnabled(false);
                formulo_fjalin.setImageResource(R.drawable.bashko_fjalet_tick);
                formulo_fjalin.setAlpha((float) 0.7);
                goToTest(
                        fjalet_shqip_selected,
                        fjalet_gjermanisht_selected,
                        audio_fjalet_selected,
                        getString(R.string.formulo_fjaline),
                        "",
                        FormuloFjalin_level.class);
            }
        });

        closeTestsPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nese perdoruesi ndryshon mendjen per mbyllur popupin para se duke selektuar
                // per te marr pjese ne nje test
                if(fjalet_shqip_selected.size() > 0){
                    startTestButton.setText(getString(R.string.start_test));
                    fjalet_shqip_selected.clear();
                    fjalet_gjermanisht_selected.clear();
                    audio_fjalet_selected.clear();
                    CustomFjaliteList.resetCheckbox();
                    CustomFjaliteList.selectWords = false;
                    adapter.notifyDataSetChanged();
                }
                // Fshih butonin e anulimit te selektimit
                anuloSelektimin.setVisibility(View.GONE);
                // dismiss also runs the listener below, which finds the lists already empty and
                // only hides the counter.
                popUpWindow.dismiss();
                popUpWindow = null;
            }
        });
        // Update UI when popup dismissed
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // If player didnt click on start test apo tested
                if(fjalet_shqip_selected.size() > 0) {
                    startTestButton.setText(getString(R.string.start_test));
                    fjalet_shqip_selected.clear();
                    fjalet_gjermanisht_selected.clear();
                    audio_fjalet_selected.clear();
                    anuloSelektimin.setVisibility(View.GONE);
                    CustomFjaliteList.resetCheckbox();
                    CustomFjaliteList.selectWords = false;
                    adapter.notifyDataSetChanged();
                }
                countWords.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Both sentence lists always go as extras, the audio list only when it is not null, and LEVEL
     * only when level is not blank; an empty level therefore sends no LEVEL extra at all.
     */
    private void goToTest(ArrayList<String> alb_words,ArrayList<String> ger_words,
                          ArrayList<String> audio_files, String kategoria, String level,
                          Class<?> activity_class){

        // Krijon intent te fillojme testin
        Intent intent = new Intent(ListaFjalive.this.getApplicationContext(),activity_class);
        // Jep te dhenat  e testeve si fjalitë amtare,  gjermane
        intent.putStringArrayListExtra("fjalet_amtare",alb_words);
        intent.putStringArrayListExtra("fjalet_e_huaja",ger_words);
        intent.putExtra("kategoria",kategoria);
        if(audio_files != null){
            intent.putStringArrayListExtra("emrat_sound",audio_files);
        }
        if(!level.trim().isEmpty()){
            intent.putExtra("LEVEL",level);
        }
        // Startoh aktivitetin selektuar
        startActivity(intent);

    }
    @Override
    public void onBackPressed(){
        method_called.playSound();
        // Closes any open popup first, so its dismiss listener resets playback or the selection.
        if(popUpWindow != null && popUpWindow.isShowing()){
            popUpWindow.dismiss();
        }
        // Reset here as well for the case where no popup was open, so exit stops any delayed step
        // left on the handler.
        allTextIsPlaying = false;
        index = 0;
        shuffled = false;
        exit = true;
        // The ad logic decides whether to finish. When reklamat is ready and its popup is
        // prepared, the popup is shown and the activity stays; otherwise the activity finishes,
        // and resetCounter runs only when the ads are ready but no popup is prepared.
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {
            if(reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            }
            else{
                reklamat.resetCounter();
                finish();
            }
        }
        else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // index is static and exit stops a delayed step still posted on the handler, so both are
        // reset when the activity goes away.
        super.onDestroy();
        allTextIsPlaying = false;
        index = 0;
        shuffled = false;
        exit = true;
    }


    // Lexon skedarin JSON nga assets
    public String loadJSONFromAsset(String file) {
        String json;
        try {
            InputStream is = getAssets().open(file+".json");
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
    public void getDailyWords(String word){
        try {
            // The asset name is also the key of its array: for a name x it reads x.json and
            // expects {"x": [{"shqip": ..., "gjermanisht": ..., "audio": ...}, ...]}.
            JSONObject obj = new JSONObject(loadJSONFromAsset(word));
            JSONArray array = obj.getJSONArray(word);
            for (int i = 0; i <array.length(); i++) {
                JSONObject objxy = array.getJSONObject(i);
                String word1 = objxy.getString("shqip");
                String word2 = objxy.getString("gjermanisht");
                // audio holds a raw resource name, resolved with getIdentifier when the sentence
                // is played.
                String audio = objxy.getString("audio");
                // Every entry appends to all three static lists at once, keeping them the same
                // length; a JSONException stops the loop but keeps the entries already added.
                alb_words.add(word1);
                ger_words.add(word2);
                audioFiles.add(audio);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always resets the play step. The selection and an open popup are
        // dropped only when no test is running, since starting a test also pauses this activity.
        index = 0;
        // If player didnt click on start test apo tested
        if(!isTesting) {
            if (fjalet_shqip_selected.size() > 0) {
                startTestButton.setText(getString(R.string.start_test));
                fjalet_shqip_selected.clear();
                fjalet_gjermanisht_selected.clear();
                audio_fjalet_selected.clear();
                CustomFjaliteList.resetCheckbox();
                CustomFjaliteList.selectWords = false;
                adapter.notifyDataSetChanged();
            }
            if (popUpWindow != null && popUpWindow.isShowing()) {
                // Dismissing runs the open popup's own dismiss listener, which resets playback or
                // the selection.
                popUpWindow.dismiss();
            }
        }

    }

    public void startActivityPopup(){
        // To lexoje perdoruesi
        String language = getString(R.string.emri_gjuhes_text_speach);
        // Starts the system speech recognizer with request code 100, in the language given by a
        // string resource; if no app handles the intent, a toast is shown instead.
        Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        i.putExtra(RecognizerIntent.EXTRA_LANGUAGE,language);
        i.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.thuaj_diqka)); //user hint
        try {
            this.startActivityForResult(i, 100);
        } catch (ActivityNotFoundException a) {
            method_called.show_toast(getString(R.string.nuksupporton_speechrecognition));
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first match is shown in the row's text view and stored at pos in the
                    // adapter's list of spoken sentences; setFjalenEthene must have run first to
                    // set fjalaTextview and pos.
                    fjalaeThene = result.get(0);
                    fjalaTextview.setText(fjalaeThene);
                    CustomFjaliteList.fjaletEthena.set(pos,fjalaeThene);
                    adapter.notifyDataSetChanged();
                }
            }
            // Vazhdon edhe me plotesimin e fushes se tekstit
            case 101:{
                // Appends the match to textInput, with a space when the field already has text,
                // and moves the cursor to the end: with "hello" typed and "world" heard, the field
                // becomes "hello world".
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (textInput.getText().length()==0){
                        textInput.setText(result.get(0));
                        textInput.setSelection(textInput.length());
                    }
                    else{
                        textInput.setText(textInput.getText().toString() + " "+result.get(0));
                        textInput.setSelection(textInput.length());
                    }
                }
                break;
            }
        }

    }
    /**
     * Records which row the next recognition result belongs to; onActivityResult writes to the
     * text view and position stored here.
     */
    public void setFjalenEthene(TextView fjala, String fjalahuaj, ArrayList<String> fjaletEnjtheni, int position){
        fjalaTextview = fjala;
        this.fjalaHuaj = fjalahuaj;
        this.fjaetEthena = fjaletEnjtheni;
        this.pos = position;
    }
}
