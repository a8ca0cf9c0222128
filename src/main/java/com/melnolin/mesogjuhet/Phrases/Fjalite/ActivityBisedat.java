/*
 * Screen of conversation categories: eight fixed category cards, six online slots, and buttons to
 * create a list and to search. onCreate sets the layout and calls setUpButtons, which binds every
 * view, builds online_method, lays out the online slots, wires the click listeners and fills in
 * the saved-word counts. The ads helper and action bar are set up after that. Each card is tied to
 * a database table name, and checkSavedWord shows that table's saved count when the table exists.
 * onResume repeats the counts and the online layout, so changes made on another screen show on
 * return, and the back press goes through reklamat before the activity finishes.
 */
package com.melnolin.mesogjuhet.Phrases.Fjalite;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Interfaces.PopupDismissListener;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.melnolin.mesogjuhet.Util.Online_method;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public class ActivityBisedat extends AppCompatActivity {

    private ReklamatPopupat reklamat;
    /**
     * The eight fixed category cards, one per conversation table listed in checkAllSavedCategory.
     */
    private CardView bisedatTeperditshme,
            bisedatRestaurant,bisedatNepune,bisedatNerruge1,bisedatNehotel
            ,bisedatNerruge2,bisedatPyetje,bisedatArgumentime;
    /**
     * Count labels: the first eight pair with the fixed cards, and online_1_Saved to
     * online_6_Saved pair with the "bisedat_N_online" tables.
     */
    private TextView bisedatTeperditshmeSavedText,bisedatRestaurantSavedText,bisedatNerruge1SavedText,bisedatNehotelSavedText,
            bisedatNepuneSavedText,bisedatNerruge2SavedText,bisedatPyetjeSavedText,bisedatArgumentimeSavedText,online_1_Saved,
            online_2_Saved,online_3_Saved,online_4_Saved,online_5_Saved,online_6_Saved;

    /**
     * Built when the activity object is constructed, before onCreate, with the activity passed as
     * its context argument.
     */
    MyDatabaseHelper database= new MyDatabaseHelper(this);
    public MethodCalled method_called;
    private MaterialButton searchPhrase, createListButton;

    /**
     * The delete_N_add, text_N_add and relativ_N_add views below are the per-slot views handed as
     * a group to online_method.setOnlineView, slot 1 to 6 in order.
     */
    CardView delete_1_add,delete_2_add,delete_3_add,delete_4_add,delete_5_add,delete_6_add;
    MaterialCardView online_1_click, online_2_click, online_3_click, online_4_click, online_5_click, online_6_click;

    TextView text_1_add,text_2_add,text_3_add,text_4_add,text_5_add,text_6_add;
    Online_method online_method;

    private Animation hideButtonAnim;
    RelativeLayout relativ_1_add,relativ_2_add,relativ_3_add,relativ_4_add,relativ_5_add,relativ_6_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buttons_bisedat);
        String activityTitle = getString(R.string.bisedatmamin);
        // setUpButtons runs before method_called is assigned. The listeners it installs read
        // method_called only when clicked, which happens after onCreate has set it.
        setUpButtons();

        method_called = new MethodCalled(this);


        // This must run before AppActionBar is built, because reklamat is passed into it and would
        // otherwise still be null.
        setUpAds();
        new AppActionBar(this,(ImageButton)findViewById(R.id.backButton)
                ,(TextView)findViewById(R.id.activityTitle) ,activityTitle,reklamat,(ImageButton)findViewById(R.id.shareButton),(ImageButton)findViewById(R.id.soundButton));

    }

    @Override
    protected void onResume() {
        // Counts are re-read on every resume, so a word saved on a category screen shows here when
        // the user comes back.
        checkAllSavedCategory();

        // This repeats the online slot layout on each resume. On the first start it has already
        // run once inside setUpButtons.
        online_method.setOnlineView("bisedat", relativ_1_add,relativ_2_add ,relativ_3_add,relativ_4_add,relativ_5_add,relativ_6_add,delete_1_add,delete_2_add,delete_3_add,delete_4_add,delete_5_add,delete_6_add,text_1_add,text_2_add,text_3_add,text_4_add,text_5_add,text_6_add,hideButtonAnim);
        super.onResume();
    }

    private void setUpAds(){
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();

    }

    private void setUpButtons() {
        bisedatTeperditshme = findViewById(R.id.bisedatTeperditshme);
        bisedatRestaurant = findViewById(R.id.bisedatRestaurant);
        bisedatNepune = findViewById(R.id.bisedatNepune);
        bisedatNerruge1 = findViewById(R.id.bisedatNerruge1);
        bisedatNehotel = findViewById(R.id.bisedatNehotel);
        bisedatNerruge2 = findViewById(R.id.bisedatNerruge2);
        bisedatPyetje = findViewById(R.id.bisedatPyetje);
        bisedatArgumentime = findViewById(R.id.bisedatArgumentime);
        bisedatTeperditshmeSavedText = findViewById(R.id.bisedatTeperditshmeSavedText);
        bisedatRestaurantSavedText = findViewById(R.id.bisedatRestaurantSavedText);

        bisedatNepuneSavedText = findViewById(R.id.bisedatNepuneSavedText);
        bisedatNerruge1SavedText = findViewById(R.id.bisedatNerruge1SavedText);
        bisedatNehotelSavedText = findViewById(R.id.bisedatNehotelSavedText);
        bisedatNerruge2SavedText = findViewById(R.id.bisedatNerruge2SavedText);
        bisedatPyetjeSavedText=  findViewById(R.id.bisedatPyetjeSavedText);
        bisedatArgumentimeSavedText=  findViewById(R.id.bisedatArgumentimeSavedText);

        online_1_Saved = findViewById(R.id.online_1_Saved);
        online_2_Saved = findViewById(R.id.online_2_Saved);
        online_3_Saved = findViewById(R.id.online_3_Saved);
        online_4_Saved = findViewById(R.id.online_4_Saved);
        online_5_Saved = findViewById(R.id.online_5_Saved);
        online_6_Saved = findViewById(R.id.online_6_Saved);

        online_method = new Online_method(this);

        searchPhrase = findViewById(R.id.searchPhrase);
        createListButton= findViewById(R.id.createCategory);
        // The search button's label is set here, from a resource, not left to the layout.
        searchPhrase.setText(R.string.kerko_biseda_tjera);

        relativ_1_add = findViewById(R.id.relativ_1_add);
        relativ_2_add = findViewById(R.id.relativ_2_add);
        relativ_3_add = findViewById(R.id.relativ_3_add);
        relativ_4_add = findViewById(R.id.relativ_4_add);
        relativ_5_add = findViewById(R.id.relativ_5_add);
        relativ_6_add = findViewById(R.id.relativ_6_add);

        delete_1_add = findViewById(R.id.delete_1_add);
        delete_2_add = findViewById(R.id.delete_2_add);
        delete_3_add = findViewById(R.id.delete_3_add);
        delete_4_add = findViewById(R.id.delete_4_add);
        delete_5_add = findViewById(R.id.delete_5_add);
        delete_6_add = findViewById(R.id.delete_6_add);


        text_1_add = findViewById(R.id.text_1_add);
        text_2_add = findViewById(R.id.text_2_add);
        text_3_add = findViewById(R.id.text_3_add);
        text_4_add = findViewById(R.id.text_4_add);
        text_5_add = findViewById(R.id.text_5_add);
        text_6_add = findViewById(R.id.text_6_add);

        online_1_click = findViewById(R.id.online_1_click);
        online_2_click = findViewById(R.id.online_2_click);
        online_3_click = findViewById(R.id.online_3_click);
        online_4_click = findViewById(R.id.online_4_click);
        online_5_click = findViewById(R.id.online_5_click);
        online_6_click = findViewById(R.id.online_6_click);

        // The animation must be loaded before setOnlineView, which receives it as its last
        // argument.
        hideButtonAnim = AnimationUtils.loadAnimation(this,
                R.anim.hide_buttonanim);

        // The slot views are passed as six relativ, then six delete, then six text views. The
        // order matters because slot N in each group belongs together.
        online_method.setOnlineView("bisedat", relativ_1_add,relativ_2_add ,relativ_3_add,relativ_4_add,relativ_5_add,relativ_6_add,delete_1_add,delete_2_add,delete_3_add,delete_4_add,delete_5_add,delete_6_add,text_1_add,text_2_add,text_3_add,text_4_add,text_5_add,text_6_add,hideButtonAnim);


        setUpClickListener();
        checkAllSavedCategory();
    }



    /**
     * The table names here must match the ones the click listeners pass to hapeFaqen. For example,
     * the bisedatNepune card opens "bisedat_ne_pune" while its title resource is biseda_ne_pune.
     */
    public void checkAllSavedCategory() {
        checkSavedWord(bisedatTeperditshmeSavedText, "biseda_te_perditshme");
        checkSavedWord(bisedatRestaurantSavedText, "biseda_ne_restaurant");
        checkSavedWord(bisedatNepuneSavedText, "bisedat_ne_pune");
        checkSavedWord(bisedatNerruge1SavedText, "biseda_ne_udhetim");
        checkSavedWord(bisedatNehotelSavedText, "biseda_ne_hotel");
        checkSavedWord(bisedatNerruge2SavedText, "biseda_ne_udhetim2");
        checkSavedWord(bisedatPyetjeSavedText, "biseda_pytjeteshkurta");
        checkSavedWord(bisedatArgumentimeSavedText, "biseda_argumentime");

        checkSavedWord(online_1_Saved, "bisedat_1_online");
        checkSavedWord(online_2_Saved, "bisedat_2_online");
        checkSavedWord(online_3_Saved, "bisedat_3_online");
        checkSavedWord(online_4_Saved, "bisedat_4_online");
        checkSavedWord(online_5_Saved, "bisedat_5_online");
        checkSavedWord(online_6_Saved, "bisedat_6_online");

    }

    /**
     * If the table does not exist, the label is left as it is, whatever the layout or an earlier
     * call set.
     */
    public void checkSavedWord(TextView textView, String databaseTable) {
        if (database.tableExists(databaseTable)) {
            // The count is joined onto "" so it becomes a String. TextView.setText(int) would
            // treat a bare number as a resource id, so a count of 12 is shown as "12".
            String numOfWords_text = "" + database.countSavedWordsByTable(databaseTable);
            textView.setText(numOfWords_text);
        }
    }


    /**
     * Each fixed card passes a localized title from getString, its table name, false, false and
     * "bisedat". Each online slot passes literal "bisedat_N_title_online" and "bisedat_N_online"
     * keys with true, true.
     */
    private void setUpClickListener() {
        bisedatTeperditshme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.biseda_te_perditshme),"biseda_te_perditshme",v,false,ActivityBisedat.this,false,"bisedat");
            }
        });

        bisedatRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.biseda_ne_restaurant),"biseda_ne_restaurant",v,false,ActivityBisedat.this,false,"bisedat");

            }
        });

        bisedatNepune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.biseda_ne_pune),"bisedat_ne_pune",v,false,ActivityBisedat.this,false,"bisedat");

            }
        });

        bisedatNerruge1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.biseda_ne_rruge1),"biseda_ne_udhetim",v,false,ActivityBisedat.this,false,"bisedat");

            }
        });

        bisedatNehotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.biseda_ne_hotel),"biseda_ne_hotel",v,false,ActivityBisedat.this,false,"bisedat");

            }
        });

        bisedatNerruge2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.biseda_ne_rruge2),"biseda_ne_udhetim2",v,false,ActivityBisedat.this,false,"bisedat");

            }
        });

        bisedatPyetje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.biseda_pyetje_te_shkurta),"biseda_pytjeteshkurta",v,false,ActivityBisedat.this,false,"bisedat");

            }
        });

        bisedatArgumentime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.biseda_argumentime),"biseda_argumentime",v,false,ActivityBisedat.this,false,"bisedat");

            }
        });

        online_1_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Online slots 1 to 6 differ only in the number inside their two key strings.
                method_called.hapeFaqen("bisedat_1_title_online","bisedat_1_online",view,true,ActivityBisedat.this,true,"bisedat");
            }
        });

        online_2_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                method_called.hapeFaqen("bisedat_2_title_online","bisedat_2_online",view,true,ActivityBisedat.this,true,"bisedat");
            }
        });

        online_3_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                method_called.hapeFaqen("bisedat_3_title_online","bisedat_3_online",view,true,ActivityBisedat.this,true,"bisedat");
            }
        });

        online_4_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                method_called.hapeFaqen("bisedat_4_title_online","bisedat_4_online",view,true,ActivityBisedat.this,true,"bisedat");
            }
        });

        online_5_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                method_called.hapeFaqen("bisedat_5_title_online","bisedat_5_online",view,true,ActivityBisedat.this,true,"bisedat");
            }
        });

        online_6_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                method_called.hapeFaqen("bisedat_6_title_online","bisedat_6_online",view,true,ActivityBisedat.this,true,"bisedat");
            }
        });

        createListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes a listener whose dismiss callback does nothing. The refreshed counts come
                // from onResume.
                method_called.createListButton("bisedat", new PopupDismissListener() {
                    @Override
                    public void onDissmissPopup() {

                    }
                });
            }
        });

        searchPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches for more conversation categories under the same "bisedat" key used by
                // every other call on this screen.
                method_called.searchCategoryOnline("bisedat");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back_click is called on every back press, before any decision is made. If the ads helper
        // is not ready, the activity just finishes. If it is ready but popupi_gatshem is false,
        // the counter is reset and the activity finishes. If the popup is ready, it is shown and
        // finish is not called here.
        reklamat.back_click(this);
        if(reklamat.isReadyToShow()){
            if (!reklamat.popupi_gatshem()){
                reklamat.resetCounter();
                finish();
            }else{
                reklamat.show_popup();
            }
        }else{
            finish();
        }
    }
}
