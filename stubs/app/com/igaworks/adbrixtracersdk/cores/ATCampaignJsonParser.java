/* Stand-in for the tracker SDK's "eventcomplete" reply parser. */
package com.igaworks.adbrixtracersdk.cores;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ATCampaignJsonParser {
	private final String response;
	private boolean result, isPopUp;
	private List campaignActivity;
	private String title, message;
	private int maxStep, currentStep;

	public ATCampaignJsonParser(String response) {
		this.response = response;
	}

	public void AnalyzeCampaignActivityResponse() throws JSONException {
		JSONObject json = new JSONObject(response);
		result = json.getBoolean("Result");
		JSONArray arr = json.optJSONArray("CampaignActivity");
		campaignActivity = new ArrayList();
		for (int i = 0; arr != null && i < arr.length(); i++)
			campaignActivity.add(arr.getString(i));
		isPopUp = json.optBoolean("IsPopUp");
		title = json.optString("Title");
		message = json.optString("Message");
		maxStep = json.optInt("MaxStep");
		currentStep = json.optInt("CurrentStep");
	}

	public boolean getResult() { return result; }

	public List getCampaignActivity() { return campaignActivity; }

	public boolean getIsPopUp() { return isPopUp; }

	public String getTitle() { return title; }

	public String getMessage() { return message; }

	public int getMaxStep() { return maxStep; }

	public int getCurrentStep() { return currentStep; }
}
