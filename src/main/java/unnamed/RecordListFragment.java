/*
 * Shows one status's records as a paged list with pull-to-refresh and load-more. onCreateView
 * reads the "status" argument and loads page 1 through loadRecords. RecordListCallback feeds the
 * reply to parseRecords, which fills the shared records list and ends the refresh or load
 * indicator. LoadMoreTask, RecordListHandler and the listener classes share the page and total
 * fields. Page size is taken as 10 when deciding whether more pages remain.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Record;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.packet.RecordListRequest;
import com.gartenix.aafoundation.packet.RecordListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RecordListFragment extends BaseFragment {
	/**
	 * Current 1-based page; while it is 1, the next successful reply replaces the list instead of
	 * appending to it.
	 */
	int page = 1;
	RecordListAdapter adapter;
	List<Record> records;
	Handler handler = new RecordListHandler(this);
	PullRefreshAndLoadMoreListView listView;
	RelativeLayout emptyLayout;
	private TextView emptyText;
	private ImageView emptyImage;
	private TextView refreshText;
	/**
	 * Set from the "status" argument; the request action sent is status + 1.
	 */
	private int status = 0;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_wallet_records,
				container, false);
		listView = (PullRefreshAndLoadMoreListView) rootView
				.findViewById(R.id.listview_wallet_list);

		emptyLayout = (RelativeLayout) rootView
				.findViewById(R.id.layout_no_network);
		emptyImage = (ImageView) rootView.findViewById(R.id.no_network);
		emptyText = (TextView) rootView
				.findViewById(R.id.no_network_descrption);
		refreshText = (TextView) rootView.findViewById(R.id.click_refresh);
		initListeners();
		records = new ArrayList<Record>();
		Bundle bundle = getArguments();
		// The arguments bundle must be present; a missing "status" key gives 0, so action 1.
		status = bundle.getInt("status");
		adapter = new RecordListAdapter(getActivity().getApplicationContext(),
				records, 2);

		listView.setAdapter(adapter);
		loadRecords(page);
		return rootView;
	}

	private void initListeners() {

		listView.setOnRefreshListener(new RefreshListener(this));

		listView.setOnLoadMoreListener(new LoadMoreListener(this));

		listView.setOnItemClickListener(new ItemClickListener(this));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Index 1 shows the no-data look, and index 2 shows the network-error look with a tap-to-retry
	 * handler. Any other index only makes the layout visible.
	 */
	public void showEmptyState(int index) {
		emptyLayout.setVisibility(View.VISIBLE);
		switch (index) {
		case 1:

			emptyImage.setBackgroundResource(R.drawable.img_nodata);
			emptyText.setText(R.string.no_data);
			refreshText.setVisibility(View.GONE);
			break;
		case 2: // 网络异常
			emptyImage.setBackgroundResource(R.drawable.img_nonet);
			emptyText.setText(R.string.no_network);
			refreshText.setVisibility(View.VISIBLE);
			refreshText.setText(R.string.click_refresh);
			// 无网络点击刷新
			emptyLayout.setOnClickListener(new RetryClickListener(this));

			break;

		default:
			break;
		}

	}

	/**
	 * 隐藏
	 */
	public void hideEmptyLayout() {
		getActivity().runOnUiThread(new HideLayoutTask(this));
	}

	public void loadRecords(int page1) {
		try {
			RecordListRequest request = new RecordListRequest();
			Query query = request.getQuery();
			// Example: status 2 sends action 3.
			query.setAction(status + 1);
			Table table = query.getTable();

			table.setPage(page1);

			query.setTable(table);
			request.setQuery(query);

			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			// The reply comes back through requestCallback with code 0x201, which routes it to
			// parseRecords.
			api.dispatchRequest(params, requestCallback, REQUEST_CODE_RECORDS);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Total record count from the last successful reply; LoadMoreTask compares it against page *
	 * 10.
	 */
	private int total;
	private static final int REQUEST_CODE_RECORDS = 0x201;
	protected ProgressDialog progressDialog;

	RequestCallback requestCallback = new RecordListCallback(this, getActivity());

	/**
	 * Parses the reply into a RecordListResponse and, only when its status is 0, updates total,
	 * the empty state and the records. The list's refresh or load indicator is finished even when
	 * the status is non-zero.
	 */
	void parseRecords(String json) {
		try {
			JSONTokener jsonParser = new JSONTokener(json);
			JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

			RecordListResponse response = new RecordListResponse();
			response = (RecordListResponse) response.valueFromDictionary(jsonObject, response);

			if (response.getQuery().getStatus() == 0) {
				Query query = response.getQuery();
				total = query.getTotal();
				// A total of 0 or less shows the no-data state even though the list is still
				// updated below.
				if (total <= 0) {
					showEmptyState(1);
				} else {
					hideEmptyLayout();
				}
				if (page == 1) {
					records.clear();
				}
				records.addAll(query.getRecords());
				adapter.notifyDataSetChanged();
			}
			if (page == 1) {
				listView.finishRefreshing();
			} else {
				listView.finishLoading();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a background thread and either asks for the next page or tells the handler that the
	 * end was reached.
	 */
	class LoadMoreTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			if (!isCancelled()) {
				// Example: total 25 at page 2 gives 25 > 20, so page 3 is loaded. At page 3 it
				// gives 25 > 30, which is false, so message 1 is sent instead.
				if (total > page * 10) {
					page++;
					loadRecords(page);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Stops the load indicator when the task ends, whichever branch ran.
			listView.finishLoading();
		}

		@Override
		protected void onCancelled() {
			listView.finishLoading();
		}
	}

}
