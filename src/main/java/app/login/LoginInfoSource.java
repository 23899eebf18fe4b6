/*
 * Supplies a login token and a collection of permission strings.
 */
package app.login;

import java.util.Collection;

public interface LoginInfoSource {
    String getToken();

    Collection<String> getPermissions();
}
