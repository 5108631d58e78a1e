package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.gartenix.Quick.ui.AppraiseListActivity;

public class AppraiseListItemClickListener implements AdapterView.OnItemClickListener {
	
	final AppraiseListActivity activity ;
	
	public AppraiseListItemClickListener (AppraiseListActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,
			long id) {
		// The tapped position is stored and marked selected in the popup adapter before the
		// category is worked out.
		AppraiseListActivity.setType(activity, position) ;
		AppraiseListActivity.getPopAdapter(activity).setSelectedPosition(position);
		if(1 == AppraiseListActivity.getAction(activity)){
			AppraiseListActivity.setCategory(activity, 1);
			if(AppraiseListActivity.getType2(activity) == 0){
				activity.setTitleText("评论") ;
			}else if(AppraiseListActivity.getType2(activity) == 1){
				activity.setTitleText("评论(任务)") ;
			}else if(AppraiseListActivity.getType2(activity) == 2){
				activity.setTitleText("评论(活动)") ;
				
			}else if(AppraiseListActivity.getType2(activity) == 3){
				activity.setTitleText("评论(校园圈)") ;
			}
		}else if(2 == AppraiseListActivity.getAction(activity)){
			AppraiseListActivity.setCategory(activity, 3);
			if(AppraiseListActivity.getType2(activity) == 0){
				activity.setTitleText("赞") ;
			}else if(AppraiseListActivity.getType2(activity) == 1){
				activity.setTitleText("赞(任务)") ;
			}else if(AppraiseListActivity.getType2(activity) == 2){
				activity.setTitleText("赞(活动)") ;
			}else if(AppraiseListActivity.getType2(activity) == 3){
				activity.setTitleText("赞(校园圈)") ;
			}
		}else if(3 == AppraiseListActivity.getAction(activity)){
			// Action 3 has titles only for type2 values 0 to 2, so for 3 or any other value the
			// title is left as it was.
			AppraiseListActivity.setCategory(activity, 5);
			if(AppraiseListActivity.getType2(activity) == 0){
				activity.setTitleText("提醒") ;
			}else if(AppraiseListActivity.getType2(activity) == 1){
				activity.setTitleText("提醒(任务)") ;
			}else if(AppraiseListActivity.getType2(activity) == 2){
				activity.setTitleText("提醒(活动)") ;
			}
			
		}else if(5 == AppraiseListActivity.getAction(activity)){
			// Action 5 changes only the category, and any other action leaves both the category
			// and the title untouched.
			AppraiseListActivity.setCategory(activity, 7);
		};
		// Example: action 2 with type2 1 gives category 3. The list adapter is switched to
		// category 3 and the title becomes 赞(任务) before loadMore runs.
		AppraiseListActivity.getAdapter(activity).setCategory(AppraiseListActivity.getCategory(activity));
		AppraiseListActivity.loadMore(activity);
		AppraiseListActivity.getPopAdapter(activity).refresh();
		Thread t = new Thread(new AppraiseListLoadRunnable(this));
		t.start() ;
	}

}
