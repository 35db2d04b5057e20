/*
 * Lets the user choose a day range and a photo category, then turns the range into two millisecond
 * stamps for PhotoGalleryImagesActivity. Both date texts start at today and change through
 * DateTimeDialog, which writes into the tapped view. Each category button calls openGallery with
 * its own type number, 1 to 5.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.TextViewDrawer;
import com.britevio.view.dialog.DateTimeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Photo gallery entry of the side menu: picks a date range (both days included) and one of the
 * five image folders, then opens PhotoGalleryImagesActivity with "type", "startDate" and "endDate".
 */
public class PhotoGalleryActivity extends Activity implements View.OnClickListener {

    /**
     * Display format of the two dates; DateTimeDialog reads and writes this format.
     */
    static final String DATE_FORMAT = "MMMM dd, yyyy";

    /**
     * Hold the range as display text in DATE_FORMAT; openGallery parses them only when a category
     * is chosen.
     */
    TextViewDrawer tvStartDate, tvEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);

        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        // Both dates start at today.
        String today = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date());
        tvStartDate.setText(today);
        tvEndDate.setText(today);

        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btnDiagnosticPhotos).setOnClickListener(this);
        findViewById(R.id.btnEquipmentPhotos).setOnClickListener(this);
        findViewById(R.id.btnCustomerFiles).setOnClickListener(this);
        findViewById(R.id.btnInvoiceSignature).setOnClickListener(this);
        findViewById(R.id.btnDiagnosticSignature).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first start.
        Utls.checkTodayLogin(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.tvStartDate || id == R.id.tvEndDate) {
            TextViewDrawer tv = (TextViewDrawer) v;
            // The dialog gets the tapped view and its current text, so it opens on the date
            // already shown.
            new DateTimeDialog(this, tv, tv.getText().toString()).show();
        } else if (id == R.id.btnDiagnosticPhotos) {
            // Type numbers follow the button order: 1 diagnostic photos, 2 equipment photos, 3
            // customer files, 4 invoice signature, 5 diagnostic signature.
            openGallery(1);
        } else if (id == R.id.btnEquipmentPhotos) {
            openGallery(2);
        } else if (id == R.id.btnCustomerFiles) {
            openGallery(3);
        } else if (id == R.id.btnInvoiceSignature) {
            openGallery(4);
        } else if (id == R.id.btnDiagnosticSignature) {
            openGallery(5);
        }
    }

    /**
     * The gallery keeps files modified strictly between the two stamps, so the window runs from
     * just before the start day's midnight to the midnight after the end day.
     */
    private void openGallery(int type) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH);
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        try {
            // The format has no time, so each parsed day lands on its midnight.
            start.setTime(format.parse(tvStartDate.getText().toString()));
            end.setTime(format.parse(tvEndDate.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Moving the end forward a day takes in the whole end day.
        end.add(Calendar.DAY_OF_MONTH, 1);
        Intent intent = new Intent(this, PhotoGalleryImagesActivity.class);
        intent.putExtra("type", type);
        // Example: with the same day in both fields, start is that day's midnight minus 1 ms and
        // end is the next midnight. A file stamped exactly at the start midnight still passes the
        // strict test.
        intent.putExtra("startDate", start.getTimeInMillis() - 1);
        intent.putExtra("endDate", end.getTimeInMillis());
        startActivity(intent);
    }
}
