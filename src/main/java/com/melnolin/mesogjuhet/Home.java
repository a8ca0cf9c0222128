/*
 * Launch screen that decides whether ads are set up and where the app's data comes from, then
 * opens MainDesign. If FireBaseStorage reports the tables already stored, it waits one second and
 * moves on. Otherwise getInit checks connectivity and getData downloads ten Constants lists. A
 * failed download calls getInit again, so the screen keeps retrying until an insert completes.
 * Both paths that reach MainDesign finish this Activity, so it is not left on the back stack.
 */
package com.melnolin.mesogjuhet;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.Database.Firebase.FireBaseStorage;
import com.melnolin.mesogjuhet.Interfaces.Insert;
import com.melnolin.mesogjuhet.Interfaces.Internet;
import com.melnolin.mesogjuhet.Util.Constants;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;

public class Home extends AppCompatActivity {


    FireBaseStorage fireBaseStorage;
    MethodCalled method_called;

    //Sa here duhet te shfaqet reklama
    SharedPreferences.Editor editor;

    //Shfaq ose jo reklamat
    SharedPreferences adsShared;
    private boolean removeAds = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        method_called = new MethodCalled(this);
        fireBaseStorage = new FireBaseStorage(this);

        // "ads_int" is overwritten with 2 on every launch, so any count stored there by earlier
        // sessions is reset each time this screen is created.
        editor = getSharedPreferences("Adsatpopup", MODE_PRIVATE).edit();
        editor.putInt("ads_int", 2);
        editor.apply();

        FirebaseApp.initializeApp(this);

        //Shfaq ose jo reklamat
        adsShared =  getSharedPreferences("REMOVE_ADS", MODE_PRIVATE);
        // A missing key yields the text "null", which matches neither accepted value, so ads stay
        // enabled by default; the comparison ignores case.
        String remobeAdsText = adsShared.getString("reklamat", "null");

        if(remobeAdsText.equalsIgnoreCase("appi_pa_reklama") ||  remobeAdsText.equalsIgnoreCase("appi_pa_reklama_dhe_monedha")){
            removeAds = true;
        }

        // MobileAds is initialized only when ads are not removed. Its completion listener is
        // empty, so nothing waits for initialization to finish.
        if(!removeAds){
            //Sherbimet AdMobit
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

        }

        //Nese te dhenat jane ruajtur me perpara
        if(fireBaseStorage.checkTables()){

            // The Handler is created on the main thread in onCreate, so the delayed start runs
            // there after one second. Calling finish after startActivity means Back from
            // MainDesign does not return here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //go to Main activity
                    Intent intent = new Intent(Home.this, MainDesign.class);
                    startActivity(intent);
                    finish();

                }
            }, 1000);

        }else {
            getInit();
        }

    }


    public void getInit() {
        if (!method_called.checkInternetConnectivity()) {

            // When offline, loading is deferred to the dialog's hasInternet callback, and nothing
            // is fetched until that callback fires.
            method_called.showNoInternetDialog(new Internet() {
                @Override
                public void hasInternet() {
                    getData();
                }
            });
        }else{
            getData();
        }

    }


    public void getData() {
        fireBaseStorage.getFirebaseData(
                Constants.CategoriesPhrasesJSON,
                Constants.CategoriesConversationJSON,
                Constants.SliderJSONList,
                Constants.FotoDetectList,
                Constants.PraktikoTeLexuaritList,
                Constants.TestDukeDegjuarJSONList,
                Constants.TestDukeShkruarJSONList,
                Constants.PermesCheckBoxList,
                Constants.PermesFjaliveList,
                Constants.PermesFotoveList,
                new Insert() {
                    @Override
                    public void onInsertComplete() {
                        //go to Main activity
                        Intent intent = new Intent(Home.this, MainDesign.class);
                        startActivity(intent);
                        finish();
                    }

                    // Retrying through getInit rather than getData re-checks connectivity first,
                    // so a failure after the connection drops brings back the no-internet dialog
                    // before the next attempt.
                    @Override
                    public void onInsertFailed() {
                        //Provo perseri
                        getInit();
                    }
                }
        );

    }

}
