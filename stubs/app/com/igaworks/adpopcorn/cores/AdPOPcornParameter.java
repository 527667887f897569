/*
 * Stand-in for the ad SDK's request parameters (not in the repo): the media key, hash key, market
 * and user number, and the query strings and URLs built from them.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.util.Base64;

import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.interfaces.IAdPOPcornParameter;

import java.net.URLEncoder;

public class AdPOPcornParameter implements IAdPOPcornParameter {
	private String mc, hashKey, market, usn = "";
	private boolean disableListButton, hasTstore, urlWithEncoding = true, campaignListDownloading;

	public void setMc(String mc) { this.mc = mc; }

	public void setHashKey(String hashKey) { this.hashKey = hashKey; }

	public void setMarketPlace(String market) { this.market = market; }

	public void setDisableListButton(boolean disable) { disableListButton = disable; }

	public void setHas_tstore(boolean has) { hasTstore = has; }

	public void setUsn(String usn) { this.usn = usn; }

	public void setUrlWithEncoding(boolean encoding) { urlWithEncoding = encoding; }

	public void setCampaignListDownloading(boolean downloading) { campaignListDownloading = downloading; }

	public String getUsn() { return usn; }

	public boolean getIsDisableListButton() { return disableListButton; }

	public boolean isCampaignListDownloading() { return campaignListDownloading; }

	public String getHttpParam(Context context, boolean withUsn) {
		String puid = "";
		try {
			puid = APConfigHelper.getAESPuid(context);
		} catch (Exception e) {
			// no device id on this device: the request goes without one
		}
		return "mc=" + enc(mc) + "&market=" + enc(market) + "&puid=" + enc(puid) + "&tstore=" + hasTstore
				+ (withUsn ? "&usn=" + enc(usn) : "");
	}

	/** The request query in Base64, or "ERROR" when the media key is missing. */
	public String getBase64HttpUrl(Context context) {
		if (mc == null || mc.length() == 0)
			return "ERROR";
		return Base64.encodeToString(getHttpParam(context, true).getBytes(), Base64.NO_WRAP);
	}

	public String getCampaignJsonListUrl() {
		return AdPOPcornSDK.host() + "/AdPOPcorn/2/api/Media/MediaService.svc/GetCampaignList?mc=" + enc(mc)
				+ "&market=" + enc(market) + "&usn=" + enc(usn);
	}

	public String getAdListUrl() {
		return AdPOPcornSDK.host() + "/AdPOPcorn/2/AdList.aspx?mc=" + enc(mc) + "&usn=" + enc(usn);
	}

	private String enc(String v) {
		if (v == null)
			return "";
		try {
			return urlWithEncoding ? URLEncoder.encode(v, "UTF-8") : v;
		} catch (Exception e) {
			return v;
		}
	}
}
