package com.britevio.ppp.model.CustomerDetailsDownloadData;

import com.britevio.ppp.model.common.metaData.Invoice;

/**
 * An "invoice_master" row (hvac_inv_invoice_master) of the customer and appointment downloads; it
 * carries the same invoice columns as the appointment sync's invoice rows.
 */
public class InvoiceMaster extends Invoice {
}
