/*
 * Builds two one-second Android animations: a move between the given coordinates that bounces as
 * it settles, and a fade from fully transparent to opaque that starts slowly and speeds up. Each
 * call returns a new Animation object.
 */
package com.igaworks.adpopcornexample;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 기본 애니메이션을 만드는 팩토리
 * 
 */
public class AdPOPcornAnimationFactory {
	
	/**
	 * The four values go straight to TranslateAnimation in the order start X, end X, start Y, end
	 * Y.
	 */
	public static Animation CreateBouncingAnimation(float FromX, float ToX, float FromY, float ToY) {
		Animation tempAni = new TranslateAnimation(FromX, ToX, FromY, ToY);
		tempAni.setInterpolator(new BounceInterpolator());
		tempAni.setDuration(1000);
		return tempAni;
	}
	
	public static Animation CreateFadeInAnimation() {
		Animation tempAni = new AlphaAnimation(0.0f, 1.0f);
		tempAni.setInterpolator(new AccelerateInterpolator());
		tempAni.setDuration(1000);
		return tempAni;
	}
}
