/*
 * Title bar built from an inflated custom_title_bar layout whose child views are shown or hidden
 * as a set by setMode. Callers pick a mode, then fill in whichever views that mode shows.
 * setTitleRes writes the plain title text. setTitle and setTitleLabel write the label inside the
 * clickable title layout that modes 7 and 9 show. setButton wires text and a click listener to the
 * left button, the right button or the back text.
 */
package cn.rentavo.exgirl.custom.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rentavo.exgirl.R;

/**
 * 自定义的标题栏组件
 * 左侧有按钮、返回文字与图片
 * 中间有一个标题(或可点击的标题布局,带箭头)
 * 右侧有一个按钮
 * 通过设置模式来切换各部分显示与否
 */
public class CustomTitleBar extends LinearLayout {

    private Context ctx;
    private int currentMode;
    /**
     * 左侧按钮
     */
    private Button leftButton;

    private ImageView leftImage;

    /**
     * 左侧特殊按钮,通常为返回
     */
    private TextView leftText;
    /**
     * 右侧按钮
     */
    private Button rightButton;
    /**
     * 特殊版本,用来显示标题
     */
    private View titleLayout;
    /**
     * “新”标记
     */
    private ImageView newWordLabel;

    private TextView titleLabel;
    /**
     * 显示标题文字
     */
    private TextView titleText;

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
        currentMode = 0;

        // 装入Layout
        View root = LayoutInflater.from(ctx).inflate(R.layout.custom_title_bar, null);
        leftButton = (Button) root.findViewById(R.id.btn_title_left);
        rightButton = (Button) root.findViewById(R.id.btn_title_right);
        titleText = (TextView) root.findViewById(R.id.customtitle);
        newWordLabel = (ImageView) root.findViewById(R.id.recommend_new);
        leftText = (TextView) root.findViewById(R.id.back);
        leftImage = (ImageView) root.findViewById(R.id.img_title_left);
        titleLayout = root.findViewById(R.id.title_layout);
        titleLabel = (TextView) titleLayout.findViewById(R.id.title);
        titleLayout.findViewById(R.id.img_arrow);
        // Init mode
        setMode(5);
        addView(root, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 返回标题View
     */
    public final View getTitleLayout() {
        return titleLayout;
    }
    
    /**
     * 切换显示模式,目前使用0-9
     */
    public final void setMode(int mode) {
        if (mode < 0 && mode > 10) {
            return;
        }
        // Repeating the current mode returns early. Every real change hides all seven views,
        // including the new badge, before showing the mode's set, so setNewBadgeVisible must be
        // called again after a mode change.
        if (currentMode == mode) {
            return;
        }
        currentMode = mode;
        // 默认全部不可见
        titleText.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        newWordLabel.setVisibility(View.GONE);
        leftText.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        leftImage.setVisibility(View.GONE);
        // 有选择地显示
        switch (mode) {
        case 0:
            titleText.setVisibility(View.VISIBLE);
            break;
        case 1:
            titleText.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.VISIBLE);
            break;
        case 2: // BACK + TEXT + Button
            titleText.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.VISIBLE);
            break;
        case 3:
            titleText.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            break;
        case 4: // TEXT + Button + NoLeft
            titleText.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            break;
        case 5:
            titleText.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            break;
        case 6: // BACK + TEXT
            titleText.setVisibility(View.VISIBLE);
            leftText.setVisibility(View.VISIBLE);
            break;
        case 7:
            leftButton.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            break;
        case 8:
            titleText.setVisibility(View.VISIBLE);
            leftImage.setVisibility(View.VISIBLE);
            break;
        // Shows the same views as mode 7, but setTitleClickListener attaches no listener in this
        // mode.
        case 9:
            leftButton.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            break;
        // Any value other than 0 to 9 leaves all seven views hidden.
        default:
            break;
        }
    }

    /**
     * Sets the ic_recommend_w drawable and the given click listener on the left image, which only
     * modes 1 and 8 show.
     */
    public final void setLeftImageAction(int type, int page, OnClickListener l) {
    	if(leftImage != null){
    		leftImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_recommend_w));
    		leftImage.setOnClickListener(l);
    	}
	}

    /**
     * 为Title设置点击事件
     * 必须是Title模式(模式7)
     */
    public final void setTitleClickListener(OnClickListener l) {
        // Null listeners are ignored, and outside mode 7 nothing is attached, so this must be
        // called after setMode(7).
        if (l == null) {
            return;
        }
        if (7 == currentMode && titleLayout != null) {
            titleLayout.setOnClickListener(l);
        }
    }

    /**
     * 设置标题文字
     */
    public final void setTitle(CharSequence text) {
        titleLabel.setText(text);
    }

    /**
     * 显示或隐藏“新”标记
     */
    public final void setNewBadgeVisible(boolean visible) {
        if (visible) {
            newWordLabel.setVisibility(View.VISIBLE);
        } else {
            newWordLabel.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题名称
     */
    public final void setTitleRes(int res) {
        titleText.setText(res);
    }

    /**
     * 为按钮设置文字与点击事件: -1左侧按钮, -2右侧按钮, -3返回
     */
    public final void setButton(int which, int resId, OnClickListener l) {
        TextView btn = null;
        // The string is looked up before the switch, so an invalid resId throws even when which is
        // not -1, -2 or -3; any other value of which otherwise does nothing.
        String text = ctx.getResources().getString(resId);
        switch (which) {
        case -1:
            btn = leftButton;
            break;
        case -2:
            btn = rightButton;
            break;
        case -3:
            btn = leftText;
            break;
        default:
            break;
        }
        if (btn != null) {
            btn.setText(text);
            btn.setOnClickListener(l);
        }
    }

    public final void setTitleLabel(int resId) {
        titleLabel.setText(resId);
    }
}
