/*
 * Runs a two-field tax calculator screen. Keypad buttons edit one shared string buffer, which
 * setWorkings sends to the amount field or, once a plus or minus sign key is pressed, to the
 * tax-percent field, enforcing digit limits on each. equalsOnClick computes the tax and total,
 * shows them and appends a record to a history panel. The text color of the two result fields
 * doubles as a state flag: equalsOnClick sets it, key presses reset it, and verify checks it
 * before posting the figures as JSON on a background task. The reply to that post fills a
 * verification dialog.
 */
package com.valdenia.acculator;

import android.annotation.SuppressLint;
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

public class GST extends AppCompatActivity {

    /**
     * Bound in initTextViews. amount_tv and gst_tv are the two input fields, gst_amount and
     * total_amount show the results, and most of the rest fill the verification dialog.
     */
    TextView amount_tv, gst_tv, total_amount, gst_amount,Amount,id_bar,
            server_total, device_total, verify_status,ver_link,ver_txt1,ver_txt2;

    /**
     * Shared input buffer holding the text of whichever field is being edited: amount_tv while
     * isTax is false, gst_tv while it is true. Every key handler edits this string, and
     * setWorkings copies it to the field.
     */
    String workings = "";
    String gstworkings = "";
    String formula = "";
    String tempFormula = "";
    /**
     * Selects the field that workings feeds. Only plus_prct and minus_prct set it; clearOnClick
     * clears it, and so does backspace once the tax field is emptied.
     */
    boolean isTax = false;

    Button proceed;
    /**
     * histm holds the history rows appended by equalsOnClick, and histl is the history panel
     * opened by histb and closed by back. dialog, with prgs_lyt inside it, is the verification
     * pop-up.
     */
    LinearLayout histm, main_d_lyt, prgs_lyt;
    ConstraintLayout dialog, histl;
    Button histb;
    ProgressBar progress;

