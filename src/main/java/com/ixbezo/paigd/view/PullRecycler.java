/*
 * A vertical list inside a swipe-to-refresh container, with an empty-state layout and a load-more
 * trigger at the bottom. A pull and a bottom scroll both reach one OnRecyclerRefreshListener with
 * an action code. The host ends them with onRefreshCompleted and onLoadMoreCompleted. setAdapter
 * hooks an observer so the empty layout follows the adapter's real item count. The listener is
 * called without a null check, so it must be set before the user can pull or scroll.
 */
package com.ixbezo.paigd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixbezo.paigd.R;
import com.ixbezo.paigd.base.adapter.BaseRecycleAdapter;

/**
 * 封装recyclerview控件
 */


@SuppressWarnings("ALL")
public class PullRecycler extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    public static final int ACTION_IDLE = 0;//什么都不做
    public static final int ACTION_PULL_TO_REFRESH = 1;//下拉刷新
    public static final int ACTION_LOAD_MORE_REFRESH = 2;//加载更多
    public static final int ACTION_NORMAL = 3;//普通刷新

    private int mCurrentState = ACTION_IDLE;


    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RelativeLayout emptyLayout;

    private BaseRecycleAdapter adapter;
    private boolean isPullToRefreshEnabled = true;
    private boolean isLoadMoreEnabled = true;

    public PullRecycler(Context context) {
        super(context);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpView();
    }

    public PullRecycler(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView();
    }

    private void setUpView() {
        // Inflates into this frame so the child views can be found by id. The scroll listener
        // below casts to the LinearLayoutManager set here.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_pull_to_refresh, this, true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // True only during a drag or fling, so onScrolled calls from layout or data
                // changes do not start a load.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    isScolled = true;
                } else {
                    isScolled = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isLoadMoreEnabled) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    //查找最后完全可见项的位置
                    lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    //获取总项目计数
                    itemCount = linearLayoutManager.getItemCount();
                    // Fires when the last fully visible item is the last one, e.g. position 19 of
                    // 20, and no load is running. isMoreLoding stays true until
                    // onLoadMoreCompleted, so repeated scroll events at the bottom fire only once.
                    if (isScolled && itemCount != lastVisibleItemPosition && (lastVisibleItemPosition == itemCount - 1) && !isMoreLoding) {
                        mCurrentState = ACTION_LOAD_MORE_REFRESH;
                        isMoreLoding = true;
                        listener.onRefresh(ACTION_LOAD_MORE_REFRESH);
                    }
                }

            }
        });
    }

    private boolean isMoreLoding = false;
    private boolean isScolled = false;
    private int lastVisibleItemPosition, itemCount;


    public void enablePullToRefresh(boolean enabled) {
        isPullToRefreshEnabled = enabled;
        // Disabling the SwipeRefreshLayout stops the pull gesture, so onRefresh is not reached.
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    public void enableLoadMore(boolean enabled) {
        // Read on every scroll, so it takes effect immediately.
        isLoadMoreEnabled = enabled;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    /**
     * Checks once now, then only on whole-data changes through onChanged; item-range notifications
     * do not update the empty view.
     */
    public void setAdapter(BaseRecycleAdapter adapter) {
        this.adapter = adapter;
        mRecyclerView.setAdapter(adapter);
        checkIsNeedEmptyView();
        adapter.registerAdapterDataObserver(obsever);
    }

    public void setRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    public void setOnRefreshListener(OnRecyclerRefreshListener listener) {
        this.listener = listener;
    }

    private OnRecyclerRefreshListener listener;

    public interface OnRecyclerRefreshListener {
        void onRefresh(int action);
    }


    @Override
    public void onRefresh() {
        mCurrentState = ACTION_PULL_TO_REFRESH;
        listener.onRefresh(ACTION_PULL_TO_REFRESH);
    }


    /**
     * Only hides the spinner; it leaves the load-more flag alone.
     */
    public void onRefreshCompleted() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Needed after every load-more, or no later load is triggered.
     */
    public void onLoadMoreCompleted() {
        isMoreLoding = false;
    }

    public void setSelection(int position) {
        mRecyclerView.scrollToPosition(position);
    }


    public void checkIsNeedEmptyView() {
        // Reads the adapter field, so setAdapter must run first.
        if (adapter.getRealItemCount() < 1) {
            emptyLayout.setVisibility(VISIBLE);
        } else {
            emptyLayout.setVisibility(GONE);
        }
    }

    private RecyclerView.AdapterDataObserver obsever = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            checkIsNeedEmptyView();
        }
    };


}
