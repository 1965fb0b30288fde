/*
 * Handles a tap on a detail page's image. For an image of category 0 or 1 it shows a popup menu at
 * the right edge, creating it once on the activity and refilling its like, dislike and comment
 * counts each time; other categories open the image's source link instead. The popup's items each
 * get a DetailPopupClickListener, which acts on whatever image the activity's currentIndex points
 * to.
 */
package cn.rentavo.exgirl.ui;

import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.rentavo.exgirl.R;

final class ImageMoreClickListener implements View.OnClickListener {
    private ImagePagerAdapter adapter;
    private final int position;

    ImageMoreClickListener(ImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
    	Log.i("DetailActivity", "getView +  view: "+view);
        // The category is read for the page this listener was created for, while the counts below
        // come from the activity's currentIndex.
        int category = this.adapter.images.get(this.position).getCategory();
        if (category == 1 || category == 0) {
            // The popup is built once and reused; its counts are filled in on every tap, for the
            // image shown now.
            if (this.adapter.activity.popupWindow == null) {
                View inflate = this.adapter.activity.inflater.inflate(R.layout.detail_pop_menu, null);
                // WRAP_CONTENT in both directions sizes the popup to its menu layout.
                this.adapter.activity.popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                this.adapter.activity.popupWindow.setFocusable(true);
                // A background drawable together with outside touchable lets a tap outside the
                // popup close it.
                this.adapter.activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
                this.adapter.activity.popupWindow.setTouchable(true);
                this.adapter.activity.popupWindow.setOutsideTouchable(true);
                TextView textView_diggCount = (TextView) inflate.findViewById(R.id.txt_diggCount);
                TextView textView_buryCount = (TextView) inflate.findViewById(R.id.txt_buryCount);
                TextView textView_commentCount = (TextView) inflate.findViewById(R.id.txt_commentCount);
                View textView_back = inflate.findViewById(R.id.txt_back);
                Log.i("DetailActivity", "getView +  mImgCurrPage: "+this.adapter.activity.currentIndex);

                // Each item gets its own listener instance sharing this adapter; the listener
                // tells the items apart by view id.
                textView_diggCount.setOnClickListener(new DetailPopupClickListener(adapter));
                textView_buryCount.setOnClickListener(new DetailPopupClickListener(adapter));
                textView_commentCount.setOnClickListener(new DetailPopupClickListener(adapter));
                textView_back.setOnClickListener(new DetailPopupClickListener(adapter));
            }
            // getContentView returns the inflated menu whether it was created just now or on an
            // earlier tap.
            View content = this.adapter.activity.popupWindow.getContentView();
            ((TextView) content.findViewById(R.id.txt_diggCount)).setText(adapter.activity.images.get(adapter.activity.currentIndex).getLikeNum().toString());
            ((TextView) content.findViewById(R.id.txt_buryCount)).setText(adapter.activity.images.get(adapter.activity.currentIndex).getDislikeNum().toString());
            ((TextView) content.findViewById(R.id.txt_commentCount)).setText(adapter.activity.images.get(adapter.activity.currentIndex).getCommentNum().toString());
            // The y offset of -20 lifts the popup by 20 pixels.
            this.adapter.activity.popupWindow.showAtLocation(view, Gravity.RIGHT, 0, -20);
            return;
        }

        // Any other category, e.g. 2, opens the source link with an empty package name for the
        // store fallback.
        String str = this.adapter.images.get(this.position).getSource();
        ImagePagerAdapter.openLink(this.adapter.activity.context, "", str);
    }
}
