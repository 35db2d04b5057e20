package com.britevio.ppp.model.CustomerLocationSync;

/**
 * An "equipment_filter" row of the customer location sync; the same record as in the appointment
 * sync.
 */
public class EquipmentFilter extends com.britevio.ppp.model.AppointmentSync.EquipmentFilter {
}
