/*
 * Bottom-anchored share panel. onCreate builds a table of OneClickShareView tiles, four per row,
 * from the PlatformRegistry list. It then adds a final row of three fixed entries whose clicks go
 * to the public weixin, friend and email listeners that the caller assigns. shareToPlatforms
 * starts one UploadThread per authorized and enabled platform, and handleShareMessage turns the
 * upload handler's network error codes into toasts.
 */
package cn.rentavo.exgirl.custom.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.custom.thread.UploadThread;
import cn.rentavo.exgirl.util.PlatformRegistry;
import cn.rentavo.exgirl.util.SharePlatform;

import java.util.ArrayList;

import rentavo.image.sdk.bean.Image;

public final class ShareDialog extends Dialog {

    private Context context;
    private PlatformRegistry registry;
    /**
     * Holds only the registry platform tiles built in onCreate, not the fixed last row, so
     * refreshShareViews redraws just those.
     */
    private ArrayList<OneClickShareView> shareViews = new ArrayList<OneClickShareView>();
    private ArrayList<SharePlatform> platforms;

    public View.OnClickListener emailListener;

    public View.OnClickListener friendListener;

    public View.OnClickListener sendListener;

    public View.OnClickListener weixinListener;

    public ShareDialog(Context context) {
        super(context, R.style.ss_share_panel);
        this.context = context;
        registry = PlatformRegistry.getInstance();
        AppData appdata = AppData.getInstance(this.context);
        appdata.getSessionKey();
        platforms = registry.getPlatforms();
        // 设置所属的Activity
        setOwnerActivity((Activity) this.context);
    }

    public final void refreshShareViews() {
        for (OneClickShareView oneClickShareView : shareViews) {
            oneClickShareView.refreshState();
        }
    }

    /**
     * Only platforms with both authorized and enabled set are shared to. With none, the dialog
     * stays open, the tiles are redrawn and the no-platform error toast is shown. Otherwise the
     * dialog closes and each selected platform gets its own UploadThread with the same title,
     * picture URL and handler.
     */
    public final void shareToPlatforms(Context context, Handler handler, Image image) {
        ArrayList<SharePlatform> list = new ArrayList<SharePlatform>();
        for (SharePlatform sharePlatform : platforms) {
            if (sharePlatform.authorized && sharePlatform.enabled) {
                list.add(sharePlatform);
            }
        }
        if (list.isEmpty()) {
            refreshShareViews();
            Toast.makeText(getOwnerActivity(), R.string.ss_error_no_platform, Toast.LENGTH_SHORT).show();
            return;
        }
        dismiss();
        String title = image.getDescription();
        String picUrl = image.getOriginalPic();
        // A description beginning with " // " loses those four characters, so " // Sunset" becomes
        // "Sunset".
        if (title.startsWith(" // ")) {
            title = title.substring(4);
        }
        for (SharePlatform sharePlatform : list) {
            new UploadThread(context, handler, title, picUrl, sharePlatform).start();
        }
    }

    /**
     * Code 23 shows the network-error toast and 24 the timeout toast; every other code is ignored.
     */
    final void handleShareMessage(Message msg) {
        switch (msg.what) {
        case 23:
            UiHelper.showToast(context, R.string.ss_error_network_error);
            break;
        case 24:
            UiHelper.showToast(context, R.string.ss_error_network_timeout);
            break;
        default:
            break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ss_share_dialog);
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // 取消分享
        findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
        // 发送分享
        findViewById(R.id.send).setOnClickListener(new SendClickListener(this));

        final TableLayout platformTable = (TableLayout) findViewById(R.id.share_buttons);
        platformTable.setStretchAllColumns(true);
        ArrayList<SharePlatform> platforms = PlatformRegistry.getInstance().getPlatforms();
        TableRow row = new TableRow(getContext());
        int i = 0;
        for (SharePlatform platform : platforms) {
            // 每行4个
            if (i % 4 == 0 && i > 0) {
                platformTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                row = new TableRow(getContext());
            }
            OneClickShareView shareView = new OneClickShareView(getContext(), platform);
            shareView.setActivity(getOwnerActivity());
            row.addView(shareView);
            shareViews.add(shareView);
            i++;
        }
        // An empty registry list leaves this row empty, so no blank row is added.
        if (row.getChildCount() > 0) {
            platformTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
        // add weixin & more button
        row = new TableRow(getContext());
        int j = 0;
        while (j < 3) {
            String code;
            int iconRes;
            int nameRes;
            switch (j) {
            case 0: {
                code = "weixin";
                iconRes = R.drawable.ss_platform_weixin;
                nameRes = R.string.ss_weixin;
                break;
            }
            case 1: {
                code = "friend";
                iconRes = R.drawable.ss_platform_friend;
                nameRes = R.string.ss_weixin_friend;
                break;
            }
            default: {
                code = "email";
                iconRes = R.drawable.ss_share_more;
                nameRes = R.string.ss_share_more;
                break;
            }
            }
            // Type 8 keeps refreshState from graying these icons.
            SharePlatform platform = new SharePlatform(code, iconRes, nameRes, 8);
            OneClickShareView shareView = new OneClickShareView(getContext(), platform);
            shareView.setActivity(getOwnerActivity());
            switch (j) {
            case 0: {
                // 微信
                shareView.setOnClickListener(new WeixinShareClickListener(this));
                // The weixin and friend tiles are built but hidden, so only the email tile shows
                // in this row.
                shareView.setVisibility(View.GONE);
                break;
            }
            case 1: {
                // 朋友圈
                shareView.setOnClickListener(new FriendShareClickListener(this));
                shareView.setVisibility(View.GONE);
                break;
            }
            default: {
                // Email
                shareView.setOnClickListener(new EmailShareClickListener(this));
                break;
            }
            }
            row.addView(shareView);
            j++;
        }
        platformTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
    }

}
