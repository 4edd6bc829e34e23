/*
 * Runs a keypad-driven screen that takes five amounts, derives a total and a percentage from them,
 * and can send the result to a remote service for a second check. Tapping one of the five input
 * fields selects it, and the keypad handlers feed characters through setWorkings into whichever
 * field is selected. equalsOnClick computes the total as ca + cg + pdr − pdp and the percentage as
 * net profit over that total, then colors both results blue. Any later key press recolors them,
 * and verify sends only while both are still blue. It posts the figures as JSON on a background
 * task whose reply fills the result dialog.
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

public class b_return extends AppCompatActivity {

    TextView ca; //Invested amount
    TextView cg, pdr, pdp, net_prf, ttl_inv, mg_amt; //TVs
    /**
     * Holds only what was typed into the selected field since it was selected; every field tap
     * empties it. Backspace, the decimal-point check and the trailing-point check in equalsOnClick
     * all act on this buffer rather than on the text a field shows.
     */
    String workings = "";
    String gstworkings="";
    String formula = "";
    String tempFormula = "";
    /**
     * Selection flags. A field tap sets its own flag and clears the other four, while clearOnClick
     * and backspace only ever clear flags, so at most one is true at a time. setWorkings and
     * backspace choose their target field from these.
     */
    boolean isca=false,iscg=false,ispr=false,ispp=false,isnp=false;
    ConstraintLayout dialog;
    Button proceed;
    ProgressBar progress;
    LinearLayout main_d_lyt,prgs_lyt;
    TextView verify_status,id_bar,server_total,device_total,ver_link,ver3,ver2;
    TextView one_p,onep,part_amt;
    TextView expression;
    LinearLayout histm;
    ConstraintLayout histl;
    Button histb;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breturn);

        //initiating Text Views
        initTextViews();

        //Dialog Box Elements
        dialog = findViewById(R.id.main_dialog); //Container
        proceed = findViewById(R.id.proceed); //Proceed Button
        progress = findViewById(R.id.progress_Bar); // Progress Bar
        main_d_lyt = findViewById(R.id.main_dialog_layout); // Linear Layout
        prgs_lyt = findViewById(R.id.progs_layout);

        scrollView = findViewById(R.id.scroll);



        // These calls dereference views found in initTextViews, so that call must come first.
        // Every input starts unselected with the black border.
        pdp.setBackgroundResource(R.drawable.black_border);
        ca.setBackgroundResource(R.drawable.black_border);
        cg.setBackgroundResource(R.drawable.black_border);
        pdr.setBackgroundResource(R.drawable.black_border);
        net_prf.setBackgroundResource(R.drawable.black_border);
        // Closes the result dialog and empties its texts and links, so the next verification
        // starts from a blank dialog. onPreExecute reopens the dialog only when it is GONE.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if( dialog.getVisibility() != View.GONE) {
                    dialog.setVisibility(View.GONE);
                }
                ver2.setVisibility(View.GONE);
                ver_link.setVisibility(View.GONE);
                ver3.setVisibility(View.GONE);
                expression.setText("");
                server_total.setText("");
                device_total.setText("");
                verify_status.setText("");
                id_bar.setText("");

            }
        });
        // Selecting a field highlights it, returns the other four to the black border and empties
        // workings, so the next key starts a new value in this field.
        ca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ca.setBackgroundResource(R.drawable.blue_border);
                cg.setBackgroundResource(R.drawable.black_border);
                pdr.setBackgroundResource(R.drawable.black_border);
                pdp.setBackgroundResource(R.drawable.black_border);
                net_prf.setBackgroundResource(R.drawable.black_border);
                workings = "";
                isca = true;
                iscg= false;
                ispr= false;
                ispp= false;
                isnp=false;

            }
        });
        cg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cg.setBackgroundResource(R.drawable.blue_border);
                ca.setBackgroundResource(R.drawable.black_border);
                pdr.setBackgroundResource(R.drawable.black_border);
                pdp.setBackgroundResource(R.drawable.black_border);
                net_prf.setBackgroundResource(R.drawable.black_border);
                workings = "";
                isca = false;
                iscg= true;
                ispr= false;
                ispp= false;
                isnp=false;

            }
        });
        pdr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdr.setBackgroundResource(R.drawable.blue_border);
                ca.setBackgroundResource(R.drawable.black_border);
                cg.setBackgroundResource(R.drawable.black_border);
                pdp.setBackgroundResource(R.drawable.black_border);
                net_prf.setBackgroundResource(R.drawable.black_border);
                workings = "";
                isca = false;
                iscg= false;
                ispr= true;
                ispp= false;
                isnp=false;

            }
        });
        pdp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdp.setBackgroundResource(R.drawable.blue_border);
                ca.setBackgroundResource(R.drawable.black_border);
                cg.setBackgroundResource(R.drawable.black_border);
                pdr.setBackgroundResource(R.drawable.black_border);
                net_prf.setBackgroundResource(R.drawable.black_border);
                workings = "";
                isca = false;
                iscg= false;
                ispr= false;
                ispp= true;
                isnp=false;

            }
        });
        net_prf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pdp.setBackgroundResource(R.drawable.black_border);
                ca.setBackgroundResource(R.drawable.black_border);
                cg.setBackgroundResource(R.drawable.black_border);
                pdr.setBackgroundResource(R.drawable.black_border);
                net_prf.setBackgroundResource(R.drawable.blue_border);
                // Besides selecting net profit, this tap scrolls the page to its end.
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                workings = "";
                isca = false;
                iscg= false;
                ispr= false;
                ispp= false;
                isnp=true;

            }
        });
    }

    private void initTextViews()
    {
        ca = findViewById(R.id.ca);
        cg = findViewById(R.id.cg);
        pdr = findViewById(R.id.pd_r);
        pdp = findViewById(R.id.pd_p);
        net_prf = findViewById(R.id.net_profit);
        ttl_inv = findViewById(R.id.gr_profit);
        mg_amt = findViewById(R.id.mg_amt);
        expression = findViewById(R.id.expression);
        server_total = findViewById(R.id.serv_ttl);
        device_total = findViewById(R.id.device_total);
        verify_status = findViewById(R.id.ver_tab);
        id_bar = findViewById(R.id.id_bar);
        ver2 = findViewById(R.id.verify_link2);
        ver3 = findViewById(R.id.verify_link3);
        ver_link = findViewById(R.id.verify_link);

    }

    /**
     * Appends value to workings and shows it in the selected field, then rolls the append back
     * when the length limit or the two-decimal rule is broken. The rollback uses length, the size
     * before the append, so substring(0, length) restores the previous text. Example: workings
     * 12.34 plus 5 gives 12.345, which splits into 12 and 345. The three-digit tail rolls it back
     * to 12.34.
     */
    private void setWorkings(String value)
    {
        int length = workings.length();
        workings=workings + value;
        if(isca){
            // This checks the new value, not the text still shown, so a reselected full field takes
            // a fresh digit. The limit is 9 characters, with '.' counted.
            if(workings.length()>9){
                Toast.makeText(this, "You have exceeded the limit of 9 digits", Toast.LENGTH_SHORT).show();
                workings = workings.substring(0,length);
                ca.setText(workings);
            }
            else{
                if(workings.contains(".")){
                    // A trailing point passes because split drops empty trailing parts: 12. splits
                    // to just 12, so result.length is 1 and the decimal test is skipped.
                    String[] result = workings.split("\\.");
                    if(result.length>1 && result[1].length() > 2){
                        Toast.makeText(this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                        workings = workings.substring(0,length);
                    }
                    else{
                        ca.setText(workings);
                    }
                }
                else{
                    ca.setText(workings);
                }

            }

        }
        else if(iscg){
            // Unlike the amount branch, an over-long value here returns without rewriting the
            // field, which keeps showing the last accepted text.
            if(workings.length()>9){
                Toast.makeText(this, "You have exceeded the limit of 9 digits", Toast.LENGTH_SHORT).show();
                workings = workings.substring(0,length);
                return;
            }
            else{
                if(workings.contains(".")){
                    String[] result = workings.split("\\.");
                    if(result.length>1 && result[1].length() > 2){
                        Toast.makeText(this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                        workings = workings.substring(0,length);
                    }
                    else{
                        cg.setText(workings);
                    }
                }
                else{
                    cg.setText(workings);
                }

            }

        }
        else if(ispr){
            if(workings.length()>9){
                Toast.makeText(this, "You have exceeded the limit of 9 digits", Toast.LENGTH_SHORT).show();
                workings = workings.substring(0,length);
                return;
            }
            else{
                if(workings.contains(".")){
                    String[] result = workings.split("\\.");
                    if(result.length>1 && result[1].length() > 2){
                        Toast.makeText(this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                        workings = workings.substring(0,length);
                    }
                    else{
                        pdr.setText(workings);
                    }
                }
                else{
                    pdr.setText(workings);
                }
            }
        }
        else if(ispp){
            if(workings.length()>9){
                Toast.makeText(this, "You have exceeded the limit of 9 total digits", Toast.LENGTH_SHORT).show();
                workings = workings.substring(0,length);
                return;
            }
            else{
                if(workings.contains(".")){
                    String[] result = workings.split("\\.");
                    if(result.length>1 && result[1].length() > 2){
                        Toast.makeText(this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                        workings = workings.substring(0,length);
                    }
                    else{
                        pdp.setText(workings);
                    }
                }
                else{
                    pdp.setText(workings);
                }
            }
        }
        // This is a plain if rather than else-if, but with at most one flag set only one branch
        // can run. Net profit allows 10 characters against 9 for the other inputs.
        if(isnp){
            if(workings.length()>10){
                Toast.makeText(this, "You have exceeded the limit of 10 digits", Toast.LENGTH_SHORT).show();
                workings = workings.substring(0,length);
                return;
            }
            else{
                if(workings.contains(".")){
                    String[] result = workings.split("\\.");
                    if(result.length>1 && result[1].length() > 2){
                        Toast.makeText(this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                        workings = workings.substring(0,length);
                    }
                    else{
                        net_prf.setText(workings);
                    }
                }
                else{
                    net_prf.setText(workings);
                }
            }
        }

    }

    public void equalsOnClick(View view)
    {
        int ltr = workings.length();

        String check = ca.getText().toString();
        // TextView.length() counts the characters shown, so this step only checks that each box
        // holds something; the content is checked next.
        if(ca.length()<=0 || cg.length()<=0 || pdr.length()<=0 || pdp.length()<=0 || net_prf.length()<=0){
            Toast.makeText(this, "Please enter value in all the boxes ", Toast.LENGTH_SHORT).show();
        }
        else{
            // workings, the field edited last, is refused when it ends in '.'. Any field holding no
            // digit, such as a lone '.' or '+', is refused too.
            if(workings.length() > 0 && workings.charAt(workings.length() - 1) == '.' || !ca.getText().toString().matches(".*\\d.*") || !cg.getText().toString().matches(".*\\d.*")
                    || !pdr.getText().toString().matches(".*\\d.*") || !pdp.getText().toString().matches(".*\\d.*") || !net_prf.getText().toString().matches(".*\\d.*")){
                Toast.makeText(this, "Invalid Input", Toast.LENGTH_SHORT).show();
            }
            else{
                if(ca.length()>0 && cg.length()>0 && pdr.length()>0 && pdp.length()>0 && net_prf.length()>0){
                    // parseDouble accepts the leading '+' that plus_prct can insert, so +50 reads
                    // as 50, and a leading point such as .5 reads as 0.5.
                    Double valpdr = Double.parseDouble(pdr.getText().toString());
                    Double valpdp = Double.parseDouble(pdp.getText().toString());
                    Double valcg = Double.parseDouble(cg.getText().toString());
                    Double valca = Double.parseDouble(ca.getText().toString());
                    Double netProfit = Double.parseDouble(net_prf.getText().toString());
                    // Example: ca 1000, cg 200, pdr 50 and pdp 30 give 1000 + 200 + 50 − 30 =
                    // 1220, shown as 1220.00. A net profit of 183 then gives 183 / 1220 × 100 =
                    // 15.00.
                    Double ivt = valca + valcg + valpdr - valpdp;
                    DecimalFormat df =new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                    ttl_inv.setText(df.format(Double.parseDouble(ivt.toString())));
                    // The rate divides by the total as shown, rounded to two decimals, not by ivt.
                    // The format always writes '.', so the text reads back in any locale.
                    Double shownTotal = Double.parseDouble(ttl_inv.getText().toString());
                    // When the shown total is 0.00, double division yields Infinity or NaN instead
                    // of throwing, and that value is what gets formatted into mg_amt.
                    Double mrgamt = (netProfit/ shownTotal) * 100;
                    mg_amt.setText(df.format(Double.parseDouble(mrgamt.toString())));
                }
                // Blue marks both results as computed from the current inputs. verify looks for
                // exactly this color, and every key handler replaces it with the theme color.
                ttl_inv.setTextColor(Color.rgb(0,109,194));
                mg_amt.setTextColor(Color.rgb(0,109,194));
            }
        }
    }

    /**
     * Deletes only from workings. Right after a field is selected, workings is empty and the shown
     * value stays. For example, a field showing 123 that is tapped and then backspaced keeps 123.
     * When a field is emptied it is deselected and its border goes back to black.
     */
    public void backspace(View view)
    {
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        if(isca){
            if(workings.length() == 0){
                return;
            }
            else{
                workings = workings.substring(0,workings.length()-1);
                ca.setText(workings);
                if(ca.length()<=0){
                    isca= false;
                    ca.setBackgroundResource(R.drawable.black_border);
                }
            }
        }
        else if(iscg){
            if(workings.length() == 0){
                return;
            }
            else{
                workings = workings.substring(0,workings.length()-1);
                cg.setText(workings);
                if(cg.length()<=0){
                    iscg= false;
                    cg.setBackgroundResource(R.drawable.black_border);
                }
            }

        }
        else if(ispr){
            if(workings.length() == 0){
                return;
            }
            else{
                workings = workings.substring(0,workings.length()-1);
                pdr.setText(workings);
                if(pdr.length()<=0){
                    ispr= false;
                    pdr.setBackgroundResource(R.drawable.black_border);
                }
            }
        }
        else if(ispp){
            if(workings.length() == 0){
                return;
            }
            else{
                workings = workings.substring(0,workings.length()-1);
                pdp.setText(workings);
                if(pdp.length()<=0){
                    ispp= false;
                    pdp.setBackgroundResource(R.drawable.black_border);
                }
            }
        }
        else{
            // A length is never negative, so this test always passes and the outcome rests on isnp
            // and workings.
            if(ca.length()>=0 && cg.length()>=0 && pdr.length()>=0 && pdp.length()>=0 && net_prf.length()>=0){
                if(!isnp){
                    return;
                }
                else{
                    if(workings.length() == 0){
                        return;
                    }
                    else{
                        workings = workings.substring(0,workings.length()-1);
                        net_prf.setText(workings);
                        if(net_prf.length()<=0){
                            isnp= false;
                            net_prf.setBackgroundResource(R.drawable.black_border);
                        }
                    }
                }

            }
            else{
                return;
            }
        }

    }
    public void back(View view)
    {
        if( histl.getVisibility() != View.GONE) {
            histl.setVisibility(View.GONE);
        }
    }
    public void clear(View view)
    {
        histm.removeAllViews();
    }


    /**
     * Resets every input, both results, both buffers and all five flags. Here the inputs get the
     * border drawable rather than black_border.
     */
    public void clearOnClick(View view)
    {
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ca.setText("");
        workings = "";
        gstworkings="";
        cg.setText("");
        pdp.setText("");
        pdr.setText("");
        mg_amt.setText("");
        net_prf.setText("");
        ttl_inv.setText("");
        isca= false;
        iscg= false;
        ispp= false;
        ispr= false;
        isnp= false;
        pdp.setBackgroundResource(R.drawable.border);
        pdr.setBackgroundResource(R.drawable.border);
        cg.setBackgroundResource(R.drawable.border);
        ca.setBackgroundResource(R.drawable.border);
        net_prf.setBackgroundResource(R.drawable.border);
    }

    /**
     * Empties workings and sends '+' through setWorkings, so the selected field restarts with a
     * lone '+'. It requires a value in the amount field first, whichever field is selected. With
     * no field selected, the '+' stays only in workings until the next field tap clears it.
     */
    public void plus_prct(View view)
    {
        workings="";
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        if(ca.length()>0){
        }
        else{
            Toast.makeText(this, "Please enter a value in Amount", Toast.LENGTH_SHORT).show();
            return;
        }
        setWorkings("+");

    }

    public void manual(View view){
        Intent intent = new Intent(this,man_breturn.class);
        startActivity(intent);
    }
    /**
     * Appending an empty string leaves workings unchanged, so this only rewrites the selected
     * field with the current workings.
     */
    public void history(View view)
    {
        setWorkings("");
    }

    /**
     * Each key handler returns the results and inputs to the theme text color. That drops the blue
     * that verify requires, so a verification can only follow a fresh calculation.
     */
    public void sevenOnClick(View view)
    {
        setWorkings("7");
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void eightOnClick(View view)
    {
        setWorkings("8");
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void nineOnClick(View view)
    {
        setWorkings("9");
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void fourOnClick(View view)
    {
        setWorkings("4");
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void fiveOnClick(View view)
    {
        setWorkings("5");
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));

    }

    public void sixOnClick(View view)
    {
        setWorkings("6");
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void oneOnClick(View view)
    {
        setWorkings("1");
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));


    }

    public void twoOnClick(View view)
    {
        setWorkings("2");
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));

    }

    public void threeOnClick(View view)
    {
        setWorkings("3");
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));

    }

    /**
     * The check is on workings, so a second point in the current entry is ignored. An entry may
     * begin with a point, and the digit check in equalsOnClick refuses a field holding only that
     * point.
     */
    public void decimalOnClick(View view)
    {
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));
        if (!workings.contains("."))
        {
            setWorkings(".");
        }
        else
        {
            return;
        }
    }

    public void zeroOnClick(View view) {
        mg_amt.setTextColor(getResources().getColor(R.color.text_black_to_white));
        pdr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        cg.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ttl_inv.setTextColor(getResources().getColor(R.color.text_black_to_white));
        net_prf.setTextColor(getResources().getColor(R.color.text_black_to_white));

        int ltr = workings.length();
        // A lone leading zero is not repeated
        if (workings.length() == 1 && !("0".indexOf(workings.charAt(ltr - 1)) == -1 )) {
            // setWorkings with an empty string redraws the field with the unchanged 0.
            setWorkings("");
        } else {
            setWorkings("0");
        }
    }

    /**
     * With every input empty, this leaves for the landing screen instead of verifying. NEW_TASK
     * together with CLEAR_TASK replaces the whole task, so the back button does not return here.
     */
    public void verify(View view) {
        if (ca.length() == 0 && cg.length() == 0 && pdr.length() == 0 && pdp.length() == 0 && net_prf.length() == 0) {

            Intent intent = new Intent(this, Landingscreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        else if(ttl_inv.getCurrentTextColor()==Color.BLACK && mg_amt.getCurrentTextColor()==Color.BLACK)
        {
            Toast.makeText(this, "Please calculate in your phone before double verification", Toast.LENGTH_SHORT).show();
            return;
        }
        else{
            if(isConnected(this)) {
                // Requiring blue on both results limits a send to the time after equalsOnClick and
                // before any edit. Turning both green right away makes a second tap return here
                // until the next calculation.
                if(!((ttl_inv.getCurrentTextColor() == Color.rgb(0, 109, 194)) && (mg_amt.getCurrentTextColor() == Color.rgb(0, 109, 194)))){
                    return;
                }
                else{
                    ttl_inv.setTextColor(Color.rgb(76,175,79));
                    mg_amt.setTextColor(Color.rgb(76,175,79));
                    String total_inv = ttl_inv.getText().toString();
                    String net_profit = net_prf.getText().toString();
                    String rate_return = mg_amt.getText().toString();

                    // All four values are sent as the shown strings, so the service receives
                    // two-decimal text such as 1220.00 rather than the parsed doubles.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("calcy_type","return_calc");
                        jsonObject.put("net_profit",net_profit);
                        jsonObject.put("total_inv",total_inv);
                        jsonObject.put("rate_return",rate_return);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The task is started only if at least one key made it into the object.
                    if (jsonObject.length() > 0) {
                        new SendJsonDataToServer().execute(String.valueOf(jsonObject));
                    }
                }

            }
            else
                Toast.makeText(this, "Oops, it seems you are not connected to internet. Connect to double verify.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and touch the dialog views.
     * doInBackground does the network exchange off that thread and hands back the raw reply text,
     * or null on any failure.
     */
    class SendJsonDataToServer extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog and its progress section are shown only if the dialog was closed. The
            // status texts emptied by proceed stay blank until the reply arrives.
            if(dialog.getVisibility() == View.GONE)
            {
                dialog.setVisibility(View.VISIBLE);
                prgs_lyt.setVisibility(View.VISIBLE);

            }
        }

        @Override
        protected String doInBackground(String... params) {

            String JsonResponse = null;
            String JsonDATA = params[0];
            BufferedReader reader = null;
            HttpURLConnection urlConnection = null;

            try {
                URL url = new URL("https://calc-verify.example/api/api.php");
                urlConnection = (HttpURLConnection) url.openConnection();

                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                urlConnection.connect();

                Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                writer.write(JsonDATA);
                writer.close();

                urlConnection.getResponseCode();
                urlConnection.getResponseMessage();
                urlConnection.getContentEncoding();
                urlConnection.getContentLength();

                // For an HTTP error status, getInputStream throws IOException, which the catch
                // below turns into a null result.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String inputLine;
                // Lines are joined back with a newline after each, so the reply text handed on
                // ends in a newline.
                while ((inputLine = reader.readLine()) != null)
                    buffer.append(inputLine + "\n");
                if (buffer.length() == 0) {
                    return null;
                }
                JsonResponse = buffer.toString();

                JSONObject finalObject = new JSONObject(JsonResponse);
                String id;

                // getString throws JSONException when the reply has no id, so such a reply returns
                // null just as a failed connection does.
                id = finalObject.getString("id");
                return JsonResponse;

            } catch (IOException io) {
                io.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException ignored) {
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String verified) {

            super.onPostExecute(verified);

            // If proceed has closed the dialog before the reply arrives, the reply is dropped and
            // nothing on screen changes.
            if (dialog.getVisibility()==View.VISIBLE)
            {
                prgs_lyt.setVisibility(View.GONE);
                // A null result means the request, the read or the JSON check failed. The dialog
                // stays open with the progress hidden and a failed status.
                if (verified == null) {
                    verify_status.setTextColor(Color.RED);
                    verify_status.setText("Status: Failed");
                    return;
                }
                // The reply is read by position, not as JSON. Splitting on ':', ',' and '}' puts
                // the first key's value at index 1, the second's at 3 and the third's at 5, so
                // {"a":X,"b":Y,"c":Z} gives X, Y and Z there. Quotes stay in the tokens, so the
                // match test passes only when the third value is the bare text 1.
                String[] result = verified.split("\\:|\\,|\\}");
                String id = result[3];
                String serverResult = result[1];
                if(result[5].equals("1"))
                {
                    ttl_inv.setTextColor(Color.rgb(76,175,79));
                    mg_amt.setTextColor(Color.rgb(76,175,79));
                    verify_status.setTextColor(Color.rgb(76,175,79));
                    verify_status.setText("Status: Successful");
                }
                else
                {
                    verify_status.setTextColor(Color.RED);
                    verify_status.setText("Status : Failed - Client and Server Answer Doesn't match");
                }
                id_bar.setText("Your calculation id: " +id);
                server_total.setText("Server Result: " + serverResult);
                // The device side shown in the dialog is the percentage held in mg_amt.
                device_total.setText("Device Result: " +mg_amt.getText() );
                // Only ver_link is made visible; the two other link views are kept hidden.
                if(ver_link.getVisibility()== View.GONE)
                {
                    ver_link.setVisibility(View.VISIBLE);
                    ver2.setVisibility(View.GONE);
                    ver3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only Wi-Fi and mobile networks are checked, Wi-Fi first. A device connected through any
     * other transport gets false.
     */
    private boolean isConnected(b_return activity) {
        ConnectivityManager connectivityManager =(ConnectivityManager)activity.getSystemService( Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wifiNetwork != null && wifiNetwork.isConnected()){
            return true;
        }
        NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(mobileNetwork != null && mobileNetwork.isConnected()){
            return true;
        }
        return false;
    }

    /**
     * Opens the verification web page in whichever app handles ACTION_VIEW for that address.
     */
    public void open_link(View view){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://calc-verify.example/check-calculation/"));
        startActivity(intent);
    }

}
