/*
 * Shows the signed-in user's feedback thread and lets the user post a new message. onCreate binds
 * the views, then loadMessages fetches up to 1000 messages. Replies come back through the shared
 * callback into parseMessageList, which rebuilds the shown list in place. The send button posts
 * one message, and once the server accepts it the whole thread is loaded again. Loading uses tag 1
 * and submitting uses tag 2 on the same callback.
 */
package com.gartenix.Quick.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Message;
import com.gartenix.aafoundation.model.Table;
import com.gartenix.aafoundation.packet.MessageListRequest;
import com.gartenix.aafoundation.packet.MessageListResponse;
import com.gartenix.aafoundation.packet.MessageSubmitRequest;
import com.gartenix.aafoundation.packet.MessageSubmitResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.Constants;
import unnamed.FeedBackRequestCallback;
import unnamed.RequestCallback;

public class FeedBackActivity extends BaseActivity {

	private ListView suggestListView;
	private EditText suggestEditText;
	private ProgressDialog progressDialog;
	private List<Message> messages;
	private MessageAdapter adapter;

	/**
	 * This callback receives both message-list replies (tag 1) and submit replies (tag 2).
	 */
	private RequestCallback responseCallback = new FeedBackRequestCallback(this, this);

	/**
	 * Despite its name, this method binds the views, title, dialog and adapter. It must run before
	 * loadMessages, which uses progressDialog. The adapter is attached only when a user is signed
	 * in, so with no user the list shows nothing even after messages arrive.
	 */
	private void initHttpClient() {
		progressDialog = new ProgressDialog(this);
		suggestListView = (ListView) findViewById(R.id.suggest_listview);
		suggestEditText = (EditText) findViewById(R.id.suggest_edittext);
		setTitleText("意见与反馈");
		messages = new ArrayList<Message>();
		adapter = new MessageAdapter(this, messages);
		if (Constants.currentUser != null){
			suggestListView.setAdapter(adapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest);
		initHttpClient();
		loadMessages();
	}

	@Override
	public void onClick_Event(View v) {
		super.onClick_Event(v);
		// Only the send button is handled, and only while a user is signed in. Otherwise the click
		// does nothing here.
		switch (v.getId()) {
		case R.id.suggest_button:
			if (Constants.currentUser != null) {
				// The text is trimmed first, so blank or whitespace-only input shows the fill-in
				// toast instead of sending a request.
				String editText = suggestEditText.getText().toString().trim();
				if (!editText.equals("")) {
					this.submitMessage();
					// The field is cleared only after submitMessage, because that method reads the
					// text field itself. Clearing it first would send an empty message.
					suggestEditText.setText("");
				}else{
					Toast.makeText(this, R.string.fillin_suggest, 0).show();
				}
				break;
			}
		}
	}

	/**
	 * Asks for page 1 with a limit of 1000 and dispatches with tag 1.
	 */
	private void loadMessages() {
		try {
			progressDialog.setMessage("正在加载......");
			MessageListRequest request = new MessageListRequest();
			Table table = request.getQuery().getTable();
			table.setPage(1);
			table.setLimit(1000);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", request.valueToDictionary(request));
			httpClient.dispatchRequest(map, responseCallback, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point used by the callback for tag-1 replies.
	 */
	public static void onMessageListResponse(FeedBackActivity main, String response) {
		main.parseMessageList(response);
	}

	@SuppressWarnings("unchecked")
	private void parseMessageList(String response) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			MessageListResponse messageResponse = new MessageListResponse();
			messageResponse = (MessageListResponse) messageResponse.valueFromDictionary(json, messageResponse);
			// A non-zero status leaves the current list unchanged and shows no message.
			if (messageResponse.getQuery().getStatus() == 0) {
				List<Message> temp = messageResponse.getQuery().getMessages();
				// The list is cleared and refilled in place because the adapter holds this same
				// list object.
				this.messages.clear();
				for (int i = 0; i < temp.size(); i++) {
					Message message = temp.get(i);
					// Inserting each message at index 0 reverses the server's order. For example,
					// a reply of [a, b, c] is shown as [c, b, a].
					messages.add(0, message);
					adapter.notifyDataSetChanged();
				}
				// Moves the list to the position equal to the message count, which is its end.
				suggestListView.setSelection(temp.size());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the trimmed field text at call time and sends it with tag 2.
	 */
	private void submitMessage() {
		try {
			progressDialog.setMessage("正在提交......");
			MessageSubmitRequest request = new MessageSubmitRequest();
			Message message = new Message();
			String suggestContent = suggestEditText.getText().toString().trim();
			message.setContent(suggestContent);
			request.getQuery().setMessage(message);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", request.valueToDictionary(request));
			httpClient.dispatchRequest(map, responseCallback, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point used by the callback for tag-2 replies.
	 */
	public static void onSubmitResponse(FeedBackActivity main, String response) {
		main.parseSubmitResponse(response);
	}

	@SuppressWarnings("unchecked")
	private void parseSubmitResponse(String response) {
		try {
			JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
			MessageSubmitResponse messageSubmitResponse = new MessageSubmitResponse();
			messageSubmitResponse = (MessageSubmitResponse) messageSubmitResponse.valueFromDictionary(json, messageSubmitResponse);
			// An accepted message triggers a full reload of the thread. Any other status does
			// nothing.
			if (messageSubmitResponse.getQuery().getStatus() == 0) {
				this.loadMessages();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter over the activity's message list. getItem and getItemId return null and 0, so rows
	 * can only be read by position through the list.
	 */
	class MessageAdapter extends BaseAdapter {

		public MessageAdapter(Context context, List<Message> messages) {
			inflater = LayoutInflater.from(context);
			this.messages = messages;
		}

		private LayoutInflater inflater;
		private List<Message> messages;

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			convertView = inflater.inflate(R.layout.item_suggest_left, null);
			TextView contentView = (TextView) convertView.findViewById(R.id.item_suggest);
			ImageView questionView = (ImageView) convertView.findViewById(R.id.iv_question);
			// An adminId of 0 gets the question icon, and any other value gets the answer icon.
			if (messages.get(position).getAdminId() == 0) {
				questionView.setImageResource(R.drawable.feedback_img_question);
			} else {
				questionView.setImageResource(R.drawable.feedback_img_answer);
			}
			contentView.setText(messages.get(position).getContent());
			return convertView;
		}
	}
}
