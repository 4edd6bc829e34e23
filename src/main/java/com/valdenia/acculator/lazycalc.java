/*
 * Runs a one-screen calculator. The expression is kept as plain text in workings and shown in
 * workingsTV, with operators coloured through HTML spans and read back without markup. Digit,
 * operator and DEL keys pass through setWorkings or ChangeWorkings, which add or replace one
 * character and evaluate the expression with mXparser to show a running total. equalsOnClick
 * formats the final value, writes a history row to histm and leaves the result as the new
 * expression; the percentage and tax keys store perc_exp for that evaluation. The text colour of
 * runningtotal also serves as state: grey while editing, blue after a successful equals, which
 * verify() needs before it posts to a server.
 */
package com.valdenia.acculator;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.mariuszgromada.math.mxparser.Expression;

/**
 * Every handler runs on the UI thread. The only background work is the request in verify(), whose
 * worker method reads nothing but the JSON string passed to it.
 */
public class lazycalc extends AppCompatActivity {

    /**
     * workingsTV shows the expression being typed, runningtotal its live or final value, and
     * resultsTv the expression behind a shown result. expression, server_total, device_total,
     * verify_status and id_bar fill the verification dialog. ver_link, ver_txt1 and ver_txt2 are
     * shown and hidden by verify() and the proceed button.
     */
    TextView workingsTV, runningtotal,running_total,resultsTv,expression,server_total,device_total,verify_status,id_bar,ver_link,ver_txt1,ver_txt2;
    /**
     * histb opens the history panel; proceed closes the verification dialog and blanks its fields.
     */
    Button histb,proceed;
    RequestQueue requestQueue;
    /**
     * perc_exp holds the expression built by a percentage key, and equalsOnClick uses it once
     * instead of workings; new input or DEL drops it. old_exp holds the last expression evaluated
     * by equals, for verify(). A non-empty equal_ans marks the last action as equals.
     */
    String workings ="",formula = "",old_exp="",perc_exp="";
    /**
     * formula and tempFormula are scratch strings for the '^' rewrite in checkForPowerOf and
     * changeFormula; tempFormula gathers the replacements while workings is scanned unchanged.
     */
    String tempFormula="",equal_ans="";
    /**
     * decimalOnClick sets decimal_mode when it appends a '.', and isOperator and clearOnClick
     * clear it.
     */
    boolean decimal_mode = false,multiplication_mode = true;
    /**
     * histb shows the history panel histl and back() hides it. The request task shows the
     * verification panel dialog, and proceed hides it.
     */
    ConstraintLayout histl,dialog;
    Dialog dialog_box;

    ProgressBar progress;
    /**
     * histm gets one TextView per history row and is emptied by clear(). prgs_lyt holds the
     * progress indicator shown while a verification request runs.
     */
    LinearLayout histm,main_d_lyt,prgs_lyt;

    /**
     * clearOnClick resets both counters to 0.
     */
    int totalWholeDigit = 0,numberDecimalDigit = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up after setContentView, because findViewById searches the inflated
        // layout and would return null before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lazycalc);
        initTextViews();
        histb = findViewById(R.id.history_button);
        histl = findViewById(R.id.hist_layout);
        histm = findViewById(R.id.histm);
        dialog = findViewById(R.id.main_dialog);
        proceed = findViewById(R.id.proceed);
        progress = findViewById(R.id.progressbar);
        main_d_lyt = findViewById(R.id.main_dialog_layout);
        prgs_lyt = findViewById(R.id.progs_layout);


        histb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                histl.getVisibility();

                // Opening history only changes visibility. Rows are added to histm by equals and
                // by the running-total error paths, so the panel shows whatever has built up.
                histl.setVisibility(View.VISIBLE);
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.getVisibility();

