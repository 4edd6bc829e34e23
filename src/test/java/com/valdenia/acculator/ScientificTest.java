package com.valdenia.acculator;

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

/** scientific_modle: its keypad jobs, radian-mode verification, and the rules its slips broke. */
@RunWith(RobolectricTestRunner.class)
public class ScientificTest {
    private static final int BLUE = Color.rgb(0, 109, 194);
    /** Arrows: main ◀ opens constants, main ▶ opens trig; constants ▶ and trig ◀ lead back to main. */
    private static final String TO_CNS = "◀", TO_TRIG = "▶", CNS_BACK = "▶", TRIG_BACK = "◀";
    /**
     * A new screen is set up before each test.
     */
    private scientific_modle s;

    @Before
    public void open() {
        s = Robolectric.setupActivity(scientific_modle.class);
    }

    /** The line `back` places above the input line, which is line 0. */
    private TextView line(int back) {
        LinearLayout view = s.findViewById(R.id.view);
        // Lines are counted from the end of the layout, so line(0) is the input line, line(1) the
        // last result and line(2) its expression, however many lines came before.
        return (TextView) view.getChildAt(view.getChildCount() - 1 - back);
    }

    /**
     * Also checks that = emptied the input line.
     */
    private void answer(String expression, String result, int color) {
        assertEquals(expression, line(2).getText().toString());
        assertEquals(result, line(1).getText().toString());
        assertEquals(color, line(1).getCurrentTextColor());
        assertEquals("", line(0).getText().toString());
    }

    private void panels(int main, int cns, int trig) {
        assertEquals(main, s.findViewById(R.id.layout_main).getVisibility());
        assertEquals(cns, s.findViewById(R.id.layout_cns).getVisibility());
        assertEquals(trig, s.findViewById(R.id.layout_trig).getVisibility());
    }

    @Test
    public void keypadJobsArithmeticFunctionsPanelsModesAndAns() {
        int red = s.getColor(R.color.text_red);
        // Multiplication binds first: 7 + 8 × 2 = 7 + 16 = 23.0. The × key is echoed as *.
        Screens.press(s, "7", "+", "8", "×", "2", "=");
        answer("D>7+8*2", "D>23.0", BLUE);
        // Ans inserts the previous result as written, 23.0, which gives 24.0.
        Screens.press(s, "Ans", "+", "1", "=");
        answer("D>23.0+1", "D>24.0", BLUE);
        Screens.press(s, TO_TRIG);
        panels(View.GONE, View.GONE, View.VISIBLE);
        // sin opens sin( on the trig panel. The digits need the main panel, and ) is pressed on
        // trig. In degree mode sin(30) = 0.5.
        Screens.press(s, "sin", TRIG_BACK, "3", "0", TO_TRIG, ")", "=");
        answer("D>sin(30)", "D>0.5", BLUE);
        // The log key writes log10, and log10(100) = 2.0. The last two arrows go from trig through
        // main to constants.
        Screens.press(s, "log", TRIG_BACK, "1", "0", "0", TO_TRIG, ")", "=", TRIG_BACK, TO_CNS);
        answer("D>log10(100)", "D>2.0", BLUE);
        panels(View.GONE, View.VISIBLE, View.GONE);
        Screens.press(s, "√", CNS_BACK, "9", "=");
        answer("D>√9", "D>3.0", BLUE);
        Screens.press(s, "2", TO_CNS, "xʸ", CNS_BACK, "1", "0", "=");
        answer("D>2^10", "D>1024.0", BLUE);
        Screens.press(s, "5", "0", TO_CNS, "%", "=", CNS_BACK);
        answer("D>50%", "D>0.5", BLUE);
        panels(View.VISIBLE, View.GONE, View.GONE);
        // deg/rad adds a notice line and switches the prefix to R>.
        Screens.press(s, TO_TRIG, "deg/rad");
        assertEquals("R>Radian mode is on.", line(1).getText().toString());
        Screens.press(s, "sin", TRIG_BACK, "3", "0", TO_TRIG, ")", "=");
        // 30 is now read as radians, so sin(30) is about -0.988.
        answer("R>sin(30)", "R>-0.9880316240928618", BLUE);
        Screens.press(s, "deg/rad", TRIG_BACK, "5", "−", "=");
        // The second toggle's notice is three lines up because 5− and its result came after it. A
        // trailing operator gives Invalid Input in red.
        assertEquals("D>Degree mode is on.", line(3).getText().toString());
        answer("D>5-", "D>Invalid Input", red);
    }

    @Test
    public void radianResultVerifiesSuccessfully() throws Exception {
        Screens.press(s, TO_TRIG, "deg/rad", TRIG_BACK, "2", TO_CNS, "xʸ", CNS_BACK, "3", "+",
                TO_TRIG, "ln", TRIG_BACK, TO_CNS, "e", ")", "×", "π", "=");
        // In radians, 2^3 + ln(e) × π = 8 + 3.14159… = 11.141592653589793. The ), × and π keys are
        // pressed on the constants panel.
        answer("R>2^3+ln(e)*π", "R>11.141592653589793", BLUE);
        Screens.startVerifyServer();
        Screens.verify(s, R.id.progs_layout);
        // The sent string renames ^ to **, ln to log, e to M_E and π to M_PI.
        assertEquals("2**3+log(M_E)*M_PI", s.exp_string);
        Screens.assertVerified(s, "Status: Successful", "11.141592653589793");
    }

