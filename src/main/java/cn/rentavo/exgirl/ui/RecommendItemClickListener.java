package cn.rentavo.exgirl.ui;

import android.view.View;

final class RecommendItemClickListener implements View.OnClickListener {
    private RecommendActivity activity;

    RecommendItemClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Object tag = v.getTag();
        // Only views the adapter tagged with a holder respond.
        if (tag == null || !(tag instanceof RecommendViewHolder)) {
            return;
        }
        RecommendViewHolder holder = (RecommendViewHolder) tag;
        // The number badge is hidden on click even when the holder has no release.
        holder.number.setVisibility(View.GONE);
        if (holder.release != null) {
            RecommendActivity.downloadRelease(activity, holder.release);
        }
    }
}
