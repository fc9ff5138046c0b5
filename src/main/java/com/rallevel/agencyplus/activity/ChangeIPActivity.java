/*
 * Screen that lets the user type a server IP and saves it to shared preferences. The toast tells
 * the user the change only applies after the app is closed and reopened.
 */
package com.rallevel.agencyplus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.utils.Constant;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;

public class ChangeIPActivity extends BaseActivity
{
    @Override
    public View initView()
    {
        return View.inflate(this, R.layout.activity_change_ip, null);
    }

    @Override
    protected void initListener()
    {
    }

    @Bind(R.id.etIP)
    EditText mEtIP;

    @Bind(R.id.btnIP)
    Button mBtnIP;

    @OnClick({R.id.btnIP})
    public void onClick()
    {
        //保存IP地址
        String ip = mEtIP.getText().toString();
        // Empty input does nothing and leaves the screen open; any non-empty text is saved as
        // typed, then the screen closes.
        if (CommonUtils.isNotEmpty(ip))
        {
            SharePreferenceUtil.setStringValue(Constant.SpDataConstant.SP_DYNAMIC_IP, ip);
            Toast.makeText(this, "修改成功,请关闭APP重新打开", Toast.LENGTH_SHORT).show();
            finish();
        }

    }
}
