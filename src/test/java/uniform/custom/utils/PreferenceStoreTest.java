/*
 * Checks that PreferenceStore gives back each primitive type it stores, returns the caller's
 * default for absent keys, and round-trips Serializable objects. The application is set in
 * ApplicationHolder once for the whole class, before the store is first used.
 */
package uniform.custom.utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @BeforeClass
    public static void holdApplication() {
        ApplicationHolder.getInstance().application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void storesEachTypeAndReadsItBack() {
        PreferenceStore store = PreferenceStore.getInstance();
        store.putBoolean("pst_bool", true);
        store.putInt("pst_int", 42);
        // 1L << 40 is 1,099,511,627,776, which is outside the int range, so a value cut to int
        // would not compare equal.
        store.putLong("pst_long", 1L << 40);
        store.putFloat("pst_float", 1.5f);
        store.putString("pst_string", "value");

        assertTrue(store.getBoolean("pst_bool", false));
        assertEquals(42, store.getInt("pst_int", 0));
        assertEquals(1L << 40, store.getLong("pst_long", 0));
        // A delta of 0 demands an exact match, and 1.5 is exactly representable as a float.
        assertEquals(1.5f, store.getFloat("pst_float", 0), 0);
        assertEquals("value", store.getString("pst_string", null));
        // absent keys give the caller's default
        assertEquals(-1, store.getInt("pst_absent", -1));
        assertEquals("def", store.getString("pst_absent", "def"));
    }

    @Test
    public void serializableObjectsRoundTripAndOthersAreNotStored() {
        PreferenceStore store = PreferenceStore.getInstance();
        ArrayList<String> list = new ArrayList<>();
        list.add("a");
        list.add("b");
        store.putObject("pst_list", list);
        // The list read back must equal the one stored, element by element.
        assertEquals(list, store.getObject("pst_list", ArrayList.class));
        // stored as Base64 text under the same key
        assertFalse(store.getString("pst_list", "").isEmpty());

        // A key that was never stored gives null.
        assertNull(store.getObject("pst_missing", ArrayList.class));

        // Object is not Serializable, so nothing readable is stored and getObject returns null.
        store.putObject("pst_not_serializable", new Object());
        assertNull(store.getObject("pst_not_serializable", Object.class));
    }
}
