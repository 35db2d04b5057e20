/*
 * Describes one equipment photo (its ID, name, URI, source, custom file name and description) for
 * Gson mapping and for passing through Android Parcels. The JSON keys are the capitalised names
 * given in @SerializedName. writeToParcel writes all six strings in a fixed order, and CREATOR
 * supplies instances and arrays when the platform unparcels.
 */
package com.britevio.model.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EquipmentImage implements Parcelable {
    /**
     * The annotation fixes the JSON key, so renaming a field leaves the key unchanged, but the
     * Parcel write order must still be kept in step by hand.
     */
    @SerializedName("ImageID")
    String ImageID;
    @SerializedName("ImageName")
    String ImageName;
    @SerializedName("ImageUri")
    String ImageUri;
    @SerializedName("ImageFrom")
    String ImageFrom;
    @SerializedName("CustomFileName")
    String CustomFileName;
    @SerializedName("PhotoDesc")
    String PhotoDesc;

    public String getImageID() {
        return ImageID;
    }

    public void setImageID(String ImageID) {
        this.ImageID = ImageID;
    }

    public String getImageName() {
        return ImageName;
    }

    public void setImageName(String imageName) {
        ImageName = imageName;
    }

    public String getImageUri() {
        return ImageUri;
    }

    public void setImageUri(String imageUri) {
        ImageUri = imageUri;
    }

    public String getImageFrom() {
        return ImageFrom;
    }

    public void setImageFrom(String imageFrom) {
        ImageFrom = imageFrom;
    }

    public String getCustomFileName() {
        return CustomFileName;
    }

    public void setCustomFileName(String customFileName) {
        CustomFileName = customFileName;
    }

    public String getPhotoDesc() {
        return PhotoDesc;
    }

    public void setPhotoDesc(String photoDesc) {
        PhotoDesc = photoDesc;
    }
    /* Parcelling part */
    public static final Parcelable.Creator<EquipmentImage> CREATOR
            = new Parcelable.Creator<EquipmentImage>() {
        public EquipmentImage createFromParcel(Parcel in) {
        return new EquipmentImage();
    }
        // Returns an array of the requested length with every slot null.
        public EquipmentImage[] newArray(int size) {
        return new EquipmentImage[size];
    }
    };
    /**
     * The written order is ImageID, ImageName, ImageUri, ImageFrom,
     * CustomFileName, PhotoDesc; any reader must use this same order.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        // writeString accepts null, so unset fields are written as null entries instead of
        // failing.
        parcel.writeString(ImageID);
        parcel.writeString(ImageName);
        parcel.writeString(ImageUri);
        parcel.writeString(ImageFrom);
        parcel.writeString(CustomFileName);
        parcel.writeString(PhotoDesc);
    }

    /**
     * Returns 0 because no field is a file descriptor, the only content flag Parcelable defines.
     */
    public int describeContents() {
        return 0;
    }
}