    @Test
    public void zeroKeysAfterBracketsAndDigitsReplaceOnlyATrailingLoneZero() {
        // A 0 right after ( is kept and takes the decimal point: (0.5 + 1) = 1.5.
        Screens.press(s, TO_CNS, "(", "0", CNS_BACK, ".", "5", "+", "1", TO_CNS, ")", "=", CNS_BACK);
        answer("D>(0.5+1)", "D>1.5", BLUE);
        Screens.press(s, TO_TRIG, "(", "−", TRIG_BACK, "0", ".", "5", TO_TRIG, ")", "×", TRIG_BACK, "2", "=");
        answer("D>(-0.5)*2", "D>-1.0", BLUE);
        Screens.press(s, "0", TO_CNS, "xʸ", CNS_BACK, "2", "=");
        answer("D>0^2", "D>0.0", BLUE);
        Screens.press(s, "0", "+", TO_CNS, "(", CNS_BACK, "2", "+", "3", TO_CNS, ")", "=", CNS_BACK);
        answer("D>0+(2+3)", "D>5.0", BLUE);
        // A 0 standing alone after + is replaced by the 7: 3 + 7 = 10.0.
        Screens.press(s, "3", "+", "0", "7", "=");
        answer("D>3+7", "D>10.0", BLUE);
    }

    @Test
    public void notANumberShowsInvalidInputAndInfinityShowsUndefined() {
        int red = s.getColor(R.color.text_red);
        Screens.press(s, TO_CNS, "√", "(", "−", CNS_BACK, "4", TO_CNS, ")", "=", CNS_BACK);
        answer("D>√(-4)", "D>Invalid Input", red);
        Screens.press(s, TO_TRIG, "log", "−", TRIG_BACK, "1", TO_TRIG, ")", "=", TRIG_BACK);
        answer("D>log10(-1)", "D>Invalid Input", red);
        // 10^400 is beyond the largest double, so the value is infinite and shows as Undefined.
        Screens.press(s, "1", "0", TO_CNS, "xʸ", CNS_BACK, "4", "0", "0", "=");
        answer("D>10^400", "D>Undefined", red);
        // A 2 written straight before log10 gives Invalid Input. The Ans press after it must leave
        // the input line empty.
        Screens.press(s, "2", TO_TRIG, "log", TRIG_BACK, "5", TO_TRIG, ")", "=", TRIG_BACK, "Ans");
        answer("D>2log10(5)", "D>Invalid Input", red);
    }

    @Test
    public void allClearAndBackspaceDropTheNegativeBracketLock() {
        Screens.press(s, TO_CNS, "(", "−", "AC", CNS_BACK, "5", "+");
        assertEquals("D>5+", line(0).getText().toString());
        // Backspace removes only the minus, so the ( stays and the line grows to 5+(5+.
        Screens.press(s, TO_CNS, "(", "−", "⌫", CNS_BACK, "5", "+");
        assertEquals("D>5+(5+", line(0).getText().toString());
    }

    @Test
    public void secondEqualsKeepsTheExpressionThatVerifySends() throws Exception {
        // = is pressed twice, yet verify must still send 2**3 and get 8 back.
        Screens.press(s, TO_TRIG, "deg/rad", TRIG_BACK, "2", TO_CNS, "xʸ", CNS_BACK, "3", "=", "=");
        Screens.startVerifyServer();
        Screens.verify(s, R.id.progs_layout);
        assertEquals("Status: Successful", Screens.text(s, R.id.ver_tab));
        assertEquals("Server Result: 8", Screens.text(s, R.id.serv_ttl));
    }

    @Test
    public void aVerificationAfterOneThatTimedOutShowsItsVerdict() throws Exception {
        Screens.press(s, TO_TRIG, "deg/rad", TRIG_BACK, "2", "+", "3", "=");
        // Even with this leftover value, the new verification must show its own verdict.
        s.res = "timeup"; // as left by an earlier verification that took a minute or more
        Screens.startVerifyServer();
        Screens.verify(s, R.id.progs_layout);
        Screens.assertVerified(s, "Status: Successful", "5");
    }

    @Test
    public void missingVerificationReplyClosesTheDialogWithANotice() throws Exception {
        Screens.press(s, TO_TRIG, "deg/rad", TRIG_BACK, "2", "+", "3", "=");
        // The https proxy points at a closed port, so no reply arrives and the dialog must close
        // with a toast.
        Screens.verifyWithServerDown(s);
        assertEquals(View.GONE, s.findViewById(R.id.main_dialog).getVisibility());
        assertEquals("Could not read the server response. Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
