/*
 * Decompresses gzip entity bodies by placing a GZIPInputStream in front of the wrapped content,
 * and hides the length and encoding headers that described the compressed form.
 */
package rentavo.image.sdk.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/** Wraps a GZIP-compressed entity to decompress the content. */
public final class GzipDecodingEntity extends DecodingEntityWrapper {
  /** 
   * Same behaviour as `super`.
   * 
   * @param wrapped The wrapped `HttpEntity`.
   */
  public GzipDecodingEntity(HttpEntity wrapped) {
    super(wrapped);
  }

  @Override
  final InputStream decode(InputStream content) throws IOException {
    // The GZIPInputStream constructor reads the gzip header at once, so a body that is not gzip
    // fails here with an IOException.
    return new GZIPInputStream(content);
  }

  /**
   * We cannot know the length of the uncompressed data.
   * 
   * <p>Always returns `-1`.</p>
   */
  @Override public final long getContentLength() {
    return -1;
  }

  /**
   * Lifts the `Content-Encoding:gzip` header.
   * 
   * <p>Always returns `null`.</p>
   */
  @Override public final Header getContentEncoding() {
    return null;
  }
}
