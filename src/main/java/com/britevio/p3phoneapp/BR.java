package com.britevio.p3phoneapp;

/**
 * Data-binding id table where _all, value 0, is the key for all bindings.
 */
public class BR {
  /**
   * Used to represent the default key for any view binding
   */
  public static final int _all = 0;
}
