/*
 * Persists app state in one private SharedPreferences file: strings and booleans directly, and
 * every object as Gson JSON through the shared getBean/putBean pair. init must run before
 * getInstance returns anything but null. Object setters given null remove the key, so the matching
 * getter falls back to its default (null, a new bean, or the build's RN version). Every write is
 * committed synchronously, and clearLoginData drops only the account-bound keys.
 */
package com.rallevel.agencyplus.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallevel.agencyplus.BuildConfig;
import com.rallevel.agencyplus.base.SystemConfigsBean;
import com.rallevel.agencyplus.bean.AliSpeech;
import com.rallevel.agencyplus.bean.CityInfoBean;
import com.rallevel.agencyplus.bean.ProjectSettingBean;
import com.rallevel.agencyplus.bean.ScheduleParmeBean;
import com.rallevel.agencyplus.bean.UserBean;
import com.rallevel.agencyplus.mvp.web.ChooseOutFieldBean;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 本地存储：SharedPreferences，对象以 Gson json 保存。
 * 每次读取都重新解析，调用方拿到的是副本，修改它不会改动已保存的数据。
 */
public class PreferencesHelper {

    /**
     * Name given to getSharedPreferences; changing it starts from an empty store and leaves every
     * existing value behind in the old file.
     */
    private static final String PREFERENCES_NAME = "agencyplus_preferences";

    private static final String KEY_USER_BEAN = "user_bean";
    private static final String KEY_AUTHORIZATION = "authorization";
    private static final String KEY_SYSTEM_CONFIGS = "system_configs";
    private static final String KEY_IS_VCONSOLE = "is_vconsole";
    private static final String KEY_LOCAL_RN_FILE_VERSION = "local_rn_file_version";
    private static final String KEY_LOCAL_RN_VERSION = "local_rn_version";
    private static final String KEY_CITY_INFO = "city_info";
    private static final String KEY_WC_PROJECT_INFO = "wc_project_info";
    private static final String KEY_WD_TOKEN = "wd_token";
    private static final String KEY_SCHEDULE_LIST = "schedule_list";
    private static final String KEY_PROJECT_SETTING = "project_setting";
    private static final String KEY_ALI_SPEECH = "ali_speech";
    /**
     * H5 localStorage 的键加此前缀，与上面的键分开
     */
    private static final String KEY_OBJECT_PREFIX = "object_";

    /**
     * Set by init and never cleared; getInstance returns null until init has run.
     */
    private static PreferencesHelper instance;

    private final SharedPreferences mPreferences;
    /**
     * One Gson instance serves every conversion; Gson can be shared across threads.
     */
    private final Gson mGson = new Gson();

