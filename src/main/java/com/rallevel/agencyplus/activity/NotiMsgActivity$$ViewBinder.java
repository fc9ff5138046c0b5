/*
 * Binds NotiMsgActivity's single WebView field to the view msgWebView through a required lookup
 * and cast, and unbind clears that field again.
 */
package com.rallevel.agencyplus.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.rallevel.agencyplus.R;

public class NotiMsgActivity$$ViewBinder<T extends NotiMsgActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.msgWebView, "field 'mMsgWebView'");
    target.mMsgWebView = finder.castView(view, R.id.msgWebView, "field 'mMsgWebView'");
  }


  @Override
  public void unbind(T target)
  {
    target.mMsgWebView = null;
  }
}
