/*
 * Models one walking ant sprite: a sheet of two rows and five columns supplies the walk frames and
 * a squashed frame, and each draw call both paints the current frame and advances the position.
 * The static move area is shared by every ant and bug. startWalk places the ant just past its top
 * or bottom edge, and isOut reports when the ant has walked out of it or, once killed by newClick,
 * has faded away. setWheretoMove must run before startWalk, whose random placement reads the
 * area's width.
 */
package com.alpha.smashants;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.Random;

public class Ant {


    public static final int TURN_RATE = 4;
    /**
     * Every constructor reassigns this from 5 dp, so it holds pixels and is shared by all ants and
     * bugs.
     */
    public static int ANT_SPEED  = 5 ;

    Bitmap sheet;
    public static Rect moveArea = new Rect();
    public Rect mArea = new Rect();

    boolean isInFully = true;
    boolean iskilled = false;
    boolean isReverse = false;
    boolean ispaused = false;
    public Random rand = new Random();

    /**
     * Row 0 holds the downward frames and row 1 the upward ones; columns 0 to 3 animate walking
     * and column 4 is shown once killed.
     */
    public Rect[][] frames = new Rect[2][5];
    int frameIndex = 0;
    Paint paint = new Paint();
    Long pauseEnd = 10L;
    int width = 1;
    int height = 1;
    Context context ;

    public void setSheet(Bitmap bmp) {
        sheet = bmp;
        initFrames();
    }



    public void initFrames() {
        // A 500 by 200 sheet gives cells of 100 by 100.
        int w = sheet.getWidth()/frames[0].length;
        int h = sheet.getHeight()/2;

        for(int i = 0 ;i < frames[0].length; i++){
            frames[0][i] = new Rect(i*w, 0, i*w + w, h);
            frames[1][i] = new Rect(i*w, h, i*w + w, h + h);
        }
    }



    public Ant(Context context) {
        this.context = context ;
        ANT_SPEED =Global.pxFromDp(context,5.0F);
    }


    public void draw(Canvas canvas) {
        if (!isImagesReady()) {Log.i("Bird", "Images  Not Ready!");return;}

        if(iskilled){
             // Fades by 5 alpha per frame, so from 255 a killed ant takes 51 frames to reach 0,
             // when isOut lets the board drop it.
             int a = paint.getAlpha();
            paint.setAlpha(a >= 5 ? a - 5 : 0);
        }
        canvas.drawBitmap(sheet, getNextFrameRect(), mArea, iskilled ? paint : null);
        if(!iskilled ){
            setNextLoc();
        }

    }



    Rect getNextFrameRect() {
        if(!ispaused) frameIndex++;
        if(frameIndex > 3)frameIndex = 0;
        return iskilled ? frames[isReverse ? 1 : 0][4] : frames[isReverse ? 1 : 0][frameIndex];
    }


    public void setNextLoc() {
        if(!ispaused) {
            if(isReverse)mArea.offsetTo(mArea.left,mArea.top - ANT_SPEED);
            else mArea.offsetTo(mArea.left,mArea.top + ANT_SPEED);
           // About one moving frame in 50 starts a pause of 0 to 1999 ms; while paused neither the
           // position nor the walk frame advances.
           if (rand.nextInt(50) == 25) {
                ispaused = true;
                pauseEnd = System.currentTimeMillis() + rand.nextInt(2000);
            }
        }else{
            if (System.currentTimeMillis() > pauseEnd) {
                ispaused = false;
            }
        }
    }

    boolean isImagesReady() {
        return sheet == null || sheet.isRecycled() ? false : true;
    }

    void newClick(int x, int y , BHApplication bhApplication) {
        if(iskilled){
            return;
        }
        if(mArea.contains(x,y)){
            iskilled = true;
            paint.setAlpha(255);
            bhApplication.playSound(rand.nextInt(4));
            Global.score++;
        }
    }


    public void makeReverse() {
        isReverse = true;
    }

    public boolean isOut() {
        if(iskilled && paint.getAlpha() <= 0){
            return true;
        }else if(!iskilled && !moveArea.intersects(mArea.left,mArea.top,mArea.right,mArea.bottom))return true;
        return false;
    }


    public void startWalk(){
        width = Global.pxFromDp(context,75.0F);
        height = Global.pxFromDp(context,105.0F);
        // nextInt needs a positive bound, so the move area must be wider than the ant.
        mArea.left = rand.nextInt(moveArea.width() - width);
        mArea.right = mArea.left + width;
        if(isReverse){

            mArea.top = moveArea.bottom;
            mArea.bottom = moveArea.bottom + height;
        }else{
            mArea.top = 0 - height;
            mArea.bottom = 0 ;
        }
        // With a move area starting at y 0, the ant's edge begins exactly on the area's border,
        // where Rect.intersects is false; this first step brings it inside so isOut does not drop
        // it at once.
        setNextLoc();
    }

    public static void setWheretoMove(Rect r) {
        moveArea.set(r);

    }
}
