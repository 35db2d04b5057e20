/*
 * Holds the data of one schedule for the week view. The constructor copies eleven of its seventeen
 * arguments into fields and drops the rest. The getters hand those fields back unchanged, and only
 * the colour can change once the object is built.
 */
package com.britevio.view.calender.mainCalendar;

import android.graphics.Shader;

/**
 * One schedule on the {@link WeekView}: its time span, the technician column it belongs to and
 * what the event block shows.
 */
public class WeekViewEvent {
    private int scheduleId;
    private int technicianId;
    private String name;
    private String location;
    /**
     * The getters return the same DayTime objects that were passed to the constructor; no copy is
     * made here.
     */
    private DayTime startTime;
    private DayTime endTime;
    private int isGeneralAppt;
    private String serviceCallType;
    /**
     * Stored as given; nothing here checks that it equals the span from startTime to endTime.
     */
    private int duration;
    private int dataStatusCustomer;
    private int primaryScheduleID;
    /**
     * The constructor does not take this value, so it holds 0 until setColor is called.
     */
    private int color;

    /**
     * The calendar screens pass a random id, no all-day flag, no shader, a false flag, the
     * "yyyy-MM-dd" schedule date and a 0; the week view reads none of these, so they are not
     * kept.
     *
     * @param serviceCallType the text shown in bold on the block (the problem, or the technician
     *                        note for a general appointment)
     * @param duration        length in minutes
     */
    public WeekViewEvent(String id, int scheduleId, int technicianId, String name, String location,
                         DayTime startTime, DayTime endTime, boolean allDay, Shader shader, boolean flag,
                         int isGeneralAppt, String serviceCallType, int duration, String scheduleDate,
                         int value, int dataStatusCustomer, int primaryScheduleID) {
        this.scheduleId = scheduleId;
        this.technicianId = technicianId;
        this.name = name;
        this.location = location;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isGeneralAppt = isGeneralAppt;
        this.serviceCallType = serviceCallType;
        this.duration = duration;
        this.dataStatusCustomer = dataStatusCustomer;
        this.primaryScheduleID = primaryScheduleID;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public int getTechnicianId() {
        return technicianId;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public DayTime getStartTime() {
        return startTime;
    }

    public DayTime getEndTime() {
        return endTime;
    }

    public int getIsGeneralAppt() {
        return isGeneralAppt;
    }

    public String getServiceCallType() {
        return serviceCallType;
    }

    public int getDuration() {
        return duration;
    }

    public int getDataStatusCustomer() {
        return dataStatusCustomer;
    }

    public int getPrimaryScheduleID() {
        return primaryScheduleID;
    }

    public int getColor() {
        return color;
    }

    /**
     * The only mutator; every other field stays as the constructor set it.
     */
    public void setColor(int color) {
        this.color = color;
    }
}
