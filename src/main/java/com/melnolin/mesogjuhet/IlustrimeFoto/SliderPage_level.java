/*
 * Shows the illustrated slides of one category in a swipeable ViewPager and lets the user filter
 * to saved slides, shuffle them, or start one of two tests on them. The table key and title come
 * from the launching intent extras "FILE" and "kategoria". The fields list, isSavedList and
 * tableName are shared between the star toggle, the shuffle button and the test chooser: each test
 * is started with whatever list state is current. The key "All_Ilustration" switches the page to
 * the saved slides of all tables, hides the star toggle and adds an extra flag to test intents.
 * Back and volume-up keys are also handled here.
 */
package com.melnolin.mesogjuhet.IlustrimeFoto;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.SliderJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Testet.Gjej_Foton_E_Duhur.Gjej_Foton_E_Duhur_Level;
import com.melnolin.mesogjuhet.Testet.TerhiqFotonMbiFjale.TerhiqFotonMbiFjaleLevel;
import com.melnolin.mesogjuhet.Util.AnimationHelper;
import com.melnolin.mesogjuhet.Util.Extender;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.card.MaterialCardView;

import java.util.Collections;
import java.util.List;

public class SliderPage_level extends AppCompatActivity {

    /**
     * Created in setUpVariables, before createSliderList needs it for the first query.
     */
    MyDatabaseHelper database;
    private ViewPager viewPager;
    private Bundle extras;
    private String tableName, title;
    ImageView savedSlideImage, rotateWordImage;
    CardView savedSlideCard;
    CardView  rotateWordCard, testo_njohurit;
    /**
     * The slides currently shown by the adapter. It is replaced by createSliderList and shuffled
     * in place by the rotate button. Its size gates both tests.
     */
    List<SliderJSON> list;

    MethodCalled method_called;
    /**
     * True while only saved slides are shown. It toggles the star icon, picks the query in
     * createSliderList and is forwarded to tests as "areFromSavedSlide".
     */
    boolean isSavedList = false;
    private SliderAdapter sliderAdapter;
    TextView listEmpty;
    private PopupWindow popUpWindow;

