/*
 * Dialog that lists seven exercise types for one category. Tapping a tile marks it with a tick
 * image at reduced opacity and launches that exercise's activity with the category's phrases. The
 * selected phrases and the category name come in through the constructor, and goToTest unpacks
 * them on each launch into parallel string lists. When the close icon is tapped or the dialog is
 * dismissed, resetState restores every tile's own image and full opacity, and the listener given
 * to setDismissListener is told, provided one has been set.
 */
package com.melnolin.mesogjuhet.Popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.melnolin.mesogjuhet.Interfaces.PopupDismissListener;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Testet.Bashko_Fjalite.BashkoFjalite_level;
import com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar.Duke_ndegjuar_level;
import com.melnolin.mesogjuhet.Testet.Duke_Shkruar.Duke_shkruar_level;
import com.melnolin.mesogjuhet.Testet.Formulo_Fjalin.FormuloFjalin_level;
import com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Permes_checkbox_level;
import com.melnolin.mesogjuhet.Testet.Vendos_FjalitNeVend.Vendos_FjalitNeVend_level;
import com.melnolin.mesogjuhet.Testet.Vendos_ShkronjatNeVend.GjejVendineShkronjes_level;

import java.util.ArrayList;

public class ShowTestsPopup extends Dialog {

    /**
     * Stored as passed, not copied, so its contents are read at tap time.
     */
    ArrayList<PhrasesJSON> phrasesListSelected;
    ImageView bashkoFjalet, vendosFjalet, vendosShkronjat, selektoFjalen, shkruajFjalen, degjoFjalen, formulo_fjalin;
    String categoryName;
    Context context;
    /**
     * Optional. While it is null, dismissing skips the tile reset and the close icon does nothing.
     */
    private PopupDismissListener dismissListener;

    /**
     * The category name is passed on as the "shared_name" extra.
     */
    public ShowTestsPopup(Context context, String categoryName, ArrayList<PhrasesJSON> phrasesListSelectedTest) {
        super(context);
        this.context = context;
        this.categoryName = categoryName;
        this.phrasesListSelected = phrasesListSelectedTest;
    }

