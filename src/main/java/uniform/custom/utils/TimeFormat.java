/*
 * Formats seconds as clock text and as the Chinese label shown after a seek.
 */
package uniform.custom.utils;

import java.util.Locale;

public class TimeFormat {

    /**
     * 格式化时间 -- 时分秒
     */
    public static String formatTime(int second) {
        if(second < 0) {
            return "";
        }
        int h = second/3600;
        int m = (second - h*3600)/60;
        // 3725 gives "01:02:05"; under an hour the hours are dropped, so 125 gives "02:05".
        int s = second%60;

        if(h>0) {
            return String.format(Locale.US,"%02d:%02d:%02d",h,m,s);
        }else {
            return String.format(Locale.US,"%02d:%02d",m,s);
        }
    }

    /**
     * 格式化快进或快退的时间
     * @param seek 快进或快退的时间
     */
    public static String formatSeekDelta(int seek) {
        int minute = Math.abs(seek)/60;
        int second = Math.abs(seek)%60;

		StringBuilder sb = new StringBuilder();
		// A seek of 0 takes the rewind wording; -75 gives 1 minute 15 seconds, with %2d padding
		// single digits with a space.
		if( minute <= 0 ) {
			sb.append(seek > 0 ? "已快进" : "已快退");
			sb.append(Math.abs(seek));
			sb.append("秒");
		} else {
			sb.append(seek > 0 ? "已快进" : "已快退");
			sb.append(String.format(Locale.US,"%2d分%2d秒",minute,second));
		}

		return sb.toString();
    }
}
