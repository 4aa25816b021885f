package com.qualafen.library.imageslider;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CardStackTransform implements ViewPager.PageTransformer {


    @Override
    public void transformPage(View page, float position) {
        // Only the current page and those to its right shift; pages to the left scroll normally.
        if (position >= 0) {
            // Example: position 0.5 gives minus half the page width. This cancels the scroll, so
            // the next page waits beneath.
            page.setTranslationX(-page.getWidth() * position);
        }
    }

}
