/*
 * Contract for starting, cancelling and clearing NetworkTasks, met by the executor behind
 * NetworkClient.
 */
package com.nortetia.roav.base.netnew;

import com.nortetia.roav.base.vo.BaseVo;

public interface NetworkEngine {
    <V extends BaseVo, X extends BaseResponse> void start(NetworkTask<V, X> task);

    <V extends BaseVo, X extends BaseResponse> void cancel(NetworkTask<V, X> task);

    void clear();
}
