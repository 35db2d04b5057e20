/*
 * Groups three parts of one JSON object: an UnfinishedBusinuess object, a list of Recommendation
 * entries and a History object, each read by Gson under its lowercase key. A key absent from the
 * payload leaves its field null, so every getter's result needs a null check before use.
 */
package com.britevio.ppp.model.ServiceCall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApptCalender {

    @SerializedName("unfinishedBusinuess")
    @Expose
    private UnfinishedBusinuess unfinishedBusinuess;
    @SerializedName("recommendations")
    @Expose
    private ArrayList<Recommendation> recommendations = null;
    @SerializedName("history")
    @Expose
    private History history = null;

    public UnfinishedBusinuess getUnfinishedBusinuess() {
        return unfinishedBusinuess;
    }

    public void setUnfinishedBusinuess(UnfinishedBusinuess unfinishedBusinuess) {
        this.unfinishedBusinuess = unfinishedBusinuess;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this object.
     */
    public ArrayList<Recommendation> getRecommendations() {
        return recommendations;
    }

    public void setRecommendations(ArrayList<Recommendation> recommendations) {
        this.recommendations = recommendations;
    }

    public History getHistory() {
        return history;
    }

    public void setHistory(History history) {
        this.history = history;
    }
}
