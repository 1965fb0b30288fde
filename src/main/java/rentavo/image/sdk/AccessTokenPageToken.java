package rentavo.image.sdk;

import com.google.gson.reflect.TypeToken;

import rentavo.image.sdk.bean.AccessToken;
import rentavo.image.sdk.bean.PageBean;

/**
 * Gson reply type PageBean<AccessToken> for fetchAccessTokens; it keeps the element type at runtime.
 */
final class AccessTokenPageToken extends TypeToken<PageBean<AccessToken>> {
}
