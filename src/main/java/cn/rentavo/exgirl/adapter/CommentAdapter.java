/*
 * Backs a list view of comments: setComments swaps in the data list, and getView inflates or
 * reuses a comment_row, then fills in the nickname, a short time, the text and a "from" label
 * before handing the avatar view to AvatarLoader. The constructor builds a map once, pairing each
 * platform code in PlatformRegistry with its localized "from" label. getView looks that map up
 * with each comment's user type. Rows are reused through a CommentViewHolder stored as the view's
 * tag, so findViewById runs only when a row is first inflated.
 */
package cn.rentavo.exgirl.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.avatar.AvatarLoader;
import cn.rentavo.exgirl.util.PlatformRegistry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rentavo.image.sdk.bean.Comment;

public final class CommentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;// 用来解析xml布局

    // data
    private List comments;

    /**
     * Maps each platform code to its label; the raw HashMap lookup uses equals, so a comment's
     * user type must be the same boxed type as the codes to find a match.
     */
    private HashMap sourceLabels;
    private Resources resources;
    private SimpleDateFormat dateFormat;
    private int avatarSize;
    private AvatarLoader imageLoader;

	public CommentAdapter(Context context) {
        super();

        this.context = context;
        inflater = LayoutInflater.from(context);
        comments = new ArrayList();

        sourceLabels = new HashMap();
        resources = context.getResources();
        String label = context.getString(R.string.ss_from);
        // Pairs sPlatformCodes[i] with sPlatformNameIds[i], so the second array must be at least
        // as long as the first. Each label is the "from" prefix followed by the platform name.
        for ( int i=0; i<PlatformRegistry.sPlatformCodes.length ; i++ ) {
            String sourceLabel = label + context.getString(PlatformRegistry.sPlatformNameIds[i]) ;
            sourceLabels.put( PlatformRegistry.sPlatformCodes[i] , sourceLabel);
        }
        // Month-day hour:minute with no year, in the default locale; only getView uses it.
        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.ss_avatar_size);

        imageLoader = new AvatarLoader(this.context);
    }

    /**
     * Keeps the caller's list itself rather than a copy; null becomes an empty list so getCount
     * returns 0 instead of throwing. The list view shows the new data once notifyDataSetChanged is
     * called.
     */
    public final void setComments(List beans) {
        if(beans == null) {
            comments = new ArrayList();
        } else {
            comments = beans;
        }
    }

    public final int getCount() {
        return comments.size();
    }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public final Object getItem(int index) {
        if(index >= 0 && index < comments.size()) {
            return comments.get(index);
        } else {
            return null;
        }
    }

    /**
     * The id is just the position, so ids don't follow a comment across setComments calls.
     */
    public final long getItemId(int index) {
        return index;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;

        // A null convertView means there is no row to reuse: inflate one without attaching it to a
        // parent and cache its child views in a holder set as the tag. Otherwise the holder set
        // here earlier is read back.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.comment_row, null, false);
            holder = new CommentViewHolder();

            holder.avatar = (ImageView) convertView.findViewById(R.id.ss_avatar);
            holder.nick = (TextView) convertView.findViewById(R.id.ss_user);
            holder.time = (TextView) convertView.findViewById(R.id.ss_time);
            holder.content = (TextView) convertView.findViewById(R.id.ss_content);
            holder.from = (TextView) convertView.findViewById(R.id.ss_from);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        Comment comment = (Comment) comments.get(position);

        holder.nick.setText(comment.getNick());
        holder.time.setText(dateFormat.format(comment.getCreatedTime()));
        holder.content.setText(comment.getContent());

        // The label stays empty when the user type is null or has no entry in sourceLabels, so a
        // reused row never keeps the previous comment's label.
        String from = "";
        if(comment.getUserType() != null) {
            from = (String) sourceLabels.get(comment.getUserType());
            if(from == null) {
                from = "";
            }
        }
        holder.from.setText(from);

        // Resets the image to the default avatar before calling the loader, so a reused row
        // doesn't keep the previous comment's picture; this bitmap is decoded from resources on
        // every call.
        holder.avatar.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.ss_avatar_rounded));
        imageLoader.displayImage(holder.avatar,comment.getAvatar(),"avater_");
        return convertView;
    }
}
