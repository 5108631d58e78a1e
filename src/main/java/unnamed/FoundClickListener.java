/*
 * Maps taps on FoundFragment's discovery tiles to the screen each one opens, chosen by the clicked
 * view's id. School circle, radar and same-school people search need a current user; when
 * Constants.currentUser is null, the login screen opens instead and the tap goes no further.
 * Unknown ids do nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.gartenix.Quick.R;
import com.gartenix.Quick.ui.FoundFragment;
import com.gartenix.Quick.ui.FoundPeopleActivity;
import com.gartenix.Quick.ui.LoginActivity;
import com.gartenix.Quick.ui.RadarActivity;
import com.gartenix.Quick.ui.RankListActivity;
import com.gartenix.Quick.ui.ScanActivity;
import com.gartenix.Quick.ui.SchoolCircleActivity;
import com.gartenix.Quick.ui.SchoolRoamActivity;

public class FoundClickListener implements View.OnClickListener {
    final FoundFragment fragment;

    public FoundClickListener(FoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.found_school_circle:    //校友圈子
                // Here login opens as a plain activity, so no result comes back to the fragment.
                if (Constants.currentUser == null) {
                    fragment.openActivity(LoginActivity.class);
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putInt("action", 1);
                fragment.openActivityWithBundle(SchoolCircleActivity.class, bundle1);  //跳转到校园圈
                break;
            // Rank list, school tours and QR scan open without checking for a user.
            case R.id.found_celebrity_list:   //牛人排行
                fragment.openActivity(RankListActivity.class);
                break;
            case R.id.found_school_tours:   //学校导游
                fragment.openActivity(SchoolRoamActivity.class);
                break;
            case R.id.found_qr_scan:   //二维码扫描
                fragment.openActivity(ScanActivity.class);  //扫描
                break;
            case R.id.found_radar:   //雷达搜索
                if (Constants.currentUser == null) {
                    // Login is started for a result with request code 1 and an empty bundle, and
                    // this tap ends without opening the radar.
                    fragment.openActivityForResult(LoginActivity.class, new Bundle(), 1);
                    return;
                }
                fragment.openActivity(RadarActivity.class);
                break;
            case R.id.found_people:   //同校人查询
                if (Constants.currentUser == null) {
                    fragment.openActivityForResult(LoginActivity.class, new Bundle(), 1);
                    return;
                }
                fragment.openActivity(FoundPeopleActivity.class);
                break;
        }
    }
}
