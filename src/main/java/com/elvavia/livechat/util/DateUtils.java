/*
 * Formats dates as text, either in the device's default zone or in a zone picked from a fixed
 * index table. formatWithTimezone turns an index into an hour offset and builds a GMT+hh:mm or
 * GMT-hh:mm id from it. It then formats a Calendar in that zone with Android's DateFormat.
 */
package com.elvavia.livechat.util;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils {
	
	/**
	 * A new SimpleDateFormat is made on each call, so it uses the default locale and time zone and
	 * is never shared between threads.
	 */
	public static String format(Date date, String dateFormat) {
		SimpleDateFormat formater = new SimpleDateFormat(dateFormat);
		return formater.format(date);
	}
	
	/**
	 * A timezoneIndex below 0 keeps the device offset at the given date; 0 to 91 pick a fixed
	 * offset from the table; any larger value gives 0.
	 */
	public static String formatWithTimezone(Date date, String dateFormat, int timezoneIndex){
		
		// hours and their fraction, so a half-hour zone keeps its half hour
		double dGMTOffset =(double)date.getTimezoneOffset()/60*-1;
		// 序号小于0时使用本机时区偏移，否则按序号取相对GMT的小时数
		if (timezoneIndex >= 0) {
        // Fractional entries carry half and quarter hours: index 16 gives -4.5 and later
        // "GMT-04:30", and index 65 gives 5.75 and "GMT+05:45".
        switch(timezoneIndex)
		{
			case	0:  	dGMTOffset = -12.0; 	break;
			case	1:  	dGMTOffset = -11.0; 	break;
			case	2:  	dGMTOffset = -10.0; 	break;
			case	3:  	dGMTOffset = -9.0; 	break;
			case	4:  	dGMTOffset = -8.0; 	break;
			case	5:  	dGMTOffset = -8.0; 	break;
			case	6:  	dGMTOffset = -7.0; 	break;
			case	7:  	dGMTOffset = -7.0; 	break;
			case	8:  	dGMTOffset = -7.0; 	break;
			case	9:  	dGMTOffset = -6.0; 	break;
			case	10:  	dGMTOffset = -6.0; 	break;
			case	11:  	dGMTOffset = -6.0; 	break;
			case	12:  	dGMTOffset = -6.0; 	break;
			case	13:  	dGMTOffset = -5.0; 	break;
			case	14:  	dGMTOffset = -5.0; 	break;
			case	15:  	dGMTOffset = -5.0; 	break;
			case	16:  	dGMTOffset = -4.5; 	break;
			case	17:  	dGMTOffset = -4.0; 	break;
			case	18:  	dGMTOffset = -4.0; 	break;
			case	19:  	dGMTOffset = -4.0; 	break;
			case	20:  	dGMTOffset = -4.0; 	break;
			case	21:  	dGMTOffset = -4.0; 	break;
			case	22:  	dGMTOffset = -3.5; 	break;
			case	23:  	dGMTOffset = -3.0; 	break;
			case	24:  	dGMTOffset = -3.0; 	break;
			case	25:  	dGMTOffset = -3.0; 	break;
			case	26:  	dGMTOffset = -3.0; 	break;
			case	27:  	dGMTOffset = -3.0; 	break;
			case	28:  	dGMTOffset = -2.0; 	break;
			case	29:  	dGMTOffset = -1.0; 	break;
			case	30:  	dGMTOffset = -1.0; 	break;
			case	31:  	dGMTOffset = 0.0; 	break;
			case	32:  	dGMTOffset = 0.0; 	break;
			case	33:  	dGMTOffset = 0.0; 	break;
			case	34:  	dGMTOffset = 0.0; 	break;
			case	35:  	dGMTOffset = 1.0; 	break;
			case	36:  	dGMTOffset = 1.0; 	break;
			case	37:  	dGMTOffset = 1.0; 	break;
			case	38:  	dGMTOffset = 1.0; 	break;
			case	39:  	dGMTOffset = 1.0; 	break;
			case	40:  	dGMTOffset = 2.0; 	break;
			case	41:  	dGMTOffset = 2.0; 	break;
			case	42:  	dGMTOffset = 2.0; 	break;
			case	43:  	dGMTOffset = 2.0; 	break;
			case	44:  	dGMTOffset = 2.0; 	break;
			case	45:  	dGMTOffset = 2.0; 	break;
			case	46:  	dGMTOffset = 2.0; 	break;
			case	47:  	dGMTOffset = 2.0; 	break;
			case	48:  	dGMTOffset = 2.0; 	break;
			case	49:  	dGMTOffset = 3.0; 	break;
			case	50:  	dGMTOffset = 3.0; 	break;
			case	51:  	dGMTOffset = 3.0; 	break;
			case	52:  	dGMTOffset = 3.0; 	break;
			case	53:  	dGMTOffset = 3.3; 	break;
			case	54:  	dGMTOffset = 4.0; 	break;
			case	55:  	dGMTOffset = 4.0; 	break;
			case	56:  	dGMTOffset = 4.0; 	break;
			case	57:  	dGMTOffset = 4.0; 	break;
			case	58:  	dGMTOffset = 4.0; 	break;
			case	59:  	dGMTOffset = 4.0; 	break;
			case	60:  	dGMTOffset = 5.0; 	break;
			case	61:  	dGMTOffset = 5.0; 	break;
			case	62:  	dGMTOffset = 5.0; 	break;
			case	63:  	dGMTOffset = 5.5; 	break;
			case	64:  	dGMTOffset = 5.5; 	break;
			case	65:  	dGMTOffset = 5.75; 	break;
			case	66:  	dGMTOffset = 6.0; 	break;
			case	67:  	dGMTOffset = 6.0; 	break;
			case	68:  	dGMTOffset = 6.5; 	break;
			case	69:  	dGMTOffset = 7.0; 	break;
			case	70:  	dGMTOffset = 7.0; 	break;
			case	71:  	dGMTOffset = 8.0; 	break;
			case	72:  	dGMTOffset = 8.0; 	break;
			case	73:  	dGMTOffset = 8.0; 	break;
			case	74:  	dGMTOffset = 8.0; 	break;
			case	75:  	dGMTOffset = 8.0; 	break;
			case	76:  	dGMTOffset = 8.0; 	break;
			case	77:  	dGMTOffset = 9.0; 	break;
			case	78:  	dGMTOffset = 9.0; 	break;
			case	79:  	dGMTOffset = 9.0; 	break;
			case	80:  	dGMTOffset = 9.5; 	break;
			case	81:  	dGMTOffset = 9.5; 	break;
			case	82:  	dGMTOffset = 10.0; 	break;
			case	83:  	dGMTOffset = 10.0; 	break;
			case	84:  	dGMTOffset = 10.0; 	break;
			case	85:  	dGMTOffset = 10.0; 	break;
			case	86:  	dGMTOffset = 10.0; 	break;
			case	87:  	dGMTOffset = 11.0; 	break;
			case	88:  	dGMTOffset = 12.0; 	break;
			case	89:  	dGMTOffset = 12.0; 	break;
			case	90:  	dGMTOffset = 12.0; 	break;
			case	91:  	dGMTOffset = 13.0; 	break;
			// An index past 91 gives 0, which adds no sign and yields "GMT00:00".
			// TimeZone.getTimeZone falls back to GMT for an id it cannot parse, so the result is
			// GMT.
			default: 				dGMTOffset = 0.0; break;	
			}
		}
		
		String sGMT = "GMT";
		if( dGMTOffset>0 )
		{
			sGMT += "+";
		}
		else if(  dGMTOffset<0 )
			sGMT += "-";
		
		// Once the sign is taken, the code works on the magnitude: 5.5 splits into 5 hours and 0.5
		// hours, which is 30 minutes.
		dGMTOffset = Math.abs(dGMTOffset);
		int nHr = (int)dGMTOffset;
		double dMin = dGMTOffset - nHr;
		// Pads to two digits: 5 becomes "05", and 10 stays "10".
		String sHr = nHr<=9 ? ( "0" + nHr ) : nHr + "";
		// Minutes are truncated, not rounded, when cast to int.
		String sMin = (int) ( 60*dMin ) <=9 ? ( "0" + (int) ( 60*dMin )) : ((int) ( 60*dMin )) + "";
		sGMT += sHr + ":" + sMin;
        // With 5.5 the id is "GMT+05:30", a custom offset zone with no daylight-saving rules.
        TimeZone timeZone = TimeZone.getTimeZone(sGMT);
        
        // The Calendar carries the zone, which DateFormat.format uses when reading the hour and
        // minute fields.
        Calendar cal = Calendar.getInstance(timeZone);
        cal.setTime(date);
        // Android's DateFormat reads kk as the hour of day, so a caller's HH pattern is rewritten;
        // every HH in the pattern is replaced.
        dateFormat = dateFormat.replace("HH", "kk");
        return DateFormat.format(dateFormat, cal).toString();
	}
	

}
