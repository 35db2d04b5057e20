/*
 * Opens the diagnostic screens on seeded rows and checks what they show or store. Each test seeds
 * Device's customer, or only a login, then adds report, component, image or equipment-type rows
 * keyed to Device's constants. The screen is then built from the intent its caller would send.
 * Photo tests also write small JPEG files into the folder Utls.getDiagFilePath gives, so the image
 * rows name files that exist.
 */
package com.britevio.p3phoneapp.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.britevio.model.structure.Upload_diagimage_model;
import com.britevio.p3phoneapp.DiagnosticAnalysisNew;
import com.britevio.p3phoneapp.DiagnosticViewNewActivity;
import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.activity.DiagnosticFullImage;
import com.britevio.view.adapter.Diagnostic_photos_adapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Tablet diagnostic screens: a report's view with its components, a photo of the photo grid full screen. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosticScreensTest {

    @Test
    public void aReportShowsItsComponentsUnderTheHeader() {
        Device.customer();
        // The report points at Device's customer, location, system and equipment.
        LoggedIn.db().execSQL("INSERT INTO hvac_diag_report (ReportID, CustomerID, LocationID, EquipmentID, SystemID, CreatedDate) VALUES ('R-1', ?, ?, ?, ?, '2026-01-05 10:00:00')",
                new Object[]{Device.CUSTOMER, Device.LOCATION, Device.EQUIPMENT, Device.SYSTEM});
        // The reading's input 31 and its unit uF appear together as "31 uF" in the table.
        LoggedIn.db().execSQL("INSERT INTO hvac_diag_report_equipment (ReportID, CompID, ComponentName, DiagnosticType, StatusName, ValueDescription, ValueDescriptionInput, Notes)"
                + " VALUES ('R-1', 5, 'Run capacitor', 'Reading', 'Should Repair', 'uF', '31', 'Below rating')");
        Intent fromCall = new Intent(RuntimeEnvironment.getApplication(), DiagnosticViewNewActivity.class).putExtra("ReportID", "R-1");
        Activity report = Robolectric.buildActivity(DiagnosticViewNewActivity.class, fromCall).setup().get();

        // The header row comes first, then one row for the one component.
        assertEquals("Component | Reading | Notes | Status | Run capacitor | 31 uF | Below rating | ", Screens.text(report.findViewById(R.id.diagnostics_components_table)));
    }

    @Test
    public void aReportsTappedPhotoOpensOnThatPhoto() throws Exception {
        Device.customer();
        LoggedIn.db().execSQL("INSERT INTO hvac_diag_report (ReportID, CustomerID, LocationID, EquipmentID, SystemID, CreatedDate) VALUES ('R-1', ?, ?, ?, ?, '2026-01-05 10:00:00')",
                new Object[]{Device.CUSTOMER, Device.LOCATION, Device.EQUIPMENT, Device.SYSTEM});
        for (String name : new String[]{"coil.jpg", "filter.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(Utls.getDiagFilePath(RuntimeEnvironment.getApplication()), name))) {
                // An 8×8 bitmap compressed as JPEG gives a real, decodable file.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // IsImgExternal 0 marks the image as one of the local files just written.
            LoggedIn.db().execSQL("INSERT INTO hvac_diag_image (ImageID, ReportID, ImageName, IsImgExternal) VALUES (?, 'R-1', ?, 0)", new Object[]{name, name});
        }
        Intent fromCall = new Intent(RuntimeEnvironment.getApplication(), DiagnosticViewNewActivity.class).putExtra("ReportID", "R-1");
        Activity report = Robolectric.buildActivity(DiagnosticViewNewActivity.class, fromCall).setup().get();

        ViewGroup photos = report.findViewById(R.id.tblCustomerNotes);
        photos.getChildAt(1).findViewById(R.id.ImageViewDiagnosticPhoto).performClick();

        // The photo opens in a dialog, read here as the latest one, with its pager on the first
        // page.
        assertEquals(0, ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void anEditedEquipmentKeepsItsName() {
        Device.customer();
        // Type 1 is the EQTypeID of Device's equipment row, so the edit dialog has a type to show.
        LoggedIn.db().execSQL("INSERT INTO hvac_diag_equipment_type (EQTypeID, EQTypeName, Status) VALUES (1, 'Air Conditioner', 1)");
        LoggedIn.db().execSQL("INSERT INTO hvac_diag_report (ReportID, CustomerID, LocationID, EquipmentID, EquipmentName, SystemID, SystemName, CreatedDate) VALUES ('R-1', ?, ?, ?, 'Air Conditioner', ?, 'Upstairs', '2026-01-05 10:00:00')",
                new Object[]{Device.CUSTOMER, Device.LOCATION, Device.EQUIPMENT, Device.SYSTEM});
        // isFromEdit opens the analysis on the existing report rather than on a new one.
        Intent fromReport = new Intent(RuntimeEnvironment.getApplication(), DiagnosticAnalysisNew.class).putExtra("ReportID", "R-1").putExtra("isFromEdit", true);
        Activity screen = Robolectric.buildActivity(DiagnosticAnalysisNew.class, fromReport).setup().get();

        screen.findViewById(R.id.edit_sys_btn).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.equipment_make_et)).setText("Trane");
        edit.findViewById(R.id.save_eqp_tv).performClick();

        // Only the make was changed, so the stored name must still be Air Conditioner; the query
        // joins make and name with a space.
        assertEquals("Trane Air Conditioner", DatabaseUtils.stringForQuery(LoggedIn.db(),
                "SELECT Make || ' ' || EquipmentName FROM hvac_diag_equipment WHERE EquipmentID = ?", new String[]{Device.EQUIPMENT}));
    }

    @Test
    public void aTappedPhotoOpensFullScreenOnThatPhoto() throws Exception {
        // Only a login with the default settings; a plain Activity hosts the adapter, and no
        // customer is needed.
        LoggedIn.today();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Upload_diagimage_model> photos = new ArrayList<>();
        for (String name : new String[]{"coil.jpg", "filter.jpg"}) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            File file = new File(Utls.getDiagFilePath(screen), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Upload_diagimage_model photo = new Upload_diagimage_model();
            // Each model gets both the file's name and the bitmap itself.
            photo.setImagename(name);
            photo.setImage(bitmap);
            photos.add(photo);
        }
        GridView grid = new GridView(screen);
        grid.setAdapter(new Diagnostic_photos_adapter(screen, photos));

        // getView builds the second cell directly, without any layout pass; tapping its frame
        // starts DiagnosticFullImage.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.image_fram).performClick();

        DiagnosticFullImage full = (DiagnosticFullImage) Screens.next(screen);
        ViewPager pager = full.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager holds both photos and starts at index 1, the cell that was tapped.
        assertEquals(1, pager.getCurrentItem());
    }
}
