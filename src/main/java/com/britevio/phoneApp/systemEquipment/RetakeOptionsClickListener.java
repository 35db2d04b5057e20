/*
 * Holds a fragment, two strings, an index and a popup window given at construction, and on each
 * click passes all of them with the clicked view to the fragment's retake handler.
 */
package com.britevio.phoneApp.systemEquipment;

import android.view.View;
import android.widget.PopupWindow;

// Forwards a click from the retake options popup to the fragment's handler.
public final class RetakeOptionsClickListener implements View.OnClickListener {
    public final EquipmentPhotosFragment fragment;
    public final String firstValue;
    public final String secondValue;
    public final int index;
    public final PopupWindow window;

    public RetakeOptionsClickListener(EquipmentPhotosFragment fragment, String firstValue, String secondValue, int index, PopupWindow window) {
        this.fragment = fragment;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.index = index;
        this.window = window;
    }

    @Override
    public final void onClick(View view) {
        // The values passed are the final fields set in the constructor, so they stay the same on
        // every click.
        this.fragment._lambda$retakeOptions$6$EquipmentPhotosFragment(this.firstValue, this.secondValue, this.index, this.window, view);
    }
}
