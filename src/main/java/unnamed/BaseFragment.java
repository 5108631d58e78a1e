/*
 * Base fragment that gives subclasses a request sender, a loading dialog, helpers to open
 * activities, and helpers to set a title. Both objects are built in onCreate, so they are null
 * until then. The open helpers start from the application context and use the same left-push
 * transition, and the bundle variants nest the bundle under the INTENT_BUNDLE extra.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.gartenix.Quick.R;

public class BaseFragment extends Fragment {

    public LoadingDialog loadingDialog;
    protected RequestSender api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sender is bound to the hosting activity, given a fixed endpoint URL, and has its
        // static debug flag turned off.
        api = new RequestSender(getActivity());
        api.setUrl("http://api2.service.example/api21");
        RequestSender.setDebug(false);
        loadingDialog = new LoadingDialog(getActivity(), "正在加载......", R.style.LoadingDialog);
        // The dialog can be dismissed with back or with a touch outside it.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);

    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void openActivity(Class<?> targetActivity) {
        Intent intent = new Intent(getActivity().getApplicationContext(), targetActivity);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void openActivityWithBundle(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent(getActivity().getApplicationContext(), targetActivity);
        intent.putExtra("INTENT_BUNDLE", bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void openActivityForResult(Class<?> targetActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity().getApplicationContext(), targetActivity);
        intent.putExtra("INTENT_BUNDLE", bundle);
        // The fragment's own startActivityForResult is used, so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void setTitleRes(View layout, int resId) {
        // Both title setters expect a TextView with id tv_title inside the given layout.
        final TextView titleTextView = (TextView) layout.findViewById(R.id.tv_title);
        titleTextView.setText(resId);
    }

    public void setTitleText(View layout, String title) {
        final TextView titleTextView = (TextView) layout.findViewById(R.id.tv_title);
        titleTextView.setText(title);
    }
}
