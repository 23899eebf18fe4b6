/*
 * Preconfigures a task builder for GET calls to a camera that answers in XML: 15 second timeout,
 * three retries, one thread, a camera socket factory, a pool keeping one idle connection for five
 * seconds and a Connection: Close header. Callers may change url and settings after construction;
 * build() then applies the DVR-error intercept before delegating, so the check uses the state and
 * url at build time.
 */
package com.nortetia.roav.sdk.calverel.base.net;

import androidx.collection.ArrayMap;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkTask;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.vpnservice.CamSocketFactory;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import upgrade.state.AppUpgradeState;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public class CamNetworkTaskBuilder<V extends BaseVo, X extends BaseResponse> extends NetworkTask.NetworkTaskBuilder<V, X> {

    private static final String TAG = CamNetworkTaskBuilder.class.getSimpleName();

    public CamNetworkTaskBuilder() {
        super();
        type = NetworkTask.NetType.Rest;
        method = NetworkTask.Method.Get;
        respDataType = NetworkTask.RespType.Xml;
        timeOutSecs = 15;
        // getThreadCount runs from this constructor, so an override in a subclass executes before
        // that subclass's fields are initialised and must not depend on them.
        threadCount = getThreadCount();
        retryCount = 3;
        socketFactory = new CamSocketFactory();
        connectionPool = new ConnectionPool(1, 5L, TimeUnit.SECONDS);

        Map<String, String> map = new ArrayMap<>(1);
        map.put("Connection", "Close");
        headers = map;
    }

    /**
     * When AppUpgradeState reports a DVR status error, urls on this camera's host are rewritten to a fixed
     * non-camera url; null or other urls pass unchanged.
     */
    private void interceptDvrCommandIfDvrStatusError() {
        if (!AppUpgradeState.getInstance().isDvrStatusError()) {
            return;
        }
        if (url == null || !url.startsWith(RoavCamConfig.url("http://192.168.1.254"))) {
            return;
        }
        Logger.info(TAG, "intercept dvr command, url=" + url);
        url = "http://iterceptor/123/345";
    }

    @Override
    public NetworkTask build() {
        // Runs before super.build() so the built task uses the rewritten url.
        interceptDvrCommandIfDvrStatusError();
        return super.build();
    }

    public int getThreadCount() {
        return 1;
    }
}
