/*
 * Tests the tax screen, where +Tax % adds tax to the amount and −Tax % takes included tax out of
 * it; the tax is shown in net_profit and the total in pd_p. assertResults checks both fields at
 * once, and empty strings for both mean that no result was shown. Keys are pressed by their labels
 * through Screens, and the history overlay, verification and refused inputs are checked against
 * the same two fields.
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

/** Tax calculator (GST): adding and taking out tax, history, verification, lone-point checks. */
@RunWith(RobolectricTestRunner.class)
public class GSTTest {

    private static final int BLUE = Color.rgb(0, 109, 194);

    private static void assertResults(GST gst, String tax, String total) {
        assertEquals(tax, Screens.text(gst, R.id.net_profit));
        assertEquals(total, Screens.text(gst, R.id.pd_p));
    }

    @Test
    public void addsAndTakesOutTaxKeepsHistoryAndRefusesSignAlone() {
        GST gst = Robolectric.setupActivity(GST.class);
        // 18% of 100 is 18.00, giving 118.00.
        Screens.press(gst, "1", "0", "0", "+Tax %", "1", "8", "=");
        assertResults(gst, "18.00", "118.00");
        assertEquals(BLUE, Screens.color(gst, R.id.net_profit));
        assertEquals(BLUE, Screens.color(gst, R.id.pd_p));

        // Taking 18% tax out of 118 gives 118 / 1.18 = 100.00, so the tax is 18.00.
        Screens.press(gst, "C", "1", "1", "8", "−Tax %", "1", "8", "=");
        assertResults(gst, "18.00", "100.00");

        Screens.press(gst, "History");
        View overlay = gst.findViewById(R.id.hist_layout);
        LinearLayout rows = gst.findViewById(R.id.histm);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Two calculations of five rows each make ten; row 6 is the second calculation's tax line,
        // with its sign written as -18.
        assertEquals(10, rows.getChildCount());
        String[] first = {"Amount: 100", "Tax %: +18", "Tax Amount: 18.00", "Total Amount: 118.00", ""};
        for (int i = 0; i < first.length; i++) {
            assertEquals(first[i], ((TextView) rows.getChildAt(i)).getText().toString());
        }
        assertEquals("Tax %: -18", ((TextView) rows.getChildAt(6)).getText().toString());
        Screens.press(gst, "Clear");
        assertEquals(0, rows.getChildCount());
        Screens.press(gst, "Back");
        assertEquals(View.GONE, overlay.getVisibility());

        // A sign with no rate after it is refused with a toast and gives no result.
        Screens.press(gst, "C", "1", "0", "0", "+Tax %", "=");
        assertEquals("Please enter a value in Tax %", ShadowToast.getTextOfLatestToast());
        assertResults(gst, "", "");
    }

    @Test
    public void verifyConfirmsATaxCalculation() throws Exception {
        GST gst = Robolectric.setupActivity(GST.class);
        Screens.press(gst, "1", "0", "0", "+Tax %", "1", "8", "=");
        Screens.startVerifyServer();
        // The server must be started before Screens.verify is called.
        Screens.verify(gst, R.id.progs_layout);
        Screens.assertVerified(gst, "Status: Successful", "118");
        assertEquals("Device Result: 118.00", Screens.text(gst, R.id.device_total));
        // After verification the total is shown in rgb(76, 175, 79) rather than the blue set by =.
        assertEquals(Color.rgb(76, 175, 79), Screens.color(gst, R.id.pd_p));
    }

    @Test
    public void equalsChecksEachFieldForALonePoint() {
        // The sign deleted with ⌫ leaves the tax field empty: a tax toast, no crash.
        GST gst = Robolectric.setupActivity(GST.class);
        Screens.press(gst, "5", "+Tax %", "⌫", "=");
        assertEquals("Please enter a value in Tax %", ShadowToast.getTextOfLatestToast());
        assertResults(gst, "", "");

        // A lone "." in Amount is refused although the entry now holds the tax.
        Screens.press(gst, "C", ".", "+Tax %", "5", "=");
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());
        assertResults(gst, "", "");

        // A lone "." after the sign is refused too.
        Screens.press(gst, "C", "5", "+Tax %", ".", "=");
        assertEquals("Invalid input", ShadowToast.getTextOfLatestToast());
        assertResults(gst, "", "");
        // None of the refused = presses added a history row.
        assertEquals(0, ((LinearLayout) gst.findViewById(R.id.histm)).getChildCount());
    }
}
