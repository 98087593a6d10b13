package uniform.custom.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates in the text forms the config and activity data use.
 */
public class DateUtil {

    public enum DatePattern {
        pattern1("yyyy-MM-dd HH:mm:ss");

        final String pattern;

        DatePattern(String pattern) {
            this.pattern = pattern;
        }
    }

    /**
     * The date the text gives, or null when it doesn't fit the pattern.
     */
    public static Date parseDate(String text, DatePattern pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern.pattern, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDate(long millis, DatePattern pattern) {
        return new SimpleDateFormat(pattern.pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Negative, zero or positive as first is before, equal to or after second. A missing date
     * counts as earliest.
     */
    public static int compareDates(Date first, Date second) {
        if (first == null || second == null) {
            return first == second ? 0 : (first == null ? -1 : 1);
        }
        return first.compareTo(second);
    }
}
