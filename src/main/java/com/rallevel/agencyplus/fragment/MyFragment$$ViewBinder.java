/*
 * Copies the myWebView view into MyFragment.mMyWebView. ButterKnife fails with a message naming
 * that field if the view is missing. Unbinding resets the field to null.
 */
package com.rallevel.agencyplus.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.rallevel.agencyplus.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myWebView, "field 'mMyWebView'");
    target.mMyWebView = finder.castView(view, R.id.myWebView, "field 'mMyWebView'");
  }

  @Override public void unbind(T target) {
    target.mMyWebView = null;
  }
}
