/*
 * Copies the customerWebView view into CustomerFragment.mCustomerWebView. When that view cannot be
 * found, ButterKnife fails with a message naming the field. Unbinding sets the field back to null.
 */
package com.rallevel.agencyplus.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.rallevel.agencyplus.R;

public class CustomerFragment$$ViewBinder<T extends CustomerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customerWebView, "field 'mCustomerWebView'");
    target.mCustomerWebView = finder.castView(view, R.id.customerWebView, "field 'mCustomerWebView'");
  }

  @Override public void unbind(T target) {
    target.mCustomerWebView = null;
  }
}
