package com.alpha.smashants;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public class Global {

	public static Bitmap life;
	public static Bitmap scorpion;
	public static final List<Bitmap> ant_bmp = new ArrayList<Bitmap>();
	public static Bitmap background;
	public static boolean imagesReady;
	public static int score = 0;
	public static final int MAX_ANTS = 3;
	public static final int MAX_LIFE = 5;

	/**
	 * Load the background, life, scorpion and ant bitmaps
	 * 
	 * @param context
	 */
	public static void loadBitMaps(Context context) {

		background = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bg_game, null);

		life = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.life, null);

		scorpion = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.scorpion, null);

		loadAllAnts(context);

		// Set only after every bitmap above has been decoded, so code seeing true can use all of
		// them.
		imagesReady = true;

	}

	/**
	 * Load all the ant bitmaps into a list
	 * 
	 * @param context
	 */
	public static void loadAllAnts(Context context) {

		final Resources r = context.getResources();

		// Appends without clearing, so each call adds six more bitmaps; after two calls the list
		// holds twelve.
		ant_bmp.add(BitmapFactory.decodeResource(r, R.drawable.ant_1, null));

		ant_bmp.add(BitmapFactory.decodeResource(r, R.drawable.ant_2, null));

		ant_bmp.add(BitmapFactory.decodeResource(r, R.drawable.ant_3, null));

		ant_bmp.add(BitmapFactory.decodeResource(r, R.drawable.ant_4, null));

		ant_bmp.add(BitmapFactory.decodeResource(r, R.drawable.ant_5, null));

		ant_bmp.add(BitmapFactory.decodeResource(r, R.drawable.ant_6, null));

	}

	/**
	 * @param context
	 * @param px
	 * @return the pixel value converted to density-independent pixels
	 */
	public static int dpFromPx(Context context, float px) {
		// The cast truncates toward zero: 3 px at density 1.5 gives 2, and 5 px at 2.0 gives 2.
		return (int) (px / context.getResources().getDisplayMetrics().density);
	}

	/**
	 * @param context
	 * @param dp
	 * @return the density-independent value converted to screen pixels
	 */
	public static int pxFromDp(Context context, float dp) {
		// Also truncated: 10 dp at density 1.5 gives 15, and 3 dp at 0.75 gives 2.
		return (int) (dp * context.getResources().getDisplayMetrics().density);
	}

}
