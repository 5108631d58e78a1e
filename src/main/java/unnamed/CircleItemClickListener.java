/*
 * Item-click listener that CircleFragment registers on its list; it takes no action, while
 * per-post listeners in CircleAdapter handle taps.
 */
package unnamed;

import android.view.View;

import com.linearlistview.internal.LinearListView;

class CircleItemClickListener
		implements
		LinearListView.OnItemClickListener
{

	final CircleFragment	fragment;

	CircleItemClickListener(CircleFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onItemClick(LinearListView parent, View view, int position, long id)
	{
	}

}
