/*
 * A plain holder filled only through its setters, with no Gson mapping. Each field stays null
 * until its setter runs. The Bitmap is kept by reference, not copied, so whoever set it still
 * shares the same object.
 */
package com.britevio.model.structure;

import android.graphics.Bitmap;

/**
 * One image of the photo gallery: its file name, the folder it is in and a 64 x 64 thumbnail.
 */
public class GalleryImageModel {
    private String imageName;
    private String imagePath;
    private Bitmap bitmap;

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
