/*
 * Empty subclass of BaseVo that adds no fields or methods.
 */
package com.nortetia.roav.sdk.calverel.service.vo;

import com.nortetia.roav.base.vo.BaseVo;

public class SetModeMovieVo extends BaseVo {
}
