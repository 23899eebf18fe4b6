/*
 * Parses camera reply bodies the way the network layer does. parse builds a NetworkTask from the
 * given builder, takes its respType, and hands the body to the parser ResponseParserFactory
 * creates for that type. Replies go through CamNetworkTaskBuilder as XML,
 * CamAnbaNetworkTaskBuilder as JSON, and CamMStarNetworkTaskBuilder as name:value lines unless its
 * respType is set to Xml. The parsed replies are checked through their isSuccess rules and their
 * toSettingEntry and toCameraVersion conversions. The last test checks that built URLs pass
 * through RoavCamConfig's host mapping and are replaced by one fixed URL while AppUpgradeState's
 * DVR status error is set.
 */
package com.nortetia.roav.sdk.calverel.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortetia.roav.base.netnew.NetworkTask;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.sdk.calverel.base.dvr.net.CommonCamAnbaCmdResponse;
import com.nortetia.roav.sdk.calverel.base.dvr.net.CommonCamCmdResponse;
import com.nortetia.roav.sdk.calverel.base.dvr.net.CommonCamMStarCmdResponse;
import com.nortetia.roav.sdk.calverel.setting.model.CameraVersion;
import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;
import com.nortetia.roav.sdk.calverel.setting.net.GetCamAnbaVersionResponse;
import com.nortetia.roav.sdk.calverel.setting.net.GetCamMStarVersionResponse;
import com.nortetia.roav.sdk.calverel.setting.net.GetCamVersionResponse;
import com.nortetia.roav.sdk.calverel.setting.net.GetPasswordAnbaResponse;
import com.nortetia.roav.sdk.calverel.setting.net.GetPasswordMStarResponse;
import com.nortetia.roav.sdk.calverel.setting.net.GetPasswordResponse;
import com.nortetia.roav.sdk.calverel.setting.net.QueryCamAnbaSettingsResponse;
import com.nortetia.roav.sdk.calverel.setting.net.QueryCamMStarSettingsResponse;
import com.nortetia.roav.sdk.calverel.setting.net.QueryCamSettingsResponse;
import com.nortetia.roav.sdk.calverel.video.net.GetCamMStarVideoListResponse;
import com.nortetia.roav.sdk.calverel.video.net.GetCamVideoListResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.keyvalue.KeyValueFacade;
import app.parse.ResponseParserFactory;
import upgrade.state.AppUpgradeState;

/**
 * Camera replies parsed as the network layer parses them (the builder's reply type through
 * ResponseParserFactory), the success rules of each chip, and the builders' url rules.
 */
@RunWith(RobolectricTestRunner.class)
public class CamRepliesTest {

    /**
     * The hosts property and the AppUpgradeState instance are shared across tests, so both are
     * reset here.
     */
    @After
    public void tearDown() {
        System.clearProperty(RoavCamConfig.HOSTS_PROPERTY);
        AppUpgradeState.getInstance().setDvrStatusError(false);
    }

    /**
     * The URL is never fetched; only the built task's respType decides which parser reads the
     * body.
     */
    private static <T> T parse(NetworkTask.NetworkTaskBuilder builder, String body, Class<T> cls) {
        return ResponseParserFactory.create(builder.url("http://x/").build().respType).parse(body, cls);
    }

