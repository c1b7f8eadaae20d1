package unnamed;

/**
 * Soft-key command with a fixed id and label. MenuScreen shows the label.
 */
public final class Command2 {
    private int id;
  private String label;

  public Command2(final int id, final String label) {
    this.id = id;
    this.label = label;
  }

  public final int getId() {
    return this.id;
  }

  public final String getLabel() {
    return this.label;
  }
}
