package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.gartenix.Quick.ui.AllTabActivity;
import com.gartenix.Quick.ui.WalletActivity;
import com.gartenix.Quick.ui.WalletRecordsActivity;
import com.gartenix.Quick.widgets.PullRefreshAndLoadMoreListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import quickserver.QuickServer;
import quickserver.TaskSpace;

/** Issue 12: the wallet. */
public class WalletTest extends AppTest {

	static WalletActivity wallet(AllTabActivity tabs) throws Exception {
		view(tabs, R.id.ll_mine_wallet).performClick();
		return next(WalletActivity.class);
	}

	static String shown(android.app.Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	@Test
	public void walletShowsBalancePointsFrozenAndBanner() throws Exception {
		ProfileTest.completeUser().put("statMoney", 20.5).put("statPoint", 300).put("statMoneyFreeze", 3);
		QuickServer.addAd(104, "钱包广告", "http://m.example/a", new byte[] { 1, 2, 3 });
		QuickServer.addAd(104, "钱包广告二", "http://m.example/b", new byte[] { 4, 5, 6 });
		QuickServer.addAd(102, "首页广告", "http://m.example/c", new byte[] { 7 });
		AllTabActivity tabs = ProfileTest.loggedIn();
		assertTrue(texts(view(tabs, R.id.loginLayout)).contains("冻结：3"));
		WalletActivity wallet = wallet(tabs);
		waitUntil("the balances", () -> shown(wallet).contains("我的应币：20.5|") && shown(wallet).contains("我的应点：300|"));
		ViewPager banner = view(wallet, R.id.viewpager);
		waitUntil("the wallet's two ads", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
	}

	@Test
	public void recordsOfEachKindArePaged() throws Exception {
		JSONObject me = ProfileTest.completeUser();
		List<JSONObject> records = TaskSpace.records(me.getLong("id"));
		for (int i = 1; i <= 12; i++) {
			records.add(new JSONObject().put("id", 900 + i).put("name", "收入" + i).put("action", 1).put("money", i)
					.put("timestamp", "2026-01-01 10:00:00"));
		}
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
		assertTrue(first, first.startsWith("收入12  +12应币|"));
		PullRefreshAndLoadMoreListView.getLoadMoreListener(coins).onLoadMore();
		waitUntil("the second page", () -> rows(coins) == 12);

		pager.setCurrentItem(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		PullRefreshAndLoadMoreListView points = (PullRefreshAndLoadMoreListView) pager.getChildAt(1)
				.findViewById(R.id.listview_wallet_list);
		waitUntil("the point records", () -> rows(points) == 1);
		String point = texts(points.getAdapter().getView(points.getHeaderViewsCount(), null, points));
		assertTrue(point, point.startsWith("兑换应币  -100应点|"));
	}

	static int rows(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
