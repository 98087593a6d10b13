/*
 * Time checks in the device's default calendar: whether a timestamp falls on an earlier day than
 * today, and whether the current moment lies within a window around a given hour of today.
 */
package calranex.business.push.utils;

import com.baidu.magirain.method.MagiRain;

import java.util.Calendar;

public class PushUtils {
    private static String TAG;

    static {
        if (MagiRain.interceptMethod(null, new Object[0], "calranex/business/push/utils/PushUtils", "<clinit>", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            TAG = "PushUtils";
        }
    }

    /**
     * Compares calendar year and day of year, not elapsed time, so an instant earlier today gives
     * false and any instant yesterday gives true. For example, day 365 of last year against day 1
     * of this year is true through the year check. A value of 0 returns true without conversion.
     */
    public static boolean isBeforeToday(long timeMillis) {
        if (MagiRain.interceptMethod(null, new Object[]{timeMillis}, "calranex/business/push/utils/PushUtils",
                "isBeforeToday", "Z", "J")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        if (timeMillis == 0){
            return true;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTimeInMillis(timeMillis);
        int thisYear = calendar.get(Calendar.YEAR);
        int thisDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        return thisYear < year || (thisYear == year && thisDayOfYear < dayOfYear);
    }

    /**
     * 当前时间是否在消息期望时段内。时段为当天 time 点前后各 allowIntervalTime 小时。
     * @param time  单位小时  24小时制
     * @param allowIntervalTime 允许的偏差 单位小时
     * @return true   在时段内  false  不在时段内
     */
    public static boolean isCurrentTimeInInterval(int time,float allowIntervalTime){
        if (MagiRain.interceptMethod(null, new Object[]{time, allowIntervalTime}, "calranex/business/push/utils/PushUtils",
                "isCurrentTimeInInterval", "Z", "IF")) {
            return (Boolean) MagiRain.doReturnElseIfBody();
        }
        Calendar calendar = Calendar.getInstance();
        // Moves today's calendar to the given hour at minute 0 and second 0; the default lenient
        // calendar rolls an hour of 24 over to midnight of the next day.
        calendar.set(Calendar.HOUR_OF_DAY,time);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        long start = calendar.getTimeInMillis();
        calendar.getTime();
        // Converts hours to milliseconds, so 0.5 gives 1800000; the int cast caps values above
        // about 596 hours at Integer.MAX_VALUE.
        int allowTime = (int)(allowIntervalTime*60*60*1000);

        long current = System.currentTimeMillis();

        // Both ends are excluded: for time 20 and an interval of 0.5, this is true only strictly
        // between 19:30 and 20:30 today.
        return  current > start -allowTime   &&   current < start+allowTime  ;
    }
}
