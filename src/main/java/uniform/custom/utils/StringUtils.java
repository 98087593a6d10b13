/*
 * String helpers: empty checks, an MD5 hex digest, reversal, joining, date and duration text, and
 * a URL pattern check. Each is static and stands alone except md5, which uses one shared
 * MessageDigest and turns its bytes into text through toHex and appendHexPair.
 */
package uniform.custom.utils;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * 判断给定字符串数组中是否有空串
     *
     * @param input 给定字符串数组
     */
    public static boolean isAnyEmpty(String... input) {
        // A null array counts as holding an empty string; a call with no arguments gives an empty
        // array and returns false.
        if (input == null) {
            return true;
        }

        for (String text : input) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }

        return false;
    }

    /**
     * MD5 code for key
     */
    protected static MessageDigest md5Digest = null;

    static {
        try {
            // If MD5 is unavailable the error is logged and md5Digest stays null, so each later
            // md5 call throws inside its try and returns "".
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger2.logErrorFromCaller(e.getMessage());
        }
    }

    /**
     * Synchronized because all callers share the one stateful digest; digest() also resets it, so
     * each call starts clean.
     */
    public static synchronized String md5(String key) {
        String result;
        try {
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // it.
            byte[] buf = key.getBytes();
            md5Digest.update(buf);
            result = toHex(md5Digest.digest());
        } catch (Exception e) {
            Logger2.logError("Md5", e.getMessage());
            result = "";
        }
        return result;
    }

    private static String toHex(byte[] bytes) {
        return toHex(bytes, 0, bytes.length);
    }

    private static String toHex(byte[] bytes, int offset, int length) {
        StringBuffer sb = new StringBuffer(length * 2);
        for (int i = offset, max = offset + length; i < max; i++) {
            appendHexPair(bytes[i], sb);
        }
        return sb.toString();
    }

    protected static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

    private static void appendHexPair(byte b, StringBuffer sb) {
        // Masking keeps only the byte's own bits, so a negative byte such as 0xAB (-85) gives
        // indexes 10 and 11, that is "ab".
        char c0 = HEX_DIGITS[(b & 0xf0) >> 4];
        char c1 = HEX_DIGITS[b & 0x0f];
        sb.append(c0);
        sb.append(c1);
    }

    /**
     * 反转字符串
     *
     * @param input 要进行转换的字符串
     * @return 翻转之后的字符串
     */
    public static String reverse(String input) {
        // Null and "" are returned unchanged.
        if (input == null || input.length() == 0)
            return input;

        String reverse = "";
        for (int idx = input.length() - 1; idx >= 0; idx--) {
            reverse = reverse + input.charAt(idx);
        }

        return reverse;
    }

    /**
     * 将给订的字符串集合连接成一个字符串
     *
     * <p>
     * 如果字符串集合为null或者size为0，则返回null，如果字符串集合size为1，则返回第一个元素
     *
     * @param strings           字符串集合
     * @param characterTocompose String.join()中参数组合的字符
     */
    public static String join(List<String> strings, String characterTocompose) {
        if (strings == null || characterTocompose == null || strings.size() == 0) {
            return null;
        }

        // A single element comes back as is, with no separator; ["a", "b", "c"] with "," gives
        // "a,b,c".
        if (strings.size() == 1) {
            return strings.get(0);
        }

        StringBuilder builder = null;
        for (String key : strings) {
            if (builder == null) {
                builder = new StringBuilder();
            } else {
                builder.append(characterTocompose);
            }
            builder.append(key);
        }
        return builder.toString();
    }

    /**
     * 将timestamp转换为时间描述字符串
     */
    public static String formatDate(Context context, long timestamp, String format) {
        Date date = null;

        try {
            // A zero or negative timestamp means the current time; a bad pattern throws inside the
            // try and yields "".
            if (timestamp <= 0) {
                date = new Date();
            } else {
                date = new Date(timestamp);
            }

            SimpleDateFormat df = new SimpleDateFormat(format);
            return df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 校验是否是url
     */
    public static boolean isUrl(String url) {
        String reg = "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?";
        return matches2(reg, url);
    }

    /**
     * 正则匹配,默认不忽略大小写
     */
    private static boolean matches2(String regExp, String tarStr) {
        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(tarStr);
        // matches() requires the whole string to fit the pattern, not just some part of it.
        return matcher.matches();
    }

    public static String formatDuration(long second){
        String durationStr;
        String m = ":";
        // Under a minute the minutes are a bare "0", so 45 gives "0:45"; under an hour both parts
        // have two digits, so 125 gives "02:05"; from an hour up the hours are unpadded, so 3725
        // gives "1:02:05".
        if (second < 60) {
            durationStr = "0" + m + (second < 10 ? ("0"+second) : (""+second)) + "";
        } else if (second < 60 * 60) {
            int min = (int) second / 60;
            int se1 = (int) second % 60;
            durationStr = (min < 10 ? ("0"+min) : (""+min)) + m + (se1 < 10 ? ("0"+se1) : (""+se1));
        } else {
            int h = (int) second / (60 * 60);
            int min = (int) (second - h*60*60)/ 60;
            int se1 = (int) (second - h*60*60) % 60;
            durationStr = h + m + (min < 10 ? ("0"+min) : (""+min)) + m + (se1 < 10 ? ("0"+se1) : (""+se1));
        }

        return durationStr;
    }
}
