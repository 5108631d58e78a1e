package com.gartenix.Quick.ui;

/**
 * Result screen that SearchTaskActivity opens with a "searchKey" extra and request code 1.
 */
public class SearchTaskListActivity extends BaseActivity {
}
