/*
 * Two Robolectric tests drive the equipment photo screens through their views. The first returns a
 * content URI from the gallery pick and expects the upload dialog to stay open. The second writes
 * a JPEG into the invoice folder, selects the newest image in the gallery, and checks that the
 * share intent carries that one file.
 */
package com.britevio.p3phoneapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.view.activity.EquipmentUploadImageDlg;
import com.britevio.view.activity.PhotoGalleryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tablet equipment screen's photo upload dialog, and the photo gallery of the side menu. */
@RunWith(RobolectricTestRunner.class)
public class EquipmentPhotoTest {

    @Test
    public void aPhotoPickedFromAnAppWithoutAFilePathLeavesTheDialogOpen() {
        LoggedIn.today();
        Activity upload = Robolectric.buildActivity(EquipmentUploadImageDlg.class).setup().get();
        upload.findViewById(R.id.imgEqpmntImgUpldDlgImgFrmGallery).performClick();
        // The same intent is passed to receiveResult below, because Robolectric finds the pending
        // request code from it.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;

        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.photos.provider/album/7/pump.jpg")));

        assertFalse(upload.isFinishing());
    }

    @Test
    public void anInvoiceSignatureExportedFromTheGalleryIsShared() throws Exception {
        LoggedIn.today();
        // A random name keeps this file apart from anything else in the shared invoice folder, so
        // the last assertion identifies it exactly.
        String name = UUID.randomUUID() + ".jpg";
        File sign = new File(InvoiceUtls.getInvoiceFilePath(RuntimeEnvironment.getApplication()), name);
        try (FileOutputStream out = new FileOutputStream(sign)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity menu = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().get();
        menu.findViewById(R.id.btnInvoiceSignature).performClick();
        Activity gallery = Screens.next(menu);

        gallery.findViewById(R.id.btnSelect).performClick();
        LoggedIn.idle();
        RecyclerView images = gallery.findViewById(R.id.rvImages);
        // With an empty adapter the position is -1, the holder is null, and this line throws.
        images.findViewHolderForAdapterPosition(images.getAdapter().getItemCount() - 1).itemView.performClick(); // the newest
        // The field is private and static, so setAccessible is needed; if the library renames it,
        // getDeclaredField throws NoSuchFieldException.
        Field roots = FileProvider.class.getDeclaredField("sCache"); // the roots of the first test that shared, in its own folders
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        gallery.findViewById(R.id.llExport).performClick();

        List<Uri> shared = shadowOf(gallery).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The file is deleted before the assertions, so a failed check still leaves the folder
        // without it.
        sign.delete();
        assertEquals(1, shared.size());
        assertEquals(name, shared.get(0).getLastPathSegment());
    }
}
