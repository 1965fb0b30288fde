/*
 * Reply handler whose only method is final, so PostResponseHandler and UploadResponseHandler,
 * which extend it unchanged, treat replies exactly as it does. Inside it the order is fixed: the
 * unauthorized check, then the 2xx check, then reading the body.
 */
package rentavo.image.sdk.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

/**
 * Returns the reply body as UTF-8 text. 401 throws ServerException (checkUnauthorized), any other
 * status outside 2xx an HttpResponseException.
 */
class GetResponseHandler implements ResponseHandler<String> {
	public final String handleResponse(HttpResponse response) throws IOException {
		// Runs before the status check, so a 401 never reaches the HttpResponseException branch
		// below.
		ApiClient.checkUnauthorized(response);
		StatusLine status = response.getStatusLine();
		if (status.getStatusCode() < 200 || status.getStatusCode() >= 300)
			throw new HttpResponseException(status.getStatusCode(), status.getReasonPhrase());

		HttpEntity entity = response.getEntity();
		return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
	}
}
