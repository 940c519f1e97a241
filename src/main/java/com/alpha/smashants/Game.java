/*
 * Keeps one round's static state, the lives and the play area, and composes each frame: the
 * background, the ants through AntBoard, the score at the top right, then one life bitmap per
 * remaining life at the top left. start must run before drawing or touches do anything, since both
 * check isStarted. start also hands the surface rectangle to Ant as the shared move area. Only
 * ACTION_DOWN touches become clicks.
 */
package com.alpha.smashants;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;

public class Game {
    /**
     * Starts at 15 raw pixels; reset rescales it to 15 dp.
     */
    public static int LIFE_SIZE = 15;
    public static int life = Global.MAX_LIFE;
    public static Rect gameArea = new Rect();

    private Paint paint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    public Rect lifeRect = new Rect();
    boolean isStarted = false;
    Context context;
    AntBoard antBoard;

    public Game(Context context) {
        this.context = context;
        // Lives are static, so a new Game restores the full count that Bug.die and GameView read.
        life = Global.MAX_LIFE;
        paint.setColor(Color.BLACK);
        paint.setTextSize(Global.pxFromDp(context, 20.0F));
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTypeface(Typeface.SERIF);
        antBoard = new AntBoard(context);
    }

    public void reset() {
        life = Global.MAX_LIFE;
        LIFE_SIZE = Global.pxFromDp(context, 15.0F);
        Global.score = 0;
    }


    public void start(Rect frame) {
        Ant.setWheretoMove(frame);
        gameArea.set(frame);
        isStarted = true;
    }

    void doTouchEvent(MotionEvent event) {
        if (!isStarted) return;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            doClick((int) event.getX(), (int) event.getY());
        }

    }

    void doClick(int x, int y) {
        antBoard.newClick(x, y);

    }

    public void doDraw(Canvas canvas) {
        if (!Global.imagesReady || !isStarted) {
            Log.i("BirdHunt", "!mImagesReady, returning");
            return;
        }
        drawBackground(canvas);
        antBoard.drawAnts(canvas);
        drawScore(canvas);
        drawLife(canvas);

    }


    public void drawLife(Canvas canvas) {
        int y = 5;
        // Icons run left to right from x 0, 5 pixels down; with a LIFE_SIZE of 45 the third starts
        // at x 90.
        lifeRect.set(0, y, LIFE_SIZE, y + LIFE_SIZE);
        for (int i = 0; i < life; i++) {
            canvas.drawBitmap(Global.life, null, lifeRect, null);
            lifeRect.offsetTo(lifeRect.left + LIFE_SIZE, y);
        }
    }

    public static void newLife() {
        // Capped at Global.MAX_LIFE.
        if (!isLifeMax()) life++;
    }

    public static boolean isLifeMax() {
        return life >= Global.MAX_LIFE;
    }


    void drawScore(Canvas canvas) {
        String text = "Score " + Global.score;
        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);
        // Right-aligned with a 5-pixel margin: text 120 pixels wide on a 1080-pixel canvas starts
        // at x 955, and the baseline sits the text height plus 5 below the top.
        canvas.drawText(text, canvas.getWidth() - textRect.width() - 5, textRect.height() + 5, paint);

    }


    private void drawBackground(Canvas canvas) {
        canvas.drawBitmap(Global.background, null, gameArea, null);
    }


    public void checkHit() {
        antBoard.checkHit();
    }
}
