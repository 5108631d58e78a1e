/*
 * Robolectric tests that drive the wallet screens against the in-process QuickServer and TaskSpace
 * fakes. Each test seeds the JSONObject from ProfileTest.completeUser(), logs in, clicks through
 * to a screen, and reads the same object afterwards to see what the server side changed. Screens
 * are reached by clicking a view and then taking the activity that click started with next, and
 * results that arrive asynchronously are awaited with waitUntil. The static helpers (wallet,
 * takeCash, withdraw, cardPhoto, paidRecharge) are the shared navigation steps the tests build on.
 */
package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.ApproveActivity;
import com.gartenix.Quick.ui.CoinRechargeActivity;
import com.gartenix.Quick.ui.PointRechargeActivity;
import com.gartenix.Quick.ui.RechargeResultsActivity;
import com.gartenix.Quick.ui.TakeCashActivity;
import com.gartenix.Quick.ui.WalletActivity;
import com.gartenix.Quick.ui.WalletRecordsActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import quickserver.QuickServer;
import quickserver.TaskSpace;

/** The wallet. */
public class WalletTest extends AppTest {

	/**
	 * Opens the wallet from the mine tab's entry and returns the screen that the click started.
	 */
	static WalletActivity wallet(AllTabActivity tabs) throws Exception {
		view(tabs, R.id.ll_mine_wallet).performClick();
		return next(WalletActivity.class);
	}

