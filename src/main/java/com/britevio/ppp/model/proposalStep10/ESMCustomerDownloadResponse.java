/*
 * Extends the customer list response with one extra list. Gson fills both the fields inherited
 * from CustomerListDataResponse and this list from the same JSON object.
 */
package com.britevio.ppp.model.proposalStep10;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britevio.ppp.model.common.ServiceAgreement;
import com.britevio.ppp.model.custimerList.CustomerListDataResponse;

import java.util.List;

/**
 * Gson model of the ESM customer download ("esm_customer_sync"): the customers and locations of
 * the customer list download, plus their service agreements; ESMCustomerInsert stores all three.
 */
public class ESMCustomerDownloadResponse extends CustomerListDataResponse {
    /**
     * This list is null, not empty, when the key is absent from the JSON.
     */
    @SerializedName("service_agreement")
    @Expose
    private List<ServiceAgreement> serviceAgreement;

    public List<ServiceAgreement> getServiceAgreement() {
        return serviceAgreement;
    }
}
