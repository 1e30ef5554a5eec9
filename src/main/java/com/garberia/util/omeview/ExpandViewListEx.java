/*
 * An ExpandableListView that shows a sticky group header floating over the list. onScroll finds
 * the group of the first visible row, builds once a FrameLayout that holds a copy of that group's
 * view plus the group indicator, and adds it to the parent, which must be a FrameLayout.
 * dispatchDraw then keeps the header's title in step with the group in view and slides the header
 * up as the next group header arrives. Tapping the header collapses its group. floatingHeader is
 * static, so all instances share it.
 */
package com.garberia.util.omeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.nutriscale.R;

import java.lang.reflect.Field;

public class ExpandViewListEx extends ExpandableListView implements View.OnClickListener,ExpandableListView.OnScrollListener{
    private Context context;
    /**
     * Static, so every instance and hideFloatingHeader see the same header; onScroll drops it when
     * the list finds a new parent layout.
     */
    public static FrameLayout floatingHeader;
    AbsListView.OnScrollListener scrollListener;
    Drawable indicator;
    public FrameLayout parentLayout;
    View headerView;
    /**
     * Group shown in the floating header; -1 until onScroll finds an expanded group at the top.
     */
    int stickyGroup = -1;
    boolean headerClickable = true;
    /**
     * One-shot flag: dispatchDraw requests a single extra layout pass the first time it gets past
     * its early returns.
     */
    boolean needsLayout = true;
    protected long animDuration = 150L;

    public ExpandViewListEx(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initGroupIndicator();
    }

