/*
 * Builds the request URLs for a ThingSpeak channel and turns a feeds response into four field
 * values. parseFeeds fills fieldValues and raises the counter field, and buildUpdateUrl writes
 * those values back. parseFeeds must therefore run first for the increment to be sent.
 */
package app.timer555.support;

import android.util.Log;

import app.util.AppUtil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThingSpeakApi {
  static public String logTag = "timer555";
  /**
   * Where the ThingSpeak API is reached; runs and tests point it at a stand-in server.
   */
  static public String baseUrl = "https://api.thingspeak.com";

  int channelId = 231137;
  int counterIndex = 1;     //field2 is counter field
  String writeApiKey = "YOUR_THINGSPEAK_WRITE_API_KEY";
  int[] fieldValues = new int[]{0, 0, 0, 0};

  public String buildFeedsUrl() {
    // results=1 asks for only the newest entry.
    return String.format(Locale.getDefault(), "%s/channels/%d/feeds.json?results=1", baseUrl, channelId);
  }

  public String buildUpdateUrl() {
    Log.d(logTag, String.format("write [%d,%d,%d,%d]",
        fieldValues[0],
        fieldValues[1],
        fieldValues[2],
        fieldValues[3]
    ));

    return String.format(Locale.getDefault(), "%s/update?api_key=%s&field1=%d&field2=%d&field3=%d&field4=%d",
        baseUrl,
        writeApiKey,
        fieldValues[0],
        fieldValues[1],
        fieldValues[2],
        fieldValues[3]);
  }

  public void parseFeeds(String content) {
    //clear fields
    fieldValues = new int[]{0, 0, 0, 0};

    try {
      JSONObject obj = new JSONObject(content);
      String value = "";

      JSONArray feeds = (JSONArray) obj.get("feeds");
      // If several entries arrive, the last one's values win, because each entry overwrites the
      // array.
      for (int i = 0; i < feeds.length(); i++) {
        JSONObject fi = (JSONObject) feeds.get(i);

        String[] keys = new String[]{"field1", "field2", "field3", "field4"};
        for (int ch = 0; ch < keys.length; ch++) {
          // get throws JSONException for a missing key, and the catch then leaves the remaining
          // fields at 0.
          Object ovalue = fi.get(keys[ch]);
          // A non-string field, such as JSON null, counts as 0.
          if (ovalue != null && ovalue instanceof String)
            value = (String) ovalue;
          else
            value = "";
          fieldValues[ch] = AppUtil.parseIntOrDefault(value, 0);
        }
      }
    } catch (JSONException e) {
      Log.e(logTag, "Json parsing error: " + e.getMessage());
    }
    // This runs even after a parse error: field2 "41" becomes 42, while unparseable content yields
    // 1.
    fieldValues[counterIndex]++;  //increase counter
  }
}
