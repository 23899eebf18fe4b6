/*
 * The two speed units, miles per hour and kilometres per hour.
 */
package com.nortetia.roav.sdk.calverel.video.model;

public enum VideoSpeedUnit {

    MPH,

    KMH
}
