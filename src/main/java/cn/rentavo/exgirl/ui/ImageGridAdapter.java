/*
 * Supplies a grid of image thumbnails for FavorActivity. The adapter keeps the list handed to its
 * constructor, and setImages refills that same list in place. getView inflates a cell or reuses a
 * recycled one, shows the default drawable first, then hands a URL to a ThumbnailLoader, using
 * getBmiddlePic when it is not null and getOriginalPic otherwise.
 */
package cn.rentavo.exgirl.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.imageload.ThumbnailLoader;

import java.util.ArrayList;

import rentavo.image.sdk.bean.Image;

/**
 * 图像Adapter.
 */
final class ImageGridAdapter extends BaseAdapter {

    private final ThumbnailLoader imageLoader;
    /**
     * This is the very list given to the constructor, so the caller and the adapter share it.
     */
    private ArrayList<Image> images;
    
	private FavorActivity activity;
    
    ImageGridAdapter(final FavorActivity activity, final Context context, final ArrayList images) {
        super();
        
    	this.activity = activity;
    	
        this.images = images;
        
        // 图像加载器实例化
        imageLoader = new ThumbnailLoader(context);
    }
    
    /**
     * Clears and refills the list held since construction instead of replacing the reference, so
     * the caller's list changes too; notifyDataSetChanged is not called here, so the caller must
     * do it.
     */
    public final void setImages(final ArrayList<Image> images) {
    	this.images.clear();
    	this.images.addAll(images);
    }
    
    /**
     * 获取数量.
     * 
     * @return 数量
     */
    public final int getCount() {
        return images == null ? 0 : images.size();
    }
    
    /**
     * 根据position获取对象.
     * 
     * @param position 表示位置的索引
     * @return 图像
     */
    public final Object getItem(final int position) {
        return images == null ? null : images.get(position);
    }
    
    /**
     * 根据position获取ID.
     * 
     * @param position 表示位置的索引
     * @return 图像ID
     */
    public final long getItemId(final int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return images == null ? 0 : position;
    }
    
    /**
     * 获取视图，通过图像加载器加载图像.
     * 
     * @param position 表示位置的索引
     * @param convertView 转换视图
     * @param parent 父视图
     * @return 视图
     */
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = null;
        GridViewHolder gridHolder = null;
        
        // A view is inflated only when no recycled view is offered; a reused view already carries
        // its GridViewHolder as tag.
        if (convertView == null) {
            // 加载布局文件
            View gridItem = LayoutInflater.from(activity.context).inflate(R.layout.item_for_grid, null);
            
            gridHolder = new GridViewHolder();
            
            // 初始化对象
            ImageView imageView = (ImageView) gridItem.findViewById(R.id.imageview);
            gridHolder.imageView = imageView;
            
            gridItem.setTag(gridHolder);
            
            view = gridItem;
        } else {
            view = convertView;
            gridHolder = (GridViewHolder) view.getTag();
        }
        
        Image image = images.get(position);
        
	    // 先显示默认图像
	    gridHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    gridHolder.imageView.setImageResource(R.drawable.default_image);
	
	    if (image.getBmiddlePic() != null) {
	    	// 加载图像
	        imageLoader.displayImage(image.getBmiddlePic(), gridHolder.imageView);
	    } else {
	    	// 加载图像
	        imageLoader.displayImage(image.getOriginalPic(), gridHolder.imageView);
	    }
        
        return view;
    }
}
