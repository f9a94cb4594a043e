package com.solravel.ads;

/**
 * What an ad module or view tells of the product it serves.
 */
public interface AdProduct {

    String getAdType();

    String getMediatorShortName();

    String getProductShortName();

    boolean allowsPreloading();

    boolean givesRewards();

    /**
     * Used in place of the given placement when test ads are on.
     */
    String getTestPlacement();
}
