package com.nortetia.roav.base.netnew;

import com.nortetia.roav.base.vo.BaseVo;

public interface NetworkInterceptor<V extends BaseVo, T extends BaseResponse> {
    boolean handleError(int errCode, String msg);

    boolean handleResponse(V outer, T inner);
}
