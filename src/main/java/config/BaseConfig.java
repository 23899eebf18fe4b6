package config;

/**
 * The host app's config, loaded from an asset by ConfigLoader. Every mode switch follows the run
 * mode: the non-production modes are debug, skip the coordinate correction and the storage
 * permission request, and leave the test switch free; production restricts it.
 */
public abstract class BaseConfig {

    public abstract boolean isProduction();

    public boolean isDebug() {
        return !isProduction();
    }

    public boolean isEnabled() {
        return !isProduction();
    }

    public boolean isRestricted() {
        return isProduction();
    }

    public boolean isStoragePermissionExempt() {
        return !isProduction();
    }
}
