/*
 * Holds the values of one JSON object that Gson fills by reflection, matching each private field
 * to the key in its SerializedName annotation and writing the same keys back when the object is
 * serialized. The accessors only read or replace a single field, so the object itself is the only
 * state and no call order is required. Every field is a boxed number or a String, so a key missing
 * from the JSON leaves its field null rather than zero. Numbers stay Double or Integer and dates
 * stay unparsed strings.
 */
package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields fall into identifier keys, Double values named as costs, savings and rates, and an
 * address block of Street1, Street2, City, State and Zip. Nothing in the class links them, so a
 * total such as TotalRepairCost is stored exactly as received and is not computed from the other
 * cost fields.
 */
public class Cba {

    /**
     * The JSON key is "ID" while the Java field is iD, so renaming the field is harmless because
     * the annotation fixes the key. Changing the annotation string makes Gson stop matching the
     * incoming key and leave the field null without any error.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * ReportID and CustomerID are Strings while ID and TechnicianID are Integers. Gson turns a
     * JSON number sent for a String field into its text, for example 42 becomes "42". A
     * non-numeric string sent for an Integer field makes parsing fail with a JsonSyntaxException.
     */
    @SerializedName("ReportID")
    @Expose
    private String reportID;
    @SerializedName("TechnicianID")
    @Expose
    private Integer technicianID;
    @SerializedName("CustomerID")
    @Expose
    private String customerID;
    /**
     * Cost, life and rate values are Double, so a JSON value such as 1250.5 keeps its fraction.
     * Binary floating point holds a value like 0.1 only approximately, so sums built from these
     * fields can show tiny rounding differences.
     */
    @SerializedName("CurrentSystemLife")
    @Expose
    private Double currentSystemLife;
    @SerializedName("TodaysRepairCost")
    @Expose
    private Double todaysRepairCost;
    @SerializedName("FutureRepairCost")
    @Expose
    private Double futureRepairCost;
    @SerializedName("CurrentAnnualEnergyCost")
    @Expose
    private Double currentAnnualEnergyCost;
    @SerializedName("EstimatedCost")
    @Expose
    private Double estimatedCost;
    @SerializedName("EstimatedEnergySavings")
    @Expose
    private Double estimatedEnergySavings;
    /**
     * The class fixes no scale for the rate, so whatever number the JSON carries is stored
     * unchanged.
     */
    @SerializedName("EstimatedInflationRate")
    @Expose
    private Double estimatedInflationRate;
    /**
     * Gson matches the key RecommedFor character for character, so the annotation string must stay
     * identical to the key the JSON uses.
     */
    @SerializedName("RecommedFor")
    @Expose
    private String recommedFor;
    /**
     * CreatedDate is kept as a raw String with no parsing, so its format is whatever the JSON
     * supplies. Comparing two such values compares text, which follows time order only if that
     * format sorts that way.
     */
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("TotalRepairCost")
    @Expose
    private Double totalRepairCost;
    @SerializedName("TotalReplaceCost")
    @Expose
    private Double totalReplaceCost;
    @SerializedName("Savings")
    @Expose
    private Double savings;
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
     * EmailSentFlag is an Integer, so a JSON true or false for this key fails to parse. A number
     * is read as is, and a missing key gives null.
     */
    @SerializedName("EmailSentFlag")
    @Expose
    private Integer emailSentFlag;

    /**
     * LastSyncDate is mapped exactly like the other fields and is also an unparsed String.
     */
    @SerializedName("LastSyncDate")
    @Expose
    private String lastSyncDate;
    /**
     *
     * @return
     * The iD
     */
    public Integer getID() {
        // Returns the boxed value, which is null when the JSON had no ID key. Assigning it to an
        // int unboxes it and throws a NullPointerException in that case.
        return iD;
    }

    /**
     *
     * @param iD
     * The ID
     */
    public void setID(Integer iD) {
        // Setters store the argument as given, with no validation, so null or negative values are
        // accepted. Gson by default leaves out null fields when it writes JSON, so a field set to
        // null disappears from the output instead of being sent as null.
        this.iD = iD;
    }

    /**
     *
     * @return
     * The reportID
     */
    public String getReportID() {
        return reportID;
    }

    /**
     *
     * @param reportID
     * The ReportID
     */
    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    /**
     *
     * @return
     * The technicianID
     */
    public Integer getTechnicianID() {
        return technicianID;
    }

    /**
     *
     * @param technicianID
     * The TechnicianID
     */
    public void setTechnicianID(Integer technicianID) {
        this.technicianID = technicianID;
    }

    /**
     *
     * @return
     * The customerID
     */
    public String getCustomerID() {
        return customerID;
    }

    /**
     *
     * @param customerID
     * The CustomerID
     */
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    /**
     *
     * @return
     * The currentSystemLife
     */
    public Double getCurrentSystemLife() {
        // Returns null when the key was absent, and unboxing it into a double then throws, so
        // callers doing arithmetic need a null check first.
        return currentSystemLife;
    }

    /**
     *
     * @param currentSystemLife
     * The CurrentSystemLife
     */
    public void setCurrentSystemLife(Double currentSystemLife) {
        this.currentSystemLife = currentSystemLife;
    }

    /**
     *
     * @return
     * The todaysRepairCost
     */
    public Double getTodaysRepairCost() {
        return todaysRepairCost;
    }

