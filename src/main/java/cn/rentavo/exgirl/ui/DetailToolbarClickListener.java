/*
 * Routes taps on the detail toolbar's download, comment, favor and share buttons to the matching
 * DetailActivity static helper, then records a click event and an analytics event keyed by the
 * current image's id. Any other view does nothing.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.util.Analytics;

import com.umeng.analytics.MobclickAgent;

final class DetailToolbarClickListener implements View.OnClickListener {
    private DetailActivity activity;

    DetailToolbarClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    	// The id is read before the switch, so every tap requires images to be non-null and
    	// currentIndex to be within range.
    	String imgId = String.valueOf(this.activity.images.get(this.activity.currentIndex).getId());
        switch (v.getId()) {
            case R.id.download:
                DetailActivity.startDownload(this.activity, 1);
                Analytics.trackClick(this.activity.context, "DownLoadButton", 5);
                MobclickAgent.onEvent(this.activity.context,"download",imgId);
                return;
            case R.id.comment:
                DetailActivity.openComment(this.activity);
                Analytics.trackClick(this.activity.context, "CommentButton", 5);
                MobclickAgent.onEvent(this.activity.context,"comment",imgId);
                return;
            case R.id.favor:
                // toggleFavor also receives the tapped view, unlike the other three helpers.
                DetailActivity.toggleFavor(this.activity, v);
                Analytics.trackClick(this.activity.context, "FavorButton", 5);
                MobclickAgent.onEvent(this.activity.context,"favor",imgId);
                return;
            case R.id.share:
                DetailActivity.showShareDialog(this.activity);
                Analytics.trackClick(this.activity.context, "ShareButton", 5);
                MobclickAgent.onEvent(this.activity.context,"share",imgId);
                return;
            default:
                return;
        }
    }
}
