/*
 * Pager adapter for the hot screen that lays the image list out in pages of five thumbnails.
 * instantiateItem inflates a page and keeps its five image views in a GalleryViewHolder stored as
 * the page tag. It gives each view a HotPageImageClickListener and has a ThumbnailLoader fill it
 * from getBmiddlePic. destroyItem reads that tag back, releases every view and removes the page.
 * The list given to the constructor is shared and refilled in place by setImages, and
 * getItemPosition makes the pager rebuild all pages after a data change.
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
 * 图集列表数据适配器
 */
public class HotCustomPageAdapter extends PagerAdapter {

    /**
     * One loader fills every page, but releasing goes through the static ThumbnailLoader.recycle,
     * not through this instance.
     */
    private final ThumbnailLoader imageLoader;
    /**
     * Supplies the context used to inflate each page.
     */
    HotActivity activity;

    /**
     * Pages show five consecutive images. Page p uses indices 5p to 5p+4.
     */
    public HotCustomPageAdapter(HotActivity activity, Context context,
            ArrayList<Image> images) {
        super();
        this.activity = activity;
        Log.i("HotActivity", "CustomPageAdapter + begin");
        // imageLoader
        this.imageLoader = new ThumbnailLoader(context);
        // 使用列表构造器
        this.images = images;
    }

    /**
     * This is the same object passed to the constructor, not a copy, so a clear and refill through
     * setImages also changes the list held by the caller.
     */
    private ArrayList<Image> images;

    /**
     * The argument's contents are copied in after a clear. Passing this adapter's own list object
     * would leave it empty.
     */
    public final void setImages(ArrayList<Image> images) {
        this.images.clear();
        this.images.addAll(images);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        // A null container skips both the recycling and the removal.
        if (container != null) {
            // object is the view returned by instantiateItem, so its tag holds the
            // GalleryViewHolder built there.
            View page = (View) object;
            if (page != null) {
                // 回收图片
                GalleryViewHolder holder = (GalleryViewHolder) page
                        .getTag();
                // Each image view's bitmap is released before the page leaves the pager.
                recycleImage(holder.imageView1);
                recycleImage(holder.imageView2);
                recycleImage(holder.imageView3);
                recycleImage(holder.imageView4);
                recycleImage(holder.imageView5);
                // 析构
                System.gc();
            }
            ((ViewPager) container).removeView(page);
        }
    }

    /**
     * Passes the view to ThumbnailLoader.recycle, then clears its tag and drawable so the
     * destroyed page no longer points at an image. A null view is skipped.
     */
    private static void recycleImage(ImageView view) {
        if (view != null) {
            ThumbnailLoader.recycle(view);
            view.setTag(null);
            view.setImageDrawable(null);
        }
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    /**
     * Only whole pages count, because integer division drops a trailing group of fewer than five.
     * For example, 12 images give 2 pages covering indices 0 to 9, and images 10 and 11 are never
     * shown. A null list gives 0.
     */
    @Override
    public int getCount() {
        /*
         * 每页显示5张图片
         */
        return images == null ? 0
                : (images.size() / 5);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on each data change.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        /*
         * 获取第i页的表格布局
         */
        Log.i("HotActivity", "getView + i :"
                + (position) + " view: " + null);

        // A new page is inflated on every call, and no view is reused between positions.
        LayoutInflater inflater = LayoutInflater.from(activity.context);
        View pageView = inflater.inflate(R.layout.hot_main_viewpage, null);
        // 标签
        GalleryViewHolder holder = new GalleryViewHolder();
        // 获取子Layout
        pageView.findViewById(R.id.hot_layout1);
        pageView.findViewById(R.id.hot_layout2);
        pageView.findViewById(R.id.hot_layout3);
        pageView.findViewById(R.id.hot_layout4);
        pageView.findViewById(R.id.hot_layout5);

        holder.imageView1 = (ImageView) pageView.findViewById(R.id.hot_img1);
        holder.imageView2 = (ImageView) pageView.findViewById(R.id.hot_img2);
        holder.imageView3 = (ImageView) pageView.findViewById(R.id.hot_img3);
        holder.imageView4 = (ImageView) pageView.findViewById(R.id.hot_img4);
        holder.imageView5 = (ImageView) pageView.findViewById(R.id.hot_img5);

        // Storing the holder as the tag is how destroyItem finds these five views again.
        pageView.setTag(holder);
        // 获取图片url
        Image image1 = images.get(position * 5);
        // These reads stay in bounds only while the list holds at least 5 × (position + 1) images.
        // getCount ensures this for the size it last reported. For page 1 that means at least 10
        // images.
        Image image2 = images
                .get(position * 5 + 1);
        Image image3 = images
                .get(position * 5 + 2);
        Image image4 = images
                .get(position * 5 + 3);
        Image image5 = images
                .get(position * 5 + 4);
        // 绑定事件
        holder.imageView1.setOnClickListener(new HotPageImageClickListener(this));
        // Each image view gets its own listener instance, and each instance is built on this
        // adapter rather than on the view.
        holder.imageView2.setOnClickListener(new HotPageImageClickListener(this));
        holder.imageView3.setOnClickListener(new HotPageImageClickListener(this));
        holder.imageView4.setOnClickListener(new HotPageImageClickListener(this));
        holder.imageView5.setOnClickListener(new HotPageImageClickListener(this));
        // 加载图片
        this.imageLoader.displayImage(image1.getBmiddlePic(), holder.imageView1);
        // Image n goes to imageView n, loaded from its getBmiddlePic value.
        this.imageLoader.displayImage(image2.getBmiddlePic(), holder.imageView2);
        this.imageLoader.displayImage(image3.getBmiddlePic(), holder.imageView3);
        this.imageLoader.displayImage(image4.getBmiddlePic(), holder.imageView4);
        this.imageLoader.displayImage(image5.getBmiddlePic(), holder.imageView5);
        // 日志
        Log.i("HotActivity", "instantiateItem + view:" + pageView);
        ViewPager pager = ((ViewPager) container);
        // The returned page view is the key that isViewFromObject matches by identity.
        pager.addView(pageView, 0);
        return pageView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // True only for the exact view object that instantiateItem returned.
        return arg0 == arg1;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so nothing is restored after recreation.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {
    }

}
