/*
 * Fills MainActivity's six view fields from its inflated layout. bind runs a required lookup by id
 * for each field, then casts the view to the field's declared type. The description string names
 * the field in the error raised when an id is missing or the cast fails. unbind nulls the same six
 * fields, so the activity no longer holds references to its views.
 */
package com.rallevel.agencyplus.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.rallevel.agencyplus.R;

public class MainActivity$$ViewBinder<T extends MainActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View view = finder.findRequiredView(source, R.id.tabContent, "field 'mTabContent'");
    target.mTabContent = finder.castView(view, R.id.tabContent, "field 'mTabContent'");
    view = finder.findRequiredView(source, R.id.radio_custom, "field 'mRadioCustom'");
    target.mRadioCustom = finder.castView(view, R.id.radio_custom, "field 'mRadioCustom'");
    view = finder.findRequiredView(source, R.id.radio_count, "field 'mRadioCount'");
    target.mRadioCount = finder.castView(view, R.id.radio_count, "field 'mRadioCount'");
    view = finder.findRequiredView(source, R.id.radio_my, "field 'mRadioMy'");
    target.mRadioMy = finder.castView(view, R.id.radio_my, "field 'mRadioMy'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'mRgroup'");
    target.mRgroup = finder.castView(view, R.id.radioGroup, "field 'mRgroup'");
    view = finder.findRequiredView(source, R.id.llRadioContainer, "field 'mLlRadioContainer'");
    target.mLlRadioContainer = finder.castView(view, R.id.llRadioContainer, "field 'mLlRadioContainer'");
  }


  /**
   * Clears exactly the fields that bind set. Any field added to bind needs a matching null here,
   * or the activity keeps that view alive.
   */
  @Override
  public void unbind(T target)
  {
    target.mTabContent = null;
    target.mRadioCustom = null;
    target.mRadioCount = null;
    target.mRadioMy = null;
    target.mRgroup = null;
    target.mLlRadioContainer = null;
  }
}
