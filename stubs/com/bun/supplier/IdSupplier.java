package com.bun.supplier;

/**
 * Stand-in for the phone vendor's identifier service (MSA): the ids a device gives.
 */
public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
