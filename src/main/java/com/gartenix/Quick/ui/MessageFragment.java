package com.gartenix.Quick.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.packet.RemindBadgeNumberRequest;
import com.gartenix.aafoundation.packet.RemindBadgeNumberResponse;

import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.BaseFragment;
import unnamed.Constants;
import unnamed.MessageFragmentClickListener;
import unnamed.RequestCallback;

/**
 * 消息标签页：评论、赞、提醒、公告、私信、任务/活动提醒和校园圈消息的入口，
 * 以及底部"消息"上的未读数（RemindBadgeNumberRequest，不带action：全部未读）。
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code given to dispatchRequest; onSuccess parses the reply only when it carries this
	 * code.
	 */
	private static final int BADGE_REQUEST_CODE = 1;
	private RequestCallback badgeCallback;
	private BroadcastReceiver badgeReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, null);
		this.setTitleRes(view, R.string.title_message);
		view.findViewById(R.id.btn_back).setVisibility(View.GONE);
		view.findViewById(R.id.tv_title).setOnClickListener(new MessageFragmentClickListener(this));
		int[] rows = { R.id.ll_message_comment, R.id.ll_message_praise, R.id.ll_message_remind, R.id.ll_message_notice,
				R.id.ll_message_letter, R.id.ll_message_task, R.id.ll_message_event, R.id.ll_message_circle,
				R.id.ll_message_contacts };
		for (int id : rows) {
			view.findViewById(id).setOnClickListener(this);
		}
		badgeCallback = new RequestCallback(getActivity()) {
			@Override
			public void onSuccess(String json, int code) {
				super.onSuccess(json, code);
				if (code == BADGE_REQUEST_CODE) {
					onBadgeResponse(json);
				}
			}

			// A failed count request changes nothing: the badge keeps its last value and no error
			// is shown.
			@Override
			public void onFailure(String content) {
			}
		};
		// 私信、提醒列表读过之后（CHECHTAB index 8）重新取未读数
		badgeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only index 8 triggers a refetch. showBadge sends CHECHTAB with index 7, which
				// this receiver also gets, so reacting to that index would request again after
				// every reply.
				if (intent.getIntExtra("index", -1) == 8) {
					requestBadgeNumbers();
				}
			}
		};
		// Registered once per view; onDestroyView unregisters it, so the two must stay paired.
		getActivity().registerReceiver(badgeReceiver, new IntentFilter("CHECHTAB"));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetched on every resume, so counts read on other screens show when the user returns.
		requestBadgeNumbers();
	}

	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(badgeReceiver);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Every row needs a logged-in user. Without one, the login screen opens with request code
		// 1 and no row opens.
		if (Constants.currentUser == null) {
			openActivityForResult(LoginActivity.class, new Bundle(), 1);
			return;
		}
		switch (v.getId()) {
		case R.id.ll_message_comment:
			openAppraiseList(1);
			break;
		case R.id.ll_message_praise:
			openAppraiseList(2);
			break;
		case R.id.ll_message_remind:
			openAppraiseList(3);
			break;
		case R.id.ll_message_notice:
			openAppraiseList(5);
			break;
		case R.id.ll_message_letter:
			openActivity(PrivateLetterListActivity.class);
			break;
		case R.id.ll_message_task:
			openRemindList(1);
			break;
		case R.id.ll_message_event:
			openRemindList(2);
			break;
		case R.id.ll_message_circle:
			openActivity(NewMessageActivity.class);
			break;
		case R.id.ll_message_contacts:
			openActivity(ContactsActivity.class);
			break;
		default:
			break;
		}
	}

	private void openAppraiseList(int action) {
		Intent intent = new Intent(getActivity(), AppraiseListActivity.class);
		intent.putExtra("action", action);
		startActivity(intent);
	}

	private void openRemindList(int state) {
		Intent intent = new Intent(getActivity(), RemindListActivity.class);
		intent.putExtra("state", state);
		startActivity(intent);
	}

	/** 取未读消息数；未登录时清除角标 */
	public void requestBadgeNumbers() {
		if (Constants.currentUser == null) {
			// A total of 0 clears the bottom badge, so a count from a previous login is not left
			// showing.
			showBadge(0);
			return;
		}
		try {
			RemindBadgeNumberRequest request = new RemindBadgeNumberRequest();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("json", request.valueToDictionary(request));
			api.dispatchRequest(map, badgeCallback, BADGE_REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onBadgeResponse(String json) {
		try {
			RemindBadgeNumberResponse response = new RemindBadgeNumberResponse();
			response = (RemindBadgeNumberResponse) response.valueFromDictionary((JSONObject) new JSONTokener(json).nextValue(), response);
			// Only status 0 updates the badge. Any other status leaves the shown count as it was.
			if (response.getQuery().getStatus() == 0) {
				showBadge(response.getQuery().getTotal());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** AllTabActivity 收到 CHECHTAB index 7 后显示底部角标 */
	private void showBadge(int total) {
		Intent intent = new Intent("CHECHTAB");
		intent.putExtra("index", 7);
		intent.putExtra("remindTotal", total);
		getActivity().sendBroadcast(intent);
	}
}
