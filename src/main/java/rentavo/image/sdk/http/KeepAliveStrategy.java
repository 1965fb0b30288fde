/*
 * Derives how long an idle connection stays reusable from the response's Keep-Alive header.
 */
package rentavo.image.sdk.http;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

final class KeepAliveStrategy implements ConnectionKeepAliveStrategy {
  public final long getKeepAliveDuration(HttpResponse response, HttpContext context) {
    HeaderElementIterator it = new BasicHeaderElementIterator(
        response.headerIterator(HTTP.CONN_KEEP_ALIVE));

    while (it.hasNext()) {
      HeaderElement he = it.nextElement();
      String param = he.getName();
      String value = he.getValue();

      if (value != null && param.equalsIgnoreCase("timeout")) {
        try {
          // The timeout is given in seconds, so "timeout=5" yields 5000 ms; a missing, valueless
          // or unparsable timeout falls through to the 30-second default.
          return Long.parseLong(value) * 1000;
        } catch (NumberFormatException ignore) {
        }
      }
    }

    return 30 * 1000;
  }
}
