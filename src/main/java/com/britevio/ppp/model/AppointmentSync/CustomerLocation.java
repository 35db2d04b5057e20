package com.britevio.ppp.model.AppointmentSync;

import com.britevio.ppp.model.common.Location;

/**
 * A "customer_location" row of the appointment sync; the same record as in the customer downloads.
 */
public class CustomerLocation extends Location {
}