    TextView amount, gst_prt,gst_amt,total_amt,tax_pr,tax_amount,ttl_amt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst);

        // Must follow setContentView, because findViewById only finds views in the inflated
        // layout; every later handler assumes these fields are non-null.
        initTextViews();

        histb = findViewById(R.id.history_button);
        histl = findViewById(R.id.hist_layout);
        histm = findViewById(R.id.histm);
        dialog = findViewById(R.id.main_dialog);
        proceed = findViewById(R.id.proceed);
        progress = findViewById(R.id.progress_Bar);
        main_d_lyt = findViewById(R.id.main_dialog_layout);
        prgs_lyt = findViewById(R.id.progs_layout);

        // Both inputs start with the black border; setWorkings swaps in blue_border to mark the
        // field being edited.
        amount_tv.setBackgroundResource(R.drawable.black_border);
        gst_tv.setBackgroundResource(R.drawable.black_border);

        histb.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View v) {
            int visibility = histl.getVisibility();
            histl.setVisibility(View.VISIBLE);
        }
        });
        // Closes the verification dialog and blanks its result texts. onPreExecute only reopens
        // the dialog when it is gone, so each verify starts from an empty dialog.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = dialog.getVisibility();
                dialog.setVisibility(View.GONE);
                ver_link.setVisibility(View.GONE);
                ver_txt1.setVisibility(View.GONE);
                ver_txt2.setVisibility(View.GONE);
                server_total.setText("");
                device_total.setText("");
                verify_status.setText("");
                id_bar.setText("");
            }

        });


    }

    private void initTextViews() {

        amount_tv = findViewById(R.id.gr_profit);
        gst_tv = findViewById(R.id.pd_r);
        total_amount = findViewById(R.id.pd_p);
        gst_amount = findViewById(R.id.net_profit);
        server_total = findViewById(R.id.serv_ttl);
        device_total = findViewById(R.id.device_total);
        verify_status = findViewById(R.id.ver_tab);
        id_bar=findViewById(R.id.id_bar);
        Amount=findViewById(R.id.expression);
        ver_link=findViewById(R.id.verfy_link);
        ver_txt1=findViewById(R.id.verfy_txt2);
        ver_txt2=findViewById(R.id.verify_txt);

    }

    /**
     * Appends givenValue to the buffer and shows it in the active field, rolling it back to its
     * previous length when a limit is broken. An empty givenValue only redraws the current buffer.
     * The amount limit is tested on the text shown before this key: with '12345678' displayed,
     * adding '9' is refused and the field stays '12345678'.
     */
    private void setWorkings(String givenValue) {
        // Length before appending; every rollback below cuts back to it, undoing just this key.
        int lengthlastvalue = workings.length();
        workings = workings + givenValue;

        if (amount_tv.length() > 7) {
            // In tax mode the amount length limits nothing; the tax field is updated and the tax
            // checks below still run.
            if (isTax) {
                gst_tv.setText(workings);
                gst_tv.setBackgroundResource(R.drawable.blue_border);
                amount_tv.setBackgroundResource(R.drawable.black_border);
            } else if (!isTax) {
                Toast.makeText(this, "Maximum 8 digits allowed in Amount", Toast.LENGTH_SHORT).show();
                workings = workings.substring(0, lengthlastvalue);
                amount_tv.setBackgroundResource(R.drawable.blue_border);
                gst_tv.setBackgroundResource(R.drawable.black_border);
                amount_tv.setText(workings);
                return;
            }
        }

        if (isTax) {
            gst_tv.setText(workings);
            gst_tv.setBackgroundResource(R.drawable.blue_border);
            amount_tv.setBackgroundResource(R.drawable.black_border);
            // The first character is the sign that plus_prct or minus_prct put into the emptied
            // buffer.
            String gstSign = gst_tv.getText().charAt(0)+"";


            if (gstSign.equals("-") || gstSign.equals("+")) {
                // Without a point, the sign plus at most two digits is allowed. For example,
                // "+99" is kept and "+100" is rolled back. With a point, only the digits after
                // it are limited.
                if (workings.length() > 3) {
                    // Worked example: '+5.12' is kept, while '+5.123' is rolled back to '+5.12'
                    // with a toast.
                    if (workings.contains(".")) {
                        // split takes a regular expression, so the point is escaped. A trailing
                        // point, as in '+12.', yields one piece and passes.
                        String[] split = workings.split("\\.");
                        if (split.length > 1) {
                            if (split[1].length() > 2) {
                                Toast.makeText(this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                                workings = workings.substring(0, lengthlastvalue);
                                gst_tv.setText(workings);
                                gst_tv.setBackgroundResource(R.drawable.blue_border);
                                amount_tv.setBackgroundResource(R.drawable.black_border);
                                return;
                            }
                        }
                        gst_tv.setText(workings);
                    } else if (!workings.contains(".")) {
                        workings = workings.substring(0, lengthlastvalue);
                        gst_tv.setText(workings);
                        gst_tv.setBackgroundResource(R.drawable.blue_border);
                        amount_tv.setBackgroundResource(R.drawable.black_border);
                        Toast.makeText(this, "Number of digits exceeded in Tax%", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

            }
            else if (!gstSign.equals("-") && !gstSign.equals("+")) {

                    Toast.makeText(this, "Please select (+Tax % OR -Tax %)", Toast.LENGTH_SHORT).show();
                    workings = "";
                    gst_tv.setText(workings);
                    gst_tv.setBackgroundResource(R.drawable.blue_border);
                    amount_tv.setBackgroundResource(R.drawable.black_border);
                    return;

            }

        } else if (!isTax) {

            // Amount entry keeps the same two-decimal limit but has no sign, so '12.34' plus '5'
            // is rolled back to '12.34'. Any amount edit blanks the tax field and both results,
            // since they no longer belong to it.
            if (workings.contains(".")) {
                String[] split = workings.split("\\.");
                if (split.length > 1 && split[1].length() > 2) {
                    Toast.makeText(this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                    workings = workings.substring(0, lengthlastvalue);

                } else {
                    amount_tv.setBackgroundResource(R.drawable.blue_border);
                }
                gst_tv.setBackgroundResource(R.drawable.black_border);
                amount_tv.setText(workings);
                gst_tv.setText("");
                gst_amount.setText("");
                total_amount.setText("");

            } else {
                amount_tv.setBackgroundResource(R.drawable.blue_border);
            }
            gst_tv.setBackgroundResource(R.drawable.black_border);
            amount_tv.setText(workings);
            gst_tv.setText("");
            gst_amount.setText("");
            total_amount.setText("");
        }
    }

    /**
     * Validates both fields, then computes the tax and total from the displayed texts, not from
     * workings. It shows both results with two decimals, appends a record to the history and gives
     * the results the color that verify looks for.
     */
    public void equalsOnClick(View view) {

        int lengthlastvalue = workings.length();

        // An amount of only '.' cannot be parsed, so it is refused here.
        if (amount_tv.length() <= 0) {
            Toast.makeText(this, "Please enter a value in Amount", Toast.LENGTH_SHORT).show();
            return;
        } else if (amount_tv.length() == 1 && ".".indexOf(amount_tv.getText().charAt(0)) != -1) {
            Toast.makeText(this, "Invalid input", Toast.LENGTH_SHORT).show();
            return;
        }

        // A one-character tax text is just the sign. '+.' or '-.' is refused as invalid because it
        // has no digits.
        if (gst_tv.length() <= 0 || gst_tv.length() == 1 ) {
            Toast.makeText(this, "Please enter a value in Tax %", Toast.LENGTH_SHORT).show();
            return;
        } else if (gst_tv.length() == 2 && ".".indexOf(gst_tv.getText().charAt(1)) != -1) {
            Toast.makeText(this, "Invalid input", Toast.LENGTH_SHORT).show();
            return;
        }

        // Double.parseDouble accepts a leading '+' or '-', so '+18' parses as 18.0 and '-18' as
        // -18.0.
        Double amtTv = Double.parseDouble(amount_tv.getText().toString());
        Double GstTv = Double.parseDouble(gst_tv.getText().toString());
        Double gstt = (GstTv / 100);
        Double gstAmt = gstt * amtTv;
        Double ttlAmt = amtTv + gstAmt;
        Double gamt, tamt;

        if (GstTv < 0) {
            // Negative tax: the amount already includes the tax, so split it out
            Double lesstamt = 100.0 - GstTv;
            // Worked example: amount 118 at -18 gives lesstamt 118 and remAmt 118 * (100 / 118) =
            // 100, so gamt is 18 and tamt is 100. The total shown is the amount with its tax taken
            // out.
            Double remAmt = amtTv * (100.0 / lesstamt);
            gamt = amtTv - remAmt;
            tamt = amtTv - gamt;
        } else {
            // Positive tax is added on top: 200 at +18 gives gstt 0.18, gamt 36 and tamt 236,
            // shown as '36.00' and '236.00'.
            gamt = (amtTv * gstt);
            tamt = amtTv + gamt;
        }

        DecimalFormat df = new DecimalFormat("0.00");
        gamt = Double.parseDouble(gamt.toString());
        tamt = Double.parseDouble(tamt.toString());
        gst_amount.setText(df.format(gamt));
        total_amount.setText(df.format(tamt));


        // Each calculation adds its own rows to histm. tl is added with no text, leaving a blank
        // line after each record. Rows stay until clear removes them.
        TextView am = new TextView(this);
        TextView pr = new TextView(this);
        TextView ga = new TextView(this);
        TextView ta = new TextView(this);
        TextView tl = new TextView(this);


        // The history copies the formatted texts just set, so it shows the same rounded figures as
        // the result fields.
        am.setText("Amount: " + amount_tv.getText());
        pr.setText("Tax %: " + gst_tv.getText());
        ga.setText("Tax Amount: " + gst_amount.getText());
        ta.setText("Total Amount: " + total_amount.getText());
        am.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ga.setTextColor(getResources().getColor(R.color.text_black_to_white));
        pr.setTextColor(getResources().getColor(R.color.text_black_to_white));
        ta.setTextColor(getResources().getColor(R.color.text_black_to_white));
        am.setTextSize(20);
        ga.setTextSize(20);
        ta.setTextSize(20);
        pr.setTextSize(20);


        histm.addView(am);
        histm.addView(pr);
        histm.addView(ga);
        histm.addView(ta);
        histm.addView(tl);
        // Marks the results as computed from the current inputs. verify only sends when both
        // fields carry this color, and the key handlers reset it.
        gst_amount.setTextColor(Color.rgb(0, 109, 194));
        total_amount.setTextColor(Color.rgb(0, 109, 194));

    }

    /**
     * Removes the last character of the buffer from whichever field is active. In amount mode it
     * also blanks the tax field and both results. It does nothing on an empty buffer.
     */
    public void backspace(View view) {

        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        int workingsLength = workings.length();
        int gstworkingsLength = gstworkings.length();
        gst_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));

        // Keeps substring from getting a negative end index on an empty buffer.
        if (workingsLength == 0) {
            return;
        }
        // Deleting the sign itself, as '+' becoming '', empties the tax field and switches back to
        // amount entry below.
        if (isTax) {
            workings = workings.substring(0, workingsLength - 1);
            gst_tv.setText(workings);
            gst_tv.setBackgroundResource(R.drawable.blue_border);
            amount_tv.setBackgroundResource(R.drawable.black_border);
            if (gst_tv.length() <= 0) {
               isTax = false;
                // The amount's text becomes the buffer again, so keys edit it instead of replacing it.
                workings = amount_tv.getText().toString();
                gst_tv.setTextColor(getResources().getColor(R.color.text_black_to_white));
                gst_tv.setBackgroundResource(R.drawable.black_border);
            }
        } else if (!isTax) {
            workings = workings.substring(0, workingsLength - 1);
            amount_tv.setText(workings);
            gst_tv.setText("");
            gst_amount.setText("");
            total_amount.setText("");
            amount_tv.setBackgroundResource(R.drawable.blue_border);
            gst_tv.setBackgroundResource(R.drawable.black_border);
            // An emptied amount loses the selected border.
            if (amount_tv.length() <= 0) {
                amount_tv.setBackgroundResource(R.drawable.black_border);
            }

        }
    }

    /**
     * Hides the history panel that histb opens.
     */
    public void back(View view){
        int visibility = histl.getVisibility();
        histl.setVisibility(View.GONE);
    }

    /**
     * Deletes every history row; the current inputs and results are kept.
     */
    public void clear(View view) {
        histm.removeAllViews();
    }

    private void gstworkings(String value) {
    }


    /**
     * Resets both fields, the results and the buffers, and returns to amount entry. The result
     * colors are reset too, so verify refuses until a new calculation is done.
     */
    public void clearOnClick(View view) {
        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        amount_tv.setText("");
        amount_tv.setBackgroundResource(R.drawable.black_border);
        gst_tv.setBackgroundResource(R.drawable.black_border);
        workings = "";
        gstworkings = "";
        gst_tv.setText("");
        gst_amount.setText("");
        total_amount.setText("");
        isTax = false;
    }


    /**
     * Starts tax entry with a positive sign. The buffer is emptied so that it now holds the tax
     * text, then '+' goes through setWorkings, which shows it in gst_tv. Pressing it again
     * restarts the tax from a bare sign. It needs a non-empty amount.
     */
    public void plus_prct(View view) {
        workings="";
        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        if (amount_tv.length() <= 0) {
            Toast.makeText(this, "Please enter a value in Amount", Toast.LENGTH_SHORT).show();
            return;
        }
        isTax = true;
        setWorkings("+");

    }

    /**
     * Opens Landingscreen as a new task and clears the old one, so this screen is closed rather
     * than left on the back stack.
     */
    public void manual(View view) {
        int len = workings.length();
        Intent intent = new Intent(GST.this, Landingscreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);
    }

    /**
     * Passes an empty string, which redraws the active field from the buffer without changing it;
     * the limit checks in setWorkings still run.
     */
    public void history(View view) {

        setWorkings("");
    }

    /**
     * Each digit key appends through setWorkings and then resets the result colors, so verify
     * stays refused until equalsOnClick runs again.
     */
    public void sevenOnClick(View view) {
        setWorkings("7");

        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));

    }

    public void eightOnClick(View view) {
        setWorkings("8");

        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));

    }

    public void nineOnClick(View view) {
        setWorkings("9");

        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));

    }

    public void fourOnClick(View view) {

        setWorkings("4");

        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void fiveOnClick(View view) {

        setWorkings("5");

        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void sixOnClick(View view) {

        setWorkings("6");

        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    /**
     * Works like plus_prct but with '-', which makes equalsOnClick treat the amount as already
     * containing the tax and split it out.
     */
    public void minus_prct(View view) {
        workings="";
        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        if (amount_tv.length() <= 0) {
            Toast.makeText(this, "Please enter a value in Amount", Toast.LENGTH_SHORT).show();
            return;
        }
        isTax = true;
        setWorkings("-");

    }

    public void oneOnClick(View view) {
        setWorkings("1");

        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
    }

    public void twoOnClick(View view) {
        setWorkings("2");

        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));

    }

    public void threeOnClick(View view) {

        setWorkings("3");

        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));

    }

    /**
     * A second point in the buffer is ignored, so each field holds at most one.
     */
    public void decimalOnClick(View view) {

        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        if (workings.contains(".")) {
            return;
        }
         setWorkings(".");
    }

    /**
     * A buffer that is exactly '0' gets no second zero: '0' stays '0', while '10' becomes '100'
     * and '0.' becomes '0.0'. In tax mode the buffer starts with its sign, so this test never
     * matches there.
     */
    public void zeroOnClick(View view) {

        gst_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));
        total_amount.setTextColor(getResources().getColor(R.color.text_black_to_white));

        int lengthLastVal = workings.length();
        if (workings.length() == 1 && "0".indexOf(workings.charAt(lengthLastVal - 1)) != -1) {
            setWorkings("");
        } else {
            setWorkings("0");
        }
    }

    /**
     * Posts the current inputs and results for server-side checking. This only happens when the
     * result colors from a calculation are still set and a network is available. The values are
     * the texts as shown, for example amount '200', tax_p '+18', tax_amt '36.00' and net_amt
     * '236.00'.
     */
    public void verify(View view) {

        // Compares both result colors with plain black; the computed-result color test below is
        // the one that decides whether anything is sent.
        if(total_amount.getCurrentTextColor() == Color.BLACK && gst_amount.getCurrentTextColor() == Color.BLACK){
            Toast.makeText(GST.this,"Please calculate in your phone before double verification",Toast.LENGTH_SHORT).show();
            return;
        } if(!isConnected(GST.this)){
            Toast.makeText(GST.this,"Oops, it seems you are not connected to internet. Connect to double verify.",Toast.LENGTH_SHORT).show();
        return;
        }

        if(total_amount.getCurrentTextColor()== Color.rgb(0, 109, 194) && gst_amount.getCurrentTextColor()==Color.rgb(0, 109, 194)) {
            String amount = amount_tv.getText().toString();
            String tax_p = gst_tv.getText().toString();
            String tax_a = gst_amount.getText().toString();
            String net_a = total_amount.getText().toString();
            // Every value is sent as a string copied from its displayed field, under fixed keys,
            // with calcy_type naming the calculator.
            JSONObject send_object = new JSONObject();
            try {
                send_object.put("calcy_type", "tax_calc");
                send_object.put("amount", amount);
                send_object.put("tax_p", tax_p);
                send_object.put("tax_amt", tax_a);
                send_object.put("net_amt", net_a);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(send_object.length() > 0) {
                // A new task is created for each request, since an AsyncTask instance can execute
                // only once.
                new SendJsonDataToServer().execute(String.valueOf(send_object));
            }
        }


    }

    /**
     * Returns true when either the Wi-Fi or the mobile network reports connected. A type whose
     * NetworkInfo is null counts as not connected.
     */
    private boolean isConnected(GST gst) {
        ConnectivityManager connectivityManager = null;
        connectivityManager = (ConnectivityManager)gst.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo Wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo Mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(Wifi == null || !Wifi.isConnected()){
            if(Mobile == null || !Mobile.isConnected()){
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the verification web page in whatever app handles ACTION_VIEW for that URI.
     */
    public void open_link(View view){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.calc-verify.example/check-calculation")));
    }

    /**
     * Runs the POST off the main thread. onPreExecute and onPostExecute run on the main thread and
     * drive the dialog, while doInBackground hands over the raw reply text or null.
     */
    class SendJsonDataToServer extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog with its progress layout only when it is closed, so a repeated
            // verify while it is open does not reset it.
            if (dialog.getVisibility() == View.GONE) {
                dialog.setVisibility(View.VISIBLE);
                prgs_lyt.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Sends the single JSON string in JsonData[0] as a UTF-8 body and reads the reply line by
         * line. The reply is returned only when it parses as a JSON object with an 'id' field. Any
         * IOException, including one from getInputStream on an error status, or any JSONException
         * ends in null.
         */
        protected String doInBackground(String... JsonData) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String resultJson = "";
            String finalResult =null;

            try {
                URL url = new URL("https://calc-verify.example/api/api.php");
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoOutput(true);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Content-Type", "application/json");
                urlConnection.setRequestProperty("Accept", "application/json");
                // The body is written after connect, and getResponseCode then completes the
                // exchange.
                urlConnection.connect();
                Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                String jsonData = JsonData[0];
                writer.write(jsonData);
                writer.close();
                int responseCode = urlConnection.getResponseCode();
                String responseMessage = urlConnection.getResponseMessage();
                String contentEncoding = urlConnection.getContentEncoding();
                int contentLength = urlConnection.getContentLength();
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer buffer = new StringBuffer();
                if (inputStream == null) {
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String inputLine;
                // readLine strips line endings, so each line is re-terminated with a newline. A
                // reply with no lines returns null.
                while ((inputLine = reader.readLine()) != null)
                    buffer.append(inputLine + "\n");
                if (buffer.length() == 0) {
                    return null;
                }
                resultJson = buffer.toString();
                JSONObject object = new JSONObject(resultJson);
                // getString throws JSONException when 'id' is missing, so such a reply also ends
                // as null. Only resultJson is returned, not finalResult.
                finalResult = object.getString("id");
                return resultJson;

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Releases the connection and the reader on every path, including the early
                // returns.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (final IOException e) {
                }
            }
            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Acts only while the dialog is open, so a reply that arrives after proceed has closed
            // it is dropped.
            if (dialog.getVisibility() == View.VISIBLE) {
                prgs_lyt.setVisibility(View.GONE);

                // A null reply (no connection, error status, invalid JSON) closes the dialog.
                if (result == null) {
                    dialog.setVisibility(View.GONE);
                    Toast.makeText(GST.this, "Could not read the server response. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Response split on ':', ',' and '}': [1] server result, [3] calculation id, [7] match flag
                String[] responseParts = result.split(":|\\,|\\}");
                // A reply with fewer than eight pieces leaves the dialog open with the progress
                // hidden and none of its texts filled.
                if (responseParts.length < 8) {
                    return;
                }
                // Pieces are used exactly as split, so any quotes or spaces around a value stay in
                // the displayed text. The match flag must be exactly '1' with nothing around it.
                String p_id = responseParts[3];
                String serv_result = responseParts[1];

                if(responseParts[7].equals("1")){

                    // On a match the results and status take the success color. Because verify
                    // only sends while the results carry the computed-result color, it will not
                    // send again until a new calculation.
                    total_amount.setTextColor(Color.rgb( 76,175 ,79 ));
                    gst_amount.setTextColor(Color.rgb( 76,175 ,79 ));
                    verify_status.setTextColor(Color.rgb( 76,175 ,79 ));
                    verify_status.setText("Status: Successful");
                }else{

                    // On a mismatch the result colors are left unchanged, so verify can be pressed
                    // again.
                    verify_status.setTextColor(Color.RED);
                    verify_status.setText("Status: Failed - Client and Server Answer Doesn't match");
                }

                id_bar.setText("Your calculation id: "+ p_id);
                server_total.setText("Server Result: "+serv_result);
                device_total.setText("Device Result: "+ total_amount.getText());

                // Shows the link to the verification page and hides the two helper texts; proceed
                // hides all three again.
                if(ver_link.getVisibility() == View.GONE){
                    ver_link.setVisibility(View.VISIBLE);
                    ver_txt1.setVisibility(View.GONE);
                    ver_txt2.setVisibility(View.GONE);
                }
            }
        }
    }
}
