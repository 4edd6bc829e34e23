package com.valdenia.acculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

/** The regular (bracket) calculator: keypad, history, verification and its input rules. */
@RunWith(RobolectricTestRunner.class)
public class RegularTest {
    private static final int BLUE = Color.rgb(0, 109, 194);
    /**
     * Opaque pure red, the colour that error text in net_amt must take.
     */
    private static final int RED = 0xFFFF0000;

    private final regular activity = Robolectric.setupActivity(regular.class);

    private String result() {
        return Screens.text(activity, R.id.net_amt);
    }

    @Test
    public void keypadCalculatesBracketsDivisionByZeroMistakesAndHistory() {
        // This is pressed before any =, so there is nothing to verify and only a toast appears.
        Screens.press(activity, "Double verify");
        assertEquals("Please calculate in your phone before double verification", ShadowToast.getTextOfLatestToast());

        // pd_p keeps the typed expression, while net_amt shows its value with one decimal: 12 + 34
        // = 46.0.
        Screens.press(activity, "1", "2", "+", "3", "4", "=");
        assertEquals("12+34", Screens.text(activity, R.id.pd_p));
        assertEquals("46.0", result());
        assertEquals(BLUE, Screens.color(activity, R.id.net_amt));

        // The keypad minus is the Unicode − sign. (−3) × 4 gives -12.0, written with an ASCII
        // minus.
        Screens.press(activity, "C", "(", "−", "3", ")", "×", "4", "=");
        assertEquals("-12.0", result());

        Screens.press(activity, "C", "5", "÷", "0", "=");
        assertEquals("Oops..can't divide by 0 because it is undefined", result());
        assertEquals(RED, Screens.color(activity, R.id.net_amt));

        // An expression that ends in an operator cannot be evaluated.
        Screens.press(activity, "C", "5", "+", "=");
        assertEquals("Invalid Input", result());
        assertEquals(RED, Screens.color(activity, R.id.net_amt));

        LinearLayout histm = activity.findViewById(R.id.histm);
        View overlay = activity.findViewById(R.id.hist_layout);
        Screens.press(activity, "History");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // There are four entries, oldest first, one for each = above, errors included. The early
        // verify press added none.
        assertEquals(4, histm.getChildCount());
        assertEquals("12+34 = 46.0", ((TextView) histm.getChildAt(0)).getText().toString());
        assertEquals("5+ = Invalid Input", ((TextView) histm.getChildAt(3)).getText().toString());
        Screens.press(activity, "Clear");
        assertEquals(0, histm.getChildCount());
        Screens.press(activity, "Back");
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void verifyOfACorrectResultComesBackSuccessful() throws Exception {
        Screens.press(activity, "1", "2", "+", "3", "4", "=");
        Screens.startVerifyServer();
        Screens.verify(activity, R.id.progs_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_dialog).getVisibility());
        Screens.assertVerified(activity, "Status: Successful", "46");
        assertEquals("Device Result: 46.0", Screens.text(activity, R.id.device_total));
        // A successful verification turns the result green.
        assertEquals(Color.rgb(76, 175, 79), Screens.color(activity, R.id.net_amt));
    }

    @Test
    public void verifyWithoutNetworkShowsNotConnectedToast() {
        // Clears the active network, Wi-Fi and mobile entries, so the verify key finds no
        // connection.
        ShadowConnectivityManager offline = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        offline.setActiveNetworkInfo(null);
        offline.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        offline.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Screens.press(activity, "1", "2", "+", "3", "4", "=", "Double verify");
        assertEquals("Oops, it seems you are not connected to internet. Connect to double verify.",
                ShadowToast.getTextOfLatestToast());
        // With no connection the verify dialog is never shown.
        assertEquals(View.GONE, activity.findViewById(R.id.main_dialog).getVisibility());
    }

    @Test
    public void clearEndsTheNegativeBracketLock() {
        // After C the line must read exactly 5+, with nothing left of the bracket and minus typed
        // before it.
        Screens.press(activity, "(", "−", "C", "5", "+");
        assertEquals("5+", Screens.text(activity, R.id.pd_p));
    }

    @Test
    public void deletingTheMinusAfterABracketEndsTheNegativeBracketLock() {
        // Two backspaces remove the minus and then the bracket, so 5 + 2 evaluates to 7.0.
        Screens.press(activity, "(", "−", "⌫", "⌫", "5", "+", "2", "=");
        assertEquals("7.0", result());
    }

    @Test
    public void digitReplacesZeroOnlyWhenTheInputEndsInIt() {
        // This 0 is followed by an operator, so it stays: 0 + (2 + 3) = 5.0.
        Screens.press(activity, "0", "+", "(", "2", "+", "3", ")", "=");
        assertEquals("0+(2+3)", Screens.text(activity, R.id.pd_p));
        assertEquals("5.0", result());

        // A zero before × is also kept, so 0 × 4 = 0.0.
        Screens.press(activity, "C", "0", "×", "(", "4", ")", "=");
        assertEquals("0.0", result());

        // Here the input ends in a lone 0 after +, so the 7 replaces it.
        Screens.press(activity, "C", "5", "+", "0", "7");
        assertEquals("5+7", Screens.text(activity, R.id.pd_p));
    }
}
