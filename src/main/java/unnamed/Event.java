package unnamed;

/**
 * A soft-key command or menu item handed to the screen's listeners.
 */
public final class Event {
  private Object source;

  public Event(final Object source) {
    this.source = source;
  }

  public final Object getSource() {
    return this.source;
  }
}
