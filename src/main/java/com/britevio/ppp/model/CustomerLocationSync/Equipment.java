package com.britevio.ppp.model.CustomerLocationSync;

/**
 * An "equipment" row of the customer location sync; the same record as in the customer downloads.
 */
public class Equipment extends com.britevio.ppp.model.common.Equipment {
}
