package app.parse;

import com.nortetia.roav.base.netnew.NetworkTask;
import com.nortetia.roav.sdk.calverel.base.net.CamTextResponseParser;

public class ResponseParserFactory {
    /**
     * RespType.Xml gets the XML parser and RespType.Text the camera's "Name:value" lines parser.
     * Every other value, including null, falls back to Gson.
     */
    public static ResponseParser create(NetworkTask.RespType respType) {
        if (respType == NetworkTask.RespType.Xml) {
            return new XmlResponseParser();
        } else if (respType == NetworkTask.RespType.Text) {
            return new CamTextResponseParser();
        } else {
            return new GsonResponseParser();
        }
    }
}
