package com.nortetia.roav.sdk.imgeloader;

/**
 * Order in which ImageLoaderHelper fetches images: HIGH ones go before NORMAL ones.
 */
public enum ImageLoaderPriority {
    NORMAL,
    HIGH
}
