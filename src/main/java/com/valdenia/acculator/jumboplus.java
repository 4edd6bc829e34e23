/*
 * Runs a running-sum calculator screen where the digit, decimal and times buttons build the
 * current row's input in the workings string through setWorkings. setWorkings enforces length and
 * two-decimal limits and shows the text either in the row's plain view or in its multiplication
 * view. plusOnClick commits the row, evaluating one product of two factors if present, adds the
 * two-decimal value to totalValue and to the workingsTV expression, then creates fresh views for
 * the next numbered row and shows the total. The total's text color doubles as state that verify
 * reads: blue after a sum, grey after new input, and the default color after clearing. verify
 * posts the expression and total as JSON on a background task and shows the server's id, total and
 * match status in an overlay that the proceed button dismisses.
 */
package com.valdenia.acculator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class jumboplus extends AppCompatActivity {

    /**
     * Raw text of the row being typed, made of digits, '.' and at most one '*', since timesOnClick
     * refuses a second one; emptied each time plusOnClick commits a row or clearOnClick runs.
     */
    String workings = "";
    /**
     * Committed rows joined as '+value' pieces and sent as the arguments field by verify; plain
     * rows keep the text as typed while product rows use the two-decimal result, so 12 then 2*1.5
     * gives '+12+3.00'.
     */
    String workingsTV = "";
    String wow1 = "";
    /**
     * screen shows the running total, and its text color is read by verify to decide whether a
     * finished sum is on display.
     */
    TextView screen, id_bar;
    TextView currentView, verify_status, server_total, device_total;
    TextView multiview, expression, indexview, shiftview;
    TextView ver_link, ver_txt1, ver_txt2;
    /**
     * Number for the next row label: initTextViews labels the first row 1 and leaves this at 2,
     * and every commit labels the new row with it and then increments it.
     */
    int i = 1;
    /**
     * Sum of all committed rows, each added as its shown two-decimal value; compared against one
     * billion before and after each commit.
     */
    double totalValue = 0;
    double totalValue_verify = 0;
    LinearLayout mainlayout, index_layout, multiply_view;
    ScrollView mainscroll;
    String changeworkings = "";
    Dialog dialog_box;
    String formula = "";
    String tempFormula = "";
    String index = "";
    String dv_String;
    Double double_verify_val;
    RequestQueue requestQueue;
    ConstraintLayout dialog, histl;
    LinearLayout histm, main_d_lyt, prgs_lyt;
    Button proceed;
    ProgressBar progress;
    /**
     * Set once the total passes one billion; while true, setWorkings still restyles the views but
     * drops new input, and clearOnClick sets it back to false.
     */
    boolean isbillion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jumboplus);

        // Must run before the addView calls below, which attach the three row views it creates.
        initTextViews();

        // Find layouts
        mainlayout = findViewById(R.id.mainlayout);
        index_layout = findViewById(R.id.index_layout);
        multiply_view = findViewById(R.id.multiply_view);

        // LAYOUTS
        mainlayout.addView(currentView);
        index_layout.addView(indexview);
        multiply_view.addView(multiview);

        mainscroll = findViewById(R.id.mainscroll);

        dialog = findViewById(R.id.main_dialog);
        proceed = findViewById(R.id.proceed);
        progress = findViewById(R.id.progress_Bar);
        main_d_lyt = findViewById(R.id.main_dialog_layout);
        prgs_lyt = findViewById(R.id.progs_layout);



        ImageView back = findViewById(R.id.back_to_home_quickplus);

        // Closes the verification overlay and blanks its result fields and link texts, so the next
        // verification starts from an empty panel.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.getVisibility();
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

        // Returns to Landingscreen with NEW_TASK and CLEAR_TASK, so this screen is removed from
        // the back stack along with its rows.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(jumboplus.this,Landingscreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });
    }

    /**
     * Looks up the fixed views and creates three fresh row views: the value text, its index label
     * and its multiplication text. Callers must add these to the three column layouts, as onCreate
     * and clearOnClick do. It also restarts numbering at row 1.
     */
    private void initTextViews() {
        screen = findViewById(R.id.net_amt);
        currentView = new TextView(this);
        indexview = new TextView(this);
        multiview = new TextView(this);
        expression = findViewById(R.id.expression);
        server_total = findViewById(R.id.serv_ttl);
        device_total = findViewById(R.id.device_total);

        verify_status = findViewById(R.id.ver_tab);
        id_bar = findViewById(R.id.id_bar);

        ver_link = findViewById(R.id.verify_link);
        ver_txt1 = findViewById(R.id.verify_link2);
        ver_txt2 = findViewById(R.id.verify_link3);

        // Initially setting index as "1"
        i = 1;
        index = i + ".....";
        indexview.setText(index);
        i += 1;
    }

    /**
     * Appends one input piece to workings and redraws the current row; callers pass "" to re-run
     * the checks and redraw without adding anything. Rejected input is undone by cutting the
     * appended characters back off workings before returning.
     */
    private void setWorkings(String variable) {
        int textLength_WORKINGS = workings.length();
        // Keeps the bottom of the sheet, where the row being edited sits, in view.
        mainscroll.fullScroll(ScrollView.FOCUS_DOWN);
        // Initial currentView
        currentView.setTextColor(getResources().getColor(R.color.text_black_to_white));
        currentView.setTextSize(27);
        currentView.setMaxLines(1);
        currentView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

        // Initial index view
        indexview.setTextColor(getResources().getColor(R.color.text_black_to_white));
        indexview.setTextSize(27);

        indexview.setMaxLines(1);
        indexview.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        // Initial multiview
        multiview.setTextColor(getResources().getColor(R.color.text_black_to_white));
        multiview.setTextSize(27);
        multiview.setMaxLines(1);
        multiview.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        currentView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        indexview.setText(index);

        // Once the billion limit is hit, styling is still applied but the input piece is ignored.
        if(isbillion == true) return;

        workings += variable;
        textLength_WORKINGS = workings.length();
        if (workings.isEmpty()) {
            Toast.makeText(jumboplus.this, "Please enter a value", Toast.LENGTH_SHORT).show();
        }
        // Length is measured on the text shown before this append, so a row already showing eight
        // characters such as 12345.67 refuses the next key.
        if (currentView.length() > 7) {
            Toast.makeText(jumboplus.this, "You can't have more than 8 digits.", Toast.LENGTH_SHORT).show();
            workings = workings.substring(0, textLength_WORKINGS - variable.length());
            return;
        } else if (multiview.length() > 8) {
            Toast.makeText(jumboplus.this, "You can't have more than 7 digits in multiplication", Toast.LENGTH_SHORT).show();
            workings = workings.substring(0, textLength_WORKINGS - variable.length());
            return;
        } else if (textLength_WORKINGS > 0 && workings.contains("*")) {
            String[] factors = workings.split("\\*");
            if (factors.length > 1) {
                String[] secondFactorParts = factors[1].split("\\.");
                if (secondFactorParts.length > 1) {
                    if (secondFactorParts[1].length() > 2) {
                        Toast.makeText(jumboplus.this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                        workings = workings.substring(0, textLength_WORKINGS - 1);
                        return;
                    } else {
                        multiview.setText(workings);
                    }
                } else {
                    multiview.setText(workings);
                }
            } else {
                multiview.setText(workings);
            }
        } else if (multiview.length() > 0 && !workings.contains("*")) {
            multiview.setText("");
            DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            currentView.setText(decimalFormat.format(Double.parseDouble(workings)));
            if (workings.contains(".")) {
                String numberParts[] = workings.split("\\.");
                if (numberParts.length > 1) {
                    if (numberParts[1].length() > 2) {
                        Toast.makeText(jumboplus.this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                        workings = workings.substring(0, textLength_WORKINGS - 1);
                        return;
                    } else {
                        currentView.setText(workings);
                    }
                } else {
                    currentView.setText(workings);
                }
            } else {
                currentView.setText(workings);
            }
        } else {
            if (workings.contains(".")) {
                String numberParts[] = workings.split("\\.");
                if (numberParts.length > 1) {
                    if (numberParts[1].length() > 2) {
                        Toast.makeText(jumboplus.this, "Maximum two digits allowed after decimal point '.'", Toast.LENGTH_SHORT).show();
                        workings = workings.substring(0, textLength_WORKINGS - 1);
                        return;
                    } else {
                        currentView.setText(workings);
                    }
                } else {
                    currentView.setText(workings);
                }
            } else {
                currentView.setText(workings);
            }
        }
    }

    /**
     * Commits the current row by choosing a case from the workings text and the multiplication
     * text read at entry. It adds the row's two-decimal value to totalValue and workingsTV, swaps
     * in fresh views for the next row, then shows the new total. Malformed input is refused with a
     * toast before any total or row changes.
     */
    public void plusOnClick(View view) {
        int textLength = workings.length();
        formula = multiview.getText().toString();
        mainscroll.fullScroll(ScrollView.FOCUS_DOWN);

        // multiply_view holds one view per committed row plus the one being typed, so after 49
        // commits it has 50 children and no further row can be added.
        if(multiply_view.getChildCount()>=50){
            Toast.makeText(jumboplus.this,"Number of lines exceeded",Toast.LENGTH_SHORT).show();
            return;
        }

        else {
            if (workings.isEmpty()) {
                Toast.makeText(jumboplus.this, "Please enter a value", Toast.LENGTH_SHORT).show();
                return;
            }

            else if (textLength == 1 && workings.contains("*")) {     //PREVENTS "*" ENTRY AS THE FIRST STATEMENT
                workings = workings.substring(0, textLength - 1); //PREVENTS LAST INPUT ENTERED TO BE "*"
                currentView.setText(workings);
                Toast.makeText(jumboplus.this, "Invalid input", Toast.LENGTH_SHORT).show();
                return;
            } else if (textLength > 0 && !workings.contains("*") && multiview.length() > 0 && !workings.equals(".")) {
                // The limit is tested on the total before this row is added, so the row that
                // crosses one billion is still added and the check after the branches catches it.
                if (totalValue > 1000000000) {
                    Toast.makeText(jumboplus.this,"Sum exceed the limit of 1 billion, use scientific calculator",Toast.LENGTH_SHORT).show();
                    isbillion = true;
                    return;
                }
                isbillion = false;
                DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                currentView.setText(decimalFormat.format(Double.parseDouble(workings)));
                screen.setTextColor(Color.rgb(0, 109, 194));
                multiview.setText("");

                double rowValue = Double.parseDouble(currentView.getText().toString());
                workingsTV += "+";
                workingsTV += currentView.getText().toString();
                totalValue += rowValue;
                TextView text = new TextView(jumboplus.this);
                TextView index_mp = new TextView(jumboplus.this);
                // Each commit replaces currentView, indexview and multiview with new views
                // attached to the three columns, and the old ones stay on screen as the history of
                // committed rows.
                multiview = new TextView(jumboplus.this);
                multiply_view.addView(multiview);

                currentView = text;
                indexview = index_mp;
                index = i + ".....";
                indexview.setText(index);
                i += 1;

                text.setTextColor(getResources().getColor(R.color.text_black_to_white));
                text.setTextSize(27);
                index_mp.setTextSize(27);
                mainlayout.addView(text);
                index_layout.addView(index_mp);
                workings = "";
            } else if(textLength>0&&"*".indexOf(workings.charAt(textLength-1))!=-1) {
                Toast.makeText(jumboplus.this, "Invalid Input", Toast.LENGTH_SHORT).show();
                return;
            } else if((textLength==1||workings.endsWith("*."))&&".".indexOf(workings.charAt(textLength-1))!=-1) {
                Toast.makeText(jumboplus.this, "Invalid Input", Toast.LENGTH_SHORT).show();
                return;
            } else if (formula.contains("*")) {
                if (totalValue > 1000000000) {
                    isbillion = true;
                    Toast.makeText(jumboplus.this,"Sum exceed the limit of 1 billion, use scientific calculator",Toast.LENGTH_SHORT).show();
                    return;
                }
                isbillion = false;
                String factors[] = formula.split("\\*");
                double product = Double.parseDouble(factors[0]) * Double.parseDouble(factors[1]);
                DecimalFormat decimalFormat_1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                screen.setTextColor(Color.rgb(0, 109, 194));
                // The row shows the product rounded to two decimals and totalValue adds that shown
                // value. For example, 1.25*1.25 shows and adds 1.56.
                currentView.setText(decimalFormat_1.format(product));
                workingsTV += "+";
                workingsTV += currentView.getText().toString();
                totalValue += Double.parseDouble(currentView.getText().toString());
                TextView text = new TextView(jumboplus.this);
                TextView index_mp = new TextView(jumboplus.this);
                multiview = new TextView(jumboplus.this);

                multiply_view.addView(multiview);

                currentView = text;
                indexview = index_mp;
                index = i + ".....";
                indexview.setText(index);
                i = i + 1;

                text.setTextColor(getResources().getColor(R.color.text_black_to_white));
                text.setTextSize(27);

                index_mp.setTextSize(27);

                mainlayout.addView(text);
                index_layout.addView(index_mp);
                workings = "";
            } else if (workings != "") {
                if (totalValue > 1000000000) {
                    isbillion = true;
                    Toast.makeText(jumboplus.this,"Sum exceed the limit of 1 billion, use scientific calculator",Toast.LENGTH_SHORT).show();
                    return;
                }
                isbillion = false;
                TextView text_2 = new TextView(jumboplus.this);
                TextView index_mp_1 = new TextView(jumboplus.this);
                screen.setTextColor(Color.rgb(0, 109, 194));

                double display = Double.parseDouble(currentView.getText().toString());
                workingsTV += "+";
                workingsTV += currentView.getText().toString();
                totalValue += display;
                totalValue_verify += display;
                multiview = new TextView(jumboplus.this);
                multiply_view.addView(multiview);

                DecimalFormat decimalFormat_1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                currentView.setText(decimalFormat_1.format(display));

                currentView = text_2;
                indexview = index_mp_1;

                index = i + ".....";
                indexview.setText(index);
                i = i + 1;

                text_2.setTextColor(getResources().getColor(R.color.text_black_to_white));
                text_2.setTextSize(27);

                index_mp_1.setTextSize(27);

                mainlayout.addView(text_2);
                index_layout.addView(index_mp_1);
                workings = "";
            }
        }
        // Runs after every commit that reaches here. If the new total is above one billion, the
        // screen keeps its previous text, the toast shows and input is blocked; otherwise the
        // total is shown with two decimals, so 12 and 3.00 give 15.00.
        if (totalValue > 1000000000) {
            isbillion = true;
            Toast.makeText(jumboplus.this,"Sum exceed the limit of 1 billion, use scientific calculator",Toast.LENGTH_SHORT).show();
            return;
        }
        isbillion = false;
        DecimalFormat decimalFormat_tv = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        screen.setText(decimalFormat_tv.format(totalValue));

    }

    /**
     * Appends to its own buffer and shows the whole buffer on the total screen; it shares no state
     * with workings.
     */
    private void setChangeworkings(String char_id) {
        changeworkings += char_id;
        screen.setText(changeworkings);
    }

    /**
     * Resets the sheet: it removes every row view, rebuilds a single empty row labelled 1, zeroes
     * totalValue and restores the default total color, which verify reads as not yet calculated.
     */
    public void clearOnClick(View view) {
        screen.setText("");
        screen.setTextColor(getResources().getColor(R.color.text_black_to_white));
        workings = "";
        isbillion = false;
        screen.setText("");
        workingsTV = "";
        mainlayout.removeAllViews();
        index_layout.removeAllViews();
        multiply_view.removeAllViews();
        initTextViews();
        totalValue = 0;
        screen.setText("");
        mainlayout.addView(currentView);
        index_layout.addView(indexview);
        multiply_view.addView(multiview);
    }

    /**
     * Sends the expression and total for checking only when the total text has the blue that
     * plusOnClick sets. An empty screen instead returns to Landingscreen, the default color asks
     * for a sum first, and a missing network gives a toast.
     */
    public void verify(View view)
    {
        if(screen.getText().toString().isEmpty()){
            Intent intent = new Intent(jumboplus.this, Landingscreen.class);
            startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            return;
        }
        if (screen.length() == 0) {
            Toast.makeText(this, "Please enter a value", Toast.LENGTH_SHORT).show();
        } else if(screen.getCurrentTextColor() == getResources().getColor(R.color.text_black_to_white)){
            Toast.makeText(this,"Please calculate in your phone before double verification",Toast.LENGTH_SHORT).show();
        }
        else if (!isConnected(jumboplus.this)) {
            Toast.makeText(this, "Oops, it seems you are not connected to internet. Connect to double verify.", Toast.LENGTH_SHORT).show();
        }
        else if (screen.getCurrentTextColor()==Color.rgb(0,109,194)) {

            String total_s = screen.getText().toString();   //TOTAL VALUE IN THE SCREEN
            String expressionString = workingsTV;           //EQUATION

                JSONObject Json_quickplus = new JSONObject();       //JSON REQUEST FORMAT
                try {
                    // For example, rows 12 and 2*1.5 give arguments '+12+3.00' and total '15.00'.
                    Json_quickplus.put("calcy_type", "quick_plus");
                    Json_quickplus.put("arguments", expressionString);
                    Json_quickplus.put("total", total_s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if(Json_quickplus.length()>0){
                    // Local AsyncTask: onPreExecute opens the overlay with its progress layout on
                    // the UI thread, doInBackground posts the JSON and returns the response text
                    // or null, and onPostExecute fills in the result fields.
                    class SendJsonDataToServer extends AsyncTask<String, String, String> {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            if(dialog.getVisibility()==View.GONE) {
                                dialog.setVisibility(View.VISIBLE);
                                prgs_lyt.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        protected String doInBackground(String... strings) {

                            // The single argument is the JSON body passed to execute.
                            String JsonDATA = strings[0];
                            HttpURLConnection urlConnection = null;
                            BufferedReader reader = null;

                            try {
                                URL url = new URL("https://calc-verify.example/api/api.php");
                                urlConnection = (HttpURLConnection) url.openConnection();
                                // setDoOutput together with POST lets the body be written to the
                                // connection's output stream, encoded as UTF-8 below.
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

                                InputStream inputStream;
                                // HttpURLConnection throws IOException here for error statuses,
                                // which ends in the catch that returns null.
                                inputStream = urlConnection.getInputStream();

                                StringBuffer buffer = new StringBuffer();

                                if (inputStream == null) {
                                    return null;
                                }
                                reader = new BufferedReader(new InputStreamReader(inputStream));

                                String inputLine;
                                // Each line is joined with a newline, so the returned text keeps
                                // its line structure.
                                while ((inputLine = reader.readLine()) != null) {

                                    buffer.append(inputLine + "\n");
                                }
                                if (buffer.length() == 0) {
                                    return null;
                                }
                                String finalJS = buffer.toString();

                                // Fails with JSONException when the response carries no "id"
                                JSONObject parentObject = new JSONObject(finalJS);
                                parentObject.getString("id");

                                // The raw response text is passed on rather than the parsed
                                // object, and onPostExecute takes it apart itself.
                                return finalJS;
                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                if (urlConnection != null) {
                                    urlConnection.disconnect();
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
                        protected void onPostExecute(String JSONDATA) {
                            super.onPostExecute(JSONDATA);
                            if(dialog.getVisibility()==View.VISIBLE) {
                                prgs_lyt.setVisibility(View.GONE);
                                if (JSONDATA == null) {
                                    return;
                                }
                                // Splits the response on colons, commas and closing braces and
                                // reads the pieces by position. Index 1 is shown as the server
                                // total, index 3 as the id, and index 5 must equal "1" for
                                // success, so the server's field order and values free of those
                                // characters are required.
                                String[] responseParts = JSONDATA.split(":|\\,|\\}");
                                String theId = responseParts[3];
                                String theTotal_v = responseParts[1];

                                // Colors both the total and the status line green when the server
                                // reports 1 and red otherwise. Either way the total loses its
                                // blue, so verify sends nothing more until another sum is taken.
                                if (responseParts[5].equals("1")) {
                                    screen.setTextColor(Color.rgb(76, 175, 79));
                                    verify_status.setTextColor(Color.rgb(76, 175, 79));
                                    verify_status.setText("Status: Successful");
                                } else {
                                    verify_status.setTextColor(Color.RED);
                                    screen.setTextColor(Color.RED);
                                    verify_status.setText("Status : Failed - Client and Server Answer Doesn't match");
                                }
                                id_bar.setText("Your calculation id: " + theId);
                                server_total.setText("Server Result: " + theTotal_v);
                                device_total.setText("Device Result: " + screen.getText());
                                // Reveals the link to the checking page and keeps both helper
                                // texts hidden.
                                if (ver_link.getVisibility() == View.GONE) {
                                    ver_link.setVisibility(View.VISIBLE);
                                    ver_txt1.setVisibility(View.GONE);
                                    ver_txt2.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                    SendJsonDataToServer sendJsonDataToServer = new SendJsonDataToServer();
                    // String.valueOf calls toString, producing the compact JSON text that is sent
                    // as the body.
                    sendJsonDataToServer.execute(String.valueOf(Json_quickplus));
                }
        }
    }
    /**
     * Reports connected when either the Wi-Fi or the mobile network is connected; any other
     * transport is treated as offline.
     */
    private boolean isConnected(jumboplus setActivity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) setActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiConn = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileConn = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (wifiConn != null && wifiConn.isConnected()) || (mobileConn != null && mobileConn.isConnected());

    }

    /**
     * Opens the checking page in the browser; the link shown after verification triggers it.
     */
    public void open_link(View view) {
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.calc-verify.example/check-calculation"));
        startActivity(browser);
    }

    /**
     * Deletes the last character of workings and redraws whichever row view has text. That is
     * currentView while a plain number is typed, and multiview once timesOnClick has moved the
     * input there and cleared currentView.
     */
    public void backspace(View view) {
        int textLength_WORKINGS = workings.length();
        if(currentView.length()>0) {
            workings = workings.substring(0, textLength_WORKINGS - 1);
            currentView.setText(workings);
        }
        else if(multiview.length()>0) {
            workings = workings.substring(0, textLength_WORKINGS - 1);
            multiview.setText(workings);
        }
    }

    /**
     * Number buttons 0 to 9
     */
    public void sevenOnClick(View view) {
        // Every digit key turns the total grey, which verify does not accept as a finished sum,
        // and then passes the digit to setWorkings.
        screen.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        setWorkings("7");
    }

    public void eightOnClick(View view) {
        screen.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        setWorkings("8");
    }

    public void nineOnClick(View view) {
        screen.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        setWorkings("9");
    }

    /**
     * Starts the second factor by copying the typed number into the multiplication view, clearing
     * the plain row view and appending '*' through setWorkings, so 12 becomes 12* shown in
     * multiview. It refuses when the row already shows more than seven characters.
     */
    public void timesOnClick(View view) {
        screen.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        int textLength = workings.length();
        int textLength_multiview = multiview.length();
        int textLength_curretv = currentView.length();
        // Nothing has been typed yet, so it only redraws and a row cannot start with '*'.
        if (textLength == 0 && textLength_curretv == 0) {
            setWorkings("");
        } else if (textLength_curretv > 7) {
            Toast.makeText(this, "Number of digits in multiplication exceeded", Toast.LENGTH_SHORT).show();
            return;
        } else {
            multiview.setText(workings);
            // Only one '*' per row: once workings holds one, nothing more is done after copying
            // the text.
            if (textLength > 0 && workings.contains("*")) return;
            currentView.setText("");
            // Both views already had text before this press, so the text is moved and no '*' is
            // added.
            if (textLength_multiview > 0 && textLength_curretv > 0) return;
            if (textLength > 0 && "*".indexOf(workings.charAt(textLength - 1)) != -1) {
                setWorkings("");
            } else if (textLength == 0) {
                setWorkings("");
            } else if (textLength > 0 && workings.contains("*")) {
                setWorkings("");
            } else if (textLength == 1 && ".".indexOf(workings.charAt(textLength - 1)) != -1) {
                Toast.makeText(this, "Invalid Input", Toast.LENGTH_SHORT).show();
                workings = workings.substring(0, textLength - 1);
                multiview.setText(workings.substring(0, textLength - 1));
                currentView.setText(workings);
                return;
            }
            setWorkings("*");
        }
    }

    public void fourOnClick(View view) {
        screen.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        setWorkings("4");
    }

    public void fiveOnClick(View view) {
        screen.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        setWorkings("5");
    }

    public void sixOnClick(View view) {
        screen.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        setWorkings("6");
    }

    public void oneOnClick(View view) {
        screen.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        setWorkings("1");
    }

    public void twoOnClick(View view) {
        screen.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        setWorkings("2");
    }

    public void threeOnClick(View view) {
        screen.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        setWorkings("3");
    }

    /**
     * Adds a decimal point unless the current number already has one. A trailing '.', or a '.'
     * followed only by digits, means only a redraw is done. In 2.5*3 the text after the last point
     * is 5*3, so a point may still go on the 3.
     */
    public void decimalOnClick(View view) {
        screen.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        int position = workings.lastIndexOf('.');
        int textLength = workings.length();
        if (textLength == 0) {
            setWorkings(".");
        } else {
            if (textLength > 0 && ".".indexOf(workings.charAt(textLength - 1)) != -1) {
                setWorkings("");
            } else {
                if (position != -1 && TextUtils.isDigitsOnly(workings.substring(position + 1))) {
                    setWorkings("");
                } else {
                    setWorkings(".");

                }
            }
        }
    }

    /**
     * An empty row or a factor just after '*' gets only a redraw, so neither starts with 0;
     * otherwise 0 is appended like any other digit.
     */
    public void zeroOnClick(View view) {
        screen.setTextColor(getResources().getColor(R.color.text_black_to_grey));
        int textLength = workings.length();
        if (textLength == 0) {
            setWorkings("");
        } else {
            if (textLength == 1 && workings.charAt(0) == '0') {
                // a single leading zero gets no further zeros
            } else if (textLength > 0 && "*".indexOf(workings.charAt(textLength - 1)) != -1) {
                setWorkings("");
            } else {
                setWorkings("0");
            }
        }
    }
}
