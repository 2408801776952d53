/*
 * Expression picker that fills the inherited expressionGroups list with two groups, each pairing a
 * text list with a picture list from AppData. Both constructors call initExpressions after the
 * superclass constructor, so the new list replaces whatever the superclass had assigned there.
 */
package com.syletia.app.custom.view.dataview;

import android.content.Context;
import android.util.AttributeSet;

import com.app.utils.util.view.expression.bean.ExpressionGroup;
import com.app.utils.util.view.expression.view.ExpressionView;
import com.syletia.config.AppData;

import java.util.ArrayList;

/**
 * 表情布局
 */
public class MyExpressView extends ExpressionView {

	public MyExpressView(Context context) {
		super(context);
		initExpressions();
	}

	/** 初始化表情 */
	private void initExpressions() {
		expressionGroups = new ArrayList<ExpressionGroup>();
		ExpressionGroup b1 = new ExpressionGroup(AppData.BQGreenTxtList(),
				AppData.BQGreenPiclist());
		expressionGroups.add(b1);
		ExpressionGroup b2 = new ExpressionGroup(AppData.BQWhiteTxtList(),
				AppData.BQWhitePiclist());
		expressionGroups.add(b2);
	}

	public MyExpressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initExpressions();
	}
}
