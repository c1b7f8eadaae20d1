package unnamed;

import org.json.JSONException;

public final class JsonException extends JSONException {
  public JsonException(final String message) {
    super(message);
  }
}
