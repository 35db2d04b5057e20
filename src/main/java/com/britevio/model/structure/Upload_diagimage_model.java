/*
 * A plain holder with a setter for every field. imageType is 0 until setImageType runs, which
 * matches none of the folder codes 1 to 3. bitmap and image are separate references, and either
 * may be null while the other is set.
 */
package com.britevio.model.structure;

import android.graphics.Bitmap;

/**
 * One photo shown on the unsynced-photos screen: its file name, the folder it comes from
 * (imageType 1 diagnostic, 2 equipment, 3 customer), the report ref number shown as its title, and
 * its thumbnail; the full-screen viewer keeps the full image in image.
 */
public class Upload_diagimage_model {
    private String imagename;
    private String ref_no;
    private int imageType;
    private Bitmap bitmap;
    private Bitmap image;

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public String getRef_no() {
        return ref_no;
    }

    public void setRef_no(String ref_no) {
        this.ref_no = ref_no;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
