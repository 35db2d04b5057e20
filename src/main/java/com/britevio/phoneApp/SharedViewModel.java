/*
 * Holds one Bundle in LiveData so components sharing this ViewModel can pass a selection. select
 * sets it, and getSelected exposes it for observing.
 */
package com.britevio.phoneApp;

import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SharedViewModel extends ViewModel {
    private final MutableLiveData<Bundle> selected = new MutableLiveData<Bundle>();

    public void select(Bundle item) {
        selected.setValue(item);
    }

    public LiveData<Bundle> getSelected() {
        return selected;
    }
}
