/*
 * Builds one TextView tab for each page of a ViewPager, inside a LinearLayout held by a horizontal
 * scroller, and keeps the tabs and the pager in step in both directions. A tap sets the pager's
 * item, and the pager's page-change callback calls select, which recolours the tabs, scrolls the
 * chosen one into view and asks for a redraw. onDraw paints the underline, dividers and indicator
 * directly on the canvas on every pass. Tabs are created only in setViewPager, so the pager needs
 * its adapter first, and pages added later get no tab.
 */
package com.telvalin.easyslidingtabs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.easyslidingtabs.R;

/**
 * A strip of tabs, one for each page title of a ViewPager. A tap on a tab shows its page, and the
 * selected tab is marked by its text colour and the indicator below it.
 */
public class EasySlidingTabs extends HorizontalScrollView {

    /**
     * This is the scroller's only child, since HorizontalScrollView accepts just one; every tab
     * goes inside it.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * Index of the tab that onDraw puts the indicator under; it starts at 0 and is changed only by
     * select.
     */
    private int selected;

    private int indicatorColor;
    private int underlineColor;
    private int tabTextColor;
    private int selectedTabTextColor;
    private int dividerColor;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int tabBackground;
    private int scrollOffset;
    private boolean shouldExpand;
    private boolean textAllCaps;
    private Drawable indicatorDrawable;
    private int tabTextSize;

    public EasySlidingTabs(Context context) {
        this(context, null);
    }

    public EasySlidingTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the container at least as wide as the strip, so with only a few tabs shouldExpand
        // can still spread them across the full width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this call the underline, dividers and
        // indicator would never be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EasySlidingTabs);
        indicatorColor = a.getColor(R.styleable.EasySlidingTabs_easyIndicatorColor, 0xFF2196F3);
        underlineColor = a.getColor(R.styleable.EasySlidingTabs_easyUnderlineColor, 0x1A000000);
        tabTextColor = a.getColor(R.styleable.EasySlidingTabs_easyTabTextColor, 0xFF666666);
        // The default is indicatorColor, so that field has to be read before this line.
        selectedTabTextColor = a.getColor(R.styleable.EasySlidingTabs_easySelectedTagTextColor, indicatorColor);
        dividerColor = a.getColor(R.styleable.EasySlidingTabs_easyDividerColor, 0x1A000000);
        // The defaults scale with density: on a screen with density 2.0, dp(3) gives an indicator
        // 6 px high.
        indicatorHeight = a.getDimensionPixelSize(R.styleable.EasySlidingTabs_easyIndicatorHeight, dp(3));
        underlineHeight = a.getDimensionPixelSize(R.styleable.EasySlidingTabs_easyUnderlineHeight, dp(1));
        dividerPadding = a.getDimensionPixelSize(R.styleable.EasySlidingTabs_easyDividerPadding, dp(12));
        tabPadding = a.getDimensionPixelSize(R.styleable.EasySlidingTabs_easyTabPaddingLeftRight, dp(24));
        tabBackground = a.getResourceId(R.styleable.EasySlidingTabs_easyTabBackground, R.drawable.bg_easy_sliding_tabs);
        scrollOffset = a.getDimensionPixelSize(R.styleable.EasySlidingTabs_easyScrollOffset, dp(52));
        shouldExpand = a.getBoolean(R.styleable.EasySlidingTabs_easyShouldExpand, false);
        textAllCaps = a.getBoolean(R.styleable.EasySlidingTabs_easyTextAllCaps, true);
        // Null when the attribute is not set; onDraw then falls back to a plain rectangle in
        // indicatorColor.
        indicatorDrawable = a.getDrawable(R.styleable.EasySlidingTabs_easyIndicatorDrawable);
        tabTextSize = a.getDimensionPixelSize(R.styleable.EasySlidingTabs_easyTabTextSize, dp(16));
        // The TypedArray has to be recycled once every value has been read from it.
        a.recycle();
    }

    private int dp(int value) {
        // The cast truncates toward zero: at density 1.5, dp(3) works out to 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Removes the old tabs first, so a second call rebuilds the strip instead of adding to it.
        tabsContainer.removeAllViews();
        // The pager must already have an adapter; if getAdapter() returns null, this line throws
        // NullPointerException.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // A final copy of the index, so each click listener keeps its own page number.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setAllCaps(textAllCaps);
            // getDimensionPixelSize already returned pixels, so the size is applied as PX; passing
            // it as SP would scale it a second time.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setBackgroundResource(tabBackground);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With shouldExpand, each tab gets width 0 and weight 1, so n tabs share the width
            // equally; otherwise each tab is as wide as its text plus tabPadding on both sides.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // onPageSelected fires only on later changes, so the pager's current page has to be marked
        // once here.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        selected = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // setSelected also switches the selected state of the tabBackground drawable, so a
            // state-list background follows the chosen tab.
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? selectedTabTextColor : tabTextColor);
        }
        // getChildAt returns null for an index out of range, for example when the adapter has no
        // pages, and then scrolling is skipped.
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so that the tab's left edge sits scrollOffset px in from the strip's left
            // edge: a tab at 400 with an offset of 104 scrolls to 296, while the first tab at 0
            // gives max(0, -104) = 0. Before layout every left is 0, so the first call scrolls
            // nowhere.
            smoothScrollTo(Math.max(0, tab.getLeft() - scrollOffset), 0);
        }
        // Asks for a redraw so onDraw moves the indicator under the newly selected tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        // Spans the container's full width rather than the visible width, so the underline runs
        // under every tab while the strip scrolls.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        // Starts at 1, so a divider sits on the left edge of each tab after the first: n tabs give
        // n - 1 lines, each inset by dividerPadding at top and bottom.
        for (int i = 1; i < tabsContainer.getChildCount(); i++) {
            int x = tabsContainer.getChildAt(i).getLeft();
            canvas.drawLine(x, dividerPadding, x, height - dividerPadding, paint);
        }
        // The indicator is drawn last, so it covers the underline beneath the selected tab.
        View tab = tabsContainer.getChildAt(selected);
        if (tab == null) {
            return;
        }
        if (indicatorDrawable != null) {
            // The indicator spans the tab's left and right edges and sits in the bottom
            // indicatorHeight pixels.
            indicatorDrawable.setBounds(tab.getLeft(), height - indicatorHeight, tab.getRight(), height);
            indicatorDrawable.draw(canvas);
        } else {
            paint.setColor(indicatorColor);
            canvas.drawRect(tab.getLeft(), height - indicatorHeight, tab.getRight(), height, paint);
        }
    }
}
