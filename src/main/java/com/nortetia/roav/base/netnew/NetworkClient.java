/*
 * Static front for one shared NetworkEngine, an HttpCallExecutor created when the class loads.
 * execute, cancel and clear forward to it, and getInstance returns that same object.
 */
package com.nortetia.roav.base.netnew;

import com.nortetia.roav.base.vo.BaseVo;

import app.network.HttpCallExecutor;

public class NetworkClient {
    private static final NetworkEngine engine = new HttpCallExecutor();
    public static NetworkEngine getInstance(){
        return engine;
    }

    public static void clear(){
        engine.clear();
    }

    public static <V extends BaseVo,X extends BaseResponse> void execute(NetworkTask<V,X> task){
        engine.start(task);
    }

    public static <V extends BaseVo,X extends BaseResponse> void cancel(NetworkTask<V,X> task){
        engine.cancel(task);
    }

}
