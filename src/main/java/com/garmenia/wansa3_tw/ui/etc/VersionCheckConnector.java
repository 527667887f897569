/*
 * Asks the version server for the latest version code and stores it in lastVersionCode.
 * requestVersion clears the value, initialises the loader, sets the request parameters and keys,
 * then fetches from the configured URL. When results arrive, notifyUpdated reads the code before
 * passing the notification on.
 */
package com.garmenia.wansa3_tw.ui.etc;

import com.garmenia.android.net.XmlListLoader;
import com.garmenia.android.logging.Log2;
import com.garmenia.xml.XmlResult;
import com.garmenia.xml.XmlValueMap;
import com.garmenia.wansa3_tw.assets.AppConfig;

import java.util.Vector;

public class VersionCheckConnector extends XmlListLoader {
    private String versionUrl = null;
    private String[] requestKeys = {
            "version/last_version_code"
    };

    public int lastVersionCode = 0;

    public VersionCheckConnector() {
        versionUrl = AppConfig.getVersionUrl();
    }

    private void setupRequest() {
        XmlValueMap search = XmlValueMap.create();
        search.setName("VersionInfo_TBL");
        search.put("last_version_code", "last_version_code");

        load("/version", search);

        addKeys(requestKeys);
    }

    @Override
    protected void notifyUpdated() {
        Vector vRet = parser.getResults();

        for (int i = 0; i < vRet.size(); ++i) {
            if (((XmlResult)vRet.get(i)).name.equals("last_version_code")) {
                // parseInt throws on a non-numeric value, and if several results match, the last
                // one wins.
                lastVersionCode = Integer.parseInt(((XmlResult)vRet.get(i)).value);
            }
        }

        super.notifyUpdated();
    }

    public boolean requestVersion() {
        // Reset so that 0 means no code has arrived for this request.
        lastVersionCode = 0;

        Log2.debug("VersionServerInfoConnector", "requestURL = " + versionUrl);

        init(0, false, null);
        setupRequest();
        return fetch(versionUrl, 0);
    }
}
