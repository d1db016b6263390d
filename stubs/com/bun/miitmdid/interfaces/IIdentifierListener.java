package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the advertising-id service's result listener.
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
