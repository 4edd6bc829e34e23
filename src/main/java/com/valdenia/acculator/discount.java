/*
 * Runs a discount calculator screen. Digit and mode keys build a text buffer in one of three
 * fields: Amount, Discount% or Discount amount. The equals key then derives the missing discount
 * figure and the total, and adds each result to a history panel. The shared string workings and
 * the flags isDisc and isDiscAmount decide which field receives key presses; setWorkings enforces
 * the length and two-decimal limits and undoes any key that breaks them. Result text colour
 * doubles as state: blue marks a fresh calculation, green a verified one, and the default colour
 * none. verify sends the shown figures as JSON from a background task to a remote service and
 * fills a dialog with the returned id and match status.
 */
package com.valdenia.acculator;

import android.content.Context;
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

import org.json.JSONException;
import org.json.JSONObject;

public class discount extends AppCompatActivity {
    /**
     * Views for the three input fields (amount_tv, disc_tv, disc_amount), the computed total and
     * the verification dialog's result lines; every key handler writes to them directly.
     */
    TextView amount_tv, disc_tv, total_amount, disc_amount, expression, server_total,device_total,verify_status,id_bar;
    TextView ver_txt,ver_link, ver_txt2, gst_prt, gst_amt, ttl_amt, amt, amount, disc_p_label, disc_amt_label;
    ProgressBar progress;

    Button histb, proceed;
    ConstraintLayout histl, dialog;
    LinearLayout histm, main_d_lyt, prgs_lyt;
    /**
     * workings holds the raw text typed into whichever field is active; setWorkings appends to it,
     * backspace trims it, and the mode keys and clearOnClick reset it.
     */
    String workings = "", gstworkings = "", formula="", tempFormula="";

