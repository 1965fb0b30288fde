/*
 * PagerAdapter for the detail screen's image pager over a list of Image beans. Each page is
 * inflated from detail_item with a CardViewHolder as its tag, shows a placeholder bitmap, then
 * passes the original picture URL to a DetailImageLoader along with the activity's screen size;
 * destroyItem recycles that image and removes the page. instantiateItem also sets the activity's
 * currentImage and attaches ImagePagerTouchListener and ImageMoreClickListener to the image.
 * openLink is a static helper that opens a URL and, when that fails, searches the store by package
 * name.
 */
package cn.rentavo.exgirl.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.holder.CardViewHolder;
import cn.rentavo.exgirl.imageload.DetailImageLoader;

import java.util.ArrayList;

import rentavo.image.sdk.bean.Image;

final class ImagePagerAdapter extends PagerAdapter {
    /**
     * Shared with the listeners, which reach the activity's popup, images and currentIndex through
     * this field.
     */
    DetailActivity activity;
    /**
     * One loader per adapter, created from the context passed to the constructor.
     */
    final DetailImageLoader imageLoader;
    /**
     * Replaceable through setImages; a null list gives zero pages.
     */
    ArrayList<Image> images;

    public ImagePagerAdapter(DetailActivity activity, Context context, ArrayList<Image> images) {
        this.activity = activity;
        this.imageLoader = new DetailImageLoader(context);
        this.images = images;
    }

    public static void openLink(Context context, String pkg, String link) {
        // A blank link does nothing at all, with no store fallback either.
        if (!UiHelper.isBlank(link)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                if (!UiHelper.isBlank(pkg)) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + pkg));
                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
            }
        }
    }

    public final void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    @Override // android.support.v4.view.PagerAdapter
    public final void destroyItem(View container, int position, Object object) {
        // A null container skips both the cleanup and the removal.
        if (container != null) {
            View view = (View)object;
            if (view != null) {
                // The tag is the CardViewHolder set in instantiateItem, so every page view
                // destroyed here has to come from that method.
                CardViewHolder holder = (CardViewHolder)view.getTag();
                ImageView effective = holder.imageView;
                if (effective != null) {
                    // The image is recycled through the loader and its tag and drawable are
                    // cleared, so the view no longer holds the bitmap; System.gc below then
                    // requests a collection.
                    DetailImageLoader.recycle(effective);
                    effective.setTag(null);
                    effective.setImageDrawable(null);
                }
                System.gc();
            }
            ((ViewPager)container).removeView(view);
        }
    }

    @Override // android.support.v4.view.PagerAdapter
    public final void finishUpdate(View container) {
    }

    @Override
    public final int getCount() {
        // Example: a null list gives 0 pages and a list of 12 images gives 12.
        return this.images == null ? 0 : this.images.size();
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        Log.i("DetailActivity", "instantiateItem + view:" + null + "arg1:" + position);
        Log.i("DetailActivity", "getView + posion :" + position +" view: "+null);
        View view = LayoutInflater.from(activity.context).inflate(R.layout.detail_item, null);
        CardViewHolder holder = new CardViewHolder();
        holder.imageView = (ImageView) view.findViewById(R.id.img_detail);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        holder.textView = (TextView) view.findViewById(R.id.img_desc);
        view.setTag(holder);
        // currentImage follows the page instantiated last; since ViewPager also builds
        // neighbouring pages ahead of time, this may be a neighbour of the visible page.
        activity.currentImage = images.get(position);
        activity.currentImage.getCategory();
        holder.imageView.setFocusableInTouchMode(true);
        // The touch listener returns false, so the click listener attached next still receives the
        // tap.
        holder.imageView.setOnTouchListener(new ImagePagerTouchListener(this));
        holder.imageView.setOnClickListener(new ImageMoreClickListener(this, position));
        String desc = activity.currentImage.getDescription();
        holder.textView.setText(desc);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The bg_loading_w placeholder is decoded and shown first, before the same view is handed
        // to the loader.
        holder.imageView.setImageBitmap(BitmapFactory.decodeResource(activity.resources, R.drawable.bg_loading_w));
        // The loader also gets the description view and progress bar, plus the activity's screen
        // width and height.
        this.imageLoader.display(activity.currentImage.getOriginalPic(), holder.imageView, holder.textView, holder.progressBar, activity.screenWidth, activity.screenHeight);
        ((ViewPager) container).addView(view, 0);
        // The returned view also serves as the page's key object, which isViewFromObject compares
        // by identity.
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override // android.support.v4.view.PagerAdapter
    public final void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public final Parcelable saveState() {
        // Returning null saves no adapter state, matching the empty restoreState.
        return null;
    }

    @Override // android.support.v4.view.PagerAdapter
    public final void startUpdate(View container) {
    }
}
