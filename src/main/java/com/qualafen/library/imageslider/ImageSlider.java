package com.qualafen.library.imageslider;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * You can set a fixed height/width in xml in dp or wrap it to make it adjust
 * from the image size
 * 
 */

public class ImageSlider extends LinearLayout {

	private Context context;

	private ViewPager viewPager = null;

	private boolean showIndicator;

	private LinearLayout dotsLayout;
	private ImageView[] dots;

	// Sorted ascending, as obtainStyledAttributes needs: [0] width, [1] height, [2] showIndicator.
	private int attributes[] = { android.R.attr.layout_width,
			android.R.attr.layout_height, R.attr.showIndicator };

	// contains all the indicator res id

	private int indicators[] = { R.drawable.filled, R.drawable.unfilled };

	private Resources resources;

	private int dotSize = -1;
	private int marginRight = 0;

	private int pages = 0;

	private Animation zoomIn;

	private FragmentPagerAdapter adapter;
	private ViewPager.OnPageChangeListener pageChangeListener;

	private int height;
	private int width;

	public static enum PageAnimation {
		CARD_STACK, PARALLAX, FADE,
	}

	public ImageSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs, attributes);

		// These are read as raw strings: "-1" and "-2" are the match_parent and wrap_content
		// constants. Any other value is read as a dimension in pixels.
		String h = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "layout_height");
		String w = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "layout_width");

		if (h.equals("-1") || h.equals("-2"))
			height = Integer.parseInt(h);
		else
			height = a.getDimensionPixelSize(1, -1);

		if (w.equals("-1") || w.equals("-2"))
			width = Integer.parseInt(w);
		else
			width = a.getDimensionPixelSize(0, -1);

		/*
		 * showIndicator is enabled by default Indicators are enabled if it is
		 * not specified in xml
		 */

		showIndicator = a.getBoolean(2, true);

		// Return the TypedArray once all values have been read.
		a.recycle();
	}

	public ImageSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs, attributes);

		String h = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "layout_height");
		String w = attrs.getAttributeValue(
				"http://schemas.android.com/apk/res/android", "layout_width");

		if (h.equals("-1") || h.equals("-2"))
			height = Integer.parseInt(h);
		else
			height = a.getDimensionPixelSize(1, -1);

		if (w.equals("-1") || w.equals("-2"))
			width = Integer.parseInt(w);
		else
			width = a.getDimensionPixelSize(0, -1);

		/*
		 * showIndicator is enabled by default Indicators are enabled if it is
		 * not specified in xml
		 */

		showIndicator = a.getBoolean(2, true);

		a.recycle();
	}

	/**
	 * Without attributes both sides are match_parent, and showIndicator keeps its field default of
	 * false.
	 */
	public ImageSlider(Context context) {
		super(context);
		this.context = context;

		this.height = LayoutParams.MATCH_PARENT;
		this.width = LayoutParams.MATCH_PARENT;
	}

	/**
	 * Without an adapter, as before setAdapter, the pager stays empty and no dots are built.
	 */
	private void initialize() {
		// Inflated once; a later initialize reuses the views.
		View v = viewPager == null ? inflate(context, R.layout.imageslider, this) : this;
		resources = getResources();

		RelativeLayout relativeLayout = v.findViewById(R.id.sliderview);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, height);

		relativeLayout.setLayoutParams(params);

		marginRight = resources.getDimensionPixelOffset(R.dimen.marginRight);
		// Still -1 means setIndicatorsSize was never called, so use the resource default.
		if (dotSize == -1)
			dotSize = resources.getDimensionPixelOffset(R.dimen.dotSize);

		zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoomin);
		// Keeps the zoomed scale after the animation ends, so the selected dot stays enlarged.
		zoomIn.setFillAfter(true);

		viewPager = v.findViewById(R.id.viewpager);
		dotsLayout = v.findViewById(R.id.linear);

		viewPager.setAdapter(adapter);

		// An earlier initialize's listener is replaced, not added to.
		viewPager.removeOnPageChangeListener(pageChangeListener);
		viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				if (showIndicator) {

					for (int i = 0; i < pages; i++) {

						ImageView img = dots[i];

						if (i == position) {

							img.startAnimation(zoomIn);

							// With two entries, [0] marks the selected page and [1] all others.
							// Otherwise there is one entry per page.
							if (indicators.length == 2) {
								img.setImageResource(indicators[0]);
							} else {
								img.setImageResource(indicators[i]);
							}

						} else {

							// Clears the kept zoom from dots that are no longer selected.
							img.setAnimation(null);

							if (indicators.length == 2) {
								img.setImageResource(indicators[1]);
							} else {
								img.setImageResource(indicators[i]);
							}

						}
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		if (showIndicator) {
			dotsLayout.setVisibility(View.VISIBLE);
			new Handler().post(new Runnable() {

				public void run() {

					// Dots from an earlier initialize are replaced, not added to.
					dotsLayout.removeAllViews();
					for (int i = 0; i < pages; i++) {
						ImageView img = getNewImageView(i);
						dotsLayout.addView(img);
						dots[i] = img;
					}

					// An empty adapter, or none yet, has no dots[0].
					if (pages == 0)
						return;
					dots[0].startAnimation(zoomIn);
					dots[0].setImageResource(indicators[0]);

				}
			});
		} else
			dotsLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Takes the page count from the adapter, prepares one indicator per page
	 * and builds the view pager with the height/width from the xml.
	 * 
	 * @param adapter
	 *            the adapter providing the pages
	 */

	public void setAdapter(FragmentPagerAdapter adapter) {

		// The page count is taken once here; later changes to the adapter count are not picked up.
		pages = adapter.getCount();
		this.adapter = adapter;
		dots = new ImageView[pages];

		invalidate();
		initialize();

	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Sets the indicator drawables. With exactly two entries the first marks
	 * the selected page and the second all others; otherwise one entry per
	 * page is needed, or an {@link ArrayIndexOutOfBoundsException} is thrown.
	 * 
	 * @param indicators
	 *            the indicator drawable res ids
	 */
	public void setCustomIndicators(int[] indicators) {

		// Dots already built keep their image until the next page change.
		this.indicators = indicators;
		invalidate();

	}

	public void showIndicators(boolean show) {
		showIndicator = show;
		invalidate();
		initialize();
	}

	/**
	 * Set the size of indicators here; it is used as their layout width and
	 * height
	 * 
	 * @param sizeDP
	 *            size of an indicator
	 */
	public void setIndicatorsSize(int sizeDP) {
		// Used directly as the layout size in pixels. It only affects dots built by a later
		// setAdapter or showIndicators.
		dotSize = sizeDP;
		invalidate();
	}

	/**
	 * Call after setAdapter; viewPager is null until initialize runs.
	 */
	public void setPageAnimation(PageAnimation animation) {

		switch (animation) {
		case CARD_STACK:
			// true draws pages in reverse order, so the lower-index page is drawn over the one
			// sliding beneath it.
			viewPager.setPageTransformer(true, new CardStackTransform());
			break;

		case PARALLAX:
			viewPager.setPageTransformer(true, new ParallaxTransform());
			break;

		case FADE:
			viewPager.setPageTransformer(true, new FadeTransform());
			break;
		default:
			break;

		}

		invalidate();
	}

	private ImageView getNewImageView(int i) {
		ImageView imageView = new ImageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				dotSize, dotSize);
		params.rightMargin = marginRight;
		imageView.setLayoutParams(params);

		if (indicators.length == 2) {
			imageView.setImageResource(indicators[1]);
		} else {
			imageView.setImageResource(indicators[i]);
		}

		imageView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				viewPager.setCurrentItem(i);

			}
		});
		return imageView;
	}
}
