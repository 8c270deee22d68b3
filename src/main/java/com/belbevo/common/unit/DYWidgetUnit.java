/*
 * Lets a unit find views in its bound target, cast to the caller's type.
 */
package com.belbevo.common.unit;

import android.view.View;

public class DYWidgetUnit extends DYUnit {

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int resId) {
		return (T) mTarget.findView(resId);
	}
}
