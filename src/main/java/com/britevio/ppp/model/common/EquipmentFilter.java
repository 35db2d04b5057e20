package com.britevio.ppp.model.common;

/**
 * An "equipment_filter" row of the customer downloads; the same record as in the appointment sync.
 */
public class EquipmentFilter extends com.britevio.ppp.model.AppointmentSync.EquipmentFilter {
}
