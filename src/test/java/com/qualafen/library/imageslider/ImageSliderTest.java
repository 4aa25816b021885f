/*
 * Robolectric tests for ImageSlider. Each test builds a slider, either from an attribute set like
 * a layout file or from the plain constructor, and makes it the activity's content view. It then
 * attaches a three-page FragmentPagerAdapter and idles the main looper. Finally it checks the
 * pager's state and the indicator row, reading each dot by the drawable resource id it was loaded
 * from. The fields are rebuilt before every test, and dragHalfway rebuilds them again so that each
 * animation run starts on fresh pages.
 */
package com.qualafen.library.imageslider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageSliderTest {

	/**
	 * The tests compare dots by resource id, so these ids also serve directly as custom indicator
	 * drawables.
	 */
	private static final int FILLED = R.drawable.filled;
	private static final int UNFILLED = R.drawable.unfilled;

	/** A page of the caller's adapter. */
	public static class Page extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// An empty View is enough here; the animation tests only read the translation and
			// alpha that the slider's page animation sets on it.
			return new View(inflater.getContext());
		}
	}

	private FragmentActivity activity;
	private FragmentPagerAdapter adapter;
	private Page[] pages;

	@Before
	public void setUp() {
		// New pages and a new activity each time, so no fragment or view carries state over from
		// an earlier slider.
		pages = new Page[] { new Page(), new Page(), new Page() };
		activity = Robolectric.setupActivity(FragmentActivity.class);
		adapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// The dot count follows this value: three pages give three dots.
				return pages.length;
			}

			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}
		};
	}

	/** A slider as an app's layout declares it; showIndicator null leaves the attribute out. */
	private ImageSlider declared(String showIndicator) {
		// The 200dp height is what the first test converts to pixels and expects on the
		// sliderview.
		Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.layout_width, "300dp")
				.addAttribute(android.R.attr.layout_height, "200dp");
		if (showIndicator != null)
			attrs.addAttribute(R.attr.showIndicator, showIndicator);
		return show(new ImageSlider(activity, attrs.build()));
	}

	private ImageSlider show(ImageSlider slider) {
		activity.setContentView(slider);
		return slider;
	}

	private static void idle() {
		// Tests idle after setAdapter and before reading the row, so that anything the slider
		// posted to the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static LinearLayout row(ImageSlider slider) {
		return slider.findViewById(R.id.linear);
	}

	/** The drawable res id each dot shows. */
	private static int[] dots(ImageSlider slider) {
		LinearLayout row = row(slider);
		int[] ids = new int[row.getChildCount()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = shadowOf(((ImageView) row.getChildAt(i))
					.getDrawable()).getCreatedFromResId();
		return ids;
	}

	@Test
	public void declaredInXmlTakesItsSizeAndShowIndicator() {
		ImageSlider slider = declared(null);
		slider.setAdapter(adapter);
		idle();
		// The dp value is scaled by display density, for example 200 px at density 1.0 or 400 px
		// at 2.0.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
				activity.getResources().getDisplayMetrics());
		assertEquals(px, slider.findViewById(R.id.sliderview).getLayoutParams().height);
		assertEquals(View.VISIBLE, row(slider).getVisibility());
		assertEquals(3, row(slider).getChildCount());

		slider = declared("false");
		slider.setAdapter(adapter);
		idle();
		// With showIndicator false, the row stays invisible and empty even after an adapter is
		// set.
		assertEquals(View.INVISIBLE, row(slider).getVisibility());
		assertEquals(0, row(slider).getChildCount());
	}

	@Test
	public void setAdapterShowsFirstPageAndOneDotPerPage() {
		ImageSlider slider = declared(null);
		slider.setAdapter(adapter);
		idle();
		assertEquals(adapter, slider.getViewPager().getAdapter());
		assertEquals(0, slider.getViewPager().getCurrentItem());
		assertArrayEquals(new int[] { FILLED, UNFILLED, UNFILLED }, dots(slider));
		assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.dotSize),
				row(slider).getChildAt(0).getLayoutParams().width);
	}

	@Test
	public void selectingAPageMovesTheDotAndTappingADotMovesThePager() {
		ImageSlider slider = declared(null);
		slider.setAdapter(adapter);
		idle();
		slider.getViewPager().setCurrentItem(2);
		assertArrayEquals(new int[] { UNFILLED, UNFILLED, FILLED }, dots(slider));

		// A tap on dot 1 moves the pager, and the dots then follow the new page.
		row(slider).getChildAt(1).performClick();
		assertEquals(1, slider.getViewPager().getCurrentItem());
		assertArrayEquals(new int[] { UNFILLED, FILLED, UNFILLED }, dots(slider));
	}

	@Test
	public void customIndicatorsMarkTheSelectedPageOrStayPerPage() {
		ImageSlider slider = declared(null);
		// A two-id array acts as {selected, unselected}. On page 1 that gives FILLED, UNFILLED,
		// FILLED.
		slider.setCustomIndicators(new int[] { UNFILLED, FILLED });
		slider.setAdapter(adapter);
		idle();
		slider.getViewPager().setCurrentItem(1);
		assertArrayEquals(new int[] { FILLED, UNFILLED, FILLED }, dots(slider));

		slider = declared(null);
		// With one id per page, each dot keeps its own drawable whatever page is selected.
		slider.setCustomIndicators(new int[] { UNFILLED, UNFILLED, FILLED });
		slider.setAdapter(adapter);
		idle();
		slider.getViewPager().setCurrentItem(1);
		assertArrayEquals(new int[] { UNFILLED, UNFILLED, FILLED }, dots(slider));
	}

	@Test
	public void setIndicatorsSizeSizesLaterDots() {
		ImageSlider slider = declared(null);
		// The size is set before setAdapter and is applied as pixels to both sides of every dot.
		slider.setIndicatorsSize(24);
		slider.setAdapter(adapter);
		idle();
		ViewGroup.LayoutParams params = row(slider).getChildAt(2).getLayoutParams();
		assertEquals(24, params.width);
		assertEquals(24, params.height);
	}

	/** Drags a new slider's pager half a page towards page 1; returns the page width. */
	private float dragHalfway(ImageSlider.PageAnimation animation) {
		setUp();
		ImageSlider slider = show(new ImageSlider(activity));
		slider.setAdapter(adapter);
		slider.setPageAnimation(animation);
		idle();
		ViewPager pager = slider.getViewPager();
		pager.beginFakeDrag();
		// A negative drag of half a width puts page 0 at position -0.5 and page 1 at 0.5.
		pager.fakeDragBy(-pager.getWidth() / 2f);
		return pager.getWidth();
	}

	@Test
	public void pageAnimationsMoveOrFadeThePages() {
		float width = dragHalfway(ImageSlider.PageAnimation.CARD_STACK);
		assertEquals(0, pages[0].getView().getTranslationX(), 0);
		// CARD_STACK shifts page 1 by -0.5 × width, holding it in place under page 0.
		assertEquals(-width / 2, pages[1].getView().getTranslationX(), 1e-3);

		dragHalfway(ImageSlider.PageAnimation.PARALLAX);
		assertEquals(0, pages[0].getView().getTranslationX(), 0);
		// PARALLAX shifts page 1 by half that, -0.5 × width / 2.
		assertEquals(-width / 4, pages[1].getView().getTranslationX(), 1e-3);

		dragHalfway(ImageSlider.PageAnimation.FADE);
		assertEquals(width / 2, pages[0].getView().getTranslationX(), 1e-3);
		assertEquals(-width / 2, pages[1].getView().getTranslationX(), 1e-3);
		// FADE cancels both pages' scroll and sets alpha to 1 − 0.5.
		assertEquals(0.5, pages[1].getView().getAlpha(), 1e-3);
	}


	@Test
	public void showIndicatorsTurnsTheDotsOffAndOn() {
		ImageSlider slider = show(new ImageSlider(activity));
		slider.showIndicators(true);
		idle();
		slider.setAdapter(adapter);
		slider.showIndicators(false);
		idle();
		assertEquals(View.INVISIBLE, row(slider).getVisibility());

		// Calling showIndicators(true) twice must not duplicate the dots; the row stays at three.
		for (int i = 0; i < 2; i++) {
			slider.showIndicators(true);
			idle();
			assertEquals(View.VISIBLE, row(slider).getVisibility());
			assertEquals(3, row(slider).getChildCount());
		}
		// The slider still holds a single child, so repeated calls add no views to it.
		assertEquals(1, slider.getChildCount());
	}
}
