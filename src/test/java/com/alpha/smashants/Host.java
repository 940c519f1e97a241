/*
 * Stands in for the window system: start launches the activity and calls surfaceCreated with this
 * holder, and stop calls surfaceDestroyed. Between them the game thread draws every frame into the
 * one shared bitmap and each post bumps the frame count. Tests read the board by reflection, and
 * liveAnt, waitFor and save all take the host lock, so they only ever see the game between two
 * frames.
 */
package com.alpha.smashants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Robolectric leaves out: like a phone, it launches the manifest's launcher
 * activity and hands the GameView a 480x800 surface whose canvas draws into a bitmap. The game
 * thread locks this holder while it draws, so synchronized (host) holds the game still.
 */
class Host implements SurfaceHolder {
    /**
     * One bitmap reused by every frame, so it always holds the latest frame drawn.
     */
    final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    /**
     * Atomic because the game thread increments it while tests read it.
     */
    final AtomicInteger frames = new AtomicInteger();
    Activity activity;
    GameView view;

    static Host start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager gives the manifest's launcher activity; its class is loaded by name
        // so Host works whichever activity that is.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Host host = new Host();
        host.activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        host.view = host.activity.findViewById(R.id.game);
        // Robolectric never creates a surface, so this call by hand is what lets the game thread
        // start drawing through this holder.
        host.view.surfaceCreated(host);
        return host;
    }

    void stop() {
        view.surfaceDestroyed(this);
    }

    AntBoard board() {
        return view.game.antBoard;
    }

    List<Ant> ants() {
        // The live list, read by reflection and not copied, so it is walked only under the host
        // lock.
        return ReflectionHelpers.getField(board(), "ants");
    }

    boolean tap(int x, int y) {
        // A single ACTION_DOWN at time 0; the result is whatever onTouchEvent returns.
        return view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Waits, with the game running, for a live ant on screen whose centre no other live sprite covers. */
    synchronized Ant liveAnt() throws InterruptedException {
        // Polls up to 5 s; wait(40) releases the lock so the thread can draw and move ants, then
        // takes it back before the next scan.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; wait(40)) {
            for (Ant ant : ants()) {
                if (!ant.iskilled && Game.gameArea.contains(ant.mArea.centerX(), ant.mArea.centerY())
                        && covering(ant.mArea.centerX(), ant.mArea.centerY()) == 1) return ant;
            }
        }
        throw new AssertionError("no ant to tap");
    }

    /** How many live sprites cover the point. */
    int covering(int x, int y) {
        // The scorpion counts only while present and not killed.
        int n = board().bug != null && !board().bug.iskilled && board().bug.mArea.contains(x, y) ? 1 : 0;
        for (Ant ant : ants()) {
            if (!ant.iskilled && ant.mArea.contains(x, y)) n++;
        }
        return n;
    }

    /** Waits until the condition holds between two frames. */
    void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 5 s, holding the lock only for the check; the deadline is
        // tested after it, so a condition true at the last poll still passes.
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(10)) {
            synchronized (this) {
                if (done.getAsBoolean()) return;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }

    /**
     * Locked so compression never reads a half-drawn frame.
     */
    synchronized void save(File png) throws IOException {
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, screen.getWidth(), screen.getHeight());
    }

    @Override
    public Canvas lockCanvas() {
        // Nothing is locked here: each call wraps the same bitmap, and exclusion comes from the
        // game thread holding the host's lock while it draws.
        return new Canvas(screen);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        frames.incrementAndGet();
    }

    /**
     * Callbacks and size changes are ignored because start and stop tell the view about the
     * surface directly.
     */
    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Surface getSurface() {
        // No Surface backs this holder; drawing goes only through lockCanvas.
        return null;
    }
}
