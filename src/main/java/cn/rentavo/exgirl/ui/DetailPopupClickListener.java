/*
 * Handles taps on the items of the detail screen's popup menu, always for the image at the
 * activity's currentIndex. The like and dislike items close the popup, then either show the
 * ss_digged or ss_buryed toast when the image is already marked, or start a LikeDislikeThread with
 * the activity's context, handler and clientId; both then record a click and an analytics event
 * with the image id. The comment item closes the popup and opens CommentActivity for that image.
 * Any other view, such as the back item, returns after the shared lookups.
 */
package cn.rentavo.exgirl.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.util.Analytics;
import cn.rentavo.exgirl.custom.thread.LikeDislikeThread;

import com.umeng.analytics.MobclickAgent;

final class DetailPopupClickListener implements View.OnClickListener {
    private ImagePagerAdapter adapter;

    DetailPopupClickListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // The id and URL are read before the switch, so every tap, back included, indexes images
        // and requires currentIndex to be within range.
        int imgId = this.adapter.activity.images.get(this.adapter.activity.currentIndex).getId();
        // The original picture URL is only used by the comment item, where it is sent as imgUrl.
        String likeUrl = this.adapter.activity.images.get(this.adapter.activity.currentIndex).getOriginalPic();
        switch (v.getId()) {
            case R.id.txt_diggCount:
                this.adapter.activity.dismissPopup();
                // An image marked liked or disliked never starts a new request; only an unmarked
                // one reaches the thread below.
                if (this.adapter.activity.images.get(this.adapter.activity.currentIndex).isLikeIt()) {
                    Toast.makeText(this.adapter.activity.context, R.string.ss_digged, Toast.LENGTH_SHORT).show();
                } else if (this.adapter.activity.images.get(this.adapter.activity.currentIndex).isDislikeIt()) {
                    Toast.makeText(this.adapter.activity.context, R.string.ss_buryed, Toast.LENGTH_SHORT).show();
                } else {
                    // The like branch passes 1 as the first argument and the dislike branch passes
                    // 2; the last argument is null in both.
                    new LikeDislikeThread(1, this.adapter.activity.context, this.adapter.activity.handler, this.adapter.activity.clientId, imgId, null).start();
                }
                // The events are recorded whether or not a request was started, so a repeated tap
                // on a rated image is still counted.
                Analytics.trackClick(this.adapter.activity.context, "DiggButton", 6);
                MobclickAgent.onEvent(this.adapter.activity.context,"digg",String.valueOf(imgId));
                return;
            case R.id.txt_buryCount:
                this.adapter.activity.dismissPopup();
                // The checks run in the opposite order to the like branch, so when the image is
                // disliked its dislike toast is shown first.
                if (this.adapter.activity.images.get(this.adapter.activity.currentIndex).isDislikeIt()) {
                    Toast.makeText(this.adapter.activity.context, R.string.ss_buryed, Toast.LENGTH_SHORT).show();
                } else if (this.adapter.activity.images.get(this.adapter.activity.currentIndex).isLikeIt()) {
                    Toast.makeText(this.adapter.activity.context, R.string.ss_digged, Toast.LENGTH_SHORT).show();
                } else {
                    new LikeDislikeThread(2, this.adapter.activity.context, this.adapter.activity.handler, this.adapter.activity.clientId, imgId, null).start();
                }
                Analytics.trackClick(this.adapter.activity.context, "BuryButton", 6);
                MobclickAgent.onEvent(this.adapter.activity.context,"bury",String.valueOf(imgId));
                return;
            case R.id.txt_commentCount:
                this.adapter.activity.dismissPopup();
                // The comment screen gets the image id, its original URL, the client id and
                // expandinput set to 0; it is started without a result.
                Intent intent = new Intent(this.adapter.activity.context, CommentActivity.class);
                intent.putExtra("imgId", imgId);
                intent.putExtra("imgUrl", likeUrl);
                intent.putExtra("clientId", this.adapter.activity.clientId);
                intent.putExtra("expandinput", 0);
                this.adapter.activity.startActivity(intent);
                Analytics.trackClick(this.adapter.activity.context, "TotalCommentButton", 6);
                return;
            default:
                return;
        }
    }
}
