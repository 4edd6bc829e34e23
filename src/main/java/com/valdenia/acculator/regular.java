/*
 * Drives a button-based calculator screen that builds an arithmetic expression as text, evaluates
 * it with mXparser, and can ask a remote service to confirm the result. Each digit, operator,
 * bracket and point handler applies entry rules and then changes the expression through
 * setWorkings (append with length limits) or ChangeWorkings (replace the last character).
 * equalsOnClick evaluates the text, shows the result and appends a line to an on-screen history
 * list. The result's text colour is the shared state between these steps: handlers that edit the
 * input reset it to grey, and a successful evaluation sets it to blue. verify sends the request
 * only when that colour is blue, posting on a background task and filling a dialog from the reply.
 */
package com.valdenia.acculator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.RequestQueue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.mariuszgromada.math.mxparser.Expression;

/**
 * Views are bound in onCreate, so handlers assume setContentView and initTextViews have already
 * run.
 */
public class regular extends AppCompatActivity {
    TextView workingsTV;
    TextView resultsTV;
    TextView expression;
    TextView server_total;
    TextView device_total;
    TextView verify_status;
    TextView id_bar;
    /**
     * The expression exactly as typed; every handler that changes it also writes it back to
     * workingsTV.
     */
    String workings = "";

    RequestQueue requestQueue;
    String formula = "";
    String tempFormula = "";
    boolean decimal_mode = false;
    boolean multiplication_mode = true;
    int totalWholeDigit = 0;
    int numberDecimalDigit = 0;
    Dialog dialog_box;
    TextView ver_txt1;
    TextView ver_txt2;
    TextView ver_link;
    ConstraintLayout dialog;
    Button histb;
    ConstraintLayout histl;
    LinearLayout histm;
    Button proceed;
    ProgressBar progress;
    LinearLayout main_d_lyt;
    LinearLayout prgs_lyt;
    /**
     * True while the input is inside a "(-" negative-number bracket; while set, plus, times,
     * division and a second minus are refused.
     */
    Boolean minus_bracket=false;




