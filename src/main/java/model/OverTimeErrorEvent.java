package model;

/**
 * Posted on EventBus when a video takes longer than the player's time-out to load.
 */
public class OverTimeErrorEvent {
}
