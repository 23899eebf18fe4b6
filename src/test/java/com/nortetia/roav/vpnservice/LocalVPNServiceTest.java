/*
 * Starts LocalVPNService with ACTION_START_VPN and checks that VpnProxy hands out a real proxy,
 * not Proxy.NO_PROXY. The test also checks that the proxy still compares equal after the service
 * reconnects its camera link, so a proxy already given to a player keeps working.
 */
package com.nortetia.roav.vpnservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import java.net.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class LocalVPNServiceTest {

    @Test
    public void theProxyHandedToThePlayerStaysValidWhenTheCameraLinkReconnects() {
        ServiceController<LocalVPNService> vpn = Robolectric.buildService(LocalVPNService.class,
                new Intent(LocalVPNService.ACTION_START_VPN)).create().startCommand(0, 1);
        try {
            Proxy handed = VpnProxy.get();
            assertNotEquals(Proxy.NO_PROXY, handed);
            vpn.get().reconnect();
            assertEquals(handed, VpnProxy.get());
        } finally {
            vpn.destroy();
        }
    }
}
