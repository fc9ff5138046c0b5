/*
 * Login screen in the MVP style. initData creates a LoginPresenter, attaches this view, asks it
 * for the login history and underlines the contact hint. The login button checks that phone and
 * password are non-empty before handing them to the presenter. The LoginView callbacks fill the
 * phone field or open MainActivity and close this screen. Back needs two presses within two
 * seconds to end the process.
 */
package com.rallevel.agencyplus.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.presenter.LoginPresenter;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.view.LoginView;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;

public class LoginActivity extends BaseActivity implements LoginView
{
    private LoginPresenter loginPresenter;
    private String TAG = LoginActivity.class.getSimpleName();

    @Override
    public View initView()
    {
        return View.inflate(this, R.layout.activity_login_layout, null);
    }

    @Bind(R.id.tvContact)
    TextView mTvContact;

    @Override
    public void initData()
    {
        // initData runs after BaseActivity has bound the views, so mTvContact and the edit texts
        // are non-null here.
        loginPresenter = new LoginPresenter();
        loginPresenter.attachView(this);
        loginPresenter.initHistory();
        SpannableString spanableInfo = new SpannableString(UIUtils.getString(R.string.login_hint));
        // The underline spans the whole hint, from 0 to its length.
        spanableInfo.setSpan(new UnderlineSpan(), 0, spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvContact.setText(spanableInfo);
    }

    /**
     * 邮箱地址
     */
    @OnClick({R.id.tvContact})
    public void onClick()
    {
        loginPresenter.toEmail();
    }

    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_pwd)
    EditText et_pwd;

    @OnClick(R.id.btn_login)
    public void loginOnClick()
    {
        String phone = et_phone.getText().toString();
        String pwd = et_pwd.getText().toString();
        // Phone is checked first, so when both fields are empty only the phone hint appears.
        if (TextUtils.isEmpty(phone))
        {
            UIUtils.showToastShort(UIUtils.getString(R.string.login_userhint));
        } else if (TextUtils.isEmpty(pwd))
        {
            UIUtils.showToastShort(UIUtils.getString(R.string.login_passwordhint));
        } else
        {
            LogUtils.d(TAG, "phone = " + phone);
            loginPresenter.toLogin(phone, pwd);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Detaches after the base teardown so the presenter no longer holds this destroyed view.
        loginPresenter.detachView();
    }

    @Override
    public void loginSuccess()
    {
        CommonUtils.changeActivity(this, com.rallevel.agencyplus.activity.MainActivity.class, null);
        finish();
    }

    @Override
    public void showLoginHistory(String userNum)
    {
        et_phone.setText(userNum);
        // Places the cursor after the last character, e.g. "abc" puts it at 3.
        et_phone.setSelection(userNum.length());
    }


    /**
     * Starting at 0 means the first back press always shows the toast.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            // E.g. a press at time t shows the toast and stores t; another press at t+1500 is
            // within 2000 ms and exits, while one at t+2500 shows the toast again and restarts the
            // window.
            if ((System.currentTimeMillis() - exitTime) > 2000)  //System.currentTimeMillis()无论何时调用，肯定大于2000
            {
                Toast.makeText(getApplicationContext(), "再按一下退出应用", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else
            {
                finish();
                // Ends the whole process after finishing this activity.
                System.exit(0);
            }
            // Back is consumed in both branches, so the default handling never finishes the
            // activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
