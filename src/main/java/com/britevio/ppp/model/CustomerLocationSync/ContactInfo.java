package com.britevio.ppp.model.CustomerLocationSync;

import com.britevio.ppp.model.AppointmentSync.LocationContactInfo;

/**
 * A "contact_info" row of the customer location sync: a location contact
 * (hvac_location_contactinfo), the same record as the appointment sync's location_contact_info.
 */
public class ContactInfo extends LocationContactInfo {
}
