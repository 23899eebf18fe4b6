/*
 * Common contract for turning a response string into an object of a given class; JSON and XML
 * implementations sit beside it.
 */
package app.parse;

public interface ResponseParser {
    <T> T parse(String json, Class<T> clazz);
}
