/*
 * Enumerates device kinds; ordinals follow declaration order, starting with DeviceUnknown at 0.
 */
package com.nortetia.roav.sdk.calverel.jxw.device;

public enum DeviceType {
    DeviceUnknown,
    DeviceC1,
    DeviceC1Pro,
    DeviceC2Pro,
    DeviceA1,
    DeviceA0,
    DeviceS1,
    DeviceA2,


}
