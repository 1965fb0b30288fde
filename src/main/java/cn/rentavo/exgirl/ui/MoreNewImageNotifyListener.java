/*
 * When the new-image notification toggle flips, saves the new state under newimg_notify in
 * ConfigStore and also passes it to NewImageNotifyService.setEnableNotify, so the stored value and
 * the service flag change together.
 */
package cn.rentavo.exgirl.ui;

import cn.rentavo.exgirl.custom.ui.OnToggleListener;
import cn.rentavo.exgirl.util.ConfigStore;
import cn.rentavo.exgirl.service.NewImageNotifyService;

final class MoreNewImageNotifyListener implements OnToggleListener {
    private MoreActivity activity;

    MoreNewImageNotifyListener(MoreActivity activity) {
        this.activity = activity;
    }

    public void onToggle(boolean on) {
        ConfigStore.getInstance(activity.context)
                .putBoolean("newimg_notify", Boolean.valueOf(on));
        NewImageNotifyService.setEnableNotify(on);
    }
}