	/**
	 * Joins the text of every view in the activity's window; the assertions treat '|' as the end
	 * of one view's text.
	 */
	static String shown(android.app.Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	@Test
	public void walletShowsBalancePointsFrozenAndBanner() throws Exception {
		// The frozen amount of 3 is checked on the mine tab itself, before the wallet opens.
		ProfileTest.completeUser().put("statMoney", 20.5).put("statPoint", 300).put("statMoneyFreeze", 3);
		// Both slot-104 ads belong to the wallet, and the first has an empty link; the slot-102 ad
		// must stay out of the banner, which is why the banner expects a count of two.
		QuickServer.addAd(104, "钱包广告", "", new byte[] { 1, 2, 3 });
		QuickServer.addAd(104, "钱包广告二", "http://m.example/b", new byte[] { 4, 5, 6 });
		QuickServer.addAd(102, "首页广告", "http://m.example/c", new byte[] { 7 });
		AllTabActivity tabs = ProfileTest.loggedIn();
		assertTrue(texts(view(tabs, R.id.loginLayout)).contains("冻结：3"));
		android.database.sqlite.SQLiteDatabase db = unnamed.QuickDatabaseHelper.getInstance(tabs).getDatabase();
		// Waits until the ads fetched at start are in the local cache table, so the wallet has two
		// cached entries to show.
		waitUntil("the ads the start cached", () -> android.database.DatabaseUtils.queryNumEntries(db, "packet_tasklist", "namespace='AdList' and action=104") == 2);
		WalletActivity wallet = wallet(tabs);
		waitUntil("the balances", () -> shown(wallet).contains("我的应币：20.5|") && shown(wallet).contains("我的应点：300|"));
		ViewPager banner = view(wallet, R.id.viewpager);
		waitUntil("the wallet's two ads", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
		assertEquals(2, ((android.view.ViewGroup) view(wallet, R.id.viewGroup)).getChildCount()); // a dot each

		// Clicking the ad with no link must start no activity.
		shownPage(banner).findViewById(R.id.banner).performClick(); // the first has no link
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Jumps without animation, so the page's left edge matches the scroll offset once layout
		// settles.
		banner.setCurrentItem(1, false);
		waitUntil("the second banner shown", () -> shownPage(banner) != null);
		shownPage(banner).findViewById(R.id.banner).performClick();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The linked ad reaches the opened screen as a serializable under "ad" inside the
		// "INTENT_BUNDLE" bundle.
		assertEquals("http://m.example/b", ((com.gartenix.aafoundation.model.Ad) opened.getBundleExtra("INTENT_BUNDLE").getSerializable("ad")).getLink());
	}

	/** The banner page on screen. */
	static View shownPage(ViewPager pager) {
		// Picks the child whose left edge equals the pager's scroll offset; for example, page 1 of
		// width 480 has left 480 and is the one shown when scrollX is 480.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// While a layout is pending or a page has zero width, positions are not final, so this
			// returns null and lets waitUntil try again.
			if (!pager.isLayoutRequested() && page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
				return page;
			}
		}
		return null;
	}

	@Test
	public void recordsOfEachKindArePaged() throws Exception {
		JSONObject me = ProfileTest.completeUser();
		List<JSONObject> records = TaskSpace.records(me.getLong("id"));
		// Twelve action-1 records with money 1 to 12; twelve is more than the first page of ten,
		// so loading more adds two.
		for (int i = 1; i <= 12; i++) {
			records.add(new JSONObject().put("id", 900 + i).put("name", "收入" + i).put("action", 1).put("money", i)
					.put("timestamp", "2026-01-01 10:00:00"));
		}
		// The only action-2 record, which must show on the second tab and not among the coins.
		records.add(new JSONObject().put("id", 999).put("name", "兑换应币").put("action", 2).put("money", -100)
				.put("timestamp", "2026-01-02 10:00:00"));
		WalletActivity wallet = wallet(ProfileTest.loggedIn());
		view(wallet, R.id.ll_wallet_record).performClick();
		WalletRecordsActivity list = next(WalletRecordsActivity.class);
		ViewPager pager = view(list, R.id.pager);
		PullRefreshAndLoadMoreListView coins = (PullRefreshAndLoadMoreListView) pager.getChildAt(0)
				.findViewById(R.id.listview_wallet_list);
		waitUntil("the first page", () -> rows(coins) == 10);
		String first = texts(coins.getAdapter().getView(coins.getHeaderViewsCount(), null, coins));
		// The first row is the last record added (id 912), and the amount shows with a plus sign
		// and the coin unit.
		assertTrue(first, first.startsWith("收入12  +12应币|"));
		// Calls the load-more listener directly, as a scroll to the end of the list would.
		PullRefreshAndLoadMoreListView.getLoadMoreListener(coins).onLoadMore();
		waitUntil("the second page", () -> rows(coins) == 12);

		pager.setCurrentItem(1);
		// Idling the main looper lets the second page be built and start its request.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		PullRefreshAndLoadMoreListView points = (PullRefreshAndLoadMoreListView) pager.getChildAt(1)
				.findViewById(R.id.listview_wallet_list);
		waitUntil("the point records", () -> rows(points) == 1);
		String point = texts(points.getAdapter().getView(points.getHeaderViewsCount(), null, points));
		// A negative amount shows with a minus sign and the point unit.
		assertTrue(point, point.startsWith("兑换应币  -100应点|"));
	}

	@Test
	public void rechargeCreditsOnlyAPaidAnswerAndOnlyOnce() throws Exception {
		JSONObject me = ProfileTest.completeUser().put("statMoney", 10);
		WalletActivity wallet = wallet(ProfileTest.loggedIn());
		view(wallet, R.id.btn_charge_coin).performClick();
		CoinRechargeActivity recharge = next(CoinRechargeActivity.class);
		EditText amount = view(recharge, R.id.et_recharge_count);
		// Zero is rejected locally with a toast, before any payment starts.
		amount.setText("0");
		view(recharge, R.id.btn_right).performClick();
		assertEquals(recharge.getString(R.string.money_err), ShadowToast.getTextOfLatestToast());
		amount.setText("12.5");
		view(recharge, R.id.btn_right).performClick();
		// PayTask answers as unpaid by default, so the app shows a failure and nothing may be
		// credited.
		waitUntil("the unpaid answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, me.getDouble("statMoney"), 0);
		assertTrue(TaskSpace.records(me.getLong("id")).isEmpty());
		RechargeResultsActivity result = paidRecharge(recharge);
		assertTrue(shown(result), shown(result).contains("充值12.5到账|"));
		// 10 + 12.5 = 22.5, credited once, with a single record.
		assertEquals(22.5, me.getDouble("statMoney"), 0);
		assertEquals("支付宝充值", TaskSpace.records(me.getLong("id")).get(0).getString("name"));

		// the same transfer reported again is not credited a second time
		boolean[] answered = { false };
		// The repeated report changes nothing on screen, so the loading dialog's dismissal is the
		// sign that the answer came back.
		recharge.loadingDialog.setOnDismissListener(d -> answered[0] = true);
		CoinRechargeActivity.submitRechargeFor(recharge);
		waitUntil("the repeated report answered", () -> answered[0]);
		assertEquals(22.5, me.getDouble("statMoney"), 0);
		assertEquals(1, TaskSpace.records(me.getLong("id")).size());

		// Return finishes the result screen, and back then closes the recharge screen and the
		// wallet in turn.
		view(result, R.id.btn_return_wallet).performClick();
		ProfileTest.back(recharge, result);
		ProfileTest.back(wallet, recharge);
		assertTrue(wallet.isFinishing());
	}

	@Test
	public void pointsExchangeForCoinsWithinThePointsHeld() throws Exception {
		JSONObject me = ProfileTest.completeUser().put("statMoney", 1).put("statPoint", 350);
		WalletActivity wallet = wallet(ProfileTest.loggedIn());
		view(wallet, R.id.btn_charge_coin_point).performClick();
		PointRechargeActivity exchange = next(PointRechargeActivity.class);
		// At 100 points per coin (250 gives 2.5 below), the 350 points held show as 3 whole coins.
		waitUntil("the points", () -> shown(exchange).contains("350应点|3应币|"));
		EditText number = view(exchange, R.id.et_number);
		// 400 is more than the 350 points held, so the app refuses locally.
		number.setText("400");
		view(exchange, R.id.btn_right).performClick();
		assertEquals(exchange.getString(R.string.no_dian), ShadowToast.getTextOfLatestToast());
		number.setText("250");
		view(exchange, R.id.btn_right).performClick();
		RechargeResultsActivity result = next(RechargeResultsActivity.class);
		assertTrue(exchange.isFinishing());
		// 350 − 250 = 100 points left, and 1 + 2.5 = 3.5 coins.
		assertTrue(shown(result), shown(result).contains("已兑换了2.5应币并已到账|250个积分|"));
		assertEquals(100, me.getInt("statPoint"));
		assertEquals(3.5, me.getDouble("statMoney"), 0);
		// The app-wide current user must carry the new points as well as the server copy.
		assertEquals(100, unnamed.Constants.currentUser.getStatPoint()); // the stored user has the new balance
	}

	/** Confirms the recharge with the payment answered as paid; returns the result screen. */
	static RechargeResultsActivity paidRecharge(CoinRechargeActivity recharge) throws Exception {
		// The finally block restores the unpaid default even if next fails, so later tests start
		// unpaid.
		try {
			PayTask.setPaid(true);
			view(recharge, R.id.btn_right).performClick();
			return next(RechargeResultsActivity.class);
		} finally {
			PayTask.setPaid(false);
		}
	}

	static TakeCashActivity takeCash(AllTabActivity tabs) throws Exception {
		view(wallet(tabs), R.id.ll_take_cash).performClick();
		return next(TakeCashActivity.class);
	}

	/** Fills the withdrawal tab (0 Alipay, 1 bank card) and confirms. */
	static View withdraw(TakeCashActivity cash, int tab, String account, String amount) {
		ViewPager pager = view(cash, R.id.pager);
		pager.setCurrentItem(tab);
		// Idling makes sure the chosen tab's page exists before its fields are filled.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View page = pager.getChildAt(tab);
		((EditText) page.findViewById(R.id.et_account)).setText(account);
		((EditText) page.findViewById(R.id.et_account_name)).setText("王小明");
		((EditText) page.findViewById(R.id.et_account_money)).setText(amount);
		view(cash, R.id.btn_right).performClick();
		// Returns the page so callers can watch its results panel.
		return page;
	}

	/** Picks an identity photo from the gallery into the slot, as the system's cropper returns it. */
	static void cardPhoto(ApproveActivity form, int slot) throws Exception {
		// The file count before the pick lets the wait require exactly one new upload.
		int files = QuickServer.fileCount();
		view(form, slot).performClick();
		// The negative button of the source dialog picks the gallery.
		ProfileTest.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Answers the pick with a file URI of the test photo, and the app then asks the cropper.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("file://" + ProfileTest.photo("card").getPath())));
		Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The cropper's answer is a 32x32 bitmap in the "data" extra.
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
		waitUntil("the photo uploaded", () -> QuickServer.fileCount() == files + 1 && !form.loadingDialog.isShowing());
	}

