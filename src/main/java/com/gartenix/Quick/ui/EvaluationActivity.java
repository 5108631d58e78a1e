/*
 * Collects a rating and written comment for the participants of one task and sends them in a
 * single submit request. On creation it reads the task id from the intent and requests the first
 * page of participants, and parseJoinList fills JoinAdapter with them. ContentWatcher writes each
 * row's typed text back onto its Join item's timestamp field, and submit reads that text together
 * with markStatus as the star count. The checkAll box chooses between one shared comment and
 * rating and per-row entries, and the visible layout, the submit payload and the back-press prompt
 * all read it. The page, total and refresh fields are shared by initHttpClient, parseJoinList and
 * JoinLoadTask, and a successful submit sets result code 9 and finishes.
 */
package com.gartenix.Quick.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gartenix.Quick.R;
import unnamed.LoadMoreListView2;
import com.gartenix.aafoundation.model.Evaluate;
import com.gartenix.aafoundation.model.Join;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.packet.TaskEvaluateSubmitRequest;
import com.gartenix.aafoundation.packet.TaskEvaluateSubmitResponse;
import com.gartenix.aafoundation.packet.TaskJoinListRequest;
import com.gartenix.aafoundation.packet.TaskJoinListResponse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.RequestCallback;
import unnamed.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.EvaluationCallback;
import unnamed.EvaluationLoadMoreListener;
import unnamed.EvaluationHandler;
import unnamed.EvaluationCheckedListener;
import unnamed.FinishClickListener;
import unnamed.DismissClickListener;
import unnamed.RatingChangeListener;

public class EvaluationActivity extends BaseActivity {

	private LoadMoreListView2 listView;
	private TextView tvNoData, tvNoNet;
	private LinearLayout emptyLayout;
	private JoinAdapter adapter;
	/**
	 * Participant count reported by the last successful list response; JoinLoadTask compares it
	 * with page * 10 to decide whether another page exists.
	 */
	private int total;
	/**
	 * One-based page number sent with every list request; only JoinLoadTask advances it.
	 */
	private int page = 1;
	/**
	 * While true, parseJoinList clears the adapter before adding; JoinLoadTask sets it to false so
	 * later pages are appended.
	 */
	private boolean refresh = true;
	private CheckBox checkAll;
	private RatingBar ratingBar;
	/**
	 * Sent as the query id in both the list and the submit request; stays -1 when the intent
	 * carries no "taskId" extra.
	 */
	private long taskId = -1;
	private EditText contentEdit;
	private View line;

	/**
	 * One callback serves both requests; the request code passed to dispatchRequest, 1 for the
	 * list and 2 for submit, tells them apart.
	 */
	RequestCallback callback = new EvaluationCallback(this, this);

	private LoadMoreListView2.OnLoadMoreListener loadMoreListener = new EvaluationLoadMoreListener(this);

	@SuppressLint("HandlerLeak")
	Handler handler = new EvaluationHandler(this);

	/**
	 * Static accessors like this one give the helper listener and handler classes, which are built
	 * with this activity, access to its private views.
	 */
	public static LoadMoreListView2 getListView(EvaluationActivity activity) {
		return activity.listView;
	}

	public static TextView getNoDataView(EvaluationActivity activity) {
		return activity.tvNoData;
	}

	public static TextView getNoNetView(EvaluationActivity activity) {
		return activity.tvNoNet;
	}

	public static LinearLayout getEmptyLayout(EvaluationActivity activity) {
		return activity.emptyLayout;
	}

	public static JoinAdapter getAdapter(EvaluationActivity activity) {
		return activity.adapter;
	}

	public static EditText getContentEdit(EvaluationActivity activity) {
		return activity.contentEdit;
	}

	public static View getLine(EvaluationActivity activity) {
		return activity.line;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		taskId = getIntent().getLongExtra("taskId", -1L);
		// Views and the adapter must exist before the first request is sent, because parseJoinList
		// writes to them.
		initViews();
		setTitleText("评价");
		initHttpClient();
	}

