/*
 * Starts a download of RecommendActivity's first release through UpdateService. The release's
 * status in ImageDatabase, kept per url under banner, guards against starting it twice.
 */
package cn.rentavo.exgirl.ui;

import android.content.Intent;
import android.view.View;

import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.database.ImageDatabase;
import cn.rentavo.exgirl.service.UpdateService;

final class RecommendDownloadClickListener implements View.OnClickListener {
    private RecommendActivity activity;

    RecommendDownloadClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // With no first release or no network, the click ends silently.
        if (activity.firstRelease == null
                || !UiHelper.isNetworkAvailable(activity.context)) {
            return;
        }
        String url = activity.firstRelease.getDownloadUrl();
        String name = activity.firstRelease.getVerboseName();
        ImageDatabase db = ImageDatabase.getInstance(activity.context);
        int status = db.getDownStatusByUrl("banner", url);

        // Only status 0 starts the service. The status is set to 1 before the service starts, so a
        // second click on the same url finds 1 and starts nothing.
        if (status == 0) {
            Intent intent = new Intent(activity.context, UpdateService.class);
            intent.putExtra("url", url);
            intent.putExtra("name", name);
            ImageDatabase.getInstance(activity.context).updateDownStatus("banner", url, 1);
            activity.context.startService(intent);
        }
    }
}
