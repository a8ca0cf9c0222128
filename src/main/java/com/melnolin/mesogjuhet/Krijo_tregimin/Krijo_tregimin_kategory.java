/*
 * Shows the user's own story titles as tappable cards and lets them add new ones. All titles live
 * in one string under "EMRI_TITULLIT" in the private "KRIJO_TITUJT" preferences, each title
 * followed by "&&&". The add popup appends to that string, saves it and rebuilds the cards from
 * storage. Tapping a card opens Krijo_tregimin_level with the title in the "Titulli" extra, unless
 * the ad helper shows its popup first. onResume rebuilds the list every time the screen returns.
 */
package com.melnolin.mesogjuhet.Krijo_tregimin;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.Arrays;

public class Krijo_tregimin_kategory extends AppCompatActivity {
    private LinearLayout adContainerView;
    private ReklamatPopupat reklamat;
    RelativeLayout contentview;
    ImageView krijo_tregimin_id;
    LinearLayout lineari_ne_scroll;
    SharedPreferences getSharedPreferences;
    SharedPreferences.Editor sharedPreferences;
    /**
     * In-memory copy of the whole stored title string; new titles are appended to it, so it must
     * match what is saved.
     */
    String emri_titullit_ruajtur="";
    /**
     * Titles parsed from storage, refilled by Titulli_add; used for the duplicate check and for
     * looking up a card's title when it is tapped.
     */
    ArrayList Lista_titujve = new ArrayList();
    ScrollView skrolli;
    Method_called method_called;
    TextView teksti_zbrazet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tregimi_kategory);
 getViewsById();
 // Must run before Titulli_add, which reads through the preferences field set here.
 getSharedPreferencesData();
Titulli_add();
// The listener only fires on later layout passes, so adContainerView, assigned in setUpAds below,
// is set by the time it is used.
keyboard_open_close();
setUpAds();
 // Runs after setUpAds because it is handed the ad helper that setUpAds creates.
 new AppActionBar(Krijo_tregimin_kategory.this,(ImageButton) findViewById(R.id.backButton), (TextView) findViewById(R.id.activityTitle), getString(R.string.kritjo_tregimin_main),(ImageButton) findViewById(R.id.shareButton),reklamat);


    }

    private void getViewsById() {
        skrolli= findViewById(R.id.scrolli_id);
        method_called =new Method_called(Krijo_tregimin_kategory.this);
        lineari_ne_scroll= findViewById(R.id.lineari_ne_scroll);
        contentview=findViewById(R.id.contentview);
        krijo_tregimin_id=findViewById(R.id.krijo_tregimin_id);
        teksti_zbrazet=findViewById(R.id.teksti_zbrazet);

    }

    private void getSharedPreferencesData() {
        // The editor and the reader both point at the same preference file, so writes made through
        // one are seen by the other.
        sharedPreferences= getSharedPreferences("KRIJO_TITUJT",MODE_PRIVATE).edit();
        getSharedPreferences=getSharedPreferences("KRIJO_TITUJT",MODE_PRIVATE);
        emri_titullit_ruajtur=getSharedPreferences.getString("EMRI_TITULLIT","");

    }

    private void setUpAds() {
       adContainerView=findViewById(R.id.adView);
        reklamat=new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);
    }
    public void keyboard_open_close(){

        contentview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentview.getWindowVisibleDisplayFrame(r);
                int screenHeight = contentview.getRootView().getHeight();
                // Whatever part of the root view lies below the visible frame is treated as the
                // keyboard's height.
                int keypadHeight = screenHeight - r.bottom;

                // With a screen height of 2000, a visible bottom of 1200 gives 800, which is above
                // 300, so the header image and the banner are hidden; a bottom of 1900 gives 100
                // and both stay visible.
                if (keypadHeight > screenHeight * .15) { // Adjust this threshold as needed

                    krijo_tregimin_id.setVisibility(View.INVISIBLE);
                    adContainerView.setVisibility(View.INVISIBLE);
                } else {
                    // Keyboard is closed
                    krijo_tregimin_id.setVisibility(View.VISIBLE);
                    adContainerView.setVisibility(View.VISIBLE);

                }
            }
        });

    }

    public void krijo_tregim_onclick(View view) {

        method_called.playSound();
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);

        View popupView = inflater.inflate(R.layout.popup_krijo_tregim, null);
        MaterialButton krijo_tilullin_onclick = (MaterialButton) popupView.findViewById(R.id.krijo_titullin_onclick);

        EditText krijo_tregimin_input = (EditText) popupView.findViewById(R.id.krijo_tregimin_input);

        // The popup is focusable, so the EditText inside it can receive typing and the keyboard.
        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        krijo_tilullin_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                method_called.playSound();

                // Blank input is rejected with a toast and the popup stays open.
                if (krijo_tregimin_input.getText().toString().isEmpty() || krijo_tregimin_input.getText().equals(null)){
                    method_called.show_toast(getString(R.string.fusha_nukduhet_tejete_ezbrazet));
                return;}
                // Compares the typed text as a String against the titles already parsed, so an
                // exact repeat is refused.
                if (Lista_titujve.contains(krijo_tregimin_input.getText() + "")){
                    method_called.show_toast(getString(R.string.ky_titull_egziston));
                    return;
                }
                // For example, a stored "A&&&" plus the title "B" becomes "A&&&B&&&"; the trailing
                // separator is what lets split recover each title.
                emri_titullit_ruajtur=emri_titullit_ruajtur+krijo_tregimin_input.getText()+"&&&";
                sharedPreferences.putString("EMRI_TITULLIT",emri_titullit_ruajtur);
                // apply updates the in-memory preferences at once, so the Titulli_add call below
                // already reads the new string.
                sharedPreferences.apply();
                popupWindow.dismiss();
                lineari_ne_scroll.removeAllViews();
                Titulli_add();



            }
        });





        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

        // A touch that no child of the popup consumes closes the popup.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });

    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        method_called.playSound();
        reklamat.back_click(Krijo_tregimin_kategory.this);

        // If the ad helper is ready and its popup is ready, the ad is shown and the activity is
        // not finished here; otherwise the counter is reset and the screen closes.
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();

            } else {
                reklamat.resetCounter();
                finish();
            }
        }
        else {
            finish();
        }
    }
    public void Titulli_add(){

        String marrja= getSharedPreferences.getString("EMRI_TITULLIT","");
        // If nothing is stored, the method returns early and the empty-state text stays visible.
        if (marrja  == null || marrja .equals("")|| marrja.isEmpty()){return;}


        teksti_zbrazet.setVisibility(View.GONE);

        // String.split drops trailing empty pieces, so "A&&&B&&&" yields exactly ["A", "B"].
        ArrayList listapjeseve= new ArrayList<>(Arrays.asList( marrja.split("&&&")));
        // Clearing first stops titles from doubling when the list is rebuilt after an add or a
        // resume.
        Lista_titujve.clear();
        Lista_titujve.addAll(listapjeseve);
        int iconSizeInDp = 23; // Adjust this value as needed (24 dp is a common size)
        // Turns 23 dp into pixels; at a density of 2 that is 46 px.
        int iconSizeInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                iconSizeInDp,
                getResources().getDisplayMetrics()
        );

        LinearLayout.LayoutParams marginLayoutParams= new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // These margins are raw pixels, not dp, and the same params object is shared by every card
        // and its inner row.
        marginLayoutParams.setMargins(8,10,10,8);

        LinearLayout.LayoutParams mbushjaeicons=new LinearLayout.LayoutParams(iconSizeInPx,iconSizeInPx);
        LinearLayout.LayoutParams mbushjaPerTekstin=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