    @Test
    public void jxwRepliesParseFromXml() {
        CamNetworkTaskBuilder jxw = new CamNetworkTaskBuilder<>();
        // From the single String field, the version after "_V", the serial after "SN:" and the
        // hardware after "HW:" are taken, and "8.4" yields versionCode 80004.
        GetCamVersionResponse version = parse(jxw, "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n"
                + "<Cmd>3012</Cmd>\n<Status>0</Status>\n<String>RoavC1_V8.4;SN:AB12;HW:RoavC1_HW_V2.0</String>\n</Function>",
                GetCamVersionResponse.class);
        assertTrue(version.isSuccess());
        CameraVersion cv = GetCamVersionResponse.toCameraVersion(version);
        assertEquals("8.4", cv.version);
        assertEquals(80004, cv.versionCode);
        assertEquals("AB12", cv.roavSN);
        assertEquals("RoavC1_HW_V2.0", cv.hwVer);

        // Repeated Cmd and Status tags become two parallel lists that toSettingEntry pairs by
        // position: 2002 with 1 gives quality 1, 2007 with 1 turns audio on, 2011 with 3 sets
        // sensitivity 3, and 2008 with 0 turns the watermark off.
        QueryCamSettingsResponse settings = parse(jxw, "<Function><Cmd>2002</Cmd><Status>1</Status>"
                + "<Cmd>2007</Cmd><Status>1</Status><Cmd>2011</Cmd><Status>3</Status><Cmd>2008</Cmd><Status>0</Status></Function>",
                QueryCamSettingsResponse.class);
        assertTrue(settings.isSuccess());
        SettingEntry entry = QueryCamSettingsResponse.toSettingEntry(settings.Cmd, settings.Status);
        assertEquals(1, entry.videoQuality);
        assertTrue(entry.audioOn);
        assertEquals(3, entry.gsensorSensitive);
        assertFalse(entry.watermarkOn);

        GetCamVideoListResponse list = parse(jxw, "<LIST><ALLFile><File><NAME>2020_0101_120000_001.MP4</NAME>"
                + "<FPATH>A:\\CARDV\\MOVIE\\2020_0101_120000_001.MP4</FPATH><SIZE>2048</SIZE><TIMECODE>7</TIMECODE>"
                + "<TIME>2020/01/01 12:01:00</TIME><ATTR>33</ATTR></File></ALLFile></LIST>", GetCamVideoListResponse.class);
        assertEquals(1, list.LIST.size());
        // ATTR is read as the number 33 from the file entry.
        assertEquals(33, list.LIST.get(0).File.ATTR);
        // an empty card is an empty list; a refused list command is no list
        GetCamVideoListResponse empty = parse(jxw, "<LIST>\n</LIST>", GetCamVideoListResponse.class);
        assertTrue(empty.isSuccess() && empty.LIST.isEmpty());
        assertNull(parse(jxw, "<Function><Cmd>3015</Cmd><Status>-1</Status></Function>", GetCamVideoListResponse.class));

        // A password reply is read from its List element's PASSPHRASE field.
        assertEquals("goroavcam", parse(jxw, "<List><SSID>Roav_C1</SSID><PASSPHRASE>goroavcam</PASSPHRASE></List>",
                GetPasswordResponse.class).PASSPHRASE);
        // a command is done only for a known command with status 0
        assertTrue(parse(jxw, "<Function><Cmd>2001</Cmd><Status>0</Status></Function>", CommonCamCmdResponse.class).isSuccess());
        assertFalse(parse(jxw, "<Function><Cmd>2001</Cmd><Status>-1</Status></Function>", CommonCamCmdResponse.class).isSuccess());
        assertFalse(parse(jxw, "<Function><Cmd>0</Cmd><Status>0</Status></Function>", CommonCamCmdResponse.class).isSuccess());
    }

