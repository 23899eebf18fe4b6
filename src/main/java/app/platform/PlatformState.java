package app.platform;

/**
 * A chip platform the camera link is in. PlatformSwitcher hands it each action: 0 JXW, 1 Anba,
 * 2 MStar (AltJxw), -1 disconnected.
 */
abstract class PlatformState {
    public abstract void handleAction(int action);
}
