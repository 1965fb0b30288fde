/*
 * Holds a comment row's five child views so CommentAdapter looks them up only once per inflated
 * row.
 */
package cn.rentavo.exgirl.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentViewHolder {
    public ImageView avatar;
    public TextView nick;
    public TextView time;
    public TextView content;
    public TextView from;
}
