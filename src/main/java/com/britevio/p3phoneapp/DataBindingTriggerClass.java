/*
 * Declares an empty public class with no fields or methods.
 */
package com.britevio.p3phoneapp;

public class DataBindingTriggerClass {
}
