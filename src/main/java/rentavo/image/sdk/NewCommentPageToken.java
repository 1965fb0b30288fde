/*
 * Gson reply type PageBean<Comment> for addComment, keeping the element type at runtime.
 */
package rentavo.image.sdk;

import com.google.gson.reflect.TypeToken;

import rentavo.image.sdk.bean.Comment;
import rentavo.image.sdk.bean.PageBean;

final class NewCommentPageToken extends TypeToken<PageBean<Comment>> {
}