    /**
     * Binds the views, then wires the two in-layout buttons, the history toggle and the verify
     * dialog's proceed button; the other handlers are reached through view callbacks that take a
     * View.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regular);
        initTextViews();
        histb = findViewById(R.id.history_button);
        histl = findViewById(R.id.hist_layout);
        histm = findViewById(R.id.histm);
        dialog = findViewById(R.id.main_dialog);
        proceed = findViewById(R.id.proceed);
        progress = findViewById(R.id.progress_Bar);
        main_d_lyt= findViewById(R.id.main_dialog_layout);
        prgs_lyt = findViewById(R.id.progs_layout);
        histb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int hist_vis = histl.getVisibility();

                // Shows the history panel; back() hides it again.
                histl.setVisibility(View.VISIBLE);


            }


        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int main_vis = dialog.getVisibility();
                // Closes the verify dialog and empties its fields and link, so the next
                // verification starts from a blank dialog.
                dialog.setVisibility(View.GONE);
                ver_link.setVisibility(View.GONE);
                expression.setText("");
                server_total.setText("");
                device_total.setText("");
                verify_status.setText("");
                id_bar.setText("");

            }


        });


    }




    private void initTextViews() {
        workingsTV = findViewById(R.id.pd_p);
        // Lets a long expression scroll inside its TextView instead of being cut off.
        workingsTV.setMovementMethod(new ScrollingMovementMethod());
        resultsTV = findViewById(R.id.net_amt);
        expression = findViewById(R.id.expression);
        server_total = findViewById(R.id.serv_ttl);
        device_total = findViewById(R.id.device_total);
        verify_status = findViewById(R.id.ver_tab);
        id_bar = findViewById(R.id.id_bar);
        ver_link = findViewById(R.id.verify_link);
        if(workings.length()>18){
            workingsTV.setTextSize(40);
        }
    }


    /**
     * Single gate for appending to the expression: the whole-length cap applies to every input,
     * while the per-number digit limits apply only when a digit is appended; a refused append
     * shows a toast and leaves the text unchanged.
     */
    private void setWorkings(String givenValue) {
        // At 40 characters (length 40 > 39) nothing more can be appended, operators included.
        if (workings.length() > 39){
            Toast.makeText(this, "You can't have more than 40 digits in a Input", Toast.LENGTH_SHORT).show();
            return;
        }
        if (givenValue != ""){
            char first = givenValue.charAt(0);
            if (first <= '9' && first >= '0'){
                if (workings.length() > 0){
                    // Splitting on operators and brackets makes the last element the number being
                    // typed; trailing empty pieces are dropped, so after "12+" the last element is
                    // still "12".
                    String numbers [] = workings.split("-|\\+|\\*|\\/|\\(|\\)");
                    if (numbers.length > 0) {
                        String lastSet = numbers[numbers.length -1];
                        char lastValue = workings.charAt(workings.length() - 1);
                        if (lastSet.contains(".")) {
                            // The check on lastValue means the limits apply only while the input
                            // still ends in a digit; for "1.2345" the gap is 6 - 1 = 5, so a fifth
                            // decimal is accepted, while for "1.23456" it is 7 - 1 = 6 and a sixth
                            // is refused.
                            if (lastSet.length() - lastSet.indexOf('.') > 5 && lastValue <= '9' && lastValue >= '0'){
                                Toast.makeText(this, "You can't have more than 5 digits after '.' ", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        else if (lastSet.length() > 17 && lastValue <= '9' && lastValue >= '0')
                        {
                            Toast.makeText(this, "You can't have more than 18 non decimal digits in a number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
        }

        workings = workings + givenValue;
        workingsTV.setText(workings);
    }

    /**
     * Replaces the final character instead of appending, and skips setWorkings' limits; workings
     * must be non-empty or substring gets a negative end. For example "5*" with "+" becomes "5+".
     */
    private void ChangeWorkings(String givenValue){
        workings = workings.substring(0,workings.length()-1);
        workings = workings + givenValue;
        workingsTV.setText(workings);
    }


    /**
     * The order of checks matters: an evaluation error (NaN) is reported first, then a trailing
     * "+" or "-", then a number directly touching a bracket, and only the remaining case counts as
     * a result.
     */
    public void equalsOnClick(View view) {

        int l =workings.length();
        view.playSoundEffect(SoundEffectConstants.CLICK);

        // Evaluated before the empty check; for empty input the method returns right after without
        // changing anything.
        String finalResult = String.valueOf(new Expression(workings).calculate());

        if (workings.length() == 0) {
            return;
        } else if (finalResult.equals("NaN")) {
            // For NaN, the presence of "/0" anywhere in the text selects the divide-by-zero
            // message; any other NaN is shown as invalid input.
            if (workings.contains("/0")) {
                resultsTV.setText("Oops..can't divide by 0 because it is undefined");
                resultsTV.setTextColor(getResources().getColor(R.color.text_red));

            }
            else {
                resultsTV.setText("Invalid Input");
                resultsTV.setTextColor(getResources().getColor(R.color.text_red));

            }
            // Every branch, error or not, appends an "expression = shown result" line to the
            // history list.
            TextView historyEntry = new TextView(this);
            historyEntry.setText( workingsTV.getText() +" = "+ resultsTV.getText());
            historyEntry.setTextColor(getResources().getColor(R.color.text_black_to_white));
            historyEntry.setTextSize(18);
            histm.addView(historyEntry);


        } else if (workings.endsWith("+") | workings.endsWith("-")) {
            resultsTV.setText("Invalid Input");
            resultsTV.setTextColor(getResources().getColor(R.color.text_red));
            TextView historyEntry = new TextView(this);
            historyEntry.setText( workingsTV.getText() +" = "+ resultsTV.getText());
            historyEntry.setTextColor(getResources().getColor(R.color.text_black_to_white));
            historyEntry.setTextSize(18);
            histm.addView(historyEntry);

        } else if (workings.contains("1(") || workings.contains("2(") || workings.contains("3(") || workings.contains("4(") || workings.contains("5(") || workings.contains("6(") || workings.contains("7(") || workings.contains("8(") || workings.contains("9(") || workings.contains("0(") || workings.contains(".(") || workings.contains(")(") || workings.contains(")1") || workings.contains(")2") || workings.contains(")3") || workings.contains(")4") || workings.contains(")5") || workings.contains(")6") || workings.contains(")7") || workings.contains(")8") || workings.contains(")9") || workings.contains(")0") || workings.contains(").")){
            resultsTV.setText("Invalid Input");
            resultsTV.setTextColor(getResources().getColor(R.color.text_red));
            TextView historyEntry = new TextView(this);
            historyEntry.setText( workingsTV.getText() +" = "+ resultsTV.getText());
            historyEntry.setTextColor(getResources().getColor(R.color.text_black_to_white));
            historyEntry.setTextSize(18);
            histm.addView(historyEntry);



        }
        else {



            // The double's text goes through BigDecimal before display, so "2*3" evaluates to 6.0
            // and is shown as "6.0".
            resultsTV.setText(new BigDecimal(finalResult).toString());

            TextView historyEntry = new TextView(this);
            historyEntry.setText( workingsTV.getText() +" = "+ resultsTV.getText());
            historyEntry.setTextColor(getResources().getColor(R.color.text_black_to_white));
            historyEntry.setTextSize(18);
            histm.addView(historyEntry);
            // This exact blue marks a result that verify will send; the red set on the error
            // branches makes verify send nothing.
            resultsTV.setTextColor(Color.rgb(0,109,194));

        }

    }


    /**
     * Records the position of every '^' in workings, then lets changeFormula rewrite tempFormula
     * once per position, and stores the outcome in formula.
     */
    private void checkForPowerOf() {
        ArrayList<Integer> indexOfPowerUsers = new ArrayList<>();
        for (int i = 0; i < workings.length(); i++) {
            if (workings.charAt(i) == '^')
                indexOfPowerUsers.add(i);
        }
        formula = workings;
        tempFormula = formula;
        for (Integer i : indexOfPowerUsers) {
            changeFormula(i);
        }
        formula = tempFormula;
    }


    /**
     * Gathers the numeric characters right after the '^' in forward order and those before it
     * scanning backwards, then replaces the matching "left^right" text in tempFormula with a
     * Math.pow call.
     */
    private void changeFormula(Integer index) {
        String left = "";
        String right = "";
        for (int i = index + 1; i < workings.length(); i++) {
            if (isNumeric(workings.charAt(i)))
                right += workings.charAt(i);
            else
                break;
        }
        for (int i = index - 1; i >= 0; i--) {
            if (isNumeric(workings.charAt(i)))
                left += workings.charAt(i);
            else
                break;
        }
        String powerUser = left + "^" + right;
        String powerReplacer = "Math.pow(" + left + "," + right + ")";
        tempFormula = tempFormula.replace(powerUser, powerReplacer);
    }


    /**
     * Besides answering, it clears decimal_mode whenever the character is an operator or bracket.
     */
    private boolean isOperator(char c) {
        if (c == '+' || c == '-' || c == '*' || c == '/' || c == '(' || c == ')') {
            decimal_mode = false;
            return true;
        }
        return false;
    }

    /**
     * True when the input ends in its last number and that is a leading "0" without a '.', so a
     * typed digit replaces the zero: "5+0" then 7 gives "5+7", not "5+07".
     */
    private boolean isReplaceZero() {

        if (workings.length() == 0) {
            return false;
        }
        // The last piece of the split is the most recent number, but when workings ends in an
        // operator it is an earlier one; the endsWith test below keeps "0+" from counting, so a
        // digit there is appended.
        String numbers[] = workings.split("-|\\+|\\*|\\/|\\(|\\)");
        if (numbers.length == 0) {
            return false;
        }
        String lastSet = numbers[numbers.length - 1];
        char first = lastSet.charAt(0);


        if (first == '0' && !lastSet.contains(".") && workings.endsWith(lastSet))
            return true;
        return false;
    }

    /**
     * Empties the expression and result and resets the entry flags; the grey colour makes verify
     * refuse until the next successful evaluation.
     */
    public void clearOnClick(View view) {
        workingsTV.setText("");
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        workings = "";
        resultsTV.setText("");
        decimal_mode = false;
        totalWholeDigit = 0;
        numberDecimalDigit = 0;
        minus_bracket=false;
    }



    public void back(View view){

        int hist_vis = histl.getVisibility();

        // Hides the history panel opened by the history button.
        histl.setVisibility(View.GONE);
    }

    public void clear(View view){
        // Removes every history line added by equalsOnClick.
        histm.removeAllViews();
    }


    /**
     * Deletes the last character of the expression; nothing happens on empty input, and the result
     * turns grey so a stale result cannot be verified.
     */
    public void powerOfOnClick(View view) {

        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if (l == 0) {

        } else {

            char lastValue = workings.charAt(l - 1);
            // Taking out the "-" typed right after "(" ends the negative-number mode.
            if (lastValue == '-' && l > 1 && workings.charAt(l - 2) == '(') {
                minus_bracket = false;
            }

            // Removing the only remaining character also clears the shown result.
            if(l == 1){
                workings = workings.substring(0,l-1);
                resultsTV.setText("");
            }else {
                workings = workings.substring(0,l-1);
            }
            workingsTV.setText(workings);
        }

    }


    /**
     * Appends ")" when there is input, and always clears minus_bracket, which ends the
     * negative-number mode.
     */
    public void rightbracket(View view) {
        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if (l == 0) {
            setWorkings("");
        } else {
            setWorkings(")");

        }
        minus_bracket=false;
    }

    /**
     * Both branches append "(", so an opening bracket is accepted on empty input or after
     * anything.
     */
    public void leftbracket(View view) {
        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if (l == 0) {
            setWorkings("(");
        } else {
            setWorkings("(");

        }
    }

    /**
     * Keeps a number from getting extra leading zeros: "0" alone or "5+0" refuses another zero,
     * while "10", "0.", "5+" and "0+" accept one.
     */
    public void zeroOnClick(View view) {

        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (l == 0) {
            setWorkings("0");
        } else {
            // A lone "0" stays as it is.
            if (l == 1 && workings.charAt(0) == '0') {
                setWorkings("");

            } else {
                String numbers[] = workings.split("-|\\+|\\*|\\/|\\(|\\)");
                // input made only of operators and brackets leaves no number to inspect
                String lastSet = numbers.length > 0 ? numbers[numbers.length - 1] : "";
                char presentValue = workings.charAt(l - 1);
                // When the last character is an operator or bracket, the last split piece belongs
                // to an earlier number, so its leading zero must not block a new zero; for "0+"
                // this gives "0+0".
                boolean isColse = isOperator(presentValue);
                boolean startsWithZero = lastSet.length() > 0 && lastSet.charAt(0) == '0';

                if (startsWithZero && !isColse && !lastSet.contains(".")) {
                    setWorkings("");
                } else {
                    setWorkings("0");
                }
            }
        }

    }

    /**
     * After an operator the digit is appended; otherwise a lone leading zero of the last number is
     * replaced, so "0" then 1 gives "1" and "5+0" gives "5+1", and any other case appends through
     * setWorkings' limits.
     */
    public void oneOnClick(View view) {

        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        // Covers a trailing "-", including the "(-" that starts a negative number.
        if (l > 0 && "-".indexOf(workings.charAt(l - 1)) != -1) {

            setWorkings("1");

        } else if (l > 0 && workings.endsWith("+") | workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
            setWorkings("1");
        } else {
            if (isReplaceZero()) {
                ChangeWorkings("1");
            } else {
                setWorkings("1");


            }
        }
    }

    /**
     * Same routing as oneOnClick, for the digit 2.
     */
    public void twoOnClick(View view) {
        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (l > 0 && "-".indexOf(workings.charAt(l - 1)) != -1) {
            setWorkings("2");

        } else if (l > 0 && workings.endsWith("+") | workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
            setWorkings("2");
        } else {
            if (isReplaceZero()) {
                ChangeWorkings("2");
            } else {
                setWorkings("2");
            }
        }
    }

    /**
     * Same routing as oneOnClick, for the digit 3.
     */
    public void threeOnClick(View view) {
        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (l > 0 && "-".indexOf(workings.charAt(l - 1)) != -1) {
            setWorkings("3");
        } else if (l > 0 && workings.endsWith("+") | workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
            setWorkings("3");
        } else {
            if (isReplaceZero()) {
                ChangeWorkings("3");
            } else {
                setWorkings("3");
            }
        }
    }

    /**
     * Same routing as oneOnClick, for the digit 4.
     */
    public void fourOnClick(View view) {
        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (l > 0 && "-".indexOf(workings.charAt(l - 1)) != -1) {
            setWorkings("4");

        } else if (l > 0 && workings.endsWith("+") | workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
            setWorkings("4");
        } else {

            if (isReplaceZero()) {
                ChangeWorkings("4");
            } else {
                setWorkings("4");
            }
        }
    }

    /**
     * Same routing as oneOnClick, for the digit 5.
     */
    public void fiveOnClick(View view) {
        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (l > 0 && "-".indexOf(workings.charAt(l - 1)) != -1) {
            setWorkings("5");

        } else if (l > 0 && workings.endsWith("+") | workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
            setWorkings("5");
        } else {
            if (isReplaceZero()) {
                ChangeWorkings("5");
            } else {

                setWorkings("5");
            }

        }

    }

    /**
     * Same routing as oneOnClick, for the digit 6.
     */
    public void sixOnClick(View view) {
        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (l > 0 && "-".indexOf(workings.charAt(l - 1)) != -1) {
            setWorkings("6");

        } else if (l > 0 && workings.endsWith("+") | workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
            setWorkings("6");
        } else {

            if (isReplaceZero()) {
                ChangeWorkings("6");
            } else {
                setWorkings("6");
            }
        }
    }

    /**
     * Same routing as oneOnClick, for the digit 7.
     */
    public void sevenOnClick(View view) {
        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (l > 0 && "-".indexOf(workings.charAt(l - 1)) != -1) {
            setWorkings("7");

        } else if (l > 0 && workings.endsWith("+") | workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
            setWorkings("7");
        } else {

            if (isReplaceZero()) {
                ChangeWorkings("7");
            } else {

                setWorkings("7");
            }
        }
    }

    /**
     * Same routing as oneOnClick, for the digit 8.
     */
    public void eightOnClick(View view) {
        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (l > 0 && "-".indexOf(workings.charAt(l - 1)) != -1) {
            setWorkings("8");
        } else if (l > 0 && workings.endsWith("+") | workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
            setWorkings("8");
        } else {

            if (isReplaceZero()) {
                ChangeWorkings("8");
            } else {

                setWorkings("8");
            }
        }
    }

    /**
     * Same routing as oneOnClick, for the digit 9.
     */
    public void nineOnClick(View view) {
        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (l > 0 && "-".indexOf(workings.charAt(l - 1)) != -1) {
            setWorkings("9");

        } else if (l > 0 && workings.endsWith("+") | workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
            setWorkings("9");
        } else {
            if (isReplaceZero()) {
                ChangeWorkings("9");
            } else {
                setWorkings("9");
            }

        }
    }


    public void manual(View view) {
        int l = workings.length();
        // NEW_TASK with CLEAR_TASK clears the current task before Landingscreen starts, so this
        // screen and its typed input are finished and Back does not return to them.
        Intent i = new Intent(this, Landingscreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(i);

    }


    /**
     * Sends nothing and shows a toast while the result is grey or there is no connection; with a
     * red error result it does nothing at all, so only a blue, successfully evaluated result is
     * posted.
     */
    public void verify(View view) {
        if (resultsTV.getCurrentTextColor() == getResources().getColor(R.color.text_black_to_grey)) {

            Toast.makeText(this, "Please calculate in your phone before double verification", Toast.LENGTH_SHORT).show();
        }
        else {


            if(isConnected(this)) {


                if (resultsTV.getCurrentTextColor() == Color.rgb(0,109,194)) {
                    String totall = resultsTV.getText().toString();
                    String argumentos = workingsTV.getText().toString();
                    // The request body carries the fixed type "regular", the expression text and
                    // the displayed total.
                    JSONObject postdata = new JSONObject();
                    try {
                        postdata.put("calcy_type", "regular");
                        postdata.put("arguments", argumentos);
                        postdata.put("total", totall);
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                    // Runs the network call off the main thread; onPreExecute and onPostExecute
                    // run on the UI thread and touch the dialog views.
                    class SendJsonDataToServer extends AsyncTask<String, String, String> {

                        protected void onPreExecute() {
                            super.onPreExecute();
                            // A dialog that is already open is left as it is.
                            if(dialog.getVisibility()==View.GONE){

                                dialog.setVisibility(View.VISIBLE);
                                prgs_lyt.setVisibility(View.VISIBLE);

                            }

                        }


                        @Override
                        protected String doInBackground(String... params) {

                            String JsonResponse = null;
                            String JsonDATA = params[0];

                            HttpURLConnection urlConnection = null;
                            BufferedReader reader = null;
                            try {
                                // Sends the JSON as a UTF-8 POST body and reads the whole reply as
                                // text; any I/O or JSON error ends in a null result.
                                URL url = new URL("https://calc-verify.example/api/api.php");

                                urlConnection = (HttpURLConnection) url.openConnection();
                                urlConnection.setDoOutput(true);
                                //set headers and method
                                urlConnection.setRequestMethod("POST");
                                urlConnection.setRequestProperty("Content-Type", "application/json");
                                urlConnection.setRequestProperty("Accept", "application/json");

                                urlConnection.connect();
                                Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                                // The body must be fully written and the writer closed before
                                // getResponseCode, which sends the request and waits for the
                                // reply.
                                writer.write(JsonDATA);
                                // Closing the writer.
                                writer.close();

                                int statusCode = urlConnection.getResponseCode();
                                String statusMessage = urlConnection.getResponseMessage();
                                String contentType = urlConnection.getContentEncoding();
                                int contentLength = urlConnection.getContentLength();

                                // Received the response from the server.
                                InputStream inputStream = urlConnection.getInputStream();
                                StringBuffer buffer = new StringBuffer();
                                String idu= null;
                                if (inputStream == null) {
                                    // Nothing to do.
                                    return null;
                                }
                                reader = new BufferedReader(new InputStreamReader(inputStream));

                                String line1;
                                while ((line1 = reader.readLine()) != null) {
                                    // Lines are joined back with "\n", so the raw text, not the
                                    // parsed object, is what onPostExecute receives.
                                    buffer.append(line1 + "\n");


                                }
                                if (buffer.length() == 0) {
                                    // Stream was empty.  No point in parsing.
                                    return null;
                                }

                                JsonResponse = buffer.toString();
                                // a response without an "id" field counts as a failure
                                JSONObject jsonObject = new JSONObject(buffer.toString());
                                // getString throws JSONException when "id" is absent, which makes
                                // the task return null.
                                idu = jsonObject.getString("id");
                                return JsonResponse;
                            } catch (IOException e) {
                                e.printStackTrace();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block also runs after the return inside the try, so
                                // the connection is always disconnected and the reader closed.
                                if (urlConnection != null) {
                                    urlConnection.disconnect();

                                }
                                if(reader != null){
                                    try{
                                        reader.close();
                                    }catch (IOException e){

                                    }
                                }

                            }
                            return null;
                        }


                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            // If the dialog was closed before the reply
                            // arrived, nothing is shown.
                            if(dialog.getVisibility()==View.VISIBLE){
                                prgs_lyt.setVisibility(View.GONE);
                                // the response fields are read by their position in the raw JSON text
                                String[] responseParts = result == null ? new String[0] : result.split(":|\\,|\\}");
                                if (responseParts.length < 6) {
                                    dialog.setVisibility(View.GONE);
                                    Toast.makeText(regular.this, "Could not read the server response. Please try again.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                expression.setText(resultsTV.getText());
                                // For a reply such as {"p":12,"q":34,"r":1} the parts are {"p",
                                // 12, "q", 34, "r", 1, so the first field's value (12) is shown as
                                // the server result, the second (34) as the id and the third (1)
                                // as the status code.
                                String ident = responseParts[3].split(",")[0];
                                String server_result = responseParts[1].split(",")[0];
                                String status_code = responseParts[5].split(",")[0];

                                // Status "1" marks the result green as a full match, "2" keeps it
                                // green with an amber note about a tiny difference, and any other
                                // value shows a red failure without recolouring the result.
                                if(status_code.equals("1")){

                                    resultsTV.setTextColor(Color.rgb(76, 175, 79));
                                    verify_status.setTextColor(Color.rgb(76, 175, 79));
                                    verify_status.setText("Status: Successful");


                                }
                                else if (status_code.equals("2")){
                                    resultsTV.setTextColor(Color.rgb(76, 175, 79));
                                    verify_status.setTextColor(Color.rgb(182, 138, 4));
                                    verify_status.setText("Status: Insignificant difference of less than 0.000001 between client and server calculation");

                                }

                                else{

                                    verify_status.setTextColor(Color.RED);
                                    verify_status.setText("Status : Failed - Client and Server Answer Doesn't match");

                                }
                                // The dialog fields are filled after the status branch, and the
                                // verification link is made visible.
                                id_bar.setText("Your calculation id: "+ident);
                                server_total.setText("Server Result: "+server_result);
                                device_total.setText("Device Result: "+resultsTV.getText());
                                expression.setText("Calculated Expression: "+workingsTV.getText());
                                if(ver_link.getVisibility()==View.GONE){
                                    ver_link.setVisibility(View.VISIBLE);
                                }

                            }

                        }


                    }

                    // The task runs only when the JSON object holds at least one key;
                    // String.valueOf gives its compact JSON text as the task parameter.
                    if (postdata.length() > 0) {
                        new SendJsonDataToServer()

                                .execute(String.valueOf(postdata));


                    }
                }

            }
            else {
                Toast.makeText(this, "Oops, it seems you are not connected to internet. Connect to double verify.", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Counts only Wi-Fi or mobile networks that report connected; any other network type makes
     * this return false.
     */
    private boolean isConnected(regular calci_reg) {

        ConnectivityManager cm = (ConnectivityManager) calci_reg.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wlanInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        return (wlanInfo != null && wlanInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected());
    }




    /**
     * Opens the verification website's check page in a browser through an ACTION_VIEW intent.
     */
    public void open_link(View view){

        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.calc-verify.example/check-calculation"));
        startActivity(browser);
    }




    /**
     * Allows at most one point per number: after a point nothing is added, after an operator or
     * with no point yet one is appended, and an existing point is looked for after the last '.' in
     * the whole text.
     */
    public void decimalOnClick(View view) {
        int dotIndex = workings.lastIndexOf('.');
        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        // A trailing "." refuses another point.
        if (l > 0 && ".".indexOf(workings.charAt(l - 1)) != -1) {
            setWorkings("");
        } else if (l > 0 && "/*+-".indexOf(workings.charAt(l - 1)) != -1) {
            setWorkings(".");
            decimal_mode = true;
        }

        else if (dotIndex != -1) {
            // Only digits after the last point mean the current number already has one: "1.5"
            // refuses, while "1.5+2" has "5+2" after it and gets a point, giving "1.5+2.".
            String rightHandSide = workings.substring(dotIndex + 1);
            if (TextUtils.isDigitsOnly(rightHandSide)) {
                setWorkings("");
            } else {
                setWorkings(".");
                decimal_mode = true;
            }
        } else {
            // With no point anywhere, including empty input, a point is appended, so empty input
            // becomes ".".
            setWorkings(".");
            decimal_mode = true;
        }
    }


    /**
     * Digits and the point count as part of a number operand.
     */
    private boolean isNumeric(char character) {

        if ((character <= '9' && character >= '0') || character == '.')
            return true;
        return false;

    }

    /**
     * Nothing is added on empty input, inside a "(-" bracket, or right after "("; after another
     * operator the operator is swapped, so "5*" becomes "5+", unless that operator follows "(".
     */
    public void plusOnClick(View view) {

        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if (l == 0) {
            setWorkings("");
        } else if (minus_bracket){

            Toast.makeText(this, "Please complete the bracket for negative numbers", Toast.LENGTH_SHORT).show();

        }else if (l > 0 && "+-/*".indexOf(workings.charAt(l - 1)) != -1) {
            // Keeps the operator that sits right after "(" instead of swapping it.
            if(l>0 && "(".indexOf(workings.charAt(l-2))!= -1){
                setWorkings("");
            }else {

                ChangeWorkings("+");
            }

        } else {
            if(l>0 && "(".indexOf(workings.charAt(l-1))!= -1){
                setWorkings("");
            }else {
                setWorkings("+");
            }
        }
    }



    /**
     * minus_bracket is set only when "-" directly follows "(", and it is cleared by rightbracket,
     * by C and by ⌫ taking that "-" out.
     */
    public void minusOnClick(View view) {
        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        // No minus on empty input, so an expression cannot start with a leading minus.
        if (l == 0) {
            setWorkings("");
        } else if (l > 0 && "+-/*".indexOf(workings.charAt(l - 1)) != -1) {

            // A trailing operator is swapped for "-", so "5*" becomes "5-".
            ChangeWorkings("-");
        } else {
            if("(".indexOf(workings.charAt(l-1))!= -1){
                minus_bracket=true;
                setWorkings("-");
            }
            else if (minus_bracket){

                // Inside an open "(-" bracket a second minus, such as after "(-5", is refused
                // until ")" closes the bracket.
                Toast.makeText(this, "Please complete the bracket for negative numbers", Toast.LENGTH_SHORT).show();
                setWorkings("");

            }else {
                setWorkings("-");
            }
        }

    }

    /**
     * Same rules as plusOnClick, appending or swapping in "*".
     */
    public void timesOnClick(View view) {

        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if (l == 0) {
            setWorkings("");
        } else if (minus_bracket){

            Toast.makeText(this, "Please complete the bracket for negative numbers", Toast.LENGTH_SHORT).show();

        }else if (l > 0 && "+-/*".indexOf(workings.charAt(l - 1)) != -1) {
            if(l>0 && "(".indexOf(workings.charAt(l-2))!= -1){
                setWorkings("");
            }else {
                ChangeWorkings("*");
            }
        } else {
            if(l>0 && "(".indexOf(workings.charAt(l-1))!= -1){
                setWorkings("");
            }else {
                setWorkings("*");
            }
        }
    }

    /**
     * Same rules as plusOnClick, appending or swapping in "/".
     */
    public void divisionOnClick(View view) {

        int l = workings.length();
        resultsTV.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if (l == 0) {
            setWorkings("");
        } else if (minus_bracket){

            Toast.makeText(this, "Please complete the bracket for negative numbers", Toast.LENGTH_SHORT).show();

        }else if (l > 0 && "+-/*".indexOf(workings.charAt(l - 1)) != -1) {
            if(l>0 && "(".indexOf(workings.charAt(l-2))!= -1){
                setWorkings("");
            }else {

                ChangeWorkings("/");
            }
        } else {
            if(l>0 && "(".indexOf(workings.charAt(l-1))!= -1){
                setWorkings("");
            }else {
                setWorkings("/");
            }
        }
    }






}
