/*
 * A menu screen that shows eight fixed category cards and six extra online slots, each with a
 * count of the rows saved in its database table. onCreate sets the layout, binds every view, fills
 * the counts, lays out the online slots, wires the click listeners, starts the banner and builds
 * the action bar. Each card click goes to MethodCalled.hapeFaqen with a title, a table key and
 * flags. onResume recomputes the counts and the slot layout. A back press goes through the
 * ReklamatPopupat popup logic before the screen may finish.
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

public class ActivityGramatika extends AppCompatActivity {
    /**
     * The eight fixed category cards. Each one pairs with a SavedText view below and with a table
     * key that is used both in checkAllSavedCategory and in setUpClickListeners.
     */
    private CardView shprehjetButton, tekundertatButton, peremratButton, mbiemratButton;
    private CardView urdheroreButton, eshkuaraButton, lidhezatButton, ndajfoljetButton;
    private TextView shprehjetSavedText, tekundertatSavedText, peremratSavedText, mbiemratSavedText;
    private TextView urdheroreSavedText, eshkuaraSavedText, lidhezatSavedText, ndajfoljetSavedText;

    /**
     * Built in a field initializer, so it exists as soon as the activity object is constructed,
     * before onCreate runs. checkSavedWord reads counts through it.
     */
    MyDatabaseHelper database = new MyDatabaseHelper(this);
    /**
     * Assigned in setUpAds. It must be non-null before the AppActionBar is built and before
     * onBackPressed runs.
     */
    private ReklamatPopupat reklamat;
    MethodCalled method_called;

    MaterialButton createListButton, searchPhrase;
    /**
     * The six online slot rows, delete cards and labels. They are handed to setOnlineView in index
     * order, slot 1 through 6.
     */
    RelativeLayout relativ_1_add, relativ_2_add, relativ_3_add, relativ_4_add, relativ_5_add, relativ_6_add;
    CardView delete_1_add, delete_2_add, delete_3_add, delete_4_add, delete_5_add, delete_6_add;
    TextView text_1_add, text_2_add, text_3_add, text_4_add, text_5_add, text_6_add;
    TextView user_add_words_phrases, user_search_words_phrases;
    TextView admin_search_words_phrases;
    /**
     * Clickable cards that open the six online tables "gramatika_1_online" to
     * "gramatika_6_online".
     */
    private MaterialCardView online_1_click, online_2_click, online_3_click, online_4_click, online_5_click, online_6_click;


    Online_method online_method;
    private Animation hideButtonAnim;
    /**
     * Count labels for the six online tables, filled by checkAllSavedCategory.
     */
    private TextView online_1_Saved, online_2_Saved, online_3_Saved, online_4_Saved, online_5_Saved, online_6_Saved;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before getViewsById, because every findViewById call searches
        // this inflated hierarchy.
        setContentView(R.layout.buttons_gramatika);


        String categoryName = getString(R.string.gramatikamain);
        getViewsById();
        // setUpAds must run before the AppActionBar constructor below, because that constructor
        // receives reklamat. Swapping the two lines would pass it null.
        setUpAds();

        // Gives the back, share and sound buttons, the title view, the category title and the ad
        // helper to AppActionBar.
        AppActionBar appBar = new AppActionBar(this, (ImageButton) findViewById(R.id.backButton), (TextView) findViewById(R.id.activityTitle), categoryName, reklamat,
                (ImageButton) findViewById(R.id.shareButton), (ImageButton) findViewById(R.id.soundButton));


    }
    private void getViewsById() {
        // Created first so it exists by the time setUpClickListeners attaches handlers that call
        // it.
        method_called = new MethodCalled(this);

        shprehjetButton = findViewById(R.id.shprehjetButton);
        tekundertatButton = findViewById(R.id.tekundertatButton);
        peremratButton = findViewById(R.id.peremratButton);
        mbiemratButton = findViewById(R.id.mbiemratButton);
        urdheroreButton = findViewById(R.id.urdheroreButton);
        eshkuaraButton = findViewById(R.id.eshkuaraButton);
        lidhezatButton = findViewById(R.id.lidhezatButton);
        ndajfoljetButton = findViewById(R.id.ndajfoljetButton);
        shprehjetSavedText = findViewById(R.id.shprehjetSavedText);
        tekundertatSavedText = findViewById(R.id.tekundertatSavedText);
        peremratSavedText = findViewById(R.id.peremratSavedText);
        mbiemratSavedText = findViewById(R.id.mbiemratSavedText);
        urdheroreSavedText = findViewById(R.id.urdheroreSavedText);
        eshkuaraSavedText = findViewById(R.id.eshkuaraSavedText);
        lidhezatSavedText = findViewById(R.id.lidhezatSavedText);
        ndajfoljetSavedText = findViewById(R.id.ndajfoljetSavedText);
        online_1_Saved = findViewById(R.id.online_1_Saved);
        online_2_Saved = findViewById(R.id.online_2_Saved);
        online_3_Saved = findViewById(R.id.online_3_Saved);
        online_4_Saved = findViewById(R.id.online_4_Saved);
        online_5_Saved = findViewById(R.id.online_5_Saved);
        online_6_Saved = findViewById(R.id.online_6_Saved);


        // Needed both for setOnlineView at the end of this method and again in onResume.
        online_method = new Online_method(this);


        createListButton = (MaterialButton) findViewById(R.id.createCategory);
        searchPhrase = (MaterialButton) findViewById(R.id.searchPhrase);
        // Replaces the search button's label with a string resource specific to this screen.
        searchPhrase.setText(R.string.kerko_gramatik_tjera);

        // Runs before the slot views below are looked up. It only touches the SavedText and
        // online_N_Saved views, which are already bound above. Moving it earlier would hand null
        // TextViews to checkSavedWord.
        checkAllSavedCategory();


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

        // Loaded before setOnlineView because it is passed in. The same instance is reused on
        // every onResume call.
        hideButtonAnim = AnimationUtils.loadAnimation(this, R.anim.hide_buttonanim);
        // The "gramatika" key selects which stored slots to show. The six relative layouts, delete
        // cards and labels must keep the same index order across the three groups.
        online_method.setOnlineView("gramatika", relativ_1_add, relativ_2_add, relativ_3_add, relativ_4_add, relativ_5_add,
                relativ_6_add, delete_1_add, delete_2_add, delete_3_add, delete_4_add, delete_5_add,
                delete_6_add, text_1_add, text_2_add, text_3_add, text_4_add, text_5_add,
                text_6_add, hideButtonAnim);

        // Called last so that every view field a listener uses is already bound.
        setUpClickListeners();

    }
    /**
     * Refreshes all fourteen counts: eight fixed tables and six online tables. Each key here must
     * match the table key its card passes to hapeFaqen, or a count and its page would refer to
     * different tables.
     */
    public void checkAllSavedCategory() {
        checkSavedWord(shprehjetSavedText, "gramatika_shprehje");
        checkSavedWord(tekundertatSavedText, "gramatika_tekundertat");
        checkSavedWord(peremratSavedText, "gramatika_peremrat");
        checkSavedWord(mbiemratSavedText, "gramatika_mbiemrat");
        checkSavedWord(urdheroreSavedText, "gramatika_urdherore");
        checkSavedWord(eshkuaraSavedText, "gramatika_eshkuara");
        checkSavedWord(lidhezatSavedText, "gramatika_lidheza");
        checkSavedWord(ndajfoljetSavedText, "gramatika_ndajfolje");

        checkSavedWord(online_1_Saved, "gramatika_1_online");
        checkSavedWord(online_2_Saved, "gramatika_2_online");
        checkSavedWord(online_3_Saved, "gramatika_3_online");
        checkSavedWord(online_4_Saved, "gramatika_4_online");
        checkSavedWord(online_5_Saved, "gramatika_5_online");
        checkSavedWord(online_6_Saved, "gramatika_6_online");
    }
    /**
     * When the table does not exist, the TextView is left as it is, so it keeps the text from the
     * layout or from an earlier call. When the table exists, its row count is shown, for example a
     * table with 5 saved rows displays "5".
     */
    public void checkSavedWord(TextView textView, String category) {
        boolean tableExists = database.tableExists(category);
        if (tableExists) {
            int count = database.countSavedWordsByTable(category);
            // Concatenating with "" turns the int into a String. Passing the int directly would
            // select setText(int), which treats the number as a string resource id.
            textView.setText("" + count);
        }
    }
    /**
     * Recomputes counts and slots each time the screen comes back to the foreground, such as after
     * returning from a category page. On first launch this runs right after onCreate, so the same
     * work is done twice.
     */
    @Override
    protected void onResume() {
        checkAllSavedCategory();
        online_method.setOnlineView("gramatika", relativ_1_add, relativ_2_add, relativ_3_add, relativ_4_add, relativ_5_add,
                relativ_6_add, delete_1_add, delete_2_add, delete_3_add, delete_4_add, delete_5_add,
                delete_6_add, text_1_add, text_2_add, text_3_add, text_4_add, text_5_add,
                text_6_add, hideButtonAnim);

        super.onResume();
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * Every fixed card sends its resolved title, its table key, false, this activity, false and
     * "gramatika". Every online card sends a literal title key, its table key, true, this
     * activity, true and "gramatika".
     */
    private void setUpClickListeners() {

        shprehjetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view that was clicked is passed along together with this activity as the
                // context.
                method_called.hapeFaqen(getString(R.string.gramatika_shprehje),  "gramatika_shprehje", v,false, ActivityGramatika.this, false, "gramatika");

            }
        });
        tekundertatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.gramatika_te_kundertat), "gramatika_tekundertat", v,false, ActivityGramatika.this, false, "gramatika");
            }
        });
        peremratButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                method_called.hapeFaqen(getString(R.string.gramatika_peremrat), "gramatika_peremrat", v,false, ActivityGramatika.this, false, "gramatika");
            }
        });
        mbiemratButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.gramatika_mbiemrat),  "gramatika_mbiemrat", v,false, ActivityGramatika.this, false, "gramatika");

            }
        });
        urdheroreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.gramatika_urdherore), "gramatika_urdherore", v,false, ActivityGramatika.this, false, "gramatika");
            }
        });
        eshkuaraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.gramatika_e_shkuara), "gramatika_eshkuara", v,false, ActivityGramatika.this, false, "gramatika");
            }
        });
        lidhezatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The table key is "gramatika_lidheza", without the trailing "t" of the button
                // name. It matches the key used for lidhezatSavedText in checkAllSavedCategory.
                method_called.hapeFaqen(getString(R.string.gramatika_lidhezat), "gramatika_lidheza", v,false, ActivityGramatika.this, false, "gramatika");
            }
        });
        ndajfoljetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen(getString(R.string.gramatika_ndajfolje), "gramatika_ndajfolje", v,false, ActivityGramatika.this, false, "gramatika");
            }
        });
        online_1_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the fixed cards, the title here is a literal key string, not a resolved
                // resource, and both boolean flags are true.
                method_called.hapeFaqen("gramatika_1_title_online", "gramatika_1_online", v, true, ActivityGramatika.this, true, "gramatika");
            }
        });
        online_2_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen("gramatika_2_title_online", "gramatika_2_online", v, true, ActivityGramatika.this, true, "gramatika");
            }
        });
        online_3_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen("gramatika_3_title_online", "gramatika_3_online", v, true, ActivityGramatika.this, true, "gramatika");
            }
        });
        online_4_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen("gramatika_4_title_online", "gramatika_4_online", v, true, ActivityGramatika.this, true, "gramatika");
            }
        });
        online_5_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen("gramatika_5_title_online", "gramatika_5_online", v, true, ActivityGramatika.this, true, "gramatika");
            }
        });
        online_6_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.hapeFaqen("gramatika_6_title_online", "gramatika_6_online", v, true, ActivityGramatika.this, true, "gramatika");
            }
        });
        createListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same "gramatika" key that is given to setOnlineView and to each
                // hapeFaqen call. The dismiss callback has an empty body here.
                method_called.createListButton("gramatika", new PopupDismissListener() {
                    @Override
                    public void onDissmissPopup() {

                    }
                });
            }
        });


        searchPhrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same "gramatika" key as the rest of this screen.
                method_called.searchCategoryOnline("gramatika");
            }
        });
    }

    /**
     * back_click is called on every press before the checks. If the helper is ready and its popup
     * is ready, the popup is shown and the activity stays open. If the helper is ready but the
     * popup is not, the counter is reset and the activity finishes. In every other case it simply
     * finishes.
     */
    @Override
    public void onBackPressed() {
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
}
