/*
 * Tests the lazy calculator, which shows a live total in runingtotal while keys are pressed and
 * fixes it with =, writing the expression to net_amt and a line to the history list. total and
 * lastHistory read those views; lastHistory takes the last child of histm, so it needs at least
 * one history row. Each test builds its own activity and passes key labels to Screens.press, with
 * − and ÷ as keypad labels while the shown expressions use -.
 */
package com.valdenia.acculator;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The lazy calculator (class lazycalc): live total, %, Tax%, verify. */
@RunWith(RobolectricTestRunner.class)
public class LazycalcTest {

    private static final int BLUE = Color.rgb(0, 109, 194);

    private static String total(lazycalc activity) {
        return Screens.text(activity, R.id.runingtotal);
    }

    private static String lastHistory(lazycalc activity) {
        LinearLayout histm = activity.findViewById(R.id.histm);
        return ((TextView) histm.getChildAt(histm.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void keypadJob_liveTotalArithmeticPercentTaxAndInvalidInput() {
        lazycalc activity = Robolectric.setupActivity(lazycalc.class);
        Screens.press(activity, "1", "2", "+", "3");
        assertEquals("15", total(activity));
        // The live total is black before = and turns blue once = has fixed it.
        assertEquals(0xFF000000, Screens.color(activity, R.id.runingtotal));
        Screens.press(activity, "=");
        assertEquals("15", total(activity));
        assertEquals(BLUE, Screens.color(activity, R.id.runingtotal));
        assertEquals("12+3", Screens.text(activity, R.id.net_amt));
        assertEquals("12+3 = 15", lastHistory(activity));

        Screens.press(activity, "C", "7", "÷", "3", "=");
        // 7 ÷ 3 is shown with twelve decimals.
        assertEquals("2.333333333333", total(activity));

        Screens.press(activity, "C", "2", "0", "0", "+", "1", "0", "%");
        assertEquals("220", total(activity));
        // 10% after 200+ means 10% of 200, so 200 + 20 = 220.
        assertEquals("200+20(10% of 200)", Screens.text(activity, R.id.net_amt));
        Screens.press(activity, "=");
        assertEquals("200+20 = 220", lastHistory(activity));

        Screens.press(activity, "C", "1", "1", "8", "−", "1", "8", "Tax%");
        // Tax% after 118− takes 18% tax out of 118: 118 / 1.18 = 100.
        assertEquals("100", total(activity));
        assertEquals("118-18(18%Tax of 100)", Screens.text(activity, R.id.net_amt));

        Screens.press(activity, "C", "5", "+", "=");
        // An operator with nothing after it gives the red Invalid Input text instead of a total.
        assertEquals("Invalid Input", total(activity));
        assertEquals(0xFFFF0000, Screens.color(activity, R.id.runingtotal));
    }

    @Test
    public void verifyJob_correctCalculationComesBackSuccessful() throws Exception {
        lazycalc activity = Robolectric.setupActivity(lazycalc.class);
        Screens.press(activity, "1", "2", "+", "3", "=");
        Screens.startVerifyServer();
        Screens.verify(activity, R.id.progs_layout);
        Screens.assertVerified(activity, "Status: Successful", "15");
    }

    @Test
    public void inputAfterPercentOrTaxDropsTheStoredPercentExpression() {
        lazycalc activity = Robolectric.setupActivity(lazycalc.class);
        Screens.press(activity, "2", "0", "0", "+", "1", "0", "%", "+", "5", "=");
        // After %, the next + continues from the worked-out 220, so adding 5 gives 225.
        assertEquals("225", total(activity));
        Screens.press(activity, "C", "1", "1", "8", "−", "1", "8", "Tax%", "⌫", "=");
        // = gives 10 here, not a value built from the stored 118−18 expression.
        assertEquals("10", total(activity));
        Screens.press(activity, "C", "1", "0", "0", "−", "1", "0", "0", "%", "5", "=");
        // 100 − 100% is 0, and the 5 typed after it starts anew, so = gives 5.
        assertEquals("5", total(activity));
    }

    @Test
    public void digitAfterNegativeOrZeroResultStartsANewNumber() {
        lazycalc activity = Robolectric.setupActivity(lazycalc.class);
        Screens.press(activity, "3", "−", "8", "=");
        assertEquals("-5", total(activity));
        // A digit after a result of -5 replaces the result instead of being appended, both in the
        // total and in pd_p.
        Screens.press(activity, "7");
        assertEquals("7", total(activity));
        assertEquals("7", Screens.text(activity, R.id.pd_p));
        Screens.press(activity, "C", "5", "−", "5", "=", "7", "8");
        assertEquals("78", total(activity));
        assertEquals("78", Screens.text(activity, R.id.pd_p));
    }

    @Test
    public void percentAndTaxAfterANegativeResultKeepItsMinusOnTheFirstNumber() {
        lazycalc activity = Robolectric.setupActivity(lazycalc.class);
        // The minus stays on -5: 10% of -5 is -0.5, so + gives -5.50 and × gives -5 × -0.5 = 2.50,
        // while taking 10% tax out of -5 gives -5 / 1.1 = -4.545…, shown as -4.55.
        Screens.press(activity, "3", "−", "8", "=", "+", "1", "0", "%");
        assertEquals("-5.50", total(activity));
        Screens.press(activity, "C", "3", "−", "8", "=", "×", "1", "0", "%");
        assertEquals("2.50", total(activity));
        Screens.press(activity, "C", "3", "−", "8", "=", "−", "1", "0", "Tax%");
        assertEquals("-4.55", total(activity));
    }

    @Test
    public void digitAfterAZeroPercentResultStartsANewNumber() {
        lazycalc activity = Robolectric.setupActivity(lazycalc.class);
        Screens.press(activity, "5", "0", "−", "1", "0", "0", "%");
        assertEquals("0", total(activity));
        Screens.press(activity, "7", "8");
        assertEquals("78", total(activity));
    }

    @Test
    public void operatorOnTheLoneMinusOfADeletedResultDoesNotStop() {
        lazycalc activity = Robolectric.setupActivity(lazycalc.class);
        // ⌫ leaves only the minus of -5; the three operators after it must leave pd_p empty
        // without stopping the activity.
        Screens.press(activity, "3", "−", "8", "=", "⌫", "+", "×", "÷");
        assertEquals("", Screens.text(activity, R.id.pd_p));
    }

    @Test
    public void missingVerifyReplyClosesTheDialogInsteadOfStopping() throws Exception {
        lazycalc activity = Robolectric.setupActivity(lazycalc.class);
        Screens.press(activity, "1", "2", "+", "3", "=");
        // With no reply the verify dialog closes, a toast asks for a retry, and the computed total
        // stays.
        Screens.verifyWithServerDown(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.main_dialog).getVisibility());
        assertEquals("Could not read the server response. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("15", total(activity));
    }
}
