/*
 * Runs the task search screen: a label grid, a search field and a stored search history shown in a
 * panel below it. History lives in SearchHistoryDao. Saving, deleting and both history listeners
 * reload the full list with findAll and push it into HistoryAdapter. Panel sizes come from
 * itemHeight and totalHeight, measured once at startup. The panel shows at most three rows until
 * the extra button expands it, and its second label clears all entries. The grid is filled locally
 * by loadDefaultLabels. requestLabelList sends a label search whose reply reaches
 * onLabelListResponse through SearchResultCallback.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.BaseActivity;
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

/**
 * @className:TaskSearchActivity
 * @description:搜索工单
 */
public class TaskSearchActivity extends BaseActivity {

	private ScrollDisabledListView historyListView;
	private GridView gridView;
	private List<Label> labels;
	private EditText searchEdit;
	private LabelGridAdapter labelAdapter;
	private ScrollDisabledListView historyMeasureList;
	/**
	 * Package-visible together with the fields below so HistoryToggleListener and
	 * HistoryDeleteListener can read and update them.
	 */
	LinearLayout historyContainer;
	TextView clearButton;
	HistoryAdapter adapter ;
	SearchHistoryDao historyStore; 
	List<SearchHistory> historyList;
	/**
	 * Height of one history row plus the divider, taken from startup measuring. It stays 0 if
	 * history was empty then.
	 */
	int itemHeight;
	/**
	 * Sum of row heights over the history present in initHttpClient. Later saves or deletes do not
	 * change it.
	 */
	private int totalHeight ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskscearch);
		// Must run before loadDefaultLabels, which needs labels and labelAdapter to exist.
		initHttpClient();
		loadDefaultLabels();
	}
	private void initHttpClient() {
		labels = new ArrayList<>();
		gridView = (GridView) findViewById(R.id.gridview_scearch);
		historyListView = (ScrollDisabledListView) findViewById(R.id.list_sreach);
		searchEdit = (EditText) findViewById(R.id.et_screach);
		historyContainer = (LinearLayout) findViewById(R.id.list);
		clearButton = (TextView) findViewById(R.id.delet);
		// Looks up the same id as historyListView, so measuring uses the displayed list and its
		// divider height.
		historyMeasureList = (ScrollDisabledListView) findViewById(R.id.list_sreach);
		labelAdapter = new LabelGridAdapter(getApplicationContext(), labels);
		gridView.setAdapter(labelAdapter);
		
		historyStore = new SearchHistoryDao(getApplicationContext());
		historyList = historyStore.findAll();
		adapter = new HistoryAdapter(getApplicationContext(),historyList);
		historyListView.setAdapter(adapter);
		int count = adapter.getCount();
		// measure every history row to know the height of the whole list
		for (int i = 0; i < count; i++)
		{
		    // A null convertView makes getView inflate a fresh row. measure(0, 0) passes
		    // UNSPECIFIED specs, so the row reports its natural height. Example: 50 px rows and a
		    // 1 px divider give itemHeight 51, and four rows give totalHeight 204.
		    View temp = adapter.getView(i, null, historyMeasureList);
		    temp.measure(0,0);
		     itemHeight = temp.getMeasuredHeight() + historyMeasureList.getDividerHeight();
		    totalHeight += itemHeight;
		}
		searchEdit.setOnClickListener(new HistoryToggleListener(this));
	}
	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		switch (v.getId()) {
		case R.id.btn_right:
			// Trimming makes a field holding only spaces count as empty.
			if (searchEdit.getText().toString().trim().equals("")) {
				Toast.makeText(getApplicationContext(), R.string.fillin_key, Toast.LENGTH_SHORT).show();
			}else{
				SearchHistory item = new SearchHistory();
				item.setKeyword(searchEdit.getText().toString().trim());
				// Save first, then reload, so the adapter holds stored entries with the ids the
				// delete listener needs.
				historyStore.save(item);
				historyList = historyStore.findAll();
				adapter.setHistory(historyList);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.delet:
			// The button's text acts as its state. "全部搜索记录" expands the panel to totalHeight and
			// relabels it, and "清除搜索记录" hides the panel and deletes each stored entry.
			if (clearButton.getText().toString().trim().equals("全部搜索记录")) {
					ViewGroup.LayoutParams lp = historyContainer.getLayoutParams();
					lp.height = totalHeight;
					historyContainer.setLayoutParams(lp);
					clearButton.setText("清除搜索记录");
			}else if(clearButton.getText().toString().trim().equals("清除搜索记录")){
				clearButton.setVisibility(View.GONE);
				historyContainer.setVisibility(View.GONE);
				for (int i = 0; i < historyList.size(); i++) {
					historyStore.delete(historyList.get(i).getId());
				}	 
			}
		default:
			break;
		}
	}
	/**
	 * @description:加载默认标签
	 */
	private void loadDefaultLabels()
	{
		List<Label> results = new ArrayList<Label>();
		// Builds 20 placeholder labels. The i % 3 branch runs last, so multiples of 3 get "辛德拉…"
		// and every other index gets "独角兽…".
		for (int i = 0; i < 20; i++)
		{
			Label label  = new Label();
			if (i % 2 == 0)
			{
				label.setName("新人类的觉醒");
			}
			if (i % 3 == 0) {
				label.setName("辛德拉sdkjflkksdjfkjlsdf");
			}else {
				label.setName("独角兽sdfsfsdf");
			}
			
			results.add(label);
		}
		labels.addAll(results);
		
		// labels is the list the adapter was built with, so this passes the same reference back
		// before refreshing the grid.
		labelAdapter.setLabels(labels);
		labelAdapter.notifyDataSetChanged();
	} 
	/**
	 * @description:获取标签列表
	 */
	private void requestLabelList(String searchkey){
		try {
			LabelListRequest packet = new LabelListRequest();
			Query query = new Query();
			query.setAction(2);
			Table table = new Table();
			// Page 1000 and limit 10 are fixed. A search key is attached only when it is
			// non-empty.
			table.setPage(1000);
			table.setLimit(10);
			if (!searchkey.equals("")) {
				Where where = new Where();
				where.setSearchKey(searchkey);
				table.setWhere(where);
			}
			query.setTable(table);
			packet.setQuery(query);
			
			String json = packet.valueToDictionary(packet);
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("json", json);
			// Code 1 makes SearchResultCallback route the reply to onLabelListResponse.
			httpClient.dispatchRequest(param, resultCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	final void onLabelListResponse(String json){
		try {
			// Parses the reply into a LabelListResponse. Parse errors are printed and otherwise
			// dropped.
			JSONObject jsonObject = new JSONObject(json);
			LabelListResponse response = new LabelListResponse();
			response = (LabelListResponse) response.valueFromDictionary(jsonObject, response);
			response.getQuery().getStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Field initializer, so it runs at construction, before onCreate, with this activity as both
	 * owner and Context.
	 */
	RequestCallback resultCallback =
	    	new SearchResultCallback(this, this);
	 
	/** @classname: HistoryAdapter
	 * @description: 搜索历史记录Adpater
	 */
	class HistoryAdapter extends BaseAdapter{
		/**
		 * Outer activity exposed so HistoryDeleteListener can reach the store, the adapter and the
		 * panel views.
		 */
		final TaskSearchActivity activity = TaskSearchActivity.this;
		private LayoutInflater inflater;
		private Context context;
		/**
		 * Read by position in HistoryDeleteListener to find the id to delete.
		 */
		List<SearchHistory> history;
        public HistoryAdapter(Context context,List<SearchHistory> history){
        	this.context = context;
        	this.history = history;
        	inflater=LayoutInflater.from(context);
        }
		@Override
		public int getCount() {
			// history must be non-null, because findAll's result is used directly.
			return history.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, not the stored entry's id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// A new row is inflated on every call, and its delete icon gets a listener bound to
			// this position.
			convertView = inflater.inflate(R.layout.item_sreach_list, null);
			((TextView) convertView.findViewById(R.id.tv_lsreach)).setText(history.get(position).getKeyword());
			((ImageView) convertView.findViewById(R.id.img_deletesreach)).setOnClickListener(new HistoryDeleteListener(this,position));
			return convertView;
		}
		/**
		 * Only swaps the list reference, so callers follow it with notifyDataSetChanged.
		 */
		public void setHistory(List<SearchHistory> h) {
			this.history = h;
		}
	}
	/** @classname: LabelGridAdapter
	 * @description: 标签Adapter
	 */
	class LabelGridAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private Context context;
		private List<Label>labels;
		public LabelGridAdapter(Context context,List<Label> d){
			this.context = context;
			this.labels = d;
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return labels.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Inflates a new grid cell on every call and shows the label's name.
			convertView = inflater.inflate(R.layout.item_sreach_gridview, null);
			((TextView) convertView.findViewById(R.id.tv_gsreach)).setText(labels.get(position).getName());
			return convertView;
		}
		public void setLabels(List<Label> labels) {
			this.labels = labels;
		}
	}
}
