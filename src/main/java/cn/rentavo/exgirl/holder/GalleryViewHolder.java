/*
 * Plain holder grouping five image views for one gallery item, with no logic of its own.
 */
package cn.rentavo.exgirl.holder;

import android.widget.ImageView;

public final class GalleryViewHolder {
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    public ImageView imageView5;
}
