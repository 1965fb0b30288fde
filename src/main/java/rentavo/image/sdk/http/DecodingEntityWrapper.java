/*
 * Base for entity wrappers whose content is read through a decoding stream built by the subclass's
 * decode method; getContent and writeTo both go through that decoder.
 */
package rentavo.image.sdk.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * A base class for content transformations that use
 * a decorator of the `HttpEntity`'s content `InputStream`.
 * <p>
 * <p><b>You need to implement `decode(InputStream)` to define your
 * content transformation.</b></p>
 */
abstract class DecodingEntityWrapper extends HttpEntityWrapper {
	private InputStream decodedStream;

	/**
	 * Wraps an `HttpEntity` for content decoding.
	 *
	 * @param entity The `HttpEntity` to wrap.
	 */
	public DecodingEntityWrapper(HttpEntity entity) {
		super(entity);
	}

	/**
	 * Decodes the entity content of the wrapped `HttpEntity`.
	 *
	 * @throws IOException When wrapping the entity's `InputStream` fails.
	 */
	@Override
	public InputStream getContent() throws IOException {
		// A streaming entity's content can be read only once, so the decoder is built on the first
		// call and the same stream is returned afterwards; a repeatable entity gets a fresh
		// decoder on every call.
		if (wrappedEntity.isStreaming()) {
			if (decodedStream == null)
				decodedStream = decode(wrappedEntity.getContent());
			return decodedStream;
		} else
			return decode(wrappedEntity.getContent());
	}

	/**
	 * Transform the wrapped content when reading the entity's body.
	 * <b>Implement this in your subclass!</b>
	 *
	 * @param inputStream The Apache `InputStream` from the wrapped `HttpEntity`.
	 * @throws IOException When transforming the stream fails.
	 */
	abstract InputStream decode(final InputStream inputStream) throws IOException;

	/**
	 * Convenience method to writes the uncompressed content of the entity to an `OutputStream`.
	 *
	 * @param outStream The `OutputStream` to write the uncompressed entity content to.
	 * @throws IOException
	 */
	public void writeTo(final OutputStream outStream) throws IOException {
		byte[] buffer = null;
		if (outStream == null)
			throw new IllegalArgumentException("Output stream may not be null");
		int count;
		// Decoded bytes are copied in 2048-byte chunks; the input stream is closed even on
		// failure, while outStream stays open for the caller.
		InputStream inStream = getContent();
		try {
			buffer = new byte[2048];
			while ((count = inStream.read(buffer)) != -1)
				outStream.write(buffer, 0, count);
		} finally {
			inStream.close();
		}
	}
}
