/*
 * Shows a static rules text: onCreate sets the layout, enables the back gesture, injects the
 * annotated view and only then writes the task_rule string, since rulesText is still null before
 * injection.
 */
package com.norrano.news;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.norrano.news.base.BaseActivity;

public class TaskRulesActivity extends BaseActivity {

	@ViewInject(R.id.subhead)
	private TextView rulesText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_collectionrules);
		setNeedBackGesture(true);
		ViewUtils.inject(this);
		showRules();
	}

	private void showRules() {
		rulesText.setText(getResources().getString(R.string.task_rule));
	}
}
