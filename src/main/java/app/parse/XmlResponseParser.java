/*
 * Reads an XML string into the requested class with the Simple XML Persister, returning null for
 * null arguments or any read failure.
 */
package app.parse;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XmlResponseParser implements ResponseParser{
    @Override
    public <T> T parse(String json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        Serializer serializer = new Persister();
        T t = null;
        try {
            // Strict mode is on, so XML content the class does not map makes the read throw, and
            // this method then returns null.
            t = serializer.read(clazz, json, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
