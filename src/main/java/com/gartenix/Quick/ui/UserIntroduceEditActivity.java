/*
 * Edits the personal introduction: it shows the description the caller passed in, lets the user
 * change it, and the right-hand button returns the edited text under the "description" extra with
 * RESULT_OK, which UserInfoEditActivity puts into its introduce view.
 */
package com.gartenix.Quick.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gartenix.Quick.R;

/**
 * 个人签名修改页面
 *
 */
public class UserIntroduceEditActivity extends BaseActivity {

    private String description;
    private EditText introduceEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_introduce);

        setTitleAndRightButton(R.string.title_user_introduce,
                R.string.confirm);
        // Must run before initDescription, because it assigns introduceEdit, which initDescription
        // writes to.
        initHttpClient();
        initDescription();
    }

    private void initHttpClient() {
        introduceEdit = (EditText) findViewById(R.id.et_user_itdc);
    }

    /**
     * 显示传入的简介并把光标移到末尾
     */
    private void initDescription() {
        // The text arrives inside the "INTENT_BUNDLE" bundle extra, under the same "description"
        // key used for the reply.
        description = getIntent().getBundleExtra(
                "INTENT_BUNDLE").getString("description");
        introduceEdit.setText(description);
        introduceEdit.setSelection(description.length());
    }

    @Override
    public void onClick_Event(View v) {
        super.onClick_Event(v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
        // The result is set before finish so the caller receives the edited text.
        case R.id.btn_right:
            Intent data = new Intent();
            data.putExtra("description", introduceEdit.getText().toString());
            setResult(RESULT_OK, data);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            break;
        default:
            break;
        }
    }
}