    private ReklamatPopupat reklamat;
    private AudioManager volumeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilustrime_me_foto_container);

        // Loads the first slide list and wires all buttons, then reklamat is created before
        // AppActionBar receives it.
        setUpVariables();
        setUpAds();
        new AppActionBar(this, findViewById(R.id.backButton),  findViewById(R.id.activityTitle),title,reklamat, findViewById(R.id.shareButton),findViewById(R.id.soundButton));
        volumeManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //Krijo popi up qe shpjegon se si levizet
        descriptHowtoSwipe();

    }

    /**
     * The intent must carry extras, and "FILE" must be non-null, because tableName is dereferenced
     * with equalsIgnoreCase below.
     */
    private void setUpVariables(){
        database = new MyDatabaseHelper(this);
        extras = getIntent().getExtras();
        tableName = extras.getString("FILE");
        title = extras.getString("kategoria");
        method_called = new MethodCalled(this);

        //Merr id e drawable-ve te yllit (i ruajtur / jo i ruajtur) me metoden getIdentifier
        int saved = getApplicationContext().getResources().getIdentifier("@drawable/star_on", null, getApplicationContext().getPackageName());
        // These two ids are captured by the star listener. They are resolved once here rather than
        // on each click.
        int notsaved = getApplicationContext().getResources().getIdentifier("@drawable/star_icon", null, getApplicationContext().getPackageName());

        volumeManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        savedSlideCard = (CardView) findViewById(R.id.savedSlideCard);
        savedSlideImage = (ImageView) findViewById(R.id.savedSlideImage);

        rotateWordCard = (CardView) findViewById(R.id.rotate_word_matrial);
        rotateWordImage = (ImageView) findViewById(R.id.rotate_word);

        listEmpty = (TextView) findViewById(R.id.listEmpty);
        testo_njohurit = (CardView) findViewById(R.id.testo_njohurit);



        viewPager = (ViewPager) findViewById(R.id.slider);
        // With clip-to-padding off, neighbouring pages can draw into the pager's padding.
        // setPageMargin puts a 50 pixel gap between pages.
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(50);

        // call slider
        createSliderList();
        // The combined view always lists saved slides only, so the saved-only toggle is hidden for
        // it.
        if(tableName.equalsIgnoreCase("All_Ilustration"))
            savedSlideCard.setVisibility(View.GONE);


        savedSlideCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationHelper.scaleAnimation(SliderPage_level.this));
                Extender.blockClick(v,700);
                viewPager.startAnimation(AnimationHelper.fadeInAnimation(SliderPage_level.this));
                // Flips the filter, then shows the icon for the new state and reloads. For
                // example, a first click changes isSavedList from false to true, shows star_on,
                // and createSliderList then calls getSavedSliderList(tableName).
                if(isSavedList){
                    isSavedList = false;
                    savedSlideImage.setImageResource(notsaved);
                }else{
                    isSavedList = true;
                    savedSlideImage.setImageResource(saved);

                }

                createSliderList();
            }
        });

        rotateWordCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Extender.blockClick(v,800);
                // Shuffles the current list in place and rebuilds the adapter on it. The filter
                // state is unchanged and the list size stays the same.
                rotateWordImage.animate().rotationBy(400);
                Collections.shuffle(list);
                sliderAdapter = new SliderAdapter(SliderPage_level.this, list,tableName);
                viewPager.setAdapter(sliderAdapter);

            }
        });


        testo_njohurit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                testYourSelf();
            }
        });

    }

    private void setUpAds(){
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * Picks one of three queries: all saved slides for "All_Ilustration", saved slides of the
     * table when isSavedList is set, or the whole table otherwise.
     */
    private void createSliderList(){
        //Mer te gjitha sliderat dhe kontrollo a eshte i ruajtur ne database
        if(tableName.equalsIgnoreCase("All_Ilustration")){
            list = database.getAllSavedSliderList();
        }else {
            if(isSavedList)
                list = database.getSavedSliderList(tableName);
            else
                list = database.getSliderList(tableName);

            // The empty label is updated only in the single-table branch. The result must be
            // non-null here because isEmpty is called on it.
            if(list.isEmpty())
                listEmpty.setVisibility(View.VISIBLE);
            else
                listEmpty.setVisibility(View.GONE);

        }

        // A new adapter is built on every reload instead of updating the old one.
        sliderAdapter = new SliderAdapter(SliderPage_level.this, list, tableName);
        viewPager.setAdapter(sliderAdapter);
    }

    /**
     * Shows the custom popiup_slider_toast layout at the bottom of the screen as a short toast
     * when the page opens.
     */
    private void descriptHowtoSwipe(){
        Toast toast = new Toast(SliderPage_level.this);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        View descript = getLayoutInflater().inflate(R.layout.popiup_slider_toast, (ViewGroup) findViewById(R.id.slide_toast));
        toast.setView(descript);
        toast.show();

    }


    /**
     * Opens a full-screen chooser with two test cards. Both cards apply the same rule: fewer than
     * 5 slides in the current list shows mustBeAtLeast5 and leaves the chooser open. With 5 or
     * more slides, the card builds an intent for its test activity. Both intents carry the same
     * table, title and filter extras.
     */
    public void testYourSelf(){

        RelativeLayout mainLayout = findViewById(R.id.relativi_kryesor);
        LayoutInflater inflater =(LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.popup_slider_zgjedh_testin, null);

        MaterialCardView terhiq_foton_click = container.findViewById(R.id.terhiq_foton_click);
        MaterialCardView gjej_foton_click = container.findViewById(R.id.gjej_foton_click);


        terhiq_foton_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.size() < 5){
                    method_called.show_toast(getString(R.string.mustBeAtLeast5));
                }else{
                    Intent intent = new Intent(SliderPage_level.this,TerhiqFotonMbiFjaleLevel.class);
                    intent.putExtra("FILE",tableName);
                    intent.putExtra("titleName",title);
                    intent.putExtra("shared_name","");
                    intent.putExtra("areFromSavedSlide",isSavedList);

                    // Only the combined view sets this flag, so each test activity can tell it
                    // apart from a single table.
                    if(tableName.equalsIgnoreCase("All_Ilustration")){
                        intent.putExtra("areAllTablesSavedSlide",true);
                    }

                    // An ad popup that is due and loaded starts the test when it is dismissed.
                    // The chooser popup is dismissed either way.
                    reklamat.cancel_add_x(intent);
                    if (reklamat.isReadyToShow()){
                        if(reklamat.popupi_gatshem()){
                            reklamat.show_popup();
                        }else {
                            reklamat.resetCounter();
                            startActivity(intent);
                        }
                    }else{
                        startActivity(intent);
                    }
                    // Runs after both branches above, so the chooser closes whether the test
                    // starts now or after show_popup.
                    popUpWindow.dismiss();
                }
            }
        });

        gjej_foton_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.size() < 5){
                    method_called.show_toast(getString(R.string.mustBeAtLeast5));
                }else{
                    Intent intent = new Intent(SliderPage_level.this, Gjej_Foton_E_Duhur_Level.class);
                    intent.putExtra("FILE",tableName);
                    intent.putExtra("titleName",title);
                    intent.putExtra("shared_name","");
                    intent.putExtra("areFromSavedSlide",isSavedList);

                    // Same flag as in the other card, set only for the combined view.
                    if(tableName.equalsIgnoreCase("All_Ilustration")){
                        intent.putExtra("areAllTablesSavedSlide",true);
                    }
                    reklamat.cancel_add_x(intent);
                    if (reklamat.isReadyToShow()){
                        if(reklamat.popupi_gatshem()){
                            reklamat.show_popup();
                        }else {
                            reklamat.resetCounter();
                            startActivity(intent);
                        }
                    }else{
                        startActivity(intent);
                    }
                    // Closes the chooser on either path, the same as the other card.
                    popUpWindow.dismiss();
                }
            }
        });


        // The popup takes the full display size in pixels. Its focusable flag (true) lets the back
        // key close it.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        popUpWindow =  new PopupWindow(container, width, height, true);
        popUpWindow.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);

        // The cards handle their own clicks, so a touch anywhere else in the chooser reaches this
        // listener and closes it.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popUpWindow.dismiss();
                return true;
            }
        });
    }




    /**
     * Same order as on the category page: back_click first, then show_popup only when both checks
     * pass, otherwise reset the counter if ready and finish.
     */
    public void onBackPressed(){
        reklamat.back_click(SliderPage_level.this);
        if (reklamat.isReadyToShow()){
            if(reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else {
                reklamat.resetCounter();
                finish();
            }
        }else{
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Volume-up is handled here only while the music stream is above zero. It raises the music
        // volume, shows the system volume UI and consumes the key. At zero volume, and for every
        // other key, the event goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && volumeManager != null && volumeManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
            volumeManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

}
