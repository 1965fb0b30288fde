package rentavo.image.sdk.http;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
  
  /** 
   * A no-op trust manager validation.
   * 
   * <p>This will skip certificate validation.</p>
   */
  TrustAllManager(TrustAllSocketFactory trustAllSocketFactory) {}
  
  public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
  public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {}
  public final X509Certificate[] getAcceptedIssuers() { return null; }
}
