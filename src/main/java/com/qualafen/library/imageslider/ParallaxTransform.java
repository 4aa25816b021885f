package com.qualafen.library.imageslider;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxTransform implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Pages to the right move at half the scroll's speed. Example: position 0.5 gives minus a
        // quarter of the page width.
        if (position >= 0) {
            page.setTranslationX(-page.getWidth() / 2f * position);
        }
    }
}
