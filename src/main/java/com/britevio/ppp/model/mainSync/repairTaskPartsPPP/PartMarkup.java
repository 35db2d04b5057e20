package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one markup band: a multiplier applied between Low_Price and High_Price. Every
 * field is a String, including ID and Active.
 */
public class PartMarkup {

    @SerializedName("ID")
    @Expose
    private String ID;
    @SerializedName("Name")
    @Expose
    private String Name;
    /**
     * The bounds are text, so a range check must parse both numbers; comparing them as strings
     * orders "100" before "20".
     */
    @SerializedName("Low_Price")
    @Expose
    private String Low_Price;
    @SerializedName("High_Price")
    @Expose
    private String High_Price;
    /**
     * The multiplier is text as well. For example, a parsed 1.5 applied to a 20.0 cost gives 30.0.
     */
    @SerializedName("Multiplier")
    @Expose
    private String Multiplier;
    /**
     * Active is a String here, while other models use an Integer, so checks must compare text.
     */
    @SerializedName("Active")
    @Expose
    private String Active;

    /**
     * @return The ID
     */
    public String getID() {
        return ID;
    }

    /**
     * @param ID The ID
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * @return The Name
     */
    public String getName() {
        return Name;
    }

    /**
     * @param Name The Name
     */
    public void setName(String Name) {
        this.Name = Name;
    }

    /**
     * @return The Low_Price
     */
    public String getLow_Price() {
        return Low_Price;
    }

    /**
     * @param Low_Price The Low_Price
     */
    public void setLow_Price(String Low_Price) {
        this.Low_Price = Low_Price;
    }

    /**
     * @return The High_Price
     */
    public String getHigh_Price() {
        return High_Price;
    }

    /**
     * @param High_Price The High_Price
     */
    public void setHigh_Price(String High_Price) {
        this.High_Price = High_Price;
    }

    /**
     * @return The Multiplier
     */
    public String getMultiplier() {
        return Multiplier;
    }

    /**
     * @param Multiplier The Multiplier
     */
    public void setMultiplier(String Multiplier) {
        this.Multiplier = Multiplier;
    }

    /**
     * @return The Active
     */
    public String getActive() {
        return Active;
    }

    /**
     * @param Active The Active
     */
    public void setActive(String Active) {
        this.Active = Active;
    }

}