	@Test
	public void withdrawalAsksForApprovalFirstThenTakesTheAmountOut() throws Exception {
		JSONObject me = ProfileTest.completeUser().put("statMoney", 50);
		AllTabActivity tabs = ProfileTest.loggedIn();
		TakeCashActivity cash = takeCash(tabs);
		// With no approval on record, confirming toasts and opens the approval form.
		view(cash, R.id.btn_right).performClick();
		assertEquals(cash.getString(R.string.please_authentication), ShadowToast.getTextOfLatestToast());
		ApproveActivity approve = next(ApproveActivity.class);
		((EditText) view(approve, R.id.et_user_name)).setText("王小明");
		((EditText) view(approve, R.id.et_user_identify)).setText("11010519491231002X");
		cardPhoto(approve, R.id.iv_photo1);
		cardPhoto(approve, R.id.iv_photo2);
		view(approve, R.id.btn_right).performClick();
		waitUntil("applied", approve::isFinishing);
		// Applying sets the audit status to 1; the test sets 2 by hand below to stand for the
		// platform approving.
		assertEquals(1, me.getInt("auditStatus"));
		assertEquals("王小明", me.getString("idName"));
		assertTrue(QuickServer.file(me.getString("idImagePath")).length > 0);

		me.put("auditStatus", 2); // the platform approves
		TakeCashActivity again = takeCash(tabs);
		// 50 − 20 = 30 is left, and the new record's name joins the kind, the account and the
		// holder.
		View page = withdraw(again, 0, "xiaoming@example.com", "20");
		waitUntil("the withdrawal done", () -> page.findViewById(R.id.ll_take_cash_results).getVisibility() == View.VISIBLE);
		assertEquals(30, me.getDouble("statMoney"), 0);
		List<JSONObject> records = TaskSpace.records(me.getLong("id"));
		assertEquals("提现到支付宝 xiaoming@example.com 王小明", records.get(records.size() - 1).getString("name"));
	}

