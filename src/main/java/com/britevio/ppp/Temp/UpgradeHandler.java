/*
 * Declares an empty public class with no fields or methods.
 */
package com.britevio.ppp.Temp;

public class UpgradeHandler {
}
