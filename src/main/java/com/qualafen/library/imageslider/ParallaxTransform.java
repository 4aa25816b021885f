package com.qualafen.library.imageslider;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxTransform implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Pages to the right move slower than the scroll. Example: position 0.5 gives -180px.
        if (position >= 0) {
            page.setTranslationX(-360 * position);
        }
    }
}
