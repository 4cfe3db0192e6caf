/* Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview, not served here), written for this app from its
   callers; not the library's code: a horizontal RecyclerView whose items snap to its centre, telling listeners which item
   is current. */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private boolean slideOnFling = false;
    private int currentItem = NO_POSITION;

    /** New items make the item laid out in the centre the current one again. */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            currentItem = NO_POSITION;
        }
    };

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // In this stub the layout is always horizontal and the attributes are not read for it,
        // whereas the library can also lay items out vertically, set in XML or in code.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) updateCurrentItem();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                transformItems();
            }
        });
    }

    /** With false (the default) a fling moves one item at most. */
    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        transformItems();
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<ViewHolder> listener) {
        itemChangedListeners.add(listener);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(dataObserver);
        if (adapter != null) adapter.registerAdapterDataObserver(dataObserver);
        currentItem = NO_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (slideOnFling || currentItem == NO_POSITION || getAdapter() == null) return super.fling(velocityX, velocityY);
        int target = Math.max(0, Math.min(getAdapter().getItemCount() - 1, currentItem + (velocityX > 0 ? 1 : -1)));
        smoothScrollToPosition(target);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Room at both ends lets the first and the last item reach the centre.
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        int side = first == null ? 0 : Math.max(0, (getWidth() - first.getWidth()) / 2);
        if (side != getPaddingLeft()) {
            setPadding(side, getPaddingTop(), side, getPaddingBottom());
            getLayoutManager().scrollToPosition(Math.max(currentItem, 0));
            super.onLayout(changed, l, t, r, b);
        }
        transformItems();
        if (currentItem == NO_POSITION) updateCurrentItem();
    }

    private void updateCurrentItem() {
        View centre = snapHelper.findSnapView(getLayoutManager());
        if (centre == null) return;
        int position = getChildAdapterPosition(centre);
        if (position == NO_POSITION || position == currentItem) return;
        currentItem = position;
        ViewHolder holder = getChildViewHolder(centre);
        for (OnItemChangedListener<ViewHolder> listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    /** Each item gets its distance from the centre in item widths, -1..1. */
    private void transformItems() {
        if (itemTransformer == null) return;
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float width = Math.max(1, child.getWidth());
            float offset = ((child.getLeft() + child.getRight()) / 2f - centre) / width;
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, offset)));
        }
    }
}
