/*
 * Drives the partnership screen through Robolectric by tapping a field and then pressing keypad
 * keys by their visible text. It then reads the result views, their colour and the latest toast.
 * Each test builds its own activity. filled() types the shared input 1000, 400, 10 and 25, which
 * the result, verification and locale tests rely on.
 */
package com.valdenia.acculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Partnership screen: its jobs, its verification and the limits on its input fields. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {
    private static final int BLUE = Color.rgb(0, 109, 194);

    /** Taps the field, then presses the keys. */
    private static void type(Partner screen, int field, String... keys) {
        // The click selects the field that the later key presses go to, so it must come before the
        // keys.
        screen.findViewById(field).performClick();
        Screens.press(screen, keys);
    }

    private static Partner filled() {
        Partner screen = Robolectric.setupActivity(Partner.class);
        // ca gets 1000, cg gets 400, pd_r gets 10 and pd_p gets 25.
        type(screen, R.id.ca, "1", "0", "0", "0");
        type(screen, R.id.cg, "4", "0", "0");
        type(screen, R.id.pd_r, "1", "0");
        type(screen, R.id.pd_p, "2", "5");
        return screen;
    }

    @Test
    public void partnershipSplitsProfitRefusesAnEmptyFieldAndOpensItsArticle() {
        Partner screen = filled();
        Screens.press(screen, "=");
        int[] results = {R.id.gr_profit, R.id.mg_amt, R.id.net_profit, R.id.one_p, R.id.prt_amt};
        // Worked from filled(): 1000 − 400 = 600.0; 10% of 600 = 60.00; 600 − 60 = 540.00; 540 /
        // 100 = 5.40; 25 × 5.40 = 135.00. Only the first result has one decimal.
        String[] expected = {"600.0", "60.00", "540.00", "5.40", "135.00"};
        for (int i = 0; i < results.length; i++) {
            assertEquals(expected[i], Screens.text(screen, results[i]));
            assertEquals(BLUE, Screens.color(screen, results[i]));
        }

        // After C only three fields are retyped, so pd_p stays empty. The = press must then give
        // the toast and leave prt_amt blank.
        Screens.press(screen, "C");
        type(screen, R.id.ca, "1", "0", "0", "0");
        type(screen, R.id.cg, "4", "0", "0");
        type(screen, R.id.pd_r, "1", "0");
        Screens.press(screen, "=");
        assertEquals("Please enter value in all the boxes (scroll down)", ShadowToast.getTextOfLatestToast());
        assertEquals("", Screens.text(screen, R.id.prt_amt));

        // The help key starts partner_man. The intent is read from the activity's shadow, not run.
        Screens.press(screen, "?");
        assertEquals(partner_man.class, shadowOf(shadowOf(screen).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void partnershipVerifiesSuccessfully() throws Exception {
        Partner screen = filled();
        Screens.press(screen, "=");
        Screens.startVerifyServer();
        Screens.verify(screen, R.id.progs_layout);
        Screens.assertVerified(screen, "Status: Successful", "135");
        assertEquals("Device Result: 135.00", Screens.text(screen, R.id.device_total));
    }

    @Test
    public void refusedKeyInAPercentFieldKeepsTheValueBeforeIt() {
        Partner screen = Robolectric.setupActivity(Partner.class);
        // The 5 after 99 is refused, so the field keeps 99 and a toast names it. In pd_p the third
        // decimal is refused, so 12.555 stays 12.55.
        type(screen, R.id.pd_r, "9", "9", "5");
        assertEquals("99", Screens.text(screen, R.id.pd_r));
        assertEquals("Number of digits exceeded in Management Fee%", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.pd_p, "1", "2", ".", "5", "5", "5");
        assertEquals("12.55", Screens.text(screen, R.id.pd_p));
    }

    @Test
    public void refusedKeyInAnAmountFieldKeepsTheValueBeforeIt() {
        Partner screen = Robolectric.setupActivity(Partner.class);
        for (int field : new int[] {R.id.ca, R.id.cg}) {
            // Eleven digits are typed; the eleventh is refused, leaving ten characters.
            type(screen, field, "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "1");
            assertEquals("1234567890", Screens.text(screen, field));
            // A key into a reselected field that holds 10 characters starts a new value there.
            type(screen, field, "5");
            assertEquals("5", Screens.text(screen, field));
            // A third decimal is refused; DEL then takes off the second one.
            type(screen, field, "1", ".", "2", "3", "4");
            assertEquals("1.23", Screens.text(screen, field));
            Screens.press(screen, "DEL");
            assertEquals("1.2", Screens.text(screen, field));
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void loneDotInAnEarlierBoxIsRefusedAndResultsKeepAPointInAnyLocale() {
        Partner screen = Robolectric.setupActivity(Partner.class);
        // A lone dot in ca must stop the calculation with an Invalid Input toast and no result,
        // even though every later box is valid.
        type(screen, R.id.ca, ".");
        type(screen, R.id.cg, "4", "0", "0");
        type(screen, R.id.pd_r, "1", "0");
        type(screen, R.id.pd_p, "2", "5");
        Screens.press(screen, "=");
        assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
        assertEquals("", Screens.text(screen, R.id.prt_amt));

        screen = filled();
        Screens.press(screen, "=");
        assertEquals("540.00", Screens.text(screen, R.id.net_profit));
        assertEquals("135.00", Screens.text(screen, R.id.prt_amt));
    }
}
