// Stand-in for the support library's RecyclerView (android.support.v7.widget.RecyclerView), on android.widget.LinearLayout.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one bound holder view per adapter item in a row or column, as the layout manager's
 * orientation says. Holders are kept and bound again when the adapter reports a change. Rows keep
 * their full size past the edge, and a row that takes focus is scrolled into view.
 */
public class RecyclerView extends LinearLayout {

    private Adapter adapter;
    private final List<ViewHolder> holders = new ArrayList<>();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Lays the items out along the manager's orientation. */
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        // Only the manager's orientation is read; in the library the layout manager itself
        // measures, lays out and recycles the rows.
        setOrientation(layoutManager.orientation);
    }

    /** Has no effect here; the rows are laid out by LinearLayout either way. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Drops the current rows and shows the new adapter's items. */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.attached = null;
        }
        removeAllViews();
        holders.clear();
        scrollTo(0, 0);
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attached = this;
            fill();
        }
    }

    /** Measures the rows without a limit along the orientation, then fits itself to the spec. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical = getOrientation() == VERTICAL;
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        super.onMeasure(vertical ? widthMeasureSpec : unbounded, vertical ? unbounded : heightMeasureSpec);
        setMeasuredDimension(vertical ? getMeasuredWidth() : resolveSize(getMeasuredWidth(), widthMeasureSpec),
                vertical ? resolveSize(getMeasuredHeight(), heightMeasureSpec) : getMeasuredHeight());
    }

    /** Scrolls along the orientation, as little as it takes, so the row holding focus is wholly in view. */
    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        boolean vertical = getOrientation() == VERTICAL;
        int start = vertical ? child.getTop() - getPaddingTop() : child.getLeft() - getPaddingLeft();
        int end = vertical ? child.getBottom() + getPaddingBottom() - getHeight()
                : child.getRight() + getPaddingRight() - getWidth();
        int scroll = Math.min(Math.max(vertical ? getScrollY() : getScrollX(), end), start);
        scrollTo(vertical ? 0 : scroll, vertical ? scroll : 0);
    }

    /** Binds every item, creating holders for new positions and removing surplus ones. */
    @SuppressWarnings("unchecked")
    private void fill() {
        int count = adapter.getItemCount();
        while (holders.size() > count) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        // Every item gets its own holder and view, kept for as long as the item exists; the
        // library binds only the rows that fit on screen and reuses their holders.
        for (int position = 0; position < count; position++) {
            if (position == holders.size()) {
                // The view type is always 0 here, as this Adapter has no getItemViewType; the
                // library asks the adapter for a type at each position.
                ViewHolder holder = adapter.onCreateViewHolder(this, 0);
                holders.add(holder);
                addView(holder.itemView);
            }
            adapter.onBindViewHolder(holders.get(position), position);
        }
    }

    /**
     * Supplies and binds the item views.
     */
    public abstract static class Adapter<VH extends ViewHolder> {

        private RecyclerView attached;

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** Binds the attached view's rows again. */
        public final void notifyDataSetChanged() {
            if (attached != null) {
                // Rows are bound again at once, inside this call; the library only marks the data
                // as changed and binds again on its next layout pass.
                attached.fill();
            }
        }
    }

    /**
     * Holds one item view.
     */
    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
