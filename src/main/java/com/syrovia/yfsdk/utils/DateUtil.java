/*
 * Formats the current time, or a given epoch-millisecond time, as a date string through one lazily
 * created shared instance. Each call builds its own SimpleDateFormat, so the methods share no
 * formatter state between threads.
 */
package com.syrovia.yfsdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	private static DateUtil instance = null;	
	private DateUtil(){		
	}
	/**
	 * synchronized makes the null check and the creation one step, so concurrent first calls
	 * receive the same instance.
	 */
	public synchronized static DateUtil newInstance(){
		if(instance == null){
			instance = new DateUtil();
		}
		return instance;
	}
	/**
	 * 自定义需要显示的时间样式 如：yyyy-MM-dd
	 * @param pattern 时间格式该参数需要符合SimpleDateFormat类的参数规则
	 * @return 返回时间字符串
	 */
	public String getCurrentDateFormat(String pattern){	
		long curr = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);		
		return formatter.format(new Date(curr));
	}
	/**
	 * 自定义显示时间格式 默认为（yyyy-MM-dd）如：yyyy-MM-dd
	 * @return 返回时间字符串
	 */
	public String getCurrentDateFormatDefult(){
		long curr = System.currentTimeMillis();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");		
		return formatter.format(new Date(curr));
	}
	public String getCurrentDateFormatDefult(long time){	
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");		
		// For example, 0 becomes "1970-01-01" in a UTC default time zone; zones west of UTC give
		// the previous day.
		return formatter.format(new Date(time));
	}
	public String getCurrentDateFormatDefult(long time,String pattern){	
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);		
		return formatter.format(new Date(time));
	}
	
}
