/*
 * Stand-in for the ad service's banner view, which is not served here: an empty view that shows
 * no ad, with only the members that GameActivity calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A stand-in has no ad server to ask, so nothing is loaded. */
    public void loadAd(AdRequest request) {
    }

    /**
     * These do nothing; the real AdView pauses, resumes and frees its ad.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
