/*
 * Holds process-wide settings that HeaderInterceptor reads on every request: extra headers,
 * starting with API-Version, and whether gzip is requested.
 */
package rentavo.image.sdk.http;

import java.util.HashMap;
import java.util.Map;

public final class Config {
  static Map<String, String> headers = new HashMap<String, String>();
  public static String baseUrl = null;
  public static boolean gzipEnabled = true;
  
  public static void setBaseUrl(String url) {
    baseUrl = url;
  }
  
  static {
    headers.put("API-Version", "0.1b");
  }
}
