/*
 * Holds the app_name string resource id; the private constructor prevents instances.
 */
package com.nortetia.roav.network;

public final class R$string {
    public static final int app_name = 2131755066;

    private R$string() {
    }
}
