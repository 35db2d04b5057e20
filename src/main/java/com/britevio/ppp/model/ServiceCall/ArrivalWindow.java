/*
 * Holds one arrival window entry as three strings mapped from the JSON keys ID, WindowName and
 * ListOrder. The explicit no-argument constructor gives Gson a way to create instances.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArrivalWindow {

    public ArrivalWindow() {
    }

    @SerializedName("ID")
    @Expose
    private String iD;

    @SerializedName("WindowName")
    @Expose
    private String windowName;

    /**
     * ListOrder is a String, so sorting by it compares text unless it is parsed first: "10" sorts
     * before "9" as text.
     */
    @SerializedName("ListOrder")
    @Expose
    private String listOrder;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getWindowName() {
        return windowName;
    }

    public void setWindowName(String windowName) {
        this.windowName = windowName;
    }

    public String getListOrder() {
        return listOrder;
    }

    public void setListOrder(String listOrder) {
        this.listOrder = listOrder;
    }

}
