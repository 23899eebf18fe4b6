package com.nortetia.roav.sdk.calverel;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.net.InetSocketAddress;

/**
 * The address setting: the code's hosts unless "roav.hosts" points them elsewhere.
 */
public class RoavCamConfigTest {

    @After
    public void clear() {
        System.clearProperty(RoavCamConfig.HOSTS_PROPERTY);
    }

    @Test
    public void settingMapsHostsPortsAndTheCloud() {
        // unset: the code's own hosts, the MStar placeholder being the MStar camera
        assertEquals("http://192.168.1.254/?custom=1&cmd=3016", RoavCamConfig.url("http://192.168.1.254/?custom=1&cmd=3016"));
        assertEquals("http://192.72.1.1/cgi-bin/FWupload.cgi", RoavCamConfig.url("http://203.0.113.1/cgi-bin/FWupload.cgi"));

        System.setProperty(RoavCamConfig.HOSTS_PROPERTY, "http://192.168.42.1=http://127.0.0.2,"
                + "http://192.168.42.1:9090=http://127.0.0.1:19090,http://192.72.1.1=http://127.0.0.1:20080,"
                + "https://cloud.example=http://127.0.0.1:40000,tcp://192.168.1.254:3333=tcp://127.0.0.1:23333");
        // a key without a port keeps the URL's port; a key with one wins over it
        assertEquals("http://127.0.0.2:8080/car_control?msg_id=1", RoavCamConfig.url("http://192.168.42.1:8080/car_control?msg_id=1"));
        assertEquals("http://127.0.0.1:19090/DCIM/a.mp4", RoavCamConfig.url("http://192.168.42.1:9090/DCIM/a.mp4"));
        assertEquals("http://127.0.0.1:20080/thumb/a.jpg", RoavCamConfig.url("http://203.0.113.1/thumb/a.jpg"));
        assertEquals("http://127.0.0.1:40000/v1/feedback/report", RoavCamConfig.url("https://cloud.example/v1/feedback/report"));
        // a host that only starts like a key is left alone
        assertEquals("http://192.168.42.10/x", RoavCamConfig.url("http://192.168.42.10/x"));
        assertEquals(new InetSocketAddress("127.0.0.1", 23333), RoavCamConfig.socket("192.168.1.254", 3333));
    }
}
