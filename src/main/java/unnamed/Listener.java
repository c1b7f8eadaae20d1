package unnamed;

/**
 * Receives the screen's soft-key commands and menu items.
 */
public interface Listener {
  void onCommand(final Event e);
}