	@Test
	public void withdrawalChecksTheAccountCardAndBalance() throws Exception {
		JSONObject me = ProfileTest.completeUser().put("statMoney", 50).put("auditStatus", 2);
		TakeCashActivity cash = takeCash(ProfileTest.loggedIn());
		// The local checks each end in a toast: an empty account, 60 when 50 is held, and a card
		// number that is too short.
		withdraw(cash, 0, "", "20");
		assertEquals(cash.getString(R.string.fillin_username), ShadowToast.getTextOfLatestToast());
		withdraw(cash, 0, "xiaoming@example.com", "60");
		assertEquals(cash.getString(R.string.no_menoy), ShadowToast.getTextOfLatestToast());
		withdraw(cash, 1, "6222 0212", "20");
		assertEquals(cash.getString(R.string.fillin_bankcard), ShadowToast.getTextOfLatestToast());
		// the server checks the balance it holds, spent elsewhere since the screen read it
		me.put("statMoney", 10);
		View bank = withdraw(cash, 1, "6222021234567890128", "20");
		waitUntil("the refusal", () -> "应币余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, bank.findViewById(R.id.ll_take_cash_results).getVisibility());
		me.put("statMoney", 50);
		withdraw(cash, 1, "6222021234567890128", "20");
		waitUntil("the withdrawal done", () -> bank.findViewById(R.id.ll_take_cash_results).getVisibility() == View.VISIBLE);
		assertEquals(30, me.getDouble("statMoney"), 0);
	}

	static int rows(ListView list) {
		// Returns −1 while there is no adapter, so a wait for a count cannot pass too early;
		// otherwise headers and footers are left out, so 12 items plus one header and one footer
		// counts as 12.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
