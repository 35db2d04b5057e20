/*
 * Adds two address blocks to the inherited Invoice fields, each split into street lines, city,
 * state and zip, plus the location key. Gson fills all of them from the keys named in
 * @SerializedName.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.britevio.ppp.model.common.metaData.Invoice;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An "invoice_master" row (hvac_inv_invoice_master) of the customer and appointment downloads: the
 * appointment sync's invoice columns and the billing and service addresses the invoice view reads.
 */
public class InvoiceMaster extends Invoice {
    /**
     * These fields are private and this class declares no accessors, so outside it they are
     * reached only by reflection, as Gson does; LocationID is kept as text.
     */
    @SerializedName("LocationID")
    @Expose
    private String locationID;
    @SerializedName("Street1")
    @Expose
    private String street1;
    @SerializedName("Street2")
    @Expose
    private String street2;
    @SerializedName("City")
    @Expose
    private String city;
    @SerializedName("State")
    @Expose
    private String state;
    @SerializedName("Zip")
    @Expose
    private String zip;
    /**
     * The ServiceAddr keys form the second address block, separate from the Street1 to Zip block
     * above.
     */
    @SerializedName("ServiceAddrStreet1")
    @Expose
    private String serviceAddrStreet1;
    @SerializedName("ServiceAddrStreet2")
    @Expose
    private String serviceAddrStreet2;
    @SerializedName("ServiceAddrCity")
    @Expose
    private String serviceAddrCity;
    @SerializedName("ServiceAddrState")
    @Expose
    private String serviceAddrState;
    @SerializedName("ServiceAddrZip")
    @Expose
    private String serviceAddrZip;
}
