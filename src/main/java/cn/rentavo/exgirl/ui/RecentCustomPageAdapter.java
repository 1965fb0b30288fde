/*
 * Pager adapter for the recent screen that shows the image list as five thumbnails per page.
 * instantiateItem inflates a page, keeps its image views in a GalleryViewHolder set as the page
 * tag, attaches a RecentImageClickListener to each and has the ThumbnailLoader fill them.
 * destroyItem reads the tag back, releases each view and removes the page. Unlike the hot adapter,
 * setImages replaces the list reference instead of refilling it, so getCount and instantiateItem
 * follow whichever list was set last.
 */
package cn.rentavo.exgirl.ui;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.holder.GalleryViewHolder;
import cn.rentavo.exgirl.imageload.ThumbnailLoader;

import java.util.ArrayList;

import rentavo.image.sdk.bean.Image;

/**
 * page对应的adapter
 */
public class RecentCustomPageAdapter extends PagerAdapter {

	/**
	 * Gives the context used to inflate each page.
	 */
	RecentActivity activity;
	
	/**
	 * Shared by all pages. destroyItem releases views through the static ThumbnailLoader.recycle
	 * instead of this instance.
	 */
	private final ThumbnailLoader imageLoader;
	private ArrayList<Image> images;
	
	/**
	 * Keeps the reference to the list it is given. setImages swaps the reference in the same way.
	 */
	public RecentCustomPageAdapter(final RecentActivity activity, final Context context, final ArrayList images) {
		this.activity = activity;
		
		Log.i("RecentActivity", "CustomPageAdapter + begin");
		
		// 图像加载器实例化
        imageLoader = new ThumbnailLoader(context);
		
		this.images = images;
	}

    @Override
    public int getCount() {
        // Each page shows five images, and a trailing group of fewer than five gets no page. For
        // example, 23 images give 4 pages and the last 3 images are not shown.
        return images == null ? 0 : images.size() / 5;
    }
    
    /**
     * No copy is made, so later changes to the caller's list show up here, and a null list makes
     * getCount return 0. getItemPosition is not overridden, so pages that are already built keep
     * their old images after the list is swapped.
     */
    public final void setImages(final ArrayList<Image> images) {
    	this.images = images;
    }

    @Override
    public Object instantiateItem(final View container, final int position) {
        // view is still null here, so the first log line always prints null for it.
        View view = null;
        
        Log.i("RecentActivity", "getView + i :" + position + " view: " + view);
        
        // A fresh view is inflated for every page. Nothing is reused between pages.
        View entryView = LayoutInflater.from(this.activity.context).inflate(R.layout.hot_main_viewpage, null);
        // One holder per page. The local image views below are the same objects it stores.
        GalleryViewHolder galleryHolder = new GalleryViewHolder();
        
        ImageView imageView1 = (ImageView) entryView.findViewById(R.id.hot_img1);
        galleryHolder.imageView1 = imageView1;
        ImageView imageView2 = (ImageView) entryView.findViewById(R.id.hot_img2);
        galleryHolder.imageView2 = imageView2;
        ImageView imageView3 = (ImageView) entryView.findViewById(R.id.hot_img3);
        galleryHolder.imageView3 = imageView3;
        ImageView imageView4 = (ImageView) entryView.findViewById(R.id.hot_img4);
        galleryHolder.imageView4 = imageView4;
        ImageView imageView5 = (ImageView) entryView.findViewById(R.id.hot_img5);
        galleryHolder.imageView5 = imageView5;
        
        // The holder stored in the tag lets destroyItem reach the five image views.
        entryView.setTag(galleryHolder);
        view = entryView;
        
        // Indexes position*5 through position*5+4 must exist, which getCount ensures while the
        // list is unchanged. For example, page 2 uses images 10 to 14.
        Image image1 = images.get((position * 5));
        Image image2 = images.get((position * 5) + 1);
        Image image3 = images.get((position * 5) + 2);
        Image image4 = images.get((position * 5) + 3);
        Image image5 = images.get((position * 5) + 4);

    	// 设置图像监听器
    	imageView1.setOnClickListener(new RecentImageClickListener(this));
    	// Every image view gets a separate listener instance, each built on this adapter.
    	imageView2.setOnClickListener(new RecentImageClickListener(this));
    	imageView3.setOnClickListener(new RecentImageClickListener(this));
    	imageView4.setOnClickListener(new RecentImageClickListener(this));
    	imageView5.setOnClickListener(new RecentImageClickListener(this));
        
        // 展示图像
        imageLoader.displayImage(image1.getBmiddlePic(), imageView1);
        // Image n goes to imageView n, loaded from its getBmiddlePic value.
        imageLoader.displayImage(image2.getBmiddlePic(), imageView2);
        imageLoader.displayImage(image3.getBmiddlePic(), imageView3);
        imageLoader.displayImage(image4.getBmiddlePic(), imageView4);
        imageLoader.displayImage(image5.getBmiddlePic(), imageView5);

        Log.i("RecentActivity", "instantiateItem + view:" + view);
        
        ((ViewPager)container).addView(view, 0);
        // Returning the view itself is what isViewFromObject compares against.
        return view;
    }

    @Override
    public void destroyItem(final View container, final int position, final Object object) {
        // With a null container the method returns early, so no view is recycled or removed.
        if (container == null) {
            return;
        }
        
        // The tag must be the GalleryViewHolder that instantiateItem set, or the cast below fails.
        final View view = (View)object;
        if (view != null) {
			// Each image drops its loader entry, tag and drawable before the page leaves the
			// pager. System.gc() is only a request.
			final GalleryViewHolder galleryHolder = (GalleryViewHolder)view.getTag();
			recycleImage(galleryHolder.imageView1);
			recycleImage(galleryHolder.imageView2);
			recycleImage(galleryHolder.imageView3);
			recycleImage(galleryHolder.imageView4);
			recycleImage(galleryHolder.imageView5);
			
			System.gc();
        }
        
        ((ViewPager)container).removeView(view);
    }
    
    /**
     * Null views are ignored.
     */
    private static void recycleImage(ImageView view) {
        if (view != null) {
        	// 将图像资源从加载器中移除
        	ThumbnailLoader.recycle(view);
        	// 回收当前view的图像tag
        	view.setTag(null);
        	view.setImageDrawable(null);
        }
    }
    
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // True only for the identical object returned by instantiateItem.
        return view == object;
    }
    
	/**
	 * Empty, because no work is needed at the start or end of an update pass.
	 */
	@Override
	public void finishUpdate(final View container) {
	}
	
	@Override
	public void restoreState(final Parcelable state, final ClassLoader loader) {            
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so restoreState has nothing to restore.
		return null;
	}
	
	@Override
	public void startUpdate(final View container) {
	}
}
