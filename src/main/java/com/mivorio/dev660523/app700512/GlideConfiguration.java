/*
 * Supplies one Glide option: it stores the ARGB_8888 decode preference in the builder and changes
 * no other setting.
 */
package com.mivorio.dev660523.app700512;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    /** Applies custom options to the Glide builder. */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /** Registers no components of its own. */
    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
