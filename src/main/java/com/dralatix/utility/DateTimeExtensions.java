/*
 * Converts between unix timestamps in seconds, Date objects and date strings, and builds display
 * text such as relative "minutes ago" labels, merged date ranges and clock durations. Most helpers
 * multiply or divide by 1000 at the boundary, because callers pass seconds while Date and Calendar
 * work in milliseconds. formatTime with a pattern and the two-argument convertToUnixTimestamp use
 * getCurrentTimeZone. That method reads a candidate zone and then a global zone from shared
 * preferences, and falls back to the current snap event or the container event. setGlobalTimeZone
 * writes the candidate and then promotes it, so the candidate key is empty again after each
 * successful call.
 */
package com.dralatix.utility;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.dralatix.application.QMApplication;
import com.dralatix.core.tools.log.QL;
import com.dralatix.quickstart.configuration.QPMultiEventManager;
import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;
import com.dralatix.quickstart.configuration.QPQuickEvent;
import com.dralatix.quickstart.localization.L;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeExtensions {
	
	public static final String TAG = DateTimeExtensions.class.getName();
	
	/**
	 * These are SimpleDateFormat patterns, passed as the format argument of the helpers below; for
	 * example MMM gives the short month name and yyyy the four-digit year.
	 */
	public static final String DATE_ARTICLE = "MMM d, yyyy";
	public static final String DATE_GAME_INSTRUCTIONS = "EEE, MMM d, h:mm a";
	public static final String DATE_EVENT_PAGE = "EEE, MMM d";
	
	public static final String DATE_EVENT = "EEE, MMM d, yyyy";
	public static final String DATE_NEW_MEETING = "EEE, MMM d";
	
	public static final String DEFAULT_DAY_FORMAT = "EEEE MMMM d";
	
	public static final String DATE_MY_NOTE = "yyyy-MM-dd, h:mm a";

	public static final String FULL_DATE_EVENT = "EEEE, MMMM d, yyyy";

    public static final String SHORT_DAY_WEEK = "EEE";
    public static final String FULL_DAY_WEEK = "EEEE";
    
    public static final String HOUR_MIN_SEC_MILITARY = "HH:mm:ss";
    public static final String HOUR_MIN_MILITARY = "HH:mm";
    
    public static final String HOUR_MIN_AM_OR_PM = "h:mm a";
	public static final String MONTH_DATE = "MMM-dd";
	
	public static final String GENERIC_DATE = "MMM d, yyyy, h:mm a";

	public static final String MONTH_DAY = "MMM d";
	
	public static final String MONTH_DAY_YEAR = "MMM d, yyyy";

	public static final String HOUR_24_MIN_SECONDS = "H:mm:ss";
	/**
	 * H counts hours 0 to 23, while k counts 1 to 24, so midnight prints as 24:00 with this
	 * pattern.
	 */
	public static final String HOUR_24_MIN = "k:mm";

	// Formats a unix time (in seconds) with the device's time format
	public static String formatTime(long unixTime){
        // The device's 12- or 24-hour setting decides the output, e.g. 2:30 PM or 14:30 for the
        // same instant.
        DateFormat df = android.text.format.DateFormat.getTimeFormat(QMApplication.context);

		// Seconds become milliseconds, so 90 becomes 90000.
		Date date = new Date(unixTime * 1000);
		return df.format(date);
	}

	// Input: HH:mm, HH:mm:ss
	public static String formatTime(String timeString) {
		// Stays empty when neither pattern parses the input.
		String returnValue = "";
		try{
			// SimpleDateFormat.parse(String) accepts trailing text, so an input like 14:30:15
			// already parses here with the seconds dropped. The seconds pattern is tried only when
			// this one fails at the start.
			returnValue = formatTime(timeString, HOUR_MIN_MILITARY);
		}catch(ParseException e){
			try {
				returnValue = formatTime(timeString, HOUR_MIN_SEC_MILITARY);
			} catch (ParseException e1) {
				QL.tag(TAG).d("Failed to parse " + timeString);
			}
		}
		return returnValue;
	}
	
	// Input: HH:mm, HH:mm:ss
	public static String formatTime(String timeString, String format) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// Parsing and the formatting below both use the device default zone, so 14:30 comes back
		// as the same clock time, shown in the device's time format.
		Date date = sdf.parse(timeString);
		
		return android.text.format.DateFormat.getTimeFormat(QMApplication.context).format(date);
	}

	public static String formatTime(long unixTime, String format){
		Date date = new Date(unixTime * 1000);
		return formatTime(date, format);
	}

	public static String formatTime(Date date, String format){
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		// Uses the saved or event zone rather than the device zone, so the same instant can print
		// a different clock time than formatTime(long) does.
		formatter.setTimeZone(getCurrentTimeZone());
		return formatter.format(date);
	}
	
	public final static String getCurrentTimeMillis() {
		// Truncates to whole seconds, e.g. 1234567 ms gives "1234".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
	
	public static String unixTimeFormat(long unixtime, SimpleDateFormat formatter){
        // No zone is set here; the caller's formatter decides it.
        return formatter.format(new Date(1000*unixtime));
	}
	
	/**
	 * Formats Date to dateFormat String from formatted dateStr
	 */
	public static String formatDateString(String dateStr, String dateFormat){
		// Expects a yyyy-MM-dd prefix read at fixed positions. A shorter string throws
		// StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		if(TextUtils.isEmpty(dateStr)){
			return "";
		}
		// The Calendar starts at the current moment, so only year, month and day are replaced and
		// the time of day stays the current one.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, Integer.parseInt(dateStr.substring(0, 4)));
		// The string month is 1-based and the Calendar month is 0-based, so "03" becomes 2.
		cal.set(Calendar.MONTH, Integer.parseInt(dateStr.substring(5, 7))-1);
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateStr.substring(8, 10)));
		Date date = cal.getTime();
		
		// Round-trips through seconds, and the new formatter formats in the device default zone.
		return unixTimeFormat(date.getTime()/1000, new SimpleDateFormat(dateFormat));
	}
	
	public static long converUnixTimestampTimeZones(long unixtime, TimeZone fromTimeZone, TimeZone toTimeZone) {
		
		// convert to milliseconds
		long originalTime = unixtime * 1000;
		
		// Both offsets include daylight saving and are taken at the same instant. From a zone at
		// +2 h (7200000) to one at -5 h (-18000000) the difference is 25200000 ms, so the result
		// is 25200 seconds later.
		int fromTimeDiff = fromTimeZone.getOffset(originalTime);
		int toTimeDiff = toTimeZone.getOffset(originalTime);
		
		int totalStartDiff = fromTimeDiff - toTimeDiff;			
		
		long timeToReturn = originalTime - totalStartDiff;
				
		// convert back to seconds
		return (timeToReturn / 1000);				
	}
	
	
	public static long convertToUnixTimestamp(String dateStr, String strFormat){
		if(TextUtils.isEmpty(dateStr)){
			return 0;
		}
		// Parses in the saved or event zone, so the same text maps to different instants for
		// different zones.
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
		sdf.setTimeZone(getCurrentTimeZone());
		Date date = new Date();
		try {
			// If parsing fails, the stack trace is printed and the current time is returned,
			// because date keeps its initial value.
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		
		return date.getTime() / 1000;
	}
	
	/**
	 * timeStr is H:mm or H:mm:ss and dateStr starts with yyyy-MM-dd; an empty dateStr returns 0.
	 */
	public static long convertToUnixTimestamp(String timeStr, String dateStr, String timeFormat){
		if(TextUtils.isEmpty(dateStr)){
			return 0;
		}

		QPMultiEventManager multiEventMgr = QPMultiEventManagerImpl.getInstance();
		// Looks up the snap event for the current quick event id, and uses the container event
		// when none is found.
		QPQuickEvent mEvent = multiEventMgr.getSnapEventByAppId(multiEventMgr.getCurrentQuickEventId());
		
		if(mEvent == null){
			mEvent = multiEventMgr.getContainerQuickEvent();			
		}
		
		String tz = mEvent.getTimezone();
		
		// The Calendar is built in the event's zone, so the fields set below are clock time in
		// that zone. Fields left unset, such as milliseconds, keep their current values.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(tz));
		
		String[] timeStrParams = timeStr.split(":");
		
		// With "09:15" the hour becomes 9 and the minute 15, while seconds keep their current
		// value. An empty timeStr, or one without a colon, leaves the whole time of day at the
		// current moment.
		if(!timeStr.isEmpty() && timeStrParams.length > 1){
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeStrParams[0]));
			cal.set(Calendar.MINUTE, Integer.parseInt(timeStrParams[1]));
			if(timeStrParams.length > 2){
				cal.set(Calendar.SECOND, Integer.parseInt(timeStrParams[2]));	
			}
		}
		
		cal.set(Calendar.YEAR, Integer.parseInt(dateStr.substring(0, 4)));
		cal.set(Calendar.MONTH, Integer.parseInt(dateStr.substring(5, 7))-1);
		// The date fields are set after the time fields, as in formatDateString.
		cal.set(Calendar.DATE, Integer.parseInt(dateStr.substring(8, 10)));
		return cal.getTimeInMillis() / 1000;
	}
	
	public final static String FULL_DB_DATE_TIME_STRING = "yyyy-MM-dd HH:mm:ss";
	public final static String YEAR_MONTH_DAY = "yyyy-MM-dd";
	
	/**
	 * Both inputs must start with yyyy-MM-dd; if either is empty, an empty string is returned.
	 */
	public static String mergeDateString(String dateFrom, String dateTo){
		String ret = "";
		if(TextUtils.isEmpty(dateFrom) || TextUtils.isEmpty(dateTo)){
			return ret;
		}
		int y1, y2 = 0;
		int m1, m2 = 0;
		int d1, d2 = 0;
		y1= Integer.parseInt(dateFrom.substring(0, 4));
		y2= Integer.parseInt(dateTo.substring(0, 4));
		m1= Integer.parseInt(dateFrom.substring(5, 7));
		m2= Integer.parseInt(dateTo.substring(5, 7));
		d1= Integer.parseInt(dateFrom.substring(8, 10));
		d2= Integer.parseInt(dateTo.substring(8, 10));
		
		// The first differing unit, from year down to day, picks how much is shared. Days 5 and 9
		// of the same month and year give "Mar 5 - 9, " followed by the year. Equal dates print a
		// single date.
		if(y1!=y2){
			ret = String.format("%s %s, %s - %s %s, %s", getMonthString(m1), d1, y1, getMonthString(m2), d2, y2);
		}
		else if(m1!=m2){
			ret = String.format("%s %s - %s %s, %s", getMonthString(m1), d1, getMonthString(m2), d2, y1);
		}
		else if(d1!=d2){
			ret = String.format("%s %s - %s, %s", getMonthString(m1), d1, d2, y1);
		}
		else{
			ret = String.format("%s %s, %s", getMonthString(m1), d1, y1);
		}
		return ret;
	}
	
	public static final String[] MONTHS = new String[] {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	private static String getMonthString(int month_num){
		// Expects 1 to 12; 0 gives an empty string, and any other value outside that range throws
		// ArrayIndexOutOfBoundsException.
		return month_num == 0 ? "" : MONTHS[month_num-1];		
	}
	
	/**
	 * Assumes pattern yyyy-MM-dd
	 * @return String of today's date in format constant returned
	 */
	public static String getCurrentDateString(){
		// Uses the device default zone, not getCurrentTimeZone.
		SimpleDateFormat sdf = new SimpleDateFormat(YEAR_MONTH_DAY);
		return sdf.format(new Date());
	}
	
	public static String showDelayedTimeFromDateTime(long unixTime, String dateFormat) {
		String returnValue = "";
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		cal.setTimeInMillis(unixTime * 1000);
		// Copies the instant's clock fields, read in the device zone, into a new Date that the
		// deprecated setters interpret in the same zone. The millisecond part stays that of the
		// current time.
		Date date = new Date();
		date.setYear(cal.get(Calendar.YEAR) - 1900);
		date.setMonth(cal.get(Calendar.MONTH));
		date.setDate(cal.get(Calendar.DATE));
		date.setHours(cal.get(Calendar.HOUR_OF_DAY));
		date.setMinutes(cal.get(Calendar.MINUTE));
		date.setSeconds(cal.get(Calendar.SECOND));
		
		long currentSystemTime = System.currentTimeMillis();
		
		// Absolute difference, floored to whole seconds.
		long differenceInSeconds = Math.abs((currentSystemTime - date.getTime()) / 1000);
		
		// in this case the date is in the future or happening now
		if (currentSystemTime / 1000 <= date.getTime() / 1000) {
			
			// Comparing whole seconds means an instant in the current second also counts as now.
			// The leading space matches the relative labels.
			returnValue = " Now";
			
		} else {
			
			// Capped at one week: seven or more days give empty text, and the instant is then
			// formatted with dateFormat in the saved zone.
			returnValue = calculateDelayedTimeInSecondsMinutesHoursOrDays(differenceInSeconds,true);
			if (TextUtility.isEmpty(returnValue)) {
				//more than a week has passed
				returnValue = formatTime(unixTime, dateFormat);
			}	

		} 
		
		return returnValue;
	}
	
	/**
	 * Same as showDelayedTimeFromDateTime, except that days are not capped, so old items read as
	 * any number of days ago.
	 */
	public static String showDelayedTimeFromDateTimeForActivityFeed(long unixTime, String dateFormat) {
		String returnValue = "";
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		cal.setTimeInMillis(unixTime * 1000);
		Date date = new Date();
		date.setYear(cal.get(Calendar.YEAR) - 1900);
		date.setMonth(cal.get(Calendar.MONTH));
		date.setDate(cal.get(Calendar.DATE));
		date.setHours(cal.get(Calendar.HOUR_OF_DAY));
		date.setMinutes(cal.get(Calendar.MINUTE));
		date.setSeconds(cal.get(Calendar.SECOND));
		
		long currentSystemTime = System.currentTimeMillis();
		
		long differenceInSeconds = Math.abs((currentSystemTime - date.getTime()) / 1000);
		
		// in this case the date is in the future or happening now
		if (currentSystemTime / 1000 <= date.getTime() / 1000) {
			
			returnValue = " Now";
			
		} else {
			
			returnValue = calculateDelayedTimeInSecondsMinutesHoursOrDays(differenceInSeconds,false);

		} 
		
		return returnValue;
	}
	
	/**
	 * Bands: 1 to 59 seconds, then whole minutes below 3600, hours 1 to 23, then days. For
	 * example, 7200 gives " 2 hours ago" and 90000 gives " 1 day ago". A value of zero or less, or
	 * seven or more days when capped, returns empty text.
	 */
	private static String calculateDelayedTimeInSecondsMinutesHoursOrDays(long differenceInSeconds, boolean capDaysAtOneWeek) {
		String returnValue = "";
		// Show seconds ago
		if (differenceInSeconds > 0 
				&& differenceInSeconds < DateUtils.MINUTE_IN_MILLIS/1000) {

			long secondsValue = differenceInSeconds;  

			if (secondsValue == 1) {
				// The count picks the singular or plural label key, and L.format fills {0} with
				// the number.
				returnValue = " " + L.format(L.getString(L.LABEL_SECOND_AGO, "{0} second ago"), String.valueOf(secondsValue));
			} else {
				returnValue = " " + L.format(L.getString(L.LABEL_SECONDS_AGO, "{0} seconds ago"), String.valueOf(secondsValue));
			}

		}
		// Show minutes ago

		else if (differenceInSeconds >= DateUtils.MINUTE_IN_MILLIS/1000 && differenceInSeconds < DateUtils.HOUR_IN_MILLIS/1000){

			long minutesValue = differenceInSeconds / (DateUtils.MINUTE_IN_MILLIS/1000);

			if (minutesValue == 1) {
				returnValue = " " + L.format(L.getString(L.LABEL_MINUTE_AGO, "{0} minute ago"), String.valueOf(minutesValue));
			} else {
				returnValue = " " + L.format(L.getString(L.LABEL_MINUTES_AGO, "{0} minutes ago"), String.valueOf(minutesValue));

			}

		}
		// Show hours ago 
		else if ((differenceInSeconds / (DateUtils.HOUR_IN_MILLIS/1000) >= 1) && (differenceInSeconds / (DateUtils.HOUR_IN_MILLIS/1000) < 24)){

			long hoursValue = differenceInSeconds / (DateUtils.HOUR_IN_MILLIS/1000);

			if (hoursValue == 1) {
				returnValue = " " + L.format(L.getString(L.LABEL_HOUR_AGO, "{0} hour ago"), String.valueOf(hoursValue));
			} else {
				returnValue = " " + L.format(L.getString(L.LABEL_HOURS_AGO, "{0} hours ago"), String.valueOf(hoursValue));

			}		

		}
		// Show days ago 
		else if ((differenceInSeconds / (DateUtils.DAY_IN_MILLIS/1000) >= 1) && ((differenceInSeconds / (DateUtils.DAY_IN_MILLIS/1000) < 7 && capDaysAtOneWeek) || !capDaysAtOneWeek)){

			// Integer division floors, so 604799 seconds is 6 days.
			long daysValue = differenceInSeconds / (DateUtils.DAY_IN_MILLIS/1000);

			if (daysValue == 1) {
				returnValue = " " + L.format(L.getString(L.LABEL_DAY_AGO, "{0} day ago"), String.valueOf(daysValue));
			} else {
				returnValue = " " + L.format(L.getString(L.LABEL_DAYS_AGO, "{0} days ago"), String.valueOf(daysValue));

			}		

		}
		return returnValue;
	}
	
	/**
	 * Returns a String representing either "Starting soon", "Happening now", or passes the timelapse information to calculateDelayedTimeInSecondsMinutesHoursOrDays 
	 * so the appropriate String can be returned.  
	 */
	public static String showDelayedTimeFromDateTimeForPopularEvents(long unixStartTime,  long unixEndTime, String dateFormat) {
		String returnValue = "";
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		cal.setTimeInMillis(unixStartTime * 1000);
		Date date = new Date();
		date.setYear(cal.get(Calendar.YEAR) - 1900);
		date.setMonth(cal.get(Calendar.MONTH));
		date.setDate(cal.get(Calendar.DATE));
		date.setHours(cal.get(Calendar.HOUR_OF_DAY));
		date.setMinutes(cal.get(Calendar.MINUTE));
		date.setSeconds(cal.get(Calendar.SECOND));
		
		Calendar calEnd = Calendar.getInstance(TimeZone.getDefault());
		calEnd.setTimeInMillis(unixEndTime * 1000);
		Date dateEnd = new Date();
		dateEnd.setYear(calEnd.get(Calendar.YEAR) - 1900);
		dateEnd.setMonth(calEnd.get(Calendar.MONTH));
		dateEnd.setDate(calEnd.get(Calendar.DATE));
		dateEnd.setHours(calEnd.get(Calendar.HOUR_OF_DAY));
		dateEnd.setMinutes(calEnd.get(Calendar.MINUTE));
		dateEnd.setSeconds(calEnd.get(Calendar.SECOND));
				
		long currentSystemTime = System.currentTimeMillis();
		
		// Signed: negative before the start. After the end this counts from the start, so an event
		// that began 3 hours ago and has ended shows " 3 hours ago". A start more than 15 minutes
		// away passes a negative value to the helper, which returns empty text.
		long differenceInSeconds = ((currentSystemTime - date.getTime()) / 1000);
		
		// Value should be handled differently depending on if the Popular Event is happening soon, now, or has started		
		if(differenceInSeconds < 0 && date.getTime()- currentSystemTime < (DateUtils.MINUTE_IN_MILLIS * 15)){
			// The Popular Event is happening soon (will start in less than fifteen minutes)
			returnValue = L.getString(L.LABEL_STARTING_SOON, "Starting soon");
		}else if(currentSystemTime >= date.getTime() && currentSystemTime <= dateEnd.getTime()) {
			// The Popular Event has started and is happening now
			returnValue = L.getString(L.LABEL_HAPPENING_NOW, "Happening now");
		}
		else {
			// Otherwise the elapsed time is returned
			
			returnValue = calculateDelayedTimeInSecondsMinutesHoursOrDays(differenceInSeconds, false);			

		} 
		
		return returnValue;
	}
	
	
	/**
	 * Unlike the other helpers, fromTime and offset are milliseconds and are added together.
	 */
	public static String showDelayedTimeFromDateTimeForTwitter(long fromTime,int offset, String dateFormat) {
		
		String returnValue = "";
		
		long currentTime = System.currentTimeMillis();
		
		Date date = new Date(fromTime + offset );
		
		long tweetTimeStamp = date.getTime();
		
		long differenceInSeconds = (currentTime / 1000) - (tweetTimeStamp / 1000);
		
	    // Bands: 1 to 59 seconds, then minutes, then up to 47 hours; 100000 seconds gives " 27
	    // hours ago". Anything else, including zero or future times, is formatted with dateFormat.
	    if (differenceInSeconds > 0 && differenceInSeconds < 60) {
	        
			long timeval = differenceInSeconds;    
			
			if (timeval == 1) {
				returnValue = " " + L.format(L.getString(L.LABEL_SECOND_AGO, "{0} second ago"), String.valueOf(timeval));
			} else {
				returnValue = " " +L.format(L.getString(L.LABEL_SECONDS_AGO, "{0} seconds ago"), String.valueOf(timeval));

			}

	    }
		
	    else if (differenceInSeconds >= 60 && differenceInSeconds < 3600){

			long timeval = differenceInSeconds / 60;    
			
			if (timeval == 1) {
				returnValue = " " + L.format(L.getString(L.LABEL_MINUTE_AGO, "{0} minute ago"), String.valueOf(timeval));
			} else {
				returnValue = " " + L.format(L.getString(L.LABEL_MINUTES_AGO, "{0} minutes ago"), String.valueOf(timeval));

			}

		}
	    
	    else if ((differenceInSeconds / 3600 >= 1) && (differenceInSeconds / 3600 < 48)){

			long timeval = differenceInSeconds / 3600;    
			
			if (timeval == 1) {
				returnValue = " " + L.format(L.getString(L.LABEL_HOUR_AGO, "{0} hour ago"), String.valueOf(timeval));
			} else {
				returnValue = " " + L.format(L.getString(L.LABEL_HOURS_AGO, "{0} hours ago"), String.valueOf(timeval));

			}

	    } else {
	    	// Converted back to seconds, because this formatTime overload expects unix seconds.
	    	returnValue = formatTime(tweetTimeStamp / 1000, dateFormat);
	    }
		
		return returnValue;
	}
	
	/**
	 * duration is seconds. Hours wrap at 24, so 90061 gives "01:01:01" and 125 gives "02:05".
	 */
	public static String getTimeString(int duration){
		int time  = Integer.valueOf(duration);

		int seconds = time % 60;
		int minutes = (time / 60) % 60;
		int hours = (time / (60 * 60)) % 24;

		if(hours == 0){
			return String.format("%02d:%02d", minutes, seconds);
		}
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}
	
	//ex input: Tuesday, 14 November 2006 14:23:37     convertDateStringFormat("Tuesday, 14 November 2006 14:23:37", "EEEE, dd MMMM yyyy HH:mm:ss", "MM/dd/yyyy HH:mm")
	public static String convertDateStringFormat(String dateOrTime, String fromFormatString, String toFormatString){
		 SimpleDateFormat beforeFormat = new SimpleDateFormat(fromFormatString);
		 SimpleDateFormat toDateFormat = new SimpleDateFormat( toFormatString);
		String newDateString = "";
         
      // Now format the date
      try
      {
         // Any parse or format failure is swallowed and an empty string is returned. Both
         // formatters use the device zone, so the clock time carries over unchanged.
         Date aDate = beforeFormat.parse(dateOrTime);
         newDateString = toDateFormat.format( aDate );
        
          }
     catch (Exception e)
         {
     }
      return newDateString;
	}

	public static TimeZone getCurrentTimeZone() {
		// TimeZone.getTimeZone returns GMT for an unknown or empty ID.
		return TimeZone.getTimeZone(getCurrentSavedTimeZone());
	}
	
	private static final String GLOBAL_TIME_ZONE = "globalTimeZone";
	private static final String GLOBAL_TIME_ZONE_CANDIDATE = "globalTimeZoneCandidate";
	
	/**
	 * Returns the saved time zone candidate, or else the saved global time zone. If neither is set,
	 * the time zone of the current snap event (when in one) or of the container event is returned.
	 */
	public static String getCurrentSavedTimeZone(){
		// Read order: the candidate, then the global zone, then the event zone.
		String tz = QPMultiEventManagerImpl.getInstance().getQPSharedPreferenceUtility().getStringSharedPreferences(null, GLOBAL_TIME_ZONE_CANDIDATE, "");
		if(TextUtils.isEmpty(tz)){
			tz = QPMultiEventManagerImpl.getInstance().getQPSharedPreferenceUtility().getStringSharedPreferences(null, GLOBAL_TIME_ZONE, "");
		}
		if(TextUtils.isEmpty(tz)){
			if(QPMultiEventManagerImpl.getInstance().isInSnapEvent()){
				QPQuickEvent mEvent = QPMultiEventManagerImpl.getInstance().getSnapEventByAppId(QPMultiEventManagerImpl.getInstance().getCurrentQuickEventId());				
				tz = mEvent.getTimezone();
			}else{
				tz = QPMultiEventManagerImpl.getInstance().getContainerQuickEvent().getTimezone();
			}
		}

		return tz;
	}
	
	public static void setGlobalTimeZone(String timeZone){
		setGlobalTimeZoneCandidate(timeZone);
		confirmGlobalTimeZoneCandidateAsNewGlobalTimeZone();
	}
	
	private static void setGlobalTimeZoneCandidate(String timeZone){
		QPMultiEventManagerImpl.getInstance().getQPSharedPreferenceUtility().putStringSharedPreferences(null, GLOBAL_TIME_ZONE_CANDIDATE, timeZone);
	}
	
	/**
	 * Returns false without writing when the candidate is empty, so setGlobalTimeZone("") leaves
	 * the stored global zone unchanged.
	 */
	private static boolean confirmGlobalTimeZoneCandidateAsNewGlobalTimeZone(){
		String newTimeZone = QPMultiEventManagerImpl.getInstance().getQPSharedPreferenceUtility().getStringSharedPreferences(null, GLOBAL_TIME_ZONE_CANDIDATE, "");
		if(TextUtils.isEmpty(newTimeZone)){
			return false;
		}
		QPMultiEventManagerImpl.getInstance().getQPSharedPreferenceUtility().putStringSharedPreferences(null, GLOBAL_TIME_ZONE, newTimeZone);
		//Clear out the candidate variable.
		QPMultiEventManagerImpl.getInstance().getQPSharedPreferenceUtility().putStringSharedPreferences(null, GLOBAL_TIME_ZONE_CANDIDATE, "");
		
		return true;
	}
	
	/**
	 * Default platform time zone (central time).
	 */
	public static final TimeZone DEFAULT_DRALATIX_PLATFORM_TIMEZONE = TimeZone.getTimeZone("America/Chicago");
}
