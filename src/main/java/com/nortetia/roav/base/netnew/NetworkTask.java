/*
 * Describes one HTTP call as a data object whose public fields an engine reads: the kind of call,
 * method, URL, body, headers, timeouts, retries, listeners and response types. Outside this
 * package tasks come only from NetworkTaskBuilder, whose build copies each field across and then
 * settles the transaction id and the vo. The transaction id is taken from the builder, else from
 * the request, else from the current time in milliseconds. A vo created from voClass is stamped
 * with that id. addCommonHeader merges a set of device and locale headers into any headers already
 * given.
 */
package com.nortetia.roav.base.netnew;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import javax.net.SocketFactory;

import app.util.DeviceUtils;
import okhttp3.ConnectionPool;

/**
 * 网络请求任务实体类，包含执行HTTP请求所需的信息，具体包括了其请求类型、超时时间、响应类型、请求体等信息，
 * 通过内部的NetworkTaskBuilder来构建。
 */
public class NetworkTask<V extends BaseVo, X extends BaseResponse> {
    public NetType type;
    public Method method;
    /**
     * The Class object for X, taken from the builder's respClass setter, which stores it in a
     * field named call.
     */
    public Class<X> responseClass;

    public RespType respType;
    public PostType postType;
    /**
     * Copied unchanged from the builder, whose defaults are priority 0, retryCount 0, timeOutSecs
     * 0 and threadCount 3.
     */
    public int priority, retryCount, timeOutSecs, threadCount;

    public Object extra;
    /**
     * After build, transaction is never null, because build falls back to the request's
     * transaction and then to the time in milliseconds.
     */
    public String url, transaction;
    public String localPath;
    /**
     * Holds either the vo given to the builder or a new instance of voClass. It is null when
     * neither is set or when creating the instance fails.
     */
    public V vo;
    public BaseRequest request;
    public Map<String, String> headers, formHeaders;

    public SocketFactory socketFactory;
    public ConnectionPool connectionPool;

    public ProgressListener progressListener;
    public NetworkInterceptor<V, X> interceptor;

    /**
     * Package-private, so code outside this package gets tasks only through the builder.
     */
    NetworkTask() {
    }


    /**
     * 请求响应的数据类型枚举，包括：Json/XML/Text；
     */
    public enum RespType {
        Json, Xml, Text
    }

    /**
     * 网络请求call类型枚举，包括：Rest/Download/Upload；
     */
    public enum NetType {
        Rest, Download, Upload
    }

    /**
     * 网络请求的方法类型枚举，包括：Get/Post方法；
     */
    public enum Method {
        Get, Post
    }

    /**
     * 网络请求的参数类型枚举，包括：Json/FORM；
     */
    public enum PostType {
        Json, FORM
    }

    /**
     * 类似于链式编程中的Builder模式，用来构建NetworkTask的构造对象
     */
    public static class NetworkTaskBuilder<V extends BaseVo, X extends BaseResponse> {
        /**
         * Together these defaults give a REST GET with a JSON post type and a JSON response type.
         */
        protected NetType type = NetType.Rest;
        protected Method method = Method.Get;

        protected PostType postType = PostType.Json;
        protected RespType respDataType = RespType.Json;

        /**
         * retryCount and timeOutSecs start at 0 because they are int fields left unset.
         */
        protected int priority = 0, retryCount, timeOutSecs, threadCount = 3;

        protected Object extra;
        protected String url, transaction;
        protected String localPath;
        protected V vo;
        /**
         * Used only when no vo is given: getVo creates an instance through its no-argument
         * constructor.
         */
        protected Class<V> voClass;

        protected BaseRequest request;
        protected Map<String, String> headers, formHeaders;
        protected ConnectionPool connectionPool;
        protected SocketFactory socketFactory;

        /**
         * The response class; build copies it into responseClass.
         */
        protected Class<X> call;
        protected ProgressListener progressListener;
        protected NetworkInterceptor<V, X> interceptor;

        public static final String ANDROID = "android";
        /**
         * Sent as the chid value in every common header set.
         */
        public static final String CHANNEL_GOOGLE_PLAY = "10";

