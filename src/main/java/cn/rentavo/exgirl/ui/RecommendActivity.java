/*
 * Lists recommended app releases read from the local ImageDatabase and starts their downloads.
 * onCreate reads the command releases and the banners, builds one row per release through
 * RecommendAdapter and adds the rows straight into a LinearLayout. It then loads the first
 * banner's logo into the top image. downloadRelease starts UpdateService only for a release whose
 * stored download status is 0.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.util.Analytics;
import cn.rentavo.exgirl.custom.ui.CustomTitleBar;
import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.database.ImageDatabase;
import cn.rentavo.exgirl.imageload.ReleaseImageLoader;
import cn.rentavo.exgirl.service.UpdateService;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rentavo.image.sdk.bean.ClientRelease;

/**
 * 推荐列表界面.
 */
public class RecommendActivity extends Activity {

	Context context;
	
    private View.OnClickListener itemClickListener;
    private RecommendAdapter listAdapter;
    
    private ImageView galleryPlaceholder;
	private LinearLayout listContainer;
	
	ArrayList<ClientRelease> releases;
	private ArrayList<ClientRelease> recommendedReleases;
	ClientRelease firstRelease;
	
	ReleaseImageLoader imageLoader;
	
	private CustomTitleBar titleBar;
	
	/**
	 * Does nothing without a release or network. The status stored for the URL under "command_app"
	 * is set to 1 before the service starts, so a later call with the same URL finds a nonzero
	 * status and starts nothing. Example: the first tap sees 0, writes 1 and starts the download;
	 * the next tap sees 1 and returns.
	 */
	static void downloadRelease(RecommendActivity activity, ClientRelease release) {
		if (release != null && UiHelper.isNetworkAvailable(activity.context)) {
			String downloadUrl = release.getDownloadUrl();
			String verboseName = release.getVerboseName();
			release.getLogoUrl();
			// 尚未下载时启动下载服务
			if (ImageDatabase.getInstance(activity.context).getDownStatusByUrl("command_app", downloadUrl) == 0) {
				Intent intent = new Intent(activity.context, UpdateService.class);
				intent.putExtra("url", downloadUrl);
				intent.putExtra("name", verboseName);
				ImageDatabase.getInstance(activity.context).updateDownStatus("command_app", downloadUrl, 1);
				activity.context.startService(intent);
				Analytics.trackClickWithLabel(activity.context, "CommandAPPButton", release.getVerboseName(), 7);
				MobclickAgent.onEvent(activity.context, "appdownload", release.getVerboseName());
			}
		}
	}
	
	/**
	 * Returns RESULT_OK with an empty, non-null Intent; RecentActivity's handling of request 103
	 * ignores results whose data is null.
	 */
	public void onBackPressed() {
		setResult(RESULT_OK, new Intent());
		this.finish();
        super.onBackPressed();
    }

	/**
	 * Activity创建时调用.
	 * 
	 * @param savedInstanceState  带有前一个状态的Bundle对象，首次启动状态为null
	 */
    protected void onCreate(final Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// 去除系统默认标题栏
        // Must come before setContentView, because Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	setContentView(R.layout.recommend);
        
    	// 设置上下文
    	this.context = this;
    	imageLoader = new ReleaseImageLoader(context);
    	
        galleryPlaceholder = (ImageView) findViewById(R.id.gallery_placeholder);
        this.galleryPlaceholder.setOnClickListener(new RecommendDownloadClickListener(this));
        
        // init placeholder
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        
        // Both lists come from the local database rather than the network, so the screen shows
        // whatever was stored there before.
        releases = ImageDatabase.getInstance(context).getCommands();
        recommendedReleases = ImageDatabase.getInstance(context).getBanners();
        // Without a banner firstRelease stays null: the placeholder shows and a tap on it does nothing.
        firstRelease = recommendedReleases.isEmpty() ? null : recommendedReleases.get(0);
        
        // 初始化Adapter对象
        this.listAdapter = new RecommendAdapter(this);
        this.itemClickListener = new RecommendItemClickListener(this);
        
        // Rows are built up front, one view per release with no recycling, since a LinearLayout
        // has no adapter; every row shares the single click listener.
        listContainer.removeAllViews();
        
        for (int i = 0; i < releases.size(); i++) {
        	View childView = listAdapter.getView(i, null, listContainer);
        	childView.setOnClickListener(itemClickListener);
        	listContainer.addView(childView);
        }
        listContainer.invalidate();
        
        imageLoader.displayImage(firstRelease == null ? null : firstRelease.getLogoUrl(), galleryPlaceholder, R.drawable.banner_default);
        
        titleBar = (CustomTitleBar) this.findViewById(R.id.recommend_title);
        
        // The title bar may be absent from the layout; without it there is no back button and only
        // the system back key closes the screen.
        if (titleBar != null) {
        	// 设置模式
            titleBar.setMode(6);
        	titleBar.setTitleRes(R.string.title_recommend);
        	titleBar.setButton(-3, R.string.label_back, new RecommendCloseClickListener(this));
        }
    }
    
    protected void onPause()
    {
        super.onPause();
        
        // umeng:session
        MobclickAgent.onPause(context);
    }
    
    protected void onResume()
    {
        super.onResume();
        
        // umeng:session
        MobclickAgent.onResume(context);
    }
    
}
