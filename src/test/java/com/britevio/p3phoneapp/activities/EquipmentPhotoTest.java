/*
 * Checks that the equipment photo upload dialog stays open when a gallery pick returns a content
 * URI instead of a file path. The test opens the dialog, taps its gallery button, takes the pick
 * intent the dialog started for a result, and answers that intent with RESULT_OK and the URI.
 */
package com.britevio.p3phoneapp.activities;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.view.activity.EquipmentUploadImageDlg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tablet equipment screen's photo upload dialog. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentPhotoTest {

    @Test
    public void aPhotoPickedFromAnAppWithoutAFilePathLeavesTheDialogOpen() {
        LoggedIn.today();
        Activity upload = Robolectric.buildActivity(EquipmentUploadImageDlg.class).setup().get();
        upload.findViewById(R.id.imgEqpmntImgUpldDlgImgFrmGallery).performClick();
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;

        // The reply reuses the exact intent the dialog started, so Robolectric can match it to the
        // pending request and deliver it to the dialog's result handler.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.photos.provider/album/7/pump.jpg")));

        assertFalse(upload.isFinishing());
    }
}