    public ExpandViewListEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initGroupIndicator();
    }

    public ExpandViewListEx(Context context)
    {
        super(context);
        this.context = context;
        initGroupIndicator();
    }

    public static void hideFloatingHeader() {
        if (floatingHeader != null) {
            floatingHeader.setVisibility(View.INVISIBLE);
        }
    }
    private void initGroupIndicator() {
        setOnScrollListener(this);
        // Reads the private mGroupIndicator field of ExpandableListView by reflection, so the same
        // drawable can be shown in the floating header. If the field is absent or unreadable, the
        // exception is swallowed and indicator stays null.
        Class clazz = getClass().getSuperclass();
        try {
            Field mGroupIndicator = clazz.getDeclaredField("mGroupIndicator");
            if(!mGroupIndicator.isAccessible()){
                mGroupIndicator.setAccessible(true);
            }
            indicator = (Drawable)mGroupIndicator.get(this);
            setGroupIndicator(indicator);
            // Puts the group indicator at the left edge, as wide as the drawable's minimum width.
            setIndicatorBounds(0,indicator.getMinimumWidth());
        } catch (Exception e) {
            return;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int firstVisPos = getFirstVisiblePosition();
        ExpandableListAdapter adapter = getExpandableListAdapter();
        // Looks at the row after the first visible one. If that row is a group header, the next
        // group is about to push the sticky header up, so the header shows the previous group.
        int type = getPackedPositionType(getExpandableListPosition(firstVisPos+ 1));
        int group = getPackedPositionGroup(getExpandableListPosition(firstVisPos+ 1));
        if(group == -1){
            return;
        }
        boolean isBelow = (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP);
        if(floatingHeader == null || headerView == null){
            return;
        }
        if (isBelow) {
            // Example: with group 1 expanded and group 2's header in the second visible row, group
            // is 2 and the header shows group 1's title.
            if(group - 1 < 0){
                return;
            }
            if(isGroupExpanded(group - 1)){
                TextView textView = (TextView) headerView.findViewById(R.id.header);
                // headerView is passed as the convertView, so the adapter may refill headerView
                // itself; the title is read from whatever view it returns.
                TextView textView2 = (TextView) adapter.getGroupView(group-1, true, headerView, null).findViewById(R.id.header);
                textView.setText(textView2.getText().toString());
            }else{
                return;
            }
            floatingHeader.setVisibility(View.VISIBLE);
            // childTop is the bottom of the first visible row. Once it falls within the header's
            // height, the header scrolls up by the overlap. Example: a 60 px header and a bottom
            // at 45 px give an offset of 15 px.
            int childTop = getChildAt(0).getBottom();
            int headerHeight = headerView.getHeight();
            if (childTop <= headerHeight) {
                int offset = headerHeight - childTop;
                floatingHeader.scrollTo(0, offset);
            }
        } else {
            TextView textView = (TextView) headerView.findViewById(R.id.header);
            TextView textView2 = (TextView) adapter.getGroupView(group, true, headerView, null).findViewById(R.id.header);
            textView.setText(textView2.getText().toString());
            // Resets the scroll, so a header that was pushed up earlier sits fully in place again.
            floatingHeader.scrollTo(0, 0);
            floatingHeader.setVisibility(View.VISIBLE);
        }
        if (needsLayout) {
            needsLayout = false;
            requestLayout();
        }
    }

    @Override
    public void onClick(View view) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        int nbr = adapter.getGroupCount();
        if (nbr == -1) {
            return;
        }
        if (nbr > stickyGroup) {
            // Collapses the sticky group and selects its header row, hiding the floating copy
            // until a later scroll shows it again.
            collapseGroup(stickyGroup);
            setSelectedGroup(stickyGroup);
            floatingHeader.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        ViewParent localViewParent = getParent();
        if (localViewParent != null) {
            // The cast assumes the parent is a FrameLayout; a new parent discards the old header,
            // so a fresh one is built and added to that parent.
            if (parentLayout != (FrameLayout) localViewParent) {
                parentLayout = (FrameLayout) localViewParent;
                floatingHeader = null;
            }
            long l = getExpandableListPosition(firstVisibleItem);
            int group = getPackedPositionGroup(l);
            int type = getPackedPositionType(l);
            boolean isNullType = (type == ExpandableListView.PACKED_POSITION_TYPE_NULL);
            // When no row is at the top, or the group there is collapsed, the header is hidden
            // rather than removed.
            if (isNullType || !isGroupExpanded(group)) {
                if(floatingHeader != null){
                    floatingHeader.setVisibility(View.INVISIBLE);
                }
                // This early return also skips forwarding to scrollListener for this scroll event.
                return;
            }
            stickyGroup = group;
            // Built once. The group view is measured unconstrained, and the frame is full width
            // at that height.
            if(floatingHeader == null){
                ExpandableListAdapter adapter = this.getExpandableListAdapter();
                View view = adapter.getGroupView(stickyGroup, true, null, null);
                this.headerView = view;
                this.headerView.measure(0, 0);
                int measuredHeight = this.headerView.getMeasuredHeight();
                floatingHeader = new FrameLayout(getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, measuredHeight);
                this.floatingHeader.setLayoutParams(params);
                // Taps on the header copy go to onClick, which collapses the sticky group.
                if (headerClickable) {
                    this.headerView.setClickable(true);
                    this.headerView.setOnClickListener(this);
                }
                this.floatingHeader.addView(this.headerView);
                ImageView indicatorView = new ImageView(getContext());
                FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params2.gravity = Gravity.CENTER_VERTICAL;
                // indicator is null if the reflection in initGroupIndicator failed, and the
                // ImageView then shows nothing.
                indicatorView.setImageDrawable(indicator);
                indicatorView.setLayoutParams(params2);
                this.floatingHeader.addView(indicatorView);
                this.parentLayout.addView(this.floatingHeader);
            }
        }
        // The list registers itself as its own scroll listener, so events reach scrollListener
        // only through this forwarding.
        if (scrollListener != null) {
            scrollListener.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
            return;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean performItemClick(View view, int position,long id) {
        long l = getExpandableListPosition(position);
        int type = getPackedPositionType(l);
        boolean isGroup = (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP);
        // Group rows reach the default click handling only when headerClickable is true, while
        // child rows always do. With it false, a group tap returns false and the group neither
        // expands nor collapses.
        return headerClickable || !isGroup ? super.performItemClick(view,position, id) : false;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
    }

}
