/*
 * Supplies four onboarding pages to the pager in SlideActivity. Each page inflates the same
 * slide_screen layout, and its position picks the image and which arrows and buttons show. Arrow
 * taps move the static SlideActivity.viewPager, so that activity must have assigned it first. The
 * calcy icon, shown only on the last page, opens App_opening_screen in a new cleared task.
 */
package com.valdenia.acculator;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

public class SlideViewPagerAdapter extends PagerAdapter {

    Context ctx;

    public SlideViewPagerAdapter(Context ctx){
        this.ctx = ctx;
    }
    @Override
    public int getCount() {
        // Fixed page count; positions 0 to 3 match the switch cases below.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container,final int position)
    {

        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.slide_screen, container, false);

        ImageView img = view.findViewById(R.id.img_1);

        ImageView left = view.findViewById(R.id.l_arrow);

        ImageView right = view.findViewById(R.id.r_arrow);

        ImageView calcy = view.findViewById(R.id.calcy);

        // The right arrow goes to position - 1 and the left arrow to position + 1, using the final
        // position captured for each page; for example, on page 2 right shows page 1 and left
        // shows page 3.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlideActivity.viewPager.setCurrentItem(position - 1);
            }
        });

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlideActivity.viewPager.setCurrentItem(position + 1);
            }
        });

        calcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, App_opening_screen.class);
                // NEW_TASK lets ctx start the activity even if it is not an Activity, and
                // CLEAR_TASK removes the onboarding screens from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                ctx.startActivity(intent);
            }
        });

        // Page 0 hides the right arrow and page 3 hides the left one, so neither arrow can target
        // position -1 or 4; only page 3 shows calcy.
        switch (position){
            case 0:
                img.setImageResource(R.drawable.onb_newscreen1);
                right.setVisibility(View.GONE);
                left.setVisibility(View.VISIBLE);
                calcy.setVisibility(View.GONE);
                break;

            case 1:
                img.setImageResource(R.drawable.onb_newscreen2);
                right.setVisibility(View.VISIBLE);
                left.setVisibility(View.VISIBLE);
                calcy.setVisibility(View.GONE);

                break;

            case 2:
                img.setImageResource(R.drawable.onb_newscreen3);
                right.setVisibility(View.VISIBLE );
                left.setVisibility(View.VISIBLE);
                calcy.setVisibility(View.GONE);
                break;

            case 3:
                img.setImageResource(R.drawable.onb_newscreen4);
                left.setVisibility(View.GONE);
                calcy.setVisibility(View.VISIBLE);
                break;
        }

        // The view is added here and removed in destroyItem, and the pager calls both as pages
        // enter and leave its range of kept pages.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

}
