/* Stand-in for support-v4's ProGuard-renamed PagerAdapter ("x"): the served support-v4 r7 PagerAdapter under the name the ad SDK imports. */
package android.support.v4.view;

public abstract class x extends PagerAdapter {
}
