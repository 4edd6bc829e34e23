/*
 * Runs a partnership profit calculator: a keypad fills one of four input boxes (income, expenses,
 * management fee percent, partnership percent), and the equals key derives gross profit, the fee
 * amount, net profit, one percent of net profit and the partner's amount. The four selection flags
 * and the workings string are the shared entry state: tapping a box selects it and empties
 * workings, and every key goes through setWorkings, which appends, enforces the length and decimal
 * limits, and writes the box. Text color also carries state: equalsOnClick paints the results
 * blue, and each keypad press repaints them in text_black_to_white. verify posts net profit, share
 * and partner amount for server checking only while both net profit and partner amount are still
 * blue. The server's reply fills a dialog, which the proceed button hides and blanks.
 */
package com.valdenia.acculator;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Partner extends AppCompatActivity {
    /**
     * The four boxes ttl_income, expenses, manageent_fee_p and prtn_p take keypad input, while
     * gross_pf, mg_amt, net_prf, one_p and part_amt receive what equalsOnClick computes.
     */
    TextView ttl_income,expenses,one_p,prtn_p,manageent_fee_p,mg_amt,net_prf,gross_pf,expression,part_amt;
    /**
     * Views of the verification dialog, filled from the server reply in verify and emptied by the
     * proceed button.
     */
    TextView verify_status,device_total,server_total,id_bar,ver_link,ver_txt1,ver_txt2;
    LinearLayout histm;
    ConstraintLayout histl,dialog;
    LinearLayout prgs_lyt,main_d_lyt;
    Button proceed;
    ProgressBar progress;
    ScrollView scrollView;
    /**
     * workings is the text typed since the current box was selected. Selecting a box empties
     * workings without touching that box's text, so the first key replaces any old value instead
     * of extending it.
     */
    String workings = "", gstworkings ="",formula = "",tempFormula = "";
    /**
     * These flags pick the box the keypad writes to. Each box's click handler sets its own flag
     * and clears the other three, so at most one is true. None is true after clearOnClick, or
     * after backspace empties the selected box.
     */
    boolean istti = false,isexp = false,ismf = false,isp = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner);
        initTextViews();
        dialog = findViewById(R.id.main_dialog);
        proceed = findViewById(R.id.proceed);
        progress = findViewById(R.id.progress_Bar);
        main_d_lyt = findViewById(R.id.main_dialog_layout);
        prgs_lyt = findViewById(R.id.progs_layout);
        scrollView = findViewById(R.id.scroll);
        // Blanking the dialog fields here means the next verify starts from an empty dialog.
        // onPostExecute fills the dialog only while it is visible, so a reply that arrives after
        // this is dropped.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = dialog.getVisibility();
                dialog.setVisibility(View.GONE);
                ver_txt2.setVisibility(View.GONE);
                ver_link.setVisibility(View.GONE);
                ver_txt1.setVisibility(View.GONE);
                expression.setText("");
                server_total.setText("");
                device_total.setText("");
                verify_status.setText("");
                id_bar.setText("");
            }
        });
        // The four box handlers follow one pattern: highlight the tapped box, return the other
        // three to the black border, empty workings and select only this box.
        ttl_income.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ttl_income.setBackgroundResource(R.drawable.blue_border);
                expenses.setBackgroundResource(R.drawable.black_border);
                manageent_fee_p.setBackgroundResource(R.drawable.black_border);
                prtn_p.setBackgroundResource(R.drawable.black_border);
                workings = "";
                istti = true;
                isexp = false;
                ismf = false;
                isp = false;
            }
        });
        expenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expenses.setBackgroundResource(R.drawable.blue_border);
                ttl_income.setBackgroundResource(R.drawable.black_border);
                manageent_fee_p.setBackgroundResource(R.drawable.black_border);
                prtn_p.setBackgroundResource(R.drawable.black_border);
                workings = "";
                istti = false;
                isexp = true;
                ismf = false;
                isp = false;
            }
        });
        manageent_fee_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageent_fee_p.setBackgroundResource(R.drawable.blue_border);
                ttl_income.setBackgroundResource(R.drawable.black_border);
                expenses.setBackgroundResource(R.drawable.black_border);
                prtn_p.setBackgroundResource(R.drawable.black_border);
                workings = "";
                istti = false;
                isexp = false;
                ismf = true;
                isp = false;
            }
        });
        prtn_p.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prtn_p.setBackgroundResource(R.drawable.blue_border);
                ttl_income.setBackgroundResource(R.drawable.black_border);
                expenses.setBackgroundResource(R.drawable.black_border);
                manageent_fee_p.setBackgroundResource(R.drawable.black_border);
                // Unlike the other three boxes, selecting the partnership box also scrolls the
                // page to its bottom.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                workings = "";
                istti = false;
                isexp = false;
                ismf = false;
                isp = true;
            }
        });
    }

    /**
     * Must run before onCreate attaches the click handlers, since those handlers and every key
     * method dereference these fields.
     */
    private void initTextViews() {
        ttl_income = findViewById(R.id.ca);
        expenses = findViewById(R.id.cg);
        manageent_fee_p = findViewById(R.id.pd_r);
        one_p = findViewById(R.id.one_p);
        prtn_p = findViewById(R.id.pd_p);
        mg_amt = findViewById(R.id.mg_amt);
        part_amt = findViewById(R.id.prt_amt);
        net_prf = findViewById(R.id.net_profit);
        gross_pf = findViewById(R.id.gr_profit);
        expression = findViewById(R.id.expression);
        server_total = findViewById(R.id.serv_ttl);
        device_total = findViewById(R.id.device_total);
        verify_status = findViewById(R.id.ver_tab);
        id_bar = findViewById(R.id.id_bar);
        ver_link = findViewById(R.id.ver_link);
        ver_txt1 = findViewById(R.id.verify_link2);
        ver_txt2 = findViewById(R.id.verify_link3);
    }
    /**
     * Appends value to workings and shows the result in the selected box, cutting back to the
     * previous length len1 when a limit is broken. Income and expenses allow up to 10 characters,
     * point included, and at most two digits after the point; a refused key there leaves the box
     * showing its earlier text. With no box selected the value is still appended to workings, but
     * it is shown nowhere.
     */
    private void setWorkings(String value) {
        int len1 = workings.length();
        workings = workings + value;
        if(istti) {
            // This checks the new value, so a reselected full box takes a fresh digit.
            if (workings.length() > 10) {
                Toast.makeText(this, "You have exceeded the limit of 10 digits", Toast.LENGTH_SHORT).show();
                // Truncating to len1 removes exactly what this call appended, e.g. '1234567890'
                // plus '1' goes back to '1234567890'.
                workings = workings.substring(0, len1);
                ttl_income.setText(workings);
            }
            else if (workings.contains(".")) {
                // split drops trailing empty strings, so '12.' yields one part and passes.
                // '12.345' yields '12' and '345' and is refused because the fraction has three
                // digits.
                String[] parts = workings.split("\\.");
                if (parts.length > 1 && parts[1].length() > 2) {
                    Toast.makeText(this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                    // The box is not rewritten here, so it still shows the last accepted text,
                    // which matches the rolled-back workings.
                    workings = workings.substring(0, len1);
                } else {
                    ttl_income.setText(workings);
                }
            } else {
                ttl_income.setText(workings);
            }
        }
        else if(isexp){
            // Same 10-character and two-decimal limits as the income box, applied to the expenses
            // box.
            if (workings.length() > 10) {
                workings = workings.substring(0, len1);
                expenses.setText(workings);
                Toast.makeText(this, "You have exceeded the limit of 10 digits", Toast.LENGTH_SHORT).show();
            }
            else if (workings.contains(".")) {
                String[] parts = workings.split("\\.");
                if (parts.length > 1 && parts[1].length() > 2) {
                    Toast.makeText(this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                    workings = workings.substring(0, len1);
                } else {
                    expenses.setText(workings);
                }
            } else {
                expenses.setText(workings);
            }
        }
        else if(ismf){
            // The percentage boxes show the new text first and rewrite it if it is refused. Past
            // two characters a value needs a point: '12' refuses a following '3' but accepts '.',
            // and '12.34' refuses a further digit, so the largest entry is 99.99.
            manageent_fee_p.setText(workings);
            if(workings.length()>2){
                if (workings.contains(".")) {
                    String[] parts = workings.split("\\.");
                    if (parts.length > 1 && parts[1].length() > 2) {
                        Toast.makeText(this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                        // Cutting back to len1 drops just the refused key, e.g. '12.345' returns
                        // to '12.34'.
                        workings = workings.substring(0, len1);
                        manageent_fee_p.setText(workings);
                    } else {
                        manageent_fee_p.setText(workings);
                    }
                } else if (!workings.contains(".")) {
                    workings = workings.substring(0, len1);
                    manageent_fee_p.setText(workings);
                    Toast.makeText(this, "Number of digits exceeded in Management Fee%", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if(isp){
            // Same two-digit whole part and two-decimal limit as the management fee box, applied
            // to the partnership percentage.
            prtn_p.setText(workings);
            if(workings.length()>2){
                if (workings.contains(".")) {
                    String[] parts = workings.split("\\.");
                    if (parts.length > 1 && parts[1].length() > 2) {
                        Toast.makeText(this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                        workings = workings.substring(0, len1);
                        prtn_p.setText(workings);
                    } else {
                        prtn_p.setText(workings);
                    }
                }else if (!workings.contains(".")){
                    workings = workings.substring(0, len1);
                    prtn_p.setText(workings);
                    Toast.makeText(this, "Number of digits exceeded in Partnership%", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //equals operations

    public void equalsOnClick(View view)
    {    int len1 = workings.length(); String amt = ttl_income.getText().toString();
        // All four input boxes must hold text before anything is computed. Results are written
        // only when every check passes, so a refused press leaves the earlier results and their
        // colors unchanged.
        if(ttl_income.length() > 0 && expenses.length() > 0 && manageent_fee_p.length() > 0 && prtn_p.length() >0) {
            // A value still ending in '.' is refused before anything is parsed, and so is a box
            // holding no digit, such as a lone '.' or '+' left in a box no longer selected.
            if(workings.length() > 0 && workings.charAt(workings.length()-1) == '.' || !ttl_income.getText().toString().matches(".*\\d.*")
                    || !expenses.getText().toString().matches(".*\\d.*") || !manageent_fee_p.getText().toString().matches(".*\\d.*") || !prtn_p.getText().toString().matches(".*\\d.*")){
                Toast.makeText(this, "Invalid Input", Toast.LENGTH_SHORT).show();
            }
            else {
                if(ttl_income.length() > 0 && expenses.length() > 0) {
                    // Gross profit is shown unformatted, e.g. income 1000 and expenses 250 display
                    // '750.0'. The fee step below reads it back from the view.
                    Double totalIncome =Double.parseDouble(ttl_income.getText().toString());
                    Double totalExpenses = Double.parseDouble(expenses.getText().toString());
                    Double result = totalIncome - totalExpenses;
                    gross_pf.setText(String.valueOf(result));
                }
                if(manageent_fee_p.length() > 0) {
                    Double gross = Double.parseDouble(gross_pf.getText().toString());
                    // The fee percentage is applied to gross, e.g. 10 on a gross of 750 gives
                    // 75.0, shown as 75.00.
                    Double managementFee = (Double.parseDouble(manageent_fee_p.getText().toString()) / 100) * gross;
                    // Locale.US symbols keep '.' as the decimal separator, so Double.parseDouble
                    // can read the formatted texts back below. A comma separator would make those
                    // parses throw.
                    DecimalFormat dec4 = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    mg_amt.setText(dec4.format(Double.parseDouble(managementFee.toString())));
                    Double netProfit = gross - managementFee;
                    net_prf.setText(dec4.format(Double.parseDouble(netProfit.toString())));
                    // Net profit is recomputed from the rounded figures on screen, so the
                    // displayed net matches displayed gross minus displayed fee. For example,
                    // gross 1000.54 at 12.5% gives a fee of 125.0675, shown as 125.07, and net
                    // becomes 1000.54 - 125.07 = 875.47.
                    Double shownGross =Double.parseDouble(gross_pf.getText().toString());
                    Double shownFee = Double.parseDouble(mg_amt.getText().toString());
                    Double shownNet = Double.parseDouble(net_prf.getText().toString());
                    Double recomputedNet = shownGross - shownFee;
                    // One percent is taken from the net as first formatted, before the recomputed
                    // net replaces it, e.g. 675.00 gives 6.75.
                    Double onePercent = shownNet * 0.01;
                    net_prf.setText(dec4.format(Double.parseDouble(recomputedNet.toString())));
                    one_p.setText(dec4.format(Double.parseDouble(onePercent.toString())));
                }
                if(prtn_p.length() > 0) {
                    // The partner amount uses the net profit now on screen, i.e. the recomputed
                    // one, e.g. 40 percent of 675.00 gives 270.00.
                    Double sharePercent = Double.parseDouble(prtn_p.getText().toString());
                    Double shownNet = Double.parseDouble(net_prf.getText().toString());
                    Double partnerAmount = (sharePercent/100)*shownNet;
                    DecimalFormat dec41 = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    part_amt.setText(dec41.format(Double.parseDouble(partnerAmount.toString())));
                }
                // Blue marks these results as current. verify compares net profit and partner
                // amount against exactly this color, and every digit, decimal, backspace or
                // plus_prct press resets it.
                gross_pf.setTextColor(Color.rgb(0, 109, 194));
                mg_amt.setTextColor(Color.rgb(0, 109, 194));
                net_prf.setTextColor(Color.rgb(0, 109, 194));
                one_p.setTextColor(Color.rgb(0, 109, 194));
                part_amt.setTextColor(Color.rgb(0, 109, 194));
            }
        }
        else
            Toast.makeText(this, "Please enter value in all the boxes (scroll down)", Toast.LENGTH_SHORT).show();
    }
    /**
     * Removes the last typed character from workings and rewrites the selected box. If nothing has
     * been typed since the box was selected, it returns at once, so an old value in a freshly
     * selected box is not erased character by character; the next key replaces it instead. When
     * the box becomes empty it is deselected and its border reset, so later keys show nowhere
     * until a box is tapped.
     */
    public void backspace(View view) {
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        if(istti) {
            if (workings.length() == 0) {
                return;
            }
            workings = workings.substring(0,workings.length()-1);
            ttl_income.setText(workings);
            if(ttl_income.length() <= 0) {
                istti = false;
                ttl_income.setBackgroundResource(R.drawable.black_border);
            }
        }
        else if(isexp) {
            if (workings.length() == 0) {
                return;
            }
            workings = workings.substring(0,workings.length()-1);
            expenses.setText(workings);
            if(expenses.length() <= 0) {
                isexp = false;
                expenses.setBackgroundResource(R.drawable.black_border);
            }
        }
        else if(ismf) {
            if (workings.length() == 0) {
                return;
            }
            workings = workings.substring(0,workings.length()-1);
            manageent_fee_p.setText(workings);
            if(manageent_fee_p.length() <= 0) {
                ismf = false;
                manageent_fee_p.setBackgroundResource(R.drawable.black_border);
            }
        }
        else if(isp) {
            if (workings.length() == 0) {
                return;
            }
            workings = workings.substring(0,workings.length()-1);
            prtn_p.setText(workings);
            if(prtn_p.length() <= 0) {
                isp = false;
                prtn_p.setBackgroundResource(R.drawable.black_border);
            }
        }

    }
    //OnClickListeners

    public void back(View view) {
        int visibility = histl.getVisibility();
        histl.setVisibility(View.GONE);
    }
    public void clear(View view) {
        histm.removeAllViews();
    }
    /**
     * Empties every input and result box and the entry state, deselects all boxes and returns each
     * input border to black.
     */
    public void clearOnClick(View view){
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_income.setText("");
        workings = "";gstworkings = "";
        expenses.setText("");
        one_p.setText("");
        prtn_p.setText("");
        manageent_fee_p.setText("");
        mg_amt.setText("");
        net_prf.setText("");
        gross_pf.setText("");
        one_p.setText("");
        part_amt.setText("");
        istti = false;
        isexp = false;
        isp = false;
        ismf = false;
        prtn_p.setBackgroundResource(R.drawable.black_border);
        manageent_fee_p.setBackgroundResource(R.drawable.black_border);
        expenses.setBackgroundResource(R.drawable.black_border);
        ttl_income.setBackgroundResource(R.drawable.black_border);
    }
    /**
     * Discards the current entry and starts the selected box with '+', but only once the income
     * box holds text. Double.parseDouble accepts a leading '+', so '+12' reads as 12, while a lone
     * '+' holds no digit and equalsOnClick refuses it.
     */
    public void plus_prct(View view) {
        workings = "";
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        if(ttl_income.length() > 0) {
            setWorkings("+");
        }
        else
            Toast.makeText(this, "Please enter a value in Amount", Toast.LENGTH_SHORT).show();
    }
    public void manual(View view) {
        Intent i = new Intent(this, partner_man.class);
        startActivity(i);
    }
    /**
     * Appends nothing, so it only reruns setWorkings' limits and rewrites the selected box with
     * the current entry.
     */
    public void history(View view) {
        setWorkings("");
    }
    /**
     * Each digit key appends through setWorkings and then returns the result views to
     * text_black_to_white. Any edit therefore means equals must be pressed again before verify
     * will send anything.
     */
    public void sevenOnClick(View view)
    {
        setWorkings("7" );
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }
    public void eightOnClick(View view)
    {
        setWorkings("8" );
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }
    public void nineOnClick(View view)
    {
        setWorkings("9" );
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }
    public void fourOnClick(View view)
    {
        setWorkings("4" );
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }
    public void fiveOnClick(View view)
    {
        setWorkings("5" );
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }
    public void sixOnClick(View view)
    {
        setWorkings("6" );
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }
    /**
     * Same pattern as the other digit keys: append through setWorkings, then drop the blue result
     * marking.
     */
    public void oneOnClick(View view){
        setWorkings("1" );
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }
    public void twoOnClick(View view){
        setWorkings("2" );
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }
    public void threeOnClick(View view){
        setWorkings("3" );
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }
    public void decimalOnClick(View view){
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        // One point per entry: workings is checked, not the box. A reselected box whose old value
        // has a point therefore still takes '.', starting a new entry.
        if (workings.contains(".")) { }
        else
            setWorkings(".");
    }
    public void zeroOnClick(View view){
        one_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        manageent_fee_p.setTextColor(getResources().getColor(R.color.text_black_to_white));
        expenses.setTextColor(getResources().getColor(R.color.text_black_to_white));
        gross_pf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        part_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        int len1 = workings.length();
        // A lone '0' is not extended: pressing zero on '0' appends nothing, so it stays '0'. On
        // any other entry, including an empty one or '10', a zero is appended.
        if(workings.length() == 1 && "0".indexOf(workings.charAt(len1-1)) != -1){
            setWorkings("");
        }
        else
            setWorkings("0");
    }
    /**
     * With all four input boxes empty, this leaves for Landingscreen and clears the task, so this
     * screen is not kept behind it. Otherwise it sends the calculation for server checking only
     * when the device is online and the results still carry the blue set by equalsOnClick.
     */
    public void verify(View view) {
        if (ttl_income.length() == 0 && expenses.length() == 0 && manageent_fee_p.length() == 0 && prtn_p.length() == 0) {
            Intent intent = new Intent(this, Landingscreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        else {
            // This warning does not end the method; the connectivity and color checks below still
            // run.
            if (manageent_fee_p.getCurrentTextColor() == Color.BLACK && one_p.getCurrentTextColor() == Color.BLACK){
                Toast.makeText(Partner.this, "Please calculate in your phone before double verification", Toast.LENGTH_SHORT).show();
            }
            if (!isConnected(Partner.this)){
                Toast.makeText(Partner.this, "Oops, it seems you are not connected to internet. Connect to double verify.", Toast.LENGTH_SHORT).show();
            }
            else if (((net_prf.getCurrentTextColor() == Color.rgb(0, 109, 194)) && part_amt.getCurrentTextColor() == Color.rgb(0,109,194))) {
                String net_profit = net_prf.getText().toString();
                String part_p = prtn_p.getText().toString();
                String part_amt1 = part_amt.getText().toString();
                // Values are sent as the text shown on screen, e.g. '675.00', not as numbers.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("calcy_type", "partner_calc");
                    jsonObject.put("net_profit", net_profit);
                    jsonObject.put("part_p", part_p);
                    jsonObject.put("part_amt",  part_amt1);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // The object is empty only if the first put threw, and then no request is made.
                if (jsonObject.length() > 0) {
                    // onPreExecute and onPostExecute run on the main thread and touch the dialog
                    // views. doInBackground runs off it and returns the raw reply text, or null on
                    // any failure.
                    class SendJsonDataToServer extends AsyncTask<String, String, String> {
                        @Override
                        protected void onPreExecute(){
                            super.onPreExecute();
                            // The dialog and its progress row are shown only when the dialog is
                            // hidden, so starting a request while it is open does not bring the
                            // progress row back.
                            if (dialog.getVisibility() == View.GONE){
                                dialog.setVisibility(View.VISIBLE);
                                prgs_lyt.setVisibility(View.VISIBLE);;
                            }
                        }

                        @Override
                        protected String doInBackground(String... strings) {
                            String JsonResponse = null;
                            // The single argument is the JSON text built in verify.
                            String JsonDATA = strings[0];
                            BufferedReader reader = null;

                            HttpURLConnection urlConnection = null;
                            try {
                                URL url = new URL("https://calc-verify.example/api/api.php");
                                urlConnection = (HttpURLConnection) url.openConnection();
                                // A POST with a JSON body; output must be enabled before
                                // getOutputStream is called.
                                urlConnection.setDoOutput(true);
                                urlConnection.setRequestMethod("POST");
                                urlConnection.setRequestProperty("Content-Type", "application/json");
                                urlConnection.setRequestProperty("Accept", "application/json");

                                urlConnection.connect();
                                // The body is encoded as UTF-8, and the writer is closed before
                                // the response is requested, which completes the upload.
                                Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                                writer.write(JsonDATA);
                                writer.close();

                                int responseCode = urlConnection.getResponseCode();
                                String responseMessage = urlConnection.getResponseMessage();
                                String contentEncoding = urlConnection.getContentEncoding();
                                long contentLength = urlConnection.getContentLength();

                                // For an HTTP error status, getInputStream throws IOException,
                                // which reaches the catch below and yields null.
                                InputStream inputStream = urlConnection.getInputStream();
                                StringBuffer buffer = new StringBuffer();
                                if (inputStream == null) {
                                    return null;
                                }

                                reader = new BufferedReader(new InputStreamReader(inputStream));

                                String line;
                                // Lines are joined with '\n', so the returned text ends with a
                                // newline.
                                while ((line = reader.readLine()) != null) {
                                    buffer.append(line + "\n");
                                }

                                if (buffer.length() == 0) {
                                    return null;
                                }
                                JsonResponse = buffer.toString();
                                // Parsing and reading "id" only validate the reply. A body that is
                                // not a JSON object, or that lacks an id, throws JSONException and
                                // yields null. The raw text, not the parsed object, is what
                                // reaches onPostExecute.
                                JSONObject json = new JSONObject(JsonResponse);
                                String id = json.getString("id");
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;
                            } finally {
                                // The connection and reader are released whether the request
                                // succeeded or failed.
                                if (urlConnection != null) {
                                    urlConnection.disconnect();
                                }
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (final IOException e) {
                                    }
                                }
                            }
                            return JsonResponse;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                            // A reply is shown only while the dialog is open; if proceed closed it
                            // first, the result is dropped.
                            if (dialog.getVisibility()==View.VISIBLE) {
                                prgs_lyt.setVisibility(View.GONE);
                                // The reply is read by position, not as JSON: it is split on ':',
                                // ',' and '}', and the values sit at odd indices. For a reply such
                                // as {"a":9.00,"b":17,"c":1} the tokens are {"a", 9.00, "b", 17,
                                // "c", 1 and a trailing newline. Index 1 is taken as the server
                                // result, 3 as the id and 5 as the status.
                                String[] tokens = s == null ? new String[0] : s.split(":|\\,|\\}");
                                // Fewer than six tokens is reported as a failure. This includes
                                // the null reply that any network or parse failure produces.
                                if (tokens.length < 6) {
                                    verify_status.setTextColor(Color.RED);
                                    verify_status.setText("Status: Failed");
                                    return;
                                }
                                String id = tokens[3];
                                String serv = tokens[1];
                                String stat = tokens[5];
                                // The status must be exactly 1, unquoted. A quoted "1" keeps its
                                // quotes in the token and is reported as a mismatch.
                                if (stat.equals("1")) {
                                    // Turning part_amt green also stops it matching the blue that
                                    // verify requires, so the same result is not sent twice.
                                    part_amt.setTextColor(Color.rgb(76, 175, 79));
                                    verify_status.setTextColor(Color.rgb(76, 175, 79));
                                    verify_status.setText("Status: Successful");
                                } else {
                                    verify_status.setTextColor(Color.RED);
                                    verify_status.setText("Status: Failed - Client and Server Answer Doesn't match");
                                }
                                id_bar.setText("Your calculation id: " + id);
                                server_total.setText("Server Result: " + serv);
                                // The device result is the partner amount as displayed, set beside
                                // the server's value for comparison.
                                device_total.setText("Device Result: " + part_amt.getText());
                                // If the link is hidden, as proceed leaves it, the link is shown
                                // and the two other texts are hidden.
                                if(ver_link.getVisibility() == View.GONE){
                                    ver_link.setVisibility(View.VISIBLE);
                                    ver_txt1.setVisibility(View.GONE);
                                    ver_txt2.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    // The request runs in the background; verify returns at once and the dialog is
                    // updated later in onPostExecute.
                    new SendJsonDataToServer().execute(String.valueOf(jsonObject));
                }
            }
        }
    }


    /**
     * Reports a connection only for a connected Wi-Fi or mobile network, checked in that order.
     * Any other network type, or no network, returns false.
     */
    private boolean isConnected(Partner partner) {
        ConnectivityManager cm = (ConnectivityManager) partner.getSystemService(partner.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * Opens the verification web page in whichever app handles ACTION_VIEW for the link.
     */
    public void open_link(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.calc-verify.example/check-calculation"));
        startActivity(intent);
    }
}
