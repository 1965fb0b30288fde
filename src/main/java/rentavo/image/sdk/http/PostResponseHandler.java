package rentavo.image.sdk.http;

/** Same handling as GetResponseHandler, for form posts. */
final class PostResponseHandler extends GetResponseHandler {
}
