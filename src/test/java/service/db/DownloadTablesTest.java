/*
 * One test writes album and audio rows through the table classes and reads them back. It checks
 * lookup by user id, updates to length, progress and state, ordering by index, and which audio is
 * picked as the next download. Rows are built with the plain id "tables-user" but found by
 * querying with its md5 (USER), so the tables store the hashed id.
 */
package service.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import service.download.database.dao.DownloadAlbumTable;
import service.download.database.dao.DownloadAudioTableDao;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.StringUtils;

/**
 * The local database: DatabaseHelper creates calranex_1.db, DBManager opens it, BaseDao hands each
 * table its greenDAO DAO, and the tables store and read rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTablesTest {
    /** Rows keep a signed-in user's id as its md5; this one is apart from the download queue's. */
    private static final String USER = StringUtils.md5("tables-user");


    @Before
    public void setUp() {
        // The tables reach the database through this application, so it must be set before any
        // table is used.
        ApplicationHolder.getInstance().application = RuntimeEnvironment.getApplication();
    }

    /**
     * Size is 1000 times the index, so index 3 gives the 3000 checked after the updates.
     */
    private static DownloadAudioEntity audio(String albumId, String audioId, int index, int state) {
        DownloadAudioEntity audio = new DownloadAudioEntity();
        audio.setUserId("tables-user");
        audio.setAlbumId(albumId);
        audio.setAudioId(audioId);
        audio.setAudioTitle("title " + audioId);
        audio.setAudioIndex(index);
        audio.setAudioSize(1000L * index);
        audio.setState(state);
        return audio;
    }

    @Test
    public void storesAndReadsAlbumAndAudioRows() {
        DownloadAlbumEntity album = new DownloadAlbumEntity();
        album.setUserId("tables-user");
        album.setAlbumId("a1001");
        album.setAlbumName("Morning Tales");
        album.setState(1);
        // A fresh table object is made for each call; both reach the same database, since the read
        // finds the row just inserted.
        new DownloadAlbumTable().insert(album);
        DownloadAlbumEntity stored = new DownloadAlbumTable().getAlbumByUserIdAndAlbumIdOnAll(USER, "a1001");
        assertEquals("Morning Tales", stored.getAlbumName());

        DownloadAudioTableDao audios = new DownloadAudioTableDao();
        audios.insert(audio("a1001", "u10013", 3, 2));
        audios.insert(audio("a1001", "u10011", 1, 2));
        audios.insert(audio("a1001", "u10012", 2, 4));

        // u10011 and u10013 are in state 2 and u10012 in state 4. Of the two state-2 rows, u10013
        // is returned: it was inserted first, even though u10011 has the lower index.
        DownloadAudioEntity next = audios.getDownloadAudio(USER);
        assertEquals("u10013", next.getAudioId());
        // Sets a length of 512 and a progress of 50; the re-read below checks both and that the
        // audio size is untouched.
        audios.updateDownloadLength(next.getId(), 512L, 50);
        audios.updateAudioState(next.getId(), 4);
        DownloadAudioEntity reread = audios.getAudioByUserIdAndAlbumIdAndAudioId(USER, "a1001", "u10013");
        assertEquals(512L, reread.getDownloadLength());
        assertEquals(50L, reread.getDownloadProgress());
        assertEquals(4, reread.getState());
        assertEquals(3000L, reread.getAudioSize());

        // With true, the rows come back in audioIndex order 1, 2, 3, although they were inserted
        // as 3, 1, 2.
        List<DownloadAudioEntity> ordered = audios.getAudiosByUserIdAndAlbumId(USER, "a1001", true);
        assertEquals(Arrays.asList("u10011", "u10012", "u10013"),
                Arrays.asList(ordered.get(0).getAudioId(), ordered.get(1).getAudioId(), ordered.get(2).getAudioId()));
        // Once u10013 is in state 4, only u10011 is left in state 2.
        assertEquals("u10011", audios.getDownloadAudio(USER).getAudioId());
        // An unknown user id yields null rather than an exception.
        assertNull(audios.getAudioByUserIdAndAlbumIdAndAudioId("someone", "a1001", "u10013"));
    }
}
