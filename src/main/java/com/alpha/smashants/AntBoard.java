/*
 * Holds the live ants and at most one bug, and drives them once per frame. drawAnts first drops
 * the sprites that isOut reports gone, then draws the rest, then may spawn more. Taps are
 * forwarded to every sprite. checkHit kills the bug when it meets a living ant.
 */
package com.alpha.smashants;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AntBoard {

    private final List<Ant> ants = new ArrayList<Ant>();
    Bug bug;
    public static int score;
    private Random random = new Random();
    Context context ;
    BHApplication application ;

    public AntBoard(Context context) {
        this.context = context ;
        application  = (BHApplication) context.getApplicationContext() ;
        score = 0;
    }


    public void initNextAnts() {
        // Each frame spawns an ant with probability one half until Global.MAX_ANTS are alive;
        // reaching the cap also skips the bug check.
        if (ants.size() >= Global.MAX_ANTS)    return;

        if(random.nextInt(2) == 0){
            Ant b = new Ant(context);
            b.setSheet(Global.ant_bmp.get(random.nextInt(Global.ant_bmp.size())));
            if (random.nextInt(2) == 0) b.makeReverse();
            b.startWalk();
            ants.add(b);
        }
        checkBug();
    }

    void checkBug(){
        if(bug != null)return ;
        // While no bug is on screen, each call has one chance in ten of launching one.
        if(random.nextInt(10) == 5){
            bug = new Bug(context);
            bug.setSheet(Global.scorpion);
            if (random.nextInt(2) == 0) bug.makeReverse();
            bug.startWalk();
        }
    }

    public void drawAnts(Canvas canvas) {
        resetAnts();
        for (Ant ant : ants) {
            ant.draw(canvas);
        }
        if (bug != null) {
            bug.draw(canvas);
        }
        initNextAnts();
    }

    public void resetAnts() {
        // Walks backward so that removing an element does not shift the ones still to visit.
        for(int i = ants.size() - 1; i >= 0; i--){
            Ant b = ants.get(i);
            if(b.isOut()){
                ants.remove(b);
            }
        }
        if(bug != null && bug.isOut()){
            bug = null;
        }
    }


    public void newClick(int x, int y) {
        for(int i = 0; i < ants.size();i++){
            ants.get(i).newClick(x,y,application);
        }
        if (bug != null) {
            bug.newClick(x, y ,application);
        }
    }

    public void checkHit() {
        if(bug == null || bug.iskilled) return;

        for(int i = 0; i < ants.size();i++) {
            if(!ants.get(i).iskilled ){
                if(bug.isHit(ants.get(i))){
                    // Only the first living ant it touches counts; die marks the bug killed, so
                    // later calls return early.
                    bug.die(application);
                    return ;
                }
            }
        }
    }


}
