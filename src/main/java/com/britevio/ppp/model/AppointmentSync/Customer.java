package com.britevio.ppp.model.AppointmentSync;

/**
 * A "customer" row of the appointment sync; the same record as in the customer downloads.
 */
public class Customer extends com.britevio.ppp.model.common.Customer {
}
