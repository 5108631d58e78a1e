/*
 * Stores a star rating for one participant row: when the bar's tag matches this row's position,
 * the rating becomes that adapter item's mark status and the list is refreshed.
 */
package unnamed;

import android.widget.RatingBar;

import com.gartenix.Quick.ui.EvaluationActivity;

/**
 * 评分监听
 *
 */
public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final EvaluationActivity.JoinAdapter holder;
    private final int position;

    public RatingChangeListener(EvaluationActivity.JoinAdapter adapter, int i) {
        holder = adapter;
        position = i;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        int ntag = (Integer) EvaluationActivity.JoinAdapter.getHolder(holder).ratingBar.getTag();
        if (ntag == position) {
            // The float rating is truncated, so 3.5 stars is saved as 3.
            EvaluationActivity.getAdapter(EvaluationActivity.JoinAdapter.getActivity(holder)).getItem(ntag).setMarkStatus((int) rating);
            holder.refreshList();
        }
    }
}
