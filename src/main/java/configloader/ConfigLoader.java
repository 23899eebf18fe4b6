package configloader;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * Loads a config asset: a JSON object whose keys are the names of the class's @ConfigField
 * fields. Keys the asset lacks leave the field's default; a missing or unreadable asset throws.
 */
public class ConfigLoader {

    public <T> T load(Context context, String asset, Class<T> type) {
        try (InputStream in = context.getAssets().open(asset)) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            T config = type.getDeclaredConstructor().newInstance();
            Gson gson = new Gson();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    JsonElement value = json.get(field.getName());
                    if (field.isAnnotationPresent(ConfigField.class) && value != null) {
                        field.setAccessible(true);
                        field.set(config, gson.fromJson(value, field.getGenericType()));
                    }
                }
            }
            return config;
        } catch (Exception e) {
            throw new IllegalStateException("config load failed! asset=" + asset, e);
        }
    }
}
