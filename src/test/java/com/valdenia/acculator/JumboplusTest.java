/*
 * Tests the quick-plus tape, where each + closes the typed number into a row and keeps a running
 * total in net_amt. Rows are read back from three columns: mainlayout with each row's value,
 * index_layout with its numbering, and multiply_view with a typed product. column joins a column's
 * texts with "|", so a whole tape is compared at once, and screen builds a fresh activity and
 * presses the given key labels.
 */
package com.valdenia.acculator;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Quick plus (jumboplus): the adding tape, its products, C, and double verification. */
@RunWith(RobolectricTestRunner.class)
public class JumboplusTest {

    private static final int BLUE = Color.rgb(0, 109, 194);

    private static jumboplus screen(String... keys) {
        jumboplus activity = Robolectric.setupActivity(jumboplus.class);
        Screens.press(activity, keys);
        return activity;
    }

    /** The texts of a column's rows, joined with "|". */
    private static String column(jumboplus activity, int id) {
        LinearLayout column = activity.findViewById(id);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < column.getChildCount(); i++) {
            // An empty row adds an empty part, so a trailing "|" in the expected text stands for
            // the empty row that waits for the next entry.
            texts.append(i == 0 ? "" : "|").append(((TextView) column.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    @Test
    public void rowsAddUpToABlueTotal() {
        jumboplus activity = screen("5", "+", "3", "+");
        // 5 and 3 make two rows plus a fresh empty one, numbered 1 to 3, and add up to 8.00.
        assertEquals("5.00|3.00|", column(activity, R.id.mainlayout));
        assertEquals("1.....|2.....|3.....", column(activity, R.id.index_layout));
        assertEquals("8.00", Screens.text(activity, R.id.net_amt));
        assertEquals(BLUE, Screens.color(activity, R.id.net_amt));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void rowsKeepTheirDecimalPointInACommaLocale() {
        // × then ⌫ removes the operator again, so the row is the plain 3 and must still be written
        // as 3.00 in the comma locale.
        jumboplus activity = screen("5", "+", "3", "×", "⌫", "+");
        assertEquals("5.00|3.00|", column(activity, R.id.mainlayout));
        assertEquals("8.00", Screens.text(activity, R.id.net_amt));
    }

    @Test
    public void productRowAddsItsProduct() {
        jumboplus activity = screen("1", "2", ".", "5", "×", "4", "+");
        // The product row keeps its expression, 12.5*4, in multiply_view and its value, 50.00, in
        // mainlayout.
        assertEquals("12.5*4|", column(activity, R.id.multiply_view));
        assertEquals("50.00|", column(activity, R.id.mainlayout));
        assertEquals("50.00", Screens.text(activity, R.id.net_amt));
    }

    @Test
    public void clearEmptiesTheTapeAndTheTotal() {
        jumboplus activity = screen("5", "+", "3", "+", "C");
        assertEquals("", Screens.text(activity, R.id.net_amt));
        assertEquals("", column(activity, R.id.mainlayout));
        // After C the numbering restarts with one row, and .5 is read as 0.50.
        assertEquals("1.....", column(activity, R.id.index_layout));
        Screens.press(activity, "2", ".", "5", "+", ".", "5", "+");
        assertEquals("2.50|0.50|", column(activity, R.id.mainlayout));
        assertEquals("3.00", Screens.text(activity, R.id.net_amt));
    }

    @Test
    public void productWithoutSecondFactorIsInvalidInput() {
        // With no second factor the product stays 12* and no total is shown.
        jumboplus activity = screen("1", "2", "×", "+");
        assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
        assertEquals("12*", column(activity, R.id.multiply_view));
        assertEquals("", Screens.text(activity, R.id.net_amt));

        // A lone "." as the second factor is refused in the same way.
        activity = screen("5", "×", ".", "+");
        assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
        assertEquals("", Screens.text(activity, R.id.net_amt));
    }

    @Test
    public void loneDecimalPointLeftByBackspaceIsInvalidInput() {
        // The two ⌫ remove × and 5, leaving a bare ".".
        jumboplus activity = screen(".", "5", "×", "⌫", "⌫", "+");
        assertEquals("Invalid Input", ShadowToast.getTextOfLatestToast());
        assertEquals("", Screens.text(activity, R.id.net_amt));
    }

    @Test
    public void verifyConfirmsACorrectTotal() throws Exception {
        jumboplus activity = screen("5", "+", "3", "+");
        Screens.startVerifyServer();
        Screens.verify(activity, R.id.progs_layout);
        Screens.assertVerified(activity, "Status: Successful", "8");
    }

    @Test
    public void totalOfRoundedProductRowsIsTheSumOfTheShownRows() throws Exception {
        jumboplus activity = screen(".", "5", "×", ".", "2", "5", "+", ".", "5", "×", ".", "2", "5", "+");
        // 0.5 × 0.25 = 0.125 is shown as 0.12 in each row, and the total 0.24 adds the shown rows
        // rather than giving 0.125 + 0.125 = 0.25; the same 0.24 is passed to assertVerified.
        assertEquals("0.12|0.12|", column(activity, R.id.mainlayout));
        assertEquals("0.24", Screens.text(activity, R.id.net_amt));
        Screens.startVerifyServer();
        Screens.verify(activity, R.id.progs_layout);
        Screens.assertVerified(activity, "Status: Successful", "0.24");
    }

    @Test
    public void keyRefusedAtTheRowLimitLeavesTheEntryAsItWas() {
        // 12345.67 fills the eight digits, so the second "." is refused; ⌫ then drops the 7, and +
        // gives 12345.60.
        jumboplus activity = screen("1", "2", "3", "4", "5", ".", "6", "7", ".");
        assertEquals("You can't have more than 8 digits.", ShadowToast.getTextOfLatestToast());
        Screens.press(activity, "⌫", "+");
        assertEquals("12345.60", Screens.text(activity, R.id.net_amt));

        // 699678 is 1234 × 567, so after the ⌫ the second factor still reads 567.
        activity = screen("1", "2", "3", "4", "×", "5", "6", "7", ".", ".");
        assertEquals("You can't have more than 7 digits in multiplication", ShadowToast.getTextOfLatestToast());
        Screens.press(activity, "⌫", "+");
        assertEquals("699678.00", Screens.text(activity, R.id.net_amt));
    }
}
