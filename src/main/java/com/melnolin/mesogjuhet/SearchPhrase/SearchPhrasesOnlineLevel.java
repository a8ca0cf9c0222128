/*
 * Screen that lists the online categories for the section named by the "categoryActivity" extra.
 * Every fetch goes through getKategoritOnline with the same list, views and the current item
 * count. It runs once at start, after each "more" tap with ten more items, after a search tap, and
 * on swipe-to-refresh. The action bar title depends on the section, and back presses go through
 * the ad helper as on the category screen.
 */
package com.melnolin.mesogjuhet.SearchPhrase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.melnolin.mesogjuhet.Util.Online_method;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class SearchPhrasesOnlineLevel extends AppCompatActivity {
    ArrayList<CategoryOnlineModel> kategoritList;
    ListView listview;
    TextInputLayout kategoria_edittext;

    RelativeLayout loading_icon;

    Online_method online_method;

    MethodCalled method_called;

    MaterialButton more_onclick,kerko_onclick;

    SwipeRefreshLayout swipe_container;
    /**
     * How many categories to request. It starts at 10 and only grows, so after two "more" taps the
     * request asks for 30, and search and refresh reuse that count.
     */
    int nr_shfaqjeve = 10;

    /**
     * Replaced in declare_button with a section-specific string before the action bar reads it.
     */
    String titulli_app_bar = "";

    private Intent getI;
    String categoryActivity;

    private ReklamatPopupat reklamat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_merr_fjali);

        declare_button();
        // Runs after declare_button, so both the title and reklamat passed here are already set.
        new AppActionBar(this,findViewById(R.id.backButton), findViewById(R.id.activityTitle), titulli_app_bar, reklamat,findViewById(R.id.shareButton),findViewById(R.id.soundButton));

    }

    public void declare_button()
    {
        getI = getIntent();
        categoryActivity = getI.getStringExtra("categoryActivity");

        method_called = new MethodCalled(this);
        online_method = new Online_method(this);

        listview = findViewById(R.id.listview);
        more_onclick = findViewById(R.id.more_onclick);
        loading_icon = findViewById(R.id.loading_icon);
        kerko_onclick = findViewById(R.id.kerko_onclick);

        kategoritList = new ArrayList<>();

        kategoria_edittext = findViewById(R.id.kategoria_edittext);
        swipe_container = findViewById(R.id.swipe_container);

        titulli_app_bar = getString(R.string.kerko_fjali_tjera);

        // categoryActivity must be present in the intent, or these calls fail. The three names
        // cannot all match, so at most one override replaces the default title.
        if (categoryActivity.equalsIgnoreCase("alfabeti"))
        {
            titulli_app_bar = getString(R.string.kerko_fjale_tjera);
        }
        if (categoryActivity.equalsIgnoreCase("bisedat"))
        {
            titulli_app_bar = getString(R.string.kerko_biseda_tjera);
        }
        if (categoryActivity.equalsIgnoreCase("gramatika"))
        {
            titulli_app_bar = getString(R.string.kerko_gramatik_tjera);
        }

        more_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The count is raised before the fetch. The button is made unclickable and the
                // loader shown, so repeat taps cannot start overlapping requests from here.
                nr_shfaqjeve += 10;
                more_onclick.setClickable(false);
                loading_icon.setVisibility(View.VISIBLE);
                online_method.getKategoritOnline(categoryActivity,kategoritList,listview,nr_shfaqjeve,more_onclick,loading_icon,kategoria_edittext,kerko_onclick);
            }
        });

        kerko_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A search fetch keeps the current count and passes kategoria_edittext, just like
                // the other calls.
                loading_icon.setVisibility(View.VISIBLE);
                kerko_onclick.setClickable(false);
                online_method.getKategoritOnline(categoryActivity,kategoritList,listview,nr_shfaqjeve,more_onclick,loading_icon,kategoria_edittext,kerko_onclick);
            }
        });

        online_method.getKategoritOnline(categoryActivity,kategoritList,listview,nr_shfaqjeve,more_onclick,loading_icon,kategoria_edittext,kerko_onclick);
        setUpAds();

        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once, so refresh progress is not shown by the
                // swipe layout.
                swipe_container.setRefreshing(false);
                online_method.getKategoritOnline(categoryActivity,kategoritList,listview,nr_shfaqjeve,more_onclick,loading_icon,kategoria_edittext,kerko_onclick);
            }
        });


    }

    private void setUpAds(){
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    @Override
    public void onBackPressed() {

        // Same flow as the category screen: the popup is shown only when both checks pass, and
        // every other path finishes the activity.
        reklamat.back_click(this);
        if (reklamat.isReadyToShow())
        {

            if (reklamat.popupi_gatshem())
            {
                reklamat.show_popup();
            }
            else
            {
                reklamat.resetCounter();
                finish();
            }

        }
        else
        {
            finish();
        }

    }


}
