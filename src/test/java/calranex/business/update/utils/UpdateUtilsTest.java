package calranex.business.update.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The version window the force and page updates rest on: bounds count, dots are dropped, and a
 * version that can't be read is outside.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateUtilsTest {

    @Test
    public void theWindowHoldsItsBoundsAndNothingUnreadable() {
        assertTrue(UpdateUtils.isVersionInterval("1.6.5", "1.0.0", "1.6.5"));
        assertTrue(UpdateUtils.isVersionInterval("1.0.0", "1.0.0", "1.6.5"));
        assertFalse(UpdateUtils.isVersionInterval("1.6.6", "1.0.0", "1.6.5"));
        assertFalse(UpdateUtils.isVersionInterval("1.6.5", "1.0.0", ""));
        assertFalse(UpdateUtils.isVersionInterval("1.6.5-beta", "1.0.0", "1.6.5"));
    }
}
