/*
 * Checks the packet layer and RequestSender against QuickServer, under Robolectric. The first test
 * turns a filled TaskListRequest into its JSON form. The second parses reply JSON into response
 * objects, nested lists included. The third checks that a request sent before any session is held
 * back and sent once a SessionRequest has stored the session id. setUp gives each test a reset
 * server and no session, because ComomnUtil.session_id is static and shared. sendJson and waitFor
 * dispatch a packet and then pump the main looper, and MessageTest reuses waitFor and Recorder.
 */
package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.model.Where;
import com.gartenix.aafoundation.packet.AdListRequest;
import com.gartenix.aafoundation.packet.AdListResponse;
import com.gartenix.aafoundation.packet.ComomnUtil;
import com.gartenix.aafoundation.packet.SessionRequest;
import com.gartenix.aafoundation.packet.TaskListRequest;
import com.gartenix.aafoundation.packet.UserOperateListResponse;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quickserver.QuickServer;
import unnamed.JsonResponseHandler;
import unnamed.RequestSender;

/** The packet framework and the network layer against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	@Before
	public void setUp() {
		// start comes before reset so the server is running before its data is cleared.
		QuickServer.start();
		QuickServer.reset();
		// A null session id makes the sender treat requests as needing login, which the third test
		// depends on.
		ComomnUtil.session_id = null;
	}

	@After
	public void tearDown() {
		// Cleared again so the static session does not carry into the next test class.
		ComomnUtil.session_id = null;
	}

	@Test
	public void requestSerialisesAsEntityWritesIt() throws Exception {
		// The session id is written at the top level as "s", beside the packet name "n".
		ComomnUtil.session_id = "abc";
		TaskListRequest request = new TaskListRequest();
		request.getQuery().getTable().setPage(3);
		Where where = new Where();
		where.setLatitude(30.5);
		where.setSearchKey("快递");
		request.getQuery().getTable().setWhere(where);
		User user = new User();
		user.setNickname("小明");
		request.getQuery().setUser(user);
		request.getQuery().setAction(2);
		// valueToDictionary takes the packet itself as its argument, and its result is parsed back
		// here to check the keys.
		JSONObject json = new JSONObject(request.valueToDictionary(request));

		assertEquals("TaskList", json.getString("n"));
		assertEquals("abc", json.getString("s"));
		JSONObject q = json.getJSONObject("q");
		assertEquals(2, q.getInt("action"));
		assertFalse("ints left at -1 are left out", q.has("type") || q.has("s"));
		assertEquals(3, q.getJSONObject("table").getInt("pa"));
		JSONObject w = q.getJSONObject("table").getJSONObject("w");
		assertEquals(30.5, w.getDouble("latitude"), 0);
		assertEquals("快递", w.getString("searchKey"));
		// Like the unset ints, an unset double such as longitude is expected to be left out.
		assertFalse(w.has("longitude"));
		assertEquals("小明", q.getJSONObject("user").getString("nickname"));
		// The user object carries only the fields that were set, so it has no "id".
		assertFalse(q.getJSONObject("user").has("id"));
	}

	@Test
	public void replyFillsQueryEvenTwoLevelsDown() throws Exception {
		// Status and total come as strings ("0", "2"), and the parser must turn them into ints 0
		// and 2.
		JSONObject root = new JSONObject("{\"n\":\"UserOperateList\",\"s\":\"s1\",\"t\":\"2026-12-13 10:00:00\","
				+ "\"q\":{\"s\":\"0\",\"d\":\"成功\",\"total\":\"2\",\"ids\":[\"7\",\"9\"]}}");
		UserOperateListResponse response = new UserOperateListResponse();
		response.valueFromDictionary(root, response);
		assertEquals("UserOperateList", response.getNamespace());
		assertEquals(0, response.getQuery().getStatus());
		assertEquals("成功", response.getQuery().getDescription());
		assertEquals(2, response.getQuery().getTotal());
		assertEquals("9", response.getQuery().getIds().get(1));

		// Here the status is a JSON number (1001), and each element of "ads" wraps its fields in
		// an "ad" object, whose string ids "5" and "101" must become the ints 5 and 101.
		root = new JSONObject("{\"n\":\"AdList\",\"q\":{\"s\":1001,\"d\":\"无\",\"ads\":[{\"ad\":{\"id\":\"5\",\"imagePath\":\"a.png\",\"positionId\":\"101\"}}]}}");
		AdListResponse ads = new AdListResponse();
		ads.valueFromDictionary(root, ads);
		Query q = ads.getQuery();
		assertEquals(1001, q.getStatus());
		assertEquals(5, q.getAds().get(0).getId());
		assertEquals("a.png", q.getAds().get(0).getImagePath());
		assertEquals(101, q.getAds().get(0).getPositionId());
	}

	@Test
	public void sessionRequestSetsSessionAndQueuedRequestWaitsForIt() throws Exception {
		RequestSender sender = new RequestSender(null);
		sender.setUrl("http://api2.app.example/api21");
		Recorder early = new Recorder();
		sendJson(sender, new AdListRequest(), early, 2);
		// Checked right after dispatch, with no looper pumping, so the login callback happens
		// within dispatchRequest, and no reply content has arrived.
		assertTrue("a request without a session asks for login", early.loginRequired);
		assertEquals(null, early.content);

		Recorder session = new Recorder();
		sendJson(sender, new SessionRequest(), session, 1);
		waitFor(session.done);
		assertNotNull(ComomnUtil.session_id);
		// The reply's "s" matching the static id shows the sender stored the session from the
		// reply.
		assertEquals(ComomnUtil.session_id, new JSONObject(session.content).getString("s"));

		// The next dispatch sends the queued request with the session.
		Recorder again = new Recorder();
		sendJson(sender, new AdListRequest(), again, 2);
		waitFor(again.done);
		// The first request's latch opens only now, so the held request was sent after the session
		// existed.
		waitFor(early.done);
		assertEquals("AdList", new JSONObject(early.content).getString("n"));
	}

	private static void sendJson(RequestSender sender, com.gartenix.aafoundation.packet.Request request,
			JsonResponseHandler handler, int code) throws Exception {
		// The dispatcher expects the packet dictionary under the "json" key.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("json", request.valueToDictionary(request));
		sender.dispatchRequest(params, handler, code);
	}

	/** Runs the main looper, where the handlers post their callbacks, until the latch opens. */
	static void waitFor(CountDownLatch latch) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 seconds; each idle runs the callbacks posted so
		// far.
		for (int i = 0; i < 500 && latch.getCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("no reply in time", 0, latch.getCount());
	}

	/** Counts down on a reply whose status is 0. */
	static class Recorder extends JsonResponseHandler {
		/**
		 * Opened by the first reply whose q.s is 0; replies with any other status still set
		 * content but leave it closed.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * volatile so the test thread sees values written where the callback runs.
		 */
		volatile String content;
		volatile boolean loginRequired;

		@Override
		public void handleJsonResponse(String content, int index) {
			super.handleJsonResponse(content, index);
			this.content = content;
			try {
				// A reply with no "q" or "s", or one that is not JSON, throws here and becomes an
				// AssertionError.
				if (new JSONObject(content).getJSONObject("q").getInt("s") == 0) {
					done.countDown();
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}

		@Override
		public void onLoginRequired() {
			// Only the flag is set; content stays null, as the third test checks.
			loginRequired = true;
		}

	}
}
