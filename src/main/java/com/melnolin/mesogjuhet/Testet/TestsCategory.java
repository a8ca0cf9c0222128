/*
 * Shows the menu of test categories, where each card opens its own category screen, and shows a
 * banner and popups through the ReklamatPopupat helper. onCreate first looks up the cards and
 * attaches their listeners, then creates the helper, then builds the action bar with it. The
 * listeners only use the helper when a card is clicked, and by then it exists. Opening a category
 * and pressing back go through the same check. If the helper is ready and its popup is prepared,
 * the popup is shown. If it is ready but the popup is not prepared, its counter is reset and
 * navigation goes ahead. If it is not ready, navigation goes ahead directly.
 */
package com.melnolin.mesogjuhet.Testet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Testet.Bashko_Fjalite.BashkoFjaleteDuhura;
import com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar.Duke_ndegjuar_kategory;
import com.melnolin.mesogjuhet.Testet.Duke_Shkruar.Duke_shkruar_kategory;
import com.melnolin.mesogjuhet.Testet.Formulo_Fjalin.FormuloFjalin_kategory;
import com.melnolin.mesogjuhet.Testet.Gjej_Foton_E_Duhur.Gjej_Foton_E_Duhur_Kategorit;
import com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Permes_checkbox_kategory;
import com.melnolin.mesogjuhet.Testet.Permes_Fjalive.Permes_Fjalive_Kategori;
import com.melnolin.mesogjuhet.Testet.Permes_Fotove.Permes_fotove_kategory;
import com.melnolin.mesogjuhet.Testet.TerhiqFotonMbiFjale.TerhiqFotonMbiFjaleKategorite;
import com.melnolin.mesogjuhet.Testet.Vendos_FjalitNeVend.Vendos_FjalitNeVend_kategoria;
import com.melnolin.mesogjuhet.Testet.Vendos_ShkronjatNeVend.GjejVendineShkronjes_Kategory;
import com.melnolin.mesogjuhet.Util.MethodCalled;

public class TestsCategory extends AppCompatActivity {

    private CardView bashkoFjalite,gjejFjalenQeMungon,vendosFotonMbiFjale,
    vendosShkronjenNeVend,gjejPergjigjeneSakteNgaFoto,vendosFjalenNeVend,
    gjejFjaleneSakteCheckBox,gjejFotoneSakte,dukeShkruar,dukeNdegjuar,formulo_fjalin;

    /**
     * Created in setUpAds and shared by the action bar, the back handler and every card listener.
     */
    private ReklamatPopupat reklamat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tests_category);

        getViewsById();
        // Must run before the action bar is built below, because the action bar receives reklamat
        // and would otherwise get null.
        setUpAds();
        new AppActionBar(this, (ImageButton) findViewById(R.id.backButton),(TextView) findViewById(R.id.activityTitle)
                ,getString(R.string.testetmain),reklamat,(ImageButton) findViewById(R.id.shareButton)
                ,(ImageButton) findViewById(R.id.soundButton));

    }

    MethodCalled method_called;

    private void getViewsById() {
        method_called = new MethodCalled(this);
        bashkoFjalite = findViewById(R.id.bashkoFjalite);
        gjejFjalenQeMungon = findViewById(R.id.gjejFjalenqeMungon);
        vendosShkronjenNeVend = findViewById(R.id.vendosShkronjenNeVend);
        gjejPergjigjeneSakteNgaFoto = findViewById(R.id.gjejPergjigjeneSakte);
        vendosFjalenNeVend = findViewById(R.id.vendosFjalenNeVend);
        gjejFjaleneSakteCheckBox = findViewById(R.id.gjejFjaleneSakte);
        gjejFotoneSakte = findViewById(R.id.gjejFotoneSakte);
        dukeShkruar = findViewById(R.id.perktheFjaline);
        dukeNdegjuar = findViewById(R.id.shkruajFjaline);
        formulo_fjalin = findViewById(R.id.formulo_fjalin);
        vendosFotonMbiFjale = findViewById(R.id.vendosFotonMbiFjale);


        // Listeners are attached here, before setUpAds creates reklamat. This works only because
        // the lambdas read reklamat when clicked, not when they are attached.
        setUpClickListeners();
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }
    private void setUpClickListeners() {
        // Each card maps to one category screen class. The tapped card is passed along so it can
        // be disabled for a short time.
        bashkoFjalite.setOnClickListener(view -> hapeFaqen(BashkoFjaleteDuhura.class,view));
        gjejFjalenQeMungon.setOnClickListener(view -> hapeFaqen(Permes_Fjalive_Kategori.class,view));
        vendosShkronjenNeVend.setOnClickListener(view -> hapeFaqen(GjejVendineShkronjes_Kategory.class,view));
        gjejPergjigjeneSakteNgaFoto.setOnClickListener(view -> hapeFaqen(Permes_fotove_kategory.class,view));
        gjejFjaleneSakteCheckBox.setOnClickListener(view -> hapeFaqen(Permes_checkbox_kategory.class,view));
        gjejFotoneSakte.setOnClickListener(view -> hapeFaqen(Gjej_Foton_E_Duhur_Kategorit.class,view));
        dukeShkruar.setOnClickListener(view -> hapeFaqen(Duke_shkruar_kategory.class,view));
        dukeNdegjuar.setOnClickListener(view -> hapeFaqen(Duke_ndegjuar_kategory.class,view));
        vendosFjalenNeVend.setOnClickListener(view -> hapeFaqen(Vendos_FjalitNeVend_kategoria.class,view));
        formulo_fjalin.setOnClickListener(view -> hapeFaqen(FormuloFjalin_kategory.class,view));
        vendosFotonMbiFjale.setOnClickListener(view -> hapeFaqen(TerhiqFotonMbiFjaleKategorite.class,view));

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so each branch below either shows the popup or calls
        // finish itself. When the popup is shown, this method leaves the screen open.
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                // The helper is ready but has no prepared popup, so its counter is reset and the
                // screen closes at once.
                reklamat.resetCounter();
                finish();

            }
        } else {
            finish();
        }
    }
    private void hapeFaqen(Class <?> targetClass,final View view) {
        // block double taps for a second
        view.setEnabled(false);
        // A Handler built without a Looper uses the current thread's looper. This runs on the main
        // thread, so the card is re-enabled there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, 1000L );
        Intent intent = new Intent(this, targetClass);
        // The intent is given to the helper before the check below. On the popup branch, this
        // method does not start the intent itself.
        reklamat.cancel_add_x(intent);
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                // Same reset as on back press, except that the category screen is started instead
                // of this screen closing.
                reklamat.resetCounter();
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }
}
