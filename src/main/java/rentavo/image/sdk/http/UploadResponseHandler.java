package rentavo.image.sdk.http;

/** Same handling as GetResponseHandler, for multipart uploads. */
final class UploadResponseHandler extends GetResponseHandler {
}
