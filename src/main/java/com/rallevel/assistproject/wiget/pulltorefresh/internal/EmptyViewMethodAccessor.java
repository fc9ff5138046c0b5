/*
 * Declares two ways to set an empty view: a public setter and an internal one.
 */
package com.rallevel.assistproject.wiget.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	void setEmptyView(View emptyView);

	void setEmptyViewInternal(View emptyView);
}
