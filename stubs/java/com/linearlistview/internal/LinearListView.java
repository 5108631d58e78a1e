// Stand-in for LinearListView (the code imports it as com.linearlistview.internal.LinearListView): a LinearLayout
// that lays out one child per adapter item, with no scrolling, item clicks, an empty view and a divider thickness.
package com.linearlistview.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class LinearListView extends LinearLayout {
	private ListAdapter adapter;
	private View emptyView;
	private OnItemClickListener itemClickListener;
	private Drawable divider;
	private int dividerThickness;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public LinearListView(Context context) {
		this(context, null);
	}

	/**
	 * Only orientation is read from the attributes here; the library also reads its
	 * dividerThickness attribute.
	 */
	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null)
			setOrientation(VERTICAL);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		rebuild();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyStatus();
	}

	@Override
	public void setDividerDrawable(Drawable drawable) {
		divider = drawable;
		if (drawable == null || dividerThickness <= 0) {
			super.setDividerDrawable(drawable);
			return;
		}
		super.setDividerDrawable(new DrawableWrapper(drawable) {
			@Override
			public int getIntrinsicWidth() {
				return dividerThickness;
			}

			@Override
			public int getIntrinsicHeight() {
				return dividerThickness;
			}
		});
	}

	public void setDividerThickness(int thickness) {
		dividerThickness = thickness;
		setDividerDrawable(divider);
	}

	private void rebuild() {
		removeAllViews();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				final int position = i;
				child.setOnClickListener(v -> {
					if (itemClickListener != null)
						itemClickListener.onItemClick(this, v, position, adapter.getItemId(position));
				});
				addView(child);
			}
		}
		updateEmptyStatus();
	}

	private void updateEmptyStatus() {
		boolean empty = adapter == null || adapter.isEmpty();
		if (emptyView != null) {
			emptyView.setVisibility(empty ? VISIBLE : GONE);
			setVisibility(empty ? GONE : VISIBLE);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(LinearListView parent, View view, int position, long id);
	}
}
