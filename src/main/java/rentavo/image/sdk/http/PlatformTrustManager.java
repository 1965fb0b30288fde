/*
 * Delegating X509 trust manager that sends every call straight to the platform's default manager,
 * which the constructor looks up once and keeps. PlatformTrustSocketFactory installs it as the
 * only trust manager of its TLS context.
 */
package rentavo.image.sdk.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class PlatformTrustManager implements X509TrustManager {
  
  private final X509TrustManager platform;

  /** 
   * Checks certificates with the platform's default trust manager, which reads the system's
   * trusted certificates.
   */
  PlatformTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init((KeyStore) null);
    // Takes the first manager the factory returns and casts it; if that one were not an
    // X509TrustManager, the cast would throw ClassCastException here.
    platform = (X509TrustManager) factory.getTrustManagers()[0];
  }
  
  public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException { platform.checkClientTrusted(chain, authType); }
  public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException { platform.checkServerTrusted(chain, authType); }
  public final X509Certificate[] getAcceptedIssuers() { return platform.getAcceptedIssuers(); }
}
