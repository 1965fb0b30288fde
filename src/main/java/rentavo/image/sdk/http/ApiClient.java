/*
 * Performs JSON GET and form POST calls and multipart image uploads over one shared Apache
 * HttpClient that the static initializer configures once. getJson and postJson send through
 * executeGet or executePost and parse the reply with a Gson instance whose registered factory
 * reads dates as epoch milliseconds. Every request passes through HeaderInterceptor, which adds
 * the Config headers. Gson parse failures are rethrown as the unchecked ServerException, while
 * transport errors propagate as IOException or HttpException.
 */
package rentavo.image.sdk.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParamBean;
import org.apache.http.protocol.HTTP;

/** Handles HTTP requests to REST APIs using Apache HTTP Components. */
public class ApiClient {

  /**
   * Built once in the static block and shared by every call; its thread-safe connection manager
   * lets callers on different threads use it at the same time.
   */
  private static final DefaultHttpClient client;
  /**
   * A malformed date makes the registered adapter throw JsonSyntaxException, which the getJson and
   * postJson methods turn into ServerException like any other parse error.
   */
  private static final Gson gson = new GsonBuilder().registerTypeAdapterFactory(DateTypeAdapter.factory).create();

  static {
    // This one params object goes to both the connection manager and the client, so the cookie
    // policy set after construction still reaches the client.
    HttpParams params = new BasicHttpParams();
    HttpProtocolParamBean paramsBean = new HttpProtocolParamBean(params);
    paramsBean.setVersion(HttpVersion.HTTP_1_1);
    paramsBean.setContentCharset(HTTP.UTF_8);
    SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();

    ConnManagerParams.setMaxTotalConnections(params, 10);
    SchemeRegistry registry = new SchemeRegistry();
    // The ports are the defaults used when a URL names none; no socket factory is registered for
    // any other scheme.
    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    registry.register(new Scheme("https", sslSocketFactory, 443));
    ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(params, registry);

    client = new DefaultHttpClient(connectionManager, params);
    params.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
    client.setKeepAliveStrategy(new KeepAliveStrategy());

    client.addRequestInterceptor(new HeaderInterceptor());
	client.addResponseInterceptor(new ResponseInterceptor());
  }
  
  /**
   * Class-based overload; a generic target such as a list needs the Type overload, because a Class
   * cannot carry type arguments.
   */
  public static <T> T getJson(String url, Class<T> object) throws IOException, HttpException,
      ServerException {
    try {
      String response = executeGet(url);
      return gson.fromJson(response, object);
    } catch (JsonSyntaxException e) {
      // Only JSON parse errors are converted; the message is Gson's text after the prefix.
      throw new ServerException("ServerException==" + e.getMessage());
    }
  }
  
  public static <T> T getJson(String url, Type objectType) throws IOException, HttpException,
      ServerException {
    try {
      String response = executeGet(url);
      return gson.fromJson(response, objectType);
    } catch (JsonSyntaxException e) {
      throw new ServerException("ServerException==" + e.getMessage());
    }
  }
  
  public static <T> T postJson(String url, List<? extends NameValuePair> params, Class<T> object) throws IOException, HttpException,
      ServerException {
    try {
      String response = executePost(url, params);
      return gson.fromJson(response, object);
    } catch (JsonSyntaxException e) {
      throw new ServerException("ServerException==" + e.getMessage());
    }
  }

  public static <T> T postJson(String url, List<? extends NameValuePair> params, Type objectType) throws IOException, HttpException,
      ServerException {
    try {
      String response = executePost(url, params);
      return gson.fromJson(response, objectType);
    } catch (JsonSyntaxException e) {
      throw new ServerException("ServerException==" + e.getMessage());
    }
  }

  /**
   * GetResponseHandler turns the response into the returned string, and client.execute releases
   * the pooled connection once the handler returns.
   */
  private static String executeGet(String url) throws IOException, HttpException, ServerException {
    HttpGet get = new HttpGet(url);
    get.setHeader("Accept", "application/json");
    // Only GET requests carry this ProtocolVersion header; executePost and uploadImage do not add
    // it.
    get.setHeader("ProtocolVersion", "2");
	ResponseHandler<String> handler = new GetResponseHandler();

	return client.execute(get, handler);
  }

  private static String executePost(String url, List<? extends NameValuePair> params) throws IOException, HttpException, ServerException {
    HttpPost post = new HttpPost(url);
	post.setHeader("Accept", "application/json");
    // The pairs become a UTF-8 form body, e.g. name q with value "a b" is sent as q=a+b.
    post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
	ResponseHandler<String> handler = new PostResponseHandler();
	
	return client.execute(post, handler);
  }

  /**
   * filePath must be a URL the JDK can open; its bytes and the text params go to action as one
   * multipart POST, and the string from UploadResponseHandler is returned.
   */
  public static String uploadImage(String action, List<? extends NameValuePair> params,
      String fieldName, String filePath) throws IOException, HttpException, ServerException {
    HttpPost post = new HttpPost(action);
    post.setHeader("Accept", "application/json");
    MultipartEntity multipartEntity = new MultipartEntity();
	    		
    for(NameValuePair pair:params)
    	multipartEntity.addPart(pair.getName(), new StringBody(URLEncoder.encode(pair.getValue(), HTTP.UTF_8)));
    
    // The image is fetched from the given URL into memory before it is attached
    URL imageUrl = new URL(filePath);
    URLConnection conn = imageUrl.openConnection();
    conn.setConnectTimeout(30000);

    InputStream is = conn.getInputStream();
    byte[] data;
    try {
      int size = conn.getContentLength();

      // file length; without one (-1) the reply is read to its end
      data = new byte[Math.max(size, 0)];

      byte[] buffer = new byte[1024];
      int readLen = 0;
      int destPos = 0;
      // With a known length the loop stops once size bytes have arrived or the stream ends; for
      // size -1 the condition is false at once and the loop below reads instead. Example: size
      // 2500 typically takes reads of 1024, 1024 and 452, leaving destPos at 2500.
      while (destPos < size && readLen != -1) {
        readLen = is.read(buffer);
        if (readLen >= 0) {
          System.arraycopy(buffer, 0, data, destPos, readLen);
          destPos += readLen;
        }
      }
      // The length was unknown, so the whole body is gathered in a growing buffer that replaces
      // the empty array.
      if (size < 0) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        while ((readLen = is.read(buffer)) != -1)
          all.write(buffer, 0, readLen);
        data = all.toByteArray();
      }

      // A stream that ends early, e.g. 2000 of 2500 announced bytes, fails before any request is
      // sent.
      if (destPos < size)
        throw new IOException("download error!");

    } finally {
      is.close();
    }
    
    // The part is always labeled image/jpeg with file name img, whatever the downloaded bytes are.
    ByteArrayBody body = new ByteArrayBody(data, "image/jpeg", "img");
	multipartEntity.addPart(fieldName, body);

    post.setEntity(multipartEntity);
    ResponseHandler<String> handler = new UploadResponseHandler();
	
	return client.execute(post, handler);
  }

  /** Throws a {@link ServerException} when the server answers 401 Unauthorized. */
  static void checkUnauthorized(HttpResponse response) {
    // A missing status line or any code other than 401 returns without effect; the thrown
    // exception's message is "401".
    StatusLine statusLine = response.getStatusLine();
    if (statusLine != null && statusLine.getStatusCode() == 401) {
      throw new ServerException(401);
    }
  }
}
