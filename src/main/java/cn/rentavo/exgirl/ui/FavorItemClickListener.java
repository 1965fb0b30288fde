/*
 * Turns a tap on a grid cell into FavorActivity.openDetail with the tapped position; the view and
 * row id are not used, so the position must match the index in the activity's image list.
 */
package cn.rentavo.exgirl.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * GridView的点击监听器
 */
final class FavorItemClickListener implements AdapterView.OnItemClickListener {
    private FavorActivity activity;
    
    /**
     * 构造方法
     * @param aActivity 所在Activity
     */
    FavorItemClickListener(final FavorActivity aActivity) {
        this.activity = aActivity;
    }

    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
    	FavorActivity.openDetail(activity, position);
    }
}
