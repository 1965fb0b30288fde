/*
 * Gson reply type ClientReleasePageBean, used by fetchRecommendedApps to parse its JSON.
 */
package rentavo.image.sdk;

import com.google.gson.reflect.TypeToken;

import rentavo.image.sdk.bean.ClientReleasePageBean;

final class ClientReleasePageToken extends TypeToken<ClientReleasePageBean> {
}
