/*
 * Tests the discount screen by passing key labels to the static Screens helpers, with a fresh
 * activity built before each test. The amount is typed first, then Discount % or Discount Amount
 * chooses which discount field the next digits fill, and = computes the other discount and the
 * total. Results are checked by text and by colour, and one test starts the verification server
 * before verifying.
 */
package com.valdenia.acculator;

import static com.valdenia.acculator.Screens.color;
import static com.valdenia.acculator.Screens.press;
import static com.valdenia.acculator.Screens.text;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The discount calculator: its jobs, its verification and the lone "." checks of "=". */
@RunWith(RobolectricTestRunner.class)
public class DiscountTest {
    private static final int BLUE = Color.rgb(0, 109, 194);
    private discount screen;

    @Before
    public void open() {
        screen = Robolectric.setupActivity(discount.class);
    }

    @Test
    public void discountByPercentGivesAmountAndTotalInBlue() {
        // 15% of 200 is 30.00, which leaves 170.00; the typed fields keep their raw text, 200 and
        // 15.
        press(screen, "2", "0", "0", "Discount %", "1", "5", "=");
        assertEquals("200", text(screen, R.id.gr_profit));
        assertEquals("15", text(screen, R.id.pd_r));
        assertEquals("30.00", text(screen, R.id.net_profit));
        assertEquals("170.00", text(screen, R.id.pd_p));
        assertEquals(BLUE, color(screen, R.id.net_profit));
        assertEquals(BLUE, color(screen, R.id.pd_p));
    }

    @Test
    public void discountByAmountGivesPercentAndTotalInBlue() {
        // 50 of 500 is 10.00%, which leaves 450; this total shows one decimal, 450.0, unlike the
        // two in the percent case.
        press(screen, "5", "0", "0", "Discount Amount", "5", "0", "=");
        assertEquals("50", text(screen, R.id.net_profit));
        assertEquals("10.00", text(screen, R.id.pd_r));
        assertEquals("450.0", text(screen, R.id.pd_p));
        assertEquals(BLUE, color(screen, R.id.pd_r));
        assertEquals(BLUE, color(screen, R.id.pd_p));
    }

    @Test
    public void historyOverlayShowsEachCalculationClearsAndCloses() {
        press(screen, "2", "0", "0", "Discount %", "1", "5", "=", "History");
        View overlay = screen.findViewById(R.id.hist_layout);
        LinearLayout rows = screen.findViewById(R.id.histm);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // One calculation adds five rows: four labelled lines and an empty separator row.
        String[] expected = {"Amount: 200", "Discount %: 15", "Discount Amount: 30.00", "Total Amount: 170.00", ""};
        assertEquals(expected.length, rows.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) rows.getChildAt(i)).getText().toString());
        }
        press(screen, "Clear");
        assertEquals(0, rows.getChildCount());
        press(screen, "Back");
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void enteringBothPercentAndAmountIsRefused() {
        // Switching to the other field once one discount holds a value is refused, and input keeps
        // going to the first field: the 1 makes pd_r 51 while net_profit stays empty.
        press(screen, "2", "0", "0", "Discount %", "5", "Discount Amount");
        assertEquals("You can't enter both value at the same time", ShadowToast.getTextOfLatestToast());
        press(screen, "1");
        assertEquals("51", text(screen, R.id.pd_r));
        assertEquals("", text(screen, R.id.net_profit));

        // The same refusal in the other order keeps the entry on Discount Amount, so 50 becomes
        // 501.
        press(screen, "C", "5", "0", "0", "Discount Amount", "5", "0", "Discount %", "1");
        assertEquals("You can't enter both value at the same time", ShadowToast.getTextOfLatestToast());
        assertEquals("501", text(screen, R.id.net_profit));
        assertEquals("", text(screen, R.id.pd_r));
    }

    @Test
    public void discountUnderOnePercentOfAmountIsRefused() {
        // 4 is 0.8% of 500, under 1%, so = refuses it and computes nothing.
        press(screen, "5", "0", "0", "Discount Amount", "4", "=");
        assertEquals("Discount amount is insignificant compare to Amount, please enter larger value", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.net_profit));
        assertEquals("", text(screen, R.id.pd_p));
    }

    @Test
    public void verifiedDiscountComesBackSuccessfulWithIdAndServerResult() throws Exception {
        press(screen, "2", "0", "0", "Discount %", "1", "5", "=");
        Screens.startVerifyServer();
        Screens.verify(screen, R.id.progs_layout);
        // The server result is checked as 170, while the device line keeps two decimals, 170.00.
        Screens.assertVerified(screen, "Status : Successful", "170");
        assertEquals("Device Result: 170.00", text(screen, R.id.device_total));
    }

    @Test
    public void equalsChecksForALoneDotInTheFieldItNames() {
        // A repeated "=" after switching back to the % field: the entry is empty, the fields are not.
        press(screen, "2", "0", "0", "Discount %", "5", "=");
        assertEquals("190.00", text(screen, R.id.pd_p));
        // Selecting Discount % again empties the entry, yet = still reuses the stored fields: 5%
        // of 200 gives 10.00 and 190.00, in blue.
        press(screen, "Discount %", "=");
        assertEquals("10.00", text(screen, R.id.net_profit));
        assertEquals("190.00", text(screen, R.id.pd_p));
        assertEquals(BLUE, color(screen, R.id.pd_p));

        // A lone "." in Amount while the entry holds the discount typed after it.
        press(screen, "C", ".", "Discount %", "5", "=");
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.pd_p));
    }
}
