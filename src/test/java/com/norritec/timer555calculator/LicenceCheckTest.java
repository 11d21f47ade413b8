/*
 * Checks the about screen's app-info request when the answer is a refusal. The click shows a
 * progress bar, and the idle lets the answer arrive and hide it again. The error dialog shows code
 * 401, and its negative button sends that code to a mail chooser and closes the screen.
 */
package com.norritec.timer555calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norritec.act_about.Activity_applic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LicenceCheckTest {
    @Test
    public void refusedCheckShowsTheErrorAndEmailsIt() {
        Activity_applic screen = Robolectric.setupActivity(Activity_applic.class);
        screen.findViewById(R.id.btn_app_info).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBar).getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the localized prefix followed directly by the numeric code.
        assertEquals(screen.getString(R.string.Error_code) + "401", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The started intent is a chooser; the real send intent rides in EXTRA_INTENT.
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The mail body is the code followed by CRLF, and the screen finishes afterwards.
        assertEquals("401\r\n", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(screen.isFinishing());
    }
}
