/*
 * Shows the onboarding pager on the first launch only. A "firstTime" flag in the private
 * "onbScreen" preferences, true when absent, is cleared on that first run. Any later launch goes
 * straight to App_opening_screen in a fresh task and finishes this activity.
 */
package com.valdenia.acculator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

public class SlideActivity extends AppCompatActivity {

    SlideViewPagerAdapter adapter;
    /**
     * Static so SlideViewPagerAdapter's arrow handlers can change pages; it is assigned here
     * before any page can be tapped.
     */
    public static ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide);


        viewPager = findViewById(R.id.viewpager);
        adapter = new SlideViewPagerAdapter(this);
        viewPager.setAdapter(adapter);


        SharedPreferences preferences = getSharedPreferences("onbScreen", MODE_PRIVATE);


        if (preferences.getBoolean("firstTime", true)) {

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("firstTime", false);
            editor.commit();
        } else {


            Intent intent = new Intent(this, App_opening_screen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
            finish();
        }

    }
}