    private PreferencesHelper(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 在 Application.onCreate 中调用
     */
    public static void init(Context context) {
        // Keeping the application context stops the singleton from holding an Activity; the given
        // context is used only if getApplicationContext returns null. Calling init again replaces
        // the instance.
        instance = new PreferencesHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static PreferencesHelper getInstance() {
        return instance;
    }

    /**
     * @return 登录用户；未登录返回 null
     */
    public UserBean getUserBean() {
        return getBean(KEY_USER_BEAN, UserBean.class);
    }

    public void setUserBean(UserBean userBean) {
        putBean(KEY_USER_BEAN, userBean);
    }

    /**
     * @return 登录接口响应头返回的 token（JwtToken）
     */
    public String getAuthorization() {
        // Null when nothing was stored or after clearLoginData.
        return mPreferences.getString(KEY_AUTHORIZATION, null);
    }

    public void setAuthorization(String authorization) {
        // commit blocks until the value is written, so later reads in this process see it; every
        // setter here behaves the same way.
        mPreferences.edit().putString(KEY_AUTHORIZATION, authorization).commit();
    }

    /**
     * @return 系统配置参数，按 code 索引；还没同步过时返回 null
     */
    public Map<String, SystemConfigsBean> getSystemConfigs() {
        // The anonymous TypeToken subclass keeps the generic map type, so Gson builds
        // SystemConfigsBean values instead of untyped maps.
        Type type = new TypeToken<Map<String, SystemConfigsBean>>() {
        }.getType();
        return getBean(KEY_SYSTEM_CONFIGS, type);
    }

    public void setSystemConfigs(Map<String, SystemConfigsBean> systemConfigs) {
        putBean(KEY_SYSTEM_CONFIGS, systemConfigs);
    }

    public boolean getIsVConsole() {
        return mPreferences.getBoolean(KEY_IS_VCONSOLE, false);
    }

    public void setIsVConsole(boolean isVConsole) {
        mPreferences.edit().putBoolean(KEY_IS_VCONSOLE, isVConsole).commit();
    }

    /**
     * @return 已下载的 RN 包版本号（整数文本）。没下载过时为随安装包打入的 bundle 的版本
     * BuildConfig.rnVersionCode，这样新安装时使用 assets 里的 bundle，检查更新时也按它比较。
     */
    public String getLocalRnFileVersion() {
        // The default is only returned, never written, so the key stays absent until
        // setLocalRnFileVersion stores a value.
        return mPreferences.getString(KEY_LOCAL_RN_FILE_VERSION, String.valueOf(BuildConfig.rnVersionCode));
    }

    public void setLocalRnFileVersion(String version) {
        mPreferences.edit().putString(KEY_LOCAL_RN_FILE_VERSION, version).commit();
    }

    /**
     * @return 正在运行的 RN 包版本号（整数文本），默认为 BuildConfig.rnVersionCode
     */
    public String getLocalRnVersion() {
        return mPreferences.getString(KEY_LOCAL_RN_VERSION, String.valueOf(BuildConfig.rnVersionCode));
    }

    public void setLocalRnVersion(String version) {
        mPreferences.edit().putString(KEY_LOCAL_RN_VERSION, version).commit();
    }

    /**
     * @return 选中的城市；没有保存过时返回空的 CityInfoBean
     */
    public CityInfoBean getCityInfo() {
        // A null from getBean (key absent or empty text) becomes a new bean so callers need no
        // null check; that bean is not saved.
        CityInfoBean cityInfoBean = getBean(KEY_CITY_INFO, CityInfoBean.class);
        return cityInfoBean == null ? new CityInfoBean() : cityInfoBean;
    }

    public void setCityInfo(CityInfoBean cityInfoBean) {
        putBean(KEY_CITY_INFO, cityInfoBean);
    }

    /**
     * @return 外场选择的项目；没有时返回 null
     */
    public ChooseOutFieldBean getWcProjectInfo() {
        return getBean(KEY_WC_PROJECT_INFO, ChooseOutFieldBean.class);
    }

    public void setWcProjectInfo(ChooseOutFieldBean chooseOutFieldBean) {
        putBean(KEY_WC_PROJECT_INFO, chooseOutFieldBean);
    }

    public String getWdToken() {
        return mPreferences.getString(KEY_WD_TOKEN, null);
    }

    public void setWdToken(String wdToken) {
        mPreferences.edit().putString(KEY_WD_TOKEN, wdToken).commit();
    }

    /**
     * @return 已设置提醒的日程，键为 scheduleId 的文本；没有时返回 null
     */
    public Map<String, ScheduleParmeBean> geScheduleListData() {
        Type type = new TypeToken<Map<String, ScheduleParmeBean>>() {
        }.getType();
        return getBean(KEY_SCHEDULE_LIST, type);
    }

    /**
     * @param scheduleListData 传 null 时清除
     */
    public void setScheduleListData(Map<String, ScheduleParmeBean> scheduleListData) {
        putBean(KEY_SCHEDULE_LIST, scheduleListData);
    }

    /**
     * @return 项目设置；没有保存过时返回各字段为默认值的 ProjectSettingBean
     */
    public ProjectSettingBean getProjectSetting() {
        ProjectSettingBean projectSettingBean = getBean(KEY_PROJECT_SETTING, ProjectSettingBean.class);
        return projectSettingBean == null ? new ProjectSettingBean() : projectSettingBean;
    }

    public void setProjectSetting(ProjectSettingBean projectSettingBean) {
        putBean(KEY_PROJECT_SETTING, projectSettingBean);
    }

    /**
     * 阿里语音识别 token
     */
    public void setAliSpeech(AliSpeech aliSpeech) {
        putBean(KEY_ALI_SPEECH, aliSpeech);
    }

    /**
     * H5 getLocalStorage
     *
     * @return 保存的值；没有时返回 null
     */
    public Object getObject(String key) {
        // Parsing into Object lets Gson pick the shape: JSON objects come back as maps, arrays as
        // lists and numbers as Double, so a stored 3 reads back as 3.0.
        return getBean(KEY_OBJECT_PREFIX + key, Object.class);
    }

    /**
     * H5 putLocalStorage
     */
    public void setObject(String key, Object value) {
        putBean(KEY_OBJECT_PREFIX + key, value);
    }

    /**
     * 退出登录：清除用户、token 和与账号相关的数据；RN 版本、系统配置等保留
     */
    public void clearLoginData() {
        // One editor and one commit, so the four removals are written together. City, schedule
        // list, project setting, Ali speech data, the vconsole flag and object_ entries also
        // survive.
        mPreferences.edit()
                .remove(KEY_USER_BEAN)
                .remove(KEY_AUTHORIZATION)
                .remove(KEY_WD_TOKEN)
                .remove(KEY_WC_PROJECT_INFO)
                .commit();
    }

    /**
     * A missing key or empty string yields null; otherwise the JSON is parsed into the requested
     * type, and text Gson cannot read as that type makes fromJson throw to the caller.
     */
    private <T> T getBean(String key, Type type) {
        String json = mPreferences.getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return mGson.fromJson(json, type);
    }

    /**
     * Null removes the key rather than storing the JSON text null, so a cleared value always reads
     * back through the getter's absent branch.
     */
    private void putBean(String key, Object bean) {
        if (bean == null) {
            mPreferences.edit().remove(key).commit();
        } else {
            mPreferences.edit().putString(key, mGson.toJson(bean)).commit();
        }
    }

}
