/*
 * Robolectric tests that drive the app's screens by clicking views and checking which activity
 * each click starts. The helper next reads the next started intent from the activity's shadow and
 * turns it into a class, or returns null when nothing was started; each read consumes that intent,
 * so successive clicks are checked one at a time. A choice saved by one activity, such as a ticked
 * opening box or a finished slide show, is seen by activities built later in the same test, and
 * the start-up and opening-box tests rely on that.
 */
package com.valdenia.acculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start-up, home screen, settings and article screens. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private static Class<?> next(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : shadowOf(started).getIntentClass();
    }

    @Test
    public void firstLaunchShowsFourSlidesThenSecondLaunchSkipsThem() {
        SlideActivity slides = Robolectric.setupActivity(SlideActivity.class);
        ViewPager pager = slides.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // l_arrow moves one page forward here: three taps take page 0 to 3, with the position
        // checked before each tap, and r_arrow then moves one page back to 2.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            currentPage(pager).findViewById(R.id.l_arrow).performClick();
        }
        assertEquals(3, pager.getCurrentItem());
        currentPage(pager).findViewById(R.id.r_arrow).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Returns to the last page, where the start view calcy must be visible; clicking it starts
        // the opening screen.
        pager.setCurrentItem(3);
        View start = currentPage(pager).findViewById(R.id.calcy);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals(App_opening_screen.class, next(slides));

        // A second slide screen in the same test forwards straight to the opening screen and
        // finishes itself, because the first run's click was remembered.
        SlideActivity again = Robolectric.setupActivity(SlideActivity.class);
        assertEquals(App_opening_screen.class, next(again));
        assertTrue(again.isFinishing());
    }

    /** The page the pager shows now, known by its picture: page p shows onb_newscreen(p + 1). */
    private static View currentPage(ViewPager pager) {
        // ViewPager also holds neighbouring pages as children, in no fixed order, so the child
        // index cannot be used; matching the resource the drawable was created from picks the page
        // being shown.
        int[] pictures = {R.drawable.onb_newscreen1, R.drawable.onb_newscreen2, R.drawable.onb_newscreen3, R.drawable.onb_newscreen4};
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ImageView picture = page.findViewById(R.id.img_1);
            if (shadowOf(picture.getDrawable()).getCreatedFromResId() == pictures[pager.getCurrentItem()]) return page;
        }
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    @Test
    public void openingScreenStartsLazycalcWhenNothingIsSaved() {
        // Each test starts from fresh state, so nothing is saved and the opening screen falls back
        // to lazycalc.
        assertEquals(lazycalc.class, next(Robolectric.setupActivity(App_opening_screen.class)));
    }

    @Test
    public void homeButtonsOpenTheirCalculators() {
        Landingscreen home = Robolectric.setupActivity(Landingscreen.class);
        // buttons and screens are parallel arrays: a click on buttons[i] must start screens[i], so
        // both must keep the same length and order.
        int[] buttons = {R.id.smart, R.id.lazy, R.id.scientific, R.id.quickplus, R.id.discount, R.id.tax, R.id.breturn, R.id.partner};
        Class<?>[] screens = {lazycalc.class, regular.class, scientific_modle.class, jumboplus.class, discount.class, GST.class, b_return.class, Partner.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], next(home));
        }
    }

    @Test
    public void tickingOneOpeningBoxUnticksTheOthersAndChoosesTheOpeningScreen() {
        int[] boxes = {R.id.checkBox_ss, R.id.checkBox_smart, R.id.checkBox_sci, R.id._qp, R.id.checkBox_disc, R.id.checkBox_tax, R.id.checkBox_br, R.id.checkBox_p};
        Class<?>[] screens = {lazycalc.class, regular.class, scientific_modle.class, jumboplus.class, discount.class, GST.class, b_return.class, Partner.class};
        Landingscreen home = Robolectric.setupActivity(Landingscreen.class);
        // Walking from the last box to the first leaves boxes[0] ticked at the end, which the
        // untick check below needs. After each click only box i is ticked, both on this screen and
        // on a newly built one, and the opening screen starts screens[i].
        for (int i = boxes.length - 1; i >= 0; i--) {
            home.findViewById(boxes[i]).performClick();
            Landingscreen reopened = Robolectric.setupActivity(Landingscreen.class);
            for (int j = 0; j < boxes.length; j++) {
                assertEquals(i == j, ((CheckBox) home.findViewById(boxes[j])).isChecked());
                assertEquals(i == j, ((CheckBox) reopened.findViewById(boxes[j])).isChecked());
            }
            assertEquals(screens[i], next(Robolectric.setupActivity(App_opening_screen.class)));
        }
        // Clicking the ticked box again unticks it, and with no box ticked the opening screen goes
        // back to lazycalc.
        home.findViewById(boxes[0]).performClick();
        assertFalse(((CheckBox) home.findViewById(boxes[0])).isChecked());
        assertEquals(lazycalc.class, next(Robolectric.setupActivity(App_opening_screen.class)));
    }

    @Test
    public void shareLogoAndSettings() {
        Landingscreen home = Robolectric.setupActivity(Landingscreen.class);
        home.findViewById(R.id.share).performClick();
        // The share button starts a chooser whose EXTRA_INTENT carries the shared text, which must
        // contain the app's store id.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.valdenia.acculator"));

        home.findViewById(R.id.web_logo).performClick();
        assertEquals("http://www.studio.example", shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.settings).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(setting.class, shadowOf(settings).getIntentClass());
        // The settings intent is reused to build the screen, so a change to the build's version
        // name breaks this assertion.
        setting screen = Robolectric.buildActivity(setting.class, settings).setup().get();
        assertEquals("Version 1.10", Screens.text(screen, R.id.version));
    }

    @Test
    public void articleScreensLoadTheirPages() {
        // Each screen gets a URL extra: the four article screens are given null and still load
        // their own page, while manual_regular must load the address it is given.
        assertEquals("http://www.articles.example/Real-rate-of-business-return", page(man_breturn.class, R.id.breturn_man, null));
        assertEquals("http://www.articles.example/story-of-partnership", page(partner_man.class, R.id.partner_man, null));
        assertEquals("http://www.articles.example/story-of-tax", page(GST_man.class, R.id.gst_man, null));
        assertEquals("http://www.articles.example/story-of-discount", page(discount_man.class, R.id.disc_man, null));
        assertEquals("http://www.articles.example/x", page(manual_regular.class, R.id.manual, "http://www.articles.example/x"));
        // land_calculator is only checked to open and show its window.
        assertTrue(Robolectric.setupActivity(land_calculator.class).getWindow().getDecorView().isShown());
    }

    private static String page(Class<? extends Activity> screen, int webView, String url) {
        Intent intent = new Intent().putExtra("URL", url);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The WebView's shadow records the address passed to loadUrl, so no page is fetched.
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }
}
