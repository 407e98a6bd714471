/*
 * Supplies one Glide option: it stores the ARGB_8888 decode preference in the builder and changes
 * no other setting.
 */
package com.mivorio.dev660523.app700512;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    /** Applies custom options to the Glide builder. */
    @Override
    public final void a(GlideBuilder builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
