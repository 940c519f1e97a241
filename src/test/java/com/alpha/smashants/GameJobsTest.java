/*
 * Drives the launched game through Host and checks each job end to end: taps, scorpion hits, the
 * game-over dialog, high scores, the back key, focus changes and the policy page. Global.score and
 * Game.life are static fields shared with the game thread, so tests write them, and read sprites,
 * inside synchronized (host), while the thread is between frames. Waits go through Host.waitFor,
 * which polls under the same lock, and the main looper is idled by hand because dialogs and clicks
 * post work there.
 */
package com.alpha.smashants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The game's jobs, each through the launched activity and a running GameView. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
    private Host host;

    @Before
    public void start() throws Exception {
        host = Host.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    private ShadowSoundPool sounds() {
        // The shadow records every resource the application's pool played, read by reflection from
        // its soundPool field.
        SoundPool pool = ReflectionHelpers.getField(host.activity.getApplication(), "soundPool");
        return shadowOf(pool);
    }

    private int mode() {
        // Read by reflection and compared with GameView.GameThread.STATE_RUNNING or STATE_PAUSE.
        return ReflectionHelpers.getField(host.view.getThread(), "mMode");
    }

    private Bug newBug() {
        // checkBug may return without spawning, so it is called until a bug appears; callers hold
        // the host lock so the game thread cannot spawn or clear one meanwhile.
        host.board().bug = null;
        while (host.board().bug == null) host.board().checkBug();
        return host.board().bug;
    }

    /** Idles the main looper, where the game thread posts the game-over dialog, until it shows. */
    private Dialog gameOverDialog(Dialog before) throws InterruptedException {
        // Passing the dialog seen before (or null) makes the wait return only for a newer one; the
        // looper is idled inside the locked check so posted work runs between frames.
        host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() != before;
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tapSmashesAnAntAndEmptyGroundScoresNothing() throws Exception {
        Ant ant;
        synchronized (host) {
            // Steps down x=5 by 10 px from y=0 until no live sprite covers the point, so this
            // first tap lands on bare ground and the score must stay 0.
            int y = 0;
            while (host.covering(5, y) > 0) y += 10;
            host.tap(5, y);
            assertEquals(0, Global.score);

            // Only this ant covers its centre, so the tap cannot hit the scorpion or a second ant.
            ant = host.liveAnt();
            host.tap(ant.mArea.centerX(), ant.mArea.centerY());
            // Checked before the lock is released: a kill makes the next frame index 4 in row 1
            // for a reversed ant, row 0 otherwise, before the thread draws on.
            assertSame(ant.frames[ant.isReverse ? 1 : 0][4], ant.getNextFrameRect());
        }
        assertEquals(1, Global.score);
        assertTrue(ant.iskilled);
        ShadowSoundPool sounds = sounds();
        // The test accepts any of the four ant sounds.
        assertTrue(sounds.wasResourcePlayed(R.raw.ant_0_0) || sounds.wasResourcePlayed(R.raw.ant_2)
                || sounds.wasResourcePlayed(R.raw.ant_3) || sounds.wasResourcePlayed(R.raw.ant_4));
        // Alpha falls below 255 only as the game thread draws the dead ant, so this waits for
        // frames.
        host.waitFor(() -> ant.paint.getAlpha() < 255);
    }

    @Test
    public void tappingTheScorpionCostsALife() throws Exception {
        Bug bug;
        synchronized (host) {
            // A new scorpion may start outside Game.gameArea, so the tap waits until its centre is
            // inside it.
            bug = newBug();
        }
        host.waitFor(() -> Game.gameArea.contains(bug.mArea.centerX(), bug.mArea.centerY()));
        synchronized (host) {
            host.tap(bug.mArea.centerX(), bug.mArea.centerY());
        }
        assertTrue(bug.iskilled);
        // Lives start at 5, as the replay check below shows, so one scorpion tap leaves 4.
        assertEquals(4, Game.life);
        assertTrue(sounds().wasResourcePlayed(R.raw.bug_die));
        Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The shadow vibrator keeps the last duration asked for, here 80 ms.
        assertEquals(80, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void scorpionRunningIntoAnAntCostsALife() throws Exception {
        Ant ant;
        Bug bug;
        synchronized (host) {
            ant = host.liveAnt();
            bug = newBug();
            Rect a = ant.mArea;
            // Puts the scorpion on the ant's leading side: tops aligned for an ant walking down,
            // bottoms aligned for a reversed one, matching the sides Bug.isHit tests in RulesTest.
            bug.mArea.offsetTo(a.left, ant.isReverse ? a.bottom - bug.mArea.height() : a.top);
        }
        // Collisions are found by the game thread, so this waits; the ant lives and a life is
        // lost.
        host.waitFor(() -> bug.iskilled);
        assertEquals(4, Game.life);
        assertFalse(ant.iskilled);
    }

    @Test
    public void gameOverShowsScoresThenReplaysOrExits() throws Exception {
        synchronized (host) {
            // Zero lives under the lock ends the game on the thread's next frame; with no stored
            // high score, 3 shows as both scores.
            Global.score = 3;
            Game.life = 0;
        }
        Dialog dialog = gameOverDialog(null);
        assertTrue(sounds().wasResourcePlayed(R.raw.levelcomplete));
        assertEquals("Your Score  3", ((TextView) dialog.findViewById(R.id.tvScore)).getText().toString());
        assertEquals("High Score  3", ((TextView) dialog.findViewById(R.id.tvHScore)).getText().toString());
        // The high score is stored as a string under highScore in the "data" preferences.
        assertEquals("3", host.activity.getSharedPreferences("data", 0).getString("highScore", null));

        // The click itself closes the dialog, restores 5 lives and 0 score and sets the thread
        // running again.
        dialog.findViewById(R.id.butReplay).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(5, Game.life);
        assertEquals(0, Global.score);
        assertEquals(GameView.GameThread.STATE_RUNNING, mode());

        synchronized (host) {
            Game.life = 0;
        }
        // The first dialog is passed so the wait skips it and returns the second game-over dialog.
        Dialog again = gameOverDialog(dialog);
        again.findViewById(R.id.butCancel).performClick();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void highScoreIsKeptWhenBeatenOrTiedOnly() {
        // Called straight on the test thread: with 3 below the stored 7 a toast shows and
        // getOldScore gives "0"; with 7 tying 7 there is no toast and it gives "7".
        GameView.GameThread thread = host.view.getThread();
        Global.score = 3;
        thread.updateHighScore("7");
        assertEquals("Your Score Bellow High Score!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", thread.getOldScore());

        // Cleared so the count below sees only the second call.
        ShadowToast.reset();
        Global.score = 7;
        thread.updateHighScore("7");
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("7", thread.getOldScore());
    }

    @Test
    public void backKeyPausesAndAsksBeforeLeaving() {
        // Back pauses the thread and asks; No resumes and leaves the activity open, Yes finishes
        // it.
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit to main menu?", shadowOf(ask).getMessage().toString());
        assertEquals(GameView.GameThread.STATE_PAUSE, mode());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idled before checking so any work the click posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GameView.GameThread.STATE_RUNNING, mode());
        assertFalse(host.activity.isFinishing());

        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void losingFocusPausesAndSurfaceDestroyedStopsTheThread() throws Exception {
        // Paused, the thread keeps posting frames (the count grows over 300 ms) but zero lives
        // shows no dialog until focus returns.
        host.view.onWindowFocusChanged(false);
        synchronized (host) {
            Game.life = 0;
        }
        int frames = host.frames.get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.frames.get() > frames);
        assertNull(ShadowDialog.getLatestDialog());

        host.view.onWindowFocusChanged(true);
        gameOverDialog(null);

        // isAlive is checked at once, so the test relies on surfaceDestroyed ending the thread
        // before it returns.
        host.stop();
        assertFalse(host.view.getThread().isAlive());
    }

    @Test
    public void policyShowsThePageWithoutScriptAndToastsLoadErrors() {
        // Built on its own, not through Host; the WebView is the content's first child.
        Policy policy = Robolectric.buildActivity(Policy.class).setup().get();
        WebView web = (WebView) ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        assertFalse(web.getSettings().getJavaScriptEnabled());
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://privacy.example/privacy/privacy_smashAnts.html", url);

        // The client's error callback is called directly; its description becomes the toast.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host not found", url);
        assertEquals("host not found", ShadowToast.getTextOfLatestToast());
    }
}
