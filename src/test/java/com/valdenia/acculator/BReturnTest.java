/*
 * Tests the business return screen by tapping each of its five input fields and typing on its
 * keypad. The asserts show gr_profit as ca + cg + pd_r − pd_p and mg_amt as net_profit taken as a
 * percentage of that total, both with two decimals. The verification test starts the server before
 * calling Screens.verify.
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

/** Business return (b_return): total investment, rate of return and its double verification. */
@RunWith(RobolectricTestRunner.class)
public class BReturnTest {

    private static final int BLUE = Color.rgb(0, 109, 194);

    /** Taps the field, then types the value's characters on the keypad. */
    private static void enter(b_return screen, int field, String value) {
        screen.findViewById(field).performClick();
        // split("") turns "150" into the keys 1, 5, 0, so each character must match a keypad
        // label.
        Screens.press(screen, value.split(""));
    }

    /** A screen with its five fields filled: ca, cg, pd_r, pd_p, net_profit (null leaves one empty). */
    private static b_return filled(String... values) {
        b_return screen = Robolectric.setupActivity(b_return.class);
        // values must hold five entries in this field order; fewer throw an index exception, and a
        // null skips a field so it stays empty.
        int[] fields = {R.id.ca, R.id.cg, R.id.pd_r, R.id.pd_p, R.id.net_profit};
        for (int i = 0; i < fields.length; i++) {
            if (values[i] != null) enter(screen, fields[i], values[i]);
        }
        return screen;
    }

    @Test
    public void computesTotalAndRateRefusesAnEmptyFieldAndOpensItsManual() {
        // 1000 + 50 + 20 − 70 = 1000.00, and 150 / 1000 × 100 = 15.00.
        b_return screen = filled("1000", "50", "20", "70", "150");
        Screens.press(screen, "=");
        assertEquals("1000.00", Screens.text(screen, R.id.gr_profit));
        assertEquals("15.00", Screens.text(screen, R.id.mg_amt));
        assertEquals(BLUE, Screens.color(screen, R.id.gr_profit));
        assertEquals(BLUE, Screens.color(screen, R.id.mg_amt));

        // With pd_p left empty, = shows a toast and leaves gr_profit blank, while ? still opens
        // the manual.
        b_return empty = filled("1000", "50", "20", null, "150");
        Screens.press(empty, "=");
        assertEquals("Please enter value in all the boxes ", ShadowToast.getTextOfLatestToast());
        assertEquals("", Screens.text(empty, R.id.gr_profit));

        Screens.press(empty, "?");
        assertEquals(man_breturn.class, shadowOf(shadowOf(empty).getNextStartedActivity()).getIntentClass());
    }

    @Test
    public void verifiedReturnComesBackSuccessful() throws Exception {
        // 8000 + 1200 + 300 − 500 = 9000.00, and 1234.56 / 9000 × 100 = 13.717…, rounded to 13.72,
        // the value passed to assertVerified.
        b_return screen = filled("8000", "1200", "300", "500", "1234.56");
        Screens.press(screen, "=");
        assertEquals("9000.00", Screens.text(screen, R.id.gr_profit));
        assertEquals("13.72", Screens.text(screen, R.id.mg_amt));
        Screens.startVerifyServer();
        Screens.verify(screen, R.id.progs_layout);
        Screens.assertVerified(screen, "Status: Successful", "13.72");
    }

    @Test
    public void keyRefusedAtLengthLimitIsTakenBackOutOfTheEntry() {
        b_return screen = filled("1000", "50", "20", "70", "150");
        // The "." after nine digits is refused with a toast and the field keeps 123456789, so the
        // total becomes 1000 + 123456789 + 20 − 70 = 123457739.00.
        enter(screen, R.id.cg, "123456789.");
        assertEquals("You have exceeded the limit of 9 digits", ShadowToast.getTextOfLatestToast());
        assertEquals("123456789", Screens.text(screen, R.id.cg));
        Screens.press(screen, "=");
        assertEquals("123457739.00", Screens.text(screen, R.id.gr_profit));

        // DEL after the refused key cuts the field's own last character, in each limited field.
        screen = filled("1000", null, null, null, null);
        int[] fields = {R.id.cg, R.id.pd_r, R.id.pd_p, R.id.net_profit};
        // net_profit is typed with one more digit than the other fields before its "."; taking off
        // the refused key and the deleted digit leaves 12345678 from "123456789.", for example.
        String[] typed = {"123456789.", "123456789.", "123456789.", "1234567890."};
        for (int i = 0; i < fields.length; i++) {
            enter(screen, fields[i], typed[i]);
            Screens.press(screen, "DEL");
            assertEquals(typed[i].substring(0, typed[i].length() - 2), Screens.text(screen, fields[i]));
        }
        Screens.press(screen, "=");
        // 1000 + 12345678 + 12345678 − 12345678 = 12346678.00, and 123456789 / 12346678 × 100 ≈
        // 999.92.
        assertEquals("12346678.00", Screens.text(screen, R.id.gr_profit));
        assertEquals("999.92", Screens.text(screen, R.id.mg_amt));
    }

    /**
     * The German locale writes decimals with a comma, so this test shows the results are still
     * printed with a point.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void loneDotInAnEarlierFieldIsRefusedAndResultsKeepAPointInAnyLocale() {
        b_return screen = filled(".", "50", "20", "70", "150");
        Screens.press(screen, "=");
        assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
        assertEquals("", Screens.text(screen, R.id.gr_profit));

        screen = filled("1000", "50", "20", "70", "150");
        Screens.press(screen, "=");
        assertEquals("1000.00", Screens.text(screen, R.id.gr_profit));
        assertEquals("15.00", Screens.text(screen, R.id.mg_amt));
    }
}
