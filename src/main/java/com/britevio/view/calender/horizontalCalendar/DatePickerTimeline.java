/*
 * Builds two stacked views in code: a MonthView row on top and a horizontal RecyclerView of day
 * cells below, both indexed from firstDate. A day's position is its number of days after
 * firstDate, so positions and dates convert by epoch-day subtraction and plusDays.
 * selectedPosition is the shared state: the day adapter colours the cell at it, and onDaySelected
 * moves it, rebinds the two affected cells, recentres the strip and syncs the month row. Tapping a
 * month only scrolls the days and does not change the selection.
 */
package com.britevio.view.calender.horizontalCalendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * The horizontal date strip: a {@link MonthView} row over a row of days, from the start of the
 * year five years back to the end of the year five years ahead. Today is selected at first;
 * picking a day, by tap or {@link #setSelectedDate}, tells the {@link OnDateSelectedListener}.
 */
public class DatePickerTimeline extends LinearLayout {

    /**
     * The range runs this many years before and after the current year, which gives 11 years in
     * total and 11 * 12 = 132 months in the month row.
     */
    private static final int YEARS_EACH_WAY = 5;

    private final MonthView monthView;
    private final RecyclerView dayView;
    private final LinearLayoutManager dayLayoutManager;
    /**
     * Every day cell has exactly this width, which is what lets centring compute a pixel offset
     * from the position alone.
     */
    private final int dayWidth;
    private final int colorSelected;
    private final LocalDate firstDate;
    /**
     * Inclusive count of days in the range. Eleven years hold 11 * 365 = 4015 days plus two or
     * three leap days, so this is 4017 or 4018.
     */
    private final int dayCount;
    private int selectedPosition;
    private MonthView.DateLabelAdapter dateLabelAdapter;
    private OnDateSelectedListener onDateSelectedListener;

    public DatePickerTimeline(Context context) {
        this(context, null);
    }

    public DatePickerTimeline(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePickerTimeline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Converts 56dp to pixels for the screen's density.
        dayWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        colorSelected = Utils.getPrimaryColor(context);

        // Today comes from the device clock and default time zone through Calendar.
        LocalDate today = toLocalDate(Calendar.getInstance());
        firstDate = LocalDate.of(today.getYear() - YEARS_EACH_WAY, 1, 1);
        LocalDate lastDate = LocalDate.of(today.getYear() + YEARS_EACH_WAY, 12, 31);
        // The + 1 makes the last day inclusive; without it, 31 December of the final year would
        // have no cell.
        dayCount = (int) (lastDate.toEpochDay() - firstDate.toEpochDay()) + 1;
        // Today always lies inside the range, so this position is between 0 and dayCount - 1.
        selectedPosition = positionOf(today);

        dayView = new RecyclerView(context);
        dayLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        dayView.setLayoutManager(dayLayoutManager);
        dayView.setAdapter(new DayAdapter());

        monthView = new MonthView(context);
        // The month count has to match the day range: 11 years of 12 months, starting on the same
        // first day.
        monthView.setRange(firstDate, (YEARS_EACH_WAY * 2 + 1) * 12);
        // The month's first day maps to the index of its first day cell, and an offset of 0 puts
        // that cell at the left edge.
        monthView.setOnMonthSelectedListener(month ->
                dayLayoutManager.scrollToPositionWithOffset(positionOf(month), 0));
        addView(monthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(dayView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // At this point MonthView's width is still 0, so its centring offset is wrong. Its
        // onSizeChanged recentres the row once it has been laid out.
        monthView.setSelectedMonth(today);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    /**
     * Sets the label shown under each day; the days are redrawn.
     */
    public void setDateLabelAdapter(MonthView.DateLabelAdapter dateLabelAdapter) {
        this.dateLabelAdapter = dateLabelAdapter;
        // Whether each cell shows a label depends on this adapter, so every cell is rebound.
        dayView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Selects and centres the day and tells the listener.
     *
     * @param month 0 for January, as in {@link Calendar}
     */
    public void setSelectedDate(int year, int month, int day) {
        // month + 1 converts the 0-based Calendar month to LocalDate's 1-based month. A day that
        // does not exist in that month makes LocalDate.of throw.
        onDaySelected(positionOf(LocalDate.of(year, month + 1, day)));
    }

    private void onDaySelected(int position) {
        // Only the old and new cells need rebinding, because bind colours a cell by comparing its
        // position with selectedPosition.
        int oldPosition = selectedPosition;
        selectedPosition = position;
        if (oldPosition != position) {
            dayView.getAdapter().notifyItemChanged(oldPosition);
            dayView.getAdapter().notifyItemChanged(position);
        }
        // This runs even when the day was already selected, so tapping it again scrolls it back to
        // the centre.
        centerOnSelection();
        LocalDate date = firstDate.plusDays(position);
        monthView.setSelectedMonth(date);
        // The listener is told on every selection, repeats included, with the month converted back
        // to Calendar's 0-based form.
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth(), position);
        }
    }

    private void centerOnSelection() {
        // The offset puts the cell's left edge at half the width minus half a cell. For example, a
        // 1080px strip with 168px cells gives 540 - 84 = 456, so the cell spans 456 to 624 around
        // the centre.
        dayLayoutManager.scrollToPositionWithOffset(selectedPosition, getWidth() / 2 - dayWidth / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The constructor ran with a width of 0, so this is where the initial centring on today
        // actually takes effect.
        centerOnSelection();
    }

    private int positionOf(LocalDate date) {
        // Subtracting epoch days gives the position, e.g. the second day of the first year is
        // position 1.
        return (int) (date.toEpochDay() - firstDate.toEpochDay());
    }

    private static LocalDate toLocalDate(Calendar calendar) {
        // Calendar months are 0-based and LocalDate months are 1-based, hence the + 1.
        return LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private class DayAdapter extends RecyclerView.Adapter<DayViewHolder> {

        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DayViewHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return dayCount;
        }
    }

    private class DayViewHolder extends RecyclerView.ViewHolder {
        private final TextView dayOfWeek;
        private final TextView dayOfMonth;
        private final TextView label;
        private int position;

        DayViewHolder(Context context) {
            // Each cell is a vertical LinearLayout built in code, holding the weekday, the day
            // number and the optional label.
            super(new LinearLayout(context));
            LinearLayout cell = (LinearLayout) itemView;
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            // The vertical padding is an eighth of the cell width, i.e. 7dp for the 56dp cell.
            cell.setPadding(0, dayWidth / 8, 0, dayWidth / 8);
            cell.setLayoutParams(new RecyclerView.LayoutParams(dayWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            dayOfWeek = addText(cell, 12);
            dayOfMonth = addText(cell, 18);
            dayOfMonth.setTypeface(Typeface.DEFAULT_BOLD);
            label = addText(cell, 10);
            // The tap reads the holder's position field when it happens, so a recycled holder
            // reports the position it was last bound to.
            cell.setOnClickListener(view -> onDaySelected(position));
        }

        private TextView addText(LinearLayout cell, int sizeSp) {
            TextView textView = new TextView(cell.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            textView.setGravity(Gravity.CENTER);
            cell.addView(textView);
            return textView;
        }

        void bind(int position) {
            this.position = position;
            LocalDate date = firstDate.plusDays(position);
            // Short weekday name in the device's default locale.
            dayOfWeek.setText(date.format(DateTimeFormatter.ofPattern("EEE", Locale.getDefault())));
            dayOfMonth.setText(String.valueOf(date.getDayOfMonth()));
            if (dateLabelAdapter != null) {
                // The label adapter expects a Calendar. set replaces only the date fields and
                // keeps the current time of day, with the month converted back to 0-based.
                Calendar calendar = Calendar.getInstance();
                calendar.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
                label.setText(dateLabelAdapter.getLabel(calendar, position));
                label.setVisibility(View.VISIBLE);
            } else {
                label.setVisibility(View.GONE);
            }
            // The selected look is decided only at bind time, which is why onDaySelected must
            // notify both changed positions.
            boolean selected = position == selectedPosition;
            itemView.setBackgroundColor(selected ? colorSelected : Color.TRANSPARENT);
            int textColor = selected ? Color.WHITE : Color.DKGRAY;
            dayOfWeek.setTextColor(textColor);
            dayOfMonth.setTextColor(textColor);
            label.setTextColor(textColor);
        }
    }

    public interface OnDateSelectedListener {
        /**
         * @param month 0 for January, as in {@link Calendar}
         * @param index the day's position in the timeline
         */
        void onDateSelected(int year, int month, int day, int index);
    }
}
