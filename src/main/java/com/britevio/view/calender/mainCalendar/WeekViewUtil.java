/*
 * Small static helpers for the week view: minute-of-day math, conversion between ISO day numbers
 * and Calendar day numbers, and lookup of an event by schedule id.
 */
package com.britevio.view.calender.mainCalendar;

import java.util.Date;
import java.util.List;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

public class WeekViewUtil {

    /**
     * Get the number of minutes passed since the start of the day.
     * @return minutes passed in the day for the given time
     */
    public static int getPassedMinutesInDay(DayTime date) {
        return getPassedMinutesInDay(date.getHour(), date.getMinute());
    }

    public static int dayOfWeekToCalendarDay(int dayOfWeek){
        // Maps ISO 1=Monday..7=Sunday to Calendar 1=Sunday..7=Saturday: 7 gives 1, 1 gives 2.
        return (dayOfWeek % 7) + 1;
    }

    public static int calendarDayToDayOfWeek(int calendarDay){
        return (calendarDay == 1)?7:(calendarDay -1);
    }


    public static int daysBetween(DayOfWeek dateOne, DayOfWeek dateTwo){
        int count = 0;
        // Counts forward steps with wraparound, so FRIDAY to MONDAY gives 3 and equal days give 0.
        while(dateOne != dateTwo){
            dateOne = dateOne.plus(1);
            count++;
        }
        return count;
    }

    public static int getScheduleObject(List<WeekViewEvent> listEvents, int scheduleId) {
        for (WeekViewEvent event : listEvents) {
            if(event.getScheduleId() == scheduleId){
                // Returns the first matching event's index, or -1 below when none match.
                return listEvents.indexOf(event);
            }
        }
        return -1;
    }

    public static LocalDateTime convertToLocalDateTimeViaMilisecond(Date dateToConvert) {
        return Instant.ofEpochMilli(dateToConvert.getTime())
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime();
    }

    public static int getPassedMinutesInDay(int hour, int minute) {
        // For example 14:30 gives 870.
        return (hour * 60) + minute;

    }
}
