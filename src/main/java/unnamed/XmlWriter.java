package unnamed;

import java.util.Vector;

import org.json.JSONObject;

/**
 * Builds a JSON object; toString() gives its text.
 */
public final class XmlWriter {
  private JSONObject object = new JSONObject();

  public final void put(final String key, final Vector values) throws JsonException {
    this.object.put(key, values);
  }

  public final String toString() {
    return this.object.toString();
  }
}
