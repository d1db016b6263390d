package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the advertising-id service's id supplier.
 */
public interface IdSupplier {
    String getOAID();
}
