/*
 * Checks that ResponseParserFactory.create returns a parser for a response type, and that parse
 * maps a body onto the given class. The Xml parser fills GetCamVersionResponse from elements with
 * the same names as its fields, and the Json parser fills EmailLoginResponse from its keys. A body
 * that cannot be mapped gives null rather than an exception, and a null type still yields a
 * parser.
 */
package app.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nortetia.roav.base.netnew.NetworkTask;
import com.nortetia.roav.sdk.calverel.account.net.EmailLoginResponse;
import com.nortetia.roav.sdk.calverel.setting.net.GetCamVersionResponse;

import org.junit.Test;

public class ResponseParserFactoryTest {

    @Test
    public void cameraXmlAndCloudJsonRepliesBecomeTheirResponses() {
        GetCamVersionResponse version = ResponseParserFactory.create(NetworkTask.RespType.Xml).parse(
                "<Function><Cmd>3012</Cmd><Status>0</Status><String>R1.0</String></Function>",
                GetCamVersionResponse.class);
        assertEquals(3012, version.Cmd);
        assertEquals("R1.0", version.String);

        EmailLoginResponse login = ResponseParserFactory.create(NetworkTask.RespType.Json).parse(
                "{\"res_code\":1,\"user_id\":\"7\",\"auth_token\":\"t\"}", EmailLoginResponse.class);
        assertEquals(1, login.res_code);
        assertEquals("t", login.auth_token);
    }

    @Test
    public void unparsableRepliesGiveNull() {
        // strict XML: an element the class does not map fails the parse
        assertNull(ResponseParserFactory.create(NetworkTask.RespType.Xml).parse(
                "<Function><Cmd>1</Cmd><Status>0</Status><Extra>x</Extra></Function>", GetCamVersionResponse.class));
        assertNull(ResponseParserFactory.create(null).parse("{not json", EmailLoginResponse.class));
    }
}
