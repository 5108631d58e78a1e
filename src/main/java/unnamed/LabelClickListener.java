/*
 * Turns a label button click into a Message for the adapter's handler. Its what is 1 or 2 from the
 * button's tag, obj is the label at the captured position, and the data Bundle holds that position
 * under "position".
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class LabelClickListener implements View.OnClickListener{
    private final int position;
    final LabelAdapter owner;
    LabelClickListener(LabelAdapter labelAdapter,int position){
        this.owner=labelAdapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (owner.handler != null) {
            Message msg = new Message();
            Bundle b = new Bundle();
            if (v.getTag().toString().equals("1")) {
                msg.what = 1;
            } else if (v.getTag().toString().equals("2")) {
                msg.what = 2;
            }
            b.putInt("position", this.position);
            // The label is looked up at click time, so the list must still cover this position.
            msg.obj = owner.labels.get(this.position);
            msg.setData(b);
            owner.handler.sendMessage(msg);
        }
    }
}
