/*
 * Relays a list item click from a popup to the dialog that owns it. The list view, string, text
 * view and popup given at construction are held in final fields and passed, ahead of the usual
 * click arguments, to the dialog's onPopupItemClick.
 */
package com.britevio.phoneApp.todo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class AddTodoTaskDialogItemClickListener implements AdapterView.OnItemClickListener {
    public final AddTodoTaskDialog dialog;
    public final String months;
    public final PopupWindow popupWindow;
    public final TextView textView;
    public final ListView listView;

    public AddTodoTaskDialogItemClickListener(AddTodoTaskDialog dialog, ListView listView, String months, TextView textView, PopupWindow popupWindow) {
        this.dialog = dialog;
        this.listView = listView;
        this.months = months;
        this.textView = textView;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The four standard click arguments pass through unchanged after the captured values.
        dialog.onPopupItemClick(this.listView, this.months, this.textView, this.popupWindow, parent, view, position, id);
    }
}
