/*
 * Plays one short game through Host with native graphics, so the saved bitmap holds real pixels,
 * checking the launcher, orientation, image loading, frame rate and score.
 */
package com.alpha.smashants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the game as a phone would: the launcher activity, a 480x800 surface, a second or so of
 * play and a tap on an ant. The last frame is left in target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGameTest {

    @Test
    public void startPlayAndSmashAnAnt() throws Exception {
        Host host = Host.start();
        assertEquals(GameActivity.class, host.activity.getClass());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        assertTrue(Global.imagesReady);

        // Finding and tapping under one lock keeps the ant from moving in between.
        synchronized (host) {
            Rect ant = host.liveAnt().mArea;
            host.tap(ant.centerX(), ant.centerY());
        }
        // 1.5 s of play should post more than 20 frames.
        Thread.sleep(1500);
        assertTrue(host.frames.get() > 20);
        assertEquals(1, Global.score);
        host.save(new File("target/screen.png"));
        host.stop();
    }
}
