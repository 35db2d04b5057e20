package com.britevio.control.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class ImageParcellable implements Parcelable {

    /**
     * Not static, so the Android framework cannot find this CREATOR when unparcelling by class;
     * only direct calls can use it.
     */
    public final Parcelable.Creator<ImageParcellable> CREATOR = new Parcelable.Creator<ImageParcellable>() {
        @Override
        public ImageParcellable createFromParcel(Parcel parcel) {
            return new ImageParcellable(parcel);
        }

        @Override
        public ImageParcellable[] newArray(int i) {
            return new ImageParcellable[i];
        }
    };

    private ArrayList<JSONObject> arrImages;

    public ImageParcellable() {
    }

    public ImageParcellable(Parcel parcel) {
        // Read with the same list layout that writeToParcel writes; both sides must keep to it.
        arrImages = parcel.readArrayList(JSONObject.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeList(arrImages);
    }

    public ArrayList<JSONObject> getArrImages() {
        return arrImages;
    }

    public void setArrImages(ArrayList<JSONObject> arrImages) {
        this.arrImages = arrImages;
    }
}