    /**
     * requestWindowFeature must run before setContentView, and every tile lookup depends on the
     * layout set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_selekto_lojen);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        ImageView closePopupImageView = findViewById(R.id.closeTestsPopup);
        GridLayout gridLayout = findViewById(R.id.gridlayout);
        bashkoFjalet = findViewById(R.id.bashkoFjalite);
        vendosFjalet = findViewById(R.id.vendos_fjalet_ne_vend);
        vendosShkronjat = findViewById(R.id.vendos_shkronjat_ne_vend);
        selektoFjalen = findViewById(R.id.selekto_fjalen);
        shkruajFjalen = findViewById(R.id.shkruaj_fjalen);
        degjoFjalen = findViewById(R.id.degjo_fjalen);
        formulo_fjalin = findViewById(R.id.formulo_fjalin);


        // Each tile follows the same pattern: show the tick image, fade to 0.7 alpha, then start
        // its activity with a title from string resources and an empty level.
        bashkoFjalet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bashkoFjalet.setImageResource(R.drawable.bashko_fjalet_tick);
                bashkoFjalet.setAlpha(0.7f);
                goToTest(phrasesListSelected, context.getString(R.string.bashko_fjalit),"", BashkoFjalite_level.class);
            }
        });

        vendosFjalet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendosFjalet.setImageResource(R.drawable.bashko_fjalet_tick);
                vendosFjalet.setAlpha(0.7f);
                goToTest(phrasesListSelected, context.getString(R.string.vendos_fjalit),"", Vendos_FjalitNeVend_level.class);
            }
        });

        vendosShkronjat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vendosShkronjat.setImageResource(R.drawable.bashko_fjalet_tick);
                vendosShkronjat.setAlpha(0.7f);
                goToTest(phrasesListSelected, context.getString(R.string.vendos_shkronjat),"", GjejVendineShkronjes_level.class);
            }
        });

        selektoFjalen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selektoFjalen.setImageResource(R.drawable.bashko_fjalet_tick);
                selektoFjalen.setAlpha(0.7f);
                goToTest(phrasesListSelected, context.getString(R.string.permes_checkbox), "", Permes_checkbox_level.class);
            }
        });

        shkruajFjalen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shkruajFjalen.setImageResource(R.drawable.bashko_fjalet_tick);
                shkruajFjalen.setAlpha(0.7f);
                goToTest(phrasesListSelected, context.getString(R.string.duke_shkruar),"", Duke_shkruar_level.class);
            }
        });

        degjoFjalen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                degjoFjalen.setImageResource(R.drawable.bashko_fjalet_tick);
                degjoFjalen.setAlpha(0.7f);
                goToTest(phrasesListSelected, context.getString(R.string.duke_ndegjuar),"", Duke_ndegjuar_level.class);
            }
        });

        formulo_fjalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                formulo_fjalin.setImageResource(R.drawable.bashko_fjalet_tick);
                formulo_fjalin.setAlpha(0.7f);
                goToTest(phrasesListSelected, context.getString(R.string.formulo_fjaline),"", FormuloFjalin_level.class);
            }
        });

        // Resets the tiles, closes the dialog and notifies the listener, in that order, and only
        // when a listener exists.
        closePopupImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    resetState();
                    dismiss();
                    dismissListener.onDissmissPopup();
                }
            }
        });

        // Covers other ways the dialog closes, such as the back key, with the same reset and
        // notification.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    resetState();
                    dismiss();
                    dismissListener.onDissmissPopup();
                }
            }
        });

    }

    /**
     * Splits each PhrasesJSON into its native and foreign word, adding both at the same position,
     * so index i of "fjalet_amtare" matches index i of "fjalet_e_huaja". An empty list gives two
     * empty lists. The intent targets the activity class through the application context.
     */
    private void goToTest(ArrayList<PhrasesJSON> list, String titleName, String level, Class classToGo) {

        Intent intent = new Intent(context.getApplicationContext(), classToGo);
        ArrayList<String> fjaletAmtare = new ArrayList<>();
        ArrayList<String> fjaletEhuaja = new ArrayList<>();
        ArrayList<String> emrat_sound = new ArrayList<>();

        for (PhrasesJSON phrasesJSON : list) {
            fjaletAmtare.add(phrasesJSON.getNativeW());
            fjaletEhuaja.add(phrasesJSON.getForeignW());
        }

        intent.putStringArrayListExtra("fjalet_amtare", fjaletAmtare);
        intent.putStringArrayListExtra("fjalet_e_huaja", fjaletEhuaja);
        intent.putExtra("titleName", titleName);
        intent.putExtra("shared_name", categoryName);
        intent.putStringArrayListExtra("emrat_sound", emrat_sound);

        // LEVEL is put only when level has non-blank text; a blank string leaves the extra absent.
        if(!level.trim().isEmpty())
            intent.putExtra("LEVEL", level);

        context.startActivity(intent);

    }

    /**
     * Must be called before the dialog closes, or the tile reset and callback do not run.
     */
    public void setDismissListener(PopupDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Puts back each tile's own default drawable and full opacity, undoing the tick marking
     * applied on tap.
     */
    private void resetState() {
        // Reset the state of the views and variables when the dialog is dismissed
        bashkoFjalet.setImageResource(R.drawable.bashkofjalit_foto);
        bashkoFjalet.setAlpha(1.0f);

        vendosFjalet.setImageResource(R.drawable.vendos_fjalit_background);
        vendosFjalet.setAlpha(1.0f);

        vendosShkronjat.setImageResource(R.drawable.characterphot);
        vendosShkronjat.setAlpha(1.0f);

        selektoFjalen.setImageResource(R.drawable.selecticon);
        selektoFjalen.setAlpha(1.0f);

        shkruajFjalen.setImageResource(R.drawable.writeanswer);
        shkruajFjalen.setAlpha(1.0f);

        degjoFjalen.setImageResource(R.drawable.listenicon);
        degjoFjalen.setAlpha(1.0f);

        formulo_fjalin.setImageResource(R.drawable.formulo_fjalin);
        formulo_fjalin.setAlpha(1.0f);
    }

}
