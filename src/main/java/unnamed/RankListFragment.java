/*
 * Shows one ranking list. onCreateView reads the "status" argument, binds the views and calls
 * setupList, which builds the adapter and sends the rank request. RankListCallback routes code 513
 * back through deliverRankResponse to handleRankResponse, which hands the first user to the list
 * view's header call and appends the rest to users, the list the adapter renders. No-data and
 * failure cases go to showEmptyState.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Query;
import com.gartenix.aafoundation.model.User;
import com.gartenix.aafoundation.packet.RankListRequest;
import com.gartenix.aafoundation.packet.UserDetailsResponse;
import com.ecloud.pulltozoomview.PullToZoomListViewEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RankListFragment extends BaseFragment {
    RequestCallback callback = new RankListCallback(this, this.getActivity());
    /**
     * Backing list shared with RankAdapter and read by position in RankItemClickListener; it holds
     * every returned user after the first.
     */
    List<User> users;
    private RankAdapter adapter;
    private TextView clickRefresh;
    private PullToZoomListViewEx listView;
    private ImageView noNetworkImage;
    private TextView noNetworkDescription;
    /**
     * Request code sent with the rank request and matched again in RankListCallback.onSuccess.
     */
    private static final int REQUEST_RANK_LIST = 513;
    /**
     * Taken from the "status" argument; the server action and the adapter both receive status + 1,
     * e.g. status 0 becomes 1.
     */
    private int status;
    RelativeLayout noNetworkLayout;

    public RankListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must be set before the fragment is shown, or this line throws a
        // NullPointerException.
        this.status = this.getArguments().getInt("status");
        View view = inflater.inflate(R.layout.item_rank_fragment, container, false);
        this.listView = (PullToZoomListViewEx) view.findViewById(R.id.listview);
        this.noNetworkLayout = (RelativeLayout) view.findViewById(R.id.layout_no_network);
        this.noNetworkImage = (ImageView) view.findViewById(R.id.no_network);
        this.noNetworkDescription = (TextView) view.findViewById(R.id.no_network_descrption);
        this.clickRefresh = (TextView) view.findViewById(R.id.click_refresh);
        this.setupList();
        return view;
    }

    private void setupList() {
        this.users = new ArrayList<>();
        this.adapter = new RankAdapter(this.getActivity().getApplicationContext(), this.users, this.status + 1);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new RankItemClickListener(this));

        // The header is as wide as Constants.offsetX and half as tall, e.g. a width of 1080 gives
        // a height of 540.
        AbsListView.LayoutParams localNewLayoutParams = new AbsListView.LayoutParams((int) Constants.offsetX, (int) (Constants.offsetX / 16.0F * 8.0F));
        listView.setHeaderLayoutParams(localNewLayoutParams);
        this.requestRankList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Type 1 shows the no-data image and hides the refresh text. Type 2 shows the no-network image
     * and the refresh text, and attaches RankEmptyClickListener to the layout. Any other type only
     * makes the layout visible.
     */
    public void showEmptyState(int type) {
        this.noNetworkLayout.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                this.noNetworkImage.setBackgroundResource(R.drawable.img_nodata);
                this.noNetworkDescription.setText(R.string.no_data);
                this.clickRefresh.setVisibility(View.GONE);
                break;
            case 2:
                this.noNetworkImage.setBackgroundResource(R.drawable.img_nonet);
                this.noNetworkDescription.setText(R.string.no_network);
                this.clickRefresh.setVisibility(View.VISIBLE);
                this.clickRefresh.setText(R.string.click_refresh);
                this.noNetworkLayout.setOnClickListener(new RankEmptyClickListener(this));
                break;
        }
    }

    /**
     * Hiding is posted through runOnUiThread, so this may be called from a non-UI callback thread.
     */
    public void hideEmptyState() {
        this.getActivity().runOnUiThread(new HideNoNetworkRunnable(this));
    }

    /**
     * Serialises the request with action status + 1, puts the JSON under "json" and dispatches it
     * with code 513; any exception is printed and the request is dropped.
     */
    public void requestRankList() {
        try {
            RankListRequest rankListRequest = new RankListRequest();
            rankListRequest.getQuery().setAction(this.status + 1);
            String json = rankListRequest.valueToDictionary(rankListRequest);
            HashMap<String, Object> map = new HashMap<>();
            map.put("json", json);
            this.api.dispatchRequest(map, this.callback, REQUEST_RANK_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Lets RankListCallback reach the private response handler.
    static void deliverRankResponse(RankListFragment fragment, String response) {
        fragment.handleRankResponse(response);
    }

    /**
     * Only a response whose query status is 0 is used; otherwise nothing changes. A total of 0 or
     * less shows the no-data state. Otherwise, with four users for example, the first goes to
     * listView.a with status + 1 and the other three are appended to users; earlier entries are
     * not cleared.
     */
    private void handleRankResponse(String paramString) {
        try {
            // A body that is not a JSON object fails this cast and ends in the catch block.
            JSONObject jsonObject = (JSONObject) new JSONTokener(paramString).nextValue();
            UserDetailsResponse serverResponse = new UserDetailsResponse();
            UserDetailsResponse localServerResponse2 = (UserDetailsResponse) serverResponse.valueFromDictionary(jsonObject, serverResponse);
            if (localServerResponse2.getQuery().getStatus() == 0) {
                Query localQuery = localServerResponse2.getQuery();
                if (localQuery.getTotal() <= 0) {
                    this.showEmptyState(1);
                } else {
                    List localList = localQuery.getUsers();
                    if ((localList != null) && (localList.get(0) != null)) {
                        this.listView.a(this.status + 1, (User) localList.get(0));
                    }
                    if ((localList != null) && (localList.size() > 1)) {
                        int n = localList.size();
                        for (int i = 1; i < n; ++i) {
                            this.users.add((User) localList.get(i));
                        }
                    }
                    // With users present, the adapter is refreshed; with none, an empty
                    // ArrayAdapter replaces RankAdapter on the list.
                    if (this.users.size() > 0) {
                        this.adapter.notifyDataSetChanged();
                    } else {
                        final String[] arrayOfString = new String[0];
                        this.listView.setAdapter(new ArrayAdapter<>(this.getActivity(), android.R.layout.simple_list_item_1, arrayOfString));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
