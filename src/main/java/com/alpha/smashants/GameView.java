/*
 * A surface view that runs the game loop on its own thread, created in surfaceCreated and joined
 * in surfaceDestroyed. The thread starts a frame at most every 40 ms and draws it under the
 * surface holder's lock. The same lock guards touches, the pause state and the surface flag, so
 * drawing a frame and handling input never interleave. Losing window focus pauses the thread and
 * regaining it resumes. When the lives run out, the thread posts a dialog to the UI thread that
 * shows the score and the stored high score and offers replay or exit.
 */
package com.alpha.smashants;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class GameView extends SurfaceView implements
        SurfaceHolder.Callback {

    /**
     * Assigned by GameThread's constructor, so it is null until the surface exists, and each new
     * surface brings a fresh Game with lives and score reset.
     */
    Game game ;
    private GameThread thread;
    private Context mContext;
    BHApplication application;
    Handler  handler;

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("frozen-bubble", "GameView constructor1");
        application = (BHApplication) getContext().getApplicationContext();
        mContext = context;
        getHolder().addCallback(this);
    }
    public GameThread getThread() {
        return thread;
    }
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // A touch that arrives before any surface finds no thread; the resulting exception is
        // swallowed and the touch is reported as unhandled.
        try {
            return thread.doTouchEvent(event);
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.i("frozen-bubble", "GameView.onWindowFocusChanged()");
        // A dialog over the window takes its focus, so showing one pauses the thread and
        // dismissing it resumes.
        if (hasWindowFocus) {
            if (thread != null)
                thread.resumeGame();
        } else {
            if (thread != null)
                thread.pause();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("frozen-bubble", "GameView.surfaceCreated()");

        // Constructing the thread also builds the Game, so game is ready for the start call below.
        thread = new GameThread(holder);

        setFocusable(true); // make sure we get key events

        setFocusableInTouchMode(true);

        thread.setRunning(true);
        thread.start();
        // Created on the UI thread so that checkLevelComplete can post the game over dialog here
        // from the game thread.
        handler = new Handler();
        thread.setSurfaceOK(true);
        // Until start sets the move area and isStarted, Game.doDraw returns at once, so the
        // thread's earliest frames draw nothing.
        game.start(holder.getSurfaceFrame());


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        boolean retry = true;
        // Clearing both flags first stops the loop from locking another canvas; join then waits,
        // retrying after each interrupt, so the thread never touches the surface after this
        // returns.
        thread.setSurfaceOK(false);
        thread.setRunning(false);
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
                // we will try it again and again...
            }
        }
    }
    public void pause() {
        thread.pause();



    }

    public void resume() {
        thread.resumeGame();
    }

    class GameThread extends Thread {
        public static final int STATE_PAUSE = 2;
        public static final int STATE_RUNNING = 1;
        /**
         * Minimum gap in ms between frame starts, which caps the loop at 25 frames per second.
         */
        private static final int FRAME_DELAY = 40;
        private boolean mRun = false;
        private SurfaceHolder mSurfaceHolder;
        private boolean mSurfaceOK = false;
        private int mMode;
        private long mLastTime;
        public GameThread(SurfaceHolder surfaceHolder) {
            mSurfaceHolder = surfaceHolder;
            // Starts paused, but resetGame switches to running before the thread starts.
            setState(STATE_PAUSE);

            game = new Game(getContext());
            resetGame();

        }

        void resetGame(){
            game.reset();
            mMode = STATE_RUNNING;
        }

        public void pause() {
            // Only a running game pauses and only a paused one resumes, so repeated focus events
            // change nothing.
            synchronized (mSurfaceHolder) {
                if (mMode == STATE_RUNNING)
                    setState(STATE_PAUSE);
            }
        }

        public void resumeGame() {
            synchronized (mSurfaceHolder) {
                if (mMode == STATE_PAUSE) {
                    setState(STATE_RUNNING);
                }
            }
        }

        /**
         * Restores lives and score under the lock so that the next frame sees a full game; the
         * ants already on the board stay.
         */
        public void replay(){
            synchronized (mSurfaceHolder) {
                game.reset();
                mMode = STATE_RUNNING;
            }
        }

        @Override
        public void run() {
            while (mRun) {
                long frameStartTime = System.currentTimeMillis();
                // Sleep as necessary to maintain a frame rate of FRAME_DELAY.
                long timeToSleep = FRAME_DELAY + mLastTime - frameStartTime;
                // mLastTime is when the previous frame began drawing, after its sleep. If it began
                // at 1000 and now is 1015, this sleeps 25 ms. The first pass, with mLastTime at 0,
                // never sleeps.
                if (timeToSleep > 0) {
                    try {
                        Thread.sleep(timeToSleep);
                    } catch (InterruptedException e) {
                        // do nothing
                    }
                }
                mLastTime = System.currentTimeMillis();

                Canvas c = null;
                try {
                    if (surfaceOK()) {
                        // lockCanvas may return null, and then the frame is skipped; the finally
                        // block posts any locked canvas even if drawing throws.
                        c = mSurfaceHolder.lockCanvas(null);
                        if (c != null) {
                            synchronized (mSurfaceHolder) {
                                // mRun is checked again inside the lock because surfaceDestroyed
                                // may clear it after the loop test.
                                if (mRun) doDraw(c);
                            }
                        }
                    }
                } finally {
                    if (c != null) mSurfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }

        public void setRunning(boolean running) {
            mRun = running;
        }

        public void setState(int mode) {
            synchronized (mSurfaceHolder) {
                mMode = mode;
            }

        }

        public void setSurfaceOK(boolean ok) {
            synchronized (mSurfaceHolder) {
                mSurfaceOK = ok;
            }
        }

        public boolean surfaceOK() {
            synchronized (mSurfaceHolder) {
                return mSurfaceOK;
            }
        }

        boolean doTouchEvent(final MotionEvent event) {
            synchronized (mSurfaceHolder) {
                game.doTouchEvent(event);
            }
            return true;
        }
        private void doDraw(Canvas canvas){
            if (!Global.imagesReady) {
                Log.i("BirdHunt", "!mImagesReady, returning");
                return;
            }
            game.doDraw(canvas);
            // STATE_PAUSE skips only the hit and life checks; game.doDraw, which also moves the
            // sprites, runs in either mode.
            if (mMode == STATE_RUNNING)  {
                game.checkHit();
                checkLevelComplete();
            }

        }

        public void checkLevelComplete(){

            // Switching to pause at once stops this check on later frames, so the sound and the
            // dialog come once per game over until replay sets running again.
            if(Game.life <= 0){
                application.playSound(BHApplication.SOUND_GAME_OVER);
                mMode = STATE_PAUSE;
                // A dialog must be shown on the UI thread, so the game thread posts the request
                // instead of showing it directly.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLevelDialog();
                    }
                });



            }

        }



        private void showLevelDialog() {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.level_complete);
            dialog.setCancelable(false);
            Button button = dialog.findViewById(R.id.butReplay);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    replay();
                }
            });

            button = dialog.findViewById(R.id.butCancel);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finishGame();
                }
            });


            // Reads the stored best before updateHighScore may overwrite it, so the comparison
            // below uses the previous value: a stored 12 and a score of 20 show 20 and store "20".
            String score = getOldScore();
            updateHighScore(score);

            TextView txt = dialog.findViewById(R.id.tvHScore);
            // Shows the larger of the stored best and this score; a tie shows the stored value.
            if(Integer.parseInt(score) >= Global.score){
                txt.setText("High Score  " + score);
            }else {
                txt.setText("High Score  " + Global.score);
            }
            txt = dialog.findViewById(R.id.tvScore);
            txt.setText("Your Score  " + Global.score);

            dialog.show();

            Animation anim = AnimationUtils.loadAnimation(mContext,
                    R.anim.wave_scale);
            View textView  = dialog.findViewById(R.id.tvLevelComplete);
            textView.startAnimation(anim);

        }


        public void finishGame(){
            Activity activity = (Activity)mContext;
            activity.finish();
        }

        /**
         * Kept as a string under highScore in the private "data" preferences, with "0" when
         * nothing is stored.
         */
        public String getOldScore(){

            SharedPreferences sp = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
            return sp.getString("highScore", "0");
        }

        public void updateHighScore(String oldScore){
            // A score equal to the stored best is still written; only a lower one is skipped, with
            // a toast.
            if(Global.score < Integer.parseInt(oldScore)){
                Toast.makeText(mContext,"Your Score Bellow High Score!",Toast.LENGTH_SHORT).show();
              return;
            }

            SharedPreferences.Editor editor = getContext().getSharedPreferences("data", Context.MODE_PRIVATE).edit();
            editor.putString("highScore", Global.score + "");
            // commit writes synchronously on the calling UI thread and returns whether the write
            // succeeded.
            editor.commit();
        }


    }


}
