/*
 * Pairs a command id with the label shown on a soft key.
 */
package unnamed;

public final class SoftKeyCommand {
    private int id;
  private String label;

  public SoftKeyCommand(final int id, final String label) {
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
