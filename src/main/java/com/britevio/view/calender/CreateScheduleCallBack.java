package com.britevio.view.calender;

/**
 * Callback for the result of creating a schedule.
 */

public interface CreateScheduleCallBack {
    /**
     * obj is true when the schedule was created.
     */
    void onResult(boolean obj);
}
