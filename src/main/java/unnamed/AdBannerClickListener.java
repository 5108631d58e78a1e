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
        // Only the first ad is checked for a link; the ad opened is the one at the clicked
        // position, so both lists must line up by index.
        if (adapter.ads != null && adapter.ads.size() > 0 && adapter.ads.get(0) != null && !TextUtils.isEmpty(((Ad) adapter.ads.get(0)).getLink())) {
            bundle.putSerializable("ad", (Serializable) adapter.ads.get(position));
            bundle.putBoolean("is_ad", true);
            final Intent intent = new Intent(adapter.context,
                    WebViewActivity.class);
            // NEW_TASK lets this start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("INTENT_BUNDLE", bundle);
            adapter.context.startActivity(intent);
        }
    }
}
