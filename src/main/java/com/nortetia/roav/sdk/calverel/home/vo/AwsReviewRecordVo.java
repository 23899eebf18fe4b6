/*
 * An empty BaseVo subclass that adds no fields or methods of its own.
 */
package com.nortetia.roav.sdk.calverel.home.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class AwsReviewRecordVo extends BaseVo {
}
