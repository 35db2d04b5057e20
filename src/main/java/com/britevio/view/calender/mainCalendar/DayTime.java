/*
 * Drops the date from a LocalDateTime and keeps only its weekday and time of day, which is what
 * the week view hands its listeners.
 */
package com.britevio.view.calender.mainCalendar;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * A day of the week plus a time of day, as placed on the {@link WeekView}.
 */
public class DayTime {

    private final DayOfWeek day;
    private final LocalTime time;

    public DayTime(LocalDateTime localDateTime) {
        // Two values with the same weekday and time but different dates cannot be told apart.
        this.day = localDateTime.getDayOfWeek();
        this.time = localDateTime.toLocalTime();
    }

    public DayOfWeek getDay() {
        return day;
    }

    public int getHour() {
        return time.getHour();
    }

    public int getMinute() {
        return time.getMinute();
    }

    /**
     * The time as 24-hour "HH:mm:ss", e.g. "14:30:00". The screens send it to the server after the
     * selected date ("yyyy-MM-dd HH:mm:ss") and parse it back with "HH:mm:ss".
     */
    @Override
    public String toString() {
        // Times built by WeekView come from whole minutes, so the seconds here are always 00.
        return time.format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }
}
