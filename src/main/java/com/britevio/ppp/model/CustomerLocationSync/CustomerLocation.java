package com.britevio.ppp.model.CustomerLocationSync;

import com.britevio.ppp.model.common.Location;

/**
 * A "customer_location" row of the customer location sync; the same record as in the customer
 * downloads.
 */
public class CustomerLocation extends Location {
}
