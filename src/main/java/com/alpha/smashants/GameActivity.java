/*
 * Hosts the game screen: a portrait window without a title, fullscreen when the shared flag is
 * set, whose layout holds the GameView and a banner ad. The ad view follows the activity's pause,
 * resume and destroy callbacks. Back pauses the game and asks for confirmation; OK finishes the
 * activity and Cancel resumes play.
 */
package com.alpha.smashants;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GameActivity extends Activity {
    public static final String TAG = "GameActivity";
    AdView  adView;
    GridView gridView;
    BHApplication application;
    private GameView mGameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window accepts requestWindowFeature only before content is added, so this must
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if(BHApplication.isFullScreen) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game);


        // The hardware volume keys then adjust the music stream that BHApplication plays its
        // sounds on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        application = (BHApplication) getApplication();
        mGameView = findViewById(R.id.game);
        mGameView.requestFocus();

        adView = findViewById(R.id.adGame);
        // Both device ids read from string resources are registered as test devices, so those
        // devices receive test ads.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).addTestDevice(getString(R.string.test_device1)).build();
        adView.loadAd(adRequest);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Consumes back so the activity is not finished directly; returning true stops the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mGameView.pause();
            exitByBackKey();
            return true;
        } else
            return super.onKeyDown(keyCode, msg);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onResume() {

        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    protected void exitByBackKey() {

        AlertDialog alertbox = new AlertDialog.Builder(this).setMessage("Do you want to exit to main menu?")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        mGameView.resume();

                    }
                }).show();
        // With cancel disabled, the back key and outside touches do not close the dialog, leaving
        // only its two buttons.
        alertbox.setCancelable(false);
    }

}
