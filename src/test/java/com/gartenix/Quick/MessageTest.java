/*
 * UI tests for the message tab and the screens it opens: badge counts, new comments, task reminds,
 * comment threads, private chat and contacts. Each test first seeds users, posts and tasks
 * directly in QuickServer, SocialSpace and TaskSpace. It then acts as a user by sending packets
 * through the app's own RequestSender with send(), logged in by login(). Last, it logs in as the
 * viewer, opens the activities, waits for the asynchronous replies with waitUntil, and checks list
 * rows, texts and server state. The order matters: login sets Constants.currentUser and the
 * session that the screens and later packets use.
 */
package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.ContactsActivity;
import com.gartenix.Quick.ui.MessageDetailsActivity;
import com.gartenix.Quick.ui.NewMessageActivity;
import com.gartenix.Quick.ui.PrivateLetterListActivity;
import com.gartenix.Quick.ui.PublishSchoolCrcleActivity;
import com.gartenix.Quick.ui.RemindListActivity;
import com.gartenix.Quick.ui.TalkActivity;
import com.gartenix.Quick.ui.TaskDetailsActivity;
import com.gartenix.aafoundation.model.Comment;
import com.gartenix.aafoundation.model.Letter;
import com.gartenix.aafoundation.model.Weibo;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.Request;
import com.gartenix.aafoundation.packet.SessionRequest;
import com.gartenix.aafoundation.packet.TaskJoinSwitchRequest;
import com.gartenix.aafoundation.packet.UserLoginRequest;
import com.gartenix.aafoundation.packet.UserLoginResponse;
import com.gartenix.aafoundation.packet.WeiboSubmitRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import quickserver.QuickServer;
import quickserver.SocialSpace;
import quickserver.TaskSpace;
import unnamed.Constants;
import unnamed.NewMessageLoadMoreListener;
import unnamed.RemindListLoadMoreListener;
import unnamed.RequestSender;

/** The message tab and its screens. */
public class MessageTest extends AppTest {

	@Test
	public void tabBadgeCountsUnreadCommentsAndLettersAndDropsOnceLettersAreRead() throws Exception {
		// Both users get the same stored password value from user().
		JSONObject alice = user("13800000001", "阿丽"), bob = user("13800000002", "小博");
		long post = SocialSpace.addWeibo(id(alice), "今天食堂好吃");
		login(bob);
		// Sent on the second user's login, so the comment and the letter are from that user to the
		// post's author.
		comment(post, "同意");
		letter(id(alice), "在吗");
		login(alice);
		AllTabActivity tabs = tabs();
		TextView badge = view(tabs, R.id.tv_message_number);
		waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
		// One unread comment plus one unread letter gives 2.
		assertEquals("2", badge.getText().toString());

		view(tabs, R.id.ll_message_letter).performClick();
		PrivateLetterListActivity letters = next(PrivateLetterListActivity.class);
		ListView list = view(letters, R.id.lv_appraise_list);
		waitUntil("the letter row", () -> rows(list) == 1);
		// Position 1 is the first conversation row here, as in the other lists these tests click.
		list.performItemClick(null, 1, 0);
		TalkActivity talk = next(TalkActivity.class);
		waitUntil("the letter", () -> texts(talk.getWindow().getDecorView()).contains("在吗"));
		// a tap on the tab's title asks for the numbers again: only the comment is left
		view(tabs, R.id.message).findViewById(R.id.tv_title).performClick();
		waitUntil("the badge of 1", () -> badge.getText().toString().equals("1"));
	}

