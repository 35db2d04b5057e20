package com.britevio.phoneApp.filesAndFolders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.Schedule.ScheduleRows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Home's Company Files: the active folders, a folder's files, a file's View. */
@RunWith(RobolectricTestRunner.class)
public class CompanyFolderFragmentTest {

    @Test
    public void folderListsItsFilesAndViewLooksForTheDownloadedFile() throws Exception {
        ScheduleRows.companyFiles(ScheduleRows.loggedIn());
        PhoneAppMainActivity main = LoggedIn.start();
        // the third row's first tile
        ScheduleRows.tap(((ViewGroup) ((ViewGroup) main.findViewById(R.id.menuHolder)).getChildAt(2)).getChildAt(0));

        RecyclerView folders = LoggedIn.shown(main).requireView().findViewById(R.id.folderRecyclerView);
        ScheduleRows.waitUntil(() -> folders.getChildCount() == 1);
        assertEquals("Brochures", name(folders));
        ScheduleRows.tap(folders.getChildAt(0));

        CompanyFilesFragment files = (CompanyFilesFragment) LoggedIn.shown(main);
        assertEquals("Brochures", ((TextView) files.requireView().findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView rows = files.requireView().findViewById(R.id.folderRecyclerView);
        ScheduleRows.waitUntil(() -> rows.getChildCount() == 1);
        assertEquals("Price List", name(rows));
        ScheduleRows.tap(rows.getChildAt(0));
        TextView view = (TextView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        assertEquals("View", view.getText().toString());
        view.performClick();
        // not downloaded by a sync yet
        assertEquals("No File Available!", ShadowToast.getTextOfLatestToast());
    }

    private static String name(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.tvFolderName)).getText().toString();
    }
}
