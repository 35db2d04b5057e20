/*
 * Maps an option's ID and label, and links the option back to its question through
 * PresurveyQuestionID.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one answer option of a pre-survey question.
 */
public class Option {
    /**
     * Both IDs are boxed Integers and stay null if their keys are missing.
     */
    @SerializedName("OptionID")
    @Expose
    private Integer optionID;
    @SerializedName("OptionName")
    @Expose
    private String optionName;
    @SerializedName("PresurveyQuestionID")
    @Expose
    private Integer presurveyQuestionID;

    public Integer getOptionID() {
        return optionID;
    }

    public String getOptionName() {
        return optionName;
    }

    public Integer getPresurveyQuestionID() {
        return presurveyQuestionID;
    }
}
