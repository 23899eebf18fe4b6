package trim.callback;

/**
 * Callbacks fired when a drag starts and when it ends.
 */
public interface DragListener {
  void onDragStart();
  void onDragEnd();
}
