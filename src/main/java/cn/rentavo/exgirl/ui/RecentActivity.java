/*
 * Shows the newest images in a ViewPager and drives their loading. onCreate sets up the views,
 * handler and adapter, then starts an ImageSearchThread and a ClientReleaseThread, each only when
 * the network is available and each given the handler. handleMessage reacts to message codes:
 * loaded pages are stored in the shared ImageLists under key 1 and copied into the page adapter.
 * The same list is read back when an activity started with request code 105 returns OK. A bottom
 * notice is shown by showNotice and hidden again on message 513.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.util.Analytics;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.cache.BitmapCache;
import cn.rentavo.exgirl.custom.thread.ClientReleaseThread;
import cn.rentavo.exgirl.custom.thread.ImageSearchThread;
import cn.rentavo.exgirl.custom.ui.CustomTitleBar;
import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.util.ScreenRegistry;

import com.umeng.analytics.MobclickAgent;
import com.umeng.common.util.ImageLists;

import java.util.ArrayList;
import java.util.Timer;

import rentavo.image.sdk.bean.ClientReleaseBean;
import rentavo.image.sdk.bean.Image;
import rentavo.image.sdk.bean.PageBean;

/**
 * 最新图像界面.
 */
public class RecentActivity extends Activity {
	
	Context context;
	private Resources resources;
	Handler handler;
	
    /**
     * Holds the images last read from ImageLists key 1; onCreate starts it as an empty list, which
     * the size() check in message 6 relies on.
     */
    private ArrayList<Image> images;
	
    ProgressBar progressBar;
	private TextView notifyView;
	private Timer noticeTimer;
	
	private int lastImageId;
	private ViewPager viewPager;
	
	private RecentCustomPageAdapter pageAdapter;
	int currentPage = 0;
	/**
	 * Total reported with the loaded page, written to ImageLists with setRecentTotal and read back
	 * with getRecentTotal on request 105.
	 */
	long totalImageCount = 0;
	int loadedPages = 0;
	
	String clientId;
	String tagName;
	String sortType;
	/**
	 * Id of the last image in the latest loaded batch, or the imgPullID extra from request 105;
	 * onCreate passes its starting value 0 to loadImages.
	 */
	int imageId;
	
	private UiHelper loadingPopup;
	
	private CustomTitleBar titleBar;
	
	private int versionCode;
	private int appType;
	private String channel;
	
	/**
	 * Shows the message resource and starts a timer that fires every 2500 ms, the first time after
	 * 2500 ms. Message 513 hides the notice and cancels this timer. Each call cancels noticeTimer
	 * and replaces it with a new timer.
	 */
	private void showNotice(int messageResId) {
		notifyView.setText(resources.getString(messageResId));
		notifyView.setVisibility(View.VISIBLE);
		RecentRefreshTimerTask noticeTask = new RecentRefreshTimerTask(this);
		
		// Cancelling first leaves only one notice timer running, so repeated notices do not leave
		// older timers firing.
		if (noticeTimer != null) {
			noticeTimer.cancel();
		}
		noticeTimer = new Timer(true);
		noticeTimer.schedule(noticeTask, 2500, 2500);
	}
	
	/**
	 * Creates the UiHelper popup on first use and shows it over the ViewPager with the given
	 * string; nothing is shown while viewPager is null.
	 */
	public final void showPopup(int direction, int stringResId) {
		if (loadingPopup == null) {
			loadingPopup = new UiHelper(this);
		}
		
		if (viewPager != null) {
			loadingPopup.show(viewPager, 0, stringResId);
		}
	}
	
	/**
	 * Starts a background ImageSearchThread that is given the handler; the network check uses the
	 * context field, so onCreate must have set it. With no network no thread starts and no result
	 * message follows.
	 */
	public final void loadImages(Context context, Handler handler, String clientId, String tagName, String sortType, int imageId, int maxNum) {
		// 如果当前网络处于可用状态，则加载图像
		if (UiHelper.isNetworkAvailable(this.context)) {
            new ImageSearchThread(context, handler, clientId, tagName, sortType, imageId, maxNum).start();
		}
	}
	
