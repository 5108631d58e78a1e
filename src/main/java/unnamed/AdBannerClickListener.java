/*
 * Handles a tap on one ad banner page by reading the pager adapter's shared ads list and context.
 * When the ad at its fixed position passes the checks below, it opens the web view activity with
 * that ad in a bundle.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gartenix.Quick.ui.WebViewActivity;
import com.gartenix.aafoundation.model.Ad;

import java.io.Serializable;

class AdBannerClickListener implements View.OnClickListener {
    final AdBannerPagerAdapter adapter;

    private final int position;

    AdBannerClickListener(AdBannerPagerAdapter adBannerPagerAdapter, int position) {
        adapter = adBannerPagerAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final Bundle bundle = new Bundle();
        bundle.putString("title", "活动");
        // The ad at the clicked position opens when it has a link.
        if (adapter.ads != null && adapter.ads.size() > position && adapter.ads.get(position) != null && !TextUtils.isEmpty(((Ad) adapter.ads.get(position)).getLink())) {
            // The Ad is cast to Serializable for the bundle, so the model class must implement it
            // or this cast throws.
            bundle.putSerializable("ad", (Serializable) adapter.ads.get(position));
            bundle.putBoolean("is_ad", true);
            final Intent intent = new Intent(adapter.context,
                    WebViewActivity.class);
            // Lets startActivity work even when the adapter's context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("INTENT_BUNDLE", bundle);
            adapter.context.startActivity(intent);
        }
    }
}
