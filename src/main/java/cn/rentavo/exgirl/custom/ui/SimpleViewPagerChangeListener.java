/*
 * Detects a repeated overscroll at the first page, or at the last page of each pageCount-long
 * cycle, and reports it through overridable hooks. Each edge has its own armed flag and
 * timestamps. The first scroll callback at an edge only arms it; a later one within 800 ms fires
 * the hook, and a hook fires at most once per 2000 ms. Leaving the edge, or pausing longer than
 * 800 ms, disarms it.
 */
package cn.rentavo.exgirl.custom.ui;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

/**
 * 简单的ViewPager滑动监听,目前是处理特殊情况!
 * 这里对于用户体验而言需要用户再次执行同样的操作,才会有响应!
 */
public class SimpleViewPagerChangeListener extends SimpleOnPageChangeListener {

    private long lastFirstPageTrigger = 0;
    private long lastFirstPageTime = 0;
    private long lastPageTrigger = 0;
    private long lastPageTime = 0;
    private boolean firstPageArmed = false;
    private boolean lastPageArmed = false;
    private int pageCount;

    public SimpleViewPagerChangeListener(int pageCount) {
        this.pageCount = pageCount;
    }

    protected void onFirstPageRepeat() {
    }

    protected void onLastPageRepeat() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0 && positionOffsetPixels <= 0) {
            long now = System.currentTimeMillis();
            if (now - lastFirstPageTime > 800) {
                firstPageArmed = false;
            }
            lastFirstPageTime = now;
            if (firstPageArmed) {
                if (now - lastFirstPageTrigger > 2000) {
                    lastFirstPageTrigger = now;
                    onFirstPageRepeat();
                }
            } else {
                firstPageArmed = true;
            }
        } else {
            firstPageArmed = false;
        }
        // pageCount must be positive, as zero makes this modulo throw. With pageCount 5, position
        // 9 counts as a last page, since 9 % 5 is 4.
        if (position % pageCount == (pageCount - 1) && positionOffsetPixels <= 0) {
            long now = System.currentTimeMillis();
            if (now - lastPageTime > 800) {
                lastPageArmed = false;
            }
            lastPageTime = now;
            if (lastPageArmed) {
                if (now - lastPageTrigger > 2000) {
                    lastPageTrigger = now;
                    onLastPageRepeat();
                }
            } else {
                lastPageArmed = true;
            }
        } else {
            lastPageArmed = false;
        }
    }
}