    /**
     *
     * @param todaysRepairCost
     * The TodaysRepairCost
     */
    public void setTodaysRepairCost(Double todaysRepairCost) {
        this.todaysRepairCost = todaysRepairCost;
    }

    /**
     *
     * @return
     * The futureRepairCost
     */
    public Double getFutureRepairCost() {
        return futureRepairCost;
    }

    /**
     *
     * @param futureRepairCost
     * The FutureRepairCost
     */
    public void setFutureRepairCost(Double futureRepairCost) {
        this.futureRepairCost = futureRepairCost;
    }

    /**
     *
     * @return
     * The currentAnnualEnergyCost
     */
    public Double getCurrentAnnualEnergyCost() {
        return currentAnnualEnergyCost;
    }

    /**
     *
     * @param currentAnnualEnergyCost
     * The CurrentAnnualEnergyCost
     */
    public void setCurrentAnnualEnergyCost(Double currentAnnualEnergyCost) {
        this.currentAnnualEnergyCost = currentAnnualEnergyCost;
    }

    /**
     *
     * @return
     * The estimatedCost
     */
    public Double getEstimatedCost() {
        return estimatedCost;
    }

    /**
     *
     * @param estimatedCost
     * The EstimatedCost
     */
    public void setEstimatedCost(Double estimatedCost) {
        this.estimatedCost = estimatedCost;
    }

    /**
     *
     * @return
     * The estimatedEnergySavings
     */
    public Double getEstimatedEnergySavings() {
        return estimatedEnergySavings;
    }

    /**
     *
     * @param estimatedEnergySavings
     * The EstimatedEnergySavings
     */
    public void setEstimatedEnergySavings(Double estimatedEnergySavings) {
        this.estimatedEnergySavings = estimatedEnergySavings;
    }

    /**
     *
     * @return
     * The estimatedInflationRate
     */
    public Double getEstimatedInflationRate() {
        return estimatedInflationRate;
    }

    /**
     *
     * @param estimatedInflationRate
     * The EstimatedInflationRate
     */
    public void setEstimatedInflationRate(Double estimatedInflationRate) {
        this.estimatedInflationRate = estimatedInflationRate;
    }

    /**
     *
     * @return
     * The recommedFor
     */
    public String getRecommedFor() {
        return recommedFor;
    }

    /**
     *
     * @param recommedFor
     * The RecommedFor
     */
    public void setRecommedFor(String recommedFor) {
        this.recommedFor = recommedFor;
    }

    /**
     *
     * @return
     * The createdDate
     */
    public String getCreatedDate() {
        return createdDate;
    }

    /**
     *
     * @param createdDate
     * The CreatedDate
     */
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     *
     * @return
     * The totalRepairCost
     */
    public Double getTotalRepairCost() {
        return totalRepairCost;
    }

    /**
     *
     * @param totalRepairCost
     * The TotalRepairCost
     */
    public void setTotalRepairCost(Double totalRepairCost) {
        this.totalRepairCost = totalRepairCost;
    }

    /**
     *
     * @return
     * The totalReplaceCost
     */
    public Double getTotalReplaceCost() {
        return totalReplaceCost;
    }

    /**
     *
     * @param totalReplaceCost
     * The TotalReplaceCost
     */
    public void setTotalReplaceCost(Double totalReplaceCost) {
        this.totalReplaceCost = totalReplaceCost;
    }

    /**
     *
     * @return
     * The savings
     */
    public Double getSavings() {
        // Savings is an independent field that is never derived from TotalRepairCost or
        // TotalReplaceCost here. A caller that changes those totals must also update Savings if
        // the values are meant to agree.
        return savings;
    }

    /**
     *
     * @param savings
     * The Savings
     */
    public void setSavings(Double savings) {
        this.savings = savings;
    }

    /**
     *
     * @return
     * The locationID
     */
    public String getLocationID() {
        return locationID;
    }

    /**
     *
     * @param locationID
     * The LocationID
     */
    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    /**
     *
     * @return
     * The street1
     */
    public String getStreet1() {
        return street1;
    }

    /**
     *
     * @param street1
     * The Street1
     */
    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    /**
     *
     * @return
     * The street2
     */
    public String getStreet2() {
        return street2;
    }

    /**
     *
     * @param street2
     * The Street2
     */
    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    /**
     *
     * @return
     * The city
     */
    public String getCity() {
        return city;
    }

    /**
     *
     * @param city
     * The City
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     *
     * @return
     * The state
     */
    public String getState() {
        return state;
    }

    /**
     *
     * @param state
     * The State
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     *
     * @return
     * The zip
     */
    public String getZip() {
        return zip;
    }

    /**
     *
     * @param zip
     * The Zip
     */
    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     *
     * @return
     * The emailSentFlag
     */
    public Integer getEmailSentFlag() {
        // Unboxing a null flag, for example in a comparison such as getEmailSentFlag() == 1,
        // throws a NullPointerException.
        return emailSentFlag;
    }

    /**
     *
     * @param emailSentFlag
     * The EmailSentFlag
     */
    public void setEmailSentFlag(Integer emailSentFlag) {
        this.emailSentFlag = emailSentFlag;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        // Stores the string unchanged, and no other field in the class is updated with it.
        this.lastSyncDate = lastSyncDate;
    }
}
