/*
 * Parses and formats timestamps with the "yyyy-MM-dd kk:mm:ss" pattern and measures differences
 * from the current time. These feed a periodic timer start and checks on whether today falls on an
 * allowed day of a repeating cycle and whether now lies in a time window. Parse failures surface
 * as -1 from getDateTime, which getQuot passes on.
 */
package com.obnonia.cakestudy.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类。
 */
public class DateUtils {
	public static final String DATE_FORMAT_STR = "yyyy-MM-dd kk:mm:ss";
	public static final String DATE_FORMAT_SHORT_STR = "yyyy-MM-dd";	
	public static final String TIME_FORMAT_STR = "kk:mm:ss";	
	/**
	 * 86,400,000 ms; the product is computed in int but fits.
	 */
	public static final long UNIT_DAY = 24 * 3600 * 1000;
	public static final long UNIT_HOUR = 3600 * 1000;
	public static final long UNIT_MINUTE = 60 * 1000;
	public static final long UNIT_SECOND = 1000;
	
	public static long getDateTime(String strDateTime) {
		// -1 is the result when the string does not match DATE_FORMAT_STR.
		long rv = -1;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_STR);
			rv = sdf.parse(strDateTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rv;
	}
 
	/**
	 * 返回从strDateTime起按freq周期计算的、现在之后最近的一个时间点
	 * 
	 */
	public static long getTimerStartDateTime(String strDateTime,long freq) {
		long startDT = getDateTime(strDateTime);
		long nowDT = new Date().getTime();
		// Start 10:00, freq one hour, now 12:20: remainder 20 min, so the result is 13:00. A
		// remainder of 0 gives a full period ahead, never now. If now precedes the start, Java's %
		// keeps the negative sign, so 14:00 start and 12:20 now give -40 min and the result is
		// 14:00 itself. A freq of 0 throws ArithmeticException.
		long timer = (nowDT - startDT) % freq;
		long freqTimer = freq - timer;		
		long rv = nowDT + freqTimer;
		return rv;
	}

	private static long getQuot(String strTime1, String strTime2) {
		long time1 = getDateTime(strTime1);
		long time2 = getDateTime(strTime2);
		if ((time1 != -1) && (time2 != -1))
			return (time1 - time2);
		else
			return -1;
	}

	/**
	 * 返回现在与strTime相差的天数，正值表示传入的strTime已经过去
	 * 
	 */
	public static long getQuotDay(String strTime) {
		// Integer division truncates, so 1 day 23 h gives 1, and a failed parse (-1) gives 0.
		return getQuot(getTodayDateTimeStr(), strTime) / UNIT_DAY;
	}

	/**
	 * 返回现在与strTime相差的毫秒数，正值表示传入的strTime已经过去
	 * 
	 */
	public static long getQuot(String strTime) {
		return getQuot(getTodayDateTimeStr(), strTime);
	}
	/**
	 * 根据13位数（毫秒）得到String类型的时间
	 * 
	 */
	public static String getLongDateTimeStr(long ms13) {
		return DateFormat.format(DATE_FORMAT_STR, ms13).toString();
	}
	public static String getShortDateStr(long ms13) {
		return DateFormat.format(DATE_FORMAT_SHORT_STR, ms13).toString();
	}
	
	public static String getTodayDateTimeStr() {
		return getLongDateTimeStr(new Date().getTime());
	}
	
	public static boolean checkValidDay(int dayType,String validDays,String examingTime) {
		if (dayType<=0||(TextUtils.isEmpty(validDays))||(TextUtils.isEmpty(examingTime)))
		  return false;
		//  得到从考试开始到现在的考试天数，0表示第一天
		long validDay = getQuotDay(examingTime);
		// A future examingTime means the exam has not started.
		if (validDay<0)
			return false;
		//validDay得到真正的考试进行天数，1表示第一天
		validDay = (validDay%dayType)+1;
		String stringValidDay = String.valueOf(validDay);
		if (validDays.indexOf(stringValidDay)>=0)
			return true;
		else
			return false;
	}
	public static String getTimeStr(long ms13) {
		return DateFormat.format(TIME_FORMAT_STR, ms13).toString();
	}
	
	public static String getCurrentTimeStr() {
		return getTimeStr(new Date().getTime());
	}	
	
	public static boolean checkValidTime(String strNowTime,String validBegTime,String validEndTime) {
		// Plain string comparison with inclusive bounds; it matches chronological order for
		// zero-padded strings like getCurrentTimeStr returns. A null bound throws
		// NullPointerException.
		if (strNowTime==null)
			return false;
		else if ((strNowTime.compareTo(validBegTime)>=0)
				&&(strNowTime.compareTo(validEndTime)<=0))
			return true;
		else
			return false;
	}


    // 将毫秒数 转换为 "yyyy-MM-dd HH:mm" 格式的时间
	public static String getMilliToDate(String strtime)
	{
		// strtime must be decimal milliseconds, or Long.valueOf throws NumberFormatException; the
		// pattern uses HH, not the class's kk.
		Date date = new Date(Long.valueOf(strtime));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(date);
	}
	

}
