/*
 * Shows the alphabet letters read from the local database as a list, with an action bar and ads
 * set up when the screen is created. onCreate reads the letter list, creates the ad helper, passes
 * it to the action bar, and then binds the list to a ListaShkronjave adapter. A back press may
 * show an ad popup instead of closing. The volume-up key is handled here for the music stream.
 */
package com.melnolin.mesogjuhet.Alfabeti;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.Alfabeti.Model.Alfabeti;
import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;

import java.util.List;

public class AlfabetiActivity extends AppCompatActivity {
    MyDatabaseHelper database;
    List<Alfabeti> list;
    public MethodCalled method_called;

    private ListView shkronjat;
    private ReklamatPopupat reklamat;

    private AudioManager volumeManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_alfabeti); 
        method_called = new MethodCalled(AlfabetiActivity.this);
        database = new MyDatabaseHelper(this);
        list = database.getAlfabetiList();

        // This must run before the action bar is built, because reklamat is passed to it and would
        // still be null otherwise.
        setUpAds();

        new AppActionBar(AlfabetiActivity.this,
                (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle),
                getString(R.string.alfabeti),
                reklamat,
                (ImageButton) findViewById(R.id.shareButton),
                (ImageButton) findViewById(R.id.soundButton));

        ListaShkronjave listaShkronjave = new ListaShkronjave(this, list);
        // getSystemService can return null, and onKeyDown checks for that before using
        // volumeManager.
        volumeManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        shkronjat = (ListView) findViewById(R.id.alfabetiList);
        shkronjat.setAdapter(listaShkronjave);
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(AlfabetiActivity.this);
        reklamat.startBanner();
    }

    @Override
    public void onBackPressed() {
        // back_click is recorded on every back press, before the readiness checks below.
        reklamat.back_click(AlfabetiActivity.this);

        // There are three outcomes. If ads are ready and the popup is ready, the popup is shown
        // and the activity stays open. If ads are ready but the popup is not, the counter is reset
        // and the activity finishes. If ads are not ready, the activity finishes directly.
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

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumeManager != null) {
                int currentVolume = volumeManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // At volume zero the key is not consumed and falls through to the default
                // handling. Otherwise the raise is applied here with the system volume UI, and the
                // event is consumed.
                if (currentVolume != 0) {
                    volumeManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
