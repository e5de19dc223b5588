/*
 * Opens the dialog that the static ads.get call shows on an activity, then drives it through its
 * controls under Robolectric. find walks the dialog's view tree depth-first for a TextView whose
 * text matches exactly. The test checks that every text has a typeface other than SANS_SERIF and
 * that both buttons close the dialog. The join button must open a web link, or an ACTION_VIEW app
 * link once a matching package is installed. Ticking the box stores false under "turbo", so the
 * next call opens no new dialog.
 */
package com.android.facebook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsDialogTest {
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static AlertDialog show(Activity activity) {
        ads.get(activity);
        // Returns the latest dialog shown so far, which is an earlier one if get shows nothing
        // new.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static TextView view(AlertDialog d, String text) {
        return find(d.getWindow().getDecorView(), text);
    }

    @Test
    public void dialogShowsButtonsLinksAndRemembersTheTick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog d = show(activity);
        assertTrue(d.isShowing());
        for (String s : new String[] {"\ud83c\udf1f Modded By Example Studio \ud83c\udf1f",
                "Join my official Telegram Channel for more modded apps", "Don't show this again", "NO THANKS",
                "JOIN TELEGRAM"}) {
            Typeface tf = view(d, s).getTypeface();
            assertNotNull(s, tf);
            assertNotSame(s, Typeface.SANS_SERIF, tf);
        }
        view(d, "NO THANKS").performClick();
        assertFalse(d.isShowing());

        d = show(activity);
        view(d, "JOIN TELEGRAM").performClick();
        assertFalse(d.isShowing());
        // With no matching app installed, the join button starts an activity with the web link.
        assertEquals("https://t.me/sample_channel", shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo tg = new PackageInfo();
        tg.packageName = "org.thunderdog.challegram";
        // Installing a package with this name switches the join button to the tg: link.
        shadowOf(activity.getPackageManager()).installPackage(tg);
        view(show(activity), "JOIN TELEGRAM").performClick();
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("tg://resolve?domain=sample_channel", i.getDataString());

        d = show(activity);
        view(d, "Don't show this again").performClick();
        // The preferences file named "" is read in mode 0; a missing key defaults to true, so
        // false proves the tick was stored.
        assertFalse(activity.getSharedPreferences("", 0).getBoolean("turbo", true));
        // After the tick, get shows no dialog, so the latest one is still d.
        assertSame(d, show(activity));
    }
}
