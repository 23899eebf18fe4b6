/*
 * Turns a JSON string into an instance of the requested class with Gson, returning null for null
 * arguments or malformed JSON.
 */
package app.parse;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonResponseParser implements ResponseParser{
    @Override
    public <T> T parse(String json, Class<T> clazz) {
        if (json == null || clazz == null) {
            return null;
        }
        Gson gson = new Gson();
        T bean = null;
        // Only JsonSyntaxException is caught; other Gson exceptions reach the caller.
        try {
            bean = gson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return bean;
    }
}
