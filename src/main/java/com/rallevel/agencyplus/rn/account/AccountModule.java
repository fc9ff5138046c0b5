/*
 * Bridges account, sharing and messaging actions from React Native JavaScript to native Android
 * code. The two login paths RSA-encrypt the password and call LoginModel. They then build a
 * UserBean, save it through PreferencesHelper, return it to JS via getWriteAbleUser, post
 * LoginSuccessEvent, report the user to Sensors analytics and start WorkScheduleService. Logout
 * and clearUserData undo that state by clearing stored login data, the analytics login and
 * persisted cookies; logout also deletes the calendar events recorded in the stored schedule map.
 * The sharing methods turn JS maps into JSONObject through convertToJSONObject and pass the fields
 * to WXShare, ShareDialog or an SMS intent.
 */
package com.rallevel.agencyplus.rn.account;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.rallevel.agencyplus.base.SensProfileBean;
import com.rallevel.agencyplus.bean.NewLoginBean;
import com.rallevel.agencyplus.bean.ScheduleParmeBean;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.bean.UserDefaultInfo;
import com.rallevel.agencyplus.bean.WeChatFriendsBean;
import com.rallevel.agencyplus.common.Constant;
import com.rallevel.agencyplus.event.LoginSuccessEvent;
import com.rallevel.agencyplus.event.LogoutSuccessEvent;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.mvp.login.LoginModel;
import com.rallevel.agencyplus.mvp.web.ChooseOutFieldBean;
import com.rallevel.agencyplus.net.PersistentCookieStore;
import com.rallevel.agencyplus.net.mutual.Callback;
import com.rallevel.agencyplus.net.mutual.DataBean;
import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.service.rn.WorkScheduleService;
import com.rallevel.agencyplus.utils.CalendarReminderUtils;
import com.rallevel.agencyplus.utils.CommUtil;
import com.rallevel.agencyplus.utils.PhotoBitmapUtils;
import com.rallevel.agencyplus.utils.RSAEncrypt;
import com.rallevel.agencyplus.utils.WXShare;
import com.rallevel.agencyplus.wedgit.ShareDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields of its own: every piece of account state it reads or writes lives in
 * PreferencesHelper, PersistentCookieStore or the Sensors SDK singleton, so the methods share
 * state only through those stores.
 */
public class AccountModule extends ReactContextBaseJavaModule {

    public AccountModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 登录接口
     *
     * @param username 用户名
     * @param password 密码
     * @param promise  RN回调
     */
    @ReactMethod
    public void login(final String username, String password, final Promise promise) {
        // Without an attached Activity the method returns at once and never settles the promise,
        // so the JS side gets neither a value nor an error.
        if (getCurrentActivity() == null) {
            return;
        }
        final LoginModel loginModel = new LoginModel(getCurrentActivity());
        // Only the RSA-encrypted password is passed to LoginModel, and the plain password is not
        // kept. newLogin uses the same key (the X.509 public key in Constant.RSA_KEY).
        String encrptPassword = RSAEncrypt.encryptByPublicKey(password, Constant.RSA_KEY);
        // Login is two network calls: this callback only forwards the UserBean to roleList, which
        // fetches the role ids, and only roleList's callback resolves the promise. A failure in
        // either step rejects with the Throwable.
        Callback<DataBean<UserBean>> cb = new Callback<DataBean<UserBean>>() {
            @Override
            public void onErrorResponse(Throwable throwable, String errorMsg) {
                promise.reject(throwable);
            }

            @Override
            public void onResponse(DataBean<UserBean> response) {
                Logger.e("登录返回数据onResponse=====》"+response.toString());
                roleList(loginModel, response.data, promise);
            }
        };
        // Runs the first step of the chain; on success roleList continues it with the same
        // LoginModel and promise.
        loginModel.login(username, encrptPassword, cb);
    }

