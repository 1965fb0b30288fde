/*
 * Shows a swipeable pager over one of the shared image lists in ImageLists, chosen by the imgType
 * extra, and acts on the image at currentIndex: download, favorite, comment, and sharing through
 * WeChat or a plain-text send intent. onCreate reads the intent, binds ImagePagerAdapter and
 * attaches listener objects built with this activity. Background threads such as AccessTokenThread
 * and ImageDownloadThread receive handler, and handleMessage reacts to each message code on the UI
 * side. Most actions read images and currentIndex, so they first check that the index lies inside
 * the list. On back, pullId is handed to the caller as the result.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.custom.thread.AccessTokenThread;
import cn.rentavo.exgirl.custom.thread.ImageDownloadThread;
import cn.rentavo.exgirl.custom.ui.CustomTitleBar;
import cn.rentavo.exgirl.custom.ui.ShareDialog;
import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.database.ImageDatabase;
import cn.rentavo.exgirl.util.Analytics;
import cn.rentavo.exgirl.util.PlatformRegistry;
import cn.rentavo.exgirl.util.SharePlatform;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.util.ImageLists;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import rentavo.image.sdk.bean.AccessToken;
import rentavo.image.sdk.bean.DislikeBean;
import rentavo.image.sdk.bean.Image;
import rentavo.image.sdk.bean.LikeBean;
import rentavo.image.sdk.bean.PageBean;

public class DetailActivity extends Activity {

    private ViewPager viewPager;
    private UiHelper viewPagerHelper;

    private CustomTitleBar titleBar;

    /**
     * Pager adapter over images; its imageLoader's memory cache is reused for WeChat thumbnails,
     * and it is rebound whenever the list or an image's counts change.
     */
    ImagePagerAdapter adapter;

    private View toolBar;
    private View commentView;
    private View downloadView;
    private View favorView;
    private View shareView;

    LayoutInflater inflater;

    ShareDialog shareDialog;

    Context context;
    Resources resources;

    /**
     * Session key from AppData; passed to AccessTokenThread and to CommentActivity.
     */
    String clientId;
    String keyword = "";
    String order = "1";

    /**
     * Only dismissPopup clears this, and onBackPressed checks it before deciding whether to finish
     * with a result.
     */
    PopupWindow popupWindow;
    /**
     * Application-wide favorites store; queried by id string to pick the favor icon and toggled by
     * toggleFavor.
     */
    ImageDatabase favorDb;
    Image currentImage;

    // 记录当前的图片编号
    int currentIndex;
    // 记录图片当前的ID
    int pullId;
    // 记录最大的图片数
    long maxImgNum;
    private int pageIndex = 0;

    /**
     * Screen size in pixels; the height is reduced to five sevenths of the display in onCreate.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Key into ImageLists; the same number selects which shared list the pager shows.
     */
    int imgType;
    /**
     * Shared list fetched from ImageLists, not built here; handleMessage can swap it for the type
     * 1 list.
     */
    ArrayList<Image> images;

    /**
     * Created in onCreate before onResume can start AccessTokenThread, so the thread always has a
     * target to post to.
     */
    Handler handler;

    /**
     * <p>
     * Called when the activity is first created.
     * </p>
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being
     * shut down then this Bundle contains the data it most recently supplied in
     * onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, otherwise Android refuses to change window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.detail);

        context = this;

        // The WeChat API object is created and registered once per activity; shareToWeixin sends
        // through it and onDestroy detaches it.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        resources = getResources();

        clientId = AppData.getInstance(this.getApplicationContext())
                .getSessionKey();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Integer arithmetic truncates, so a 1920 pixel screen gives 1920 * 5 / 7 = 1371.
        screenHeight = screenHeight * 5 / 7;

        inflater = LayoutInflater.from(context);
        favorDb = ImageDatabase.getInstance(this.getApplicationContext());

        toolBar = findViewById(R.id.tool_bar);
        commentView = findViewById(R.id.comment);
        downloadView = findViewById(R.id.download);
        // favorView is typed as View, but updateFavorIcon and toggleFavor cast it back to
        // ImageView, so the layout's favor widget must be an ImageView.
        favorView = (ImageView) findViewById(R.id.favor);
        shareView = findViewById(R.id.share);

        // Each toolbar view gets its own listener instance built around this activity.
        commentView.setOnClickListener(new DetailToolbarClickListener(this));
        downloadView.setOnClickListener(new DetailToolbarClickListener(this));
        favorView.setOnClickListener(new DetailToolbarClickListener(this));
        shareView.setOnClickListener(new DetailToolbarClickListener(this));

        /* Initialize widget references. */
        viewPager = (ViewPager) this.findViewById(R.id.detail_viewpager);

        Intent intent = getIntent();
        // Missing extras fall back to list type 1, first image and pull id 0.
        imgType = intent.getIntExtra("imgType", 1);
        currentIndex = intent.getIntExtra("imgIndex", 0);
        pullId = intent.getIntExtra("imgPullID", 0);
        images = ImageLists.getInstance().getImages(imgType);
        // Total count for this type as stored in ImageLists; it can exceed images.size() when only
        // part of the list is loaded.
        maxImgNum = ImageLists.getInstance().getTotal(imgType);

        currentImage = new Image();

        Log.i("DetailActivity", "mImgType: " + imgType + "  mImgCurrPage: "
                + currentIndex + " mImageId: " + pullId);

        // Both refreshes read images and currentIndex, so they must come after those are set from
        // the intent.
        updateFavorIcon();

        updateToolbarVisibility();

        viewPager.setOnClickListener(new DetailPagerClickListener(this));

        // Share dialog listeners are assigned as fields after construction, one per share target.
        handler = new DetailHandler(this);
        shareDialog = new ShareDialog(context);
        shareDialog.emailListener = new DetailActionClickListener(this);
        shareDialog.weixinListener = new DetailWeixinSessionListener(this);
        shareDialog.friendListener = new DetailWeixinTimelineListener(this);
        shareDialog.sendListener = new DetailImageActionClickListener(this);

        Analytics.trackPageView(context, "DetailScreen");

        titleBar = (CustomTitleBar) findViewById(R.id.detail_title);
        if (titleBar != null) {
            titleBar.setMode(6);
            titleBar.setTitleRes(R.string.app_notify_title);
            titleBar.setButton(-3, R.string.label_back,
                    new DetailConfirmClickListener(this));
        }

        // The adapter gets the same list object as images; handleMessage hands it any replacement
        // list explicitly.
        adapter = new ImagePagerAdapter(this, context, images);

        viewPager.setAdapter(adapter);

        // The start page is set before the change listener is attached, so the listener is not
        // notified of this initial jump.
        viewPager.setCurrentItem(currentIndex);
        // The listener receives the list size as it is now; a later list swap in handleMessage
        // does not update this number.
        viewPager
                .setOnPageChangeListener(new DetailSimpleOnPageChangeListener(
                        this, images.size()));

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        // The token fetch runs on every resume until PlatformRegistry is flagged initialized; the
        // 36 case of handleMessage sets that flag whether or not the fetch succeeded, so in
        // practice it runs once.
        if (!PlatformRegistry.getInstance().isInitialized()) {
            new AccessTokenThread(1, context,
                    handler, clientId).start();
        }
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onDestroy() {
        // The tip helper exists only after showViewPagerTip first ran, so it can still be null
        // here.
        if (viewPagerHelper != null) {
            viewPagerHelper.hide();
        }
        wxApi.detach();
        super.onDestroy();
    }

    final void updateToolbarVisibility() {
        // Images in category 10 hide the toolbar and all others show it; with no list or an index
        // out of range, the toolbar keeps its current state.
        if (images != null && (currentIndex >= 0 && currentIndex < images.size())) {
            if (images.get(currentIndex).getCategory() == 10) {
                toolBar.setVisibility(View.GONE);
            } else {
                toolBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clearing the field after dismissal is what lets onBackPressed tell that no popup is open.
     */
    final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Picks the pressed icon when favorDb holds the current image's id, and falls back to the
     * plain icon when the index is out of range.
     */
    protected final void updateFavorIcon() {
        ImageView imageView = (ImageView) favorView;
        if (images != null && currentIndex >= 0 && currentIndex < images.size()) {
            String id = String.valueOf(images.get(currentIndex).getId());
            boolean favor = favorDb.isFavorite(id);
            if (!favor) {
                imageView.setImageResource(R.drawable.icon_collect);
            } else {
                imageView.setImageResource(R.drawable.icon_collect_pressed);
            }
        } else {
            imageView.setImageResource(R.drawable.icon_collect);
        }
    }

    /**
     * The tip helper is created lazily and reused; no tip is shown until the pager exists.
     */
    public final void showViewPagerTip(int arrowResId, int textResId) {
        if (viewPagerHelper == null) {
            viewPagerHelper = new UiHelper(this);
        }
        if (viewPager != null) {
            viewPagerHelper.show(viewPager, arrowResId, textResId);
        }
    }

    /**
     * type is passed to ImageDownloadThread, which reports back through handler; an image without
     * an original URL is silently skipped, and unready storage only shows a toast.
     */
    private void downloadImage(int type) {
        Image image;
        String url = null;
        if (images != null && currentIndex >= 0
                && currentIndex < images.size()) {
            image = images.get(currentIndex);
        } else {
            return;
        }
        url = image.getOriginalPic();

        AppData settings = AppData.getInstance(context);
        if (settings.isStorageReady()) {
            if (url != null) {
                new ImageDownloadThread(type, context, handler,
                        "download", image).start();
            }
        } else {
            Toast.makeText(context,
                    R.string.toast_download_sdcard_unavail,
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Always starts the download with type 1.
     */
    static void startDownload(DetailActivity activity, int arg) {
        activity.downloadImage(1);
    }

    /**
     * Expects currentIndex to index into images; flips the stored state and the icon together,
     * then shows the matching tip over the pager.
     */
    static void toggleFavor(DetailActivity activity, View view) {
        ImageView imageView = (ImageView) view;
        String id = String.valueOf(activity.images.get(activity.currentIndex).getId());
        if (!activity.favorDb.isFavorite(id)) {
            activity.favorDb.saveFavorite(activity.images.get(activity.currentIndex));
            imageView.setImageResource(R.drawable.icon_collect_pressed);
            activity.showViewPagerTip(R.drawable.ic_toast_fav, R.string.favor_image);
        } else {
            activity.favorDb.removeFavorite(id);
            imageView.setImageResource(R.drawable.icon_collect);
            activity.showViewPagerTip(R.drawable.ic_toast_unfav, R.string.unfavor_image);
        }
    }

    /**
     * Builds a WeChat webpage message pointing at the original image URL, with the description as
     * both title and body, and sends it to the timeline when timeline is true, otherwise to a chat
     * session.
     */
    static void shareToWeixin(final DetailActivity activity, final boolean timeline) {
        if (activity.images != null && activity.currentIndex >= 0
                && activity.currentIndex < activity.images.size()) {
            final Image image = activity.images.get(activity.currentIndex);
            final String middlePic = image.getBmiddlePic();
            final String description = image.getDescription();
            // The thumbnail may have to be fetched, which the UI thread must not do.
            new Thread() {
                @Override
                public void run() {
                    try {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = image.getOriginalPic();
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = description;
                        msg.description = description;
                        // reuse the pager's cached bitmap, otherwise fetch the middle size image
                        Bitmap cached = activity.adapter.imageLoader.memoryCache.getBitmap(image.getOriginalPic());
                        Bitmap thumb;
                        if (cached != null) {
                            // Either source is scaled to a fixed 100 by 100 thumbnail, so the
                            // aspect ratio is not kept.
                            thumb = Bitmap.createScaledBitmap(cached, 100, 100, true);
                        } else {
                            Bitmap downloaded;
                            try (InputStream in = new URL(middlePic).openStream()) {
                                downloaded = BitmapFactory.decodeStream(in);
                            }
                            thumb = Bitmap.createScaledBitmap(downloaded, 100, 100, true);
                            // Only the downloaded bitmap is recycled; the cached one still belongs
                            // to the pager.
                            downloaded.recycle();
                        }
                        msg.thumbData = UiHelper.bitmapToPngBytes(thumb, true);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the request's transaction
                        // string.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        activity.wxApi.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Expects currentIndex to be in range; passes the image id, original URL and clientId so
     * CommentActivity can work without the shared list.
     */
    static void openComment(DetailActivity activity) {
        int imageId = activity.images.get(activity.currentIndex).getId();
        String originalPic = activity.images.get(activity.currentIndex).getOriginalPic();
        Intent intent = new Intent(activity.context, CommentActivity.class);
        intent.putExtra("imgId", imageId);
        intent.putExtra("clientId", activity.clientId);
        intent.putExtra("imgUrl", originalPic);
        intent.putExtra("expandinput", 1);
        activity.startActivity(intent);
    }

    /**
     * The dialog opens only when there is a current image to share.
     */
    static void showShareDialog(DetailActivity activity) {
        if (activity.images != null && activity.currentIndex >= 0
                && activity.currentIndex < activity.images.size()) {
            activity.shareDialog.show();
        }
    }

    static int getPageIndex(DetailActivity activity) {
        return activity.pageIndex;
    }

    /**
     * Null description or URL become empty strings before being formatted into the share template,
     * so the text never contains "null".
     */
    static void shareByIntent(DetailActivity activity) {
        if (activity.images != null && activity.currentIndex >= 0
                && activity.currentIndex < activity.images.size()) {
            Image image = activity.images.get(activity.currentIndex);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String description = image.getDescription();
            String text = description == null ? "" : description;
            String originalPic = image.getOriginalPic();
            String url = originalPic == null ? "" : originalPic;
            intent.putExtra(Intent.EXTRA_TEXT,
                    String.format(activity.getString(R.string.share), text, url));
            intent.setType("text/plain");
            Intent chooser = Intent.createChooser(intent,
                    activity.getResources().getString(R.string.title_share));
            // NEW_TASK is set on the chooser too, since flags on the wrapped intent do not carry
            // over to the chooser.
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(chooser);
        }
    }

    @Override
    public void onBackPressed() {
        // With no popup open, pullId goes back to the caller as an OK result so it can resume from
        // the latest fetched id.
        if (popupWindow == null) {
            Intent i = new Intent();
            i.putExtra("imgPullID", pullId);
            this.setResult(RESULT_OK, i);
            finish();
        }
        dismissPopup();
        super.onBackPressed();
    }

    final void handleMessage(Message msg) {
        PageBean bean;
        ArrayList list;
        LikeBean likeBean;
        DislikeBean dislikeBean;
        // Each case handles one message code posted to handler by this activity's threads.
        switch (msg.what) {
            case 6:
                if (msg != null) {
                    bean = (PageBean) msg.obj;
                    // On success with a non-empty page, the last image's id becomes pullId and the
                    // first image's id is recorded as the latest; the page replaces the type 1
                    // list, which is then bound to the pager.
                    if (bean.getMessage().equalsIgnoreCase("success")) {
                        list = (ArrayList) bean.getData();
                        if (!list.isEmpty()) {
                            maxImgNum = bean.getTotalNum();
                            pullId = ((Image) list.get(list.size() - 1)).getId();
                            UiHelper.updateLatestImageId(context,
                                    ((Image) list.get(0)).getId());
                            ImageLists.getInstance().setRecentTotal(maxImgNum);
                            ImageLists.getInstance()
                                    .setImages(1, list);
                            images = ImageLists.getInstance().getImages(1);
                            viewPager.setVisibility(View.VISIBLE);
                            adapter.setImages(images);
                            adapter.notifyDataSetChanged();
                        }
                    } else if (bean.getMessage().equalsIgnoreCase("null")) {
                    }
                }
                break;
            case 16:
                // Marks the current image as liked and takes the server's like count before
                // redrawing the pager.
                likeBean = (LikeBean) msg.obj;
                if (likeBean != null) {
                    images.get(currentIndex).setLikeIt(true);
                    images.get(currentIndex).setLikeNum(likeBean.getLikeNum());
                    Toast.makeText(context, R.string.ss_digging,
                            Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                }
                break;
            case 26:
                // Same as the like case, for dislikes and the dislike count.
                dislikeBean = (DislikeBean) msg.obj;
                if (dislikeBean != null) {
                    images.get(currentIndex).setDislikeIt(true);
                    images.get(currentIndex).setDislikeNum(
                            dislikeBean.getDislikeNum());
                    Toast.makeText(context, R.string.ss_burying,
                            Toast.LENGTH_SHORT).show();
                    adapter.notifyDataSetChanged();
                }
                break;

            case 36:
                bean = (PageBean) msg.obj;
                Log.i("DetailActivity", "setSession + token: " + bean
                        + " Message: " + (bean == null ? null : bean.getMessage()));
                if (bean != null
                        && bean.getMessage().equalsIgnoreCase("success")) {
                    Log.i("DetailActivity",
                            "setSession + Message: " + bean.getMessage()
                                    + " TotalNum: " + bean.getTotalNum());
                    ArrayList<AccessToken> tokens = (ArrayList<AccessToken>) bean
                            .getData();
                    // Seconds since the epoch; expires_in is compared against it as an absolute
                    // time, not as a duration.
                    long now = System.currentTimeMillis() / 1000;
                    ArrayList<SharePlatform> platforms = PlatformRegistry
                            .getInstance().getPlatforms();
                    HashMap<String, SharePlatform> tokenPlatform = new HashMap<String, SharePlatform>();
                    // Every known platform is first marked unauthorized, so any platform missing
                    // from the token list stays unauthorized.
                    for (SharePlatform account : platforms) {
                        Log.i("DetailActivity", "setSession + mName: "
                                + account.code);
                        tokenPlatform.put(account.code, account);
                        account.authorized = false;
                    }
                    for (AccessToken token : tokens) {
                        String accessToken = token.getAccess_token();
                        String platform = token.getType();
                        long expiresAt = Long.parseLong(token
                                .getExpires_in());
                        String nick = token.getNick();
                        String avatar = token.getAvatar();
                        String userId = token.getUserId();
                        // Tokens for platform codes the registry does not know are skipped.
                        SharePlatform account = tokenPlatform.get(platform);
                        Log.i("DetailActivity", "setSession + platform: " + platform);
                        Log.i("DetailActivity", "setSession + l: " + now
                                + " l1: " + expiresAt);
                        Log.i("DetailActivity", "setSession + nick: " + nick
                                + " avatar: " + avatar + " userId: " + userId);
                        if (account != null) {
                            // A token expiring exactly now counts as expired: with now = 1000 and
                            // expiresAt = 1000, authorized is false.
                            if (expiresAt <= now) {
                                account.authorized = false;
                            } else {
                                account.authorized = true;
                            }
                            account.nickname = nick;
                            account.avatar = avatar;
                            account.userId = userId;
                            account.accessToken = accessToken;
                        }
                    }
                    shareDialog.refreshShareViews();
                }
                // Set even when the reply was not a success, which stops onResume from requesting
                // tokens again.
                PlatformRegistry.getInstance().setInitialized(true);
                break;

            case 24:
                UiHelper.showToast(context, R.string.ss_error_network_timeout);
                break;

            case 23:
                UiHelper.showToast(context, R.string.ss_error_network_error);
                break;
            case 22:
                UiHelper.showToast(context, R.string.ss_share_success);
                break;
            // After the success toast, downloadImage runs again with type 2 for the same current
            // image.
            case 263:
                Toast.makeText(context,
                        R.string.toast_download_successful,
                        Toast.LENGTH_LONG).show();
                downloadImage(2);
                break;
            case 264:
                Toast.makeText(context,
                        R.string.toast_download_failed, Toast.LENGTH_LONG)
                        .show();
                break;
            case 11:
            case 8:
                UiHelper.showToast(context, R.string.ss_error_network_timeout);
                break;

            case 12:
            case 10:
                UiHelper.showToast(context, R.string.ss_error_network_error);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result of request 104 is handled; data is read without a null check, so an OK
        // result must carry an intent.
        if (requestCode == 104
                && resultCode == Activity.RESULT_OK) {
            String callback = data.getStringExtra("oauthCallBack");
            Log.i("DetailActivity", "onActivityResult + callback: " + callback);
            // The check starts at index 6, so "oauth_success" passes (characters from index 6
            // spell "success") while "success" alone fails; a pass fetches fresh tokens.
            if (callback != null && !callback.equals("")
                    && callback.startsWith("success", 6)) {
                AccessTokenThread thread = new AccessTokenThread(
                        1, context, handler,
                        clientId);
                thread.start();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Used from the share background thread as well as the UI thread; valid from onCreate until
     * onDestroy detaches it.
     */
    IWXAPI wxApi;
}
