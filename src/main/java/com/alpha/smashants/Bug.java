/*
 * A sprite that reuses Ant's drawing, fading and isOut, but crosses the move area sideways near
 * its vertical centre. Being tapped or reaching a living ant calls die, which costs a life instead
 * of adding to the score.
 */
package com.alpha.smashants;

import android.content.Context;

public class Bug extends Ant {


    public Bug(Context context) {
        super(context);
    }

    @Override
    public void setNextLoc() {
        // Unlike Ant it never pauses, so it moves ANT_SPEED every frame; the non-reverse direction
        // is left to right.
        if (!isReverse) {
            mArea.offsetTo(mArea.left + ANT_SPEED, mArea.top );
        } else {
            mArea.offsetTo(mArea.left - ANT_SPEED, mArea.top );
        }
    }

    @Override
    public void startWalk() {
        width = Global.pxFromDp(context, 105.0F);
        height = Global.pxFromDp(context, 75.0F);

        if(isReverse){
            // The top sits 50 dp above the area's centre; with a height of 75 dp the bug spans the
            // centre line.
            mArea.top =  moveArea.centerY() - Global.pxFromDp(context, 50.0F);
            mArea.bottom = mArea.top + height  ;

            mArea.left = moveArea.right  ;
            mArea.right = moveArea.right + width ;
        }else{
            mArea.top = moveArea.centerY() - Global.pxFromDp(context, 50.0F);
            mArea.bottom = mArea.top + height ;

            mArea.right = 0;
            // Starts just off the left edge; the first setNextLoc step below brings it inside, so
            // isOut does not report it gone.
            mArea.left = 0 - width ;
        }

        setNextLoc();
    }


    @Override
    void newClick(int x, int y , BHApplication bhApplication) {
        if (iskilled) return;
        if(mArea.contains(x, y)){
            die(bhApplication);
        }
    }


    public void die(BHApplication bhApplication ){
        iskilled = true;
        paint.setAlpha(255);
        bhApplication.playSound(BHApplication.BUG_CLICK);
        bhApplication.vibrate();
        Game.life--;

    }

    boolean isHit(Ant ant) {
        // Counts a hit only once the overlapping ant's centre has reached the bug's centre line in
        // the ant's direction of travel: an upward ant must be at or above it and a downward ant
        // at or below it, so a graze at the edge does not count.
        if(ant.isReverse){
          if(mArea.intersects(ant.mArea.left, ant.mArea.top, ant.mArea.right, ant.mArea.bottom) ){
              if(mArea.centerY() >= ant.mArea.centerY()) {
                  return true;
              }
          }
        }else{
          if(mArea.intersects(ant.mArea.left, ant.mArea.top, ant.mArea.right, ant.mArea.bottom) ){
              if(mArea.centerY() <= ant.mArea.centerY()) {
                  return true ;
              }
          }
        }
        return false;
    }
}
