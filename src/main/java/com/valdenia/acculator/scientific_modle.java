/*
 * Runs a scientific calculator screen. Key handlers build an expression string in workings one
 * symbol at a time. They do this either through setWorkings, which caps length and digit counts,
 * or through ChangeWorkings, which swaps the last character, and they mirror the text with a D> or
 * R> prefix in currentview, the newest line of a scrolling column. equalsOnClick evaluates
 * workings with mXparser in the chosen angle mode, screens the text for forms it refuses, adds a
 * blue or red answer line under the expression and clears workings for a new line. The last good
 * result is kept in preans for a single Ans press, and blueAnswer stays set until the next
 * setWorkings call. verify sends the last evaluated expression, rewritten for the server, together
 * with preans as JSON by HTTP POST on a background AsyncTask, then shows the server's verdict in a
 * dialog.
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
import android.view.View;
import android.widget.Button;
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
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.mariuszgromada.math.mxparser.Expression;
import org.mariuszgromada.math.mxparser.mXparser;

public class scientific_modle extends AppCompatActivity {


    /**
     * output receives a copy of input's text at the end of each evaluation, and several keys reset
     * output's text colour before they edit the expression.
     */
    TextView input;
    TextView output;
    /**
     * Column of expression, answer and message lines inside scroll; equalsOnClick stops evaluating
     * once it holds 50 children, and allclear empties it.
     */
    LinearLayout views;

    Button hist, proceed;
    Button bcks, bcks_c, bcks_t;
    Button allclear, allclear_c, allclear_t;
    Button man;
    /**
     * Three keypad pages; each arrow key acts only when its own page is visible, hiding that page
     * and showing another.
     */
    LinearLayout lay_m;
    LinearLayout lay_c;
    LinearLayout lay_t;

    Button rarrow_m, larrow_m;
    Button rarrow_c;
    Button larrow_t;
    Button ans, histb;

    Button b1, b2, b3, b4, b5, b6, b7, b8, b9, b0, b, bplus, bplust, bplusc, bminc, bmult, bmint, bmulc, bmin;
    Button bdot, bequal, bdiv, bequalt, bequalc, bdivt, bdivc;
    Button percnt, e, pi, xsqr, rootx, xraisetoy, yrootx, tenraisetox;
    Button xfact, onebyx, cubex, xcube, ln, log, tan, sin, cos, tanh, sinh, cosh, tan1, sin1, cos1, bmul, degrad;
    Button br_l_t, br_r_t, br_l_c, br_r_c;

    ConstraintLayout dialog, histl;
    TextView ver_txt1, ver_txt2;
    LinearLayout main_d_lyt, prgs_lyt, histm;
    Dialog dialog_box;
    ProgressBar progress;
    TextView id_bar, verify_status, expressiontab, server_total, device_total;
    TextView ver_link;
    Button verify;

    /**
     * The line that shows the expression being typed with its mode prefix. equalsOnClick, degrad,
     * allclear and a status-1 verification each replace it with a new TextView appended to views,
     * so earlier lines keep their text.
     */
    TextView currentview;
    RequestQueue requestQueue;
    ScrollView scroll;
    /**
     * Text of the last result shown, as produced by BigDecimal.toString; it is emptied by error
     * results, by AC and once Ans has used it.
     */
    String preans;
    ArrayList expressions;
    /**
     * True while preans holds a result that the Ans key may insert; error results and every Ans
     * press that gets past its checks set it back to false.
     */
    Boolean prans = false;
    /**
     * minus_bracket is true between "(-" and the next ")", AC or the ⌫ that takes that "-" out. The
     * operator keys refuse input while it is set.
     */
    Boolean openbracket = false, closebracket = false, minus_bracket = false, pranswer = false;
    /**
     * workings is the expression typed so far and the exact text handed to mXparser. exp_string
     * keeps the last evaluated expression and is rewritten in place by verify, while old_exp keeps
     * its unrewritten copy for the dialog. res carries "timeup" from the background thread to
     * onPostExecute.
     */
    String old_exp = "", workings = "", exp_string, res = "";
    Boolean isVer = false;
    /**
     * deg and rad say which angle mode is active; the screen starts in degrees and degrad flips
     * both together. The D> or R> prefix and the mXparser mode follow these flags.
     */
    Boolean deg = true, dr = true, rad = false;
    /**
     * blueAnswer is set when a result is shown and cleared by every setWorkings call, so verify
     * only proceeds right after an evaluation and before the next key adds to the expression.
     */
    Boolean blueAnswer = false, greenAnswer = false;
    boolean decimal_mode = false;
    String pie = "3.14159265";

    /**
     * Binds the layout's views and attaches listeners for the digit, constant, power, root,
     * function, arrow, Ans and angle-mode keys; the operators, brackets, AC, backspace, equals and
     * verify are the public methods below that take a View.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scientific_modle);


        views = findViewById(R.id.view);
        // Must follow the lookup of views just above, because initTextViews adds the first input
        // line to it.
        initTextViews();
        lay_m = findViewById(R.id.layout_main);
        lay_c = findViewById(R.id.layout_cns);
        lay_t = findViewById(R.id.layout_trig);
        larrow_m = findViewById(R.id.l_arrow_m);
        rarrow_m = findViewById(R.id.r_arrow_m);
        rarrow_c = findViewById(R.id.r_arrow_c);
        larrow_t = findViewById(R.id.l_arrow_t);
        ans = findViewById(R.id.ans);
        histb = findViewById(R.id.history_button);
        histl = findViewById(R.id.hist_layout);
        histm = findViewById(R.id.histm);

        dialog = findViewById(R.id.main_dialog);
        proceed = findViewById(R.id.proceed);
        progress = findViewById(R.id.progress_Bar);
        main_d_lyt = findViewById(R.id.main_dialog_layout);
        prgs_lyt = findViewById(R.id.progs_layout);

        views = findViewById(R.id.view);

        b1 = findViewById(R.id.b1);
        b2 = findViewById(R.id.b2);
        b3 = findViewById(R.id.b3);
        b4 = findViewById(R.id.b4);
        b5 = findViewById(R.id.b5);
        b6 = findViewById(R.id.b6);
        b7 = findViewById(R.id.b7);
        b8 = findViewById(R.id.b8);
        b9 = findViewById(R.id.b9);
        b0 = findViewById(R.id.b0);
        b = findViewById(R.id.b);
        pi = findViewById(R.id.pi);


        bdot = findViewById(R.id.bdot);
        bplus = findViewById(R.id.bplus);
        bplusc = findViewById(R.id.bplusc);
        bplust = findViewById(R.id.bplust);
        bequal = findViewById(R.id.bequal);
        bequalc = findViewById(R.id.bequalc);
        bequalt = findViewById(R.id.bequalt);
        bmin = findViewById(R.id.bmin);
        bminc = findViewById(R.id.bminc);
        bmint = findViewById(R.id.bmint);
        bmul = findViewById(R.id.bmul);
        bmulc = findViewById(R.id.bmulc);
        bmult = findViewById(R.id.bmult);
        bdiv = findViewById(R.id.bdiv);
        bdivc = findViewById(R.id.bdivc);
        bdivt = findViewById(R.id.bdivt);
        xsqr = findViewById(R.id.xsqr);
        rootx = findViewById(R.id.rootx);
        ln = findViewById(R.id.ln);
        log = findViewById(R.id.log);
        tan = findViewById(R.id.tan);
        sin = findViewById(R.id.sin);
        cos = findViewById(R.id.cos);
        tanh = findViewById(R.id.tanh);
        sinh = findViewById(R.id.sinh);
        cosh = findViewById(R.id.cosh);
        tan1 = findViewById(R.id.tan1);
        sin1 = findViewById(R.id.sin1);
        cos1 = findViewById(R.id.cos1);
        br_r_t = findViewById(R.id.r_br_t);
        br_l_c = findViewById(R.id.bl_c);
        br_l_t = findViewById(R.id.l_br_t);
        br_r_c = findViewById(R.id.br_c);
        bcks = findViewById(R.id.backspace);
        bcks_t = findViewById(R.id.backspacet);
        bcks_c = findViewById(R.id.backspacec);

        allclear = findViewById(R.id.allclear);
        allclear_t = findViewById(R.id.allcleart);
        allclear_c = findViewById(R.id.allclearc);
        percnt = findViewById(R.id.prct);
        xraisetoy = findViewById(R.id.xraisetoy);
        tenraisetox = findViewById(R.id.tenx);
        yrootx = findViewById(R.id.yrootx);
        xfact = findViewById(R.id.xfact);
        onebyx = findViewById(R.id.onebyx);
        cubex = findViewById(R.id.cuberx);
        xcube = findViewById(R.id.xcube);
        e = findViewById(R.id.b_e);
        degrad = findViewById(R.id.degrad);
        scroll = findViewById(R.id.scroll);
        scroll.fullScroll(View.FOCUS_DOWN);
        input = findViewById(R.id.input);
        output = findViewById(R.id.output);


        // Closes the verification dialog and blanks its fields, so the next verification starts
        // from empty text with the link lines hidden.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.setVisibility(View.GONE);

                ver_link.setVisibility(View.GONE);
                ver_txt1.setVisibility(View.GONE);
                ver_txt2.setVisibility(View.GONE);
                expressiontab.setText("");
                server_total.setText("");
                device_total.setText("");
                verify_status.setText("");
                id_bar.setText("");
            }
        });


        // The four arrow keys move between keypad pages: from the main page the left arrow shows
        // lay_c and the right arrow shows lay_t, and each of those pages has one arrow back to the
        // main page.
        larrow_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lay_m.getVisibility() == View.VISIBLE) {
                    lay_m.setVisibility(View.GONE);
                    lay_c.setVisibility(View.VISIBLE);
                }
            }
        });

        rarrow_m.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lay_m.getVisibility() == View.VISIBLE) {
                    lay_m.setVisibility(View.GONE);
                    lay_t.setVisibility(View.VISIBLE);
                }
            }
        });

        rarrow_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lay_c.getVisibility() == View.VISIBLE) {
                    lay_c.setVisibility(View.GONE);
                    lay_m.setVisibility(View.VISIBLE);
                }
            }
        });

        larrow_t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lay_t.getVisibility() == View.VISIBLE) {
                    lay_t.setVisibility(View.GONE);
                    lay_m.setVisibility(View.VISIBLE);
                }
            }
        });

        // Appends the last result to the line, at most once per result.
        ans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position of the last decimal point; -1 when the line has none, which lets the
                // result be appended without the decimal check.
                int decpt = workings.lastIndexOf('.');
                int end = workings.length();

                if (prans == true) {
                    preans.toString();
                    if (preans == "NaN") {
                        return;
                    }
                    if (preans == "Infinity") {
                        return;
                    }
                    // A number that ends in a decimal part takes no result. In "2.5" the text
                    // after the last '.' is "5", all digits, so nothing is added, and returning
                    // here keeps prans true for a later try. In "2.5+" the text is "5+", so the
                    // result is appended.
                    if (decpt != -1 && TextUtils.isDigitsOnly(workings.substring(decpt + 1)) == true) {
                        return;
                    }
                    // Goes through setWorkings, so the length limit applies; preans is emptied
                    // even if that call refuses the text, so a second press adds nothing.
                    setWorkings(preans);
                    preans = "";

                } else {
                    preans = "";
                }

                // Reached by every press that was not turned away above, so Ans is spent whether
                // or not a result was inserted.
                prans = false;

            }
        });


        // This listener adds at most one "0" at a time and refuses leading zeros, with an extra
        // rule after a closing bracket.
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int index = workings.length();
                output.setTextColor(getResources().getColor(R.color.text_black_to_white));
                // An empty line gets "0", a lone "0" stays as it is, and a zero straight after the
                // ")" of a longer expression is refused.
                if (index == 0) {
                    setWorkings("0");
                } else if (index == 1 && workings.charAt(0) == '0') {
                    setWorkings("");
                } else if (index >= 2 && workings.endsWith(")")) {
                    setWorkings("");
                } else {

                    // Splitting on operators and brackets leaves the number being typed as the
                    // last piece, because String.split drops trailing empty pieces. "3+0" gives
                    // "3","0" and "3+" gives just "3". A line such as "(" gives no pieces at all.
                    String operators[] = workings.split("-|\\+|\\*|\\/|\\(|\\)");
                    // "(" or "(-" leaves no number to inspect
                    String last_number = operators.length > 0 ? operators[operators.length - 1] : "";
                    char last_char = workings.charAt(index - 1);
                    boolean result = isOperator(last_char);


                    // A last number that starts with 0, has no '.', and is still being typed
                    // refuses another zero. "3+0" stays as it is, "3+0.5" becomes "3+0.50" and
                    // "3+" becomes "3+0". isOperator also clears decimal_mode whenever it returns
                    // true.
                    if (last_number.length() > 0 && last_number.charAt(0) == '0' && result == false && !last_number.contains(".")) {
                        setWorkings("");
                    } else {
                        setWorkings("0");
                    }

                }

            }
        });
        // Same rules as the listener above except that a zero after ")" is allowed. For "(3)" the
        // last piece is "3", so "(3)0" is built, and equalsOnClick later refuses ")0".
        b0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = workings.length();
                output.setTextColor(getResources().getColor(R.color.text_black_to_white));
                if (index == 0) {
                    setWorkings("0");
                } else if (index == 1 && workings.charAt(0) == '0') {
                    setWorkings("");
                } else {
                    String operators[] = workings.split("-|\\+|\\*|\\/|\\(|\\)");
                    // "(" or "(-" leaves no number to inspect
                    String last_number = operators.length > 0 ? operators[operators.length - 1] : "";
                    char last_char = workings.charAt(index - 1);
                    boolean result = isOperator(last_char);

                    if (last_number.length() > 0 && last_number.charAt(0) == '0' && result == false && !last_number.contains(".")) {
                        setWorkings("");
                    } else {
                        setWorkings("0");
                    }
                }
            }
        });
        // Every digit key from 1 to 9 works this way. After a '-' or another operator the digit is
        // appended. Otherwise a lone trailing zero is replaced, so "0" then 7 gives "7" and "3+0"
        // then 7 gives "3+7", while "10" then 7 gives "107".
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int index = workings.length();

                if (index > 0 && "-".indexOf(workings.charAt(index - 1)) != -1)
                    setWorkings("1");
                else if (index > 0 && workings.endsWith("+") || workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
                    setWorkings("1");
                } else {
                    // ChangeWorkings skips setWorkings, but swapping one zero for one digit
                    // changes neither the length nor the digit count, so the limits kept there
                    // still hold.
                    if (isReplaceZero()) {
                        ChangeWorkings("1");
                    } else {
                        setWorkings("1");
                    }
                }

            }
        });
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int index = workings.length();

                if (index > 0 && "-".indexOf(workings.charAt(index - 1)) != -1)
                    setWorkings("2");
                else if (index > 0 && workings.endsWith("+") || workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
                    setWorkings("2");
                } else {
                    if (isReplaceZero()) {
                        ChangeWorkings("2");
                    } else {
                        setWorkings("2");
                    }
                }

            }
        });
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int index = workings.length();

                if (index > 0 && "-".indexOf(workings.charAt(index - 1)) != -1)
                    setWorkings("3");
                else if (index > 0 && workings.endsWith("+") || workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
                    setWorkings("3");
                } else {
                    if (isReplaceZero()) {
                        ChangeWorkings("3");
                    } else {
                        setWorkings("3");
                    }
                }

            }
        });
        b4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int index = workings.length();

                if (index > 0 && "-".indexOf(workings.charAt(index - 1)) != -1)
                    setWorkings("4");
                else if (index > 0 && workings.endsWith("+") || workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
                    setWorkings("4");
                } else {
                    if (isReplaceZero()) {
                        ChangeWorkings("4");
                    } else {
                        setWorkings("4");
                    }
                }

            }
        });
        b5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int index = workings.length();

                if (index > 0 && "-".indexOf(workings.charAt(index - 1)) != -1)
                    setWorkings("5");
                else if (index > 0 && workings.endsWith("+") || workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
                    setWorkings("5");
                } else {
                    if (isReplaceZero()) {
                        ChangeWorkings("5");
                    } else {
                        setWorkings("5");
                    }
                }

            }
        });
        b6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int index = workings.length();

                if (index > 0 && "-".indexOf(workings.charAt(index - 1)) != -1)
                    setWorkings("6");
                else if (index > 0 && workings.endsWith("+") || workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
                    setWorkings("6");
                } else {
                    if (isReplaceZero()) {
                        ChangeWorkings("6");
                    } else {
                        setWorkings("6");
                    }
                }

            }
        });
        b7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = workings.length();

                if (index > 0 && "-".indexOf(workings.charAt(index - 1)) != -1)
                    setWorkings("7");
                else if (index > 0 && workings.endsWith("+") || workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
                    setWorkings("7");
                } else {
                    if (isReplaceZero()) {
                        ChangeWorkings("7");
                    } else {
                        setWorkings("7");
                    }
                }

            }
        });
        b8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = workings.length();
                if (index > 0 && "-".indexOf(workings.charAt(index - 1)) != -1)
                    setWorkings("8");
                else if (index > 0 && workings.endsWith("+") || workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
                    setWorkings("8");
                } else {
                    if (isReplaceZero()) {
                        ChangeWorkings("8");
                    } else {
                        setWorkings("8");
                    }
                }

            }
        });
        b9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int index = workings.length();

                if (index > 0 && "-".indexOf(workings.charAt(index - 1)) != -1)
                    setWorkings("9");
                else if (index > 0 && workings.endsWith("+") || workings.endsWith("-") | workings.endsWith("*") | workings.endsWith("/")) {
                    setWorkings("9");
                } else {
                    if (isReplaceZero()) {
                        ChangeWorkings("9");
                    } else {
                        setWorkings("9");
                    }
                }

            }
        });

        bdot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int index = workings.lastIndexOf('.');
                int index_end = workings.length();

                output.setTextColor(getResources().getColor(R.color.text_black_to_white));

                // A second '.' in a row is refused.
                if (index_end > 0 && ".".indexOf(workings.charAt(index_end - 1)) != -1) {
                    setWorkings("");
                } else if (index_end > 0 && "/*+-".indexOf(workings.charAt(index_end - 1)) != -1) {
                    setWorkings(".");
                    decimal_mode = true;

                } else {
                    // Otherwise the point is refused if the current number already has one. In
                    // "1.25" everything after the last '.' is digits, so nothing is added, while
                    // in "1.2+3" it is "2+3", so "1.2+3." is built.
                    if (index != -1 && TextUtils.isDigitsOnly(workings.substring(index + 1)) == true) {
                        setWorkings("");
                    } else {
                        setWorkings(".");
                        decimal_mode = true;
                    }
                }

            }
        });

        // Appends the π sign. equalsOnClick treats it like a number when checking for implicit
        // multiplication, and verify rewrites it as M_PI.
        pi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("π");
            }
        });
        // Appends the constant e. Used as a value, it is refused straight before or after another
        // value, as in "2e" or "eπ", by the screening in equalsOnClick.
        e.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("e");
            }
        });

        percnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index_end = workings.length();
                int index_percent = workings.lastIndexOf('%');

                // Mirrors the decimal-point key. "%%" is refused and "%" is allowed after an
                // operator, but it is refused when only digits follow an earlier '%'. So "5%3"
                // stays as it is, while "5%+3" becomes "5%+3%"; an empty line also takes "%".
                if (index_end > 0 && "%".indexOf(workings.charAt(index_end - 1)) != -1) {
                    setWorkings("");
                } else if (index_end > 0 && "/*+-".indexOf(workings.charAt(index_end - 1)) != -1) {
                    setWorkings("%");
                } else if (index_percent != -1 && TextUtils.isDigitsOnly(workings.substring(index_percent + 1)) == true) {
                    setWorkings("");
                } else {
                    setWorkings("%");
                }
            }
        });


        // Appends the square-root sign as a prefix; the operand is typed after it, as in "√9".
        rootx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("√");
            }
        });

        xsqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int index_end = workings.length();

                // Nothing is squared on an empty line; the empty append still redraws the line.
                if (workings.length() == 0) {
                    setWorkings("");
                } else if (index_end > 0 && "^".indexOf(workings.charAt(index_end - 1)) != -1) {
                    setWorkings("2");
                } else if (workings.length() > 0) {
                    // Splitting on the number characters (digits, '.', both roots, π, e, '%' and
                    // ')') leaves the runs of operator, bracket and letter characters. Once the
                    // empty pieces are removed, the last run shows what stands before the final
                    // number.
                    String[] chars = workings.split("[1234567890.√∛πe%)]");

                    List<String> list = new ArrayList<String>(Arrays.asList(chars));
                    list.removeAll(Arrays.asList(null, ""));

                    if (list.size() > 0) {
                        // A run that is exactly "-" means the final number follows a bare minus,
                        // as in "-2" or "3-2", and gets a notice instead. "(-2)" leaves the run
                        // "(-" and gets "^2", and a line with no runs at all, like "2", gets "^2"
                        // directly.
                        if (list.get(list.size() - 1).equals("-")) {
                            Toast.makeText(scientific_modle.this, "Please use () for negative numbers", Toast.LENGTH_SHORT).show();
                        } else {
                            setWorkings("^2");
                        }
                    } else {
                        setWorkings("^2");
                    }
                }


            }
        });
        // Same checks as the square key, appending "^3", or only "3" when the line already ends in
        // "^".
        xcube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index_end = workings.length();
                if (workings.length() == 0) {
                    setWorkings("");
                } else if (index_end > 0 && "^".indexOf(workings.charAt(index_end - 1)) != -1) {
                    setWorkings("3");
                } else if (workings.length() > 0) {
                    String[] chars = workings.split("[1234567890.√∛πe%)]");

                    List<String> list = new ArrayList<String>(Arrays.asList(chars));
                    list.removeAll(Arrays.asList(null, ""));


                    if (list.size() > 0) {
                        if (list.get(list.size() - 1).equals("-")) {
                            Toast.makeText(scientific_modle.this, "Please use () for negative numbers", Toast.LENGTH_SHORT).show();
                        } else {
                            setWorkings("^3");
                        }
                    } else {
                        setWorkings("^3");
                    }
                }
            }

        });
        // Appends the cube-root sign as a prefix for the number typed next, as in "∛8".
        cubex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("∛");
            }
        });
        // Appends "1/" so the reciprocal is formed by typing x after it, as in "1/4".
        onebyx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("1/");
            }
        });
        xfact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(scientific_modle.this, "This feature will be available soon, currently under testing", Toast.LENGTH_SHORT).show();
            }
        });
        // Builds a root as a fractional power: after x this appends "^(1/", so typing 3 and ")"
        // gives "8^(1/3)", the cube root of 8. After a bare "^" only "(1/" is added.
        yrootx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index_end = workings.length();
                if (workings.length() == 0) {
                    setWorkings("");
                } else if (index_end > 0 && "^".indexOf(workings.charAt(index_end - 1)) != -1) {
                    setWorkings("(1/");
                } else if (workings.length() > 0) {
                    String[] chars = workings.split("[1234567890.√∛πe%)]");

                    List<String> list = new ArrayList<String>(Arrays.asList(chars));
                    list.removeAll(Arrays.asList(null, ""));

                    if (list.size() > 0) {
                        if (list.get(list.size() - 1).equals("-")) {
                            Toast.makeText(scientific_modle.this, "Please use () negative numbers", Toast.LENGTH_SHORT).show();
                        } else {
                            setWorkings("^(1/");
                        }
                    } else {
                        setWorkings("^(1/");
                    }
                }

            }
        });

        xraisetoy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index_end = workings.length();
                int index = workings.lastIndexOf('^');

                // An empty line or a line already ending in "^" gets nothing; the return keeps
                // "2^" from becoming "2^^".
                if (index_end == 0) {
                    setWorkings("");
                } else if (index_end > 0 && "^".indexOf(workings.charAt(index_end - 1)) != -1) {
                    setWorkings("");
                    return;
                }

                // Same bare-minus check as the square key before "^" is appended.
                if (workings.length() > 0) {
                    String[] chars = workings.split("[1234567890.√∛πe%)]");

                    List<String> list = new ArrayList<String>(Arrays.asList(chars));
                    list.removeAll(Arrays.asList(null, ""));


                    if (list.size() > 0) {
                        if (list.get(list.size() - 1).equals("-")) {
                            Toast.makeText(scientific_modle.this, "Please use () for negative numbers", Toast.LENGTH_SHORT).show();
                        } else {
                            setWorkings("^");
                        }
                    } else {
                        setWorkings("^");
                    }
                }


            }
        });
        // Appends "10^", so the exponent typed next makes a power of ten.
        tenraisetox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("10^");
            }
        });

        // Each function key appends its name with an opening bracket; the matching ")" must be
        // typed, and backspace removes these names as a whole.
        sin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("sin(");
            }
        });
        cos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("cos(");
            }
        });
        tan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("tan(");
            }
        });
        sinh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("sinh(");
            }
        });
        cosh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("cosh(");
            }
        });
        tanh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("tanh(");
            }
        });
        sin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("asin(");
            }
        });
        cos1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("acos(");
            }
        });
        tan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("atan(");
            }
        });

        // Base-10 log is written as "log10(", the exact text that equalsOnClick looks for before
        // its implicit-multiplication screening.
        log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("log10(");
            }
        });
        ln.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWorkings("ln(");
            }
        });

        // Toggles the angle mode. The message is written into the current line and workings is
        // dropped. A fresh line is then started, so the message stays in the column above the next
        // input.
        degrad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (deg == false) {
                    // setDegreesMode and setRadiansMode are static mXparser calls, so they act on
                    // the whole library; equalsOnClick sets the mode again from the flags before
                    // each calculation.
                    mXparser.setDegreesMode();
                    deg = true;
                    rad = false;
                    currentview.setText("D>Degree mode is on.");
                    workings = "";
                    currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));
                    currentview.setTextSize(24);
                    // The new TextView becomes the input line; the view holding the mode message
                    // keeps its text.
                    currentview = new TextView(scientific_modle.this);
                    views.addView(currentview);
                    currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));
                    currentview.setTextSize(24);

                } else if (deg == true) {
                    deg = true;

                    if (deg == true) {
                        mXparser.setRadiansMode();
                        rad = true;
                        deg = false;
                        currentview.setText("R>Radian mode is on.");
                        workings = "";
                        currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));
                        currentview.setTextSize(24);
                        currentview = new TextView(scientific_modle.this);
                        views.addView(currentview);
                        currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));
                        currentview.setTextSize(24);
                    }

                }
            }
        });

    }

    /**
     * Appends symbol to workings unless a limit is hit, then redraws the current line with its
     * mode prefix and clears blueAnswer and greenAnswer. Most keys add text only through here, so
     * this is where the input limits are kept.
     */
    private void setWorkings(String symbol) {
        scroll.fullScroll(View.FOCUS_DOWN);

        int index = workings.length();

        // The length is checked before appending, so a line of 49 characters still takes a whole
        // symbol such as "log10(" and ends at 55.
        if (index > 49) {
            Toast.makeText(this, "You can't have more than 50 characters in a Input", Toast.LENGTH_SHORT).show();
            return;
        } else if (symbol != "") {
            char ch = symbol.charAt(0);
            // Digit limits apply only when the symbol starts with a digit and there is text to
            // inspect; the last piece after splitting on operators and brackets is the number
            // being extended.
            if (ch <= '9' && ch >= '0' && workings.length() > 0) {
                String operators[] = workings.split("-|\\+|\\*|\\/|\\(|\\)");

                if (operators.length > 0) {
                    String last_number = operators[operators.length - 1];
                    char last_char = workings.charAt(workings.length() - 1);
                    // With a point, length minus the point's index counts the point and the digits
                    // after it. "1.2345" gives 6 - 1 = 5, so a fifth decimal is accepted, while
                    // "1.23456" gives 7 - 1 = 6, so a sixth is refused. Without a point, 18 digits
                    // refuse more. Both checks need the line to end in a digit, so a digit after
                    // an operator always starts a new number.
                    if (last_number.contains(".")) {
                        int number = last_number.length() - last_number.indexOf('.');
                        if (number > 5 && last_char <= '9' && last_char >= '0') {
                            Toast.makeText(this, "You can't have more than 5 digits after '.' ", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (last_number.length() > 17 && last_char <= '9' && last_char >= '0') {
                        Toast.makeText(this, "You can't have more than 18 non decimal digits in a number", Toast.LENGTH_SHORT).show();
                        return;

                    }

                }

            }
        }


        // The prefix is rebuilt from rad and deg each time, and the line always shows the prefix
        // plus the whole of workings.
        workings += symbol;
        scroll.fullScroll(View.FOCUS_DOWN);
        // Any append, even an empty one, ends the window in which verify accepts the last answer.
        blueAnswer = false;
        greenAnswer = false;
        if (rad == true) {
            currentview.setText("R>" + workings);
            scroll.fullScroll(View.FOCUS_DOWN);
        } else if (deg == true) {
            currentview.setText("D>" + workings);
            scroll.fullScroll(View.FOCUS_DOWN);
        }


    }

    /**
     * Creates the first input line in views with the standard colour and size and looks up the
     * dialog's text fields; views must already be bound.
     */
    private void initTextViews() {
        currentview = new TextView(this);
        views.addView(currentview);
        currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));
        currentview.setTextSize(24);
        expressiontab = findViewById(R.id.expression);
        server_total = findViewById(R.id.serv_ttl);
        device_total = findViewById(R.id.device_total);
        verify_status = findViewById(R.id.ver_tab);
        id_bar = findViewById(R.id.id_bar);
        ver_link = findViewById(R.id.verify_link);
        ver_txt1 = findViewById(R.id.verify_link2);
        ver_txt2 = findViewById(R.id.verify_link3);



    }
    /**
     * Handles the + key; the × and ÷ methods below follow the same steps with their own sign.
     */
    public void plusonclick(View view) {
        int index = workings.length();
        currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));
        // An operator cannot start a line; the empty append only redraws.
        if (index == 0) {
            setWorkings("");
        } else if (minus_bracket == true) {
            Toast.makeText(this, "Please complete the bracket for negative numbers", Toast.LENGTH_SHORT).show();
        } else if (index > 0 && "+-/*".indexOf(workings.charAt(index - 1)) != -1) {
            if (index > 0 && "(".indexOf(workings.charAt(index - 2)) != -1)
                setWorkings("");
            else
                ChangeWorkings("+");

        } else {
            // An operator straight after "(" is refused, so "(+" never forms.
            if (index > 0 && "(".indexOf(workings.charAt(index - 1)) != -1) {
                setWorkings("");
                return;
            }
            setWorkings("+");
        }

    }

    /**
     * Unlike the other operators, minus may follow "(" to start a negative number, which sets
     * minus_bracket until ")" is typed.
     */
    public void minusonclick(View view) {

        int index = workings.length();
        currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));

        if (index == 0)
            setWorkings("");

        else if (index > 0 && "+-/*".indexOf(workings.charAt(index - 1)) != -1) {
            // A minus after any operator replaces it: "3*" then - gives "3-", so a negative factor
            // has to be written as "3*(-2)".
            ChangeWorkings("-");
        } else if ("(".indexOf(workings.charAt(index - 1)) != -1) {

            // This is tested before minus_bracket, so "(" then - always opens a negative number; a
            // second - then takes the replace branch and leaves "(-" as it is.
            minus_bracket = true;
            setWorkings("-");
        } else if (minus_bracket == true) {
            Toast.makeText(this, "Please complete the bracket for negative numbers", Toast.LENGTH_SHORT).show();
        } else
            setWorkings("-");

    }

    /**
     * Same steps as the + key, appending "*".
     */
    public void intoonclick(View view) {


        int index = workings.length();
        currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));

        if (index == 0) {
            setWorkings("");
        } else if (minus_bracket == true) {
            Toast.makeText(this, "Please complete the bracket for negative numbers", Toast.LENGTH_SHORT).show();
        } else if (index > 0 && "+-/*".indexOf(workings.charAt(index - 1)) != -1) {
            if (index > 0 && "(".indexOf(workings.charAt(index - 2)) != -1) {
                setWorkings("");
            } else
                ChangeWorkings("*");
        } else {
            if (index > 0 && "(".indexOf(workings.charAt(index - 1)) != -1) {
                setWorkings("");
                return;
            }
            setWorkings("*");
        }

    }

    /**
     * Same steps as the + key, appending "/".
     */
    public void divonclick(View view) {

        int index = workings.length();
        currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));
        if (index == 0)
            setWorkings("");
        else if (minus_bracket == true) {

            Toast.makeText(this, "Please complete the bracket for negative numbers", Toast.LENGTH_SHORT).show();
        } else if (index > 0 && "+-/*".indexOf(workings.charAt(index - 1)) != -1) {
            if (index > 0 && "(".indexOf(workings.charAt(index - 2)) != -1)
                setWorkings("");
            else
                ChangeWorkings("/");
        } else {
            if (index > 0 && "(".indexOf(workings.charAt(index - 1)) != -1) {
                setWorkings("");
                return;
            }
            setWorkings("/");
        }

    }

    /**
     * Appends "(" in every case, also on an empty line, and records that a bracket is open.
     */
    public void lbracket(View view) {
        int index = workings.length();
        output.setTextColor(getResources().getColor(R.color.text_black_to_white));
        if (index == 0) {
            setWorkings("(");
            closebracket = false;
            openbracket = true;
        } else {
            setWorkings("(");
            closebracket = false;
            openbracket = true;
        }

    }

    /**
     * A ")" is not added to an empty line.
     */
    public void rbracket(View view) {
        int index = workings.length();
        output.setTextColor(getResources().getColor(R.color.text_black_to_white));
        if (index == 0) {
            setWorkings("");
        } else {
            setWorkings(")");
        }
        // The flags are reset whether or not a bracket was added, so ")" is what releases the
        // operator keys after "(-5".
        openbracket = false;
        closebracket = true;
        minus_bracket = false;


    }

    /**
     * Resets the screen to one empty line and forgets the expression, the last answer and the
     * negative-number mode. prans is left as it is, but with preans empty a later Ans adds
     * nothing.
     */
    public void allclear(View view) {
        currentview.setText("");
        output.setText("");
        workings = "";
        preans = "";
        exp_string = "";
        minus_bracket = false;


        // mXparser is put in degrees mode while deg and rad are left unchanged; equalsOnClick
        // applies the flags again before calculating, so the flags decide the mode actually used.
        mXparser.setDegreesMode();
        views.removeAllViews();
        currentview = new TextView(this);
        views.addView(currentview);
        currentview.setTextSize(24);
        currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));


    }

    /**
     * Removes the last character, or a whole function name with its bracket, then redraws the line
     * with its prefix.
     */
    public void backspace(View view) {
        int index = workings.length();
        currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));

        if (index != 0) {
            char last_char = workings.charAt(index - 1);
            // Taking out the "-" typed right after "(" ends the negative-number mode.
            if (last_char == '-' && index > 1 && workings.charAt(index - 2) == '(') {
                minus_bracket = false;
            }

            // Function names are removed as a whole
            if (index == 1) {
                // Deleting the only character empties workings; the redraw below then replaces
                // this empty text with the prefix alone, such as "D>".
                workings = workings.substring(0, index - 1);
                currentview.setText("");
            } else if (workings.endsWith("asin(") == true) {
                workings = workings.substring(0, index - 5);
            } else if (workings.endsWith("atan(") == true) {
                workings = workings.substring(0, index - 5);
            } else if (workings.endsWith("acos(") == true) {
                workings = workings.substring(0, index - 5);
            } else if (workings.endsWith("sinh(") == true) {
                workings = workings.substring(0, index - 5);
            } else if (workings.endsWith("cosh(") == true) {
                workings = workings.substring(0, index - 5);
            } else if (workings.endsWith("tanh(") == true) {
                workings = workings.substring(0, index - 5);
            } else if (workings.endsWith("sin(") == true) {
                workings = workings.substring(0, index - 4);
            } else if (workings.endsWith("tan(") == true) {
                workings = workings.substring(0, index - 4);
            } else if (workings.endsWith("cos(") == true) {
                workings = workings.substring(0, index - 4);
            } else if (workings.endsWith("log10(") == true) {
                workings = workings.substring(0, index - 6);
            } else if (workings.endsWith("ln(") == true) {
                workings = workings.substring(0, index - 3);
            } else {
                workings = workings.substring(0, index - 1);
                if (rad == true) {
                    currentview.setText("R>" + workings);
                } else if (deg == true) {
                    currentview.setText("D>" + workings);
                }
            }

            // Redraws after every branch, including the ones that cut a whole name.
            if (rad == true) {
                currentview.setText("R>" + workings);
            } else if (deg == true) {
                currentview.setText("D>" + workings);
            }
        }
    }

    /**
     * Leaves the scientific screen for the landing screen.
     */
    public void man(View view) {
        int index = workings.length();
        // The two flags start the landing screen in a fresh task and clear the existing one, so
        // this activity is not left behind it on the back stack.
        Intent calculator = new Intent(this, Landingscreen.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(calculator);

    }

    /**
     * Evaluates workings, then adds the answer or a message line under the expression. The order
     * of the tests decides which message wins.
     */
    public void equalsOnClick(View view) {
        // The flags are applied to mXparser on every press because allclear sets degrees mode
        // without touching them.
        if (deg == true && rad != true) {
            mXparser.setDegreesMode();
        } else if (rad == true && deg != true) {
            mXparser.setRadiansMode();
        }

        // The value is computed before any check, even for an empty line. String.valueOf gives
        // "NaN", "Infinity" or "-Infinity" for values that are not finite, and the text tests
        // below rely on those forms.
        String result = String.valueOf(new Expression(workings).calculate());


        scroll.fullScroll(View.FOCUS_DOWN);


        // Once views holds 50 lines, nothing more is evaluated and the typed expression stays on
        // screen.
        if (views.getChildCount() >= 50) {
            Toast.makeText(this, "Number of lines exceeded", Toast.LENGTH_SHORT).show();
            return;
        }

        // A cleared input line or an empty expression does nothing.
        if (currentview.length() == 0) {
            return;
        }
        if (workings.length() == 0) {
            return;
        }
        // Keeps this expression for verify; workings itself is cleared at the end.
        exp_string = workings;

        // The block runs only while no blue answer is pending; after a result, any key that goes
        // through setWorkings clears blueAnswer again.
        if (blueAnswer == false) {

            // A fresh TextView replaces currentview; the text set on it here is replaced by "" at
            // the end, leaving it as the empty line for the next input.
            currentview = new TextView(this);
            scroll.fullScroll(View.FOCUS_DOWN);
            TextView ans = new TextView(this);
            scroll.fullScroll(View.FOCUS_DOWN);

            if (rad == true) {
                currentview.setText("R>" + workings);
                scroll.fullScroll(View.FOCUS_DOWN);
            } else if (deg == true) {
                currentview.setText("D>" + workings);
                scroll.fullScroll(View.FOCUS_DOWN);
            }
            // ans is added before the new currentview, which places the answer between the old
            // line holding the expression and the new input line.
            views.addView(ans);
            scroll.fullScroll(View.FOCUS_DOWN);
            views.addView(currentview);
            scroll.fullScroll(View.FOCUS_DOWN);

            // Answers start out blue; every error path below switches to the red colour.
            ans.setTextColor(Color.rgb(0, 109, 194));
            ans.setTextSize(24);


            if (workings.length() == 0) {
                if (rad == true) {
                    ans.setText("R>Invalid Input");
                    scroll.fullScroll(View.FOCUS_DOWN);
                } else if (deg == true) {
                    ans.setText("D>Invalid Input");
                    scroll.fullScroll(View.FOCUS_DOWN);
                }
                scroll.fullScroll(View.FOCUS_DOWN);
                preans = "";
                prans = false;
                ans.setTextColor(getResources().getColor(R.color.text_red));

            } else if (workings.contains("!")) {

                if (rad == true) {
                    ans.setText("R>Temporarily factorial not supported in this Beta version");
                    scroll.fullScroll(View.FOCUS_DOWN);
                    ans.setTextColor(getResources().getColor(R.color.text_red));
                } else if (deg == true) {
                    ans.setText("D>Temporarily factorial not supported in this Beta version");
                    scroll.fullScroll(View.FOCUS_DOWN);
                    ans.setTextColor(getResources().getColor(R.color.text_red));
                }
            } else if (workings.endsWith("-") || workings.endsWith("+")) {
                // An expression ending in + or - is refused at once. This branch does the closing
                // steps itself and returns, skipping every test below.
                if (rad == true) {
                    ans.setText("R>Invalid Input");
                } else if (deg == true) {
                    ans.setText("D>Invalid Input");
                }
                ans.setTextColor(getResources().getColor(R.color.text_red));

                preans = "";
                scroll.fullScroll(View.FOCUS_DOWN);
                prans = false;
                currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));
                currentview.setTextSize(24);
                String input_str = input.getText().toString();
                scroll.fullScroll(View.FOCUS_DOWN);
                output.setText(input_str);
                workings = "";
                currentview.setText("");
                return;


            }

            // An infinite result is shown as Undefined. preans is emptied, so Ans inserts nothing
            // afterwards.
            if (result.endsWith("Infinity")) {

                if (rad == true) {
                    ans.setText("R>Undefined");
                } else if (deg == true) {
                    ans.setText("D>Undefined");
                }
                ans.setTextColor(getResources().getColor(R.color.text_red));

                preans = "";
                scroll.fullScroll(View.FOCUS_DOWN);
                prans = false;
                currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));
                currentview.setTextSize(24);
                String input_str = input.getText().toString();
                scroll.fullScroll(View.FOCUS_DOWN);
                output.setText(input_str);
                workings = "";
                currentview.setText("");
                // Returning here keeps "Infinity" and "-Infinity" away from the new
                // BigDecimal(result) calls below, which throw NumberFormatException on them. NaN
                // is kept away by the tests against "NaN" in the later branches.
                return;


            }

            // This branch is tested before the implicit-multiplication rule below. "log10(" itself
            // contains "0(", which that rule would reject. So any expression with log10 is judged
            // here, and only a value written directly before an "l" is refused: "2log10(5)" is
            // invalid, while "2*log10(5)" shows a result. A NaN result goes on to that rule.
            if (workings.contains("log10(") == true && !result.equals("NaN")) {

                // A value written directly before "log10(" is rejected
                if (workings.contains("1l") || workings.contains("2l") || workings.contains("3l") ||
                        workings.contains("4l") || workings.contains("5l") || workings.contains("6l") ||
                        workings.contains("7l") || workings.contains("8l") || workings.contains("9l") ||
                        workings.contains("0l") || workings.contains(".l") || workings.contains("el") ||
                        workings.contains("πl") || workings.contains(")l")) {

                    // For "2log10(100)" the "2l" test matches, so the line reads Invalid Input and
                    // Ans inserts nothing afterwards.
                    if (rad == true) {
                        ans.setText("R>Invalid Input");
                    } else if (deg == true) {
                        ans.setText("D>Invalid Input");
                    }
                    ans.setTextColor(getResources().getColor(R.color.text_red));

                    preans = "";
                    scroll.fullScroll(View.FOCUS_DOWN);
                    prans = false;

                } else {
                    // The result is rebuilt through BigDecimal, and the same text is shown on the
                    // line and stored in preans, which Ans inserts and verify sends as the device
                    // total.
                    if (rad == true) {
                        ans.setText("R>" + (new BigDecimal(result).toString()));
                        blueAnswer = true;
                    } else if (deg == true) {
                        ans.setText("D>" + (new BigDecimal(result).toString()));
                        blueAnswer = true;
                    }
                    preans = (new BigDecimal(result).toString());
                    prans = true;
                }
                scroll.fullScroll(View.FOCUS_DOWN);

                // Implicit multiplication (a value directly followed by a bracket, function or constant) is rejected
            } else if (workings.contains("1(") == true || workings.contains("2(") == true
                    || workings.contains("3(") == true || workings.contains("4(") == true
                    || workings.contains("5(") == true || workings.contains("6(") == true
                    || workings.contains("7(") == true || workings.contains("8(") == true
                    || workings.contains("9(") == true || workings.contains("0(") == true
                    || workings.contains(".(") == true || workings.contains(")(") == true
                    || workings.contains("e(") == true || workings.contains("π(") == true

                    || workings.contains("1t") == true || workings.contains("2t") == true
                    || workings.contains("3t") == true || workings.contains("4t") == true
                    || workings.contains("5t") == true || workings.contains("6t") == true
                    || workings.contains("7t") == true || workings.contains("8t") == true
                    || workings.contains("9t") == true || workings.contains("0t") == true
                    || workings.contains(".t") == true || workings.contains("et") == true
                    || workings.contains("πt") == true || workings.contains(")t") == true

                    || workings.contains("1s") == true || workings.contains("2s") == true
                    || workings.contains("3s") == true || workings.contains("4s") == true
                    || workings.contains("5s") == true || workings.contains("6s") == true
                    || workings.contains("7s") == true || workings.contains("8s") == true
                    || workings.contains("9s") == true || workings.contains("0s") == true
                    || workings.contains(".s") == true || workings.contains("es") == true
                    || workings.contains("πs") == true || workings.contains(")s") == true

                    || workings.contains("1c") == true || workings.contains("2c") == true
                    || workings.contains("3c") == true || workings.contains("4c") == true
                    || workings.contains("5c") == true || workings.contains("6c") == true
                    || workings.contains("7c") == true || workings.contains("8c") == true
                    || workings.contains("9c") == true || workings.contains("0c") == true
                    || workings.contains(".c") == true || workings.contains("ec") == true
                    || workings.contains("πc") == true || workings.contains(")c") == true

                    || workings.contains("1a") == true || workings.contains("2a") == true
                    || workings.contains("3a") == true || workings.contains("4a") == true
                    || workings.contains("5a") == true || workings.contains("6a") == true
                    || workings.contains("7a") == true || workings.contains("8a") == true
                    || workings.contains("9a") == true || workings.contains("0a") == true
                    || workings.contains(".a") == true || workings.contains("ea") == true
                    || workings.contains("πa") == true || workings.contains(")a") == true

                    || workings.contains("1π") == true || workings.contains("2π") == true
                    || workings.contains("3π") == true || workings.contains("4π") == true
                    || workings.contains("5π") == true || workings.contains("6π") == true
                    || workings.contains("7π") == true || workings.contains("8π") == true
                    || workings.contains("9π") == true || workings.contains("0π") == true
                    || workings.contains(".π") == true || workings.contains("eπ") == true
                    || workings.contains(")π") == true

                    || workings.contains("1e") == true || workings.contains("2e") == true
                    || workings.contains("3e") == true || workings.contains("4e") == true
                    || workings.contains("5e") == true || workings.contains("6e") == true
                    || workings.contains("7e") == true || workings.contains("8e") == true
                    || workings.contains("9e") == true || workings.contains("0e") == true
                    || workings.contains(".e") == true || workings.contains("ee") == true
                    || workings.contains("πe") == true || workings.contains(")e") == true

                    || workings.contains("ππ") == true

                    || workings.contains("1√") == true || workings.contains("2√") == true
                    || workings.contains("3√") == true || workings.contains("4√") == true
                    || workings.contains("5√") == true || workings.contains("6√") == true
                    || workings.contains("7√") == true || workings.contains("8√") == true
                    || workings.contains("9√") == true || workings.contains("0√") == true
                    || workings.contains(".√") == true || workings.contains("e√") == true
                    || workings.contains("π√") == true || workings.contains(")√") == true

                    || workings.contains(")1") == true || workings.contains(")2") == true
                    || workings.contains(")3") == true || workings.contains(")4") == true
                    || workings.contains(")5") == true || workings.contains(")6") == true
                    || workings.contains(")7") == true || workings.contains(")8") == true
                    || workings.contains(")9") == true || workings.contains(")0") == true
                    || workings.contains(").") == true || workings.contains(")e") == true
                    || workings.contains(")π") == true || workings.contains(")√") == true
                    || workings.contains(")∛") == true || workings.contains(")(") == true

                    || workings.contains("e.") == true || workings.contains("π.") == true

                    || workings.contains("1∛") == true || workings.contains("2∛") == true
                    || workings.contains("3∛") == true || workings.contains("4∛") == true
                    || workings.contains("5∛") == true || workings.contains("6∛") == true
                    || workings.contains("7∛") == true || workings.contains("8∛") == true
                    || workings.contains("9∛") == true || workings.contains("0∛") == true
                    || workings.contains(".∛") == true || workings.contains("e∛") == true
                    || workings.contains(")∛") == true

                    || workings.contains("√∛") == true || workings.contains("π∛") == true
                    || workings.contains("∛∛") == true

                    || workings.contains("^-") == true || workings.contains("^+") == true) {

                // Refused forms include a number, ")", e or π placed straight before "(", a
                // function, a constant or a root, a value straight after ")", and a signed
                // exponent. "2(3)", "3π", "2sin(30)", "(2)3" and "2^-1" all end here, while
                // "2*(3)" and "2^(-1)" do not.
                if (rad == true) {
                    ans.setText("R>Invalid Input");
                } else if (deg == true) {
                    ans.setText("D>Invalid Input");
                }
                ans.setTextColor(getResources().getColor(R.color.text_red));

                preans = "";
                scroll.fullScroll(View.FOCUS_DOWN);
                prans = false;

            } else if (workings.contains("√") == true && !result.equals("NaN")) {

                // Whether the root follows an operator or another root, stands at the start or
                // sits inside brackets, the same blue result is shown; a value straight before "√"
                // was already refused above.
                if (workings.contains("+√") || workings.contains("-√") || workings.contains("*√") ||
                        workings.contains("/√") || workings.contains("^√") || workings.contains("√√")) {

                    ans.setTextColor(Color.rgb(0, 109, 194));
                    if (rad == true) {
                        ans.setText("R>" + (new BigDecimal(result).toString()));
                        blueAnswer = true;
                    } else if (deg == true) {
                        ans.setText("D>" + (new BigDecimal(result).toString()));
                        blueAnswer = true;
                    }
                    scroll.fullScroll(View.FOCUS_DOWN);
                    preans = (new BigDecimal(result).toString());
                    prans = true;
                } else if (workings.contains("√") == true) {
                    if (rad == true) {
                        ans.setText("R>" + (new BigDecimal(result).toString()));
                        blueAnswer = true;
                    } else if (deg == true) {
                        ans.setText("D>" + (new BigDecimal(result).toString()));
                        blueAnswer = true;
                    }

                    scroll.fullScroll(View.FOCUS_DOWN);
                    preans = (new BigDecimal(result).toString());
                    prans = true;
                }

            } else if (result.equals("NaN")) {

                // mXparser returns NaN when it cannot evaluate the expression, so this branch
                // picks a message from the text. In degree mode an expression containing "tan(90)"
                // or "tan(270)" is labelled Undefined.
                if (workings.contains("tan(90)") || workings.contains("tan(270)")) {
                    if (deg == true) {
                        ans.setText("D>Undefined");
                        ans.setTextColor(getResources().getColor(R.color.text_red));
                        preans = "";
                        prans = false;
                    }
                    if (rad == true) {
                        ans.setText("R>" + result);
                        ans.setTextColor(Color.rgb(0, 109, 194));
                        preans = result;
                        prans = true;
                    }
                } else if (workings.contains("/0")) {
                    // The divide-by-zero text is chosen only for a NaN result whose text contains
                    // "/0", so "5/0.5", which has a value, never gets here.
                    if (rad == true) {
                        ans.setText("R>Oops..can't divide by 0 because it is undefined");
                    } else if (deg == true) {
                        ans.setText("D>Oops..can't divide by 0 because it is undefined");
                    }
                    scroll.fullScroll(View.FOCUS_DOWN);
                    ans.setTextColor(getResources().getColor(R.color.text_red));
                    preans = "";
                    prans = false;
                } else {
                    if (rad == true) {
                        ans.setText("R>Invalid Input");
                    } else if (deg == true) {
                        ans.setText("D>Invalid Input");
                    }

                }

                // These lines run after whichever message was chosen above, so every NaN answer
                // ends up red, with preans empty and Ans disabled.
                scroll.fullScroll(View.FOCUS_DOWN);
                ans.setTextColor(getResources().getColor(R.color.text_red));

                preans = "";

                prans = false;

            } else {
                // A finite result with no special form is shown in blue and kept for Ans and
                // verify.
                if (rad == true) {
                    ans.setText("R>" + (new BigDecimal(result).toString()));

                    scroll.fullScroll(View.FOCUS_DOWN);
                    blueAnswer = true;
                } else if (deg == true) {
                    ans.setText("D>" + (new BigDecimal(result).toString()));
                    scroll.fullScroll(View.FOCUS_DOWN);
                    blueAnswer = true;
                }

                scroll.fullScroll(View.FOCUS_DOWN);
                preans = (new BigDecimal(result).toString());

                prans = true;
            }

        }
        // Common ending: the new input line gets the normal style, input's text is copied to
        // output, and workings and the new line are emptied for the next expression.
        currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));
        currentview.setTextSize(24);
        String input_str = input.getText().toString();
        scroll.fullScroll(View.FOCUS_DOWN);
        output.setText(input_str);
        workings = "";
        currentview.setText("");
    }
    /**
     * Replaces the last character of workings with symbol and redraws. workings must not be empty,
     * since substring(0, -1) would throw. Callers reach this only after checking the last
     * character, and it skips both the limits and the blueAnswer reset of setWorkings.
     */
    private void ChangeWorkings(String symbol) {

        int index = workings.length();
        workings = workings.substring(0, index - 1);
        workings += symbol;
        if (rad == true) {
            currentview.setText("R>" + workings);
        } else if (deg == true) {
            currentview.setText("D>" + workings);
        }


    }

    /**
     * True for the four operators and both brackets; whenever it returns true it also sets
     * decimal_mode to false.
     */
    private boolean isOperator(char indexchar) {
        if (indexchar == '+' || indexchar == '-' || indexchar == '*' || indexchar == '/' || indexchar == '(' || indexchar == ')') {
            decimal_mode = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tells the digit keys whether the line ends in a number that is exactly a lone zero.
     */
    private boolean isReplaceZero() {
        String operators[];
        String last_number;

        if (workings.length() == 0) {
            return false;
        } else {
            // Splitting on operators and brackets gives the number at the end of the line; a line
            // made only of operators and brackets, such as "(", gives an empty array, which the
            // next check turns into false.
            operators = workings.split("-|\\+|\\*|\\/|\\(|\\)");
        }

        if (operators.length == 0) {
            return false;
        }

        last_number = operators[operators.length - 1];

        // "0" and "3+0" give true, so the next digit replaces the zero: "3+0" then 7 gives "3+7".
        // "0.5", "10", "0+(" and "0^" give false.
        if (last_number.equals("0") && workings.endsWith("0")) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Sends the last evaluated expression with its device result to the verification server and
     * shows the verdict in the dialog.
     */
    public void verify(View view) {

        // The checks run in order: network first, then a pending blue answer, then a result text
        // that is never sent.
        if (isConnected(this) == false) {
            Toast.makeText(this, "Oops, it seems mobile is not connected to internet. Connect to double verify.", Toast.LENGTH_SHORT).show();
        } else if (blueAnswer == false) {
            Toast.makeText(this, "Please calculate in your phone before double verification", Toast.LENGTH_SHORT).show();
        } else if (preans.contains("Infinity") || preans.contains("Undefined") || preans.contains("NaN")) {
            Toast.makeText(this, "Such values cannot be verified in beta version", Toast.LENGTH_SHORT).show();
        } else if (blueAnswer == true) {
            // Convert the expression to the server's syntax
            old_exp = exp_string;
            // The replacements work in this order because "M_PI", "M_E" and "log" contain nothing
            // that a later replacement changes. "2^3+π" becomes "2**3+M_PI" and "50%" becomes
            // "50/100".
            exp_string = exp_string.replace("^", "**");
            exp_string = exp_string.replace("π", "M_PI");
            exp_string = exp_string.replace("e", "M_E");
            exp_string = exp_string.replace("%", "/100");
            exp_string = exp_string.replace("ln", "log");

            // Roots are not sent; the dialog opens with only an amber status line and no progress
            // row.
            if (exp_string.contains("√") || exp_string.contains("∛")) {
                dialog.setVisibility(View.VISIBLE);
                prgs_lyt.setVisibility(View.GONE);
                verify_status.setTextColor(Color.rgb(182, 138, 4));
                verify_status.setText("Status: Sorry, temporarily double verification of roots is not supported in this Beta version");

            } else if (deg == true) {
                // Degree-mode expressions are not sent either, so only radians-mode expressions
                // reach the server.
                dialog.setVisibility(View.VISIBLE);
                prgs_lyt.setVisibility(View.GONE);
                verify_status.setTextColor(Color.rgb(182, 138, 4));
                verify_status.setText("Status: Sorry, temporarily verification in degree mode not supported");

            } else {

                String final_total = (preans.toString());
                String arguments = (exp_string.toString());


                // The request body is a JSON object with the calculator type, the rewritten
                // expression and the device total taken from preans.
                JSONObject json = new JSONObject();
                try {
                    json.put("calcy_type", "scientific");
                    json.put("arguments", arguments);
                    json.put("total", final_total);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json.length() > 0) {
                    // Runs the POST off the main thread. onPreExecute and onPostExecute run on the
                    // main thread and share res and the dialog views with doInBackground.
                    class SendJsonDataToServer extends AsyncTask<String, String, String> {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            // A timeout of an earlier call does not carry over to this one.
                            res = "";
                            // If the dialog is still open from an earlier verification, it is
                            // reused without showing the progress row again.
                            if (dialog.getVisibility() == View.GONE) {
                                dialog.setVisibility(View.VISIBLE);
                                prgs_lyt.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        protected String doInBackground(String... params) {
                            long starttime = System.currentTimeMillis();
                            String JsonResponse = null;
                            String JsonDATA = params[0];
                            HttpURLConnection urlConnection = null;
                            BufferedReader reader = null;

                            try {
                                URL url = new URL("https://calc-verify.example/api/api.php");
                                urlConnection = (HttpURLConnection) url.openConnection();
                                // setDoOutput lets the request carry a body; the body written
                                // below is the JSON text passed to execute.
                                urlConnection.setDoOutput(true);

                                urlConnection.setRequestMethod("POST");
                                urlConnection.setRequestProperty("Content-Type", "application/json");
                                urlConnection.setRequestProperty("Accept", "application/json");
                                urlConnection.connect();

                                // The body is written as UTF-8, and the writer is closed before
                                // the response is read, which completes the request body.
                                Writer writer = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8"));
                                writer.write(JsonDATA);
                                writer.close();

                                int responseCode = urlConnection.getResponseCode();
                                String responseMessage = urlConnection.getResponseMessage();
                                String contentencoding = urlConnection.getContentEncoding();
                                int contentLength = urlConnection.getContentLength();

                                // getInputStream throws IOException for an error status, and the
                                // catch below turns that into a null result.
                                InputStream inputStream = urlConnection.getInputStream();
                                StringBuffer buffer = new StringBuffer();

                                if (inputStream == null) {
                                    return null;
                                }
                                reader = new BufferedReader(new InputStreamReader(inputStream));
                                String line;

                                // Each line is appended with "\n", so the returned text ends in a
                                // newline even when the server sent none.
                                while ((line = reader.readLine()) != null) {
                                    buffer.append(line + "\n");
                                }

                                // An empty body is replaced by a fixed text carrying status 4
                                // before it is parsed.
                                if (buffer.length() == 0) {
                                    buffer.append("{\"server_total\":,\"id\":,\"status\":4}" + "\n");
                                }

                                // The elapsed time is checked once, after the reply has been read
                                // in full. An exchange of 60000 ms, one minute, or more is
                                // reported as timeup instead of being parsed.
                                long difference = System.currentTimeMillis() - starttime;
                                if (difference >= 60000) {
                                    res = "timeup";
                                    isCancelled();
                                    if (urlConnection != null) {
                                        urlConnection.disconnect();
                                    }
                                    return null;
                                }

                                JsonResponse = buffer.toString();
                                if (JsonResponse == null) {
                                    return null;
                                } else {
                                    // Parsing and reading "id" act as a check: a body that is not
                                    // a JSON object, or that has no "id" key, throws JSONException
                                    // and the task returns null.
                                    JSONObject jsonObject = new JSONObject(JsonResponse);
                                    String id = jsonObject.getString("id");
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                                return null;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;

                            } finally {
                                // Runs on every exit, including the early returns inside the try,
                                // so the connection is disconnected and the reader closed.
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

                            // Returns the raw response text; onPostExecute reads it by splitting,
                            // not through JSONObject.
                            return JsonResponse;

                        }

                        @Override
                        protected void onPostExecute(String json) {
                            super.onPostExecute(json);

                            // A timeup shows only the red status and leaves the detail fields
                            // untouched.
                            if (res == "timeup") {
                                prgs_lyt.setVisibility(View.GONE);
                                verify_status.setTextColor(getResources().getColor(R.color.text_red));
                                verify_status.setText("Status: It took very long to double verify your answer. There might be a communication error or please check mobile network");

                            } else if (dialog.getVisibility() == View.VISIBLE) {

                                // Reached only while the dialog is still open; a reply that
                                // arrives after proceed has closed it is ignored.
                                prgs_lyt.setVisibility(View.GONE);
                                // Response fields: [1] server total, [3] calculation id, [5] status code
                                String responseParts[] = json == null ? new String[0] : json.split(":|\\,|\\}");
                                // A missing reply (no connection, error status) or one too short
                                // to hold the three values closes the dialog.
                                if (responseParts.length < 6) {
                                    dialog.setVisibility(View.GONE);
                                    Toast.makeText(scientific_modle.this, "Could not read the server response. Please try again.", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // For the reply {"server_total":2.5,"id":17,"status":1} with its
                                // trailing newline, the split gives the pieces {"server_total",
                                // 2.5, "id", 17, "status", 1 and a final newline. These indices
                                // hold only for this key order and for values without ':', ',' or
                                // '}'. A status sent in quotes keeps its quotes and matches no
                                // code below.
                                String calculation_id = responseParts[3];
                                String server_result = responseParts[1];
                                String statuscode = responseParts[5];


                                // Status 1 writes the server total in green into the empty input
                                // line under the device answer, then starts a new input line below
                                // it.
                                if (statuscode.equals("1")) {
                                    currentview.setTextColor(Color.rgb(76, 175, 79));
                                    verify_status.setTextColor(Color.rgb(76, 175, 79));
                                    if (rad == true) {
                                        currentview.setText("R>" + server_result);
                                    } else if (deg == true) {
                                        currentview.setText("D>" + server_result);
                                    }
                                    TextView tv = new TextView(scientific_modle.this);
                                    views.addView(tv);
                                    currentview = tv;
                                    currentview.setTextColor(getResources().getColor(R.color.text_black_to_white));
                                    currentview.setTextSize(24);
                                    verify_status.setText("Status: Successful");

                                } else if (statuscode.equals("2")) {
                                    // Status 2 sets an amber message and then goes on to fill in
                                    // the details like status 1. Status 3 and a failure stop after
                                    // their message, and a code matching none of these fills in
                                    // the details with the status text left as it was.
                                    verify_status.setTextColor(Color.rgb(182, 138, 4));
                                    verify_status.setText("Status: Insignificant difference of less than 0.000001 between client and server calculation");

                                } else if (statuscode.equals("3")) {
                                    verify_status.setTextColor(Color.rgb(182, 138, 4));
                                    verify_status.setText("Status: Sorry, Factorial could not be calculated in server");
                                    return;


                                } else if (json.contains("error") || statuscode.equals("0")) {

                                    // Failure is chosen by status 0 or by the word "error"
                                    // anywhere in the reply text.
                                    verify_status.setTextColor(getResources().getColor(R.color.text_red));
                                    verify_status.setText("Status : Failed - Client and Server Answer Doesn't match");
                                    return;


                                }
                                // The details show the server's id and total next to preans and
                                // the expression as typed, before its rewrite.
                                id_bar.setText("Your calculation id: " + calculation_id);
                                server_total.setText("Server Result: " + server_result);
                                device_total.setText("Device Result: " + preans);
                                expressiontab.setText("Calculated Expression: " + old_exp);

                                // The link line is shown and the two other texts are hidden;
                                // proceed hides all three again.
                                if (ver_link.getVisibility() == View.GONE) {
                                    ver_link.setVisibility(View.VISIBLE);
                                    ver_txt1.setVisibility(View.GONE);
                                    ver_txt2.setVisibility(View.GONE);

                                }


                            }

                        }
                    }
                    // The JSON is passed as text and arrives as params[0] in doInBackground.
                    new SendJsonDataToServer().execute(String.valueOf(json));

                }
            }

        }
    }

    /**
     * True when the Wi-Fi or the mobile network reports a connection. Other network types are not
     * looked at, and a null entry for a type the device lacks counts as not connected.
     */
    private boolean isConnected(scientific_modle scientificcalculator) {


        ConnectivityManager connectivityManager = (ConnectivityManager) scientificcalculator.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wificheck = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileCheck = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        return (wificheck != null && wificheck.isConnected()) || (mobileCheck != null && mobileCheck.isConnected());
    }
    /**
     * Opens the verification web page in whatever app handles ACTION_VIEW for that address.
     */
    public void open_link(View view) {
        String web_url = "http://www.calc-verify.example/check-calculation";
        Intent open_verification_Web = new Intent(Intent.ACTION_VIEW, Uri.parse(web_url));
        startActivity(open_verification_Web);

    }


}
