/*
 * Checks the single rules the game rests on by calling Ant, Bug, AntBoard, Global and Game
 * directly, with no game thread or surface. Ants get a static 480x800 area before each test, which
 * sets where an ant counts as out.
 */
package com.alpha.smashants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The rules that the jobs rest on, and the calls that other code makes. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void area() {
        // The area is static and shared, so it is reset before each test.
        Ant.setWheretoMove(new Rect(0, 0, 480, 800));
    }

    @Test
    public void scorpionHitsAnAntOnlyFromItsSide() {
        Ant down = new Ant(context);
        // Both ants are 75x105 at (100,100); the bug is 105x75.
        down.mArea.set(100, 100, 175, 205);
        Ant up = new Ant(context);
        up.makeReverse();
        up.mArea.set(100, 100, 175, 205);
        Bug bug = new Bug(context);

        // Top 100 meets the downward ant's top; at top 130 the bug's bottom, 205, meets the
        // reversed ant's bottom; at x=300 they no longer overlap.
        bug.mArea.set(80, 100, 185, 175);
        assertTrue(bug.isHit(down));
        assertFalse(bug.isHit(up));

        bug.mArea.offsetTo(80, 130);
        assertFalse(bug.isHit(down));
        assertTrue(bug.isHit(up));

        bug.mArea.offsetTo(300, 130);
        assertFalse(bug.isHit(up));
    }

    @Test
    public void antIsOutOnceOffTheAreaOrFadedAfterItsKill() {
        Ant ant = new Ant(context);
        ant.setSheet(Global.ant_bmp.get(0));
        // Bottom 795 is still inside 800; moved to top 800 it is out.
        ant.mArea.set(0, 690, 75, 795);
        assertFalse(ant.isOut());
        ant.mArea.offsetTo(0, 800);
        assertTrue(ant.isOut());

        ant.mArea.offsetTo(0, 400);
        // The click at (10,410) kills it; the ant stays in for 50 draws and is out after the 51st.
        ant.newClick(10, 410, (BHApplication) context);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) ant.draw(canvas);
        assertFalse(ant.isOut());
        ant.draw(canvas);
        assertTrue(ant.isOut());
    }

    @Test
    public void boardKeepsThreeAntsAndOneScorpion() {
        AntBoard board = new AntBoard(context);
        // A hundred calls still leave 3 ants.
        for (int i = 0; i < 100; i++) board.initNextAnts();
        List<Ant> ants = ReflectionHelpers.getField(board, "ants");
        assertEquals(3, ants.size());

        while (board.bug == null) board.checkBug();
        Bug bug = board.bug;
        // A live scorpion is never replaced.
        for (int i = 0; i < 100; i++) board.checkBug();
        assertSame(bug, board.bug);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpConversionsTruncateAndLivesCapAtFive() {
        // hdpi is 1.5x: 10 dp gives 15 px, 3.3 dp gives 4.95, cut to 4, and 4 px gives 2.67 dp,
        // cut to 2.
        assertEquals(15, Global.pxFromDp(context, 10));
        assertEquals(4, Global.pxFromDp(context, 3.3F));
        assertEquals(2, Global.dpFromPx(context, 4));

        Game.life = 4;
        // One life is added, up to a cap of 5.
        Game.newLife();
        assertEquals(5, Game.life);
        Game.newLife();
        assertEquals(5, Game.life);
    }
}
