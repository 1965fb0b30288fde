/*
 * Holds one recommend row's child views and the release it shows. RecommendAdapter stores it as
 * the row's tag, and the item click listener reads it back.
 */
package cn.rentavo.exgirl.ui;

import android.widget.ImageView;
import android.widget.TextView;

import rentavo.image.sdk.bean.ClientRelease;

final class RecommendViewHolder {
    public ImageView arrow;
    public TextView desc;
    public TextView number;
    public ClientRelease release;
    public ImageView image;
    public TextView title;

    RecommendViewHolder() {
    }
}
