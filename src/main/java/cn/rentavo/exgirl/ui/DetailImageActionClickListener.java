/*
 * Share action on the detail screen: shares the image at the activity's currentIndex through its
 * shareDialog, or only dismisses that dialog when no such image exists.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

final class DetailImageActionClickListener implements View.OnClickListener {
    private DetailActivity activity;

    DetailImageActionClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // The check covers a null list, a negative index and an index past the end, e.g.
        // currentIndex 5 with 5 images takes the dismiss branch.
        if (this.activity.images != null && this.activity.currentIndex >= 0 && this.activity.currentIndex < this.activity.images.size()) {
            this.activity.shareDialog.shareToPlatforms(this.activity.context, this.activity.handler, this.activity.images.get(this.activity.currentIndex));
        } else {
            this.activity.shareDialog.dismiss();
        }
    }
}
