/*
 * SSLSocketFactory for Apache HttpClient whose sockets come from its own TLS context rather than
 * the parent's. That context trusts exactly what PlatformTrustManager trusts.
 */
package rentavo.image.sdk.http;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class PlatformTrustSocketFactory extends SSLSocketFactory {

  /**
   * A field initializer runs after super(ks) returns, so the context already exists when the
   * constructor initializes it.
   */
  private final SSLContext sslContext = SSLContext.getInstance("TLS");
  
  public PlatformTrustSocketFactory(KeyStore ks) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
    super(ks);
    // Passes no key managers and lets the default secure random be used; the key store given to
    // the constructor reaches only the parent.
    sslContext.init(null, new TrustManager[] { new PlatformTrustManager() }, null);
  }

  @Override
  public final Socket createSocket() throws IOException {
    return this.sslContext.getSocketFactory().createSocket();
  }

  @Override
  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
      UnknownHostException {
    return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
  }
}
