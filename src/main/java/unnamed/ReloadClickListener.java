/*
 * On click, clears ImageLoader's memory cache and starts the fragment's PageLoadTask, which is
 * created through the fragment instance because it is an inner class.
 */
package unnamed;

import android.view.View;

import com.gartenix.Quick.ui.EventFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 重新加载
 *
 */
public class ReloadClickListener implements View.OnClickListener {

    final EventFragment fragment;

    /**
     * 构造方法
     *
     */
    public ReloadClickListener(EventFragment eventFragment) {
        fragment = eventFragment;
    }

    /**
     * 组件点击事件
     */
    @Override
    public void onClick(View view) {
        ImageLoader.getInstance().clearMemoryCache();
        fragment.new PageLoadTask().execute();

    }
}