        public static final String HEADER_APP_VER = "app_version";
        public static final String HEADER_COUNTRY = "country";
        public static final String HEADER_LANGUAGE = "language";
        public static final String HEADER_PHONE_MODEL = "phone_model";
        public static final String HEADER_TIMEZONE = "timezone";
        public static final String HEADER_OPENUDID = "openudid";
        public static final String HEADER_UID = "uid";
        public static final String HEADER_OS_TYPE = "os_type";
        public static final String HEADER_OS_VERSION = "os_version";
        public static final String HEADER_NET_TYPE = "net_type";
        public static final String HEADER_CHID = "chid";
        public static final String HEADER_MNC = "mnc";
        public static final String HEADER_MCC = "mcc";

        public NetworkTaskBuilder() {
        }


        /**
         * Common headers are put over existing entries, so a header with the same name added
         * earlier through headers is replaced. When headers is null, the new common map becomes
         * the headers map.
         */
        public NetworkTaskBuilder addCommonHeader() {
            final Map<String, String> common = createCommonHeaders();
            if (headers == null) {
                headers = common;
            } else {
                headers.putAll(common);
            }
            return this;
        }

        public NetworkTaskBuilder connectionPool(ConnectionPool pool) {
            // Throws NullPointerException for null straight away, whereas the other setters accept
            // null.
            Objects.requireNonNull(pool, "connectionPool == null");
            connectionPool = pool;
            return this;
        }

