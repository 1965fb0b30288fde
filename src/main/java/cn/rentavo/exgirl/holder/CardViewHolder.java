/*
 * Plain holder grouping the image view, progress bar and text view of one card item.
 */
package cn.rentavo.exgirl.holder;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class CardViewHolder {
    public ImageView imageView;
    public ProgressBar progressBar;
    public TextView textView;
}