    @Test
    public void anbaRepliesParseFromJson() throws Exception {
        CamAnbaNetworkTaskBuilder anba = new CamAnbaNetworkTaskBuilder<>();
        // param is an array of one-key objects. "1280x720P30" maps to quality 1, mic "off" to no
        // audio, gsensor "high" to 3, parking "on" to 1, "5min" loop to 2, "60s" screen-off to 2,
        // a non-empty stamp to watermark on, and "key_tone" to sound on.
        QueryCamAnbaSettingsResponse settings = parse(anba, "{\"rval\":0,\"msg_id\":6,\"param\":[{\"video_res\":\"1280x720P30\"},"
                + "{\"mic\":\"off\"},{\"gsensor\":\"high\"},{\"parking_mode\":\"on\"},{\"video_loop\":\"5min\"},"
                + "{\"lcd_auto_off\":\"60s\"},{\"stamp\":\"date,logo\"},{\"sound\":\"key_tone\"}]}", QueryCamAnbaSettingsResponse.class);
        assertTrue(settings.isSuccess());
        SettingEntry entry = QueryCamAnbaSettingsResponse.toSettingEntry(settings.param);
        assertEquals(1, entry.videoQuality);
        assertFalse(entry.audioOn);
        assertEquals(3, entry.gsensorSensitive);
        assertEquals(1, entry.parkingMonitoring);
        assertEquals(2, entry.loopRecording);
        assertEquals(2, entry.screenOff);
        assertTrue(entry.watermarkOn);
        assertTrue(entry.soundOn);
        // The conversion also stores the raw stamp string in KeyValueFacade.
        assertEquals("date,logo", KeyValueFacade.get("STORAGE_WATERMARK_VALUE", ""));

        GetCamAnbaVersionResponse version = parse(anba,
                "{\"rval\":0,\"msg_id\":1,\"fw_ver\":\"RoavC2Pro_V1.2\",\"sn\":\"SN9\"}", GetCamAnbaVersionResponse.class);
        // The reply has no hardware field, yet hwVer comes back as "RoavC2Pro_HW_V1.0", derived
        // from the model prefix of fw_ver.
        CameraVersion cv = GetCamAnbaVersionResponse.toCameraVersion(version);
        assertEquals("1.2", cv.version);
        assertEquals("RoavC2Pro_HW_V1.0", cv.hwVer);

        // A password reply succeeds only with a non-empty param, even when rval is 0.
        assertTrue(parse(anba, "{\"rval\":0,\"msg_id\":20,\"param\":\"goroavcam\"}", GetPasswordAnbaResponse.class).isSuccess());
        assertFalse(parse(anba, "{\"rval\":0,\"msg_id\":20,\"param\":\"\"}", GetPasswordAnbaResponse.class).isSuccess());
        // A command succeeds with rval 0 and a non-zero msg_id; rval -4 or msg_id 0 fail.
        assertTrue(parse(anba, "{\"rval\":0,\"msg_id\":8}", CommonCamAnbaCmdResponse.class).isSuccess());
        assertFalse(parse(anba, "{\"rval\":-4,\"msg_id\":8}", CommonCamAnbaCmdResponse.class).isSuccess());
        assertFalse(parse(anba, "{\"rval\":0,\"msg_id\":0}", CommonCamAnbaCmdResponse.class).isSuccess());
    }

