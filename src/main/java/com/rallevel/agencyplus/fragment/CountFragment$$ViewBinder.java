/*
 * Copies the countWebView view into CountFragment.mCountWebView. If the view is absent,
 * ButterKnife fails with a message naming that field. On unbind the field is cleared back to null.
 */
package com.rallevel.agencyplus.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.rallevel.agencyplus.R;

public class CountFragment$$ViewBinder<T extends CountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.countWebView, "field 'mCountWebView'");
    target.mCountWebView = finder.castView(view, R.id.countWebView, "field 'mCountWebView'");
  }

  @Override public void unbind(T target) {
    target.mCountWebView = null;
  }
}
