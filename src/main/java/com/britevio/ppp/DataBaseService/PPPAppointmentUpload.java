/*
 * Applies an appointment upload response to local tables. Each returned appointment's WebSynchFlag
 * is written back to its schedule row, and then each returned tag relation is marked synced and
 * given the ID from the response. All work runs in the constructor, so creating the object
 * performs the writes, with no transaction around them.
 */
package com.britevio.ppp.DataBaseService;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Webservices.NotifyDownloadStatus;
import com.britevio.ppp.model.AppointmentUpload.Appointment;
import com.britevio.ppp.model.AppointmentUpload.AppointmentUploadResponse;
import com.britevio.ppp.model.CustomerDetailsDownloadData.TagRelation;

import java.util.List;

public class PPPAppointmentUpload {

    Context context;
    AppointmentUploadResponse response;
    SQLiteDatabase dB;
    NotifyDownloadStatus notify;
    int synchType;

    public PPPAppointmentUpload(AppointmentUploadResponse response, Context context, int synchType) {
        this.response = response;
        this.context = context;
        this.synchType = synchType;
        dB = Utls.getDbObject(context);

        updateSchedule();
        if (synchType == 3) {
            updateinvoice();
        }
        updateTags();

    }

    /**
     * Each row is written by its own statement. A null WebSynchFlag makes intValue throw, which
     * keeps the earlier rows updated and stops the constructor before updateTags.
     */
    public void updateSchedule() {
        List<Appointment> appointmentList = response.getAppointment();
        for (Appointment appointmentData : appointmentList) {
            String ScheduleID = appointmentData.getScheduleID();
            String scheduleSql = "UPDATE hvac_inv_schedule SET WebSynchFlag = ? WHERE ScheduleID = ?";
            dB.execSQL(scheduleSql, new Object[]{String.valueOf(appointmentData.getWebSynchFlag().intValue()), String.valueOf(ScheduleID)});
        }
    }

    private void updateinvoice() {

    }


    /**
     * Matches rows by TagRelationID against the tag's TagRelUUID. A throw ends the loop but is
     * only printed, so tags already updated stay updated and the constructor returns normally.
     */
    private void updateTags() {
        try {
            List<TagRelation> tags = response.getTag_relation();
            for (TagRelation tag : tags) {
                String tagRelationUpdateQuery = "UPDATE hvac_tag_relation SET ID= ?,WebSyncFlag = 1 WHERE TagRelationID=?";
                dB.execSQL(tagRelationUpdateQuery, new Object[]{String.valueOf(tag.getTagID()), String.valueOf(tag.getTagRelUUID())});

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
