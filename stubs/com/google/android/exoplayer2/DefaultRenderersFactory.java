// Stand-in for ExoPlayer 2's DefaultRenderersFactory; holds the context the player is made for.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
