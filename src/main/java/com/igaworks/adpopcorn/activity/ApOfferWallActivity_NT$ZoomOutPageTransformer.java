package com.igaworks.adpopcorn.activity;

import android.support.v4.view.bd;
import android.view.View;

public class ApOfferWallActivity_NT$ZoomOutPageTransformer implements bd {
    final ApOfferWallActivity_NT activity;
	private float MIN_SCALE = 0.85f;
    private float MIN_ALPHA = 0.5f;

    public ApOfferWallActivity_NT$ZoomOutPageTransformer(ApOfferWallActivity_NT activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();


        // position is the page's offset in page widths. 0 is centered, and -1 and 1 are one full
        // page left or right.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // At |position| 0.15 or more the scale stays at 0.85, giving 7.5% margins per side and
            // alpha 0.5. At position 0, scale and alpha are both 1.
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) 
                            / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);

    	}
    }
}
