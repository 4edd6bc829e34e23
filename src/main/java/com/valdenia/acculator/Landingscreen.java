/*
 * Acts as the home screen: eight buttons each start a separate calculator or partner activity, two
 * header icons share the app's store link or open a fixed web page, and a settings icon opens the
 * setting activity. Eight checkboxes work as a single-choice group that survives restarts. Their
 * state is read from the private "mysettings" preferences when the screen is built, and every
 * click on one rewrites that file so that at most one key is true. All listeners are wired inside
 * onCreate, and they share one preferences editor created there.
 */
package com.valdenia.acculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Landingscreen extends AppCompatActivity {
    /**
     * Launch buttons; unlike the checkboxes, each is looked up further down in onCreate, right
     * before its click listener is attached.
     */
    Button smart, lazy, scientific, discount, breturn, quickplus, tax, partner;
    /**
     * Checkboxes that mirror the preference keys. Two keys are shortened, checkbox_breturn is
     * stored as "checkbox_br" and checkbox_partner as "checkbox_p", so anything reading the file
     * must use the key strings, not these field names.
     */
    CheckBox checkbox_ss, checkbox_smart, checkbox_sci, checkbox_qp, checkbox_disc, checkbox_breturn, checkbox_tax, checkbox_partner;
    /**
     * Header icons: share sends a plain-text link through the system chooser, settings opens the
     * setting activity.
     */
    ImageView share, settings;
    TextView bygv;
    /**
     * Tapping this image opens an external web page.
     */
    ImageView logo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_landingscreen);
        checkbox_ss = findViewById(R.id.checkBox_ss);
        checkbox_smart = findViewById(R.id.checkBox_smart);
        checkbox_sci = findViewById(R.id.checkBox_sci);
        // The quick-plus checkbox uses the id _qp, not the checkBox_ prefix the other seven ids
        // share.
        checkbox_qp = findViewById(R.id._qp);
        checkbox_disc = findViewById(R.id.checkBox_disc);
        checkbox_breturn = findViewById(R.id.checkBox_br);
        checkbox_tax = findViewById(R.id.checkBox_tax);
        checkbox_partner = findViewById(R.id.checkBox_p);
        share = findViewById(R.id.share);
        logo = findViewById(R.id.web_logo);
        settings = findViewById(R.id.settings);


        // Builds an ACTION_SEND intent of type text/plain with a subject and the store page link
        // plus a campaign parameter; createChooser makes the system show the app picker every time
        // rather than reusing a remembered default.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Accurate Calculator App");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valdenia.acculator" + "&pcampaignid=web_share");
                startActivity(Intent.createChooser(sendIntent, "Share Accurate Calculator App"));
            }
        });

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with an http Uri hands the page to whichever app handles web links,
                // normally a browser, and this activity stays on the back stack beneath it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example"));
                startActivity(intent);
            }
        });



        // Settings opens on top of this screen. The checkbox states here are read only in
        // onCreate, so they are not reloaded when the user comes back.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Landingscreen.this, setting.class);
                startActivity(intent);
            }
        });
        // One private preferences file holds the eight checkbox flags. The same editor instance is
        // captured by every checkbox listener below, and each put is followed by commit, which
        // writes synchronously before the click handler returns.
        final SharedPreferences preferences = getSharedPreferences("mysettings", MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        // Restores the saved choice. A key that was never written reads as false, so on first
        // launch all eight boxes start unchecked. setChecked here does not fire the click
        // listeners, which respond only to user taps.
        checkbox_smart.setChecked(preferences.getBoolean("checkbox_smart", false));
        checkbox_ss.setChecked(preferences.getBoolean("checkbox_ss", false));
        checkbox_sci.setChecked(preferences.getBoolean("checkbox_sci", false));
        checkbox_qp.setChecked(preferences.getBoolean("checkbox_qp", false));
        checkbox_disc.setChecked(preferences.getBoolean("checkbox_disc", false));
        // The breturn box is restored from the shortened key "checkbox_br", the same key its
        // listener writes.
        checkbox_breturn.setChecked(preferences.getBoolean("checkbox_br", false));
        checkbox_tax.setChecked(preferences.getBoolean("checkbox_tax", false));
        // The partner box likewise uses the shortened key "checkbox_p".
        checkbox_partner.setChecked(preferences.getBoolean("checkbox_p", false));
        // Each launch button just starts its target activity over this one. The smart button opens
        // lazycalc and the lazy button opens regular; the pairing is set here, not by matching
        // names.
        smart = findViewById(R.id.smart);
        smart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Landingscreen.this, lazycalc.class);
                startActivity(intent);
            }
        });
        lazy = findViewById(R.id.lazy);
        lazy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Landingscreen.this, regular.class);
                startActivity(intent);
            }
        });
        // The scientific button opens scientific_modle.
        scientific = findViewById(R.id.scientific);
        scientific.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Landingscreen.this, scientific_modle.class);
                startActivity(intent);
            }
        });

        // The discount button opens the discount activity; discount.class is a class literal, so
        // it names the type, not the Button field of the same name.
        discount = findViewById(R.id.discount);
        discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Landingscreen.this, discount.class);
                startActivity(intent);
            }
        });

        // The quickplus button opens jumboplus.
        quickplus = findViewById(R.id.quickplus);
        quickplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Landingscreen.this, jumboplus.class);
                startActivity(intent);
            }
        });

        // The tax button opens GST.
        tax = findViewById(R.id.tax);
        tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Landingscreen.this, GST.class);
                startActivity(intent);
            }
        });

        // The breturn button opens b_return.
        breturn = findViewById(R.id.breturn);
        breturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Landingscreen.this, b_return.class);
                startActivity(intent);
            }
        });
        // The partner button opens Partner.
        partner = findViewById(R.id.partner);
        partner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Landingscreen.this,Partner.class);
                startActivity(intent);
            }
        });
        // Single-choice rule for quick plus. Checking it clears the other seven boxes both on
        // screen and in preferences; unchecking it leaves the others alone, so no box is selected.
        // Example: with checkbox_sci saved as true, tapping quick plus stores checkbox_sci=false
        // and checkbox_qp=true.
        checkbox_qp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already gives the new state, because a CheckBox toggles itself before
                // its OnClickListener runs.
                if(checkbox_qp.isChecked()){
                    // Each box is cleared on screen and then its key is written false and
                    // committed, so the view and the stored flag change together for every box.
                    checkbox_smart.setChecked(false);
                    editor.putBoolean("checkbox_smart",false);
                    editor.commit();
                    checkbox_ss.setChecked(false);
                    editor.putBoolean("checkbox_ss",false);
                    editor.commit();
                    checkbox_sci.setChecked(false);
                    editor.putBoolean("checkbox_sci",false);
                    editor.commit();
                    checkbox_disc.setChecked(false);
                    editor.putBoolean("checkbox_disc",false);
                    editor.commit();
                    checkbox_tax.setChecked(false);
                    editor.putBoolean("checkbox_tax",false);
                    editor.commit();
                    checkbox_breturn.setChecked(false);
                    editor.putBoolean("checkbox_br",false);
                    editor.commit();
                    checkbox_partner.setChecked(false);
                    editor.putBoolean("checkbox_p",false);
                    editor.commit();


                }
                // The clicked box's own flag is written last and in both branches, so unchecking
                // is also saved, as false.
                final Boolean checked = checkbox_qp.isChecked();
                editor.putBoolean("checkbox_qp",checked);
                editor.commit();
            }
        });

        // Same single-choice rule for checkbox_ss: when checked, the other seven boxes and keys
        // are set to false, then its own state is stored.
        checkbox_ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkbox_ss.isChecked()){
                    checkbox_qp.setChecked(false);
                    editor.putBoolean("checkbox_qp",false);
                    editor.commit();

                    checkbox_smart.setChecked(false);
                    editor.putBoolean("checkbox_smart",false);
                    editor.commit();

                    checkbox_sci.setChecked(false);
                    editor.putBoolean("checkbox_sci",false);
                    editor.commit();

                    checkbox_disc.setChecked(false);
                    editor.putBoolean("checkbox_disc",false);
                    editor.commit();

                    checkbox_tax.setChecked(false);
                    editor.putBoolean("checkbox_tax",false);
                    editor.commit();

                    checkbox_breturn.setChecked(false);
                    editor.putBoolean("checkbox_br",false);
                    editor.commit();

                    checkbox_partner.setChecked(false);
                    editor.putBoolean("checkbox_p",false);
                    editor.commit();

                }
                // The autoboxed Boolean comes straight from isChecked, so it is never null when
                // putBoolean unboxes it.
                Boolean checked = checkbox_ss.isChecked();
                editor.putBoolean("checkbox_ss",checked);
                editor.commit();
            }
        });


        // Same rule for the scientific box: checking it clears the seven other keys before
        // "checkbox_sci" is saved.
        checkbox_sci.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_sci.isChecked()) {
                    checkbox_qp.setChecked(false);
                    editor.putBoolean("checkbox_qp", false);
                    editor.commit();

                    checkbox_ss.setChecked(false);
                    editor.putBoolean("checkbox_ss", false);
                    editor.commit();


                    checkbox_smart.setChecked(false);
                    editor.putBoolean("checkbox_smart", false);
                    editor.commit();

                    checkbox_disc.setChecked(false);
                    editor.putBoolean("checkbox_disc", false);
                    editor.commit();

                    checkbox_tax.setChecked(false);
                    editor.putBoolean("checkbox_tax", false);
                    editor.commit();

                    checkbox_breturn.setChecked(false);
                    editor.putBoolean("checkbox_br", false);
                    editor.commit();

                    checkbox_partner.setChecked(false);
                    editor.putBoolean("checkbox_p", false);
                    editor.commit();
                }
                // Runs whether or not the box is checked, so "checkbox_sci" always matches the box
                // after a tap.
                final Boolean checked = checkbox_sci.isChecked();
                editor.putBoolean("checkbox_sci",checked);
                editor.commit();
            }
        });


        // Same rule for the smart box. Its key "checkbox_smart" is also the first one the other
        // listeners clear.
        checkbox_smart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_smart.isChecked()) {
                    checkbox_qp.setChecked(false);
                    editor.putBoolean("checkbox_qp", false);
                    editor.commit();

                    checkbox_ss.setChecked(false);
                    editor.putBoolean("checkbox_ss", false);
                    editor.commit();

                    checkbox_sci.setChecked(false);
                    editor.putBoolean("checkbox_sci", false);
                    editor.commit();

                    checkbox_disc.setChecked(false);
                    editor.putBoolean("checkbox_disc", false);
                    editor.commit();

                    checkbox_tax.setChecked(false);
                    editor.putBoolean("checkbox_tax", false);
                    editor.commit();

                    checkbox_breturn.setChecked(false);
                    editor.putBoolean("checkbox_br", false);
                    editor.commit();

                    checkbox_partner.setChecked(false);
                    editor.putBoolean("checkbox_p", false);
                    editor.commit();

                }
                // Saves the smart box's state after the others are cleared, so at most one key is
                // true when this handler ends.
                final  Boolean checked = checkbox_smart.isChecked();
                editor.putBoolean("checkbox_smart", checked);
                editor.commit();
            }
        });


        // Same rule for the discount box, stored under "checkbox_disc".
        checkbox_disc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_disc.isChecked()) {
                    checkbox_qp.setChecked(false);
                    editor.putBoolean("checkbox_qp", false);
                    editor.commit();

                    checkbox_ss.setChecked(false);
                    editor.putBoolean("checkbox_ss", false);
                    editor.commit();

                    checkbox_sci.setChecked(false);
                    editor.putBoolean("checkbox_sci", false);
                    editor.commit();

                    checkbox_smart.setChecked(false);
                    editor.putBoolean("checkbox_smart", false);
                    editor.commit();

                    checkbox_tax.setChecked(false);
                    editor.putBoolean("checkbox_tax", false);
                    editor.commit();

                    checkbox_breturn.setChecked(false);
                    editor.putBoolean("checkbox_br", false);
                    editor.commit();

                    checkbox_partner.setChecked(false);
                    editor.putBoolean("checkbox_p", false);
                    editor.commit();

                }
                // Saves the discount box's own state for both a check and an uncheck.
                final Boolean checked = checkbox_disc.isChecked();
                editor.putBoolean("checkbox_disc", checked);
                editor.commit();
            }
        });

        // Same rule for the partner box. Its own state goes under the short key "checkbox_p",
        // which the other seven listeners also clear.
        checkbox_partner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_partner.isChecked()) {
                    checkbox_qp.setChecked(false);
                    editor.putBoolean("checkbox_qp", false);
                    editor.commit();

                    checkbox_smart.setChecked(false);
                    editor.putBoolean("checkbox_smart", false);
                    editor.commit();

                    checkbox_ss.setChecked(false);
                    editor.putBoolean("checkbox_ss", false);
                    editor.commit();

                    checkbox_sci.setChecked(false);
                    editor.putBoolean("checkbox_sci", false);
                    editor.commit();

                    checkbox_disc.setChecked(false);
                    editor.putBoolean("checkbox_disc", false);
                    editor.commit();

                    checkbox_tax.setChecked(false);
                    editor.putBoolean("checkbox_tax", false);
                    editor.commit();

                    checkbox_breturn.setChecked(false);
                    editor.putBoolean("checkbox_br", false);
                    editor.commit();

                }
                // The short key here must match the one read when the screen is built.
                final Boolean checked = checkbox_partner.isChecked();
                editor.putBoolean("checkbox_p", checked);
                editor.commit();
            }
        });

        // Same rule for the breturn box, saved under the short key "checkbox_br". Example: with
        // "checkbox_p" true, tapping this box stores checkbox_p=false and checkbox_br=true.
        checkbox_breturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox_breturn.isChecked()) {
                    checkbox_qp.setChecked(false);
                    editor.putBoolean("checkbox_qp", false);
                    editor.commit();

                    checkbox_ss.setChecked(false);
                    editor.putBoolean("checkbox_ss", false);
                    editor.commit();

                    checkbox_sci.setChecked(false);
                    editor.putBoolean("checkbox_sci", false);
                    editor.commit();

                    checkbox_disc.setChecked(false);
                    editor.putBoolean("checkbox_disc", false);
                    editor.commit();

                    checkbox_tax.setChecked(false);
                    editor.putBoolean("checkbox_tax", false);
                    editor.commit();

                    checkbox_partner.setChecked(false);
                    editor.putBoolean("checkbox_p", false);
                    editor.commit();

                    checkbox_smart.setChecked(false);
                    editor.putBoolean("checkbox_smart", false);
                    editor.commit();

                }
                // Written after the clears, so if the box was just unchecked all eight keys end up
                // false.
                final Boolean checked = checkbox_breturn.isChecked();
                editor.putBoolean("checkbox_br", checked);
                editor.commit();
            }
        });

            // Same rule for the tax box, saved under "checkbox_tax"; its clears list breturn last
            // instead of tax.
            checkbox_tax.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkbox_tax.isChecked()) {
                        checkbox_qp.setChecked(false);
                        editor.putBoolean("checkbox_qp", false);
                        editor.commit();

                        checkbox_ss.setChecked(false);
                        editor.putBoolean("checkbox_ss", false);
                        editor.commit();

                        checkbox_sci.setChecked(false);
                        editor.putBoolean("checkbox_sci", false);
                        editor.commit();

                        checkbox_disc.setChecked(false);
                        editor.putBoolean("checkbox_disc", false);
                        editor.commit();

                        checkbox_partner.setChecked(false);
                        editor.putBoolean("checkbox_p", false);
                        editor.commit();

                        checkbox_smart.setChecked(false);
                        editor.putBoolean("checkbox_smart", false);
                        editor.commit();

                        checkbox_breturn.setChecked(false);
                        editor.putBoolean("checkbox_br", false);
                        editor.commit();

                    }
                    // The tax box's own flag is committed last, so the saved choice matches the
                    // screen once the tap is handled.
                    final Boolean checked = checkbox_tax.isChecked();
                    editor.putBoolean("checkbox_tax", checked);
                    editor.commit();
                }
            });

    }
}
