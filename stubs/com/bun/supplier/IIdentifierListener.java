package com.bun.supplier;

/**
 * Stand-in for the phone vendor's identifier service (MSA): its answer to InitSdk.
 */
public interface IIdentifierListener {
    void OnSupport(boolean support, IdSupplier ids);
}
