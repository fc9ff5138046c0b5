/*
 * Wires LoginActivity's views. bind casts tvContact, et_phone and et_pwd into fields. It routes
 * clicks on tvContact to onClick and clicks on btn_login to loginOnClick, both through debouncing
 * listeners that drop rapid repeat taps. unbind sets the three fields to null.
 */
package com.rallevel.agencyplus.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rallevel.agencyplus.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.tvContact, "field 'mTvContact' and method 'onClick'");
        target.mTvContact = finder.castView(view, R.id.tvContact, "field 'mTvContact'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
        target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
        view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
        target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
        // btn_login is not stored in any field; only its click listener is attached.
        view = finder.findRequiredView(source, R.id.btn_login, "method 'loginOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.loginOnClick();
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        target.mTvContact = null;
        target.et_phone = null;
        target.et_pwd = null;
    }
}
