/*
 * Gson reply type PageBean<Image> for fetchMonthlyHotImages, keeping the element type at runtime.
 */
package rentavo.image.sdk;

import com.google.gson.reflect.TypeToken;

import rentavo.image.sdk.bean.Image;
import rentavo.image.sdk.bean.PageBean;

final class MonthHotImagePageToken extends TypeToken<PageBean<Image>> {
}
