package com.valdenia.acculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;

import verifystub.VerifyServer;

/** Test helpers: pressing keys by their text, as a user does, and the verification stand-in. */
final class Screens {
    private static VerifyServer server;

    private Screens() {
    }

    /** Clicks, in order, the shown view whose text is each key. */
    static void press(Activity activity, String... keys) {
        for (String key : keys) {
            View view = find(activity.getWindow().getDecorView(), key);
            assertNotNull("no key " + key, view);
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int color(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && view.hasOnClickListeners() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts the verification stand-in on a free port and points the JVM's https proxy at it. */
    static synchronized void startVerifyServer() throws IOException {
        if (server != null) return;
        server = new VerifyServer(0).start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
    }

    /** Presses the verify key while the server can't be reached: the https proxy is a closed port. */
    static void verifyWithServerDown(Activity activity) throws Exception {
        startVerifyServer();
        String port = System.getProperty("https.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            verify(activity, R.id.progs_layout);
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    /** Checks the verify dialog: the screen's status text, an id row and the server's result. */
    static void assertVerified(Activity activity, String status, String serverResult) {
        assertEquals(status, text(activity, R.id.ver_tab));
        assertTrue(text(activity, R.id.id_bar).matches("Your calculation id: \\d+"));
        assertEquals("Server Result: " + serverResult, text(activity, R.id.serv_ttl));
    }

    /** Presses the verify key and waits, up to ten seconds, for the reply to fill the dialog. */
    static void verify(Activity activity, int progressLayout) throws InterruptedException {
        press(activity, "Double verify");
        View progress = activity.findViewById(progressLayout);
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
