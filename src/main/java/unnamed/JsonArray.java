package unnamed;

import org.json.JSONArray;

/**
 * A JSON array read from text.
 */
public final class JsonArray extends JSONArray {
  public JsonArray(final String text) {
    super(text);
  }
}
