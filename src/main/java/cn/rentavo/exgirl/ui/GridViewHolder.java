/*
 * Holds a grid cell's ImageView, stored as the cell's tag so recycled cells skip findViewById.
 */
package cn.rentavo.exgirl.ui;

import android.widget.ImageView;

/**
 * 
 * GridView绑定器.
 */
final class GridViewHolder {
    public ImageView imageView;
}
