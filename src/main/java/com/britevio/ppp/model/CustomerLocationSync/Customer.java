package com.britevio.ppp.model.CustomerLocationSync;

/**
 * A "customer" row of the customer location sync; the same record as in the customer downloads.
 */
public class Customer extends com.britevio.ppp.model.common.Customer {
}
