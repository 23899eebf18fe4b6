/*
 * Holds the resource id of the app name string as a constant.
 */
package com.dortevex.base.infra.config;

public final class R$string {
    public static final int app_name = 2131755066;

    private R$string() {}
}
