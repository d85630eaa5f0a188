package com.solrenia.seach.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solrenia.seach.R;

import e6.f_2;
import t0.k0_2;
import t0.m_2;

/**
 * One shared instance is returned by getInstance. The nested holder class is initialized on the
 * first call, which the JVM makes thread-safe.
 */
public class GlideImageLoader implements f_2 {

    public GlideImageLoader() {

    }

    public static final class InstanceHolder {
        public static final GlideImageLoader INSTANCE = new GlideImageLoader();
    }

    public static GlideImageLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void b(Context context, String url, ImageView imageView) {
        // Every method here does nothing when r6.a_2.a(context) returns false.
        if (!r6.a_2.a(context)) {
            return;
        }
        Glide.with(context)
                .q(url)
                .l1(imageView);

    }

    @Override
    public void d(Context context, String url, ImageView imageView) {
        if (!r6.a_2.a(context)) {
            return;
        }
        // The 180 by 180 size, 0.5f and 8 are fixed here, so callers cannot change them.
        Glide.with(context)
                .u()
                .q(url)
                .w0(180, 180)
                .G0(0.5f)
                .P0(new m_2(), new k0_2(8))
                .x0(R.drawable.ps_image_placeholder)
                .l1(imageView);

    }


    @Override
    public void e(Context context, String url, ImageView imageView) {
        if (!r6.a_2.a(context)) {
            return;
        }
        Glide.with(context)
                .q(url)
                .w0(200, 200)
                .h()
                .x0(R.drawable.ps_image_placeholder)
                .l1(imageView);

    }

    @Override
    public void f(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        if (!r6.a_2.a(context)) {
            return;
        }

        // maxWidth and maxHeight are passed through unchanged.
        Glide.with(context)
                .q(url)
                .w0(maxWidth,maxHeight)
                .l1(imageView);
    }

    @Override
    public void c(Context context) {
        if (!r6.a_2.a(context)) {
            return;
        }
        Glide.with(context).T();
    }

    @Override
    public void a(Context context) {
        if (!r6.a_2.a(context)) {
            return;
        }
        Glide.with(context).R();
    }


}
