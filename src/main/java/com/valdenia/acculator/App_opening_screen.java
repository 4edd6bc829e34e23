/*
 * Picks which calculator screen the app opens on, based on eight boolean flags saved in the
 * "mysettings" preferences file. onCreate inflates the layout, binds the checkboxes, reads each
 * flag with a default of false, then walks a fixed priority chain and launches the first enabled
 * screen. Each launch uses new-task and clear-task flags, so the chosen screen replaces this one
 * in its own fresh task. When no flag is set, the lazycalc screen opens by default.
 */
package com.valdenia.acculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

public class App_opening_screen extends AppCompatActivity {
    CheckBox  checkbox_ss,checkbox_smart,checkbox_sci,checkbox_qp,checkbox_disc,checkbox_tax,checkbox_br,checkbox_p ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_opening_screen);
        getIntent();

        checkbox_ss = findViewById(R.id.checkBox_ss);
        checkbox_smart = findViewById(R.id.checkBox_smart);
        checkbox_sci = findViewById(R.id.checkBox_sci);
        checkbox_qp = findViewById(R.id._qp);
        checkbox_disc = findViewById(R.id.checkBox_disc);
        checkbox_tax = findViewById(R.id.checkBox_tax);
        checkbox_br = findViewById(R.id.checkBox_br);
        checkbox_p = findViewById(R.id.checkBox_p);

        // Every key defaults to false, so a key that was never written counts as disabled rather
        // than failing.
        SharedPreferences sharedPreferences = getSharedPreferences("mysettings", Context.MODE_PRIVATE);
        Boolean opening_scr_smart =
                sharedPreferences.getBoolean("checkbox_smart",false);
        Boolean opening_scr_ss =
                sharedPreferences.getBoolean("checkbox_ss",false);
        Boolean opening_scr_sci =
                sharedPreferences.getBoolean("checkbox_sci",false);
        Boolean opening_scr_qp =
                sharedPreferences.getBoolean("checkbox_qp",false);
        Boolean opening_scr_disc =
                sharedPreferences.getBoolean("checkbox_disc",false);
        Boolean opening_scr_tax =
                sharedPreferences.getBoolean("checkbox_tax",false);
        Boolean opening_scr_br =
                sharedPreferences.getBoolean("checkbox_br",false);
        Boolean opening_scr_p =
                sharedPreferences.getBoolean("checkbox_p",false);

        // Only the first true flag in this order wins; for example, if both checkbox_smart and
        // checkbox_sci are true, only the regular screen starts.
        if (opening_scr_smart)
        {
            Intent home2 = new Intent(this,regular.class);
            // Clearing the task means the Back button cannot return to this screen after the
            // redirect.
            home2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home2);
        }
        else if (opening_scr_ss)
        {
            Intent home2 = new Intent(this,lazycalc.class);
            home2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home2);
        }
        else if (opening_scr_sci)
        {
            Intent home2 = new Intent(this,scientific_modle.class);
            home2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home2);
        }
        else if (opening_scr_qp)
        {
            Intent home2 = new Intent(this,jumboplus.class);
            home2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home2);
        }
        else if (opening_scr_disc)
        {
            Intent home2 = new Intent(this,discount.class);
            home2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home2);
        }
        else if (opening_scr_tax)
        {
            Intent home2 = new Intent(this,GST.class);
            home2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home2);
        }
        else if (opening_scr_p)
        {
            // The partner flag is checked before the checkbox_br flag, unlike the order the flags
            // are read in, so when both are set the Partner screen wins.
            Intent home2 = new Intent(this,Partner.class);
            home2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home2);
        }
        else if (opening_scr_br)
        {
            Intent home2 = new Intent(this,b_return.class);
            home2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home2);
        }
        else if (opening_scr_smart == false && opening_scr_ss== false && opening_scr_sci == false &&
                opening_scr_qp== false && opening_scr_br == false && opening_scr_tax == false &&
                opening_scr_disc == false && opening_scr_p == false)
        {
            // This condition holds whenever every earlier branch failed, so it acts as a plain
            // else: with no saved choice, lazycalc is the default screen.
            Intent home2 = new Intent(this,lazycalc.class);
            home2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(home2);
        }
    }
}
