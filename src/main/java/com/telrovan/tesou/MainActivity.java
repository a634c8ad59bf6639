/*
 * Home screen. It loads an ad banner, builds an invitation text and opens one of four screens from
 * its buttons with a rotation transition. It also holds the app's shared sound: static
 * MediaPlayers built from raw resources while the "audio" preference is on, and PlayAudio, which
 * picks a clip by comparing a text with string resources. pref_audio and audioContext are set
 * here, so PlayAudio relies on this activity having been created. The options menu opens help or
 * settings.
 */
package com.telrovan.tesou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends Activity {

    String message = "";
    
    /**
     * Reread in onCreate and onResume, so a change made in settings applies when this screen comes
     * back.
     */
    public static boolean pref_audio ;
    public static boolean pref_firstrun ;
    /**
     * Base context kept for PlayAudio's string lookups.
     */
    public static Context audioContext ;
  
    ImageButton ICIBtn;
    ImageButton TOUBtn ;
    ImageButton MESBtn ;
    ImageButton PartBtn ;
    ImageButton MapBtn ;

    /**
     * Nine shared players created together; audio_alarme being null means none were made yet.
     */
    public static MediaPlayer audio_alarme ;
    public static MediaPlayer audio_pars ;
    public static MediaPlayer audio_arrive ;
    public static MediaPlayer audio_arrive5 ;
    public static MediaPlayer audio_arrive15 ;
    public static MediaPlayer audio_arrive30 ;
    public static MediaPlayer audio_arrive60 ;
    public static MediaPlayer audio_home ;
    public static MediaPlayer audio_DTC ;
    
    static TextView messageBox ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Sound is on by default; when it is off, no players are created and PlayAudio does
        // nothing. The players are static, so they are made once for all main screens.
        pref_audio= PreferenceManager.getDefaultSharedPreferences(this).getBoolean("audio", true);

        if (pref_audio && audio_alarme == null) {
            audio_alarme = MediaPlayer.create(getBaseContext(), R.raw.alarme);
            audio_pars = MediaPlayer.create(getBaseContext(), R.raw.jepars);
            audio_arrive = MediaPlayer.create(getBaseContext(), R.raw.jarrive);
            audio_home = MediaPlayer.create(getBaseContext(), R.raw.home);
            audio_arrive5 = MediaPlayer.create(getBaseContext(), R.raw.cinqmin);
            audio_arrive15 = MediaPlayer.create(getBaseContext(), R.raw.quinzemin);
            audio_arrive30 = MediaPlayer.create(getBaseContext(), R.raw.trentemin);
            audio_arrive60 = MediaPlayer.create(getBaseContext(), R.raw.soixantemin);
            audio_DTC = MediaPlayer.create(getBaseContext(), R.raw.dtc);
        }

        // A fresh ad request is sent each time this screen is created.
        AdView adView = (AdView) this.findViewById(R.id.pubLayout);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        message=getString(R.string.invite)+"\n";
        message += "https://play.google.com/store/apps/details?id=com.telrovan.tesou" ;

        audioContext = this.getBaseContext();

        ICIBtn = (ImageButton)findViewById(R.id.Btn_ICI);
        ICIBtn.setOnClickListener( new View.OnClickListener() {

            public void onClick(View v) {
                Intent secondeActivite = new Intent(MainActivity.this, SuislaActivity.class);
                startActivity(secondeActivite);
                // Called right after startActivity so the rotate animations replace the default
                // transition; each button below does the same.
                overridePendingTransition(R.anim.rotate_in,R.anim.rotate_out);
            }
        });

        TOUBtn = (ImageButton) findViewById(R.id.Btn_TOU);
        TOUBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Intent TroisiemeActivite = new Intent(MainActivity.this, TesouActivity.class);
                startActivity(TroisiemeActivite);
                overridePendingTransition(R.anim.rotate_in,R.anim.rotate_out);
            }
        });

        MESBtn = (ImageButton) findViewById(R.id.Btn_Mes);
        MESBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Intent QActivite = new Intent(MainActivity.this, MessageActivity.class);
                startActivity(QActivite);
                overridePendingTransition(R.anim.rotate_in,R.anim.rotate_out);
            }
        });

        MapBtn = (ImageButton) findViewById(R.id.Btn_Map);
        MapBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                Intent QActivite = new Intent(MainActivity.this, MapScreenActivity.class);
                startActivity(QActivite);
                overridePendingTransition(R.anim.rotate_in,R.anim.rotate_out);
            }
        });
    }

    /**
     * Compares son with each string resource in order and starts the first matching clip whose
     * player exists. Any other text, or a matched one whose player is null (MediaPlayer.create
     * gives null on failure), plays the alarm. For example, with sound on, the text of R.string.go
     * starts audio_pars; with sound off nothing plays. son must not be null, and audioContext must
     * already be set.
     */
    public static void PlayAudio(String son) {
        if (pref_audio) {
            if (son.equals(audioContext.getString(R.string.to)) && audio_arrive != null) {
                audio_arrive.start();
            } else if (son.equals(audioContext.getString(R.string.go)) && audio_pars != null) {
                audio_pars.start();
            } else if (son.equals(audioContext.getString(R.string.home)) && audio_home != null) {
                audio_home.start();
            } else if (son.equals(audioContext.getString(R.string.cinqmin)) && audio_arrive5 != null) {
                audio_arrive5.start();
            } else if (son.equals(audioContext.getString(R.string.quinzemin)) && audio_arrive15 != null) {
                audio_arrive15.start();
            } else if (son.equals(audioContext.getString(R.string.trentemin)) && audio_arrive30 != null) {
                audio_arrive30.start();
            } else if (son.equals(audioContext.getString(R.string.uneh)) && audio_arrive60 != null) {
                audio_arrive60.start();
            } else if (son.equals(audioContext.getString(R.string.DTC)) && audio_DTC != null) {
                audio_DTC.start();
            } else if (audio_alarme != null) {
                audio_alarme.start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Turning sound off does not release the players; pref_audio being false is what keeps
        // PlayAudio silent.
        pref_audio= PreferenceManager.getDefaultSharedPreferences(this).getBoolean("audio", true);


        // Players are made here only if sound was off until now; the ones already made are kept.
        if (pref_audio && audio_alarme == null) {
            audio_alarme = MediaPlayer.create(getBaseContext(), R.raw.alarme);
            audio_pars = MediaPlayer.create(getBaseContext(), R.raw.jepars);
            audio_arrive = MediaPlayer.create(getBaseContext(), R.raw.jarrive);
            audio_home = MediaPlayer.create(getBaseContext(), R.raw.home);
            audio_arrive5 = MediaPlayer.create(getBaseContext(), R.raw.cinqmin);
            audio_arrive15 = MediaPlayer.create(getBaseContext(), R.raw.quinzemin);
            audio_arrive30 = MediaPlayer.create(getBaseContext(), R.raw.trentemin);
            audio_arrive60 = MediaPlayer.create(getBaseContext(), R.raw.soixantemin);
            audio_DTC = MediaPlayer.create(getBaseContext(), R.raw.dtc);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help and settings each start their screen and report the item as handled; any other item
        // goes to the superclass.
        boolean result;
        switch (item.getItemId()) {

            case R.id.menu_help:

                Intent Help = new Intent(this, HelpActivite.class);
                startActivity(Help);
                result=true;
                break;

            case R.id.menu_settings:

                Intent PrefActivite = new Intent(this, SettingsFragment.class);
                startActivity(PrefActivite);
                result=true;
                break;

            default:
                result=super.onOptionsItemSelected(item);
                break;
        }

        return result ;
    }

}
