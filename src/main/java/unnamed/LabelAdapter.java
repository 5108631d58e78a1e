/*
 * Shows each label as a Button whose background and tag depend on the mode. Mode 1 uses one fixed
 * style, and mode 2 marks the labels whose id appears in the selected list. Every button gets a
 * LabelClickListener, which reads the tag and reports the click through the handler, so clicks
 * only have an effect once setHandler has been called.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.gartenix.Quick.R;
import com.gartenix.aafoundation.model.Label;

import java.util.List;

public class LabelAdapter extends BaseAdapter {
    /**
     * LabelClickListener reads this field directly, and while it is null, clicks are dropped.
     */
    Handler handler;
    List<Label> labels;
    private List<Label> selectedLabels;
    private Context context;
    private int mode;

    public void setSelectedLabels(List<Label> labels) {
        this.selectedLabels = labels;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public LabelAdapter(Context context, List<Label> labels, int mode) {
        this.context = context;
        this.labels = labels;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return this.labels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        Button button;
        // Zeroing both the TextView and the View minimum sizes lets a new button shrink to fit its
        // text. Recycled buttons keep these settings.
        if (convertView == null) {
            button = new Button(this.context);
            button.setMinWidth(0);
            button.setMinHeight(0);
            button.setMinimumHeight(0);
            button.setMinimumWidth(0);
        } else {
            button = (Button) convertView;
        }
        Label label = this.labels.get(position);
        button.setText(label.getName());
        button.setTextSize(14.0f);
        button.setTextColor(R.color.btn_gray);
        if (this.mode == 1) {
            button.setBackgroundResource(R.drawable.btn_radius_gray_green2);
            button.setTag("1");
        } else if (this.mode == 2) {
            // With no selection set, the current user's labels are taken and kept in the field, so
            // later rows reuse them until setSelectedLabels replaces them.
            if (selectedLabels == null) {
                selectedLabels=Constants.currentUser.getLabels();
            }
            if (this.selectedLabels != null && this.selectedLabels.size() > 0) {
                // A match sets the selected background and stops the loop. The plain background is
                // set only on reaching the last entry without a match. For selected ids [3, 7],
                // label 7 matches at i = 1, while label 5 reaches i = 1 unmatched and gets the
                // plain background.
                for (int i = 0; i < this.selectedLabels.size(); i++) {
                    if (this.selectedLabels.get(i).getId() == label.getId()) {
                        button.setBackgroundResource(R.drawable.btn_radius_gray_gray2);
                        break;
                    } else if (i == this.selectedLabels.size() - 1) {
                        button.setBackgroundResource(R.drawable.btn_radius_gray_gray);
                    }
                }
            } else {
                button.setBackgroundResource(R.drawable.btn_radius_gray_gray);
            }
            // The tag "1" or "2" becomes the message's what value in LabelClickListener.
            button.setTag("2");
        }
        button.setOnClickListener(new LabelClickListener(this,position));
        return button;
    }
}
