/* Stand-in for support-v4's ProGuard-renamed ViewPager.OnPageChangeListener ("bc"), onto the served r7 interface. */
package android.support.v4.view;

public interface bc extends ViewPager.OnPageChangeListener {
}
