/*
 * Empty value class that declares no fields or methods.
 */
package com.nortetia.roav.sdk.calverel.service.vo;

public class RunStatusVo {
}
