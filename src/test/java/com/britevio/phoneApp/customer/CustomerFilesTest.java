package com.britevio.phoneApp.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.phoneApp.PhoneAppMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.DealerBackend;

/** Upload File: a photo picked from the gallery is listed, and its owner can delete it again. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFilesTest {

    /** Upload File of customer details: a photo picked from the gallery under a custom name, submitted; the files list. */
    static Fragment addPhoto() throws Exception {
        PhoneAppMainActivity main = Customers.list();
        Fragment files = Customers.tap(Customers.tile(Customers.details(), "Upload File"));
        Customers.tap(files.requireView().findViewById(R.id.ivOptions));
        Customers.popup("Add File");
        View form = LoggedIn.shown(main).requireView();
        ((TextView) form.findViewById(R.id.etCustomFileName)).setText("Unit1");
        Customers.tap(form.findViewById(R.id.ivOptions));
        Customers.popup("Add Photo - From Gallery");
        // the gallery app answers with a picture of the media store
        ContentValues media = new ContentValues();
        media.put(MediaStore.Images.Media.DISPLAY_NAME, "unit.jpg");
        media.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri picked = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        Cursor row = main.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File picture = new File(row.getString(0));
        row.close();
        picture.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return Customers.tap(form.findViewById(R.id.btnSubmit));
    }

    @Test
    public void justAddedFileCanBeDeleted() throws Exception {
        Customers.downloaded();
        Fragment files = addPhoto();

        RecyclerView rows = files.requireView().findViewById(R.id.rvCustomerFiles);
        assertEquals(1, rows.getChildCount());
        Customers.tap(rows.getChildAt(0).findViewById(R.id.ivOptions));
        Customers.popup("Delete");
        Customers.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.VISIBLE, files.requireView().findViewById(R.id.tvNoResults).getVisibility());
    }

    @Test
    public void syncedFileComesBackFromTheServerWhenThePhoneHasOnlyItsRow() throws Exception {
        Customers.onServer();
        Fragment files = addPhoto();
        RecyclerView rows = files.requireView().findViewById(R.id.rvCustomerFiles);
        Customers.tap(rows.getChildAt(0).findViewById(R.id.ivOptions));
        Customers.popup("Sync");
        Customers.until(() -> Customers.syncDetail().equals("Completed"));
        assertTrue(DealerBackend.rows("hvac_customer_image").contains("Unit1"));

        // the photo is the cloud's only, as a download of the customer's list leaves it: its row, not the file
        SQLiteDatabase db = LoggedIn.db();
        String name = DatabaseUtils.stringForQuery(db, "SELECT ImageName FROM hvac_customer_image", null);
        File photo = new File(Utls.getCustomerImgFilePath(RuntimeEnvironment.getApplication()) + name);
        assertTrue(photo.delete());
        db.execSQL("UPDATE hvac_customer_image SET DataStatus = 1");
        Customers.tap(files.requireView().findViewById(R.id.ivBack));
        files = Customers.tap(Customers.tile(LoggedIn.shown(Customers.main), "Upload File"));
        rows = files.requireView().findViewById(R.id.rvCustomerFiles);
        Customers.tap(rows.getChildAt(0).findViewById(R.id.ivOptions));

        Customers.until(photo::exists);
    }
}
