/*
 * Shows a borderless dialog holding a HackyViewPager over the caller's image list, sized just
 * under the screen. The constructor builds the window, the pager and the buttons. onClick reads
 * the pager's current page at click time, so Share and Delete act on whatever is on screen.
 * Deleting removes the file through PhotoGalleryImagesActivity and the path from the same list
 * object the caller passed in. It then rebuilds the pager, or closes the dialog when nothing is
 * left.
 */
package com.britevio.photo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.britevio.p3phoneapp.R;
import com.britevio.view.activity.PhotoGalleryImagesActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Like PhotoViewDialog, a swipeable pager over the given image paths opened at pos, with Share
 * and Delete buttons for the page on screen when isShareDelete is true. type is the gallery's
 * image type (PhotoGalleryImagesActivity's values).
 */
public class PhotoViewShareDeleteDialog extends Dialog implements View.OnClickListener {

    Context context;
    ArrayList<String> imagesList;
    HackyViewPager viewPager;
    int type;

    public PhotoViewShareDeleteDialog(@NonNull Context context, ArrayList<String> imagesList, final int pos, boolean isShareDelete, int type) {
        super(context);
        this.context = context;
        this.imagesList = imagesList;
        this.type = type;
        setCanceledOnTouchOutside(true);
        // Must come before setContentView; the platform rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_photo_view_share_delete);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoViewPagerAdapter(imagesList));
        // A pos past the end is ignored and the pager stays on its first page.
        if (pos < imagesList.size()) {
            viewPager.setCurrentItem(pos);
        }
        findViewById(R.id.ivBackBtn).setOnClickListener(this);
        View share = findViewById(R.id.ivShare);
        View delete = findViewById(R.id.ivDelete);
        share.setOnClickListener(this);
        delete.setOnClickListener(this);
        // Hidden buttons keep their listeners but cannot be tapped.
        if (!isShareDelete) {
            share.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
        }

        // Same size as PhotoViewDialog: the screen less 40 px of width and 80 px of height.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only width and height change.
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        lp.width = displayMetrics.widthPixels - 40;
        lp.height = displayMetrics.heightPixels - 80;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBackBtn) {
            dismiss();
        } else if (id == R.id.ivShare) {
            share(imagesList.get(viewPager.getCurrentItem()));
        } else if (id == R.id.ivDelete) {
            confirmDelete(viewPager.getCurrentItem());
        }
    }

    /**
     * Sends the file through the app's FileProvider, as the gallery's export does.
     */
    private void share(String path) {
        // The authority must match the provider the app declares, and getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, "com.britevio.p3phoneapp.fileprovider", new File(path));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the chosen app read the content URI without needing storage permission of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    /**
     * Deletes the file on screen after a confirmation; the dialog closes when no page is left.
     */
    private void confirmDelete(final int position) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Do you want to delete this image");
        // position is the page that was shown when Delete was tapped, captured before the alert
        // opened.
        alert.setPositiveButton(android.R.string.yes, (dialog, which) -> {
            PhotoGalleryImagesActivity.deleteEquipImage(imagesList.get(position));
            // The list is the caller's own object, so the caller sees the removal too.
            imagesList.remove(position);
            if (imagesList.isEmpty()) {
                dismiss();
            } else {
                // A fresh adapter rather than notifyDataSetChanged: PhotoViewPagerAdapter keeps
                // the default getItemPosition, under which the pager would keep its old page
                // views.
                viewPager.setAdapter(new PhotoViewPagerAdapter(imagesList));
                // Keeps the same index, or moves to the new last page. With three images, deleting
                // index 2 leaves two and shows index 1; deleting index 0 shows the former second
                // image at index 0.
                viewPager.setCurrentItem(Math.min(position, imagesList.size() - 1));
            }
        });
        alert.setNegativeButton(android.R.string.no, (dialog, which) -> dialog.dismiss());
        alert.show();
    }
}