float cornerradius=10; //vendosja e corners

       // Converts a 10 dp radius to pixels, for example 30 px at a density of 3.
       int cornerRadiusPx = convertToDp((int) cornerradius); //thirret nje cast qe e konverton ne int
        for (int i = 0; i < Lista_titujve.size(); i++) {

            MaterialCardView Krijo_titullin = new MaterialCardView( new ContextThemeWrapper(this, R.style.ShapeAppearanceOverlay_MyApp_MaterialCardView));
            Krijo_titullin.setRadius(cornerRadiusPx);
            Krijo_titullin.setMaxCardElevation(convertToDp(2));
            Krijo_titullin.setCardElevation(convertToDp(2));

            LinearLayout LL_KRIJO_TITULLIN_BRENDA = new LinearLayout(this);

LL_KRIJO_TITULLIN_BRENDA.setOrientation(LinearLayout.HORIZONTAL);

            LL_KRIJO_TITULLIN_BRENDA.setBackgroundResource(R.drawable.bisedatcolor);



            // Copies the loop index into a final variable so the click handler can capture it; the
            // title is looked up in the list when the card is tapped.
            int finalI = i;
            LL_KRIJO_TITULLIN_BRENDA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    method_called.playSound();

                    hapeFaqen(Lista_titujve.get(finalI)+ "");

                }
            });

ImageView icon_tregimi= new ImageView(this);

            icon_tregimi.setImageResource(R.drawable.krijo_tregimin);

            TextView Krijo_titullin_text = new TextView(this);

            Krijo_titullin_text.setText(Lista_titujve.get(i)+ "");
            Krijo_titullin_text.setGravity(Gravity.CENTER_HORIZONTAL);
            Krijo_titullin_text.setTextColor(getResources().getColor(R.color.titleColor));

            LL_KRIJO_TITULLIN_BRENDA.addView(icon_tregimi, mbushjaeicons);

            LL_KRIJO_TITULLIN_BRENDA.addView(Krijo_titullin_text,mbushjaPerTekstin);
            LL_KRIJO_TITULLIN_BRENDA.setLayoutParams(marginLayoutParams);
            Krijo_titullin.addView(LL_KRIJO_TITULLIN_BRENDA);
            Krijo_titullin.setLayoutParams(marginLayoutParams);
            lineari_ne_scroll.addView(Krijo_titullin);


        }



    }
    /**
     * Uses the same ad gate as the back button, but starts the next activity instead of finishing
     * this one.
     */
    private void hapeFaqen(String emri_titullit) {
        method_called.playSound();

        Intent intent= new Intent(Krijo_tregimin_kategory.this, Krijo_tregimin_level.class);
        intent.putExtra("Titulli",emri_titullit);
        // The ad helper is given the prepared intent before it decides whether to show its popup.
        reklamat.cancel_add_x(intent);
        if (reklamat.isReadyToShow()) {

            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();

            } else {
                reklamat.resetCounter();
                startActivity(intent);
            }
        }
        else{
            startActivity(intent);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the list also removes the empty-state text, so it is added back as the first
        // child; Titulli_add then hides it if any titles exist.
        lineari_ne_scroll.removeAllViews();
        lineari_ne_scroll.addView(teksti_zbrazet);
        Titulli_add();
    }

    /**
     * Converts a dp value to pixels using the current display density, so convertToDp(2) returns 4
     * at a density of 2.
     */
    public int convertToDp(int dp) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                getResources().getDisplayMetrics()
        );
    }




}