    /**
     * isDisc routes keys to Discount%, isDiscAmount to Discount amount, and neither to Amount;
     * setWorkings and backspace test isDisc first.
     */
    boolean isDisc = false, isDiscAmount=false;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);

        // initTextViews must run before the border calls below, which use the fields it binds; all
        // three inputs start with the black border, and a blue border marks the active one.
        initTextViews();
        histb = findViewById(R.id.history_button);
        histl = findViewById(R.id.hist_layout);
        histm = findViewById(R.id.histm);
        dialog=findViewById(R.id.main_dialog);
        proceed=findViewById(R.id.proceed);
        progress=findViewById(R.id.progress_Bar);
        main_d_lyt=findViewById(R.id.main_dialog_layout);
        prgs_lyt=findViewById(R.id.progs_layout);
        disc_amount.setBackgroundResource(R.drawable.black_border);
        disc_tv.setBackgroundResource(R.drawable.black_border);
        amount_tv.setBackgroundResource(R.drawable.black_border);

        histb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the history panel over the screen; back() hides it again and keeps its
                // entries.
                histl.setVisibility(view.VISIBLE);
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the verification dialog also hides the link and notes and empties its
                // four result lines, so the next verification starts from a blank dialog.
                dialog.setVisibility(view.GONE);
                ver_link.setVisibility(view.GONE);
                ver_txt2.setVisibility(view.GONE);
                ver_txt.setVisibility(view.GONE);
                server_total.setText("");
                device_total.setText("");
                verify_status.setText("");
                id_bar.setText("");

            }
        });

    }

    /**
     * Binds the fields to the layout's views once, before any click handler can run.
     */
    private void initTextViews() {
        amount_tv = findViewById(R.id.gr_profit);
        disc_tv = findViewById(R.id.pd_r);
        total_amount = findViewById(R.id.pd_p);
        disc_amount = findViewById(R.id.net_profit);
        expression = findViewById(R.id.expression);
        server_total=findViewById(R.id.serv_ttl);
        device_total=findViewById(R.id.device_total);
        verify_status=findViewById(R.id.ver_tab);
        id_bar=findViewById(R.id.id_bar);
        ver_txt=findViewById(R.id.vr_txt);
        ver_link=findViewById(R.id.ver_link);
        ver_txt2=findViewById(R.id.ver_txt2);
        disc_p_label = findViewById(R.id.mg_amt_label);
        disc_amt_label=findViewById(R.id.net_profit_label);


    }

    /**
     * Appends givenValue to workings, shows the result in the active field and checks that field's
     * limits; temp_index keeps the old length, so a breaking key is undone with substring(0,
     * temp_index). Callers pass one character, or "" to re-show the current text.
     */
    private void setWorkings(String givenValue) {
        int temp_index = workings.length();
        workings = workings + givenValue;

        // The Amount cap reads the shown Amount text: once it holds nine characters, any key in
        // Amount mode is undone with a message, while in either discount mode the key is shown and
        // checked further below.
        if (amount_tv.length()> 8){
            if (isDisc) {
                disc_tv.setText(workings);
            }
            else if (isDiscAmount) {
                disc_amount.setText(workings);
            }
            else if (!isDisc) {
                Toast.makeText(discount.this, "Maximum 10 digits allowed in Amount", Toast.LENGTH_SHORT).show();
                workings=workings.substring(0,temp_index);
                amount_tv.setBackgroundResource(R.drawable.blue_border);
                amount_tv.setText(workings);
                return;
            }

        }
        if (isDisc) {
            disc_tv.setText(workings);
            // In percentage mode, text without a decimal point may hold at most two characters:
            // "12" then "3" gives "123", which is rolled back to "12". The '+' from plus_prct
            // counts too, so "+12" is rolled back to "+1". With a point, only the fraction is
            // limited: "12.55" stays, and "12.555" loses its last digit.
            if (workings.length() > 2 ) {
                if (workings.contains(".")) {
                    // A trailing point such as "12." splits into a single part, so the arr.length
                    // check lets it through.
                    String arr[] = workings.split("\\.");
                    if (arr.length > 1 && arr[1].length() > 2) {
                        Toast.makeText(discount.this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                        workings = workings.substring(0, temp_index);
                        disc_tv.setText(workings);
                        return;
                    }disc_tv.setText(workings);
                }
                else if(!workings.contains(".")){
                    workings=workings.substring(0,temp_index);
                    disc_tv.setText(workings);
                    Toast.makeText(discount.this, "Number of digits exceeded in Discount%", Toast.LENGTH_SHORT).show();
                    return;

                }

            }
        }
        else if (isDiscAmount) {
            disc_amount.setText(workings);
             // Discount amount takes at most eight characters, the point included; a ninth is
             // undone before the decimal check runs.
             if (workings.length() > 8 ) {
                Toast.makeText(discount.this, "Maximum 9 digits allowed in Discount Amount", Toast.LENGTH_SHORT).show();
                workings = workings.substring(0, temp_index);
                disc_amount.setText(workings);
                return;
                }
                 else if (workings.contains(".")) {
                     String arr[] = workings.split("\\.");
                     if (arr.length > 1 && arr[1].length() > 2) {
                         Toast.makeText(discount.this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                         workings = workings.substring(0, temp_index);
                         disc_amount.setText(workings);
                     }
                     else disc_amount.setText(workings);
            }
             else disc_amount.setText(workings);
        }

        else if (!isDisc){
            // In Amount mode a third fractional digit is dropped from workings, while amount_tv
            // keeps its previous text. Every key here also empties both discount fields and the
            // total, so results never outlive the amount they came from.
            if(workings.contains(".")){
                String arr[]=workings.split("\\.");
                if (arr.length > 1 && arr[1].length() >2){
                    Toast.makeText(discount.this,"Maximum two digits allowed after decimal point '.'",Toast.LENGTH_SHORT).show();
                    workings=workings.substring(0,temp_index);

                }else {
                    amount_tv.setText(workings);
                }
                disc_amount.setText("");
                disc_tv.setText("");
                total_amount.setText("");
                amount_tv.setBackgroundResource(R.drawable.blue_border);
            }else {
                amount_tv.setText(workings);
            }
            disc_amount.setText("");
            disc_tv.setText("");
            total_amount.setText("");
            amount_tv.setBackgroundResource(R.drawable.blue_border);
        }
    }

    /**
     * Validates the fields in order, then computes from whichever discount field is in edit mode;
     * with neither flag set, nothing is computed. Each success appends four labelled lines and one
     * empty line to the history panel.
     */
    public void equalsOnClick(View view) {
        int temp_index = workings.length();
        // At least one discount field must hold text before anything is parsed.
        if (disc_amount.length()==0 && disc_tv.length()==0){
            Toast.makeText(discount.this, "Please enter a value in Amount or Discount%", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (amount_tv.length() == 1 && ".".indexOf(amount_tv.getText().charAt(0)) != -1) {
            Toast.makeText(discount.this, "Invalid input", Toast.LENGTH_SHORT).show();
            return;
        }
        // plus_prct starts Discount% with a '+', so the sign alone or with a lone '.' is no number.
        else if (disc_tv.length() > 0 && disc_tv.getText().toString().matches("\\+?\\.?")) {
            Toast.makeText(discount.this, "Invalid input", Toast.LENGTH_SHORT).show();
            return;
        }
         else if (disc_amount.length() == 1 && ".".indexOf(disc_amount.getText().charAt(0)) != -1) {
        Toast.makeText(discount.this, "Invalid input", Toast.LENGTH_SHORT).show();
        return;
    }

        else if (isDisc){
            // parseDouble and valueOf accept the leading '+' that plus_prct adds, so "+15" reads
            // as 15.
            Double amountValue = Double.parseDouble(amount_tv.getText().toString());
            Double percent = Double.valueOf(disc_tv.getText().toString());
            // Example: amountValue = 200, percent = 15 gives discountValue = 30 and
            // totalValue = 170, shown as "30.00" and "170.00".
            Double discountValue= (amountValue*( percent/100.0));
            Double totalValue = amountValue - discountValue;

            // format so that we get 2 numbers after decimal point
            DecimalFormat twoDecimal = new DecimalFormat("0.00");

            disc_amount.setText(twoDecimal.format(Double.parseDouble(discountValue.toString())));
            total_amount.setText(twoDecimal.format(Double.parseDouble(totalValue.toString())));

            // Five history lines per calculation; textviewH gets no text and leaves a blank line
            // between entries.
            final TextView textviewD = new TextView(this);
            final TextView textviewE = new TextView(this);
            TextView textviewF = new TextView(this);
            TextView textviewG = new TextView(this);
            TextView textviewH = new TextView(this);

            textviewD.setText("Amount: "+ amount_tv.getText());
            textviewE.setText("Discount %: "+disc_tv.getText());
            textviewF.setText("Discount Amount: "+disc_amount.getText());
            textviewG.setText("Total Amount: "+total_amount.getText());
            textviewD.setTextColor(getResources().getColor(R.color.text_black_to_white));
            textviewF.setTextColor(getResources().getColor(R.color.text_black_to_white));
            textviewE.setTextColor(getResources().getColor(R.color.text_black_to_white));
            textviewG.setTextColor(getResources().getColor(R.color.text_black_to_white));
            textviewD.setTextSize(20);
            textviewF.setTextSize(20);
            textviewG.setTextSize(20);
            textviewE.setTextSize(20);
            histm.addView(textviewD);
            histm.addView(textviewE);
            histm.addView(textviewF);
            histm.addView(textviewG);
            histm.addView(textviewH);


            // Blue result text marks a fresh calculation. verify() refuses while both results have
            // the default colour and only sends when the total is blue; any later key press resets
            // the colours.
            disc_amount.setTextColor(Color.rgb(0,109,194));
            total_amount.setTextColor(Color.rgb(0,109,194));
        }

        else if(isDiscAmount){
            // Both values are read back from the screen, not from workings.
            Double amountValue = Double.parseDouble(amount_tv.getText().toString());
            Double discountValue = Double.parseDouble(disc_amount.getText().toString());

            // A discount amount below 1% of the amount is refused and the field emptied. Example:
            // amountValue = 500 gives minDiscount = 5, so discountValue = 4 is rejected.
            Double minDiscount = amountValue * 0.01;
            if (discountValue <minDiscount){
                Toast.makeText(discount.this, "Discount amount is insignificant compare to Amount, please enter larger value", Toast.LENGTH_SHORT).show();
                workings = "";
                disc_amount.setText("");
                return;
            }

            // The percentage is rounded to two decimals by scaling. Example: amountValue = 300,
            // discountValue = 50 gives 16.666…, round(1666.67) = 1667, so percent = 16.67.
            Double percent = Double.valueOf(discountValue/amountValue*100);
            double scaledPercent = Math.round(Double.valueOf(percent)*100);
             percent=scaledPercent/100;

            // The total is rounded to cents the same way, but it is shown through Double.toString
            // rather than the formatter, so 300 - 50 shows as "250.0".
            Double totalValue=amountValue-discountValue;
            double scaledTotal = Math.round(Double.valueOf(totalValue)*100);
            totalValue=scaledTotal/100;

            // format so that we get 2 numbers after decimal point
            DecimalFormat twoDecimal = new DecimalFormat("0.00");

            disc_tv.setText(twoDecimal.format(Double.parseDouble(percent.toString())));
            total_amount.setText(totalValue.toString());

            final TextView textviewD = new TextView(this);
            final TextView textviewE = new TextView(this);
            final TextView textviewF = new TextView(this);
            final TextView textviewG = new TextView(this);
            final TextView textviewH = new TextView(this);

            textviewD.setText("Amount: "+ amount_tv.getText());
            textviewE.setText("Discount %: "+disc_tv.getText());
            textviewF.setText("Discount Amount: "+disc_amount.getText());
            textviewG.setText("Total Amount: "+total_amount.getText());
            textviewD.setTextColor(getResources().getColor(R.color.text_black_to_white));
            textviewF.setTextColor(getResources().getColor(R.color.text_black_to_white));
            textviewE.setTextColor(getResources().getColor(R.color.text_black_to_white));
            textviewG.setTextColor(getResources().getColor(R.color.text_black_to_white));
            textviewD.setTextSize(20);
            textviewF.setTextSize(20);
            textviewG.setTextSize(20);
            textviewE.setTextSize(20);
            histm.addView(textviewD);
            histm.addView(textviewE);
            histm.addView(textviewF);
            histm.addView(textviewG);
            histm.addView(textviewH);


            // Here the derived Discount% turns blue instead of the discount amount; onPostExecute
            // reads this colour to decide which field turns green.
            disc_tv.setTextColor(Color.rgb(0,109,194));
            total_amount.setTextColor(Color.rgb(0,109,194));

        }
    }

    /**
     * Removes the last character of workings from the active field; an empty buffer changes no
     * text. The result colours are reset first, so even a backspace that removes nothing marks the
     * calculation as stale for verify().
     */
    public void backspace(View view) {
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        int Temp_index = workings.length();
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));

        if (Temp_index == 0)
            return;

        if (isDisc) {
            workings = workings.substring(0, Temp_index - 1);
            disc_tv.setText(workings);
            // Emptying the percentage field leaves percentage mode, so the next digits go to
            // Amount again, after its shown text.
            if (disc_tv.length() <= 0) {
                isDisc=false;
                workings=amount_tv.getText().toString();
                disc_tv.setBackgroundResource(R.drawable.black_border);
                disc_p_label.setTextColor(getResources().getColor(R.color.text_black_to_white));

            }
        }
        else if (isDiscAmount){
            // Same hand-back as the percentage branch: an emptied Discount amount returns key
            // entry to Amount, with the buffer set to Amount's shown text.
            workings=workings.substring(0,Temp_index-1);
            disc_amount.setText(workings);
            if (disc_amount.length() <=0){
                isDiscAmount=false;
                workings=amount_tv.getText().toString();
                disc_amt_label.setTextColor(getResources().getColor(R.color.text_black_to_white));
                disc_amount.setBackgroundResource(R.drawable.black_border);
            }
        }

        else if (!isDiscAmount && !isDisc){
            // Editing Amount invalidates any computed results, so both discount fields and the
            // total are emptied.
            workings = workings.substring(0, Temp_index - 1);
            amount_tv.setText(workings);
            disc_tv.setText("");
            disc_amount.setText("");
            total_amount.setText("");
            amount_tv.setBackgroundResource(R.drawable.black_border);
            if(amount_tv.length() <=0){
                amount_tv.setBackgroundResource(R.drawable.black_border);
            }
        }


    }

    public void back(View view) {
        histl.setVisibility(view.GONE);

    }

    public void clear(View view) {
        // Removes every history entry added by equalsOnClick.
        histm.removeAllViews();
    }

    /**
     * Returns the screen to Amount entry: both flags false, every field and buffer empty, and
     * default colours and borders.
     */
    public void clearOnClick(View view) {
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_p_label.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_amt_label.setTextColor(getResources().getColor(R.color.text_black_to_white));

        amount_tv.setBackgroundResource(R.drawable.black_border);
        disc_amount.setBackgroundResource(R.drawable.black_border);
        disc_tv.setBackgroundResource(R.drawable.black_border);
        amount_tv.setText("");
        workings = "";
        gstworkings = "";
        disc_tv.setText("");
        disc_amount.setText("");
        total_amount.setText("");
        isDisc = false;
        isDiscAmount= false;
    }

    /**
     * Starts Discount% entry with a leading '+' in the buffer. Unlike minus_prct, it neither
     * clears isDiscAmount nor changes borders; because setWorkings tests isDisc first, keys go to
     * Discount% either way.
     */
    public void plus_prct(View view) {
        workings="";
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));

        if (amount_tv.length()<=0){
            Toast.makeText(this, "Please enter a value in Amount", Toast.LENGTH_SHORT).show();
            return;
        }
        isDisc=true;
        setWorkings("+");
    }

    public void manual(View view) {
        // NEW_TASK together with CLEAR_TASK starts Landingscreen in a fresh task and finishes the
        // activities of the old one, so Back does not return here.
        Intent intent1 = new Intent(this, Landingscreen.class);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent1);

    }

    /**
     * Appends nothing, which re-runs setWorkings' display and limit checks on the current buffer;
     * in Amount mode this also empties the result fields.
     */
    public void history(View view) {
        setWorkings("");
    }

    /**
     * Each digit key appends through setWorkings and then resets the three result colours, even
     * when the key was refused, so a changed input cannot be verified against an old result.
     */
    public void sevenOnClick(View view) {
        setWorkings("7");
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void eightOnClick(View view) {
        setWorkings("8");
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void nineOnClick(View view) {
        setWorkings("9");
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void fourOnClick(View view) {
        setWorkings("4");
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void fiveOnClick(View view) {
        setWorkings("5");
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void sixOnClick(View view) {
        setWorkings("6");
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }


    /**
     * Switches key entry to Discount%. It is refused without an Amount, or while Discount amount
     * is being typed and holds text; a Discount amount filled by an earlier percentage calculation
     * does not block it, because isDiscAmount is then false.
     */
    public void minus_prct(View view) {

        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));


        if (amount_tv.length()<=0){
            Toast.makeText(this, "Please enter a value in Amount", Toast.LENGTH_SHORT).show();
            return;
        }
         if(isDiscAmount && disc_amount.length()>0){
             Toast.makeText(this, "You can't enter both value at the same time", Toast.LENGTH_SHORT).show();
             return;
        }

        isDisc = true;
        isDiscAmount=false;
        disc_p_label.setTextColor(Color.rgb(0,109,194));
        disc_tv.setBackgroundResource(R.drawable.blue_border);
        disc_amount.setBackgroundResource(R.drawable.black_border);
        amount_tv.setBackgroundResource(R.drawable.black_border);
        disc_amt_label.setTextColor(getResources().getColor(R.color.text_black_to_white));

        // The buffer restarts empty, but disc_tv keeps its old text until the first key replaces
        // it.
        workings="";
    }

    /**
     * Switches key entry to Discount amount, with the same guards as minus_prct mirrored: no
     * Amount, or a Discount% being typed that holds text, refuses the switch.
     */
    public void minus_amt(View view) {
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        if (amount_tv.length()<=0){
            Toast.makeText(this, "Please enter a value in Amount", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (isDisc && disc_tv.length()>0){
            Toast.makeText(this, "You can't enter both value at the same time", Toast.LENGTH_SHORT).show();
            return;
        }
        isDiscAmount=true;
        isDisc=false;
        disc_amt_label.setTextColor(Color.rgb(0,109,194));
        disc_amount.setBackgroundResource(R.drawable.blue_border);
        disc_tv.setBackgroundResource(R.drawable.black_border);
        amount_tv.setBackgroundResource(R.drawable.black_border);
        disc_p_label.setTextColor(getResources().getColor(R.color.text_black_to_white));

        workings="";
    }

    public void oneOnClick(View view) {
        setWorkings("1");
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void twoOnClick(View view) {
        setWorkings("2");
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void threeOnClick(View view) {
        setWorkings("3");
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));

    }

    public void decimalOnClick(View view) {
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        // Only one point per buffer; a second one is ignored without a message. After plus_prct
        // this can produce "+.", which equalsOnClick rejects.
        if (workings.contains(".")) {
            return;
        }
        setWorkings(".");
    }

    public void zeroOnClick(View view) {
        disc_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        disc_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));


        // Only a buffer of exactly "0" blocks another zero; "+", "10" or "+0" still accept one.
        int temp_index = workings.length();

        // a single leading zero is not followed by another one
        if(workings.length()==1&&"0".indexOf(workings.charAt(temp_index-1))!=-1){
            setWorkings("");
        } else {
            setWorkings("0");
        }
    }

    private void gstworkings(String givenValue) {

    }

    /**
     * Sends the shown figures for a check by the server. Three gates apply in order: some result
     * must be coloured (calculated), a Wi-Fi or mobile network must be up, and the total must
     * still be blue. A total already turned green by a successful check sends nothing and shows no
     * message.
     */
    public void verify(View view) {

        if (total_amount.getCurrentTextColor()==getResources().getColor(R.color.text_black_to_white) && disc_amount.getCurrentTextColor()==getResources().getColor(R.color.text_black_to_white) ) {
            Toast.makeText(discount.this, "Please calculate in your phone before double verification", Toast.LENGTH_SHORT).show();
            return;
        }


        if (!isConnected(discount.this)){
            Toast.makeText(discount.this, "Oops, it seems you are not connected to internet. Connect to double verify.", Toast.LENGTH_SHORT).show();
            return;
        }



         if(total_amount.getCurrentTextColor()==Color.rgb(0,109,194) ){
        String amount= amount_tv.getText().toString();
        String disc_p= disc_tv.getText().toString();
        String disc_a= disc_amount.getText().toString();
        String net_a= total_amount.getText().toString();

        // Values are sent as the shown strings, so a percentage typed after plus_prct keeps its
        // '+'. disc_p goes with the amount when isDisc is set, and disc_amt otherwise.
        JSONObject send_object = new JSONObject();
        try {
            send_object.put("calcy_type", "discount_calc");
            send_object.put("amount", amount);
            if (isDisc){
                send_object.put("disc_p",disc_p);}
            else {
                send_object.put("disc_amt",disc_a);
            }
            send_object.put("net_amt", net_a);

        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        // A JSONException during the puts leaves only the keys added before it; the request is
        // sent whenever at least one key was added.
        if (send_object.length() > 0) {


            // Declared inside verify so its callbacks can reach the activity's views; onPreExecute
            // and onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
            class SendJsonDataToServer extends AsyncTask<String, String, String> {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Opens the dialog with its progress layout; a dialog that is already open is
                    // left as it is.
                    if(dialog.getVisibility()==dialog.GONE) {
                        dialog.setVisibility(dialog.VISIBLE);
                        prgs_lyt.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                protected String doInBackground(String... params) {
                    String JsonResponse = null;
                    // params[0] is the JSON text passed to execute().
                    String JsonDATA = params[0];
                    BufferedReader bufferedReader = null;
                    HttpURLConnection urlConnection = null;

                    try {
                        URL url = new URL("https://calc-verify.example/api/api.php");
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setDoOutput(true);
                        //set headers and method
                        urlConnection.setRequestMethod("POST");
                        urlConnection.setRequestProperty("Content-Type", "application/json");
                        urlConnection.setRequestProperty("Accept", "application/json");
                        urlConnection.connect();
                        Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                        // json data
                        writer.write(JsonDATA);

                        writer.close();
                        // The status line and headers are read and their values dropped; for an
                        // error status, the getInputStream call below throws IOException, so the
                        // task returns null.
                        urlConnection.getResponseCode();
                        urlConnection.getResponseMessage();
                        urlConnection.getContentEncoding();
                        urlConnection.getContentLength();
                        //input stream
                        InputStream inputStream = urlConnection.getInputStream();
                        StringBuffer buffer = new StringBuffer();

                        if (inputStream == null) {
                            // Nothing to do.
                            return null;
                        }
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                        String inputLine;
                        // Lines are joined with "\n", so the text handed on ends with a newline
                        // after the closing brace.
                        while ((inputLine = bufferedReader.readLine()) != null)
                            buffer.append(inputLine + "\n");
                        if (buffer.length() == 0) {
                            // Stream was empty.  No point in parsing.
                            return null;
                        }
                        JsonResponse = buffer.toString();

                        // the response must be JSON carrying an "id"
                        JSONObject object = new JSONObject(JsonResponse);
                        // getString throws JSONException when "id" is missing, so such a reply
                        // ends as null. onPostExecute then closes the dialog with a notice.
                        object.getString("id");
                        // The raw text, not the parsed object, is returned; onPostExecute splits
                        // it by position.
                        return JsonResponse;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The connection and the reader are released on every path, including the
                        // early returns.
                        if (urlConnection != null) {
                            urlConnection.disconnect();
                        }
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (final IOException e) {
                            }
                        }
                    }
                    return null;
                }



                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (dialog.getVisibility() == dialog.VISIBLE) {
                        prgs_lyt.setVisibility(View.GONE);
                        // A null reply (no connection, error status, no "id") closes the dialog.
                        if (result == null) {
                            dialog.setVisibility(View.GONE);
                            Toast.makeText(discount.this, "Could not read the server response. Please try again.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Splits on ':', ',' and '}' and reads fixed positions: part 1 is the
                        // server's result, part 3 the id and part 5 the status. For the reply
                        // {"a":170.00,"b":42,"c":1}, that gives 170.00, 42 and 1; a quoted value
                        // keeps its quote marks and would not equal "1".
                        String responseParts[] = result.split(":|\\,|\\}");
                        String id = responseParts[3];
                        String val = responseParts[1];
                        if (responseParts[5].equals("1")) {

                            verify_status.setTextColor(Color.rgb(76, 175, 79));
                            verify_status.setText("Status : Successful");
                            // A blue Discount% means it was derived from a Discount amount, so
                            // that field turns green; otherwise the derived discount amount does.
                            if (disc_tv.getCurrentTextColor()==Color.rgb(0,109,194))
                            {
                                disc_tv.setTextColor(Color.rgb(76, 175, 79));

                            }
                            else {
                                disc_amount.setTextColor(Color.rgb(76, 175, 79));
                            }
                            // A green total no longer passes verify()'s blue check, so the same
                            // result cannot be sent twice.
                            total_amount.setTextColor(Color.rgb(76, 175, 79));


                        } else {
                            // On a mismatch the results stay blue, so verify() can be run again.
                            verify_status.setTextColor(getResources().getColor(R.color.text_red));
                            verify_status.setText("Status : Failed - Client and Server Answer Doesn't match");

                        }

                        // The id and the server result are shown for both outcomes; the device
                        // line repeats the total as it appears on screen.
                        id_bar.setText("Your calculation id: " + id);
                        server_total.setText("Server Result: " + val);
                        device_total.setText("Device Result: " + total_amount.getText());
                        // The link is shown and the notes hidden only while the link is hidden;
                        // the proceed button hides the link again.
                        if (ver_link.getVisibility()==ver_link.GONE)
                        {
                            ver_link.setVisibility(View.VISIBLE);
                            ver_txt.setVisibility(View.GONE);
                            ver_txt2.setVisibility(View.GONE);

                        }


                    }
                }

            }
            // String.valueOf gives the object's JSON text, which doInBackground receives as
            // params[0].
            new SendJsonDataToServer().execute(String.valueOf(send_object));
        }


    }
}
    /**
     * Counts only Wi-Fi and mobile networks; a null NetworkInfo, as for a type the device lacks,
     * counts as not connected.
     */
    private boolean isConnected(discount activity){
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo Wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo Data = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((Wifi != null && Wifi.isConnected()) || (Data != null && Data.isConnected())){
            return true;
        }
        else
            return false;
    }

    /**
     * Opens the verification service's check page in whichever app handles web links.
     */
    public void open_link(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://calc-verify.example/check-calculation/")));
    }
}
