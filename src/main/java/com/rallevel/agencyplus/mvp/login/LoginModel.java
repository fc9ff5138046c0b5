/*
 * Builds login-related network requests: each public method turns its arguments into a request
 * body with the inherited createRequestBody, gets a Flowable from createApi(), and passes it with
 * the caller's callback to subscribeOtherData, which delivers the DataBean result.
 */
package com.rallevel.agencyplus.mvp.login;

import android.content.Context;

import com.rallevel.agencyplus.base.BaseModel;
import com.rallevel.agencyplus.bean.NewLoginBean;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.DataBean;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class LoginModel extends BaseModel {
    public LoginModel(Context mContext) {
        super(mContext);
    }

    /**
     * 登录接口
     *
     * @param userName 用户登录账号
     * @param password 密码
     * @param back     回调
     */
    public void login(String userName, String password, Callback<DataBean<UserBean>> back) {
        subscribeOtherData(createLogin(userName, password), back);
    }

    /**
     * 五大员登录（获取凭证）
     *
     * @param userName 用户登录账号
     * @param password 密码
     * @param back     回调
     */
    public void newLogin(String userName, String password, Callback<DataBean<NewLoginBean>> back) {
        // Uses the same credential map layout as login but calls the newLogin endpoint and yields
        // a NewLoginBean.
        subscribeOtherData(createNewLogin(userName, password), back);
    }

    /**
     * Sends userName and password as the only two map entries; createNewLogin builds the same map
     * and differs only in the API call and result type.
     */
    private Flowable<DataBean<UserBean>> createLogin(String userName, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", password);

        RequestBody body = createRequestBody(map);
        return createApi().login(body);
    }

    private Flowable<DataBean<NewLoginBean>> createNewLogin(String userName, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userName", userName);
        map.put("password", password);

        RequestBody body = createRequestBody(map);
        return createApi().newLogin(body);
    }

    /**
     * 符合登录条件的五大员角色列表
     */
    public void roleList(Callback<DataBean<List<String>>> back) {
        subscribeOtherData(createRoleList(), back);
    }

    /**
     * The role-list request carries an empty map, so the body holds no fields.
     */
    private Flowable<DataBean<List<String>>> createRoleList() {
        HashMap<String, Object> map = new HashMap<>();

        RequestBody body = createRequestBody(map);
        return createApi().roleList(body);
    }
}