	@Test
	public void newMessagesOnMyPostPageByTenAndOpenThePost() throws Exception {
		// auditStatus 2 is the state that makes this user's rows show the V mark checked below.
		JSONObject alice = user("13800000001", "阿丽"), bob = user("13800000002", "小博").put("auditStatus", 2);
		JSONObject carol = user("13800000003", "小卡").put("statPoint", 1); // one point, not verified
		long post = SocialSpace.addWeibo(id(alice), "周末去爬山");
		login(bob);
		// Ten comments here and one more below make 11 new messages, one more than the page of 10.
		for (int i = 1; i <= 10; i++) {
			comment(post, "评论" + i);
		}
		login(carol);
		comment(post, "评论11");
		login(alice);
		view(tabs(), R.id.ll_message_circle).performClick();
		NewMessageActivity news = next(NewMessageActivity.class);
		ListView list = view(news, R.id.lv_appraise_list);
		waitUntil("page 1", () -> rows(list) == 10);
		assertTrue(texts(list).contains("小博|"));
		// The newest comment is already on page 1, so the list runs newest first.
		assertTrue(texts(list).contains("评论11|"));
		// The V marks the verified commenter only.
		View newest = list.getChildAt(1), older = list.getChildAt(2);
		assertTrue(texts(newest).startsWith("小卡|"));
		assertEquals(View.GONE, newest.findViewById(R.id.img_v).getVisibility());
		assertTrue(texts(older).startsWith("小博|"));
		assertEquals(View.VISIBLE, older.findViewById(R.id.img_v).getVisibility());
		// Calls the load-more listener directly rather than scrolling to the footer; it adds the
		// 11th row.
		new NewMessageLoadMoreListener(news).onLoadMore();
		waitUntil("page 2", () -> rows(list) == 11);

		list.performItemClick(null, 1, 0);
		MessageDetailsActivity details = next(MessageDetailsActivity.class);
		waitUntil("the post", () -> texts(details.getWindow().getDecorView()).contains("周末去爬山|"));
		// The post count includes all 11 comments.
		assertTrue(texts(details.getWindow().getDecorView()).contains("11人评论|"));
	}

	@Test
	public void taskRemindersListPageAndOpenTheTaskAndAreMarkedRead() throws Exception {
		JSONObject alice = user("13800000001", "阿丽"), bob = user("13800000002", "小博");
		alice.put("statMoney", 100);
		long task = TaskSpace.addTask(id(alice), 1, "帮我取快递", 5, 1, 30.5, 114.3, "一号楼");
		login(bob);
		// Six sign-ups and six cancels make 12 reminds: 10 on page 1, 2 more after load more.
		for (int i = 0; i < 6; i++) { // each sign-up and each cancel is a remind for alice
			joinSwitch(task, 1);
			joinSwitch(task, 2);
		}
		login(alice);
		view(tabs(), R.id.ll_message_task).performClick();
		RemindListActivity reminds = next(RemindListActivity.class);
		ListView list = view(reminds, R.id.lv_remind);
		waitUntil("page 1", () -> rows(list) == 10);
		assertTrue(texts(list).contains("帮我取快递|"));
		new RemindListLoadMoreListener(reminds).onLoadMore();
		waitUntil("page 2 appended", () -> rows(list) == 12);
		// Every stored remind is expected to be read after both pages loaded.
		for (JSONObject r : SocialSpace.reminds(id(alice))) {
			assertTrue(r.getBoolean("read"));
		}

		list.performItemClick(null, 1, 0);
		// Only the started intent is checked; the task screen is not built. Its TaskID extra
		// carries the task id.
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TaskDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(task, open.getLongExtra("TaskID", 0));
	}

