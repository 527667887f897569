/* Stand-in for support-v4's ProGuard-renamed ViewPager.PageTransformer ("bd"); r7 has no PageTransformer, so it is this one interface. */
package android.support.v4.view;

import android.view.View;

public interface bd {
	void transformPage(View page, float position);
}
