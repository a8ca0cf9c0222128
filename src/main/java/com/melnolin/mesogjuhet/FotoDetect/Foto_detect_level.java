/*
 * Runs a photo vocabulary screen. A dialog offers up to six photos of one set, and tapping a tile
 * loads that photo and its word spots from the database. Taps on the photo are turned into
 * percentage coordinates and matched against each spot's square box. Outside a test a hit draws a
 * circle and a label and may speak the word; in a test the shuffled words must be tapped in order,
 * three misses restart it, and finishing stores a star under the photo name that the dialog later
 * shows. Fields carry the shared state: fotoDetect holds the spots, fotoDetectClicked the spots
 * already answered, fjalet_huaj_array the words, and count_test and gabimet_count the test
 * progress.
 */
package com.melnolin.mesogjuhet.FotoDetect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.FotoDetect.Model.FotoDetectItem;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;

public class Foto_detect_level extends Activity{
    private Intent getI;
    TextView fjala_huaj, te_sakt_pasakt, pershkrim_testi, numri_te_sakt_pasakt, gabimet, gabimet_nr;
    RelativeLayout relativi_fotos;
    MaterialButton shfaq_blloko_button,test_button,sound_button_click;
    SharedPreferences sound_foto_share,ylli_share;
    MethodCalled method_called;
    /**
     * Replaced by a new helper in set_variables, and the database calls below use that one.
     */
    MyDatabaseHelper database = new MyDatabaseHelper(this);
    private ReklamatPopupat reklamat;
    private AudioManager volumeManager;
    ImageView foto_imageview,ylli,select_photo,foto1,foto2,foto3,foto4,foto5,foto6,ylli1,ylli2,ylli3,ylli4,ylli5,ylli6;
    CardView foto1_grid,foto2_grid,foto3_grid,foto4_grid,foto5_grid,foto6_grid,close_view_onclick;
    /**
     * Spots of the loaded photo, each with a centre (width, height) and radius rrezja given as
     * percentages of the square image side; getJsonArray rebuilds it.
     */
    public ArrayList<FotoDetectItem> fotoDetect;
    /**
     * Spots already answered or labelled since the last reset; a touch on one of them is ignored.
     */
    public ArrayList<FotoDetectItem> fotoDetectClicked;
    /**
     * Words of the spots, in database order until start_test_first shuffles the list in place;
     * during a test count_test indexes it.
     */
    public ArrayList<String> fjalet_huaj_array;
    ArrayList<String> photoNameList;
    /**
     * width_height is the screen width in pixels and also the height of the photo area, so one
     * value converts percentages on both axes; count_test is the index of the word being asked and
     * gabimet_count the misses in this test.
     */
    int width_height=0,count_test = 0, gabimet_count = 0;
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    View dialogView;
    String emri_fotografis;
    /**
     * start_test is true while a test runs; start_activity becomes true once any photo has been
     * loaded and decides whether closing the picker leaves the screen.
     */
    boolean start_test=false,start_activity=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foto_detect_level);

        // The screen width is read before set_variables because that method sizes the photo area
        // to this value.
        width_height = Resources.getSystem().getDisplayMetrics().widthPixels;

        getI = getIntent();
        // Must run first: it finds the views and builds the lists and the dialog that every later
        // step uses.
        set_variables();
        // Ads are set up before the action bar because the action bar receives the reklamat object
        // created here.
        setUpAds();

        AppActionBar appActionBar = new AppActionBar(this,
                (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle),
                getI.getStringExtra("titulli"),
                reklamat,
                (ImageButton) findViewById(R.id.shareButton),
                (ImageButton) findViewById(R.id.soundButton));

        set_image_touch();
        // Fills photoNameList before select_photo builds the tiles from it.
        getAnswersJsonSQL(getI.getStringExtra("file"));
        select_photo();
    }

    public void select_photo() {
        alertDialog.show();
        // Only indices 0 to 5 have tiles, so with N names only the first min(N, 6) tiles become
        // visible and any later names are never shown.
        for(int i=0;i<photoNameList.size(); i++){
            if(i == 0){
                foto1_grid.setVisibility(View.VISIBLE);
                // A star appears when Ylli_share holds "ylli" for this photo name, which
                // get_ikonen_onclick writes when a test is finished; the lookup default "null"
                // never matches.
                if (ylli_share.getString(photoNameList.get(i), "null").equalsIgnoreCase("ylli")) {
                    ylli1.setVisibility(View.VISIBLE);
                }

                // Tile k carries level "levelk" and photo name file_k, so the level passed to
                // getJsonArray pairs with the photo's number.
                foto1.setTag(R.id.tag_key_level, "level1");
                foto1.setTag(R.id.tag_key_photo_name, photoNameList.get(i));
                // The drawable is looked up by name at run time; getIdentifier returns 0 when no
                // drawable has that name.
                foto1.setImageResource(getApplicationContext().getResources().getIdentifier(photoNameList.get(i),"drawable",getApplicationContext().getPackageName()));

            }
            if(i == 1){
                foto2_grid.setVisibility(View.VISIBLE);
                if (ylli_share.getString(photoNameList.get(i), "null").equalsIgnoreCase("ylli")) {
                    ylli2.setVisibility(View.VISIBLE);
                }
                foto2.setTag(R.id.tag_key_level, "level2");
                foto2.setTag(R.id.tag_key_photo_name, photoNameList.get(i));
                foto2.setImageResource(getApplicationContext().getResources().getIdentifier(photoNameList.get(i),"drawable",getApplicationContext().getPackageName()));

            }
            if(i == 2){
                foto3_grid.setVisibility(View.VISIBLE);
                if (ylli_share.getString(photoNameList.get(i), "null").equalsIgnoreCase("ylli")) {
                    ylli3.setVisibility(View.VISIBLE);
                }
                foto3.setTag(R.id.tag_key_level, "level3");
                foto3.setTag(R.id.tag_key_photo_name, photoNameList.get(i));
                foto3.setImageResource(getApplicationContext().getResources().getIdentifier(photoNameList.get(i),"drawable",getApplicationContext().getPackageName()));

            }
            if(i == 3){
                foto4_grid.setVisibility(View.VISIBLE);
                if (ylli_share.getString(photoNameList.get(i), "null").equalsIgnoreCase("ylli")) {
                    ylli4.setVisibility(View.VISIBLE);
                }
                foto4.setTag(R.id.tag_key_level, "level4");
                foto4.setTag(R.id.tag_key_photo_name, photoNameList.get(i));
                foto4.setImageResource(getApplicationContext().getResources().getIdentifier(photoNameList.get(i),"drawable",getApplicationContext().getPackageName()));

            }
            if(i == 4){
                foto5_grid.setVisibility(View.VISIBLE);
                if (ylli_share.getString(photoNameList.get(i), "null").equalsIgnoreCase("ylli")) {
                    ylli5.setVisibility(View.VISIBLE);
                }
                foto5.setTag(R.id.tag_key_level, "level5");
                foto5.setTag(R.id.tag_key_photo_name, photoNameList.get(i));
                foto5.setImageResource(getApplicationContext().getResources().getIdentifier(photoNameList.get(i),"drawable",getApplicationContext().getPackageName()));

            }
            if(i == 5){
                foto6_grid.setVisibility(View.VISIBLE);
                if (ylli_share.getString(photoNameList.get(i), "null").equalsIgnoreCase("ylli")) {
                    ylli6.setVisibility(View.VISIBLE);
                }
                foto6.setTag(R.id.tag_key_level, "level6");
                foto6.setTag(R.id.tag_key_photo_name, photoNameList.get(i));
                foto6.setImageResource(getApplicationContext().getResources().getIdentifier(photoNameList.get(i),"drawable",getApplicationContext().getPackageName()));

            }
        }

        // Listeners are set again on each call and replace the earlier ones.
        close_view_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Before any photo has been loaded there is nothing to show, so closing the picker
                // leaves the activity through onBackPressed.
                if(!start_activity){
                    onBackPressed();
                }
            }
        });
        foto1_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getJsonArray(foto1.getTag(R.id.tag_key_photo_name).toString(), foto1.getTag(R.id.tag_key_level).toString());
                alertDialog.dismiss();
                // getJsonArray has just set start_activity, so close_test runs on every tile click
                // and hides any test panel or star left from the previous photo.
                if(start_activity){
                    close_test();
                }
            }
        });

        foto2_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getJsonArray(foto2.getTag(R.id.tag_key_photo_name).toString(), foto2.getTag(R.id.tag_key_level).toString());
                alertDialog.dismiss();
                if(start_activity){
                    close_test();
                }
            }
        });

        foto3_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getJsonArray(foto3.getTag(R.id.tag_key_photo_name).toString(), foto3.getTag(R.id.tag_key_level).toString());
                alertDialog.dismiss();
                if(start_activity){
                    close_test();
                }
            }
        });

        foto4_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getJsonArray(foto4.getTag(R.id.tag_key_photo_name).toString(), foto4.getTag(R.id.tag_key_level).toString());
                alertDialog.dismiss();
                if(start_activity){
                    close_test();
                }
            }
        });

        foto5_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getJsonArray(foto5.getTag(R.id.tag_key_photo_name).toString(), foto5.getTag(R.id.tag_key_level).toString());
                alertDialog.dismiss();
                if(start_activity){
                    close_test();
                }
            }
        });

        foto6_grid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getJsonArray(foto6.getTag(R.id.tag_key_photo_name).toString(), foto6.getTag(R.id.tag_key_level).toString());
                alertDialog.dismiss();
                if(start_activity){
                    close_test();
                }
            }
        });
        // Not cancelable, so back and outside taps do not dismiss it; the close card and the tiles
        // are the only ways out.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Builds the photo names from the set name and the level count. For example, file "x" with 3
     * levels gives x_1, x_2 and x_3. Names are appended, and onCreate calls this once.
     */
    public void getAnswersJsonSQL(String filename) {
        int numForResult = database.countFotoDetectLevels(filename);
        for (int i = 1; i <= numForResult; i++) {
            photoNameList.add(filename+"_"+i);
        }
    }

    /**
     * Loads one photo and its spots and clears everything left from the previous photo.
     */
    public void getJsonArray(String photoName, String level) {
        emri_fotografis = photoName;
        // Clearing both button tags puts the test toggle and the show-icons toggle back to their
        // first state.
        test_button.setTag(null);
        test_button.setText(R.string.krijo_testo);
        shfaq_blloko_button.setTag(null);
        shfaq_blloko_button.setText(R.string.shfaq_ikonat);
        // Removes every drawn circle and label but keeps the photo view itself in the container.
        relativi_fotos.removeAllViews();
        relativi_fotos.addView(foto_imageview);
        fotoDetect.removeAll(fotoDetect);
        fotoDetectClicked.removeAll(fotoDetectClicked);
        fjalet_huaj_array.removeAll(fjalet_huaj_array);
        // gabimet_count is not reset here; start_test_first resets it when a test begins.
        count_test = 0;
        start_test = false;
        foto_imageview.setImageResource(getApplicationContext().getResources().getIdentifier(photoName,"drawable",getApplicationContext().getPackageName()));

        // The level comes from the tile tag and the set name comes from the intent's file extra.
        for (FotoDetectItem item : database.getFotoDetect(getI.getStringExtra("file"),level)) {
            // Only the centre, radius and word are copied into the new items.
            FotoDetectItem pd = new FotoDetectItem();
            pd.setWidth(item.getWidth());
            pd.setRrezja(item.getRrezja());
            pd.setHeight(item.getHeight());
            pd.setEmri_gj(item.getEmri_gj());
            fotoDetect.add(pd);
            fjalet_huaj_array.add(item.getEmri_gj());
        }
        start_activity = true;
    }

    public void set_image_touch(){
        foto_imageview.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch position as a percentage of the square image side
                int axisX = (int) (event.getX() * 100 / width_height);
                int axisY = (int) (event.getY() * 100 / width_height);
                // Runs for every event the listener receives (down, move and up alike), since the
                // action is not checked.
                get_ikonen_onclick(axisX,axisY);
                // This runs after get_ikonen_onclick, so the view is left not clickable even when
                // that method has just made it clickable.
                foto_imageview.setClickable(false);
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Toggles the Sound_foto flag share_foto, which defaults to true and gates every textToSpeach
     * call in this class, and swaps the icon to match.
     */
    public void sound_button_click(View view){
        if(sound_foto_share.getBoolean("share_foto",true)){
            sound_foto_share.edit().putBoolean("share_foto",false).apply();
            sound_button_click.setBackgroundResource(R.drawable.sound_off_foto);
        }else{
            sound_foto_share.edit().putBoolean("share_foto",true).apply();
            sound_button_click.setBackgroundResource(R.drawable.sound_on_foto);
        }
    }

    /**
     * Show/hide toggle for all labels, blocked while a test runs; the button tag records the
     * state, null for hidden and "shfaqur" for shown.
     */
    public void shfaq_blloko_fjalet(View view){
        if(start_test){
            method_called.show_toast(getString(R.string.ndalo_testin));
        }else {
            if (shfaq_blloko_button.getTag() == null) {
                // The clicked list is emptied first because set_icons stops at the first spot
                // already in it; once the list is empty, every spot gets a label.
                fotoDetectClicked.removeAll(fotoDetectClicked);
                set_icons();
                shfaq_blloko_button.setTag("shfaqur");
                shfaq_blloko_button.setText(R.string.fshihi_ikonat);
            } else if (view.getTag().toString().equalsIgnoreCase("shfaqur")) {
                shfaq_blloko_button.setTag(null);
                shfaq_blloko_button.setText(R.string.shfaq_ikonat);
                // Hiding removes all circles and labels, including those from single taps, and
                // keeps only the photo.
                relativi_fotos.removeAllViews();
                relativi_fotos.addView(foto_imageview);
            }
        }
    }

    /**
     * Test toggle: a null tag starts a test and the tag "test" stops it.
     */
    public void test_starto_ndalo_onclick(View view){
        if(test_button.getTag() == null){
            start_test_first();
        }else if(view.getTag().toString().equalsIgnoreCase("test")){
           close_test();
        }
    }

    @Override
    public void onBackPressed() {
        // back_click is reported first. If reklamat is ready and its popup is ready, the popup is
        // shown instead of finishing. If only the first holds, the counter is reset before
        // finishing. Otherwise the activity simply finishes.
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        }else{
            finish();
        }
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * Hit test in percentage units: a spot matches when the touch lies inside the square from
     * centre minus radius to centre plus radius on both axes. For example, a spot at (50,40) with
     * radius 3 matches taps from 47 to 53 across and 37 to 43 down. The loop does not stop after a
     * hit, so every spot whose square holds the point is handled in the same touch.
     */
    public void get_ikonen_onclick(int axisX,int axisY){
        for(int i=0;i<fotoDetect.size();i++) {
            if (axisX >= fotoDetect.get(i).getWidthInt() - fotoDetect.get(i).getRrezjaInt() && axisX <= fotoDetect.get(i).getWidthInt() + fotoDetect.get(i).getRrezjaInt()) {
                if ( axisY >= fotoDetect.get(i).getHeightInt()-fotoDetect.get(i).getRrezjaInt() && axisY <= fotoDetect.get(i).getHeightInt()+fotoDetect.get(i).getRrezjaInt()) {
                    // A spot already answered ends the method at once, so the clickable reset at
                    // the end is skipped.
                    if (fotoDetectClicked.contains(fotoDetect.get(i))) {
                        return;
                    } else {
                        if(start_test){
                            // A right tap on the last word finishes the test. The star is stored
                            // under this photo's name, and select_photo shows that star later.
                            if(count_test == fjalet_huaj_array.size()-1 && fotoDetect.get(i).getEmri_gj().equalsIgnoreCase(fjalet_huaj_array.get(count_test))){
                                if(sound_foto_share.getBoolean("share_foto",true)) {
                                    method_called.checkVolumeLevel();
                                    method_called.textToSpeach(fotoDetect.get(i).getEmri_gj());
                                }
                                method_called.show_toast(getString(R.string.finished_test));
                                fotoDetectClicked.add(fotoDetect.get(i));
                                textview_foto(i);
                                numri_te_sakt_pasakt.setText(count_test + 1 +"/"+ fjalet_huaj_array.size());
                                ylli.setVisibility(View.VISIBLE);
                                ylli_share.edit().putString(emri_fotografis,"ylli").apply();
                                return;
                            }
                            // With 4 words, correct taps at count_test 0, 1 and 2 reach this
                            // branch and raise it to 3, and the next correct tap meets the
                            // last-word case above. Because that case is checked first,
                            // count_test+1 here is at most the last index, so the next word lookup
                            // stays in range.
                            if(fotoDetect.get(i).getEmri_gj().equalsIgnoreCase(fjalet_huaj_array.get(count_test))){
                                if(sound_foto_share.getBoolean("share_foto",true)) {
                                    method_called.checkVolumeLevel();
                                    method_called.textToSpeach(fotoDetect.get(i).getEmri_gj());
                                }
                                count_test = count_test+1;
                                fjala_huaj.setText(fjalet_huaj_array.get(count_test));
                                textview_foto(i);
                                fotoDetectClicked.add(fotoDetect.get(i));
                                // The counter shows answered/total, for example 2/4 after two
                                // right taps.
                                numri_te_sakt_pasakt.setText(count_test+"/"+ fjalet_huaj_array.size());
                            }else{
                                // Any spot whose word is not the current one counts as a miss.
                                gabimet_count = gabimet_count+1;
                                if(gabimet_count >=3){
                                    // The third miss restarts the test with a new shuffle.
                                    // start_test_first has already reset the count, so the label
                                    // set below then shows 0.
                                    start_test_first();
                                }
                                gabimet_nr.setText(""+gabimet_count);
                            }
                        }else{
                            // Outside a test each hit draws its label once and is recorded, so
                            // later taps on it return early until the clicked list is cleared.
                            textview_foto(i);
                            fotoDetectClicked.add(fotoDetect.get(i));
                            if(fjalet_huaj_array.contains(fotoDetect.get(i).getEmri_gj())) {
                                if (sound_foto_share.getBoolean("share_foto", true)) {
                                    method_called.checkVolumeLevel();
                                    method_called.textToSpeach(fotoDetect.get(i).getEmri_gj());
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when no early return happened.
        foto_imageview.setClickable(true);
    }

    /**
     * Draws labels for spots in list order and stops at the first one already in
     * fotoDetectClicked, so the spots after it get no label.
     */
    public void set_icons(){
        for (int i = 0; i < fotoDetect.size(); i++) {
            if (fotoDetectClicked.contains(fotoDetect.get(i))) {
                break;
            } else {
                textview_foto(i);
            }
        }
    }

    /**
     * Builds the lists, finds the views and creates the picker dialog once; the dialog's views are
     * found in its inflated layout, not in the activity.
     */
    public void set_variables(){
        volumeManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        database = new MyDatabaseHelper(this);
        method_called = new MethodCalled(this);
        fotoDetect = new ArrayList<>();
        fotoDetectClicked = new ArrayList<>();
        fjalet_huaj_array = new ArrayList<>();
        photoNameList = new ArrayList<>();
        relativi_fotos = findViewById(R.id.relativi_fotos);
        foto_imageview = findViewById(R.id.foto_imageview);
        // Makes the photo area a square of screen-width side, which lets the same width_height
        // scale both percentage axes.
        relativi_fotos.getLayoutParams().height = width_height;
        shfaq_blloko_button = findViewById(R.id.shfaq_blloko_button);
        test_button = findViewById(R.id.test_button);
        te_sakt_pasakt = findViewById(R.id.te_sakt_pasakt);
        fjala_huaj = findViewById(R.id.fjala_huaj);
        pershkrim_testi = findViewById(R.id.pershkrim_testi);
        numri_te_sakt_pasakt = findViewById(R.id.numri_te_sakt_pasakt);
        sound_foto_share = getSharedPreferences("Sound_foto", MODE_PRIVATE);
        ylli_share = getSharedPreferences("Ylli_share", MODE_PRIVATE);
        sound_button_click = findViewById(R.id.sound_button_click);
        select_photo = findViewById(R.id.select_photo);
        gabimet = findViewById(R.id.gabimet);
        gabimet_nr = findViewById(R.id.gabimet_nr);
        ylli = findViewById(R.id.ylli);

        dialogBuilder = new AlertDialog.Builder(this);
        dialogView = getLayoutInflater().inflate(R.layout.foto_select_photo, null);
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        foto1_grid = dialogView.findViewById(R.id.foto1_grid);
        foto2_grid = dialogView.findViewById(R.id.foto2_grid);
        foto3_grid = dialogView.findViewById(R.id.foto3_grid);
        foto4_grid = dialogView.findViewById(R.id.foto4_grid);
        foto5_grid = dialogView.findViewById(R.id.foto5_grid);
        foto6_grid = dialogView.findViewById(R.id.foto6_grid);
        foto1 = dialogView.findViewById(R.id.foto1);
        foto2 = dialogView.findViewById(R.id.foto2);
        foto3 = dialogView.findViewById(R.id.foto3);
        foto4 = dialogView.findViewById(R.id.foto4);
        foto5 = dialogView.findViewById(R.id.foto5);
        foto6 = dialogView.findViewById(R.id.foto6);
        ylli1 =  dialogView.findViewById(R.id.ylli1);
        ylli2 =  dialogView.findViewById(R.id.ylli2);
        ylli3 =  dialogView.findViewById(R.id.ylli3);
        ylli4 =  dialogView.findViewById(R.id.ylli4);
        ylli5 =  dialogView.findViewById(R.id.ylli5);
        ylli6 =  dialogView.findViewById(R.id.ylli6);
        close_view_onclick = dialogView.findViewById(R.id.close_view_onclick);

        select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_photo();
            }
        });
        // Sets the sound icon from the stored flag so it matches before any toggle.
        if(sound_foto_share.getBoolean("share_foto",true)){
            sound_button_click.setBackgroundResource(R.drawable.sound_on_foto);
        }else{
            sound_button_click.setBackgroundResource(R.drawable.sound_off_foto);
        }
    }

    /**
     * Draws one spot: a translucent circle centred on it with its word below. With screen width
     * 1080, spot (50,40), radius 3 and, say, convertToDp(10) = 30, the circle is 90 px wide and
     * centred at (540,432), so it is placed at (495,387) and the label top is at 432+45+10 = 487.
     */
    public void textview_foto(int fotoClickedPosition){
        ImageView iconazbrazet = new ImageView(this);
        // Both views get the spot index as id, so two views share each id.
        iconazbrazet.setId(fotoClickedPosition);
        iconazbrazet.setImageResource(R.drawable.foto_circle);
        // This setAlpha overload takes 0 to 255, so 80 makes the circle about a third opaque.
        iconazbrazet.setAlpha(80);
        LinearLayout.LayoutParams lparamsCircle = new LinearLayout.LayoutParams(fotoDetect.get(fotoClickedPosition).getRrezjaInt()*method_called.convertToDp(10),fotoDetect.get(fotoClickedPosition).getRrezjaInt()*method_called.convertToDp(10));
        iconazbrazet.setX((fotoDetect.get(fotoClickedPosition).getWidthInt()*width_height/100)-((fotoDetect.get(fotoClickedPosition).getRrezjaInt()*method_called.convertToDp(10))/2));
        iconazbrazet.setY((fotoDetect.get(fotoClickedPosition).getHeightInt()*width_height/100)-((fotoDetect.get(fotoClickedPosition).getRrezjaInt()*method_called.convertToDp(10))/2));
        iconazbrazet.setLayoutParams(lparamsCircle);

        TextView fjala = new TextView(this);
        fjala.setId(fotoClickedPosition);
        fjala.setText(fotoDetect.get(fotoClickedPosition).getEmri_gj());
        fjala.setTextSize(9);
        fjala.setTypeface(ResourcesCompat.getFont(this, R.font.alverata_w01_pe_md));
        fjala.setPadding(5,5,5,5);
        fjala.setAlpha(0.8f);
        fjala.setTextColor(Color.parseColor("#000000"));
        fjala.setBackgroundResource(R.drawable.test_buttons_white);

        // Measuring with unspecified specs gives the label's natural width before layout, which
        // the next line uses to centre it.
        fjala.measure(0,0);
        fjala.setX((fotoDetect.get(fotoClickedPosition).getWidthInt()*width_height/100)-(fjala.getMeasuredWidth()/2));
        fjala.setY((fotoDetect.get(fotoClickedPosition).getHeightInt()*width_height/100)+((fotoDetect.get(fotoClickedPosition).getRrezjaInt()*method_called.convertToDp(10))/2)+10);

        // The label is added before the circle, so the circle draws over it.
        relativi_fotos.addView(fjala);
        relativi_fotos.addView(iconazbrazet);
    }

    /**
     * Starts or restarts a test. It needs a loaded photo with at least one word, since get(0)
     * throws on an empty list.
     */
    public void start_test_first(){
        te_sakt_pasakt.setVisibility(View.VISIBLE);
        fjala_huaj.setVisibility(View.VISIBLE);
        pershkrim_testi.setVisibility(View.VISIBLE);
        numri_te_sakt_pasakt.setVisibility(View.VISIBLE);
        gabimet_nr.setVisibility(View.VISIBLE);
        gabimet.setVisibility(View.VISIBLE);

        test_button.setTag("test");
        test_button.setText(R.string.ndalo_testo);
        // Shuffling in place sets the order in which the words are asked, and each restart gives a
        // new order.
        Collections.shuffle(fjalet_huaj_array);
        // Clears answered spots and all drawn circles so the test starts from the bare photo.
        fotoDetectClicked.removeAll(fotoDetectClicked);
        relativi_fotos.removeAllViews();
        relativi_fotos.addView(foto_imageview);
        count_test = 0;
        gabimet_count = 0;
        start_test = true;
        fjala_huaj.setText(fjalet_huaj_array.get(0));
        gabimet_nr.setText(" ");
        numri_te_sakt_pasakt.setText(count_test+"/"+ fjalet_huaj_array.size());
    }

    /**
     * Hides the test panel and the star and clears the flags, but leaves drawn circles, labels and
     * the word order as they are.
     */
    public void close_test(){
        te_sakt_pasakt.setVisibility(View.GONE);
        fjala_huaj.setVisibility(View.GONE);
        pershkrim_testi.setVisibility(View.GONE);
        numri_te_sakt_pasakt.setVisibility(View.GONE);
        gabimet_nr.setVisibility(View.GONE);
        gabimet.setVisibility(View.GONE);
        test_button.setTag(null);
        test_button.setText(R.string.krijo_testo);
        ylli.setVisibility(View.GONE);
        start_test = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume up raises the media stream and returns true so the system does not handle the key
        // again; at volume 0 the key falls through to default handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumeManager != null && volumeManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) { // Check if not muted
                volumeManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
