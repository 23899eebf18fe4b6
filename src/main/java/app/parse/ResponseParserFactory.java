package app.parse;

import com.nortetia.roav.base.netnew.NetworkTask;

public class ResponseParserFactory {
    /**
     * Only RespType.Xml gets the XML parser. Every other value, including null, falls back to
     * Gson.
     */
    public static ResponseParser create(NetworkTask.RespType respType) {
        if (respType == NetworkTask.RespType.Xml) {
            return new XmlResponseParser();
        } else {
            return new GsonResponseParser();
        }
    }
}
