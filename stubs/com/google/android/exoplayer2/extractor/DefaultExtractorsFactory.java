// Stand-in for ExoPlayer 2's DefaultExtractorsFactory; the stand-in reads WAV headers only.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