    /**
     * 登录接口 重构
     * @param username
     * @param password
     * @param promise
     */
    @ReactMethod
    public void newLogin(final String username, String password, final Promise promise) {
        // Same guard as login: with no Activity the promise is left unsettled.
        if (getCurrentActivity() == null) {
            return;
        }
        final LoginModel loginModel = new LoginModel(getCurrentActivity());
        String encrptPassword = RSAEncrypt.encryptByPublicKey(password, Constant.RSA_KEY);
        // Unlike login, one response carries personal info, role list, all role codes and default
        // info, so everything is assembled here without a second request.
        Callback<DataBean<NewLoginBean>> cb = new Callback<DataBean<NewLoginBean>>() {
            @Override
            public void onErrorResponse(Throwable throwable, String errorMsg) {
                promise.reject(throwable);
            }

            @Override
            public void onResponse(DataBean<NewLoginBean> response) {
                Logger.e("重构登录返回数据onResponse=====》"+response.toString());
                Logger.e("重构登录返回数据onResponse=toString====》"+response.data.toString());
                Logger.e("getPersonInfo=====》"+response.data.getPersonInfo().toString());
                Logger.e("getRoleList=====》"+response.data.getRoleList().toString());
                Logger.e("getUserDefaultInfo=====》"+response.data.getUserDefaultInfo());
                UserBean userBean = response.data.getPersonInfo();
                UserDefaultInfo userDefaultInfo = response.data.getUserDefaultInfo();
                response.data.getRoleList();
                // getAllRoles supplies the role ids stored on the bean. The getRoleList call above
                // has its result discarded and feeds nothing into the bean.
                List<String> strings = response.data.getAllRoles();

                // The authorization token is not taken from the response body but read back from
                // preferences, where it must already have been stored before this callback runs.
                userBean.setAuthorization(PreferencesHelper.getInstance().getAuthorization());
                Logger.e("重构登录接口 头部未返回==getUserDefaultInfo=====》"+CommUtil.isNotEmpty(PreferencesHelper.getInstance().getAuthorization()));
                userBean.setRoleIds(strings);
                // The default project, shop, role and business-line fields are copied only when
                // default info is present; otherwise the bean keeps whatever values came in
                // personInfo.
                if (CommUtil.isNotEmpty(userDefaultInfo)) {
                    userBean.setDefaultFlbProjectId(userDefaultInfo.getDefaultFlbProjectId());
                    userBean.setDefaultFlbProjectName(userDefaultInfo.getDefaultFlbProjectName());

                    userBean.setDefaultDlProjectId(userDefaultInfo.getDefaultDlProjectId());
                    userBean.setDefaultDlProjectName(userDefaultInfo.getDefaultDlProjectName());

                    userBean.setDefaultZxShopId(userDefaultInfo.getDefaultZxShopId());
                    userBean.setDefaultZxShopName(userDefaultInfo.getDefaultZxShopName());

                    userBean.setDefaultRoleId(userDefaultInfo.getDefaultRoleId());
                    userBean.setDefaultRoleCode(userDefaultInfo.getDefaultRoleCode());
                    userBean.setDefaultRoleName(userDefaultInfo.getDefaultRoleName());
                    userBean.setBizLineCode(userDefaultInfo.getBizLineCode());
                    userBean.setDefaultDlPmcProjectId(userDefaultInfo.getDefaultDlPmcProjectId());
                    userBean.setDefaultFlbPmcProjectId(userDefaultInfo.getDefaultFlbPmcProjectId());
                    userBean.setDefaultBuildName(userDefaultInfo.getDefaultBuildName());
                    userBean.setDefaultProjectCode(userDefaultInfo.getDefaultProjectCode());
                }
                Logger.e("Rn保存的uerbean===userBean=====》"+userBean.toString());
                // The bean is persisted before the promise resolves, so a JS call to getUser right
                // after login already sees it.
                PreferencesHelper.getInstance().setUserBean(userBean);
                // Resolution comes before the event and analytics steps, so an exception in those
                // later steps cannot change what JS received.
                promise.resolve(getWriteAbleUser(userBean));
                RxBusUtils.getDefault().post(new LoginSuccessEvent());
                // Appending "" turns a null UUID into the string "null" instead of passing null to
                // the SDK.
                SensorsDataAPI.sharedInstance().login(userBean.getUserUUID() + "");
                try {
                    SensProfileBean bean = new SensProfileBean();
                    bean.setUsername(userBean.getUserName());
                    bean.setMobile(userBean.getMobile());
                    bean.setFull_name(userBean.getFullName());
                    bean.setDbid(userBean.getDbid());
                    // Every user from this path is tagged with a fixed user_type. Unlike roleList,
                    // this path also sends dbid.
                    bean.setUser_type("内部员工");
                    if (userBean.getOrgan() != null) {
                        bean.setWu_ou_id(userBean.getOrgan().getWuOuId());
                        bean.setWu_ou_name(userBean.getOrgan().getWuOuName());
                        bean.setDept_id(userBean.getOrgan().getOrganization_id());
                        bean.setDept_name(userBean.getOrgan().getOrganname());
                    }
                    // The bean is serialized by CommUtil and reparsed into a JSONObject because
                    // profileSet takes a JSONObject. If that parse throws, profileSet is skipped
                    // and the service thread below is never created, because both sit inside the
                    // same try.
                    JSONObject jsonObject = new JSONObject(CommUtil.toJson(bean));
                    SensorsDataAPI.sharedInstance().profileSet(jsonObject);
                    // The service is started from a new plain thread, which calls
                    // getCurrentActivity again at run time, so it depends on an Activity still
                    // being attached when the thread runs.
                    new Thread() {
                        public void run() {
                            //登录成功后同步日程到系统
                            getCurrentActivity().startService(new Intent(getCurrentActivity(), WorkScheduleService.class));
                        }
                    }.start();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The password sent here is the encrypted value from the line above, the same as in login.
        loginModel.newLogin(username, encrptPassword, cb);
    }

    /**
     * 保存角色相关信息
     * @param properties
     */
    @ReactMethod
    public void setRoleInfo(final ReadableMap properties) {
        Logger.e("ReactMethod===setRoleInfo=====》");
        Logger.e("ReactMethod===getCurrentActivity=====》"+getCurrentActivity());
        // Returns silently when no Activity is attached or no user is stored; nothing is saved in
        // either case.
        if (getCurrentActivity() == null) {
            return;
        }
        UserBean userBean = PreferencesHelper.getInstance().getUserBean();
        if (userBean==null){
            Logger.e("保存角色信息到 为空====》");
            return;
        }

        Logger.e("保存角色信息到userBean=properties====》"+userBean.toString());
        // Keys whose JS value is null are dropped by convertToJSONObject, so a null field makes
        // the matching getString below throw JSONException.
        JSONObject mproperties=convertToJSONObject(properties);
        Logger.e("保存角色信息到userBean=properties====》"+mproperties.toString());
        // All reads share one try. If bizLineCode is missing, the three role setters have already
        // run on the loaded bean, but setUserBean is never reached, so nothing is persisted. If
        // only objId or objName is missing, the user bean is saved but the project info is not.
        try {
            Logger.e("defaultRoleId=defaultRoleId====》"+mproperties.getString("defaultRoleId"));
            userBean.setDefaultRoleId(""+mproperties.getString("defaultRoleId"));
            userBean.setDefaultRoleCode(""+mproperties.getString("defaultRoleCode"));
            userBean.setDefaultRoleName(""+mproperties.getString("defaultRoleName"));
            userBean.setBizLineCode(mproperties.getString("bizLineCode"));
            PreferencesHelper.getInstance().setUserBean(userBean);
            // The selected object id and name are kept separately as ChooseOutFieldBean project
            // info, next to the role fields on the user bean.
            ChooseOutFieldBean bean = new ChooseOutFieldBean();
            bean.setProjectId(mproperties.getString("objId"));
            bean.setProjectName(mproperties.getString("objName"));
            PreferencesHelper.getInstance().setWcProjectInfo(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * roleIds 重构login登录接口 用作获取角色权限集合
     *
     * @param loginModel loginModel
     * @param user       user
     * @param promise    RN回调
     */
    private void roleList(final LoginModel loginModel, final UserBean user, final Promise promise) {
        // Second step of login. On success it fills authorization and role ids into the user from
        // step one, then finishes exactly like newLogin: persist, resolve, post LoginSuccessEvent,
        // Sensors login and profile, start the schedule service.
        Callback<DataBean<List<String>>> cb = new Callback<DataBean<List<String>>>() {
            @Override
            public void onErrorResponse(Throwable throwable, String errorMsg) {
                promise.reject(throwable);
            }

            @Override
            public void onResponse(DataBean<List<String>> response) {
                Logger.e("登录返回数据=PreferencesHelper.getInstance().getAuthorization()====》"+CommUtil.isNotEmpty(PreferencesHelper.getInstance().getAuthorization()));
                // The token is read from preferences, as in newLogin, not from either response.
                user.setAuthorization(PreferencesHelper.getInstance().getAuthorization());
                user.setRoleIds(response.data);
                Logger.e("登录返回数据=user====》"+user.toString());
                // The read-back on the next line logs the bean as stored in preferences, which
                // shows the save and the logged value agree.
                PreferencesHelper.getInstance().setUserBean(user);
                Logger.e("登录返回数据=user2222====》"+PreferencesHelper.getInstance().getUserBean().toString());
                promise.resolve(getWriteAbleUser(user));
                RxBusUtils.getDefault().post(new LoginSuccessEvent());
                SensorsDataAPI.sharedInstance().login(user.getUserUUID() + "");
                try {
                    // Builds the same profile as newLogin except that dbid is not set here.
                    SensProfileBean bean = new SensProfileBean();
                    bean.setUsername(user.getUserName());
                    bean.setMobile(user.getMobile());
                    bean.setFull_name(user.getFullName());
                    bean.setUser_type("内部员工");
                    if (user.getOrgan() != null) {
                        bean.setWu_ou_id(user.getOrgan().getWuOuId());
                        bean.setWu_ou_name(user.getOrgan().getWuOuName());
                        bean.setDept_id(user.getOrgan().getOrganization_id());
                        bean.setDept_name(user.getOrgan().getOrganname());
                    }
                    // A JSONException from this parse skips both profileSet and the schedule-sync
                    // thread, because both follow it inside the try.
                    JSONObject jsonObject = new JSONObject(CommUtil.toJson(bean));
                    SensorsDataAPI.sharedInstance().profileSet(jsonObject);

                    new Thread() {
                        public void run() {
                            //登录成功后同步日程到系统
                            getCurrentActivity().startService(new Intent(getCurrentActivity(), WorkScheduleService.class));
                        }
                    }.start();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Issues the role request; its callback is the point where login's promise is finally
        // settled.
        loginModel.roleList(cb);
    }

    /**
     * 退出登录
     *
     * @param promise RN回调
     */
    @ReactMethod
    public void logout(final Promise promise) {
        if (getCurrentActivity() == null) {
            return;
        }
        // Only a stored user triggers teardown. With no user, or no Activity, nothing is cleared
        // and the promise is never settled.
        UserBean bean = PreferencesHelper.getInstance().getUserBean();
        if (bean != null) {
            // Calendar cleanup runs on its own thread and reads the stored schedule map, while
            // clearLoginData below runs on the calling thread right away.
            new Thread() {
                public void run() {
                    //退出登录后移除全部同步到系统的日程
                    removeSyncedSchedules();
                }
            }.start();

            // Resolves with the user as it was before clearing, since the bean was read before
            // clearLoginData.
            promise.resolve(getWriteAbleUser(bean));
            RxBusUtils.getDefault().post(new LogoutSuccessEvent());
            PreferencesHelper.getInstance().clearLoginData();
            SensorsDataAPI.sharedInstance().logout();
            // Cookies are removed last through a fresh PersistentCookieStore bound to the current
            // Activity.
            PersistentCookieStore store = new PersistentCookieStore(getCurrentActivity());
            store.removeAll();
        }
    }

    /**
     * Deletes from the system calendar each event listed in the stored schedule map, matched by
     * title and schedule id, then stores null so the same events are not deleted twice. An empty
     * or missing map leaves both the calendar and preferences untouched.
     */
    public void removeSyncedSchedules() {
        Map<String, ScheduleParmeBean> map = PreferencesHelper.getInstance().geScheduleListData();
        if (CommUtil.isNotEmpty(map)) {
            for (String s : map.keySet()) {
                ScheduleParmeBean bean = map.get(s);
                // The id is turned into a string with + "", so a null id becomes "null".
                CalendarReminderUtils.deleteCalendarEvent(getCurrentActivity(), bean.getScheduleTitle(), bean.getScheduleId() + "");
            }
            PreferencesHelper.getInstance().setScheduleListData(null);
        }
    }

    /**
     * Resolves with the stored user as a JS map, or rejects with a fixed message when no login has
     * been saved.
     */
    @ReactMethod
    public void getUser(Promise promise) {
        UserBean bean = PreferencesHelper.getInstance().getUserBean();
        if (bean == null) {
            promise.reject("登录信息为空");
        } else {
            promise.resolve(getWriteAbleUser(bean));
        }
    }

    /**
     * Performs the same teardown as logout but settles no promise and leaves synced calendar
     * events in place. Only the cookie removal needs an Activity; the other steps run even without
     * one.
     */
    @ReactMethod
    public void clearUserData() {
        RxBusUtils.getDefault().post(new LogoutSuccessEvent());
        PreferencesHelper.getInstance().clearLoginData();
        SensorsDataAPI.sharedInstance().logout();
        if (getCurrentActivity() != null) {
            PersistentCookieStore store = new PersistentCookieStore(getCurrentActivity());
            store.removeAll();
        }
    }

    /**
     * 打开微信小程序
     */
    @ReactMethod
    public void openWeChat(final ReadableMap properties) {
        // Both reads share one try. A missing shopId leaves path and userName empty, while a
        // missing userName still keeps the built path. For example, shopId "42" gives a path
        // ending in "index?shopId=42".
        JSONObject mproperties=convertToJSONObject(properties);
        String path = "";
        String shopId = "";
        String userName = "";
        try {
            shopId = mproperties.getString("shopId");
            path = " pages/index/index?shopId=" + shopId;
            userName = mproperties.getString("userName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("openWeChat  shopId===>" + shopId);
        Logger.d("openWeChat  path===>" + path);
        Logger.d("openWeChat  userName===>" + userName);
        Logger.d("getCurrentActivity()===>" + getCurrentActivity());
        // Runs even when the reads failed and even when getCurrentActivity is null, passing the
        // empty defaults on.
        WXShare.openMiniProgram(getCurrentActivity(), userName, path);
    }

    /**
     * 分享到微信小程序
     */
    @ReactMethod
    public void shareWXMiniProgram(final ReadableMap properties) {

        JSONObject mproperties=convertToJSONObject(properties);
        String title = "";
        String description = "";
        String url = "";
        String imageUrl = "";
        String path = "";
        String userName = "";
        // miniProgramType stays 0 unless the key is present, because has guards that read.
        int miniProgramType = 0;
        // The required fields are read in order in one try, so the first missing key leaves it and
        // every later field at its "" default. A missing title, for example, also blanks path and
        // userName.
        try {
            title = mproperties.getString("title");
            description = mproperties.getString("description");
            url = mproperties.getString("url");
            imageUrl = mproperties.getString("imageUrl");
            path = mproperties.getString("path");
            userName = mproperties.getString("userName");
            if (mproperties.has("miniProgramType")){
                miniProgramType = mproperties.getInt("miniProgramType");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d("shareWXMiniProgram  title===>" + title);
        Logger.d("shareWXMiniProgram  description===>" + description);
        Logger.d("shareWXMiniProgram  url===>" + url);
        Logger.d("shareWXMiniProgram  imageUrl===>" + imageUrl);
        Logger.d("shareWXMiniProgram  path===>" + path);
        Logger.d("shareWXMiniProgram  userName===>" + userName);
        Logger.d("shareWXMiniProgram  miniProgramType===>" + miniProgramType);
        Logger.d("getCurrentActivity()===>" + getCurrentActivity());
        // Called unconditionally, including with a null Activity or the empty defaults.
        WXShare.shareMiniProgramWithMob(getCurrentActivity(), userName, title, description, path, imageUrl, url,miniProgramType);
    }

    /**
     * Flattens a UserBean into the WritableMap JS receives from login, newLogin, logout and
     * getUser. Each string comes straight from a getter, userId is stringified and isInner stays
     * an int.
     */
    private WritableMap getWriteAbleUser(UserBean user) {
        WritableMap map = Arguments.createMap();
        map.putString("userName", user.getUserName());
        map.putString("userType", user.getUserType());
        map.putString("dbid", user.getDbid());
        map.putString("deviceToken", user.getDeviceToken());
        // Concatenation with "" turns a numeric or null userId into text, so null becomes "null".
        map.putString("userId", user.getUserId() + "");
        map.putString("mobile", user.getMobile());
        map.putInt("isInner", user.getIsInner());
        map.putString("iconUrl", user.getIconUrl());
        map.putString("roleName", user.getRoleName());
        map.putString("agencyAccessUrl", user.getAgencyAccessUrl());
        map.putString("authorization", user.getAuthorization());
        map.putString("mobileInfo", user.getMobileInfo());
        map.putString("version", user.getVersion());
        map.putString("dataSrc", user.getDataSrc());
        map.putString("userUUID", user.getUserUUID());
        // JS reads this under firstName, but the value comes from getDisplayName.
        map.putString("firstName",user.getDisplayName());

        // The organization goes into a nested map. Every organ value is concatenated with "", so a
        // null id or name reaches JS as the string "null".
        WritableMap organ = Arguments.createMap();
        organ.putString("organizationId", user.getOrgan().getOrganization_id() + "");
        organ.putString("organname", user.getOrgan().getOrganname() + "");
        organ.putString("wuOuId", user.getOrgan().getWuOuId() + "");
        organ.putString("wuOuName", user.getOrgan().getWuOuName() + "");
        map.putMap("organ", organ);

        map.putString("defaultRole", user.getDefaultRole());
        map.putString("defaultFlbPmcProjectId", user.getDefaultFlbPmcProjectId());
        map.putString("defaultDlPmcProjectId", user.getDefaultDlPmcProjectId());

        map.putString("defaultFlbProjectId", user.getDefaultFlbProjectId());
        map.putString("defaultFlbProjectName", user.getDefaultFlbProjectName());

        map.putString("defaultDlProjectId", user.getDefaultDlProjectId());
        map.putString("defaultDlProjectName", user.getDefaultDlProjectName());

        map.putString("defaultZxShopId", user.getDefaultZxShopId());
        map.putString("defaultZxShopName", user.getDefaultZxShopName());

        map.putString("defaultRoleId", user.getDefaultRoleId());
        map.putString("defaultRoleCode", user.getDefaultRoleCode());
        map.putString("defaultRoleName", user.getDefaultRoleName());
        map.putString("bizLineCode", user.getBizLineCode());
        map.putString("defaultBuildName", user.getDefaultBuildName());
        map.putString("defaultProjectCode", user.getDefaultProjectCode());


        // roleIds is always present in the result: a null list becomes an empty array rather than
        // a missing key.
        WritableArray array = Arguments.createArray();
        if (user.getRoleIds() != null) {
            for (String item : (user.getRoleIds())) {
                array.pushString(item);
            }
        }
        map.putArray("roleIds", array);
        return map;
    }

    /**
     * React Native registers the module under this string, so JS reaches it as
     * NativeModules.AccountModule; renaming it breaks every JS caller.
     */
    @Override
    public String getName() {
        return "AccountModule";
    }


    @ReactMethod
    public void openShareDailog(String imgurl, Promise promise) {
        // With no Activity the promise is never settled.
        if (getCurrentActivity() == null) {
            return;
        }
        Logger.d("accountmodule  openShareDailog===>" + imgurl);
        String imagpath = PhotoBitmapUtils.getRealPath(getCurrentActivity(), Uri.parse(imgurl));
        Logger.d("accountmodule  getRealPathFromUri===>" + imagpath);

        //启动分享
        ShareDialog dialog = new ShareDialog(getCurrentActivity());
        dialog.setWechateData(imagpath, false);
        promise.resolve(true);
    }

    @ReactMethod
    public void openAllShareDailog(String imgurl, Promise promise) {
        if (getCurrentActivity() == null) {
            return;
        }
        Logger.d("accountmodule  openShareDailog===>" + imgurl);
        String imagpath = PhotoBitmapUtils.getRealPath(getCurrentActivity(), Uri.parse(imgurl));
        Logger.d("accountmodule  getRealPathFromUri===>" + imagpath);

        //启动分享
        ShareDialog dialog = new ShareDialog(getCurrentActivity());
        dialog.setWechateData(imagpath, true);
        promise.resolve(true);
    }

    /**
     * 打开分享dialog并发送数据到神策
     */
    @ReactMethod
    public void shareWithSensorsData(ReadableMap properties, Promise promise) {
        if (getCurrentActivity() == null) {
            return;
        }
        String imgPath = properties.getString("imgPath");
        String imgFrom = properties.getString("imgFrom");
        Logger.d("accountmodule  shareWithSensorsData===>" + imgPath);
        String imagpath = PhotoBitmapUtils.getRealPath(getCurrentActivity(), Uri.parse(imgPath));
        Logger.d("accountmodule  shareWithSensorsData===>" + imagpath);

        //启动分享
        ShareDialog dialog = new ShareDialog(getCurrentActivity());
        dialog.setWeChatDataWithSensorsData(imagpath, imgFrom, true);
        promise.resolve(true);
    }

    @ReactMethod
    public void shareWechatDialog(final ReadableMap properties) {
        if (getCurrentActivity() == null) {
            return;
        }

        JSONObject mproperties=convertToJSONObject(properties);
        Logger.e("分享到朋友圈=properties====》"+mproperties.toString());
        String title = "";
        String content = "";
        String imageUrl = "";
        String url = "";
        String shareArticleId = "";
        String cmsContentId = "";
        // title, content, imageUrl and url share one try, so the first missing key leaves it and
        // the following ones empty. shareArticleId and cmsContentId each get their own try, so
        // either can be absent without affecting anything else.
        try {
            title = mproperties.getString("title");
            content = mproperties.getString("content");
            imageUrl = mproperties.getString("imageUrl");
            url = mproperties.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            shareArticleId = mproperties.getString("shareArticleId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            cmsContentId = mproperties.getString("cmsContentId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.e("分享到朋友圈=title====》"+title);
        Logger.e("分享到朋友圈=content====》"+content);
        Logger.e("分享到朋友圈=imageUrl====》"+imageUrl);
        Logger.e("分享到朋友圈=url====》"+url);

        ShareDialog shareDialog = new ShareDialog(getCurrentActivity());
        // All four visibility flags are true before setData passes the fields to the dialog.
        shareDialog.setVisible(true, true, true, true);
        shareDialog.setData(title, content, imageUrl, url, shareArticleId, cmsContentId);
    }

    /**
     * 发送微信好友功能
     * @param properties
     */
    @ReactMethod
    public void openWechatTofriends(final ReadableMap properties){
        if (getCurrentActivity() == null) {
            return;
        }

        // The JS map goes through JSONObject and back to text so Gson can bind it to
        // WeChatFriendsBean.
        JSONObject mproperties=convertToJSONObject(properties);
        // detailText collects one "label:value" line per non-empty field, in the fixed order
        // below, and empty fields are skipped. For example, only storeName "A" and customerName
        // "B" give "楼盘名称:A\n客户姓名:B\n".
        String detailText = "";
        WeChatFriendsBean friendsBean = CommUtil.getGson().fromJson(mproperties.toString(), WeChatFriendsBean.class);
        if (CommUtil.isNotEmpty(friendsBean)) {
            if (CommUtil.isNotEmpty(friendsBean.getStoreName())) {
                detailText = detailText + "楼盘名称:" + friendsBean.getStoreName() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getFilingTimeStr())) {
                detailText = detailText + "报备时间:" + friendsBean.getFilingTimeStr() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getAgencyName())) {
                detailText = detailText + "报备人:" + friendsBean.getAgencyName() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getAgencyMobile())) {
                detailText = detailText + "报备人电话:" + friendsBean.getAgencyMobile() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getAgencyStoreName())) {
                detailText = detailText + "门店名称:" + friendsBean.getAgencyStoreName() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getCustomerName())) {
                detailText = detailText + "客户姓名:" + friendsBean.getCustomerName() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getCustomerMobile())) {
                detailText = detailText + "客户电话:" + friendsBean.getCustomerMobile() + "\n";
            }

            if (CommUtil.isNotEmpty(friendsBean.getProjectSaleName())) {
                detailText = detailText + "服务顾问:" + friendsBean.getProjectSaleName() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getProjectName())) {
                detailText = detailText + "报备项目:" + friendsBean.getProjectName() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getAppointDate())) {
                detailText = detailText + "预计上门日期:" + friendsBean.getAppointDate() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getAppointPerson())) {
                detailText = detailText + "带看人姓名:" + friendsBean.getAppointPerson() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getAppointPhone())) {
                detailText = detailText + "带看人电话:" + friendsBean.getAppointPhone() + "\n";
            }

            if (CommUtil.isNotEmpty(friendsBean.getBdSpecialist())) {
                detailText = detailText + "拓展专员:" + friendsBean.getBdSpecialist() + "\n";
            }
            // The assembled text, possibly empty, goes to WXShare with 0 as the last argument.
            WXShare.shareTextWithMob(getCurrentActivity(), detailText, 0);
        }
    }

    /**
     * 通过短信发送明细
     * @param properties
     */
    @ReactMethod
    public void sendMessageDetail(final ReadableMap properties){
        if (getCurrentActivity() == null) {
            return;
        }
        JSONObject mproperties=convertToJSONObject(properties);
        String detailText = "";
        WeChatFriendsBean friendsBean = CommUtil.getGson().fromJson(mproperties.toString(), WeChatFriendsBean.class);
        if (CommUtil.isNotEmpty(friendsBean)) {
            if (CommUtil.isNotEmpty(friendsBean.getStoreName())) {
                detailText = detailText + "楼盘名称:" + friendsBean.getStoreName() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getFilingTimeStr())) {
                detailText = detailText + "报备时间:" + friendsBean.getFilingTimeStr() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getAgencyName())) {
                detailText = detailText + "报备人:" + friendsBean.getAgencyName() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getAgencyMobile())) {
                detailText = detailText + "报备人电话:" + friendsBean.getAgencyMobile() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getAgencyStoreName())) {
                detailText = detailText + "门店名称:" + friendsBean.getAgencyStoreName() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getCustomerName())) {
                detailText = detailText + "客户姓名:" + friendsBean.getCustomerName() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getCustomerMobile())) {
                detailText = detailText + "客户电话:" + friendsBean.getCustomerMobile() + "\n";
            }

            if (CommUtil.isNotEmpty(friendsBean.getProjectSaleName())) {
                detailText = detailText + "服务顾问:" + friendsBean.getProjectSaleName() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getProjectName())) {
                detailText = detailText + "报备项目:" + friendsBean.getProjectName() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getAppointDate())) {
                detailText = detailText + "预计上门日期:" + friendsBean.getAppointDate() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getAppointPerson())) {
                detailText = detailText + "带看人姓名:" + friendsBean.getAppointPerson() + "\n";
            }
            if (CommUtil.isNotEmpty(friendsBean.getAppointPhone())) {
                detailText = detailText + "带看人电话:" + friendsBean.getAppointPhone() + "\n";
            }

            if (CommUtil.isNotEmpty(friendsBean.getBdSpecialist())) {
                detailText = detailText + "拓展专员:" + friendsBean.getBdSpecialist() + "\n";
            }

            // A bare smsto: URI names no recipient, so the user picks one in the messaging app,
            // and the sms_body extra pre-fills the message text.
            Uri smsToUri = Uri.parse("smsto:");
            Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            mIntent.putExtra("sms_body", detailText);
            getCurrentActivity().startActivity(mIntent);
        }
    }

    /**
     * Copies a JS map into a JSONObject, skipping null keys and null values so they never become
     * JSON entries. A null map returns null, and every caller in this module then calls methods on
     * the result directly. The cast assumes the map is a ReadableNativeMap, which is the class
     * toHashMap comes from.
     */
    private JSONObject convertToJSONObject(final ReadableMap jsParams) {
        if (jsParams == null) {
            return null;
        }
        JSONObject jsonObj = new JSONObject();
        HashMap<String, Object> params = ((ReadableNativeMap) jsParams).toHashMap();
        for (String key : params.keySet()) {
            if (key == null || params.get(key) == null) {
                continue;
            }
            try {
                jsonObj.put(key, params.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObj;
    }
}
