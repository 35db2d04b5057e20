/*
 * A plain holder: imagename is null and imageType is 0, which is none of the folder codes, until
 * their setters are called.
 */
package com.britevio.model.structure;

/**
 * A photo picked for upload: its file name and the folder it comes from (imageType 1 diagnostic, 2
 * equipment, 3 customer).
 */
public class image_File_To_Upload {
    private String imagename;
    private int imageType;

    public String getImagename() {
        return imagename;
    }

    public void setImagename(String imagename) {
        this.imagename = imagename;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }
}
