/*
 * Loads a paged list of posts from the server and shows them grouped by day in a LinearListView.
 * loadWeibos sends a request for 20 posts per page. CircleRequestHandler passes the reply to
 * parseResponse, which clears the map on page 1, merges posts into weibosByDate keyed by
 * yyyy-MM-dd day, rebuilds the date list newest first and notifies CircleAdapter. The adapter
 * reads inflater, dates and weibosByDate directly, so these fields are shared state. A parsed
 * reply or a failed request ends with host.onRefresh(), which lets the hosting activity stop
 * refreshing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Weibo;
import com.gartenix.aafoundation.packet.WeiboListRequest;
import com.gartenix.aafoundation.packet.WeiboListResponse;
import com.linearlistview.internal.LinearListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CircleFragment
		extends
		BaseFragment {

	private LinearListView		listView			= null;

	private int					action				= 1;

	/**
	 * Last page requested, counting from 1; loadMore uses it to decide whether more data exists,
	 * and parseResponse uses it to decide whether to clear old posts.
	 */
	private int					page				= 1;

	private long				id					= 0;

	private int					initialAction		= 1;

	private int					taskAction			= 3;

	/**
	 * Total post count reported by the latest response; loadMore compares it against page*20.
	 */
	private int					total;

	private Handler				handler;

	private TextView			noDataView;

	private TextView			noNetView;

	private LinearLayout		emptyView;

	public Handler getHandler() {

		return handler;
	}

	public void setHandler(Handler handler) {

		this.handler = handler;
	}

	/**
	 * Notified when loading has finished
	 */
	Refreshable2				host;

	/**
	 * Shared with CircleAdapter, which falls back to the activity's inflater while this is null.
	 */
	LayoutInflater				inflater;

	/**
	 * Day keys in newest-first order, rebuilt from weibosByDate by sortDates; the adapter maps row
	 * positions through this list.
	 */
	ArrayList<String>			dates;

	/**
	 * Posts per day key; setupListView creates it, so it exists before loadWeibos sends the first
	 * request.
	 */
	HashMap<String, ArrayList<Weibo>>	weibosByDate;

	RequestCallback			requestCallback		= new CircleRequestHandler(this, getActivity());

	LinearListView.OnItemClickListener	itemClickListener	= new CircleItemClickListener(this);

	private BaseAdapter			adapter				= new CircleAdapter(this);

	RequestCallback			refreshCallback		= new CircleRefreshHandler(this, getActivity());

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
		// The cast throws ClassCastException if the activity does not implement Refreshable2.
		host = (Refreshable2) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_home_page_circle, null);
		this.inflater = inflater;
		Bundle args = getArguments();
		// The fragment needs arguments: if getArguments() returns null, this line throws.
		action = args.getInt("action");
		initialAction = action;
		id = args.getLong("id");
		taskAction = args.getInt("taskAction");
		// Order matters: bindViews must fill listView and emptyView before setupListView uses
		// them, and setupListView must create weibosByDate before any reply is parsed into it.
		bindViews(view);
		setupListView();
		page = 1;
		loadWeibos(page);
		return view;
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	private void loadWeibos(int page) {

		try
		{
			WeiboListRequest request = new WeiboListRequest();
			Query query = new Query();
			query.setAction(2);
			query.setId(id);
			Table table = new Table();
			// The page size of 20 matches loadMore's total > page*20 test, so the two must change
			// together.
			table.setLimit(20);
			table.setPage(page);
			query.setTable(table);
			request.setQuery(query);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			// The tag 1 passed here is what CircleRequestHandler.onSuccess matches to route the
			// reply to parseResponse.
			api.dispatchRequest(params, requestCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands a received response to the private parser.
	 */
	static void deliverResponse(CircleFragment fragment, String json) {

		fragment.parseResponse(json);
	}

	private void parseResponse(String json) {

		try
		{
			JSONObject obj = (JSONObject) new JSONTokener(json).nextValue();
			WeiboListResponse response = new WeiboListResponse();
			response = (WeiboListResponse) response.valueFromDictionary(obj, response);
			// Status 0 means success; any other status shows the server's description in a toast.
			final int status = response.getQuery().getStatus();
			total = response.getQuery().getTotal();
			if (status == 0) {
				// A zero or negative total shows the no-data text and hides the no-network text.
				if (total <= 0) {
					noDataView.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
				}
				// Page 1 replaces the feed. Later pages add into the existing day lists, so a day
				// that spans two pages merges into a single row.
				if (page == 1) {
					weibosByDate.clear();
				}
				ArrayList<Weibo> weibos = response.getQuery().getWeibos();
				if (weibos != null && weibos.size() > 0) {
					// sortDates must run after groupByDate and before notifyDataSetChanged, so the
					// adapter's position lookup sees the new day keys.
					groupByDate(weibos);
					sortDates();
					adapter.notifyDataSetChanged();
				}
			}
			else {
				Toast.makeText(getActivity().getApplicationContext(), response.getQuery().getDescription(), Toast.LENGTH_SHORT).show();
			}
			host.onRefresh();
		} catch (Exception e) {
			e.printStackTrace();
			// A parse error still calls the host, so its refresh indicator stops.
			host.onRefresh();
		}
	}

	private void setupListView() {

		weibosByDate = new HashMap<String, ArrayList<Weibo>>();
		listView.setDividerDrawable(new ColorDrawable(Color.CYAN));
		// The cyan divider is drawn before the first row and between rows, but not after the last.
		listView.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE);
		listView.setDividerThickness(getResources().getDimensionPixelSize(R.dimen.padding_small));
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(itemClickListener);
	}

	private void bindViews(View view) {

		listView = (LinearListView) view.findViewById(R.id.vertical_list);
		noDataView = (TextView) view.findViewById(R.id.tv_no_data);
		noNetView = (TextView) view.findViewById(R.id.tv_no_net);
		emptyView = (LinearLayout) view.findViewById(R.id.ll_empty);
	}

	/**
	 * Copies the map's keys into dates and sorts them newest day first. Clearing first keeps days
	 * that left the map from staying in the list.
	 */
	public void sortDates() {

		if (dates == null) {
			dates = new ArrayList<String>();
		}
		dates.clear();
		Iterator<String> keys = weibosByDate.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			dates.add(key);
		}

		Collections.sort(dates, new DateDescendingComparator(this));

	}

	/**
	 * 加载更多动态
	 */
	public void loadMore(boolean isFirstPage) {
		
		if (isFirstPage) {
			// Starting from 0 makes the increment below request page 1, which parseResponse treats
			// as a reset.
			page = 0;
		}
		// More data exists while total exceeds the posts already requested. With total 45 and page
		// 2, 40 is less than 45, so page 3 loads. At page 3, 60 is not less than 45, so the else
		// branch runs.
		if (isFirstPage || total > page*20) {
			page++;
			loadWeibos(page);
		}
		else {
			// A toast appears only when some posts exist; with a total of zero, only the host is
			// released.
			if (total>0) {
				Toast.makeText(getActivity().getApplicationContext(), "没有更多数据了", 0).show();
			}
			host.onRefresh();
		}
	}
	
	private void groupByDate(ArrayList<Weibo> weibos) {

		// Each timestamp is parsed as yyyy-MM-dd hh:mm:ss and re-formatted to its day alone, which
		// becomes the group key.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
		String dateText = "";
		// The try wraps the whole loop, so one unparsable timestamp stops grouping for the rest of
		// the batch; posts before it stay grouped.
		try
		{
			for (Weibo weibo : weibos) {
				dateText = sdf2.format(sdf1.parse(weibo.getTimestamp()));
				if (weibosByDate.containsKey(dateText)) {
					weibosByDate.get(dateText).add(weibo);
				}
				else {
					ArrayList<Weibo> list = new ArrayList<Weibo>();
					list.add(weibo);
					weibosByDate.put(dateText, list);
				}

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	class NoDataHolder {

		public TextView	label;

		private NoDataHolder() {
		}
	}

	class WeiboHolder {

		public ImageView	thumbView;

		public TextView		descText;

		public TextView		countText;

		private WeiboHolder() {
		}
	}

	/**
	 * Views of one day row, filled in by CircleAdapter.getView; a new holder is made on each call
	 * and is not stored as a view tag.
	 */
	class DayHolder {

		public TextView			timeText;

		public LinearLayout	contentLayout;
	}
}
