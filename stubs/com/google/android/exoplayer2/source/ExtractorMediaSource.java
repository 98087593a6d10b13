// Stand-in for ExoPlayer 2's ExtractorMediaSource (gone from the served 2.19.1): loads the whole
// source and reads its duration from a WAV header; other formats have an unknown duration.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ExtractorMediaSource {
    /** Duration of a source whose format tells none. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    public interface EventListener {
    }

    private final Uri uri;
    private final DefaultDataSourceFactory dataSourceFactory;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** Reads the whole source and returns its duration in ms, or TIME_UNSET. Blocking. */
    public long load() throws IOException {
        InputStream in = dataSourceFactory.open(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return wavDurationMs(out.toByteArray());
    }

    static long wavDurationMs(byte[] data) {
        if (data.length < 12 || !"RIFF".equals(new String(data, 0, 4)) || !"WAVE".equals(new String(data, 8, 4))) {
            return TIME_UNSET;
        }
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int byteRate = 0;
        int pos = 12;
        while (pos + 8 <= data.length) {
            String id = new String(data, pos, 4);
            int size = b.getInt(pos + 4);
            if ("fmt ".equals(id) && pos + 20 <= data.length) {
                byteRate = b.getInt(pos + 16);
            } else if ("data".equals(id) && byteRate > 0) {
                long dataSize = Math.min(size & 0xffffffffL, data.length - pos - 8);
                return dataSize * 1000 / byteRate;
            }
            pos += 8 + size + (size & 1);
        }
        return TIME_UNSET;
    }
}
