/* Stand-in for the tracker SDK's impression counters of the current session (cleared at each new session). */
package com.igaworks.adbrixtracersdk.db;

import android.content.Context;

public class CPESessionImpressionDAO extends AbstractCPEImpressionDAO {
	private static final CPESessionImpressionDAO instance = new CPESessionImpressionDAO();

	public static CPESessionImpressionDAO getInstance() {
		return instance;
	}

	protected String prefsName() {
		return "cpeSessionImpression";
	}

	public void clearImpressionData(Context context) {
		prefs(context).edit().clear().commit();
	}
}
