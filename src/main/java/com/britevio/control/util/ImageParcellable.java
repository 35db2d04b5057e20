/*
 * Parcelable wrapper for a list of JSONObject images, flattened as a count followed by one JSON
 * string per entry. The reading constructor must consume values in exactly the order writeToParcel
 * writes them.
 */
package com.britevio.control.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageParcellable implements Parcelable {

    /**
     * Static, so the Android framework can find this CREATOR when unparcelling by class.
     */
    public static final Parcelable.Creator<ImageParcellable> CREATOR = new Parcelable.Creator<ImageParcellable>() {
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
        // A count of -1 marks a null list and leaves arrImages null; null entries inside the list
        // come back as null.
        int size = parcel.readInt();
        if (size < 0) {
            return;
        }
        arrImages = new ArrayList<JSONObject>(size);
        for (int n = 0; n < size; n++) {
            String json = parcel.readString();
            try {
                arrImages.add(json == null ? null : new JSONObject(json));
            } catch (JSONException e) {
                // Malformed JSON in the parcel stops unparcelling with an unchecked exception
                // instead of skipping the item.
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (arrImages == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(arrImages.size());
        for (JSONObject image : arrImages) {
            parcel.writeString(image == null ? null : image.toString());
        }
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up here.
     */
    public ArrayList<JSONObject> getArrImages() {
        return arrImages;
    }

    public void setArrImages(ArrayList<JSONObject> arrImages) {
        this.arrImages = arrImages;
    }
}
