/*
 * Wires ChangeIPActivity's views. bind finds etIP and btnIP in the source, casts them into mEtIP
 * and mBtnIP, and sends button clicks to onClick through a debouncing listener; unbind sets both
 * fields back to null.
 */
package com.rallevel.agencyplus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevel.agencyplus.R;

public class ChangeIPActivity$$ViewBinder<T extends ChangeIPActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails when the id is missing from the layout, and the description names
        // the field in that failure.
        view = finder.findRequiredView(source, R.id.etIP, "field 'mEtIP'");
        target.mEtIP = finder.castView(view, R.id.etIP, "field 'mEtIP'");
        view = finder.findRequiredView(source, R.id.btnIP, "field 'mBtnIP' and method 'onClick'");
        target.mBtnIP = finder.castView(view, R.id.btnIP, "field 'mBtnIP'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        target.mEtIP = null;
        target.mBtnIP = null;
    }
}
