/*
 * Extends the pull-to-refresh list with a footer that shows while more rows load.
 * LoadMoreScrollListener, installed as the real scroll listener, sets loading and calls the
 * OnLoadMoreListener when a scroll reaches the end. finishLoadMore clears loading and hides the
 * footer again. setBottom(true) blocks further loads. Touches also toggle whether a registered
 * parent ScrollView may take the gesture.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.gartenix.Quick.R;

public class LoadMoreListView2 extends PullRefreshListView {
	protected static final String TAG = "LoadMoreListView";
	/**
	 * 正在加载数据
	 */
	boolean loading;
	/**
	 * 滚动到了底部
	 */
	boolean bottom;
	private View footer;
	/**
	 * The caller's listener; the internal listener forwards each callback to it.
	 */
	AbsListView.OnScrollListener scrollListener;
	LoadMoreListView2.OnLoadMoreListener loadMoreListener;
	/**
	 * Last state reported by the internal listener; loads start only while it is not idle.
	 */
	int scrollState;
	ScrollView parentScrollView;
	private int maxHeight = Integer.MAX_VALUE >> 2;

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	/**
	 * 重写该方法，达到使ListView适应ScrollView的效果
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Any maxHeight of 0 or more caps the height with AT_MOST, and a negative value keeps the
		// parent's spec. The field starts at the largest size a spec holds, so the list shows all
		// its rows inside a ScrollView.
		heightMeasureSpec = maxHeight > -1 ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		System.out.println(this.getChildAt(0));
	}

	public ScrollView getParentScrollView() {
		return parentScrollView;
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	public LoadMoreListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView2(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public LoadMoreListView2(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.footer = View.inflate(context, R.layout.load_more_footer_shc, null);
		this.addFooterView(footer);
		hideFooter();
		// Calls super so the internal listener is the one installed. Field initializers run right
		// after the super constructor, so internalScrollListener is already set here.
		super.setOnScrollListener(internalScrollListener);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// On touch down the parent ScrollView is told not to intercept, so drags scroll this
			// list; up or cancel hands control back.
			setParentScrollAble(false);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setParentScrollAble(true);
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	private void setParentScrollAble(boolean flag) {
		if (parentScrollView != null) {
			parentScrollView.requestDisallowInterceptTouchEvent(!flag);
		}
	}

	final void hideFooter() {
		this.footer.setVisibility(View.GONE);
	}

	final void showFooter() {
		this.footer.setVisibility(View.VISIBLE);
	}

	private OnScrollListener internalScrollListener = new LoadMoreScrollListener(
			this);

    @Override
	public void setOnScrollListener(OnScrollListener l) {
		// The listener is only stored, so the internal listener stays installed and forwards to
		// it.
		scrollListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

	public void setBottom(boolean bottom) {
		this.bottom = bottom;
	}

	/**
	 * Starts a load as reaching the end does, unless one is running or the end was marked.
	 */
	public void loadMore() {
		if (!loading && !bottom) {
			showFooter();
			loading = true;
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
		}
	}

	/**
	 * Must be called once a load ends, or loading stays true and no further load can start.
	 */
	public void finishLoadMore() {
		this.loading = false;
		this.hideFooter();
	}
}
