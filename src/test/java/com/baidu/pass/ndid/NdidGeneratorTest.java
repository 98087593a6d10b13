/*
 * Builds NDIDs with NdidGenerator on the test application and checks where the id is kept. The
 * preference value is not the id in plain text, and a second generator gives the same id. After
 * the preference is cleared and the files-directory copy deleted, a new generator still returns
 * that id and writes the same preference value back.
 */
package com.baidu.pass.ndid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NdidGeneratorTest {

    private Application app;

    @Before
    public void configure() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void ndidIsMadeStoredSealedAndReadBackTheSame() {
        String ndid = new NdidGenerator(app).getNDID();
        assertFalse(ndid.isEmpty());

        String stored = NdidPreferences.getInstance(app).getNdid();
        assertFalse(stored.isEmpty());
        assertFalse(stored.contains(ndid));
        assertEquals(ndid, new NdidGenerator(app).getNDID());
    }

    @Test
    public void losingTheAppsOwnStoresKeepsTheIdFromTheOthers() {
        String ndid = new NdidGenerator(app).getNDID();
        String stored = NdidPreferences.getInstance(app).getNdid();

        NdidPreferences.getInstance(app).setNdid("");
        new File(app.getFilesDir(), ".libbaiducuid.so").delete();

        // The id must now come from the stores that were left.
        assertEquals(ndid, new NdidGenerator(app).getNDID());
        assertEquals(stored, NdidPreferences.getInstance(app).getNdid());
    }
}
