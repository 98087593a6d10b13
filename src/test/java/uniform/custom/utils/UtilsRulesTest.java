/*
 * Checks exact outputs of StringUtils, TimeFormat, StorageUtils and ThrottleUtils, including their
 * results on null, empty and out-of-range input.
 */
package uniform.custom.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the small utils the core rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void md5IsLowercaseHexAndRepeatable() {
        // 32 lowercase hex characters for "abc".
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));
        // the shared digest is reset by each call
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));
        // null gives an empty string, not null.
        assertEquals("", StringUtils.md5(null));
    }

    @Test
    public void stringRules() {
        // A null array counts as having an empty element.
        assertTrue(StringUtils.isAnyEmpty((String[]) null));
        assertTrue(StringUtils.isAnyEmpty("a", ""));
        assertFalse(StringUtils.isAnyEmpty("a", "b"));

        // An empty list gives null rather than an empty string.
        assertNull(StringUtils.join(Collections.<String>emptyList(), ","));
        // A single element is returned without a separator.
        assertEquals("a", StringUtils.join(Collections.singletonList("a"), ","));
        assertEquals("a,b,c", StringUtils.join(Arrays.asList("a", "b", "c"), ","));

        assertEquals("cba", StringUtils.reverse("abc"));
        assertNull(StringUtils.reverse(null));

        assertTrue(StringUtils.isUrl("https://www.example.com:8080/a/b.html"));
        // Without a scheme the text is not taken as a URL.
        assertFalse(StringUtils.isUrl("www.example.com"));

        // A null first argument with a pattern containing an illegal letter gives an empty string
        // instead of throwing.
        assertEquals("", StringUtils.formatDate(null, 1000L, "bad pattern q"));
    }

    @Test
    public void durationsAndTimes() {
        // 5 s gives "0:05", 75 s is 1 min 15 s and gives "01:15", and 3725 s is 1 h 2 min 5 s and
        // gives "1:02:05".
        assertEquals("0:05", StringUtils.formatDuration(5));
        assertEquals("01:15", StringUtils.formatDuration(75));
        assertEquals("1:02:05", StringUtils.formatDuration(3725));

        // Negative seconds give an empty string; 3661 s is 1 h 1 min 1 s.
        assertEquals("", TimeFormat.formatTime(-1));
        assertEquals("01:05", TimeFormat.formatTime(65));
        assertEquals("01:01:01", TimeFormat.formatTime(3661));

        // The sign picks the forward or back wording, and 630 s is written as 10 minutes 30
        // seconds.
        assertEquals("已快进30秒", TimeFormat.formatSeekDelta(30));
        assertEquals("已快退30秒", TimeFormat.formatSeekDelta(-30));
        assertEquals("已快进10分30秒", TimeFormat.formatSeekDelta(630));
    }

    @Test
    public void sizesUseTheLargestUnitStrictlyExceeded() {
        // 512 / 1024 = 0.5K and 1536 / 1024 = 1.5K; 1,048,576 is exactly 1024 × 1024, which does
        // not exceed 1M, so it stays 1024K, while 3,221,225,472 is 3 × 1024³ and exceeds 1G,
        // giving 3G.
        assertEquals("0.5K", StorageUtils.formatSize(512));
        assertEquals("1.5K", StorageUtils.formatSize(1536));
        assertEquals("1024K", StorageUtils.formatSize(1048576));
        assertEquals("3G", StorageUtils.formatSize(3221225472L));
    }

    @Test
    public void throttleBlocksRepeatsWithinTheIntervalPerKey() throws InterruptedException {
        // An empty key is always reported as throttled.
        assertTrue(ThrottleUtils.isThrottled(1000, ""));
        // The first call for a key is not throttled and starts its interval.
        assertFalse(ThrottleUtils.isThrottled(1000, "throttle_a"));
        Thread.sleep(5);
        assertTrue(ThrottleUtils.isThrottled(1000, "throttle_a"));
        // keys are independent
        assertFalse(ThrottleUtils.isThrottled(1000, "throttle_b"));
        // once the interval has passed the click counts again
        Thread.sleep(5);
        // With a 2 ms interval, the 5 ms sleep since throttle_b's first call puts this call past
        // the interval.
        assertFalse(ThrottleUtils.isThrottled(2, "throttle_b"));
    }
}