                // Closing the dialog also hides the link views and blanks the dialog fields. A
                // reply that comes in later is then dropped, because onPostExecute only writes to
                // the dialog while it is still visible.
                dialog.setVisibility(View.GONE);
                ver_link.setVisibility(View.GONE);
                ver_txt1.setVisibility(View.GONE);
                ver_txt2.setVisibility(View.GONE);
                expression.setText("");
                server_total.setText("");
                device_total.setText("");
                verify_status.setText("");
                id_bar.setText("");
            }
        });
    }

    private void initTextViews()
    {
        workingsTV = findViewById(R.id.pd_p);
        // A plain TextView needs this movement method to scroll, so a long expression can scroll
        // inside the view instead of being cut off.
        workingsTV.setMovementMethod(new ScrollingMovementMethod());
        runningtotal = findViewById(R.id.runingtotal);
        resultsTv = findViewById(R.id.net_amt);
        expression = findViewById(R.id.expression);
        server_total = findViewById(R.id.serv_ttl);
        device_total = findViewById(R.id.device_total);
        verify_status = findViewById(R.id.ver_tab);
        id_bar = findViewById(R.id.id_bar);
        ver_link = findViewById(R.id.verify_link);
        ver_txt1 = findViewById(R.id.verify_link2);
        ver_txt2 = findViewById(R.id.verify_link3);
        if (workings.length()  > 18)
            workingsTV.setTextSize(50);
    }

    /**
     * Adds one key to the expression and refreshes the display and running total. The key is a
     * digit, ".", one of + - * /, or "", which adds nothing but still re-renders; callers pass ""
     * to ignore a key. Checks run in this order: overall length, then digits per number, then one
     * of four cases: an operator after a complete expression (evaluate and chain), a first
     * operator, an operand after an operator (live result), or a first number.
     */
    private void setWorkings(String workings)
    {
        // The limit applies to the expression already built, operators included. A 16-character
        // expression such as "12345678+1234567" refuses every further key, even an operator or "".
        // DEL does not pass through here, so it can still shorten the expression.
        if(this.workings.length()>15)
        {
            Toast.makeText(this,"You can't have more than 15 digits in a Input",Toast.LENGTH_SHORT).show();
        }
        else {
            if (workings!="")
            {
                char firstChar = workings.charAt(0);
                // Only digit keys are checked against the per-number limits. Operators, "." and ""
                // go straight to dropping perc_exp.
                if (firstChar<='9'&&firstChar>='0')
                {

                    if(this.workings.length()>0)
                    {
                        // Splitting on operators and brackets leaves the numbers. split drops
                        // trailing empty strings, so after "12+" the last reading is still "12".
                        // That is why the limits below also require the expression to end in a
                        // digit, meaning the new digit extends that same number.
                        String[] readings = this.workings.split("-|\\+|\\*|\\/|\\(|\\)");
                        if (readings.length >0)
                        {
                            String last_reading = readings[readings.length-1];
                            char lastChar = this.workings.charAt(this.workings.length()-1);
                            if (last_reading.contains(".") )
                            {
                                // Counts the '.' and every digit after it. "3.141" gives 5 - 1 = 4
                                // and accepts one more digit; "3.1415" gives 6 - 1 = 5, so a fifth
                                // decimal digit is refused.
                                int num_of_decimal = last_reading.length() - (last_reading.indexOf('.'));
                                if (num_of_decimal > 4 && (lastChar<='9'&&lastChar>='0'))
                                {
                                    Toast.makeText(this,"To have more than 4 digits after '.' use Scientific calculator.",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                            else
                            {
                                // Without a point the whole reading is counted, before the new
                                // digit is added.
                                if(last_reading.length() > 8 && (lastChar<='9'&&lastChar>='0'))
                                { Toast.makeText(this,"You can't have more than 8 non decimal digits in a number",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                }
                // Any non-empty key drops a pending percentage expression, so the next equals
                // evaluates workings instead of the stored perc_exp.
                perc_exp = "";
            }

            // The operator handlers pass string literals, and Java interns literals, so == matches
            // them here. If the expression already holds an operator, the new one first reduces it
            // to its value: "2+3" then "*" becomes "5*". A leading minus counts too, so "-5" then
            // "+" evaluates -5 and gives "-5+".
            if (((this.workings.contains("+")||this.workings.contains("-")||this.workings.contains("*")||this.workings.contains("/")) && workings == "+")||((this.workings.contains("+")||this.workings.contains("-")||this.workings.contains("*")||this.workings.contains("/")) && workings == "-")||((this.workings.contains("+")||this.workings.contains("-")||this.workings.contains("*")||this.workings.contains("/")) && workings == "*")||((this.workings.contains("+")||this.workings.contains("-")||this.workings.contains("*")||this.workings.contains("/")) && workings == "/"))
            {
                //Operator entered after a complete expression: evaluate it and continue from the result
                Expression expression = new Expression(this.workings);
                String expressionText = workingsTV.getText().toString();
                String display_ans = String.valueOf(expression.calculate());
                if (display_ans != "NaN")
                {

                    // Going through Double.toString makes precision and scale match the shortest
                    // decimal form of the result. 5.0 gives precision 2 and scale 1, 3.5 also
                    // gives 2 and 1, and 0.3333333333333333 gives precision 16 and scale 16.
                    BigDecimal d = new BigDecimal(Double.toString(Double.parseDouble(display_ans)));

                    int totalLength = d.precision();
                    int decimalPlace = d.scale();
                    int wholeLength = totalLength - decimalPlace;
                    if (wholeLength<15)
                    {
                        runningtotal.setText(String.valueOf(d.longValue()));
                    }
                    else
                    {
                        runningtotal.setText(String.valueOf(d.doubleValue()));
                    }
                    if (decimalPlace<6)

                    {
                        if (totalLength<12)
                        {
                            runningtotal.setText(String.valueOf(d.toPlainString()));
                        }
                        else
                        {
                            runningtotal.setText(String.valueOf(d.doubleValue()));
                        }
                    }
                    else{
                        if (totalLength-decimalPlace>1)

                        {
                            // Results with at least two whole digits and six or more decimals are
                            // rounded to 10 places before the later steps format d.
                            d = d.setScale(10, RoundingMode.HALF_UP);

                        }
                        runningtotal.setText(String.valueOf(d.doubleValue()));

                    }
                    // remainder is the fraction as a float. For 5.0 it is 0, which sends the value
                    // to the whole-number branch below even though its scale is 1.
                    float floatValue = d.floatValue();
                    long wholePart = d.longValue();
                    float remainder = floatValue-wholePart;


                    // Long fractions are cut to 12 places: 1/3 has scale 16 and precision 16, so
                    // it becomes 0.333333333333. decimalPlace is updated, but totalLength keeps
                    // the unrounded precision, and that value decides the branch below.
                    if (decimalPlace>12 && totalLength>15&&(decimalPlace-totalLength)<14)
                    {
                        d = d.setScale(12,RoundingMode.HALF_UP);
                        decimalPlace = d.scale();
                    }

                    // Both branches here write runningtotal, so this block sets the text that is
                    // shown. 3.5 has scale 1, remainder 0.5 and precision 2, so it shows in plain
                    // form as "3.5". 5.0 has remainder 0, so longValue gives "5". 1/3 keeps
                    // precision 16, so doubleValue prints "0.333333333333".
                    if (decimalPlace>0&&remainder != 0.0f) {
                        if (totalLength<15&&decimalPlace<15)
                        {
                            runningtotal.setText(String.valueOf(d.toPlainString()));
                        }
                        else
                        {
                            runningtotal.setText(String.valueOf(d.doubleValue()));
                        }

                    }
                    else
                    {
                        if (totalLength<15)
                        {
                            runningtotal.setText(String.valueOf(d.longValue()));
                        }
                        else
                        {
                            runningtotal.setText(String.valueOf(d.doubleValue()));
                        }

                    }
                }

                // The new operator is shown in green after the result. In the concatenation below,
                // appending the Spanned to a String keeps only its plain text, so workings stays
                // "5*" with no markup.
                String givenString ="<font color= #4CAF50 >"+workings+"</font>";
                workingsTV.setText(runningtotal.getText());
                workingsTV.append(Html.fromHtml(givenString));
                // expressionText was read before the view was overwritten, so resultsTv shows
                // the expression that produced the new left operand.
                resultsTv.setText(expressionText);
                this.workings = "";
                this.workings =runningtotal.getText().toString();
                this.workings += Html.fromHtml(givenString);

            }

            else
            {
                // For the first operator of the expression, the operator is appended in green and
                // workings is read back from the view as plain text.
                if (workings == "+" || workings == "-" || workings == "*" || workings == "/")
                {   //Entering Operator
                    String givenString ="<font color= #4CAF50 >"+workings+"</font>";
                    workingsTV.setText(workingsTV.getText().toString());
                    workingsTV.append(Html.fromHtml(givenString));
                    this.workings = workingsTV.getText().toString();
                }
                else if (this.workings.contains("+")||this.workings.lastIndexOf("-")>0||this.workings.contains("*")||this.workings.contains("/"))
                {   //Second Operand input after an Operator like abc+cd
                    // A digit or '.' after the operator is appended, and the whole expression is
                    // then evaluated for the live running total.
                    this.workings += workings;
                    String givenString = workingsTV.toString();
                    givenString = givenString.replace("+", "<font color='#c5c5c5'>+</font>");
                    workingsTV.setText(Html.fromHtml(givenString));
                    String display_ans_live = String.valueOf(new Expression(this.workings).calculate());
                    if (display_ans_live != "NaN")
                    {

                        // Same formatting steps as the operator-chaining branch above, applied to
                        // the live value.
                        BigDecimal d = new BigDecimal(Double.toString(Double.parseDouble(display_ans_live)));

                        int totalLength = d.precision();
                        int decimalPlace = d.scale();
                        int wholeLength = totalLength - decimalPlace;
                        if (wholeLength<15)
                        {
                            runningtotal.setText(String.valueOf(d.longValue()));
                        }
                        else
                        {
                            runningtotal.setText(String.valueOf(d.doubleValue()));
                        }
                        if (decimalPlace<6)

                        {
                            if (totalLength<12)
                            {
                                runningtotal.setText(String.valueOf(d.toPlainString()));
                            }
                            else
                            {
                                runningtotal.setText(String.valueOf(d.doubleValue()));
                            }
                        }
                        else{
                            if (totalLength-decimalPlace>1)

                            {
                                d = d.setScale(10, RoundingMode.HALF_UP);

                            }
                            runningtotal.setText(String.valueOf(d.doubleValue()));

                        }
                        float floatValue = d.floatValue();
                        long wholePart = d.longValue();
                        float remainder = floatValue-wholePart;


                        if (decimalPlace>12 && totalLength>15&&(decimalPlace-totalLength)<14)
                        {
                            d = d.setScale(12,RoundingMode.HALF_UP);
                            decimalPlace = d.scale();
                        }

                        if (decimalPlace>0&&remainder != 0.0f) {
                            if (totalLength<15&&decimalPlace<15)
                            {
                                runningtotal.setText(String.valueOf(d.toPlainString()));
                            }
                            else
                            {
                                runningtotal.setText(String.valueOf(d.doubleValue()));
                            }

                        }
                        else
                        {
                            if (totalLength<15)
                            {
                                runningtotal.setText(String.valueOf(d.longValue()));
                            }
                            else
                            {
                                runningtotal.setText(String.valueOf(d.doubleValue()));
                            }

                        }
                    }
                    else
                    {
                        runningtotal.setText("");
                    }



                    // The view is rebuilt from the plain workings. Every occurrence of the first
                    // operator kind found, checked in the order + - * /, is coloured green.
                    // Reading the text back keeps workings free of markup.
                    workingsTV.setText(this.workings+Html.fromHtml(""));
                    if (this.workings.contains("+"))
                    {
                        workingsTV.setText(Html.fromHtml(this.workings.replace("+", "<font color='#4CAF50'>+</font>")));
                        this.workings = workingsTV.getText().toString();
                    }
                    else if (this.workings.contains("-"))
                    {
                        workingsTV.setText(Html.fromHtml(this.workings.replace("-", "<font color='#4CAF50'>-</font>")));
                        this.workings = workingsTV.getText().toString();
                    }
                    else if (this.workings.contains("*"))
                    {
                        workingsTV.setText(Html.fromHtml(this.workings.replace("*", "<font color='#4CAF50'>*</font>")));
                        this.workings=workingsTV.getText().toString();
                    }
                    else if (this.workings.contains("/"))
                    {
                        workingsTV.setText(Html.fromHtml(this.workings.replace("/", "<font color='#4CAF50'>/</font>")));
                        this.workings=workingsTV.getText().toString();
                    }

                    // An expression that ends in an operator, '(' or '.' is incomplete, so the
                    // running total is blanked instead of showing a value.
                    if (this.workings.endsWith("+")||this.workings.endsWith("-")||this.workings.endsWith("/")||this.workings.endsWith("*")||this.workings.endsWith("(")||this.workings.endsWith("."))
                    {
                        runningtotal.setText("");

                    }
                    else if (this.workings.contains("+")||this.workings.contains("-")||this.workings.contains("/")||this.workings.contains("*")||this.workings.contains("("))
                    {
                        String display_ans = String.valueOf(new Expression(this.workings).calculate());
                        if (display_ans == "NaN")
                        {
                            if (this.workings.contains("/0")){

                                runningtotal.setText("Oops..can't divide by 0 because it is undefined");
                                runningtotal.setTextColor(getResources().getColor(R.color.text_red));
                                // Each error message is also logged in histm as a history row
                                // "expression = message".
                                TextView tv = new TextView(this);
                                tv.setText(workingsTV.getText()+" = "+runningtotal.getText());
                                tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
                                tv.setTextSize(18);
                                histm.addView(tv);
                                tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
                            }
                            else
                            {
                                runningtotal.setText("Invalid Input");
                                runningtotal.setTextColor(getResources().getColor(R.color.text_red));
                                TextView tv = new TextView(this);
                                tv.setText(workingsTV.getText()+" = "+runningtotal.getText());
                                tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
                                tv.setTextSize(18);
                                histm.addView(tv);
                                tv.setTextColor(getResources().getColor(R.color.text_black_to_white));}
                        }

                        else if (display_ans != "NaN")
                        {

                            BigDecimal d = new BigDecimal(Double.toString(Double.parseDouble(display_ans)));

                            int totalLength = d.precision();
                            int decimalPlace = d.scale();
                            int wholeLength = totalLength - decimalPlace;
                            if (wholeLength<15)
                            {
                                runningtotal.setText(String.valueOf(d.longValue()));
                            }
                            else
                            {
                                runningtotal.setText(String.valueOf(d.doubleValue()));
                            }
                            if (decimalPlace<6)

                            {
                                if (totalLength<12)
                                {
                                    runningtotal.setText(String.valueOf(d.toPlainString()));
                                }
                                else
                                {
                                    runningtotal.setText(String.valueOf(d.doubleValue()));
                                }
                            }
                            else{
                                if (totalLength-decimalPlace>1)

                                {
                                    d = d.setScale(10, RoundingMode.HALF_UP);

                                }
                                runningtotal.setText(String.valueOf(d.doubleValue()));

                            }
                            float floatValue = d.floatValue();
                            long wholePart = d.longValue();
                            float remainder = floatValue-wholePart;


                            if (decimalPlace>12 && totalLength>15&&(decimalPlace-totalLength)<14)
                            {
                                d = d.setScale(12,RoundingMode.HALF_UP);
                                decimalPlace = d.scale();
                            }

                            if (decimalPlace>0&&remainder != 0.0f) {
                                if (totalLength<15&&decimalPlace<15)
                                {
                                    runningtotal.setText(String.valueOf(d.toPlainString()));
                                }
                                else
                                {
                                    runningtotal.setText(String.valueOf(d.doubleValue()));
                                }

                            }
                            else
                            {
                                if (totalLength<15)
                                {
                                    runningtotal.setText(String.valueOf(d.longValue()));
                                }
                                else
                                {
                                    runningtotal.setText(String.valueOf(d.doubleValue()));
                                }

                            }
                        }
                        else
                        {
                            runningtotal.setText("");
                        }

                    }

                }

                else {
                    //Entering First Number
                    if (equal_ans.length()<=0 && !resultsTv.getText().toString().contains("%"))
                    {
                        this.workings += workings;
                    }
                    else
                    {
                        //Start a new number after a finished or percentage calculation
                        this.workings = "";
                        resultsTv.setText("");
                        this.workings += workings;
                        workingsTV.setText(this.workings);
                        runningtotal.setText(workingsTV.getText());
                        equal_ans = "";
                    }
                    // Both paths end by showing workings as the running total and clearing
                    // equal_ans, so only the first key after an equals restarts the expression.
                    workingsTV.setText(this.workings);
                    runningtotal.setText(workingsTV.getText());
                    equal_ans = "";
                }
            }
        }
    }

    /**
     * Replaces the last character of workings with the given key. It swaps a trailing operator
     * ("5+" then "*" gives "5*") and replaces a lone leading zero ("5+0" then 7 gives "5+7").
     * workings must not be empty, since substring(0, length-1) throws on an empty string, and
     * every caller checks this first. Only the expression and its view change; runningtotal keeps
     * its previous text.
     */
    private void ChangeWorkings(String workings) {

        // A replaced key counts as new input, so a pending percentage expression is dropped, as in
        // setWorkings.
        perc_exp = "";
        int length = this.workings.length();
        this.workings =this.workings.substring(0,length-1);
        workingsTV.setText(this.workings);

        if (workings == "+" || workings == "-" || workings == "*" || workings == "/")
        {   //Entering Operator

            workingsTV.append(Html.fromHtml("<font color= #4CAF50 >"+workings+"</font>"));
            this.workings = workingsTV.getText().toString();

        }
        else {

            this.workings =this.workings+workings;
            workingsTV.setText(this.workings);
            // As in setWorkings, only the first operator kind found is coloured. workings itself
            // stays the plain typed text.
            if (this.workings.contains("+"))
            {


                workingsTV.setText(Html.fromHtml(this.workings.replace("+", "<font color='#4CAF50'>+</font>")));
            }
            else if (this.workings.contains("-"))
            {
                workingsTV.setText(Html.fromHtml(this.workings.replace("-", "<font color='#4CAF50'>-</font>")));
            }
            else if (this.workings.contains("*"))
            {
                workingsTV.setText(Html.fromHtml(this.workings.replace("*", "<font color='#4CAF50'>*</font>")));
            }
            else if (this.workings.contains("/"))
            {
                workingsTV.setText(Html.fromHtml(this.workings.replace("/", "<font color='#4CAF50'>/</font>")));
            }

        }

    }

    /**
     * A percentage result in perc_exp takes priority and is used once, then cleared. old_exp keeps
     * the evaluated text for verify(). expressionText is what history shows left of " = ".
     */
    public void equalsOnClick(View view)
    {
        String display_ans = "";
        Expression expression;
        String expressionText = "";
        // Taking perc_exp first means that equals after a percentage key evaluates "200+20"
        // instead of the typed "200+10". Clearing it makes that override apply once only.
        if (perc_exp.length()>0){
            this.old_exp = perc_exp;
            expression = new Expression(old_exp);
            expressionText = perc_exp;
            perc_exp = "";

        }
        else {
            // old_exp keeps the plain expression. expressionText comes from the view, which shows
            // the same characters with coloured operators.
            this.old_exp = workings;
            expression = new Expression(old_exp);
            expressionText = workingsTV.getText().toString();
        }

        display_ans = String.valueOf(expression.calculate());
        if (display_ans != "NaN") {

            // The same precision and scale tests as in setWorkings decide the format. Each branch
            // also copies the shown value into workingsTV and workings, so the next key carries on
            // from the result, and records it in equal_ans.
            BigDecimal d = new BigDecimal(Double.toString(Double.parseDouble(display_ans)));

            int totalLength = d.precision();
            int decimalPlace = d.scale();
            int wholeLength = totalLength - decimalPlace;
            if (wholeLength<15)
            {
                runningtotal.setText(String.valueOf(d.longValue()));
                resultsTv.setText(expressionText);
                workingsTV.setText(runningtotal.getText());
                this.workings = workingsTV.getText().toString();
            }
            else
            {
                runningtotal.setText(String.valueOf(d.doubleValue()));
                resultsTv.setText(expressionText);
                workingsTV.setText(runningtotal.getText());
                this.workings = workingsTV.getText().toString();
                this.equal_ans = this.workings;
            }
            if (decimalPlace<6)

            {
                if (totalLength<12)
                {
                    runningtotal.setText(String.valueOf(d.toPlainString()));

                    resultsTv.setText(expressionText);
                    workingsTV.setText(runningtotal.getText());
                    this.workings = workingsTV.getText().toString();
                    this.equal_ans = this.workings;
                }
                else
                {
                    runningtotal.setText(String.valueOf(d.doubleValue()));
                    resultsTv.setText(expressionText);
                    workingsTV.setText(runningtotal.getText());
                    this.workings = workingsTV.getText().toString();
                    this.equal_ans = this.workings;


                }
            }
            else{
                if (totalLength-decimalPlace>1)

                {
                    d = d.setScale(10, RoundingMode.HALF_UP);

                }
                runningtotal.setText(String.valueOf(d.doubleValue()));
                resultsTv.setText(expressionText);
                workingsTV.setText(runningtotal.getText());
                this.workings = workingsTV.getText().toString();
                this.equal_ans = this.workings;


            }
            float floatValue = d.floatValue();
            long wholePart = d.longValue();
            float remainder = floatValue-wholePart;


            // Same 12-place cut as in setWorkings; totalLength again keeps the unrounded
            // precision.
            if (decimalPlace>12 && totalLength>15&&(decimalPlace-totalLength)<14)
            {
                d = d.setScale(12,RoundingMode.HALF_UP);
                decimalPlace = d.scale();
            }


            // The else has no braces, so only the doubleValue line belongs to it. The three lines
            // after it run in both cases and leave workings, equal_ans and the view equal to the
            // displayed value, for example "3.5".
            if (decimalPlace>0&&remainder != 0.0f) {
                if (totalLength<15&&decimalPlace<15)
                {
                    runningtotal.setText(String.valueOf(d.toPlainString()));

                    resultsTv.setText(expressionText);
                    workingsTV.setText(runningtotal.getText());
                    equal_ans = workings;}
                else

                    runningtotal.setText(String.valueOf(d.doubleValue()));
                resultsTv.setText(expressionText);
                workingsTV.setText(runningtotal.getText());
                equal_ans = workings= workingsTV.getText().toString();
            }

            else
            {
                // Whole results end up here: "2+3" evaluates to 5.0, which has scale 1 and zero
                // remainder, so it is shown and stored as "5".
                if (totalLength<15)
                {
                    runningtotal.setText(String.valueOf(d.longValue()));
                    resultsTv.setText(expressionText);
                    workingsTV.setText(runningtotal.getText());
                    equal_ans = workings= workingsTV.getText().toString();
                }
                else
                {
                    runningtotal.setText(String.valueOf(d.doubleValue()));
                    resultsTv.setText(expressionText);
                    workingsTV.setText(runningtotal.getText());
                    equal_ans = workings= workingsTV.getText().toString();


                }
            }

        }

        else
        {
            runningtotal.setText("");

        }


        // An empty expression gives nothing to show or log, so the method ends here without a
        // history row.
        if (workings.length() ==0 ) {
            return;
        }
        // A failed evaluation clears the expression and logs it with "Invalid Input" to history. equal_ans
        // is set before workings is cleared, so the next digit starts fresh.
        if (display_ans == "NaN")
        {
            runningtotal.setText("Invalid Input");
            resultsTv.setText("");
            workingsTV.setText("");
            this.equal_ans =this.workings;
            runningtotal.setTextColor(getResources().getColor(R.color.text_red));
            TextView tv = new TextView(this);
            tv.setText(expressionText+" = "+runningtotal.getText());
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            histm.addView(tv);
            tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
            this.workings = "";

        }
        else if (expressionText.endsWith("+")||expressionText.endsWith("-")){
            // An expression text ending in '+' or '-' is logged as Invalid Input and cleared.
            // Unlike the branch above, equal_ans is emptied, so the next digit simply starts the
            // expression.
            runningtotal.setText("Invalid Input");
            resultsTv.setText("");
            workings="";
            this.equal_ans = "";
            workingsTV.setText("");


            runningtotal.setTextColor(getResources().getColor(R.color.text_red));
            TextView tv = new TextView(this);
            tv.setText(expressionText+" = "+runningtotal.getText());
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            histm.addView(tv);
            tv.setTextColor(getResources().getColor(R.color.text_black_to_white));

        }else
        {
            // A successful result is logged as "expression = value", taken from resultsTv and
            // runningtotal. The blue set last is the mark verify() checks before it sends
            // anything; the digit, operator, decimal, DEL and clear handlers reset the colour to
            // grey.
            TextView tv = new TextView(this);
            tv.setText(resultsTv.getText()+" = "+runningtotal.getText());
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            histm.addView(tv);
            tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
            runningtotal.setTextColor(Color.rgb(0,109,194));

        }
    }



    /**
     * Rewrites each "base^power" in workings as "Math.pow(base,power)" and leaves the result in
     * formula. The positions of '^' are collected first, and changeFormula reads operands from the
     * unchanged workings while the replacements pile up in tempFormula: "2^3+1" gives formula
     * "Math.pow(2,3)+1".
     */
    private void checkForPowerOf()
    {
        ArrayList<Integer> index = new ArrayList<>();
        for(int i = 0;i<workings.length();i++)
        {
            if( workings.charAt(i) == '^')
                index.add(i);
        }
        // tempFormula starts as a copy, so each changeFormula call edits the accumulated text and
        // not workings.
        tempFormula = formula = workings;
        for(Integer ind: index)
            changeFormula(ind);
        formula = tempFormula;
    }

    /**
     * Collects the digits and '.' to the right of the '^' as the power and those to the left as
     * the base, stopping at any other character or at the end of the string. String.replace swaps
     * every occurrence of the "base^power" text, so identical repeated terms are all rewritten by
     * the first call.
     */
    private void changeFormula(Integer operatorIndex)
    {
        String power = "";
        String base = "";
        int operatorEndIndex = operatorIndex + 1;
        while(operatorEndIndex < workings.length() && isNumeric(workings.charAt(operatorEndIndex))) {

            power += workings.charAt(operatorEndIndex);
            operatorEndIndex++;
        }
        int operatorStartIndex = operatorIndex - 1;

        while(operatorStartIndex >= 0 &&  isNumeric(workings.charAt(operatorStartIndex))) {

            base = workings.charAt(operatorStartIndex) + base;
            operatorStartIndex--;
        }

        String oldFormula = base + "^" + power;
        String newFormula = "Math.pow(" + base + "," + power + ")";
        tempFormula = tempFormula.replace(oldFormula, newFormula);
    }

    /**
     * Treats + - * / and brackets as operators. On a match it also clears decimal_mode, so a call
     * has that side effect even when only the return value is wanted.
     */
    private boolean isOperator(char ch) {

        if(ch == '+' || ch == '-' || ch == '*' || ch == '/' || ch == '(' || ch == ')') {
            decimal_mode = false;
            return true;
        }
        return false;
    }

    /**
     * True when the number being typed is a bare leading zero, so the next digit replaces it:
     * "5+0" followed by 7 becomes "5+7", not "5+07". An expression of only separators, such as
     * "(", splits to an empty array and gives false. A result of 0 from = or a percentage key is
     * not replaced: the digit starts a new number.
     */
    private boolean isReplaceZero() {

        if(workings.length() == 0)
            return false;
        String[] result = workings.split("-|\\+|\\*|\\/|\\(|\\)");
        if(result.length == 0)
            return false;
        // split drops trailing empty strings, so a non-empty result ends in a non-empty number and
        // charAt(0) cannot fail. When workings ends in an operator, the last element is the
        // previous number, which is why the digit handlers test for a trailing operator before
        // calling this.
        String lastStr = result[result.length-1];

        return (lastStr.charAt(0) == '0' && !lastStr.contains(".") && !workings.equals(equal_ans) && perc_exp.length()==0);
    }

    /**
     * Digits and '.' count as operand characters for the '^' rewrite, so "2.5^2" keeps the base
     * "2.5".
     */
    private boolean isNumeric(char ch) {
        if ((ch<='9'&&ch>='0')|| ch=='.')
            return true;
        else
            return false;
    }
    /**
     * Resets every piece of expression state, including pending percentage and verification
     * expressions, and turns the total grey so verify() refuses until a new equals.
     */
    public void clearOnClick(View view) {

        workingsTV.setText("");
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        resultsTv.setText("");
        old_exp = "";
        workings = "";
        formula = "";
        perc_exp = "";
        tempFormula = "";
        equal_ans = "";
        runningtotal.setText(workings);
        decimal_mode = false;
        totalWholeDigit = 0;
        numberDecimalDigit = 0;

    }

    /**
     * Hides the history panel; its rows stay in histm until clear() removes them.
     */
    public void back(View view)
    {
        histl.getVisibility();

        histl.setVisibility(View.GONE);
    }

    public void clear(View view) {
        // Empties the history list without changing whether the panel is shown.
        histm.removeAllViews();
    }

    /**
     * Removes the last character and re-evaluates what remains, dropping a stored percentage
     * expression. Removing the only character also resets old_exp and equal_ans.
     */
    public void powerOfOnClick(View view) {
        int length = workings.length();
        // Grey marks the shown total as being edited, which blocks verify() until the next equals.
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (length == 0) {
            return;
        }
        char ch = workings.charAt(length - 1);
        perc_exp = "";

        // If the deleted character was the only one, a result "5" from equals leaves nothing
        // behind, and with equal_ans empty the next digit appends normally instead of restarting.
        if (length == 1) {
            workings = workings.substring(0, length - 1);
            runningtotal.setText("");
            old_exp = "";
            workings = "";
            formula = "";
            tempFormula = "";
            equal_ans = "";
            resultsTv.setText(workings);
        } else
            workings = workings.substring(0, length - 1);

        workingsTV.setText(workings);
        // Without an operator or '(', the remaining text is itself the running total: "123"
        // becomes "12" on both lines.
        runningtotal.setText(workings);
        String display_ans = String.valueOf(new Expression(workings).calculate());

        // With an operator, the raw value from mXparser is shown without formatting: "12+34"
        // becomes "12+3" and the total reads "15.0", not "15".
        if (workings.contains("+") || workings.contains("-") || workings.contains("/") || workings.contains("*") || workings.contains("(")) {
            if (display_ans != "NaN") {

                runningtotal.setText(display_ans);
            } else {
                runningtotal.setText("");
                resultsTv.setText("");
                workingsTV.setText(this.workings + Html.fromHtml(""));
                if (this.workings.contains("+")) {
                    workingsTV.setText(Html.fromHtml(this.workings.replace("+", "<font color='#4CAF50'>+</font>")));
                    this.workings = workingsTV.getText().toString();
                } else if (this.workings.contains("-")) {
                    workingsTV.setText(Html.fromHtml(this.workings.replace("-", "<font color='#4CAF50'>-</font>")));
                    this.workings = workingsTV.getText().toString();
                } else if (this.workings.contains("*")) {
                    workingsTV.setText(Html.fromHtml(this.workings.replace("*", "<font color='#4CAF50'>*</font>")));
                    this.workings = workingsTV.getText().toString();
                } else if (this.workings.contains("/")) {
                    workingsTV.setText(Html.fromHtml(this.workings.replace("/", "<font color='#4CAF50'>/</font>")));
                    this.workings = workingsTV.getText().toString();
                }
                return;
            }
        }
        // Re-colours the first operator kind found, as setWorkings does, and reads workings back
        // as plain text.
        workingsTV.setText(this.workings+Html.fromHtml(""));
        if (this.workings.contains("+")) {
            workingsTV.setText(Html.fromHtml(this.workings.replace("+", "<font color='#4CAF50'>+</font>")));
            this.workings = workingsTV.getText().toString();
        } else if (this.workings.contains("-")) {
            workingsTV.setText(Html.fromHtml(this.workings.replace("-", "<font color='#4CAF50'>-</font>")));
            this.workings = workingsTV.getText().toString();
        } else if (this.workings.contains("*")) {
            workingsTV.setText(Html.fromHtml(this.workings.replace("*", "<font color='#4CAF50'>*</font>")));
            this.workings = workingsTV.getText().toString();

        } else if (this.workings.contains("/")) {
            workingsTV.setText(Html.fromHtml(this.workings.replace("/", "<font color='#4CAF50'>/</font>")));
            this.workings = workingsTV.getText().toString();
        }
    }

    /**
     * For "a op b" this takes b percent of a as temp = a*b/100 and combines it with a by the
     * operator. For example "200+10" gives temp 20, total 220, perc_exp "200+20" and the line
     * "200+20(10% of 200)". equalsOnClick then evaluates perc_exp. A leading minus, as in a
     * negative result, belongs to a.
     */
    public void sim_perc(View view)
    {
        int length = workings.length();
        if (length==0)
            return;
        // The lookbehind (?<!^) keeps a minus at position 0 with the first number, so "-50+10"
        // splits into "-50" and "10". Only readings[0] and readings[1] are used below; any later
        // numbers are ignored.
        String[] readings = workings.split("(?<!^)-|\\+|\\*|\\/|\\(|\\)");
        // A trailing operator or '.' leaves everything unchanged.
        if (workings.endsWith("-") || workings.endsWith("*") || workings.endsWith("+") || workings.endsWith("/")||workings.endsWith("."))
        {
            // incomplete input: nothing to calculate
        }
        else if (workings.contains("+"))
        {
            // temp is readings[1] percent of readings[0]. Which operator is found first, checked
            // in the order + - * /, decides how temp is combined with readings[0].
            Double temp = (Double.parseDouble(readings[0])/100) * Double.parseDouble(readings[1]);
            Double sim_perc = Double.parseDouble(readings[0])+temp;
            if(sim_perc.toString().contains("."))
            {
                String[] float_digits = sim_perc.toString().split("\\.");
                String before_decimal = float_digits[0];
                String after_decimal = float_digits[1];
                // The digits after the point decide the format. 220.0 has "0" and prints as "220";
                // 220.5 has "5" and prints as "220.50" through the two-decimal DecimalFormat,
                // which rounds half-even by default.
                if (Double.parseDouble(after_decimal) > 0)
                {
                    DecimalFormat df = new DecimalFormat("0.00");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    // workings becomes the formatted total, so further operators carry on from it.
                    // The '%' label in resultsTv makes the next digit start a new expression.
                    workings = workingsTV.getText().toString();


                }
                else if(Double.parseDouble(after_decimal) == 0)
                {
                    DecimalFormat df = new DecimalFormat("0");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();

                }

                Double temp_diff = sim_perc - Double.parseDouble(readings[0]);
                // perc_exp is built from the first number and the formatted temp, so equals
                // reproduces the shown total.
                if(temp.toString().contains("."))
                {
                    String[] float_digits1 = temp.toString().split("\\.");
                    String before_decimal1 = float_digits1[0];
                    String after_decimal1 = float_digits1[1];
                    if (Double.parseDouble(after_decimal1) > 0)
                    {
                        DecimalFormat df = new DecimalFormat("0.00");
                        perc_exp = readings[0] + "+" + df.format(Double.parseDouble(temp.toString()));
                        resultsTv.setText(readings[0] + "+" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"% of "+ readings[0]+")");
                    }
                    else if(Double.parseDouble(after_decimal1) == 0)
                    {
                        DecimalFormat df = new DecimalFormat("0");
                        perc_exp = readings[0] + "+" + df.format(Double.parseDouble(temp.toString()));
                        resultsTv.setText(readings[0] + "+" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"% of "+ readings[0]+")");
                    }
                }
            }
        }
        else if (workings.lastIndexOf("-")>0)
        {
            // "200-10" gives temp 20, total 180 and perc_exp "200-20".
            Double temp = (Double.parseDouble(readings[0])/100) * Double.parseDouble(readings[1]);
            Double sim_perc = Double.parseDouble(readings[0])-temp;
            if(sim_perc.toString().contains("."))
            {
                String[] float_digits = sim_perc.toString().split("\\.");
                String before_decimal = float_digits[0];
                String after_decimal = float_digits[1];
                if (Double.parseDouble(after_decimal) > 0)
                {
                    DecimalFormat df = new DecimalFormat("0.00");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();


                }
                else if(Double.parseDouble(after_decimal) == 0)
                {
                    DecimalFormat df = new DecimalFormat("0");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();

                }

                Double temp_diff = sim_perc - Double.parseDouble(readings[0]);
                if(temp.toString().contains("."))
                {
                    String[] float_digits1 = temp.toString().split("\\.");
                    String before_decimal1 = float_digits1[0];
                    String after_decimal1 = float_digits1[1];
                    if (Double.parseDouble(after_decimal1) > 0)
                    {
                        DecimalFormat df = new DecimalFormat("0.00");
                        perc_exp = readings[0] + "-" + df.format(Double.parseDouble(temp.toString()));
                        resultsTv.setText(readings[0] + "-" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"% of "+ readings[0]+")");
                    }
                    else if(Double.parseDouble(after_decimal1) == 0)
                    {
                        DecimalFormat df = new DecimalFormat("0");
                        perc_exp = readings[0] + "-" + df.format(Double.parseDouble(temp.toString()));
                        resultsTv.setText(readings[0] + "-" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"% of "+ readings[0]+")");
                    }
                }
            }
        }
        else if (workings.contains("*"))
        {
            // With '*' the total is readings[0] times temp: "200*10" gives temp 20 and total 4000,
            // with perc_exp "200*20".
            Double temp = (Double.parseDouble(readings[0])/100) * Double.parseDouble(readings[1]);
            Double sim_perc = Double.parseDouble(readings[0])*temp;
            if(sim_perc.toString().contains("."))
            {
                String[] float_digits = sim_perc.toString().split("\\.");
                String before_decimal = float_digits[0];
                String after_decimal = float_digits[1];
                if (Double.parseDouble(after_decimal) > 0)
                {
                    DecimalFormat df = new DecimalFormat("0.00");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();


                }
                else if(Double.parseDouble(after_decimal) == 0)
                {
                    DecimalFormat df = new DecimalFormat("0");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();

                }

                Double temp_diff = sim_perc - Double.parseDouble(readings[0]);
                if(temp.toString().contains("."))
                {
                    String[] float_digits1 = temp.toString().split("\\.");
                    String before_decimal1 = float_digits1[0];
                    String after_decimal1 = float_digits1[1];
                    if (Double.parseDouble(after_decimal1) > 0)
                    {
                        DecimalFormat df = new DecimalFormat("0.00");
                        perc_exp = readings[0] + "*" + df.format(Double.parseDouble(temp.toString()));
                        resultsTv.setText(readings[0] + "*" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"% of "+ readings[0]+")");
                    }
                    else if(Double.parseDouble(after_decimal1) == 0)
                    {
                        DecimalFormat df = new DecimalFormat("0");
                        perc_exp = readings[0] + "*" + df.format(Double.parseDouble(temp.toString()));
                        resultsTv.setText(readings[0] + "*" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"% of "+ readings[0]+")");
                    }
                }
            }
        }
        else if (workings.contains("/"))
        {
            // With '/' the total is readings[0] divided by temp: "200/10" gives temp 20 and total
            // 10, with perc_exp "200/20".
            Double temp = (Double.parseDouble(readings[0])/100) * Double.parseDouble(readings[1]);
            Double sim_perc = Double.parseDouble(readings[0])/temp;
            if(sim_perc.toString().contains("."))
            {
                String[] float_digits = sim_perc.toString().split("\\.");
                String before_decimal = float_digits[0];
                String after_decimal = float_digits[1];
                if (Double.parseDouble(after_decimal) > 0)
                {
                    DecimalFormat df = new DecimalFormat("0.00");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();


                }
                else if(Double.parseDouble(after_decimal) == 0)
                {
                    DecimalFormat df = new DecimalFormat("0");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();

                }

                Double temp_diff = sim_perc - Double.parseDouble(readings[0]);
                if(temp.toString().contains("."))
                {
                    String[] float_digits1 = temp.toString().split("\\.");
                    String before_decimal1 = float_digits1[0];
                    String after_decimal1 = float_digits1[1];
                    if (Double.parseDouble(after_decimal1) > 0)
                    {
                        DecimalFormat df = new DecimalFormat("0.00");
                        perc_exp = readings[0] + "/" + df.format(Double.parseDouble(temp.toString()));
                        resultsTv.setText(readings[0] + "/" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"% of "+ readings[0]+")");
                    }
                    else if(Double.parseDouble(after_decimal1) == 0)
                    {
                        DecimalFormat df = new DecimalFormat("0");
                        perc_exp = readings[0] + "/" + df.format(Double.parseDouble(temp.toString()));
                        resultsTv.setText(readings[0] + "/" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"% of "+ readings[0]+")");
                    }
                }
            }
        }
        else if(!(workings.contains("+"))&&!(workings.lastIndexOf("-")>0)&&!(workings.contains("/"))&&!(workings.contains("*")))
        {
            // A single number with no operator cannot form a percentage. The expression is cleared
            // and a red Invalid Input is shown; since red is neither grey nor blue, verify() then
            // does nothing.
            workingsTV.setText("");
            resultsTv.setText("");
            workings= "";
            runningtotal.setTextColor(getResources().getColor(R.color.text_red));
            runningtotal.setText("Invalid Input");
        }
        else if (workings.length() == 0)
        {
            runningtotal.setText("Invalid Input");
        }

    }

    /**
     * Follows sim_perc but labels the second number as a tax rate. Only the minus case differs: it
     * treats readings[0] as an amount that already includes tax and removes the tax, leaving the
     * amount before tax as the new expression.
     */
    public void tax_perc(View view)
    {
        int length = workings.length();
        if (length==0)
            return;
        String[] readings = workings.split("(?<!^)-|\\+|\\*|\\/|\\(|\\)");
        if (workings.endsWith("-") || workings.endsWith("*") || workings.endsWith("+") || workings.endsWith("/")||workings.endsWith("."))
        {
            // incomplete input: nothing to calculate
        }
        else if (workings.contains("+"))
        {
            // "100+18" gives a tax of 18, a total of 118, perc_exp "100+18" and the label
            // "100+18(18%Tax of 100)".
            Double temp = (Double.parseDouble(readings[0])/100) * Double.parseDouble(readings[1]);
            Double sim_perc = Double.parseDouble(readings[0])+temp;
            if(sim_perc.toString().contains("."))
            {
                String[] float_digits = sim_perc.toString().split("\\.");
                String before_decimal = float_digits[0];
                String after_decimal = float_digits[1];
                if (Double.parseDouble(after_decimal) > 0)
                {
                    DecimalFormat df = new DecimalFormat("0.00");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();


                }
                else if(Double.parseDouble(after_decimal) == 0)
                {
                    DecimalFormat df = new DecimalFormat("0");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();

                }
                if(temp.toString().contains("."))
                {
                    String[] float_digits1 = temp.toString().split("\\.");
                    String before_decimal1 = float_digits1[0];
                    String after_decimal1 = float_digits1[1];
                    if (Double.parseDouble(after_decimal1) > 0)
                    {
                        DecimalFormat df = new DecimalFormat("0.00");
                        resultsTv.setText(readings[0] + "+" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"%Tax of "+ readings[0]+")");
                        perc_exp = readings[0] + "+" + df.format(Double.parseDouble(temp.toString()));
                    }
                    else if(Double.parseDouble(after_decimal1) == 0)
                    {
                        DecimalFormat df = new DecimalFormat("0");
                        resultsTv.setText(readings[0] + "+" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"%Tax of "+ readings[0]+")");
                        perc_exp = readings[0] + "+" + df.format(Double.parseDouble(temp.toString()));
                    }
                }
            }
        }
        else if (workings.lastIndexOf("-")>0)
        {
            // The rate is negated first so that 100 - percentage becomes 100 + rate. For "118-18",
            // percentage is -18, the factor is 100/118, and incl_amt times it is about 100.
            // tax_amt is 118 minus that, about 18, and tax_exc_amt is about 100.
            Double incl_amt = Double.parseDouble(readings[0]);
            Double percentage = Double.parseDouble("-"+readings[1]);
            Double temp = percentage/100;
            Double tax_amt = incl_amt - incl_amt*(100/(100-percentage));
            Double tax_exc_amt = incl_amt - tax_amt;


            // The amount before tax becomes the new expression, and perc_exp "118-18.00" lets
            // equals return that amount.
            if(tax_exc_amt.toString().contains("."))
            {
                String[] float_digits = tax_exc_amt.toString().split("\\.");
                String before_decimal = float_digits[0];
                String after_decimal = float_digits[1];
                if (Double.parseDouble(after_decimal) > 0)
                {
                    DecimalFormat df = new DecimalFormat("0.00");
                    workingsTV.setText(df.format(Double.parseDouble(tax_exc_amt.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(tax_exc_amt.toString())));
                    workings = workingsTV.getText().toString();


                }
                else if(Double.parseDouble(after_decimal) == 0)
                {
                    DecimalFormat df = new DecimalFormat("0");
                    workingsTV.setText(df.format(Double.parseDouble(tax_exc_amt.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(tax_exc_amt.toString())));
                    workings = workingsTV.getText().toString();

                }
                if(tax_amt.toString().contains("."))
                {
                    String[] float_digits1 = tax_amt.toString().split("\\.");
                    String before_decimal1 = float_digits1[0];
                    String after_decimal1 = float_digits1[1];
                    if (Double.parseDouble(after_decimal1) > 0)
                    {
                        DecimalFormat df = new DecimalFormat("0.00");
                        perc_exp = readings[0] + "-" + df.format(Double.parseDouble(tax_amt.toString()));
                        // The label names the amount before tax as the base, while the other
                        // branches name readings[0].
                        resultsTv.setText(readings[0] + "-" + df.format(Double.parseDouble(tax_amt.toString()))+"("+readings[1]+"%Tax of "+ df.format(Double.parseDouble(tax_exc_amt.toString()))+")");
                    }
                    else if(Double.parseDouble(after_decimal1) == 0)
                    {
                        DecimalFormat df = new DecimalFormat("0");
                        perc_exp = readings[0] + "-" + df.format(Double.parseDouble(tax_amt.toString()));
                        resultsTv.setText(readings[0] + "-" + df.format(Double.parseDouble(tax_amt.toString()))+"("+readings[1]+"%Tax of "+ df.format(Double.parseDouble(tax_exc_amt.toString()))+")");
                    }
                }
            }
        }
        else if (workings.contains("*"))
        {
            // '*' and '/' are combined as in sim_perc: "200*10" gives temp 20 and total 4000, with
            // perc_exp "200*20".
            Double temp = (Double.parseDouble(readings[0])/100) * Double.parseDouble(readings[1]);
            Double sim_perc = Double.parseDouble(readings[0])*temp;
            if(sim_perc.toString().contains("."))
            {
                String[] float_digits = sim_perc.toString().split("\\.");
                String before_decimal = float_digits[0];
                String after_decimal = float_digits[1];
                if (Double.parseDouble(after_decimal) > 0)
                {
                    DecimalFormat df = new DecimalFormat("0.00");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();


                }
                else if(Double.parseDouble(after_decimal) == 0)
                {
                    DecimalFormat df = new DecimalFormat("0");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();

                }

                if(temp.toString().contains("."))
                {
                    String[] float_digits1 = temp.toString().split("\\.");
                    String before_decimal1 = float_digits1[0];
                    String after_decimal1 = float_digits1[1];
                    if (Double.parseDouble(after_decimal1) > 0)
                    {
                        DecimalFormat df = new DecimalFormat("0.00");
                        perc_exp = readings[0] + "*" + df.format(Double.parseDouble(temp.toString()));
                        resultsTv.setText(readings[0] + "*" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"%Tax of "+ readings[0]+")");
                    }
                    else if(Double.parseDouble(after_decimal1) == 0)
                    {
                        DecimalFormat df = new DecimalFormat("0");
                        perc_exp = readings[0] + "*" + df.format(Double.parseDouble(temp.toString()));
                        resultsTv.setText(readings[0] + "*" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"%Tax of "+ readings[0]+")");
                    }
                }
            }
        }
        else if (workings.contains("/"))
        {
            Double temp = (Double.parseDouble(readings[0])/100) * Double.parseDouble(readings[1]);
            Double sim_perc = Double.parseDouble(readings[0])/temp;
            if(sim_perc.toString().contains("."))
            {
                String[] float_digits = sim_perc.toString().split("\\.");
                String before_decimal = float_digits[0];
                String after_decimal = float_digits[1];
                if (Double.parseDouble(after_decimal) > 0)
                {
                    DecimalFormat df = new DecimalFormat("0.00");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();


                }
                else if(Double.parseDouble(after_decimal) == 0)
                {
                    DecimalFormat df = new DecimalFormat("0");
                    workingsTV.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    runningtotal.setText(df.format(Double.parseDouble(sim_perc.toString())));
                    workings = workingsTV.getText().toString();

                }

                if(temp.toString().contains("."))
                {
                    String[] float_digits1 = temp.toString().split("\\.");
                    String before_decimal1 = float_digits1[0];
                    String after_decimal1 = float_digits1[1];
                    if (Double.parseDouble(after_decimal1) > 0)
                    {
                        DecimalFormat df = new DecimalFormat("0.00");
                        perc_exp = readings[0] + "/" + df.format(Double.parseDouble(temp.toString()));
                        resultsTv.setText(readings[0] + "/" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"%Tax of "+ readings[0]+")");
                    }
                    else if(Double.parseDouble(after_decimal1) == 0)
                    {
                        DecimalFormat df = new DecimalFormat("0");
                        perc_exp = readings[0] + "/" + df.format(Double.parseDouble(temp.toString()));
                        resultsTv.setText(readings[0] + "/" + df.format(Double.parseDouble(temp.toString()))+"("+readings[1]+"%Tax of "+ readings[0]+")");
                    }
                }
            }
            else if (workings.length() == 0)
            {
                runningtotal.setText("Invalid Input");
            }
            else if(!(workings.contains("+"))&&!(workings.contains("-"))&&!(workings.contains("/"))&&!(workings.contains("*")))
            {
                resultsTv.setText(workings+"%Tax");
                perc_exp = resultsTv.getText().toString();
                Double temp1 = (Double.parseDouble(workings)/100);
                if(temp1.toString().contains("."))
                {
                    String[] float_digits = temp1.toString().split("\\.");
                    String before_decimal = float_digits[0];
                    String after_decimal = float_digits[1];
                    if (Double.parseDouble(after_decimal) > 0)
                    {
                        DecimalFormat df = new DecimalFormat("0.00");
                        workingsTV.setText(df.format(Double.parseDouble(temp1.toString())));
                        runningtotal.setText(df.format(Double.parseDouble(temp1.toString())));
                        workings = workingsTV.getText().toString();


                    }
                    else if(Double.parseDouble(after_decimal) == 0)
                    {
                        DecimalFormat df = new DecimalFormat("0");
                        workingsTV.setText(df.format(Double.parseDouble(temp1.toString())));
                        runningtotal.setText(df.format(Double.parseDouble(temp1.toString())));
                        workings = workingsTV.getText().toString();

                    }

                }
            }
            else if (workings.length()==0){
                runningtotal.setText("Invalid Input");
            }
        }

    }
    /**
     * Appends a zero unless it would only add a leading zero to the current number. An empty
     * expression becomes "0", and a lone "0" ignores the key.
     */
    public void zeroonClick(View view) {

        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if (length == 0)
            setWorkings("0");
        else {

            if (length == 1 && workings.charAt(0) == '0')
                setWorkings("");

            else {
                // The current number is the last piece after splitting on operators and brackets.
                // A zero is refused when that number starts with 0 and has no point, as in "5+0".
                // It is accepted after "0.", or right after an operator: in "0+" the last piece is
                // the earlier "0", and the trailing-operator test lets "0+0" through.
                String[] result = workings.split("-|\\+|\\*|\\/|\\(|\\)");
                String lastStr = result[result.length - 1];

                // isOperator also clears decimal_mode here.
                boolean isLastCharOperator = isOperator(workings.charAt(length - 1));
                if (lastStr.charAt(0) == '0' && !isLastCharOperator && !lastStr.contains("."))
                    setWorkings("");

                else
                    setWorkings("0");
            }
        }

    }
    /**
     * Digit keys share one order of checks. After a trailing operator the digit is appended; a
     * lone leading zero of the current number is replaced through ChangeWorkings; otherwise the
     * digit is appended. setWorkings then applies the length limits.
     */
    public void oneOnClick(View view)
    {
        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        // A trailing '-' is tested first, so a digit after a minus is always appended and never
        // treated as a zero replacement.
        if(length > 0 && "-".indexOf(workings.charAt(length - 1)) != -1)
            setWorkings("1");
        else if(length > 0 && workings.endsWith("+")||workings.endsWith("-")||workings.endsWith("*")|workings.endsWith("/"))
            setWorkings("1");
        else if(isReplaceZero())
            ChangeWorkings("1");
        else
            setWorkings("1");
    }

    /**
     * Same checks as oneOnClick, for the digit 2.
     */
    public void twoOnClick(View view)
    {
        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if(length > 0 && "-".indexOf(workings.charAt(length - 1)) != -1)
            setWorkings("2");
        else if(length > 0 && workings.endsWith("+")||workings.endsWith("-")||workings.endsWith("*")|workings.endsWith("/"))
            setWorkings("2");
        else if(isReplaceZero())
            ChangeWorkings("2");
        else
            setWorkings("2");
    }


    /**
     * Same checks as oneOnClick, for the digit 3.
     */
    public void threeOnClick(View view)
    {
        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if(length > 0 && "-".indexOf(workings.charAt(length - 1)) != -1)
            setWorkings("3");
        else if(length > 0 && workings.endsWith("+")||workings.endsWith("-")||workings.endsWith("*")|workings.endsWith("/"))
            setWorkings("3");
        else if(isReplaceZero())
            ChangeWorkings("3");
        else
            setWorkings("3");
    }

    /**
     * Same checks as oneOnClick, for the digit 4.
     */
    public void fourOnClick(View view)
    {
        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if(length > 0 && "-".indexOf(workings.charAt(length - 1)) != -1)
            setWorkings("4");
        else if(length > 0 && workings.endsWith("+")||workings.endsWith("-")||workings.endsWith("*")|workings.endsWith("/"))
            setWorkings("4");
        else if(isReplaceZero())
            ChangeWorkings("4");
        else
            setWorkings("4");
    }

    /**
     * Same checks as oneOnClick, for the digit 5.
     */
    public void fiveOnClick(View view)
    {
        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if(length > 0 && "-".indexOf(workings.charAt(length - 1)) != -1)
            setWorkings("5");
        else if(length > 0 && workings.endsWith("+")||workings.endsWith("-")||workings.endsWith("*")|workings.endsWith("/"))
            setWorkings("5");
        else if(isReplaceZero())
            ChangeWorkings("5");
        else
            setWorkings("5");
    }


    /**
     * Same checks as oneOnClick, for the digit 6.
     */
    public void sixOnClick(View view)
    {
        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if(length > 0 && "-".indexOf(workings.charAt(length - 1)) != -1)
            setWorkings("6");
        else if(length > 0 && workings.endsWith("+")||workings.endsWith("-")||workings.endsWith("*")|workings.endsWith("/"))
            setWorkings("6");
        else if(isReplaceZero())
            ChangeWorkings("6");
        else
            setWorkings("6");
    }

    /**
     * Same checks as oneOnClick, for the digit 7.
     */
    public void sevenOnClick(View view)
    {
        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if(length > 0 && "-".indexOf(workings.charAt(length - 1)) != -1)
            setWorkings("7");
        else if(length > 0 && workings.endsWith("+")||workings.endsWith("-")||workings.endsWith("*")|workings.endsWith("/"))
            setWorkings("7");
        else if(isReplaceZero())
            ChangeWorkings("7");
        else
            setWorkings("7");
    }

    /**
     * Same checks as oneOnClick, for the digit 8: "5+0" then 8 gives "5+8".
     */
    public void eightOnClick(View view)
    {
        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if(length > 0 && "-".indexOf(workings.charAt(length - 1)) != -1)
            setWorkings("8");
        else if(length > 0 && workings.endsWith("+")||workings.endsWith("-")||workings.endsWith("*")|workings.endsWith("/"))
            setWorkings("8");
        else if(isReplaceZero())
            ChangeWorkings("8");
        else
            setWorkings("8");
    }

    /**
     * Same checks as oneOnClick, for the digit 9; "0" then 9 gives "9" through ChangeWorkings.
     */
    public void nineOnClick(View view) {

        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        if (length > 0 && "-".indexOf(workings.charAt(length - 1)) != -1)
            setWorkings("9");
        else if (length > 0 && workings.endsWith("+") || workings.endsWith("-") || workings.endsWith("*") | workings.endsWith("/"))
            setWorkings("9");
        else if (isReplaceZero())
            ChangeWorkings("9");
        else
            setWorkings("9");
    }

    public void manual(View view) {
        int length = workings.length();
        // The Landingscreen activity starts as a new task and the existing task is cleared. This
        // activity, with its expression, history and any pending verification, is discarded rather
        // than kept on the back stack.
        Intent intent = new Intent(this, Landingscreen.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Sends the last equals result for checking only when runningtotal is blue. Grey (still
     * editing) shows a prompt to calculate first, and no connection shows a connectivity toast.
     * Any other colour, such as red after an error or green after a verified result, does nothing.
     */
    public void verify(View view) {
        if (!(runningtotal.getCurrentTextColor() == getResources().getColor(R.color.text_black_to_grey))) {
            if (isConnected(this)) {
                if (runningtotal.getCurrentTextColor() == Color.rgb(0,109,194)) {
                    final String old_expression = old_exp;
                    // % is written as /100 for the server, so "50%" is sent as "50/100".
                    // old_expression keeps the original text for the dialog.
                    old_exp = old_expression.replace("%", "/100");
                    // The device total is the displayed, formatted text, for example
                    // "0.333333333333" for 1/3, so the server is given the rounded value.
                    String d_total = runningtotal.getText().toString();
                    // Building Parameters
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The body is one JSON object holding the calculator type, the expression
                        // and the device total.
                        jsonObject.put("calcy_type", "lazy");
                        jsonObject.put("arguments", old_exp);
                        jsonObject.put("total", d_total);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonObject.length() > 0) {
                        // Sends the calculation to the server off the UI thread
                        class SendJsonDataToServer extends AsyncTask<String, String, String> {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                // The progress view is shown only if the dialog is hidden, so a
                                // second request while the dialog is open leaves it unchanged.
                                if (dialog.getVisibility() == View.GONE)
                                {
                                    dialog.setVisibility(View.VISIBLE);
                                    prgs_lyt.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            protected String doInBackground(String... strings) {


                                String JsonResponse = null;
                                // The JSON text arrives as the single argument given to execute().
                                String JsonDATA = strings[0];

                                BufferedReader reader = null;

                                HttpURLConnection conn = null;
                                try {

                                    URL url = new URL("https://calc-verify.example/api/api.php");
                                    conn = (HttpURLConnection) url.openConnection();
                                    // POSTs the JSON as a UTF-8 body and asks for a JSON reply.
                                    // The writer is closed before the response is read, which
                                    // flushes the body onto the connection.
                                    conn.setDoOutput(true);
                                    conn.setRequestMethod("POST");
                                    conn.setRequestProperty("Content-Type", "application/json");
                                    conn.setRequestProperty("Accept", "application/json");

                                    conn.connect();
                                    Writer writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
                                    writer.write(JsonDATA);
                                    writer.close();

                                    int response_code = conn.getResponseCode();
                                    String response_cde = conn.getResponseMessage();
                                    String response_enc = conn.getContentEncoding();
                                    int response_len = conn.getContentLength();

                                    // An error status makes getInputStream throw an IOException,
                                    // which is caught below and ends as null.
                                    InputStream inputStream = conn.getInputStream();
                                    StringBuffer buffer = new StringBuffer();

                                    if (inputStream == null) {
                                        return null;
                                    }
                                    reader = new BufferedReader(new InputStreamReader(inputStream));

                                    String line;
                                    // The reply is read line by line into one string, with a
                                    // newline after each line; an empty reply yields null.
                                    while ((line = reader.readLine()) != null) {
                                        buffer.append(line + "\n");
                                    }

                                    if (buffer.length() == 0) {
                                        return null;
                                    }
                                    JsonResponse = buffer.toString();

                                    // The response must be JSON with an "id" field
                                    JSONObject jsonObjects = new JSONObject(JsonResponse);
                                    // getString throws JSONException when "id" is absent, so such
                                    // a reply also ends as null. Otherwise the parsed object is
                                    // dropped and the raw text is returned.
                                    String id = jsonObjects.getString("id");

                                    return JsonResponse;

                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    // The connection and the reader are released on every path,
                                    // including the early returns inside the try.
                                    if (conn != null) {
                                        conn.disconnect();
                                    }
                                    if (reader != null) {
                                        try {
                                            reader.close();
                                        } catch (IOException e) {

                                        }
                                    }
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(String response) {
                                super.onPostExecute(response);
                                // A reply that arrives after proceed has hidden the dialog is
                                // ignored.
                                if (dialog.getVisibility() == View.VISIBLE) {
                                    prgs_lyt.setVisibility(View.GONE);
                                    expression.setText(runningtotal.getText());

                                    // Fields are taken by position after splitting on ':', ',' and
                                    // '}', not by key. {"result":5,"id":42,"status":1} splits into
                                    // seven pieces, with results[1] "5", results[3] "42" and
                                    // results[5] "1". A quoted status keeps its quotes and matches
                                    // neither 1 nor 2.
                                    String[] results = response == null ? new String[0] : response.split(":|\\,|\\}");
                                    // A null reply (no connection, error status, no "id") or one too
                                    // short to hold the three values closes the dialog instead.
                                    if (results.length < 6) {
                                        dialog.setVisibility(View.GONE);
                                        Toast.makeText(lazycalc.this, "Could not read the server response. Please try again.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    String id = results[3];
                                    String server_result = results[1];
                                    String status = results[5];

                                    // Status 1 or 2 turns the total green, so it is no longer blue
                                    // and verify() will not resend it. Any other status leaves it
                                    // blue and is reported as a mismatch.
                                    if (status.equals("1")) {
                                        verify_status.setTextColor(Color.rgb(76, 175, 79));
                                        runningtotal.setTextColor(Color.rgb(76, 175, 79));
                                        verify_status.setText("Status: Successful");
                                    } else {
                                        if (status.equals("2")) {
                                            runningtotal.setTextColor(Color.rgb(76, 175, 79));
                                            verify_status.setTextColor(Color.rgb(182, 138, 4));
                                            verify_status.setText("Status: Insignificant difference of less than 0.000001 between client and server calculation");
                                        } else {
                                            verify_status.setTextColor(getResources().getColor(R.color.text_red));
                                            verify_status.setText("Status : Failed - Client and Server Answer Doesn't match");
                                        }

                                    }
                                    id_bar.setText("Your calculation id: " + id);
                                    server_total.setText("Server Result: " + server_result);
                                    device_total.setText("Device Result: " + runningtotal.getText());
                                    expression.setText("Calculated Expression: " + old_expression);
                                    // Clearing old_exp and perc_exp after a reply means a later
                                    // verification sends only what the next equals stores.
                                    old_exp = "";
                                    perc_exp = "";
                                    // The link is revealed only while it is hidden, and the two
                                    // extra texts stay hidden.
                                    if (ver_link.getVisibility() == View.GONE)
                                    {
                                        ver_link.setVisibility(View.VISIBLE);
                                        ver_txt1.setVisibility(View.GONE);
                                        ver_txt2.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        SendJsonDataToServer sendJsonDataToServer = new SendJsonDataToServer();
                        sendJsonDataToServer.execute(String.valueOf(jsonObject));
                    }
                }
            }
            else
                Toast.makeText(this, "Oops, it seems mobile is not connected to internet. Connect to double verify.", Toast.LENGTH_SHORT).show();
            }
        else
            Toast.makeText(this, "Please calculate in your phone before double verification", Toast.LENGTH_SHORT).show();
    }


    // To check Whether Mobile has internet or not
    private boolean isConnected(lazycalc master_calc)
    {
        // Only Wi-Fi and mobile networks are checked, and either one being connected returns true.
        // getNetworkInfo gives null when the device lacks that transport, which counts as not
        // connected.
        ConnectivityManager cm = (ConnectivityManager) master_calc.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mbm = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifi == null || !wifi.isConnected()) {
            if (mbm == null || !mbm.isConnected()) {
                return false;
            }
            else {
                return true;
            }

        }
        return true;
    }

    public void open_link(View view)
    {
        // Opens the verification page in the app that handles web links; startActivity throws
        // ActivityNotFoundException if no app can handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://calc-verify.example/check-calculation/"));
        startActivity(intent);
    }
    /**
     * Adds a point unless the current number already has one. A trailing '.' ignores the key;
     * after an operator a point starts the next number; otherwise the text after the last '.' is
     * checked.
     */
    public void decimalOnClick(View view) {

        int indexOfDecimal = workings.lastIndexOf('.');
        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (length > 0 && ".".indexOf(workings.charAt(length - 1)) != -1)
            setWorkings("");
        else if (length > 0 && "/*+-".indexOf(workings.charAt(length - 1)) != -1) {
            setWorkings(".");
            decimal_mode = true;
        } else if (indexOfDecimal != -1 && TextUtils.isDigitsOnly(workings.substring(indexOfDecimal + 1)))
            setWorkings("");
        else {
            setWorkings(".");
            decimal_mode = true;
        }

    }

    /**
     * A trailing operator is replaced by '+', except after '(' or as the only character (a lone
     * '-') where the key is ignored. On an empty expression the key is ignored, so typing cannot
     * start with '+'.
     */
    public void plusOnClick(View view) {

        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (length > 0 && "+-/*".indexOf(workings.charAt(length - 1)) != -1) {
            // "5*" then '+' gives "5+" through ChangeWorkings, while "-" alone or "(*" keeps the
            // text as it is.
            if (length == 1 || "(".indexOf(workings.charAt(length - 2)) != -1)
                setWorkings("");
            else
                ChangeWorkings("+");
        } else if (length == 0)
            setWorkings("");
        else {
            // No operator may directly follow an opening bracket.
            if (length > 0 && "(".indexOf(workings.charAt(length - 1)) != -1)
                setWorkings("");
            else
                setWorkings("+");
        }
    }

    /**
     * Unlike the other operators, '-' replaces any trailing operator without checking the
     * character before it. "5*" then '-' gives "5-", so a negative second operand cannot be typed
     * after another operator. An empty expression ignores the key.
     */
    public void minusOnClick(View view) {

        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (length > 0 && "+-/*".indexOf(workings.charAt(length - 1)) != -1) {
            ChangeWorkings("-");
        } else if (length == 0)
            setWorkings("");
        else
            setWorkings("-");
    }

    /**
     * Same rules as plusOnClick, for '*': "5+" then '*' becomes "5*", and "5" then '*' gives "5*"
     * through setWorkings.
     */
    public void timesOnClick(View view) {
        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (length > 0 && "+-/*".indexOf(workings.charAt(length - 1)) != -1) {
            if (length == 1 || "(".indexOf(workings.charAt(length - 2)) != -1)
                setWorkings("");
            else
                ChangeWorkings("*");
        } else if (length == 0)
            setWorkings("");
        else {
            if (length > 0 && "(".indexOf(workings.charAt(length - 1)) != -1)
                setWorkings("");
            else
                setWorkings("*");
        }
    }

    /**
     * Same rules as plusOnClick, for '/': "5*" then '/' becomes "5/", and "2+3" then '/' collapses
     * to "5/" in setWorkings.
     */
    public void divisionOnClick(View view) {

        int length = workings.length();
        runningtotal.setTextColor(getResources().getColor(R.color.text_black_to_grey));

        if (length > 0 && "+-/*".indexOf(workings.charAt(length - 1)) != -1) {
            if (length == 1 || "(".indexOf(workings.charAt(length - 2)) != -1)
                setWorkings("");
            else
                ChangeWorkings("/");
        } else if (length == 0)
            setWorkings("");
        else {
            if (length > 0 && "(".indexOf(workings.charAt(length - 1)) != -1)
                setWorkings("");
            else
                setWorkings("/");
        }
    }


}
