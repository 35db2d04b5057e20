/*
 * Pairs a service location ID string with an Integer count, decoded by Gson from one element of
 * the reply's location_report_count array and exposed through plain getters and setters.
 */
package com.britevio.ppp.model.CustomerLocationSync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationReportCount {

    @SerializedName("ServiceLocationID")
    @Expose
    private String serviceLocationID;
    /**
     * Null when the key is absent, so unboxing it into an int without a check throws
     * NullPointerException.
     */
    @SerializedName("InvoiceCloudCount")
    @Expose
    private Integer invoiceCloudCount;

    /**
     * 
     * @return
     *     The serviceLocationID
     */
    public String getServiceLocationID() {
        return serviceLocationID;
    }

    /**
     * 
     * @param serviceLocationID
     *     The ServiceLocationID
     */
    public void setServiceLocationID(String serviceLocationID) {
        this.serviceLocationID = serviceLocationID;
    }

    /**
     * 
     * @return
     *     The invoiceCloudCount
     */
    public Integer getInvoiceCloudCount() {
        return invoiceCloudCount;
    }

    /**
     * 
     * @param invoiceCloudCount
     *     The InvoiceCloudCount
     */
    public void setInvoiceCloudCount(Integer invoiceCloudCount) {
        this.invoiceCloudCount = invoiceCloudCount;
    }

}
