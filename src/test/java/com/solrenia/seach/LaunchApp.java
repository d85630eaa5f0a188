/*
 * Seeds the SMS store with three inbox messages from two numbers, resolves the app's launcher
 * activity through the package manager, drives it to resumed, then idles the main looper until the
 * scanning label reads the scan-complete string. After a fixed 1080x1920 layout it prints the
 * title bar, both scan status lines and one line per list row, and asserts nothing.
 */
package com.solrenia.seach;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a device would: puts a few messages in the SMS store, starts the launcher
 * intent, lets the scan finish and prints what the screen shows. Run it with the README's start
 * command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The provider must be registered before addSms, because each insert goes through the
        // content resolver into this store.
        TestSupport.registerSmsStore();
        // Dates are epoch milliseconds; the second +15550100 message is the newest of the three,
        // so that conversation should come first.
        TestSupport.addSms("+15550100", 1_700_000_000_000L, "Your parcel arrives tomorrow");
        TestSupport.addSms("+15550100", 1_700_000_100_000L, "It is at the door");
        TestSupport.addSms("+15550199", 1_700_000_050_000L, "See you at eight");

        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() runs create, start, resume and visible, so the scan has already begun when the
        // wait starts.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // idleUntil throws an AssertionError after 200 rounds of a 10 ms sleep plus a looper idle.
        TestSupport.idleUntil(() -> context.getString(R.string.scan_complete).equals(text(activity, R.id.scanning)));

        View decor = activity.getWindow().getDecorView();
        // Without measure and layout the RecyclerView attaches no row views, and the loop below
        // would print nothing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        System.out.println("== " + screen.getSimpleName() + ": " + text(activity, R.id.bar_text));
        System.out.println(text(activity, R.id.scanning) + " | " + text(activity, R.id.scanning_detailed));
        RecyclerView list = activity.findViewById(R.id.rc_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("row " + (i + 1) + ": " + text(row, R.id.address_text) + "  "
                    + text(row, R.id.date_text) + "  " + text(row, R.id.body_text));
        }
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // String.valueOf turns a null text into the string "null" instead of throwing.
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
