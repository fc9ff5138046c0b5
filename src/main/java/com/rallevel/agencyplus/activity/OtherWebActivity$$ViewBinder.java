/*
 * Binds OtherWebActivity's back icon, title and WebView by id, with a required lookup and cast for
 * each. The back icon also gets a click listener that calls target.onClick. unbind nulls the three
 * fields.
 */
package com.rallevel.agencyplus.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevel.agencyplus.R;

public class OtherWebActivity$$ViewBinder<T extends OtherWebActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = finder.castView(view, R.id.ivBack, "field 'mIvBack'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps on back reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.otherWebView, "field 'mOtherWebView'");
    target.mOtherWebView = finder.castView(view, R.id.otherWebView, "field 'mOtherWebView'");
  }


  @Override
  public void unbind(T target)
  {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mOtherWebView = null;
  }
}
