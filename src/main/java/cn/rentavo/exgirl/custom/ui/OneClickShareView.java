/*
 * A tile standing for one share platform. The SharePlatform constructor inflates
 * ss_platform_item2, fills in the name and icon, stores the session key, installs
 * OauthShareClickListener and draws the initial state. refreshState shows the normal icon, plus
 * the indicator when the platform is enabled, for an authorized platform. An unauthorized platform
 * gets a grayed icon and no indicator. ShareDialog and the click listener call refreshState after
 * the platform flags change.
 */
package cn.rentavo.exgirl.custom.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.appdata.AppData;
import cn.rentavo.exgirl.util.SharePlatform;

/**
 * 这里使用一个简单封装好的ShareView来代表一个分享平台
 */
public class OneClickShareView extends RelativeLayout {

    Context context;
    private Activity activity;
    private ImageView icon;

    private ImageView indicator;
    private TextView nameView;
    SharePlatform platform;
    /**
     * Built once per tile with saturation 0.1, so unauthorized icons keep very little of their
     * colour.
     */
    private ColorMatrixColorFilter grayFilter;

    public String sessionKey;

    /**
     * The XML constructors neither inflate the layout nor set platform, so refreshState and the
     * click listener need the SharePlatform constructor.
     */
    public OneClickShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public OneClickShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public OneClickShareView(Context context, SharePlatform platform) {
        super(context);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.1f);
        grayFilter = new ColorMatrixColorFilter(cm);
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.ss_platform_item2, this, true);
        this.platform = platform;
        this.icon = (ImageView) findViewById(R.id.ss_icon);
        this.indicator = (ImageView) findViewById(R.id.ss_indicator);
        this.nameView = (TextView) findViewById(R.id.name);
        nameView.setText(this.platform.nameResId);
        icon.setImageResource(this.platform.iconResId);
        // The session key is kept for OauthShareClickListener, which turns it into the
        // authorization URL.
        this.sessionKey = AppData.getInstance(context).getSessionKey();
        setOnClickListener(new OauthShareClickListener(this));
        refreshState();
    }

    public final Activity getActivity() {
        return activity;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    final void refreshState() {
        if (platform.authorized) {
            icon.setImageResource(platform.iconResId);
            if (platform.enabled) {
                indicator.setVisibility(VISIBLE);
            } else {
                indicator.setVisibility(GONE);
            }
        } else {
            // Type 8 tiles, the fixed entries ShareDialog adds, keep their normal icon. mutate
            // gives this drawable its own state, so the gray filter does not tint other users of
            // the same resource.
            if (platform.platformType != 8) {
                Drawable d = getResources().getDrawable(platform.iconResId);
                d.mutate().setColorFilter(grayFilter);
                icon.setImageDrawable(d);
            }
            indicator.setVisibility(GONE);
        }
    }

}
