/*
 * Value object holding a request name, a header map, an enabled flag and a scale. The constructor
 * sets all four, and getters expose them.
 */
package model;

import java.util.Map;

public class RequestOptions2 {
    String name;
    Map<String, String> headers;
    boolean enabled;
    /**
     * The only constructor always overwrites this 1.0f initializer with its argument.
     */
    float scale = 1.0f;

    public RequestOptions2(String name, Map<String, String> headers, boolean enabled, float scale) {
        this.name = name;
        // The map is stored by reference, so later changes the caller makes show through
        // getHeaders.
        this.headers = headers;
        this.enabled = enabled;
        this.scale = scale;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public float getScale() {
        return scale;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