    /**
     * Request 103 with an OK result and data clears the refreshing flag and hides the title-bar
     * badge. Request 105 takes imgPullID as the new imageId and reloads the images and total from
     * ImageLists key 1 into the adapter.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case 103:
			    if (resultCode == RESULT_OK && data != null) {
			    	 AppData.getInstance(this.context).setRefreshing(false);
                     titleBar.setNewBadgeVisible(false);
			    }
			    break;
			    
			case 105:
			    if (resultCode == RESULT_OK && data != null) {
					imageId = data.getIntExtra("imgPullID", 0);
				
			        images = ImageLists.getInstance().getImages(1);
			        totalImageCount = ImageLists.getInstance().getRecentTotal();
				    loadedPages = images.size();
			        
	            	pageAdapter.setImages(images);
	                pageAdapter.notifyDataSetChanged();
			    }
			    break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
	/**
	 * super is not called, so back does not finish the activity; the exit dialog from BitmapCache
	 * handles it.
	 */
	public void onBackPressed() {
		BitmapCache.showExitDialog(this.context);
	}
	
	/**
	 * Codes 10 and 8 toast the network error and timeout texts; 12 and 11 hide the progress bar
	 * and show the same texts as a notice; 6 carries a loaded page, 260 a client release answer,
	 * and 513 hides the notice.
	 */
	final void handleMessage(Message msg) {
		switch (msg.what) {
            case 10: {
            	UiHelper.showToast(context, R.string.ss_error_network_error);
                break;
            }
        
            case 8: {
            	UiHelper.showToast(context, R.string.ss_error_network_timeout);
                break;
            }
        
            case 6: {
            	if (msg != null) {
            		// msg.obj is cast to PageBean; only the messages success, null and error are
            		// handled, and any other message leaves everything unchanged, the progress bar
            		// included.
            		PageBean pageBean = (PageBean) msg.obj;
            		
            		if (pageBean.getMessage().equalsIgnoreCase("success")) {
            			ArrayList<Image> imageList = (ArrayList<Image>) pageBean.getData();
            			if (!imageList.isEmpty()) {
            				totalImageCount = pageBean.getTotalNum();
            				// Example: ids [90, 85, 80] set imageId to 80 and pass 90 to
            				// updateLatestImageId, so the last item is kept as imageId and the
            				// first as the newest id.
            				imageId = imageList.get(imageList.size() - 1).getId();
            				
            				int lastImageId = imageList.get(0).getId();
            		    	UiHelper.updateLatestImageId(this.context, lastImageId);
            	        	
            		        //all images saved here
            		        ImageLists.getInstance().setRecentTotal(totalImageCount);
            		        // Writing to ImageLists and reading back makes images the shared list
            		        // under key 1, the same one request 105 reloads.
            		        ImageLists.getInstance().setImages(1, imageList);
            		        images = ImageLists.getInstance().getImages(1);
            		        loadedPages = images.size();
            		        
            		        viewPager.setVisibility(View.VISIBLE);
            		        progressBar.setVisibility(View.GONE);
            		        
                        	pageAdapter.setImages(images);
                            pageAdapter.notifyDataSetChanged();
                            
            			} else {
            				progressBar.setVisibility(View.GONE);
            		        
            				// An empty batch shows the no-data notice only when nothing was loaded
            				// before, so pages already shown stay on screen with no message.
            				if (images.size() <= 0) {
            					// 没有数据展示
            			    	showNotice(R.string.ss_img_no_data);
            				}
            			}
            		} else if (pageBean.getMessage().equalsIgnoreCase("null")) {
            			progressBar.setVisibility(View.GONE);
            			// 没有数据返回
            	    	showNotice(R.string.ss_img_no_data);
            		} else if (pageBean.getMessage().equalsIgnoreCase("error")) {
            			progressBar.setVisibility(View.GONE);
            			// 没有数据返回
            	    	showNotice(R.string.ss_img_no_data);
            		}
            	}
                break;
            }
        
            case 12:
                progressBar.setVisibility(View.GONE);
                
                // 显示消息提示
                showNotice(R.string.ss_error_network_error);
                break;
                
            case 11:
                progressBar.setVisibility(View.GONE);
                
                // 显示消息提示
                showNotice(R.string.ss_error_network_timeout);
                break;
                    		
    		case 260:
    		    // Only a success answer opens the update dialog; the update button gets the
    		    // download URL and the cancel button the version name.
    		    ClientReleaseBean clientRelease = (ClientReleaseBean) msg.obj;
                // 更新提示
    		    if (clientRelease.getMessage().equalsIgnoreCase("success")) {
    		    	String updateDesc = clientRelease.getUpdateDesc();
    		    	String downloadUrl = clientRelease.getDownloadUrl();
    		    	String versionName = clientRelease.getVersionName();
    		    	
    		    	RecentUpdateDialogListener updateItemListener = new RecentUpdateDialogListener(this, downloadUrl);
    		    	RecentUpdateCancelListener closeItemListener = new RecentUpdateCancelListener(this, versionName);
    		    	new AlertDialog.Builder(this.context)
    		    		.setTitle(R.string.update_info)
    		    		.setMessage(updateDesc)
    	                .setPositiveButton(R.string.label_update, updateItemListener)
    	                .setNegativeButton(R.string.ssl_cancel, closeItemListener)
    	                .show();
    		    }
    		    break;
    		    
    		case 513:
    			notifyView.setVisibility(View.GONE);
        		noticeTimer.cancel();
        		break;
            default: {
                break;
            }
        }
	}
	
	
    /**
     * 创建activity.
     * 
     * @param savedInstanceState A bundle
     */
    protected void onCreate(final Bundle savedInstanceState) {
    	// The window feature must be requested before setContentView. Then the context, views,
    	// handler and adapter are set up before any thread is started, because handleMessage
    	// touches the progress bar, notice and ViewPager.
    	super.onCreate(savedInstanceState);
    	
    	// 1. 获取窗口，设置窗口属性
        // 去除系统默认标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
    	// 2. 加载布局文件，初始化各个对象
    	setContentView(R.layout.recent);

        // 设置上下文
    	this.context = this;
    	resources = this.context.getResources();
    	
        // 初始化数据
   		this.images = new ArrayList();

    	this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    	this.notifyView = (TextView) findViewById(R.id.notify_view);
    	this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        
        ScreenRegistry.getInstance().add(this);
    	this.handler = new RecentMessageHandler(this);
	
        // The AppData session key serves as clientId; with the empty tag name and sort type "1" it
        // forms the query passed to loadImages.
        this.clientId = AppData.getInstance(this.getApplicationContext()).getSessionKey();
		this.tagName = "";
		this.sortType = "1";
		this.imageId = 0;
		this.lastImageId = 0;
		
		this.loadedPages = 0;
		this.currentPage = 0;
		this.totalImageCount = 0;
		
        // 初始化
    	this.pageAdapter = new RecentCustomPageAdapter(this, this.context, images);
    	// The adapter wraps the same images list; message 6 and request 105 later call setImages
    	// and notifyDataSetChanged on it.
    	this.viewPager.setAdapter(pageAdapter);
    	viewPager.setCurrentItem(0);
    	// 监听器
    	this.viewPager.setOnPageChangeListener(new RecentSimpleOnPageChangeListener(this, 4));
    	// 加载图像
    	this.loadImages(this, this.handler, clientId, tagName, sortType, imageId, 0);
        
        // 检查客户端更新
    	versionCode = AppData.getInstance(context).getVersionCode();
    	appType = AppData.getInstance(context).getAppType();
    	channel = AppData.getInstance(context).getChannel();
        // The update check starts only when the network is available; handleMessage treats message
        // 260 as its ClientReleaseBean answer.
        if (UiHelper.isNetworkAvailable(context)) {
        	new ClientReleaseThread(this.context, this.handler, versionCode, appType, channel).start();
        }
        
        // 统计页面访问
        Analytics.trackPageView(this.context, "RecentScreen");
        
        // 获取TitleBar
        titleBar = (CustomTitleBar) findViewById(R.id.recent_title);
        
        if (titleBar != null) {
        	// 设置模式
            titleBar.setMode(8);
        	titleBar.setTitleRes(R.string.app_notify_title);
        	titleBar.setLeftImageAction(-1, R.drawable.ic_recommend_w, new RecentRecommendClickListener(this));
        	
            Log.i("RecentActivity", "initObject + mCurrentTimestamp: " + AppData.getInstance(context).isRefreshing());
            
            // The badge follows the AppData refreshing flag, which an OK result for request 103
            // clears.
            if (AppData.getInstance(context).isRefreshing()) {
            	titleBar.setNewBadgeVisible(true);
            } else {
        	    titleBar.setNewBadgeVisible(false);
            }
        }
    }
    
    protected void onDestroy()
    {
        if (loadingPopup != null) {
        	loadingPopup.hide();
        }
        super.onDestroy();
    }
    
    protected void onPause()
    {
        // Session tracking is paused here after the system pause and resumed in onResume, keeping
        // the two calls paired.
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
