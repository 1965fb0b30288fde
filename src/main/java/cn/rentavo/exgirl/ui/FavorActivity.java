/*
 * Shows the user's favorited images in a grid, loaded from ImageDatabase and published to
 * ImageLists as list type 4 so that DetailActivity can page through the same list. Tapping an item
 * opens DetailActivity with imgType 4 and the tapped position. The title bar's sync button reloads
 * the list from the database, rebinds the grid and shows a notice; a daemon Timer then runs
 * FavorPollTask every 2.5 seconds until handleMessage receives code 513, which hides the notice
 * and cancels the timer. Back opens an exit dialog instead of closing the screen.
 */
package cn.rentavo.exgirl.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.cache.BitmapCache;
import cn.rentavo.exgirl.custom.ui.CustomTitleBar;
import cn.rentavo.exgirl.database.ImageDatabase;
import cn.rentavo.exgirl.util.Analytics;
import cn.rentavo.exgirl.util.ScreenRegistry;

import com.umeng.analytics.MobclickAgent;
import com.umeng.common.util.ImageLists;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rentavo.image.sdk.bean.Image;

public class FavorActivity extends Activity {

    ImageGridAdapter adapter;

    ArrayList<Image> favorImages;

    GridView gridView;

    Context context;

    ImageDatabase favorDb;

    Handler handler;

    private CustomTitleBar titleBar;

    private View emptyView;

    private TextView notifyView;
    private Timer syncTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.favor);
        ScreenRegistry.getInstance().add(this);

        context = this;

        favorDb = ImageDatabase.getInstance(context);
        // The empty list is replaced at once by the database result, which may be null or empty.
        favorImages = new ArrayList<Image>();
        favorImages = favorDb.getFavorites();
        // Publishing the list as type 4 is what lets DetailActivity, opened with imgType 4, show
        // these same images.
        ImageLists.getInstance().setImages(4,
                favorImages);
        adapter = new ImageGridAdapter(this, context, favorImages);

        emptyView = findViewById(R.id.empty_view);
        notifyView = (TextView) findViewById(R.id.notify_view);
        /* Initialize widget references. */
        gridView = (GridView) findViewById(R.id.grid);
        // The adapter is attached only when there are favorites; otherwise the grid falls back to
        // emptyView, and syncFavorites attaches the adapter later.
        if (favorImages != null && favorImages.size() > 0) {
            gridView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            gridView.setEmptyView(emptyView);
        }

        gridView.setOnItemClickListener(new FavorItemClickListener(this));

        handler = new FavorHandler(this);

        Analytics.trackPageView(context, "FavorScreen");

        titleBar = (CustomTitleBar) findViewById(R.id.favor_title);
        if (titleBar != null) {
            titleBar.setMode(4);
            titleBar.setTitleRes(R.string.title_favor);
            titleBar.setButton(-2,
                    R.string.label_sync_favor,
                    new FavorClickListener(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen directly; it always goes through the exit dialog.
        BitmapCache.showExitDialog(context);
    }

    /**
     * position is used as-is as DetailActivity's start index, and nothing opens while the list is
     * empty.
     */
    static void openDetail(FavorActivity activity, int position) {
        if (activity.favorImages != null && !activity.favorImages.isEmpty()) {
            Intent intent = new Intent(activity.context, DetailActivity.class);
            intent.putExtra("imgIndex", position);
            intent.putExtra("imgType", 4);
            activity.startActivity(intent);
        }
    }

    /**
     * Without delay the notice stays up and the new task is never scheduled; with delay, any
     * earlier timer is cancelled and a daemon timer starts the task after 2500 ms and repeats it
     * every 2500 ms.
     */
    final void showNotify(String message, boolean delay) {
        notifyView.setText(message);
        notifyView.setVisibility(View.VISIBLE);
        TimerTask task = new FavorPollTask(this);
        if (delay) {
            if (syncTimer != null) {
                syncTimer.cancel();
            }
            syncTimer = new Timer(true);
            syncTimer.schedule(task, 2500, 2500);
        }
    }

    /**
     * Shows the syncing notice, reloads favorites from the database and republishes them as type
     * 4, then shows either the count or the none message through the timed notice.
     */
    static void syncFavorites(FavorActivity activity) {
        if (activity.favorImages != null) {
            // Clearing empties the list object the adapter and ImageLists still hold until the new
            // one is assigned below.
            activity.favorImages.clear();
        }
        activity.showNotify(activity.getString(R.string.fav_hint_syncing), false);
        activity.favorImages = activity.favorDb.getFavorites();
        ImageLists.getInstance().setImages(4, activity.favorImages);
        String message = activity.favorImages != null && activity.favorImages.size() > 0
                ? String.format(activity.getString(R.string.fav_hint_sync_number),
                        Integer.valueOf(activity.favorImages.size()))
                : activity.getString(R.string.fav_hint_sync_none);
        if (activity.adapter != null) {
            // Setting the adapter again covers the case where onCreate found no favorites and
            // never attached it.
            activity.gridView.setAdapter(activity.adapter);
            activity.adapter.setImages(activity.favorImages);
            activity.adapter.notifyDataSetChanged();
        }
        activity.showNotify(message, true);
    }

    final void hideNotify() {
        if (notifyView != null) {
            notifyView.setVisibility(View.GONE);
        }
    }

    final void handleMessage(Message msg) {
        switch (msg.what) {

            // Code 513 ends the timed notice: it hides the text and stops the repeating timer that
            // showNotify started.
            case 513:
                notifyView.setVisibility(View.GONE);
                syncTimer.cancel();
                break;
            default:
                break;
        }
    }
}
