/*
 * Adds headers to every outgoing request: each Config.headers entry via addHeader, which keeps any
 * same-named header already present, then setHeader for User-Agent and, when Config.gzipEnabled is
 * true, Accept-Encoding gzip, replacing earlier values.
 */
package rentavo.image.sdk.http;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

final class HeaderInterceptor implements HttpRequestInterceptor {
	public final void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
		for (Map.Entry<String, String> entry : Config.headers.entrySet())
		  request.addHeader(entry.getKey(), entry.getValue());

		request.setHeader("User-Agent", "rsc/0.1b");
		
		if (Config.gzipEnabled)
		  request.setHeader("Accept-Encoding", "gzip");
	}
}
