/*
 * Gson reply type PageBean<Comment> for fetchComments, keeping the element type at runtime.
 */
package rentavo.image.sdk;

import com.google.gson.reflect.TypeToken;

import rentavo.image.sdk.bean.Comment;
import rentavo.image.sdk.bean.PageBean;

final class CommentPageToken extends TypeToken<PageBean<Comment>> {
}