	@Override
	public void onClick_Event(View view) {
		switch (view.getId()) {
		case R.id.btn_right:
			submitEvaluate();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	private void initViews() {
		listView = (LoadMoreListView2) findViewById(R.id.lv_remind);
		tvNoData = (TextView) findViewById(R.id.tv_no_data);
		tvNoNet = (TextView) findViewById(R.id.tv_no_net);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
		line = findViewById(R.id.line1);
		contentEdit = (EditText) findViewById(R.id.et_evaluate_content);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar_envaluate_all);
		checkAll = (CheckBox) findViewById(R.id.cb_evaluate_all);
		adapter = new JoinAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnLoadMoreListener(loadMoreListener);
		// The starting layout hides the list and shows the shared comment field; parseJoinList
		// applies the same choice again from the check box once data arrives.
		listView.setVisibility(View.GONE);
		contentEdit.setVisibility(View.VISIBLE);
		line.setVisibility(View.VISIBLE);
		checkAll.setOnCheckedChangeListener(new EvaluationCheckedListener(this));
	}

	//加载评价列表
	public void initHttpClient() {
		// Serialises the current page and task id to JSON under the "json" key and dispatches it
		// with request code 1; any exception is only printed, so the screen stays as it was.
		try {
			TaskJoinListRequest request = new TaskJoinListRequest();
			Query query = request.getQuery();
			query.getTable().setPage(page);
			query.setId(taskId);

			String json = request.valueToDictionary(request);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", json);
			httpClient.dispatchRequest(map, callback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onJoinListResponse(EvaluationActivity activity, String response) {
		activity.parseJoinList(response);
	}

	private void parseJoinList(String response) {
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
			TaskJoinListResponse joinListResponse = new TaskJoinListResponse();
			joinListResponse = (TaskJoinListResponse) joinListResponse.valueFromDictionary(jsonObject, joinListResponse);

			// Status 0 means success; any other status shows the server's description as a toast
			// and leaves the list untouched.
			if (joinListResponse.getQuery().getStatus() == 0) {//成功
				total = joinListResponse.getQuery().getTotal();
				// With a total of zero, the no-data text and empty layout are shown, and the loop
				// below adds nothing.
				if (total == 0) {//没有数据
					tvNoData.setVisibility(View.VISIBLE);
					tvNoNet.setVisibility(View.GONE);
					listView.setEmptyView(emptyLayout);
				}
				ArrayList<Join> joins = joinListResponse.getQuery().getJoins();

				// The first load replaces the list; JoinLoadTask's later pages are appended.
				if (refresh) {
					adapter.clear();
				}
				for (int i = 0; i < joins.size(); i++) {
					Join join = joins.get(i);
					// Each row starts unrated (-1, which getView shows as zero stars) with an
					// empty comment, so submit skips it until text is entered.
					join.setMarkStatus(-1);
					join.setTimestamp("");
					adapter.add(join);
				}
				adapter.refreshList();

				// Shared mode shows the single comment field; per-row mode shows the list.
				if (checkAll.isChecked()) {
					listView.setVisibility(View.GONE);
					contentEdit.setVisibility(View.VISIBLE);
					line.setVisibility(View.VISIBLE);
				} else {
					contentEdit.setVisibility(View.GONE);
					line.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			} else {
				ToastUtil.show(this, joinListResponse.getQuery().getDescription());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//提交评论
	public void submitEvaluate() {
		try {
			TaskEvaluateSubmitRequest request = new TaskEvaluateSubmitRequest();
			Query query = request.getQuery();
			query.setId(taskId);
			if (checkAll.isChecked()) {
				// Action 1 marks one shared evaluation and action 2 marks per-row evaluations;
				// both branches read the same check box state.
				query.setAction(1);
			} else {
				query.setAction(2);
			}
			ArrayList<Evaluate> evaluates = new ArrayList<Evaluate>();
			// With the box checked, a single shared Evaluate is sent regardless of the row count.
			if (checkAll.isChecked()) {
				Evaluate evaluate = new Evaluate();
				evaluate.setContent(contentEdit.getText().toString());
				evaluate.setStars(ratingBar.getRating());
				evaluates.add(evaluate);
			}
			// In per-row mode only rows with non-empty text are sent, so a row that has stars but
			// no text is dropped. For example, with three rows and text on rows 0 and 2, two
			// Evaluate entries are sent, each carrying that user's id; in shared mode this loop
			// adds nothing.
			for (int i = 0; i < adapter.getCount(); i++) {
				if (!checkAll.isChecked()) {
					String content = adapter.getItem(i).getTimestamp();
					if (!TextUtils.isEmpty(content)) {
						Evaluate evaluate = new Evaluate();
						evaluate.setContent(content);
						// The star value is whatever markStatus holds, which is -1 if it was not
						// changed after loading.
						evaluate.setStars(adapter.getItem(i).getMarkStatus());
						evaluate.setUserIdTo(adapter.getItem(i).getUser().getId());
						evaluates.add(evaluate);
					}
				}
			}
			query.setEvaluates(evaluates);
			String json = request.valueToDictionary(request);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", json);
			// Request code 2 routes the response to onSubmitResponse through the shared callback.
			httpClient.dispatchRequest(map, callback, 2);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onSubmitResponse(EvaluationActivity activity, String response) {
		activity.parseSubmitResponse(response);
	}

	private void parseSubmitResponse(String response) {
		try {
			JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
			TaskEvaluateSubmitResponse submitResponse = new TaskEvaluateSubmitResponse();
			submitResponse = (TaskEvaluateSubmitResponse) submitResponse.valueFromDictionary(jsonObject, submitResponse);
			if (submitResponse.getQuery().getStatus() == 0) {
				// Result code 9 tells the calling screen that the submission succeeded.
				setResult(9);
				finish();
			} else {
				ToastUtil.show(this, submitResponse.getQuery().getDescription());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class JoinAdapter extends ArrayAdapter<Join> {

		private ViewHolder holder;
		/**
		 * The head placeholder is used while loading, for an empty path and on failure; images are
		 * cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of
		 * ARGB_8888's four.
		 */
		private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_head).showImageForEmptyUri(R.drawable.img_head)
				.showImageOnFail(R.drawable.img_head).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		public static EvaluationActivity getActivity(JoinAdapter joinAdapter) {
			return joinAdapter.getOuterActivity();
		}

		public static ViewHolder getHolder(JoinAdapter joinAdapter) {
			return joinAdapter.holder;
		}

		public JoinAdapter(Context context) {
			// Resource id 0 is passed because getView inflates its own row layout.
			super(context, 0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_envaluate, null);
				holder.headImage = (ImageView) convertView.findViewById(R.id.iv_item_head);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_name);
				holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar_item_envaluate);
				holder.contentEdit = (EditText) convertView.findViewById(R.id.et_item_content);
				// The position tags are set on both the new-view and recycled-view paths, so
				// ContentWatcher writes into the item the row currently shows.
				holder.contentEdit.setTag(position);
				holder.ratingBar.setTag(position);
				convertView.setTag(holder);
				// A watcher is attached only when a row view is first created; a recycled view
				// keeps its watcher, which reads the position from the tag.
				holder.contentEdit.addTextChangedListener(new ContentWatcher(holder));
				holder.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, position));
			} else {
				holder = (ViewHolder) convertView.getTag();
				holder.contentEdit.setTag(position);
				holder.ratingBar.setTag(position);
			}

			Join join = getItem(position);
			String imgPath = join.getUser().getImagePath();
			if (!TextUtils.isEmpty(imgPath)) {
				ImageLoader.getInstance().displayImage("http://picture.app.example/uploadfiles/" + imgPath, holder.headImage, displayOptions);
			}
			holder.nameText.setText(join.getUser().getNickname());
			// -1 stands for not yet rated and is shown as zero stars.
			if (join.getMarkStatus() != -1) {
				holder.ratingBar.setRating(join.getMarkStatus());
			} else {
				holder.ratingBar.setRating(0);
			}
			// setText fires ContentWatcher, which writes the same text back to the item at the tag
			// position, so the tag must already be updated above.
			holder.contentEdit.setText(join.getTimestamp());

			return convertView;
		}

		public class ViewHolder {
			ImageView headImage;
			TextView nameText;
			EditText contentEdit;
			public RatingBar ratingBar;

			ViewHolder() {
			}
		}

		public void refreshList() {
			this.notifyDataSetChanged();
		}

		private EvaluationActivity getOuterActivity() {
			return EvaluationActivity.this;
		}

	}

	class ContentWatcher implements TextWatcher {
		private JoinAdapter.ViewHolder holder;

		public ContentWatcher(JoinAdapter.ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty text is stored too, so clearing a field clears the row's comment.
			if (s != null) {
				int position = (Integer) holder.contentEdit.getTag();
				// Guards against a tag beyond the current item count, for example right after the
				// adapter was cleared.
				if (adapter.getCount() > position) {
					adapter.getItem(position).setTimestamp(s.toString());
				}
			}

		}
	}

	/**
	 * Pages hold 10 rows. With a total of 25 at page 2, 25 > 20, so page becomes 3 and
	 * initHttpClient runs from the worker thread; at page 3, 25 > 30 fails and handler message 1
	 * is sent instead.
	 */
	public class JoinLoadTask extends AsyncTask<Void, Void, Void> {

		public JoinLoadTask() {
		}

		protected Void doInBackground(Void... params) {
			if (!isCancelled()) {
				if (total > page * 10) {
					page++;
					refresh = false;
					initHttpClient();
				} else {
					handler.sendEmptyMessage(1);
				}
			}
			return null;
		}

		protected void finishLoad(Void result) {
			// Called from onPostExecute so the load-more indicator stops after each attempt,
			// whether or not a request was sent.
			getListView(EvaluationActivity.this).finishLoadMore();
		}

		@Override
		protected void onCancelled() {
			getListView(EvaluationActivity.this).finishLoadMore();
		}

		@Override
		protected void onPostExecute(Void result) {
			finishLoad(result);
			super.onPostExecute(result);
		}

	}

	@Override
	public void onBackPressed() {
		// A confirmation is asked only in shared mode when the comment has non-blank text; text
		// typed into rows never blocks leaving.
		if (checkAll.isChecked()) {
			if (!contentEdit.getText().toString().trim().equals("")) {
				showConfirmDialog(getResources().getString(R.string.hint_back), null, "确定", "取消");
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	private void showConfirmDialog(String title, String content, String sureText, String cancelText) {
		LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_finish, null);
		Dialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, because an AlertDialog
		// installs its own layout when it is first shown.
		dialog.show();
		dialog.getWindow().setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
		TextView contentText = (TextView) dialogView.findViewById(R.id.tv_content);
		contentText.setVisibility(View.GONE);
		TextView sureButton = (TextView) dialogView.findViewById(R.id.tv_sure);
		TextView cancelButton = (TextView) dialogView.findViewById(R.id.tv_cancel);
		View line = dialogView.findViewById(R.id.dialog_line);

		titleText.setText(title);
		if (content != null) {
			contentText.setText(content);
			contentText.setVisibility(View.VISIBLE);
		} else {
			contentText.setVisibility(View.GONE);
		}
		sureButton.setText(sureText);
		// A null cancel text hides both the cancel button and its divider, leaving a single
		// button.
		if (cancelText == null) {
			cancelButton.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			cancelButton.setText(cancelText);
		}
		sureButton.setOnClickListener(new FinishClickListener(this, dialog));
		cancelButton.setOnClickListener(new DismissClickListener(this, dialog));
	}

}