        /**
         * Puts thirteen device, locale and network values into a new map. Each call reads them
         * afresh, so the values reflect the moment addCommonHeader runs.
         */
        protected Map<String, String> createCommonHeaders() {
            final Context conText = BaseApplication.getContext();
            final TelephonyManager teleMan = (TelephonyManager) conText.getSystemService(Context.TELEPHONY_SERVICE);
            final String networkOper = teleMan.getNetworkOperator();
            // A null operator string counts as length 0, which the MNC and MCC lines below treat
            // as too short.
            final int length = networkOper == null ? 0 : networkOper.length();
            // create the default header collection
            final Map<String, String> headerCol = new androidx.collection.ArrayMap<>(12);
            headerCol.put(HEADER_APP_VER, DeviceUtils.getAppVersion(conText));
            headerCol.put(HEADER_OS_TYPE, ANDROID);
            headerCol.put(HEADER_OS_VERSION, String.valueOf(Build.VERSION.SDK_INT));
            headerCol.put(HEADER_PHONE_MODEL, Build.MODEL);
            headerCol.put(HEADER_COUNTRY, Locale.getDefault().getCountry());
            headerCol.put(HEADER_LANGUAGE, Locale.getDefault().getLanguage());
            // Uses the short zone name for standard time, ignoring daylight saving.
            headerCol.put(HEADER_TIMEZONE, TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
            headerCol.put(HEADER_OPENUDID, Settings.Secure.getString(conText.getContentResolver(), Settings.Secure.ANDROID_ID));
            // getUid returns null here. A subclass can override it to send a real value.
            headerCol.put(HEADER_UID, getUid());
            headerCol.put(HEADER_NET_TYPE, DeviceUtils.getNetType(conText));
            headerCol.put(HEADER_CHID, CHANNEL_GOOGLE_PLAY);
            // The operator string is the 3-digit MCC followed by the MNC. For example, "310260"
            // gives MNC "260" and MCC "310". A string shorter than 3 characters sets both headers
            // to null.
            headerCol.put(HEADER_MNC, length < 3 ? null : networkOper.substring(3));
            headerCol.put(HEADER_MCC, length < 3 ? null : networkOper.substring(0, 3));

            return headerCol;
        }


        public NetworkTaskBuilder extra(Object obj) {
            extra = obj;
            return this;
        }

        public NetworkTaskBuilder formHeaders(Map<String, String> map) {
            formHeaders = map;
            return this;
        }

        /**
         * Returns the given vo as it is. Otherwise it creates one from voClass and copies in the
         * builder's transaction, which may still be null. Any creation failure is printed and
         * returns null.
         */
        protected V getVo() {
            if (vo != null) return vo;
            if (voClass == null) return null;
            try {
                final V newVo = voClass.newInstance();
                newVo.transaction = transaction;
                return newVo;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The first map passed in is stored by reference, so later merges, including
         * addCommonHeader, write into the caller's own map.
         */
        public NetworkTaskBuilder headers(Map<String, String> map) {
            if (headers == null) {
                headers = map;
            } else {
                headers.putAll(map);
            }
            return this;
        }

        public NetworkTaskBuilder interceptor(NetworkInterceptor<V, X> hdlr) {
            interceptor = hdlr;
            return this;
        }

        public NetworkTaskBuilder localPath(String path) {
            localPath = path;
            return this;
        }

        public NetworkTaskBuilder method(Method mthd) {
            method = mthd;
            return this;
        }

        public NetworkTaskBuilder postType(PostType pst) {
            postType = pst;
            return this;
        }

        public NetworkTaskBuilder priority(int pri) {
            priority = pri;
            return this;
        }

        public NetworkTaskBuilder progressListener(ProgressListener pl) {
            progressListener = pl;
            return this;
        }

        public NetworkTaskBuilder request(BaseRequest r) {
            request = r;
            return this;
        }

        public NetworkTaskBuilder respClass(Class<X> cls) {
            call = cls;
            return this;
        }

        public NetworkTaskBuilder respType(RespType rt) {
            respDataType = rt;
            return this;
        }


        public NetworkTaskBuilder retries(int cnt) {
            retryCount = cnt;
            return this;
        }

        public NetworkTaskBuilder socketFactory(SocketFactory socFac) {
            socketFactory = socFac;
            return this;
        }

        public NetworkTaskBuilder threadCount(int cnt) {
            threadCount = cnt;
            return this;
        }

        public NetworkTaskBuilder timeOut(int value) {
            timeOutSecs = value;
            return this;
        }

        public NetworkTaskBuilder transaction(String s) {
            transaction = s;
            return this;
        }

        public NetworkTaskBuilder type(NetType t) {
            type = t;
            return this;
        }


        /**
         * Stores whatever the camera config's url method returns for s, not s itself.
         */
        public NetworkTaskBuilder url(String s) {
            // the camera and cloud addresses come from the address setting
            url = RoavCamConfig.url(s);
            return this;
        }

        public NetworkTaskBuilder vo(V vo) {
            this.vo = vo;
            return this;
        }

        public NetworkTaskBuilder voClass(Class<V> cls) {
            voClass = cls;
            return this;
        }


        protected String getUid() {
            return null;
        }

        /**
         * Returns a raw NetworkTask, so the builder's V and X are not enforced on the result.
         */
        public NetworkTask build() {

            final NetworkTask task = new NetworkTask();

            task.type = type;
            task.method = method;
            task.timeOutSecs = timeOutSecs;
            task.threadCount = threadCount;

            task.url = url;
            task.localPath = localPath;
            task.respType = respDataType;
            task.postType = postType;
            task.priority = priority;
            task.retryCount = retryCount;
            task.transaction = transaction;
            task.headers = headers;
            task.formHeaders = formHeaders;
            task.request = request;

            task.progressListener = progressListener;
            task.responseClass = call;
            task.interceptor = interceptor;
            task.extra = extra;
            task.socketFactory = socketFactory;
            task.connectionPool = connectionPool;

            // When a request is set, an explicit transaction wins. For example, with no builder
            // transaction and a request whose transaction is "t1", the result is "t1".
            if (request != null) {
                task.transaction = transaction == null ? request.transaction : transaction;
            }
            // This also covers a request that has no transaction of its own.
            if (task.transaction == null) {
                task.transaction = String.valueOf(System.currentTimeMillis());  //更改默认的transaction
            }
            task.vo = getVo();
            // Only a vo created from voClass gets the final transaction, because getVo copied the
            // builder's value, which may be null. A vo passed in keeps its own value.
            if (vo == null && task.vo != null) {
                task.vo.transaction = task.transaction;
            }
            return task;
        }
    }


}