    @Test
    public void mstarRepliesParseFromNameValueLines() throws Exception {
        CamMStarNetworkTaskBuilder mstar = new CamMStarNetworkTaskBuilder<>();
        // The Value line holds semicolon-separated key:value pairs. "720P30fps" maps to quality 2
        // here, where the JSON reply's 720p value gave 1. LOW sensitivity maps to 1, "10MIN" to 3
        // and "30SEC" to 1.
        QueryCamMStarSettingsResponse settings = parse(mstar, "Status:0\nProperty:Camera.Menu.*\n"
                + "Value:VideoRes:720P30fps;ApkGetMic:OFF;GSensor:LOW;ApkParkMode:ON;VideoClipTime:10MIN;LCDPower:30SEC;ApkStamp:DATELOGO;\n",
                QueryCamMStarSettingsResponse.class);
        assertTrue(settings.isSuccess());
        SettingEntry entry = QueryCamMStarSettingsResponse.toSettingEntry(settings.Value);
        assertEquals(2, entry.videoQuality);
        assertFalse(entry.audioOn);
        assertEquals(1, entry.gsensorSensitive);
        assertEquals(1, entry.parkingMonitoring);
        assertEquals(3, entry.loopRecording);
        assertEquals(1, entry.screenOff);
        assertTrue(entry.watermarkOn);
        // Like the JSON conversion, this one stores the raw stamp value, under its own key.
        assertEquals("DATELOGO", KeyValueFacade.get("MSTAR_STORAGE_WATERMARK_VALUE", ""));

        // Lines ending in CRLF parse as well as those ending in LF.
        GetCamMStarVersionResponse version = parse(mstar, "Status:0\r\nProperty:Camera.Menu.Fwversion\r\n"
                + "Value:VER:A0_V1.4;HW:RoavA0_HW_V1.0;SN:XY7\r\n", GetCamMStarVersionResponse.class);
        CameraVersion cv = GetCamMStarVersionResponse.toCameraVersion(version);
        assertEquals("1.4", cv.version);
        assertEquals("RoavA0_HW_V1.0", cv.hwVer);
        assertEquals("XY7", cv.roavSN);

        GetPasswordMStarResponse password = parse(mstar, "Status:0\nValue:SSID:Roav_A0;CryptoKey:new pass 1\n",
                GetPasswordMStarResponse.class);
        // The CryptoKey value is returned whole, spaces included.
        assertEquals("new pass 1", GetPasswordMStarResponse.toPassword(password.Value));

        // A numeric non-zero Status parses but is not a success.
        assertFalse(parse(mstar, "Status:-1\nProperty:SD0\n", CommonCamMStarCmdResponse.class).isSuccess());
        // a reply without any known field, or with a status that is no number, is no reply
        assertNull(parse(mstar, "<html>busy</html>", CommonCamMStarCmdResponse.class));
        assertNull(parse(mstar, "Status:OK\n", CommonCamMStarCmdResponse.class));

        // the clip list is the one MStar reply in XML
        GetCamMStarVideoListResponse list = parse(new CamMStarNetworkTaskBuilder<>().respType(NetworkTask.RespType.Xml),
                "<Multi><file><name>a.MP4</name><patch>/SD/Normal/a.MP4</patch><size>10</size><duration>60</duration>"
                        + "<time>2020-01-01 12:00:00</time><attr>RW</attr><type>event</type></file></Multi>",
                GetCamMStarVideoListResponse.class);
        // The clip's type element is kept as text.
        assertEquals("event", list.LIST.get(0).type);
        assertTrue(parse(new CamMStarNetworkTaskBuilder<>().respType(NetworkTask.RespType.Xml), "<Multi>\n</Multi>",
                GetCamMStarVideoListResponse.class).LIST.isEmpty());
    }

    @Test
    public void buildersSendCameraUrlsToTheAddressSettingAndBlockThemDuringAnUpgrade() {
        // Only two hosts are mapped, so any other camera address passes through unchanged.
        System.setProperty(RoavCamConfig.HOSTS_PROPERTY,
                "http://192.168.1.254=http://127.0.0.1:20080,http://192.72.1.1=http://127.0.0.1:20082");
        assertEquals("http://127.0.0.1:20080/?custom=1&cmd=3014",
                new CamNetworkTaskBuilder<>().url("http://192.168.1.254/?custom=1&cmd=3014").build().url);
        // the placeholder address names the same MStar camera
        assertEquals("http://127.0.0.1:20082/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*",
                new CamMStarNetworkTaskBuilder<>().url("http://203.0.113.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*").build().url);
        // The host of this URL is not in the property, so it comes back as given.
        assertEquals("http://192.168.42.1:9090/a.MP4", new CamAnbaNetworkTaskBuilder<>().url("http://192.168.42.1:9090/a.MP4").build().url);

        // Setting the DVR status error switches all three builders to the fixed URL below for
        // camera addresses, whatever the command.
        AppUpgradeState.getInstance().setDvrStatusError(true);
        assertEquals("http://iterceptor/123/345",
                new CamNetworkTaskBuilder<>().url("http://192.168.1.254/?custom=1&cmd=2001&par=0").build().url);
        assertEquals("http://iterceptor/123/345",
                new CamMStarNetworkTaskBuilder<>().url("http://203.0.113.1/cgi-bin/Config.cgi?action=set&property=SD0&value=format").build().url);
        assertEquals("http://iterceptor/123/345",
                new CamAnbaNetworkTaskBuilder<>().url("http://192.168.42.1:8080/car_control?msg_id=4").build().url);
        // other hosts pass during an upgrade
        assertEquals("https://cloud.example/v1/push/token", new CamNetworkTaskBuilder<>().url("https://cloud.example/v1/push/token").build().url);
    }
}
