/*
 * Fades each pager page by its distance from centre while cancelling its scroll offset, so
 * neighbouring pages cross-fade in one place.
 */
package com.qualafen.library.imageslider;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeTransform implements ViewPager.PageTransformer {

    public void transformPage(View view, float position) {
        if (position < -1 || position > 1) {
            view.setAlpha(0);
        } else {
            // Example: position -0.25 gives alpha 0.75; position 0 is fully opaque.
            view.setAlpha(1 - Math.abs(position));
        }
        view.setTranslationX(-view.getWidth() * position);
    }
}
