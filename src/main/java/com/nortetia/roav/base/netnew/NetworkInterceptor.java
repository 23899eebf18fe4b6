/*
 * Per-task hooks that take either a failure code and message, or the vo and the response, each
 * returning a boolean.
 */
package com.nortetia.roav.base.netnew;

import com.nortetia.roav.base.vo.BaseVo;

public interface NetworkInterceptor<V extends BaseVo, T extends BaseResponse> {
    boolean onFailure(int errCode, String msg);

    boolean onResponse(V outer, T inner);
}
