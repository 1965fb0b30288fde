/*
 * Response interceptor that replaces a gzip-encoded entity with a GzipDecodingEntity wrapping it
 * and leaves every other reply untouched.
 */
package rentavo.image.sdk.http;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/** Unwraps a reply sent with `Content-Encoding: gzip`, the answer to HeaderInterceptor's Accept-Encoding. */
final class ResponseInterceptor implements HttpResponseInterceptor {
	public final void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
		HttpEntity entity = response.getEntity();
		// A reply without a body, or whose body has no Content-Encoding, passes through as it is.
		Header encoding = entity == null ? null : entity.getContentEncoding();
		if (encoding == null)
			return;

		// The header may list several codings; the first element matching gzip,
		// case-insensitively, wraps the entity once and stops the loop.
		for (HeaderElement element : encoding.getElements()) {
			if (element.getName().equalsIgnoreCase("gzip")) {
				response.setEntity(new GzipDecodingEntity(entity));
				return;
			}
		}
	}
}
