/*
 * Runs a search screen with a grid of labels fetched from the server and a list of past keywords
 * kept through historyDao. initHttpClient wires the views and adapters, loads the stored history
 * and sums the measured height of every history row into totalHeight. onCreate then requests
 * labels; the reply is fed back through handleLabelResponse into parseLabelResponse, which appends
 * to the shared labels list. A search started from the right button or from a history row opens
 * SearchTaskListActivity with the keyword under "searchKey". Static accessors let listener classes
 * in another package read and replace this activity's private state.
 */
package com.gartenix.Quick.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.widgets.ScrollDisabledListView;
import com.gartenix.aafoundation.model.Label;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.LabelListRequest;
import com.gartenix.aafoundation.packet.LabelListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.RequestCallback;
import unnamed.SearchHistory;
import unnamed.SearchHistoryDao;
import unnamed.SearchHistoryClickListener;
import unnamed.SearchTaskExpandClickListener;
import unnamed.SearchTaskItemClickListener;
import unnamed.SearchTaskResultHandler;

public class SearchTaskActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private GridView gridView;// 最近搜索理由GridView
	private LabelAdapter labelAdapter;// 最近搜索理由Adapter
	private List<Label> labels;// 最近搜索理由数据集
	/**
	 * Receives the label-list replies, since requestLabels passes it to httpClient.dispatchRequest
	 * with request code 1.
	 */
	RequestCallback responseListener = new SearchTaskResultHandler(this, this);
	private EditText searchEdit;// 搜索输入框
	private LinearLayout historyContainer; //历史纪录列表所在布局
	private TextView deleteText;// 清空搜索记录
	private List<SearchHistory> historyItems;// 数据库数据
	private HistoryAdapter historyAdapter;// 历史记录列表adapter
	private ScrollDisabledListView historyListView;// 历史记录列表
	private SearchHistoryDao historyDao;//控制数据库操作的dao
	/**
	 * Sum of row height plus divider over all history rows, computed once in initHttpClient and
	 * later used as the expanded height of historyContainer.
	 */
	private int totalHeight;//历史纪录列表高度
	/**
	 * Height plus divider of the last measured row; it stays 0 when the history is empty.
	 */
	private int itemHeight;//历史纪录列表单项高度


	/**
	 * Must run after setContentView, because every findViewById here needs the inflated layout.
	 * labels starts empty and is the same list instance held by labelAdapter, so later addAll
	 * calls show once notifyDataSetChanged runs.
	 */
	private void initHttpClient() {

		labels = new ArrayList<Label>();

		gridView = (GridView) findViewById(R.id.gridview_scearch);
		searchEdit = (EditText) findViewById(R.id.et_screach);
		historyContainer = (LinearLayout) findViewById(R.id.list);
		deleteText = (TextView) findViewById(R.id.delet);
		historyListView = (ScrollDisabledListView) findViewById(R.id.list_sreach);
		labelAdapter = new LabelAdapter(getApplicationContext(), labels);
		gridView.setAdapter(labelAdapter);

		gridView.setOnItemClickListener(new SearchTaskItemClickListener(this));

		historyDao = new SearchHistoryDao(getApplicationContext());
		// historyItems and historyAdapter start out sharing this list; setHistoryItems replaces
		// only the activity's reference, and the adapter changes only through its own setItems.
		historyItems = historyDao.findAll();
		historyAdapter = new HistoryAdapter(getApplicationContext(), historyItems);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(this);

		// Each row is built and measured with unspecified size (0, 0) to get its natural height
		// before layout; for example, three rows of 40 px with a 1 px divider give totalHeight
		// 123.
		for (int i = 0, len = historyAdapter.getCount(); i < len; i++) {

			View listItem = historyAdapter.getView(i, null, historyListView);

			listItem.measure(0, 0);

			itemHeight = listItem.getMeasuredHeight() + historyListView.getDividerHeight();

			totalHeight += itemHeight;
		}

		searchEdit.setOnClickListener(new SearchTaskExpandClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskscearch);
		// Views and adapters must exist before requestLabels, because its reply writes into labels
		// and labelAdapter.
		initHttpClient();
		requestLabels("");
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_right:// 搜索
			// A blank or whitespace-only key only shows a toast; nothing is saved and no screen is
			// opened.
			if (searchEdit.getText().toString().trim().equals("")) {
				Toast.makeText(getApplicationContext(), R.string.fillin_key, 0).show();
			} else {
				SearchHistory item = new SearchHistory();
				// The trimmed keyword is stored, while the untrimmed text is what goes into the
				// bundle.
				item.setKeyword(searchEdit.getText().toString().trim());
				historyDao.save(item);
				Bundle bundle = new Bundle();
				bundle.putString("searchKey", searchEdit.getText().toString());
				openActivityForResult(SearchTaskActivity.this, SearchTaskListActivity.class, bundle, 1);
			}
			break;

		case R.id.delet:// 展开或清空搜索记录

			// The same text view toggles two actions by its label: the first tap grows
			// historyContainer to totalHeight and relabels the view, the next tap hides both views
			// and deletes every stored row by id.
			if (deleteText.getText().toString().trim().equals("全部搜索记录")) {
				ViewGroup.LayoutParams params = historyContainer.getLayoutParams();
				params.height = totalHeight;
				historyContainer.setLayoutParams(params);
				deleteText.setText("清除搜索记录");
			} else if (deleteText.getText().toString().trim().equals("清除搜索记录")) {
				deleteText.setVisibility(View.GONE);
				historyContainer.setVisibility(View.GONE);
				// Deletes rows from the database only; historyItems and the adapter keep their
				// entries.
				for (int i = 0; i < historyItems.size(); i++) {
					historyDao.delete(historyItems.get(i).getId());
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Builds a label query (action 2, page 1000, limit 10), serializes it to JSON and sends it
	 * under the key "json" with request code 1; any exception is only printed.
	 */
	private void requestLabels(String searchKey) {
		try {
			LabelListRequest request = new LabelListRequest();
			Query query = new Query();
			query.setAction(2);
			Table table = new Table();
			table.setPage(1000);
			table.setLimit(10);
			// An empty key leaves the Where clause unset, so the query carries no search filter.
			if (!searchKey.equals("")) {
				Where where = new Where();
				where.setSearchKey(searchKey);
				table.setWhere(where);
			}
			query.setTable(table);
			request.setQuery(query);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			httpClient.dispatchRequest(params, responseListener, 1);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Gives the response handler in another package access to the private parser.
	 */
	public static void handleLabelResponse(SearchTaskActivity outerActivity, String json) {

		outerActivity.parseLabelResponse(json);
	}

	private void parseLabelResponse(String json) {
		try {

			JSONObject jsonObject = new JSONObject(json);
			LabelListResponse resp = new LabelListResponse();
			resp = (LabelListResponse) resp.valueFromDictionary(jsonObject, resp);
			// Only status 0 adds labels; another status or a parse error leaves the grid
			// unchanged. New labels are appended, so a second reply adds to what the first one put
			// in.
			if (resp.getQuery().getStatus() == 0) {
				ArrayList<Label> labelPage = resp.getQuery().getLabels();
				labels.addAll(labelPage);
				labelAdapter.setLabels(labels);
				labelAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Grid adapter showing each label's name; it inflates a fresh view for every position and
	 * ignores convertView.
	 */
	class LabelAdapter extends BaseAdapter {

		private List<Label> labels;
		private LayoutInflater inflater;
		@SuppressWarnings("unused")
		private Context context;

		public LabelAdapter(Context context, List<Label> labels) {
			this.context = context;
			this.labels = labels;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return labels.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.item_sreach_gridview, null);
			TextView labelText = (TextView) convertView.findViewById(R.id.tv_gsreach);
			labelText.setText(labels.get(position).getName());
			return convertView;
		}

		public void setLabels(List<Label> labels) {
			this.labels = labels;
		}

	}

	/**
	 * List adapter for stored keywords; each row gets a delete icon whose listener receives this
	 * adapter and the row position, and can reach the activity through getOuterActivity.
	 */
	public class HistoryAdapter extends BaseAdapter {
		private List<SearchHistory> items;
		private LayoutInflater inflater;
		@SuppressWarnings("unused")
		private Context context;

		public HistoryAdapter(Context context, List<SearchHistory> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.item_sreach_list, null);
			TextView historyText = (TextView) convertView.findViewById(R.id.tv_lsreach);
			historyText.setText(items.get(position).getKeyword());

			// 删除
			ImageView deleteImg = (ImageView) convertView.findViewById(R.id.img_deletesreach);
			// The position is captured when the row is bound, so the listener acts on the row
			// index as it was when drawn.
			deleteImg.setOnClickListener(new SearchHistoryClickListener(this, position));

			return convertView;
		}

		public void setItems(List<SearchHistory> items) {
			this.items = items;
		}

		/**
		 * Static accessors let the delete listener in another package read this adapter's list and
		 * its outer activity.
		 */
		public static List<SearchHistory> getItems(HistoryAdapter adapter) {
			return adapter.items;
		}

		public static SearchTaskActivity getOuterActivity(HistoryAdapter adapter) {
			return adapter.outer();
		}

		private SearchTaskActivity outer() {
			return SearchTaskActivity.this;
		}

	}

	/**
	 * Takes the keyword from historyItems by position, so that list must stay in the same order as
	 * the adapter's rows.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Bundle bundle = new Bundle();
		bundle.putString("searchKey", historyItems.get(position).getKeyword());
		openActivityForResult(SearchTaskActivity.this, SearchTaskListActivity.class, bundle, 1);

	}

	/**
	 * Static accessors for the listener classes in another package; together they expose the
	 * views, adapter, lists, DAO and row height.
	 */
	public static LinearLayout getHistoryContainer(SearchTaskActivity outerActivity) {
		return outerActivity.historyContainer;
	}

	public static TextView getDeleteText(SearchTaskActivity outerActivity) {
		return outerActivity.deleteText;
	}

	public static HistoryAdapter getHistoryAdapter(SearchTaskActivity outerActivity) {
		return outerActivity.historyAdapter;
	}

	public static List<Label> getLabels2(SearchTaskActivity outerActivity) {
		return outerActivity.labels;
	}

	public static void setHistoryItems(SearchTaskActivity outerActivity, List historyItems2) {
		outerActivity.historyItems = historyItems2;
	}

	public static List getHistoryItems(SearchTaskActivity outerActivity) {
		return outerActivity.historyItems;
	}

	public static SearchHistoryDao getHistoryDao(SearchTaskActivity outerActivity) {
		return outerActivity.historyDao;
	}

	public static int getItemHeight(SearchTaskActivity outerActivity) {
		return outerActivity.itemHeight;
	}

}
