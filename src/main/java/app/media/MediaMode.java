package app.media;

/**
 * How media settings apply; DEFAULT is the app's own choice.
 */
public enum MediaMode {
    DEFAULT
}
