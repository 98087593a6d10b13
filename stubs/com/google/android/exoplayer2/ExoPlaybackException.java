// Stand-in for ExoPlayer 2's ExoPlaybackException: the error a failed source load reports.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
