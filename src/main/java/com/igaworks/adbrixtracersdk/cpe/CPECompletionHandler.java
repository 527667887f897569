/*
 * Checks each reported group and activity against the schedules in ADBrixTracer.scheduleList and,
 * when a schedule's trigger, parent conversion, segment and count conditions all hold, either
 * reports a reward conversion or opens a notice dialog. checkAndComplete is the central path. When
 * there are no schedules or no referral key, it saves the activity to a restore table.
 * restoreCPEAction later replays those saved activities through checkAndComplete with their stored
 * time and then empties the table. Count triggers keep per-hour counter rows through
 * CounterDAOForCPEActivity, and checkResetData and calculateIntervalDate set the time windows
 * those counts must fall in.
 */
package com.igaworks.adbrixtracersdk.cpe;

import android.content.Context;
import android.content.Intent;

import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.db.AbstractCPEImpressionDAO;
import com.igaworks.adbrixtracersdk.db.ActivityDAOForRestore;
import com.igaworks.adbrixtracersdk.db.CPEImpressionDAOFactory;
import com.igaworks.adbrixtracersdk.db.CounterDAOForAllActivity;
import com.igaworks.adbrixtracersdk.db.CounterDAOForCPEActivity;
import com.igaworks.adbrixtracersdk.model.ActivityCounter;
import com.igaworks.adbrixtracersdk.model.CPESchedule;
import com.igaworks.adbrixtracersdk.model.RestoreActivity;
import com.igaworks.adbrixtracersdk.model.ScheduleDisplay;
import com.igaworks.adbrixtracersdk.model.ScheduleSegment;
import com.igaworks.adbrixtracersdk.model.ScheduleTrigger;
import com.igaworks.adbrixtracersdk.util.AdbrixLogger;
import com.igaworks.adbrixtracersdk.util.image.ImageDownloader;
import com.igaworks.adbrixtracersdk.util.image.ImageCache;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CPECompletionHandler {
	/**
	 * Log tag used by the notice-dialog and restore paths; the schedule checks log under "IGAW_QA"
	 * instead.
	 */
	public final static String TAG = "CPECompletionHandler";

	/**
	 * A non-null restoredCal means a saved activity is being replayed with its registration time,
	 * and every date below is taken from it; null means the current time is used. Any exception is
	 * caught at the end, so callers never see a failure.
	 */
	public static void checkAndComplete(Context context, String gr,
			String act, ATRequestParameter param, ADBrixTracer tracer, Calendar restoredCal) {
		try {
			AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule check start : is schedule exist = "+(ADBrixTracer.scheduleList != null && ADBrixTracer.scheduleList.size() > 0),3);
			if (ADBrixTracer.scheduleList != null) {
				
				// Without a referral key no schedule is evaluated; the activity is only saved so
				// restoreCPEAction can replay it later, and the return ends the whole call.
				if(param.getReferralKey() == null || param.getReferralKey().length() < 1) {
					ActivityDAOForRestore.getDAO(context).addItem(gr, act);
					return;
				}
				
				CounterDAOForCPEActivity counterDAO = CounterDAOForCPEActivity
						.getDAO(context);
				// The all-activity counter is updated once per call, before any schedule is
				// matched, and its result is only logged.
				AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > All Activity Count is " + CounterDAOForAllActivity.getDAO(context).updateItemToAllActivity(gr, act),3);
				
				// Conversion keys already completed; handleRewardSchedule appends to this list, so
				// a later schedule in the same loop that names that key as its parent passes the
				// parent check.
				ArrayList completedList = param.getConversionCache();
				if(completedList == null) {
					completedList = new ArrayList();
			}
				
				Iterator value = ADBrixTracer.scheduleList.iterator();
				while (value.hasNext()) {
					CPESchedule schedule = (CPESchedule) value.next();
					String curGroup = schedule.getTrigger().getGroup();
					String curAct = schedule.getTrigger().getActivity();

					// Only schedules whose trigger group and activity both equal the incoming pair
					// are evaluated; all others are skipped without logging.
					if (curGroup.equals(gr) && curAct.equals(act)) {
						AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule Item : group = "+curGroup+", activity = "+curAct, 3);
						if(completedList.contains(schedule.getConversionKey())) {
							AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Already Complete Schedule", 3);
							continue;
						}
						AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule Check For parent Conversion Key : "+schedule.getParentConversionKey(), 3);
						// A null parent key or "-1" means no parent conversion is required;
						// otherwise the parent must already be in completedList.
						if(schedule.getParentConversionKey() != null 
								&& !schedule.getParentConversionKey().equals("-1")
								&& completedList != null
								&& !completedList.contains(schedule.getParentConversionKey())) {
							AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule Check : Parent Conversion not completed", 3);
							continue;
						}
						if (schedule.getSegments() != null) {
							AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule Segment Check Start", 3);
							boolean isMatch = true;
							for(ScheduleSegment seg : (List<ScheduleSegment>) schedule.getSegments()) {
								Object val;
								Object userValue = ConditionChecker.getUserValue(context, param, schedule.getConversionKey(), seg.getScheme(), seg.getKey());
								if(seg.getListVal() == null) {
									val = seg.getVal();
								} else {
									val = seg.getListVal();
								}
								// For list segments the user value is wrapped in a one-element
								// list so isMatch compares list to list, e.g. "KR" becomes ["KR"];
								// a non-String user value becomes a list holding null.
								if(seg.getListVal() != null) {
									String temp = null;
									if(userValue instanceof String) {
										temp = (String) userValue;
									}
									ArrayList tempArray = new ArrayList();
									tempArray.add(temp);
									userValue = tempArray;
								}
								// A null segment value or user value fails the segment, and the
								// first failing segment skips the whole schedule; for list
								// segments the wrapped value is never null, so only isMatch
								// decides.
								if(val == null || userValue == null 
										|| !ConditionChecker.isMatch(seg.getOp(), val, userValue)) {
									AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule Segment check failed : "+seg.getScheme()+" / "+seg.getKey()+" / "+seg.getOp()+" / "+(val == null ? "null" : val.toString())+", UserValue = "+(userValue == null ? "null" : userValue.toString()), 3);
									isMatch = false;
									break;
								}
								AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule Segment check passed : "+seg.getScheme()+" / "+seg.getKey()+" / "+seg.getOp()+" / "+(val == null ? "null" : val.toString())+", UserValue = "+(userValue == null ? "null" : userValue.toString()), 3);
							}
							if(!isMatch) {
								continue;
							}
						} else {
							AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule Check : Segment not exist", 3);
						}
						
						AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule Trigger Count : "+schedule.getTrigger().getCount(), 3);
						// A target count above 1 requires counting across several activities; a
						// count of 1 or less goes to the else branch and completes at once.
						if(schedule.getTrigger().getCount() > 1) {
							int year = 0;
							int month = 0;
							int day = 0;
							int hour = 0;
							Calendar cal = null;
							if(restoredCal == null) {
								cal = Calendar.getInstance();
								year = cal.get(Calendar.YEAR);
								month = cal.get(Calendar.MONTH);
								day = cal.get(Calendar.DAY_OF_MONTH);
								hour = cal.get(Calendar.HOUR_OF_DAY);
							} else {
								year = restoredCal.get(Calendar.YEAR);
								month = restoredCal.get(Calendar.MONTH);
								day = restoredCal.get(Calendar.DAY_OF_MONTH);
								hour = restoredCal.get(Calendar.HOUR_OF_DAY);
							}
							int count = 0;
							
							AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule Current Date : "+year+"-"+month+"-"+day+" "+hour, 3);
							
							// An empty counter list means this is the first occurrence, so a row
							// is inserted with count 1 and the schedule cannot complete on this
							// call.
							List list = counterDAO.getActivityCounters(gr, act);
							if (list == null || list.size() < 1) {
								AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Activity Counter not exist, starting insert row",3);
								counterDAO.insertCounter(year, month, day, hour,
										gr, act, restoredCal);
								count = 1;
								if(schedule.getTrigger().isProgressShow()){
									// %r becomes the remaining count and %n the count so far; with
									// a target of 5 on the first hit, %r is 4 and %n is 1.
									String msg = schedule.getTrigger().getProgressMessage().replace("%r", ""+(schedule.getTrigger().getCount()-count));
									msg = msg.replace("%n", ""+count);
									CPEProgressHandler.makeToastPopup(context, schedule.getTrigger().getProgressTitle(), 
											msg, schedule.getTrigger().getCount(), count, 5000);
									CPEProgressHandler.setNotification(context, schedule.getTrigger().getProgressTitle(), msg);;
								}
								continue;
							} else {
								boolean continuous = schedule.getTrigger().isContinuous();
								long interval = schedule.getTrigger().getIntervalMSec();
								AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule Continuous : "+continuous+", interval : "+interval, 3);
								// intervalCal is the reference time moved back by one interval;
								// for a replayed activity only year, month, day and hour are set,
								// so minutes and seconds come from the current time.
								Calendar intervalCal = Calendar.getInstance();
								if(restoredCal == null) {
									intervalCal.setTime(new Date());
								} else {
									intervalCal.set(Calendar.YEAR, year);
									intervalCal.set(Calendar.MONTH, month);
									intervalCal.set(Calendar.DAY_OF_MONTH, day);
									intervalCal.set(Calendar.HOUR_OF_DAY, hour);
								}
								
								intervalCal.setTime(new Date(intervalCal.getTimeInMillis() - schedule.getTrigger().getIntervalMSec()));
								AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule Date For Interval : "+intervalCal.toString(), 3);
								// The first counter row is treated as the last count; if its
								// update datetime fails to parse, the time is rebuilt from its
								// stored fields at the top of that hour.
								ActivityCounter counter = (ActivityCounter)list.get(0);
								Calendar lastCountCal = null;
								try {
									Date dbDate = counterDAO.DB_DATE_FORMAT.parse(counter.getUpdateDatetime());
									lastCountCal = Calendar.getInstance();
									lastCountCal.setTime(dbDate);
								} catch (ParseException e1) {
									e1.printStackTrace();
									lastCountCal = Calendar.getInstance();
									lastCountCal.set(Calendar.YEAR, counter.getYear());
									lastCountCal.set(Calendar.MONTH, counter.getMonth());
									lastCountCal.set(Calendar.DAY_OF_MONTH, counter.getDay());
									lastCountCal.set(Calendar.HOUR_OF_DAY, counter.getHour());
									lastCountCal.set(Calendar.MINUTE, 0);
									lastCountCal.set(Calendar.SECOND, 0);
									lastCountCal.set(Calendar.MILLISECOND, 0);
								}
								AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule Last Count Date : "+lastCountCal.toString(),3);
								if(interval > 0 && lastCountCal.after(intervalCal)) { // 최종 카운팅 date가 기준 date 보다 이후일 때만.
									// A count that falls inside the interval is accepted only when
									// checkResetData reports that a reset boundary was crossed. A
									// rejection records the no-counting date and returns from the
									// whole method, so later schedules in the list are not
									// checked.
									if(!checkResetData(context, restoredCal == null ? cal : restoredCal, lastCountCal, schedule.getTrigger())) {
										AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule failed by interval",3);
										counterDAO.updateNoCountingDateUpdated(counter, year, month, day, hour, restoredCal);
										return;
									}
								}
								
								// targetCal is the reference time moved back to the last reset
								// point by calculateIntervalDate, or by one interval when there is
								// no reset type. It is then moved back by one more interval to
								// give the oldest time a counter row may have.
								Calendar targetCal = Calendar.getInstance();
								if(restoredCal == null) {
									targetCal.setTime(new Date());
								} else {
									targetCal.set(Calendar.YEAR, year);
									targetCal.set(Calendar.MONTH, month);
									targetCal.set(Calendar.DAY_OF_MONTH, day);
									targetCal.set(Calendar.HOUR_OF_DAY, hour);
								}
								
								calculateIntervalDate(schedule.getTrigger(), targetCal);
								
								targetCal.setTime(new Date(targetCal.getTimeInMillis() - interval));

								Calendar curCal = Calendar.getInstance();
								
								// With a positive interval and a continuous trigger, each row's
								// no-counting time must not be earlier than targetCal. After each
								// accepted row, targetCal becomes that row's time minus the
								// interval, so every row must lie within one interval of the row
								// checked before it. The first row that breaks this stops the loop
								// and removes older rows. In all other cases every row's counter
								// is simply summed.
								Iterator itr = list.iterator();
								ActivityCounter curAc = null;
								while(itr.hasNext()) {
									curAc = (ActivityCounter) itr.next();
									if(interval > 0 && continuous) {
										try {
											Date dbDate = counterDAO.DB_DATE_FORMAT.parse(curAc.getNoCountingUpdateDatetime());
											curCal = Calendar.getInstance();
											curCal.setTime(dbDate);
										} catch (ParseException e1) {
											curCal.set(Calendar.YEAR, curAc.getYearUpdated());
											curCal.set(Calendar.MONTH, curAc.getMonthUpdated());
											curCal.set(Calendar.DAY_OF_MONTH, curAc.getDayUpdated());
											curCal.set(Calendar.HOUR_OF_DAY, curAc.getHourUpdated());
										}
										
										AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule continuous check start : " +
												"target date = "+targetCal.toString()
												+"\ncurrent date = "+curCal.toString(),
												3);
										if(targetCal.after(curCal)) {
											AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule failed by continuous",3);
											counterDAO.removeCounterLessThanDate(curAc.getYearUpdated(), curAc.getMonthUpdated(), curAc.getDayUpdated(), curAc.getHourUpdated(), gr, act);
											break;
									}
									} else {
										count += curAc.getCounter();
										continue;
									}
									
									AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule current count : "+curAc.getCounter(),3);
									count += curAc.getCounter();
									
									try {
										Date dbDate = counterDAO.DB_DATE_FORMAT.parse(curAc.getNoCountingUpdateDatetime());
										targetCal = Calendar.getInstance();
										targetCal.setTime(dbDate);
									} catch (ParseException e1) {
										targetCal.set(Calendar.YEAR, curAc.getYear());
										targetCal.set(Calendar.MONTH, curAc.getMonth());
										targetCal.set(Calendar.DAY_OF_MONTH, curAc.getDay());
										targetCal.set(Calendar.HOUR_OF_DAY, curAc.getHour());
									}
									targetCal.setTime(new Date(targetCal.getTimeInMillis() - interval));
								}

								AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule count check : " +
										"target Count = "+schedule.getTrigger().getCount()
										+", current count = "+count,
										3);
								
								// When the reference hour equals the hour of the last count, that
								// row is incremented; otherwise a new row is started for this
								// hour, so there is one row per hour.
								if(year == lastCountCal.get(Calendar.YEAR)
										&& month == lastCountCal.get(Calendar.MONTH)
										&& day == lastCountCal.get(Calendar.DAY_OF_MONTH)
										&& hour == lastCountCal.get(Calendar.HOUR_OF_DAY)) {
									counterDAO.increment(counter);
									AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule count increased",3);
								} else {
									counterDAO.insertCounter(year, month, day, hour, gr, act);
									AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule counter row inserted",3);
								}
								
								// The added 1 is the current activity. If the stored rows total 3
								// and the target is 5, count becomes 4, progress shows %r=1 and
								// %n=4, and the schedule waits; with 4 stored, count reaches 5 and
								// the schedule completes.
								count += 1;
								if(count < schedule.getTrigger().getCount()) {
									if(schedule.getTrigger().isProgressShow()){
										String msg = schedule.getTrigger().getProgressMessage().replace("%r", ""+(schedule.getTrigger().getCount()-count));
										msg = msg.replace("%n", ""+count);
										CPEProgressHandler.makeToastPopup(context, schedule.getTrigger().getProgressTitle(), 
												msg, schedule.getTrigger().getCount(), count, 5000);
										CPEProgressHandler.setNotification(context, schedule.getTrigger().getProgressTitle(), msg);;
									}
									continue;
								}
							}
							
						// Type 2 reports a reward conversion and type 3 opens the notice dialog;
						// any other type does nothing here, but its counters are still removed
						// below.
						switch (schedule.getCampaignType()) {
						case 2:
							handleRewardSchedule(context, schedule, completedList, param, tracer);
							break;
						case 3:
							handleOpenNotidialogSchedule(context, schedule);
							break;
						}
							
							// Removing the counters makes the next completion of this trigger
							// start counting from zero.
							counterDAO.removeCounter(gr, act);
							AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule completed", 3);
						} else {
							// Schedules with a target count of 1 or less complete on each matching
							// activity without touching the counter rows; repeats are stopped only
							// by the completedList check.
							switch (schedule.getCampaignType()) {
								case 2:
									handleRewardSchedule(context, schedule, completedList, param, tracer);
									break;
								case 3:
									handleOpenNotidialogSchedule(context, schedule);
									break;
							}
							AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule completed without count check", 3);
						}
					}
				}
			} else {
				ActivityDAOForRestore.getDAO(context).addItem(gr, act);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Returns true when a reset boundary lies between the last count and the current time, which
	 * lets an activity inside the interval still count. No reset type also returns true, and an
	 * unknown reset type returns false.
	 */
	private static boolean checkResetData(Context context, Calendar curCal, Calendar lastCountCal, ScheduleTrigger trigger) {
		if(trigger.getResetType() != null) {
			int cMonth = curCal.get(Calendar.MONTH);
			int cWeek = curCal.get(Calendar.WEEK_OF_MONTH);
			int cHour = curCal.get(Calendar.HOUR_OF_DAY);
			int cMin = curCal.get(Calendar.MINUTE);
			int cSec = curCal.get(Calendar.SECOND);
			
			int lMonth = lastCountCal.get(Calendar.MONTH);
			int lWeek = lastCountCal.get(Calendar.WEEK_OF_MONTH);
			int lHour = lastCountCal.get(Calendar.HOUR_OF_DAY);
			int lMin = lastCountCal.get(Calendar.MINUTE);
			int lSec = lastCountCal.get(Calendar.SECOND);
			
			if(trigger.getResetType().equals("daily")) {
				AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule check reset data RESET_DAILY",3);
				// Times are packed as HHMMSS integers. With a reset hour of 4, rTime is 40000; a
				// last count at 02:30:00 (23000) and a current time of 06:00:00 (60000) give true.
				// When the current time is before the last count, 240000 is added to carry it into
				// the next day.
				int cTime = Integer.parseInt(
						String.format("%02d", cHour)
						+String.format("%02d", cMin)
						+String.format("%02d", cSec));
				int lTime = Integer.parseInt(
						String.format("%02d", lHour)
						+String.format("%02d", lMin)
						+String.format("%02d", lSec));
				int rTime = Integer.parseInt(String.format("%02d", trigger.getResetData()) + "0000");
				
				AdbrixLogger.Logging(context, "IGAW_QA", String.format("cTime : %d, lTime : %d, rTime : %d", cTime, lTime, rTime),3);
				if(cTime < lTime) {
					cTime += 240000;
				}
				if(cTime >= rTime && lTime <= rTime) return true;
			} else if(trigger.getResetType().equals("weekly")) {
				AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule check reset data RESET_WEEKLY",3);
				// Times are packed as week-of-month followed by HHMMSS, e.g. week 2 at 13:05:09
				// gives 2130509. rTime is the current week at 00:00:00 in the same layout.
				long cTime = Long.parseLong(
						cWeek
						+String.format("%02d", cHour)
						+String.format("%02d", cMin)
						+String.format("%02d", cSec));
				long lTime = Long.parseLong(
						lWeek
						+String.format("%02d", lHour)
						+String.format("%02d", lMin)
						+String.format("%02d", lSec));
				long rTime = Long.parseLong(cWeek + "000000");
				
				if(cTime < lTime) {
					cTime += 6000000;
				}
				if(cTime >= rTime && lTime <= rTime) return true;
			} else if(trigger.getResetType().equals("monthly")) {
				AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > Schedule check reset data RESET_MONTHLY",3);
				// Times are packed as zero-based month, day and HHMMSS in ten digits. rTime is the
				// current month followed by eight zeros, i.e. day 00 at 00:00:00 in the same
				// layout, and 1200000000 adds twelve months when the current time is before the
				// last count.
				long cTime = Long.parseLong(
						String.format("%02d", cMonth)
						+String.format("%02d", curCal.get(Calendar.DAY_OF_MONTH))
						+String.format("%02d", cHour)
						+String.format("%02d", cMin)
						+String.format("%02d", cSec));
				long lTime = Long.parseLong(
						String.format("%02d", lMonth)
						+String.format("%02d", lastCountCal.get(Calendar.DAY_OF_MONTH))
						+String.format("%02d", lHour)
						+String.format("%02d", lMin)
						+String.format("%02d", lSec));
				long rTime = Long.parseLong(cMonth + "00000000");
				
				if(cTime < lTime) {
					cTime += 1200000000;
				}
				if(cTime >= rTime && lTime <= rTime) return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Moves cal back to the latest reset point before it: the reset hour of the day for daily, the
	 * reset day of the week at midnight for weekly, and the reset day of the month at midnight for
	 * monthly. If cal is not after that point, the point one period earlier is used. Without a
	 * reset type, or with an unknown one, cal is moved back by one interval.
	 */
	private static void calculateIntervalDate(ScheduleTrigger trigger,
			Calendar cal) {
		
		Calendar curCal = Calendar.getInstance();
		// Changes are made on a copy, so cal changes only through the final setTime.
		curCal.setTime(cal.getTime());
		
		if(trigger.getResetType() != null) {
			if(trigger.getResetType().equals("daily")) {
				curCal.set(Calendar.HOUR_OF_DAY, trigger.getResetData());
				curCal.set(Calendar.MINUTE, 0);
				curCal.set(Calendar.SECOND, 0);
				curCal.set(Calendar.MILLISECOND, 0);
				
				// With a daily reset hour of 4, a cal of 10:30 becomes 04:00 the same day, while
				// 02:00 becomes 04:00 the previous day.
				if(cal.after(curCal)) {
					cal.setTime(curCal.getTime());
				} else {
					curCal.add(Calendar.DAY_OF_MONTH, -1);
					cal.setTime(curCal.getTime());
				}
			} else if (trigger.getResetType().equals("weekly")) {
				// The reset data is used as a Calendar.DAY_OF_WEEK value, where Sunday is 1,
				// inside the week that cal falls in.
				curCal.set(Calendar.DAY_OF_WEEK, trigger.getResetData());
				curCal.set(Calendar.HOUR_OF_DAY, 0);
				curCal.set(Calendar.MINUTE, 0);
				curCal.set(Calendar.SECOND, 0);
				curCal.set(Calendar.MILLISECOND, 0);
				
				if(cal.after(curCal)) {
					cal.setTime(curCal.getTime());
				} else {
					curCal.add(Calendar.WEEK_OF_MONTH, -1);
					cal.setTime(curCal.getTime());
				}
			} else if (trigger.getResetType().equals("monthly")) {
				curCal.set(Calendar.DAY_OF_MONTH, trigger.getResetData());
				curCal.set(Calendar.HOUR_OF_DAY, 0);
				curCal.set(Calendar.MINUTE, 0);
				curCal.set(Calendar.SECOND, 0);
				curCal.set(Calendar.MILLISECOND, 0);
				
				if(cal.after(curCal)) {
					cal.setTime(curCal.getTime());
				} else {
					curCal.add(Calendar.MONTH, -1);
					cal.setTime(curCal.getTime());
				}
			} else {
				cal.setTime(new Date(cal.getTimeInMillis() - trigger.getIntervalMSec()));
			}
		} else {
			cal.setTime(new Date(cal.getTimeInMillis() - trigger.getIntervalMSec()));
		}
		
	}
	/**
	 * Shared by all callers; it is created on the first getImageDownloader call.
	 */
	private static ImageDownloader imageDownloader;

	/**
	 * MD5-hashes the key's bytes in the platform default charset and formats all 16 digest bytes
	 * as 32 uppercase hex characters. Negative bytes still print as two digits, e.g. -1 prints as
	 * FF. A missing MD5 provider is rethrown unchecked.
	 */
	public static String computeHashedName(String tokenKey) {
		String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance(MD5);
			digest.update(tokenKey.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			String result = String
					.format("%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X%02X",
							messageDigest[0], messageDigest[1],
							messageDigest[2], messageDigest[3],
							messageDigest[4], messageDigest[5],
							messageDigest[6], messageDigest[7],
							messageDigest[8], messageDigest[9],
							messageDigest[10], messageDigest[11],
							messageDigest[12], messageDigest[13],
							messageDigest[14], messageDigest[15]);

			return result;
		} catch (NoSuchAlgorithmException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Only the first caller's context is used to build the downloader with the "imagecache" name;
	 * later calls return that same instance whatever context they pass.
	 */
	public static ImageDownloader getImageDownloader(Context context) {
		if (imageDownloader == null) {
			imageDownloader = new ImageDownloader(context, "imagecache");
		}
		return imageDownloader;
	}

	/**
	 * Records an impression for each "impression" segment before the dialog is shown:
	 * last_imp_minute stores the current epoch milliseconds as a string, and other keys are
	 * incremented.
	 */
	private static void handleOpenNotidialogSchedule(Context context, CPESchedule schedule){
		AdbrixLogger.Logging(context, "IGAW_QA","ADBrixManager > handleOpenNotidialogSchedule start",3);
		
		List segmentList = schedule.getSegments();
		AbstractCPEImpressionDAO implDao = null;
		if (segmentList!=null) {
			Iterator i = segmentList.iterator();
			while(i.hasNext()){
				ScheduleSegment seg = (ScheduleSegment)i.next();
				if(seg.getScheme().equals("impression")){
					implDao = CPEImpressionDAOFactory.getImpressionDAO(seg.getScheme(),seg.getKey());
					if(seg.getScheme().equals("impression") 
							&& seg.getKey().equals("last_imp_minute")){
						implDao.setImpressionData(context, schedule.getConversionKey(), seg.getKey(), new Date().getTime()+"");
					}else{
						implDao.increaseImpressionData(context, schedule.getConversionKey(), seg.getKey());
					}
				}
			}
		}
		
		ScheduleDisplay display = schedule.getDisplayData();
		
		Intent intent = new Intent(context, NoticeDialog.class);
		intent.putExtra("noti_url", display.getUrl());
		intent.putExtra("type", display.getType());
		// FLAG_ACTIVITY_NEW_TASK lets the dialog start from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		
		AdbrixLogger.Logging(context, CPECompletionHandler.TAG, String.format("type : %s, url : %s, click_action : %s", display.getType(), display.getUrl(), display.getClickAction()),3);
	}
	
	/**
	 * Adding the key to completedList first means later schedules in the same checkAndComplete
	 * loop see it as done. The conversion is then reported through the tracer and stored on param
	 * as one-element lists.
	 */
	private static void handleRewardSchedule(Context context, CPESchedule schedule, ArrayList completedList, ATRequestParameter param, ADBrixTracer tracer) {
		AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixManager > handleRewardSchedule start", 3);
		completedList.add(schedule.getConversionKey());
		ArrayList conversions = new ArrayList();
		conversions.add(schedule.getConversionKey());
		tracer.completeCPECallForADBrix(param, context, conversions);
		param.setCompleteConversions(conversions);
		param.setConversionCache(schedule.getConversionKey());
	}
	
	/**
	 * Replays each saved activity through checkAndComplete with its registration time, so interval
	 * and count checks use when it happened rather than now. The table is cleared after the loop,
	 * including when it was empty.
	 */
	public static void restoreCPEAction(Context context, ATRequestParameter param, List existConditions, ADBrixTracer tracer) {
		ActivityDAOForRestore restoreDAO = ActivityDAOForRestore.getDAO(context);
		List list = restoreDAO.getRestoreActivities();
		
		if(list != null && list.size() > 0) {
			AdbrixLogger.Logging(context, CPECompletionHandler.TAG, "the number of restore activity : "+list.size(), 3);
			Iterator value = list.iterator();
			while (value.hasNext()) {
				RestoreActivity cur = (RestoreActivity) value.next();
				CPECompletionHandler.checkAndComplete(context, cur.getGroup(), cur.getActivity(), param, tracer, cur.getRegistDatetime());
			}
		} else {
			AdbrixLogger.Logging(context, CPECompletionHandler.TAG, "there are no restore activity", 3);
		}
		restoreDAO.clearRestoreActivity();
		
	}

	/** Fetches one notice image into the cache (run by ImageDownloader on a background thread). */
	public static class ImageLoader implements Runnable {
		private final String url;
		private final ImageCache cache;

		/**
		 * Only url and cache are kept; the view and listener arguments are not stored.
		 */
		public ImageLoader(String url, Object view, ImageCache cache, Object listener) {
			this.url = url;
			this.cache = cache;
		}

		/**
		 * Uses five-second connect and read timeouts and caches the bitmap under its URL only when
		 * decoding succeeds. Errors are printed, and the stream and connection are always closed
		 * in the finally block.
		 */
		public void run() {
			java.net.HttpURLConnection conn = null;
			java.io.InputStream in = null;
			try {
				conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				in = conn.getInputStream();
				android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeStream(in);
				if (image != null)
					cache.put(url, image);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (java.io.IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null)
					conn.disconnect();
			}
		}
	}
}
