/*
 * Shows a date picker preset from the passed date text and, on Set, writes the chosen date into
 * the given TextViewDrawer in the same "MMMM dd, yyyy" pattern. The time picker is hidden, so the
 * time part built on Set comes from its unchanged hour and minute.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.TextViewDrawer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeDialog extends Dialog {

    Button btn_cancel, btn_set;
    DatePicker datepicker;
    TimePicker timepicker;
    TextViewDrawer tvDrawer;
    String date;
    Context context;

    /**
     * The constructor only stores its arguments; the views are built in onCreate, which Dialog
     * runs when the dialog is first created or shown.
     */
    public DateTimeDialog(Context context, TextViewDrawer tv_drawer, String date) {
        super(context);
        this.date = date;
        this.tvDrawer = tv_drawer;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_time_picker);

        datepicker = findViewById(R.id.datepicker_edit_prop_popup);
        timepicker = findViewById(R.id.timepicker_edit_prop_popup);
        timepicker.setVisibility(View.GONE);
        btn_cancel = findViewById(R.id.btn_cancel_dialog_popup_edit_prop);
        btn_set = findViewById(R.id.btn_set_dialog_popup_edit_prop);

        // The incoming text must match "MMMM dd, yyyy" with English month names. It is reformatted
        // to dd-MM-yyyy and split into day, month and year, and the month is reduced by one
        // because DatePicker months are zero-based. If parsing fails, the picker keeps its default
        // date.
        DateFormat src = new SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH);
        DateFormat target = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        try {
            Logger(date);
            Date d = src.parse(date);
            String df = target.format(d).toString();
            String arr[] = df.split("-");

            int y = Integer.parseInt(arr[2]);
            int m = Integer.parseInt(arr[1]);
            int day = Integer.parseInt(arr[0]);

            datepicker.updateDate(y, m - 1, day);
            // A date parsed from a date-only pattern has hour and minute 0, so the hidden time
            // picker is set to midnight.
            timepicker.setCurrentHour(d.getHours());
            timepicker.setCurrentMinute(d.getMinutes());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The parts are joined without zero padding, for example "<year>-3-5 0:0:00";
                // SimpleDateFormat parsing in formatDate accepts single-digit fields.
                String td = datepicker.getYear() + "-" + (datepicker.getMonth() + 1) + "-" + datepicker.getDayOfMonth() + " " + timepicker.getCurrentHour() + ":" + timepicker.getCurrentMinute() + ":" + "00";
                Logger(td);
                Logger(formatDate(td, "MMMM dd, yyyy - hh:mm aa"));

                // Formatting with the same pattern that onCreate parses lets the dialog be
                // reopened on the text it wrote.
                tvDrawer.setText(formatDate(td, "MMMM dd, yyyy"));
                dismiss();
            }
        });
    }

    private void Logger(String msg) {
        Log.w("jaba", msg);
    }

    /**
     * Reparses the "yyyy-MM-dd hh:mm:ss" text built above and formats it with the given pattern in
     * the English locale.
     */
    private String formatDate(String date, String format) {
        String dateStr = date;
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        DateFormat newFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        Date d = null;
        try {
            d = formatter.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String dd = newFormat.format(d);
        return dd;
    }
}