	@Test
	public void threadReplyToACommentAndPraise() throws Exception {
		JSONObject alice = user("13800000001", "阿丽"), bob = user("13800000002", "小博");
		long post = SocialSpace.addWeibo(id(alice), "周末去爬山");
		login(bob);
		// Eleven comments make the post's comment list one row longer than its page of 10.
		for (int i = 1; i <= 11; i++) {
			comment(post, "评论" + i);
		}
		login(alice);
		view(tabs(), R.id.ll_message_circle).performClick();
		NewMessageActivity news = next(NewMessageActivity.class);
		ListView list = view(news, R.id.lv_appraise_list);
		waitUntil("the new messages", () -> rows(list) == 10);
		list.performItemClick(null, 1, 0);
		MessageDetailsActivity details = next(MessageDetailsActivity.class);
		ListView comments = view(details, R.id.lv_message_details_appraise);
		waitUntil("the comments' page 1", () -> rows(comments) == 10);

		// Scrolled to its end the post shows page 2; a pull down from its top shows page 1 again.
		ScrollView scroll = view(details, R.id.mScrollView);
		toEnd(scroll);
		waitUntil("page 2", () -> rows(comments) == 11);
		scroll.scrollTo(0, 0);
		EventTest.pull(scroll);
		waitUntil("the refresh", () -> rows(comments) != 11);
		// After the refresh the list holds only page 1, oldest first: 评论1 to 评论10.
		assertEquals(contents("评论", 1, 10), comments(comments));

		// A reply sent once page 2 is in view reloads page 1; page 2 then shows it, once.
		toEnd(scroll);
		waitUntil("page 2", () -> rows(comments) == 11);
		comments.performItemClick(null, 0, 0);
		EditText edit = view(details, R.id.et_content);
		// Tapping a comment prefills the reply with the commenter's nickname.
		assertEquals("回复小博: ", edit.getText().toString());
		edit.append("好的");
		view(details, R.id.btn_submit).performClick();
		waitUntil("the reply", () -> SocialSpace.comments(post).size() == 12);
		waitUntil("the reload", () -> rows(comments) != 11);
		// Sending the reply reloads page 1 only, so the list first drops back to 10 rows.
		assertEquals(contents("评论", 1, 10), comments(comments));
		toEnd(scroll);
		waitUntil("page 2", () -> rows(comments) == 12);
		List<String> all = contents("评论", 1, 11);
		all.add("回复小博: 好的");
		// Page 2 then holds 评论11 and the reply, and no row appears twice.
		assertEquals(all, comments(comments));
		JSONObject reply = SocialSpace.comments(post).get(11);
		assertEquals("回复小博: 好的", reply.getString("content"));
		// The stored reply is addressed to the commenter through userIdTo.
		assertEquals(id(bob), reply.getLong("userIdTo"));

		view(details, R.id.ll_message_details_praise).performClick();
		waitUntil("the praise", () -> texts(details.getWindow().getDecorView()).contains("1人点赞|"));
		// The praise is recorded at the server as an operation of the post's author on this post.
		assertEquals(List.of(String.valueOf(post)), QuickServer.operateIds(id(alice), 5));
	}

	@Test
	public void chatSendsALetterTheOtherUserSeesAndOlderLettersLoad() throws Exception {
		JSONObject alice = user("13800000001", "阿丽"), bob = user("13800000002", "小博");
		login(bob);
		// 21 letters: the chat first shows the newest 20, 信2 to 信21.
		for (int i = 1; i <= 21; i++) {
			letter(id(alice), "信" + i);
		}
		login(alice);
		view(tabs(), R.id.ll_message_letter).performClick();
		PrivateLetterListActivity letters = next(PrivateLetterListActivity.class);
		ListView rows = view(letters, R.id.lv_appraise_list);
		waitUntil("the conversation", () -> texts(rows).contains("信21|"));
		rows.performItemClick(null, 1, 0);
		TalkActivity talk = next(TalkActivity.class);
		ListView chat = view(talk, R.id.lv_talk);
		waitUntil("the newest 20", () -> chat.getAdapter().getCount() == 20);

		((EditText) view(talk, R.id.et_talk)).setText("收到");
		view(talk, R.id.btn_talk_submit).performClick();
		// After sending, the newest page is reloaded, so the sent letter is the last of 20 rows.
		waitUntil("the sent letter", () -> "收到".equals(((Letter) chat.getAdapter().getItem(19)).getContent()));
		List<JSONObject> held = SocialSpace.letters(id(alice), id(bob));
		// 21 received letters plus the sent one; the last is stored with the sender's user id.
		assertEquals(22, held.size());
		assertEquals(id(alice), held.get(21).getLong("userId"));
		chat.setSelection(0);
		EventTest.pull(view(talk, R.id.main_pull_refresh_view));
		// Pulled down from the top, the chat adds the older letters until all 22 show.
		waitUntil("the older letters", () -> chat.getAdapter().getCount() == 22);

		// The next letter reloads the newest page: it shows last, and no letter twice.
		((EditText) view(talk, R.id.et_talk)).setText("好的");
		view(talk, R.id.btn_talk_submit).performClick();
		waitUntil("the second letter", () -> SocialSpace.letters(id(alice), id(bob)).size() == 23);
		waitUntil("the reload", () -> chat.getAdapter().getCount() != 22);
		// 23 letters are held now; the newest 20 are 信4 to 信21, then the two sent ones.
		List<String> newest = contents("信", 4, 21);
		newest.addAll(List.of("收到", "好的"));
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < chat.getAdapter().getCount(); i++) {
			shown.add(((Letter) chat.getAdapter().getItem(i)).getContent());
		}
		assertEquals(newest, shown);

