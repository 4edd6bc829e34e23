/*
 * Runs the app's launcher screen once under Robolectric and prints what a user would see. start
 * first calls Screens.startVerifyServer, then finds the launcher activity through the package
 * manager's launch intent and builds it through its full start-up. It then walks the window's view
 * tree with print and reports any activity the screen started on the way.
 */
package com.valdenia.acculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's host here: starts the verification stand-in, then the manifest's launcher activity
 * under Robolectric, and prints which screen opened and the texts it shows.
 * Run with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        Screens.startVerifyServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives create, start, resume and visible, so the layout is attached before print
        // checks visibility; the launch intent is passed so the activity gets its extras.
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Opened: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        print(screen.getWindow().getDecorView(), "  ");
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) System.out.println("It starts: " + next.getComponent().getShortClassName());
    }

    private static void print(View view, String indent) {
        // A view with no visible area returns before its children are visited, so a hidden group
        // hides its whole subtree.
        if (!view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getId() != View.NO_ID && !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            // Children get the same indent, so the output is a flat list in tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
