/*
 * Formats and parses dates through shared static SimpleDateFormat patterns, from day-only to
 * second-level layouts. The parsing helpers print the stack trace and return null or an empty
 * string instead of throwing when input does not match.
 */
package com.lanbevo.lanrelor.httpclient.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public final class DateUtils {

	private DateUtils() {
		// this class cannot be instantiated
	}

	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());
	public static final SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMdd", Locale.getDefault());
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat chineseDateTimeFormat = new SimpleDateFormat(
			"yyyy年-MM月dd日-HH时mm分ss秒");
	public static final SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	/**
	 * Formats the current moment at minute precision as yyyy-MM-dd HH:mm, so seconds are dropped.
	 */
	public static String currentDateTime() {
		return dateTimeFormat.format(new Date());
	}

	public static String formatDate(Date date, SimpleDateFormat format) {
		return format.format(date);
	}

	public static String formatDate(Date date) {
		return formatDate(date, dateFormat);
	}

	/**
	 * Returns null when the text does not match yyyy-MM-dd, so callers must check the result
	 * before use.
	 */
	public static Date parseDate(String string) {
		Date date = null;
		try {
			date = dateFormat.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Rewrites yyyyMMdd text as yyyy-MM-dd. Any exception leaves the initial empty string as the
	 * result.
	 */
	public static String formatCompactDate(String compactDate) {
		String date = "";
		try {
			date = formatDate(compactDateFormat.parse(compactDate), dateFormat);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Only hours and minutes come from the input, and null is returned when it does not match
	 * HH:mm.
	 */
	public static Date parseTime(String string) {
		Date date = null;
		try {
			date = timeFormat.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
}