		Bundle bundle = new Bundle();
		// Filled before login(bob) changes Constants.currentUser, so the bundle carries the first
		// user as the other party of the chat.
		bundle.putSerializable("user", Constants.currentUser);
		login(bob);
		TalkActivity bobs = Robolectric.buildActivity(TalkActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TalkActivity.class).putExtra("INTENT_BUNDLE", bundle)).setup().get();
		waitUntil("alice's letter at bob", () -> texts(view(bobs, R.id.lv_talk)).contains("收到|"));
	}

	@Test
	public void contactsMentionFromAPostAndFollowFromASearch() throws Exception {
		JSONObject alice = user("13800000001", "阿丽");
		JSONObject bob = user("13800000002", "小博");
		SocialSpace.follow(id(alice), id(user("13800000003", "陈晨")));
		SocialSpace.follow(id(alice), id(bob));
		user("13800000004", "路人甲"); // neither followed nor written to
		login(alice);
		view(tabs(), R.id.ll_message_contacts).performClick();
		ListView mine = view(next(ContactsActivity.class), R.id.choose_school_list);
		waitUntil("my contacts", () -> mine.getAdapter().getCount() > 0);
		// Only followed users are listed, under section letters C and X, ordered by those letters.
		assertEquals("C|陈晨|X|小博|", texts(mine));

		PublishSchoolCrcleActivity publish = Robolectric.buildActivity(PublishSchoolCrcleActivity.class).setup().get();
		view(publish, R.id.img_choose_at).performClick();
		ContactsActivity contacts = next(ContactsActivity.class);
		ListView list = view(contacts, R.id.choose_school_list);
		// The count is 2 even though texts show section letters too, so section letters are not
		// counted as rows.
		waitUntil("the contacts", () -> list.getAdapter().getCount() == 2);
		assertTrue(texts(list).startsWith("C|陈晨|X|小博|"));
		// getPositionForSection maps section 'X' to row 1, where 小博 is.
		assertEquals(1, ContactsActivity.getAdapter(contacts).getPositionForSection('X'));
		list.performItemClick(null, 1, 0);
		assertTrue(contacts.isFinishing());
		Intent result = shadowOf(contacts).getResultIntent();
		// Picking a contact finishes the screen with result code 20; the result is then handed
		// back to the publish screen.
		assertEquals(20, shadowOf(contacts).getResultCode());
		shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, 20, result);
		// The chosen nickname is appended as " @小博 ".
		assertTrue(((EditText) view(publish, R.id.et_publish_content)).getText().toString().endsWith(" @小博 "));

		// search mode, as the found-people screen opens it: the follow button
		Bundle bundle = new Bundle();
		bundle.putString("from", "FoundPeopleActivity");
		bundle.putInt("action", 1);
		ContactsActivity search = Robolectric.buildActivity(ContactsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ContactsActivity.class).putExtra("INTENT_BUNDLE", bundle)).setup().get();
		ListView found = view(search, R.id.choose_school_list);
		EditText key = view(search, R.id.et_find_join);
		key.setText("小");
		// The search runs on the IME search action, not on each keystroke; "小" matches one user
		// here.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil("the search", () -> found.getAdapter().getCount() == 1 && texts(found).contains("小博|"));
		found.getAdapter().getView(0, null, found).findViewById(R.id.img_button).performClick();
		waitUntil("the follow", () -> SocialSpace.follows(id(alice), id(bob)));
	}

	// ---- helpers ----

	private static JSONObject user(String mobile, String nickname) throws Exception {
		// Every user gets the same password value; login later sends it as read from this record.
		return QuickServer.addUser(mobile, "e10adc3949ba59abbe56e057f20f883e").put("nickname", nickname);
	}

	private static long id(JSONObject user) {
		// optLong gives 0 if the record has no id.
		return user.optLong("id");
	}

	/** Logs the user in on the app's session, as the login screen does, and makes them the current user. */
	private static com.gartenix.aafoundation.model.User login(JSONObject user) throws Exception {
		// A session is opened only once; later logins as other users reuse it.
		if (ComomnUtil.session_id == null) {
			send(new SessionRequest());
		}
		UserLoginRequest request = new UserLoginRequest();
		request.getQuery().setAction(1);
		request.getQuery().setName(user.getString("mobile"));
		request.getQuery().setPassword(user.getString("password"));
		UserLoginResponse response = new UserLoginResponse();
		response.valueFromDictionary(send(request), response);
		// Screens read the logged-in user from Constants.currentUser, so it must be set before any
		// activity is built.
		Constants.currentUser = response.getQuery().getUser();
		return Constants.currentUser;
	}

	private static void comment(long post, String content) throws Exception {
		WeiboSubmitRequest request = new WeiboSubmitRequest();
		request.getQuery().setId(post);
		// WeiboSubmitRequest with action 2 comments on the post whose id is set.
		request.getQuery().setAction(2);
		Weibo weibo = new Weibo();
		weibo.setContent(content);
		request.getQuery().setWeibo(weibo);
		send(request);
	}

	private static void letter(long to, String content) throws Exception {
		WeiboSubmitRequest request = new WeiboSubmitRequest();
		request.getQuery().setId(to);
		// The same packet with action 3 sends a letter, and the id is the recipient's user id.
		request.getQuery().setAction(3);
		Weibo weibo = new Weibo();
		weibo.setContent(content);
		request.getQuery().setWeibo(weibo);
		send(request);
	}

	private static void joinSwitch(long task, int open) throws Exception {
		TaskJoinSwitchRequest request = new TaskJoinSwitchRequest();
		request.getQuery().setId(task);
		// open is 1 for a sign-up and 2 for a cancel, as the remind test uses them.
		request.getQuery().setOpen(open);
		send(request);
	}

	/** Sends a packet through the app's network layer and returns the reply, which must succeed. */
	private static JSONObject send(Request request) throws Exception {
		// A new sender per packet with index 1; the reply must have status 0, or waitFor times out
		// and the test fails.
		RequestSender sender = new RequestSender(null);
		sender.setUrl("http://api2.app.example/api21");
		FrameworkTest.Recorder reply = new FrameworkTest.Recorder();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("json", request.valueToDictionary(request));
		sender.dispatchRequest(params, reply, 1);
		FrameworkTest.waitFor(reply.done);
		return new JSONObject(reply.content);
	}

	/** The main tabs with the message tab chosen. */
	private static AllTabActivity tabs() {
		AllTabActivity tabs = Robolectric.buildActivity(AllTabActivity.class).setup().get();
		((RadioButton) view(tabs, R.id.rb_message)).setChecked(true);
		return tabs;
	}

	/** The numbered texts, e.g. 评论1 to 评论10. */
	private static List<String> contents(String text, int from, int to) {
		List<String> texts = new ArrayList<String>();
		for (int i = from; i <= to; i++) {
			texts.add(text + i);
		}
		return texts;
	}

	/** Scrolls the view to its end, as a finger does. */
	private static void toEnd(ScrollView scroll) throws InterruptedException {
		// Waits for layout so the child's height is real; a scroll past the end stops at the last
		// position.
		waitUntil("the page laid out", () -> !scroll.isLayoutRequested());
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
	}

	/** The comments a list shows, in order. */
	private static List<String> comments(ListView list) {
		List<String> texts = new ArrayList<String>();
		// Assumes the list wraps its adapter with header or footer rows, as the post's comment
		// list does.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			texts.add(((Comment) adapter.getItem(i)).getContent());
		}
		return texts;
	}

	/** Data rows of a list, without its header and footer rows. */
	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Lists without header or footer rows report their adapter's count directly.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount() : adapter.getCount();
	}
}
