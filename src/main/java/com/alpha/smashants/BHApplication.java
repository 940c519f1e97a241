/*
 * Process-wide holder for sounds, vibration and the sound and vibration switches. It loads the
 * sounds and the bitmaps once, when the application starts.
 */
package com.alpha.smashants;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

public class BHApplication extends Application {

    public static final String TAG = "MGApplication";
    /**
     * Ids 0 to 3 are the values of rand.nextInt(4) in Ant.newClick, so each ant kill plays one of
     * these four.
     */
    public static final int	ANT_1 = 0 ;
    public static final int	ANT_2 = 1 ;
    public static final int	ANT_3 = 2 ;
    public static final int	ANT_4 = 3 ;
    public static final int	SOUND_GAME_OVER = 5 ;
    public static final int	BUG_CLICK = 6 ;

    public static boolean isFullScreen = true;
    public static boolean  isAdLoaded;
    public static boolean soundOn = true;
    public static boolean vibrateOn = true;




    /**
     * Indexed by the constants above; each slot keeps the id SoundPool.load returned, which play
     * needs.
     */
    private int[] soundIds = new int[7];
    private SoundPool soundPool;


    @Override
    public void onCreate() {
        super.onCreate();
        initSounds();
        Global.loadBitMaps(this);
    }

    void initSounds() {
        // Up to three sounds can play at once.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundIds[SOUND_GAME_OVER] = soundPool.load(this, R.raw.levelcomplete, 1);
        soundIds[ANT_1] = soundPool.load(this, R.raw.ant_0_0, 1);
        soundIds[ANT_2] = soundPool.load(this, R.raw.ant_2, 1);
        soundIds[ANT_3] = soundPool.load(this, R.raw.ant_3, 1);
        soundIds[ANT_4] = soundPool.load(this, R.raw.ant_4, 1);
        soundIds[BUG_CLICK] = soundPool.load(this, R.raw.bug_die, 1);
    }

    public final void playSound(int soundID) {
        // Returns before touching the audio service when sound is switched off.
        if(!soundOn)return ;
        AudioManager mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Volume is the music stream's share of its maximum, so 6 of 15 plays at 0.4.
        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = streamVolumeCurrent / streamVolumeMax;
        soundPool.play(soundIds[soundID], volume, volume, 1, 0, 1.0f);
    }


    public void vibrate(){
        if(vibrateOn){
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(80L);
        }
    }
}
