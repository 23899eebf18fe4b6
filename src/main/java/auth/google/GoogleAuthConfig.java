package auth.google;

/**
 * The OAuth client id that Google sign-in asks an id token and a server auth code for.
 */
public class GoogleAuthConfig {

    private final String clientId;

    public GoogleAuthConfig(String clientId) {
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }
}
