/*
 * Lets the user pick labels of one type from a server-backed list with a search box, then returns
 * the selection to the caller. onCreate maps the "type" extra to labelType, sends the first
 * request and builds the views. Replies reach parseLabelResponse through SearchLabelResultHandler.
 * It fills labelItems, pre-checks labels passed in by the caller on the first page, and refreshes
 * the adapter. The paging fields page, firstPage and totalCount are shared by LoadMoreTask and the
 * static helpers. The right button gathers the checked items, or falls back to the typed text, and
 * finishes with result code 2.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import unnamed.LoadMoreListView2;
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

import unnamed.LabelToggleClickListenerB;
import unnamed.LabelToggleClickListener;
import unnamed.RequestCallback;
import unnamed.SearchLabelLoadMoreListener;
import unnamed.SearchLabelResultHandler;
import unnamed.LabelSearchTextWatcher;

public class SearchLabelActivity extends BaseActivity {

	private LoadMoreListView2 listView;
	private LabelHandler handler;
	private LabelAdapter adapter;
	private EditText searchInput;
	/**
	 * One-based page of the next request.
	 */
	private int page = 1;
	/**
	 * True while the next reply should replace the list instead of appending to it.
	 */
	private boolean firstPage = true;
	/**
	 * Total from the latest reply; LoadMoreTask compares it with page * 10 to decide whether more
	 * pages exist.
	 */
	private int totalCount;
	private ArrayList<LabelItem> labelItems;

	public static int getPage(SearchLabelActivity instance) {
		return instance.page;
	}

	public static EditText getSearchInput(SearchLabelActivity instance) {
		return instance.searchInput;
	}

	/**
	 * Starts as the caller's preselection, is cleared after the first successful parse, and is
	 * rebuilt when the user confirms.
	 */
	private ArrayList<Label> selectedLabels; // 被选中的标签
	private int labelType;
	private TextWatcher searchWatcher = new LabelSearchTextWatcher(SearchLabelActivity.this);

	/** 标签条目 */
	public class LabelItem extends Label {
		private static final long serialVersionUID = 1L;
		/**
		 * Whether the user has ticked this label in the list.
		 */
		private boolean checked;

		LabelItem() {
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
	}

	@SuppressLint("HandlerLeak")
	class LabelHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 means there are no more pages: stop the loading footer, mark the list as
			// complete and show a toast.
			case 1:
				listView.finishLoadMore();
				listView.setBottom(true); // 是否全部加载
				Toast.makeText(getApplicationContext(), R.string.noData, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_label);
		// 得到选择标签的类型
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("INTENT_BUNDLE");
		if (bundle != null) {
			String type = bundle.getString("type");
			// An unknown type leaves labelType at 0. labelType is only sent together with a search
			// keyword.
			if (type.equals("任务"))
				labelType = 1; // 任务标签
			else if (type.equals("活动"))
				labelType = 2; // 活动标签
			else if (type.equals("校园圈"))
				labelType = 3; // 校园圈标签
		}
		// parseLabelResponse uses labelItems, adapter and selectedLabels, which initViews creates,
		// so the reply must be handled after initViews returns.
		sendLabelRequest(page, ""); // 加载标签
		initViews();
	}

	private void initViews() {
		handler = new LabelHandler();
		searchInput = (EditText) findViewById(R.id.et_label_search);
		labelItems = new ArrayList<LabelItem>();
		listView = (LoadMoreListView2) findViewById(R.id.listview_label);
		adapter = new LabelAdapter(this, labelItems);
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(new SearchLabelLoadMoreListener(SearchLabelActivity.this));
		searchInput.addTextChangedListener(searchWatcher);
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("INTENT_BUNDLE");
		if (bundle != null && bundle.getSerializable("labels") != null)
			selectedLabels = (ArrayList<Label>) bundle.getSerializable("labels");
		if (selectedLabels == null)
			selectedLabels = new ArrayList<Label>();
		setTitleText("选择标签");
	}

	@Override
	public void onClick_Event(View view) {
		super.onClick_Event(view);
      switch (view.getId()) {
		case R.id.btn_right:
			// Rebuilds the selection from the ticked rows, copying only id and name.
			selectedLabels.clear();
			for (int i = 0; i < labelItems.size(); i++) {
				if (labelItems.get(i).isChecked()) {
					LabelItem item = labelItems.get(i);
					Label label = new Label();
					label.setId(item.getId());
					label.setName(item.getName());
					selectedLabels.add(label);
				}
			}
			// 如果用户没有选择标签，则直接返回用户输入的标签
			if (selectedLabels.size() == 0) {
				// The untrimmed input becomes an id-less label, but only when no row is ticked and
				// the text is non-empty.
				String name = searchInput.getText().toString();
				if (!name.equals("")) {
					Label label = new Label();
					label.setName(name);
					selectedLabels.add(label);
				}
			}
			Intent intent = new Intent();
			intent.putExtra("labels", selectedLabels);
			// Result code 2 carries the "labels" list back to the caller.
			setResult(2, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		default:
			break;
		}
	}

	public class LoadMoreTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Runs on a background thread. For example, a total of 25 on page 2 gives 25 > 20, so page
		 * 3 is requested; on page 3, 25 > 30 fails and message 1 goes to the handler.
		 */
		protected Void loadNextPage(Void... params) {
			if (!isCancelled()) {
				if (totalCount > getPage(SearchLabelActivity.this) * 10) {
					firstPage = false;
					page = getPage(SearchLabelActivity.this) + 1; // page++;
					requestLabelPage(SearchLabelActivity.this, getPage(SearchLabelActivity.this), getSearchInput(
							SearchLabelActivity.this).getText().toString().trim());
				} else {
					handler.sendEmptyMessage(1);
				}

			}
			return null;
		}

		protected void finishLoad(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return loadNextPage(params);
		}

		@Override
		protected void onCancelled() {
			// A cancelled load still stops the footer spinner.
			listView.finishLoadMore();
		};

		@Override
		protected void onPostExecute(Void result) {
			finishLoad(result);
		}
	}

	/**
	 * Resets paging so that the next reply replaces the list.
	 */
	public static void resetPaging(SearchLabelActivity instance) {
		instance.page = 1;
		instance.firstPage = true;
	}

	public static void requestLabelPage(SearchLabelActivity instance, int page2, String string) {
		instance.sendLabelRequest(page2, string);
	}

	/**
	 * 获取标签
	 */
	private void sendLabelRequest(int page, String keyWords) {
		try {
			LabelListRequest request = new LabelListRequest(); // 标签请求
			Query query = new Query(); // 请求查询
			query.setAction(1); // 设置行为：查询
			Table table = new Table(); // 表
			table.setPage(page); // 当前页码
			// Asks for up to 1000 labels per request.
			table.setLimit(1000); // 一次查询条数
			// A Where clause, and so labelType, is attached only when there is a keyword.
			if (!keyWords.equals("")) { // 关键词搜索
				Where where = new Where(); // 约束
				where.setSearchKey(keyWords);
				where.setType(labelType);
				table.setWhere(where);
			}
			query.setTable(table);
			request.setQuery(query);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("json", json);
			// Sent with request code 1; the reply goes through responseCallback.
			httpClient.dispatchRequest(params, responseCallback, 1);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	RequestCallback responseCallback = new SearchLabelResultHandler(SearchLabelActivity.this, SearchLabelActivity.this);

	public static void handleLabelResponse(SearchLabelActivity instance, String result) {
		instance.parseLabelResponse(result);
	}

	/**
	 * 解析回调结果
	 * 
	 * @param result
	 */
	private void parseLabelResponse(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			LabelListResponse response = new LabelListResponse();
			response = (LabelListResponse) response.valueFromDictionary(obj, response);
			int status = response.getQuery().getStatus();
			// The total is stored even when status is non-zero.
			totalCount = response.getQuery().getTotal();
			if (status == 0) {
				ArrayList<Label> labels = response.getQuery().getLabels(); // 标签列表

				// On the first page, previous results are discarded.
				if (firstPage)
					labelItems.clear();
				for (int i = 0; i < labels.size(); i++) {
					Label label = labels.get(i);
					LabelItem labelItem = new LabelItem();
					labelItem.setId(label.getId());
					labelItem.setName(label.getName());
					if (firstPage) {
						// A row is pre-checked when its id matches a preselected label. Each
						// mismatch before the match sets the row unchecked, and an empty
						// preselection leaves it unchecked.
						for (int j = 0; j < selectedLabels.size(); j++) {
							if (selectedLabels.get(j).getId() == (labels.get(i).getId())) {
								labelItem.setChecked(true);
								break;
							} else {
								labelItem.setChecked(false);
							}
						}
					} else
						labelItem.setChecked(false);
					labelItem.setTimestamp(label.getTimestamp());
					labelItems.add(labelItem);
				}
				// Cleared after each successful parse, so the preselection only affects the first
				// successful reply.
				selectedLabels.clear();
				// Reassigns the list and notifies the view to redraw.
				adapter.setItems(labelItems);
			}

			// Reached for any status, so the footer stops even when there is no data.
			listView.finishLoadMore();

		} catch (Exception e) {
			e.printStackTrace();
			// Parsing errors also stop the footer, so the list does not stay in a loading state.
			listView.finishLoadMore();
		}
	}

	public class LabelAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		private List<LabelItem> items;

		public LabelAdapter(Context context, List<LabelItem> list) {
			this.context = context;
			this.items = list;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_label, null);
				convertView.setClickable(true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Views are looked up on every bind instead of once per row.
			holder.labelText = (TextView) convertView.findViewById(R.id.tv_label);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_item_label);
			LabelItem item = items.get(position);
			holder.checkBox.setChecked(item.isChecked());
			holder.labelText.setText(items.get(position).getName());
			// New listeners are attached on every bind, so a recycled row always toggles the item
			// at its current position.
			holder.checkBox.setOnClickListener(new LabelToggleClickListener(LabelAdapter.this, position));
			convertView.setOnClickListener(new LabelToggleClickListenerB(this, position));
			return convertView;
		}

		class ViewHolder {
			TextView labelText;
			CheckBox checkBox;
		}

		/**
		 * 更新数据并刷新列表
		 * 
		 * @param items
		 */
		public void setItems(List<LabelItem> items) {
			this.items = items;
			// Notifies through the activity's adapter field, which refers to this same adapter
			// once initViews has run.
			SearchLabelActivity.this.adapter.notifyDataSetChanged();
		}

		public void refresh() {
			notifyDataSetChanged();
		}

		public static List<LabelItem> getItems(LabelAdapter adapter) {
			return adapter.items;
		}

	}
}
