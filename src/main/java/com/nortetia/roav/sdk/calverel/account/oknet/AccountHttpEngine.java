/*
 * Holds the single account RequestManager, built with AccountHttpClientFactory. The nested Holder
 * defers creation until the first getInstance call, and JVM class initialization makes that
 * creation happen only once, even across threads.
 */
package com.nortetia.roav.sdk.calverel.account.oknet;

import com.nortetia.roav.network.RequestManager;

/**
 * Class : AccountHttpEngine.java
 * Description : 所有需要和云端交互的网络请求接口
 *
 */
public class AccountHttpEngine extends RequestManager {
    
    private AccountHttpEngine() {
        super(AccountHttpClientFactory.get());
    }
    
    public static AccountHttpEngine getInstance() {
        return Holder.ENGINE;
    }
    
    private static class Holder {
        public static final AccountHttpEngine ENGINE = new AccountHttpEngine();
    }
}
