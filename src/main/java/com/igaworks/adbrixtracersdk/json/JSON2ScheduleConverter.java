/*
 * Turns a JSON text whose top-level "Data" array holds schedule objects into a list of CPESchedule
 * objects, each with optional segment conditions, a trigger and display data. Each array element
 * is parsed in its own try block, so an element that throws is logged and skipped while the rest
 * are still added. If the text cannot be parsed or has no "Data" array, the outer catch logs it
 * and the method returns an empty list. The method never returns null.
 */
package com.igaworks.adbrixtracersdk.json;

import android.util.Log;

import com.igaworks.adbrixtracersdk.model.CPESchedule;
import com.igaworks.adbrixtracersdk.model.ScheduleDisplay;
import com.igaworks.adbrixtracersdk.model.ScheduleSegment;
import com.igaworks.adbrixtracersdk.model.ScheduleTrigger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSON2ScheduleConverter {

	/**
	 * Returns a raw List of CPESchedule in the order of the "Data" array. A schedule field whose
	 * JSON key is missing keeps its default: null for objects and 0 for campaignType.
	 */
	public static List json2Schedule(String jsonString){
		List scheduleList = new ArrayList();
		JSONArray jsonArray = null; 
		
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			jsonArray = jsonObj.getJSONArray("Data");
			
			// The inner catch takes any exception, so after this point the outer catch cannot be
			// reached.
			for(int i = 0; i < jsonArray.length(); i++){
				CPESchedule item;
				try{
					JSONObject jsonItem = jsonArray.getJSONObject(i);

					item = new CPESchedule();

					if(jsonItem.has("Name"))
						item.setName(jsonItem.getString("Name"));
					if(jsonItem.has("CampaignType"))
						item.setCampaignType(jsonItem.getInt("CampaignType"));
					// has() is true for a key holding JSON null, and getJSONArray would throw on
					// it and drop the whole schedule, so null is checked as well.
					if(jsonItem.has("Segments") && !jsonItem.isNull("Segments")){
						List segmentList = new ArrayList();
						JSONArray segmentJSONArr = jsonItem.getJSONArray("Segments");
						for(int j = 0; j < segmentJSONArr.length(); j++){
							// A failure in any one segment, such as an element that is not an
							// object, reaches the inner catch and drops the whole schedule, not
							// just that segment.
							JSONObject segmentJSON = segmentJSONArr.getJSONObject(j);
							ScheduleSegment segment = new ScheduleSegment();
							if(segmentJSON.has("scheme"))
								segment.setScheme(segmentJSON.getString("scheme"));
							if(segmentJSON.has("key"))
								segment.setKey(segmentJSON.getString("key"));
							if(segmentJSON.has("op"))
								segment.setOp(segmentJSON.getString("op"));
							if(segmentJSON.has("val") && !segmentJSON.isNull("val")){
								// optJSONArray gives null when "val" is not an array, so only one
								// of listVal and val is set. For example "val":["a","b"] gives
								// listVal [a, b], while "val":"x" gives val "x".
								JSONArray jsonArrVal = segmentJSON.optJSONArray("val");
								if(jsonArrVal != null){
									List listVal = new ArrayList();
									for(int k = 0; k< jsonArrVal.length(); k++){
										listVal.add(jsonArrVal.getString(k));
									}
									segment.setListVal(listVal);
								}else{
									segment.setVal(segmentJSON.getString("val"));
								}	
							}
							segmentList.add(segment);
						}
						item.setConditions(segmentList);
					}
					if(jsonItem.has("Trigger") && !jsonItem.isNull("Trigger")){
						ScheduleTrigger schTrigger = new ScheduleTrigger();
						JSONObject triggerJSON = jsonItem.getJSONObject("Trigger");
						if(triggerJSON.has("Group"))
							schTrigger.setGroup(triggerJSON.getString("Group"));
						if(triggerJSON.has("Activity"))
							schTrigger.setActivity(triggerJSON.getString("Activity"));
						if(triggerJSON.has("Count"))
							schTrigger.setCount(triggerJSON.getInt("Count"));
						if(triggerJSON.has("Intervalmsec"))
							schTrigger.setIntervalMSec(triggerJSON.getInt("Intervalmsec"));
						if(triggerJSON.has("Continue"))
							schTrigger.setContinuous(triggerJSON.getBoolean("Continue"));
						if(triggerJSON.has("IsProgressShow"))
							schTrigger.setProgressShow(triggerJSON.getBoolean("IsProgressShow"));
						if(triggerJSON.has("ProgressTitle"))
							schTrigger.setProgressTitle(triggerJSON.getString("ProgressTitle"));
						if(triggerJSON.has("ProgressMessage"))
							schTrigger.setProgressMessage(triggerJSON.getString("ProgressMessage"));
						// The keys from here on are skipped when they hold JSON null. A trigger
						// with no usable "ResetData" keeps the -1 set by its constructor.
						if(triggerJSON.has("ResetType") && !triggerJSON.isNull("ResetType"))
							schTrigger.setResetType(triggerJSON.getString("ResetType"));
						if(triggerJSON.has("ResetData") && !triggerJSON.isNull("ResetData"))
							schTrigger.setResetData(triggerJSON.getInt("ResetData"));
						if(triggerJSON.has("CompleteMessage") && !triggerJSON.isNull("CompleteMessage"))
							schTrigger.setCompleteMessage(triggerJSON.getString("CompleteMessage"));
						if(triggerJSON.has("CompleteToastmsec") && !triggerJSON.isNull("CompleteToastmsec"))
							schTrigger.setCompleteToastMSec(triggerJSON.getInt("CompleteToastmsec"));

						item.setTrigger(schTrigger);
					}
					if(jsonItem.has("DisplayData") && !jsonItem.isNull("DisplayData")){
						ScheduleDisplay displayData = new ScheduleDisplay();
						JSONObject displayDataJSON = jsonItem.getJSONObject("DisplayData");
						if(displayDataJSON.has("type"))
							displayData.setType(displayDataJSON.getString("type"));
						if(displayDataJSON.has("url"))
							displayData.setUrl(displayDataJSON.getString("url"));
						if(displayDataJSON.has("click_action"))
							displayData.setClickAction(displayDataJSON.getString("click_action"));
						// The display object is attached even when none of its three keys is
						// present, leaving all of its fields null.
						item.setDisplayData(displayData);
					}			
					// The key is read as a long and stored as its decimal string, so 12345 becomes
					// "12345".
					if(jsonItem.has("ConversionKey"))
						item.setConversionKey(jsonItem.getLong("ConversionKey")+"");

					if(jsonItem.has("ParentConversionKey"))
						item.setParentConversionKey(jsonItem.getLong("ParentConversionKey")+"");

					// A schedule is added only after every part of it has parsed.
					scheduleList.add(item);
				}catch(Exception e){
					e.printStackTrace();
					// The stack trace and the log line are both written, and the loop then moves
					// on to the next element.
					Log.d("IGAW_QA", "JSON2Schedule error : " + e.toString());
				}
			}
		} catch (Exception e) {
			Log.d("IGAW_QA", "JSON2Schedule error : " + e.toString());
		}
		return scheduleList;
	}
}
