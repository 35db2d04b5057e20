/*
 * A horizontal RecyclerView of month labels, each positioned by its number of months after
 * firstMonth. It shows nothing until setRange is called. setSelectedMonth then maps a date to its
 * month index, recolours the old and new labels and centres the new one. Taps are not acted on
 * here: the holder passes the bound month's first day to the listener, and the owner decides what
 * happens.
 */
package com.britevio.view.calender.horizontalCalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The month row of the {@link DatePickerTimeline}: one label per month of the timeline's range,
 * the month of the selected day highlighted. Tapping a month scrolls the days to its first day.
 */
public class MonthView extends RecyclerView {

    /**
     * All labels share this fixed width, which is what lets centring compute a pixel offset from
     * the index alone.
     */
    private final int itemWidth;
    private final int colorSelected;
    private final LinearLayoutManager layoutManager;
    private LocalDate firstMonth;
    private int monthCount;
    /**
     * Stays -1 until the first setSelectedMonth, so no label is highlighted and there is no old
     * position to notify.
     */
    private int selectedPosition = -1;
    private OnMonthSelectedListener onMonthSelectedListener;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Converts 72dp to pixels for the screen's density.
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());
        colorSelected = Utils.getPrimaryColor(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setAdapter(new MonthAdapter());
    }

    /**
     * @param firstMonth the first day of the first month shown
     */
    void setRange(LocalDate firstMonth, int monthCount) {
        this.firstMonth = firstMonth;
        this.monthCount = monthCount;
        // Every item is rebound, since the item count and every label depend on these two fields.
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Highlights the month of this day and centres it.
     */
    void setSelectedMonth(LocalDate date) {
        int oldPosition = selectedPosition;
        // The index is the whole-month difference. For example, a firstMonth in January of year Y
        // and a date in March of Y + 1 give 12 + 3 - 1 = 14. setRange must have been called first,
        // since firstMonth is read here.
        selectedPosition = (date.getYear() - firstMonth.getYear()) * 12 + date.getMonthValue() - firstMonth.getMonthValue();
        if (oldPosition != selectedPosition) {
            // The old label is rebound only if there was one.
            if (oldPosition >= 0) getAdapter().notifyItemChanged(oldPosition);
            getAdapter().notifyItemChanged(selectedPosition);
        }
        // This scrolls on every call, even when the month did not change, so the label is
        // recentred after each day selection.
        layoutManager.scrollToPositionWithOffset(selectedPosition, getWidth() / 2 - itemWidth / 2);
    }

    void setOnMonthSelectedListener(OnMonthSelectedListener onMonthSelectedListener) {
        this.onMonthSelectedListener = onMonthSelectedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Uses the new width w. A scroll requested before layout used a width of 0, and this call
        // corrects it.
        layoutManager.scrollToPositionWithOffset(selectedPosition, w / 2 - itemWidth / 2);
    }

    private class MonthAdapter extends RecyclerView.Adapter<MonthViewHolder> {

        @Override
        public MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView label = new TextView(parent.getContext());
            // Fixing the width on every label keeps index-to-offset conversion uniform.
            label.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, itemWidth / 8, 0, itemWidth / 8);
            return new MonthViewHolder(label);
        }

        @Override
        public void onBindViewHolder(MonthViewHolder holder, int position) {
            // When firstMonth is the first day of a month, as the timeline passes it, plusMonths
            // keeps day 1. Each holder therefore carries a first-of-month date.
            holder.bind(firstMonth.plusMonths(position), position == selectedPosition);
        }

        @Override
        public int getItemCount() {
            // The list stays empty until setRange, so nothing is ever bound against a null
            // firstMonth.
            return firstMonth == null ? 0 : monthCount;
        }
    }

    private class MonthViewHolder extends RecyclerView.ViewHolder {
        private final TextView label;
        private LocalDate month;

        MonthViewHolder(TextView label) {
            super(label);
            this.label = label;
            // The listener gets the month field as it is at tap time, which is the one from the
            // holder's latest bind.
            label.setOnClickListener(view -> {
                if (onMonthSelectedListener != null) {
                    onMonthSelectedListener.onMonthSelected(month);
                }
            });
        }

        void bind(LocalDate month, boolean selected) {
            this.month = month;
            // Short month name and two-digit year in the device's default locale.
            label.setText(month.format(DateTimeFormatter.ofPattern("MMM yy", Locale.getDefault())));
            // Only the text colour marks the selected month; unlike the day cells, the background
            // does not change.
            label.setTextColor(selected ? colorSelected : Color.DKGRAY);
        }
    }

    interface OnMonthSelectedListener {
        /**
         * @param month the first day of the tapped month
         */
        void onMonthSelected(LocalDate month);
    }

    /**
     * Gives the small label shown under each day of the timeline.
     */
    public interface DateLabelAdapter {
        /**
         * @param calendar the day
         * @param index    the day's position in the timeline
         */
        CharSequence getLabel(Calendar calendar, int index);
    }
}
