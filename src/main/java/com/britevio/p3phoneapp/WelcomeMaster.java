/*
 * Holds one welcome entry: an ID, a message text, a video file name and that file's type, size and
 * update times, all kept as strings. Each getter returns its field as stored, and each setter
 * overwrites it with no parsing or checks, so callers must convert sizes or dates themselves.
 */
package com.britevio.p3phoneapp;

public class WelcomeMaster {


    /**
     * Every field starts as null, so a getter returns null for any value that was never set.
     */
    String ID = null;
    String welcome_msg = null;
    String video_file = null;
    String File_Type = null;
    String File_Size= null;
    String File_LastUpdatedDateTime = null;
    String WebEditedDate= null;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getwelcome_msg() {
        return welcome_msg;
    }

    public void setwelcome_msg(String welcome_msg) {
        this.welcome_msg = welcome_msg;
    }

    public String getvideo_file() {
        return video_file;
    }

    public void setvideo_file(String video_file) {
        this.video_file = video_file;
    }

    public String getFile_Type() {
        return File_Type;
    }

    public void setFile_Type(String file_Type) {
        File_Type = file_Type;
    }

    public String getFile_Size() {
        return File_Size;
    }

    public void setFile_Size(String file_Size) {
        File_Size = file_Size;
    }

    public String getFile_LastUpdatedDateTime() {
        return File_LastUpdatedDateTime;
    }

    public void setFile_LastUpdatedDateTime(String file_LastUpdatedDateTime) {
        File_LastUpdatedDateTime = file_LastUpdatedDateTime;
    }

    public String getWebEditedDate() {
        return WebEditedDate;
    }

    public void setWebEditedDate(String webEditedDate) {
        WebEditedDate = webEditedDate;
    }
}
