/*
 * Holds the relative endpoint paths used in ApiProvide's annotations. Each value must be a
 * compile-time constant String, because Java annotation values only accept constants. No path
 * starts with a slash, so under Retrofit each one stays relative to the base URL's path rather
 * than the host root. The first segment (erp, trade, manager, weshop, sike, online) groups the
 * paths by service prefix.
 */
package com.rallevel.agencyplus.net.mutual;

/**
 * 接口访问路径
 */

public class URLConstant {

    /**
     * 登录接口
     */
    public static final String LOGIN = "erp/cos/zssk/login/login.yzg";

    /**
     * 获取URL列表
     */
    public static final String QUERY_APPURLS = "trade/sysConfig/queryAppConfigs";

    /**
     * Shared by both queryAliyun overloads, the GET and the POST, so changing it moves both.
     */
    public static final String ALIYUN_STS = "trade/aliyunsts";

    /**
     * 静态变量
     */
    public static final String QUERY_FLEX = "trade/staticType/queryFrontValueSetList";


    /**
     * 登出接口
     */
    public static final String LOGOUT = "manager/logout";

    /**
     * 分享资讯
     */
    public static final String SHARE_ARTICLE = "weshop/article/shareArticle";

    /**
     * 获取3个月拜访列表
     */
    public static final String QUERY_3MONTHSCHEDULE = "sike/schedule/query3MonthSchedule";

    /**
     * 通过用户id获取电话
     */
    public static final String SELECT_MOBILEBYOPENID = "online/client/selectMobileByOpenId";

    /**
     * 拒绝代接待
     */
    public static final String REFUSE_ENTRUST = "sike/recept/refuseEntrust";


    /**
     * 抢代接待
     */
    public static final String ENTRUST_CUSTOMER = "sike/recept/entrustCustomer";

    /**
     * 指派代接待
     */
    public static final String SPECIFY_ENTRUST_CUSTOMER = "sike/recept/specifyEntrustCustomer";

    /**
     *转接/指定集客接口
     */
    public static final String TRANSFER_CUSTOMER = "sike/recept/transferCustomer";

    /**
     *自行接待接口
     */
    public static final String START_RECEPTION = "sike/recept/startReception";

    /**
     *确认指定集客
     */
    public static final String REFUSE_SPECIFY = "sike/recept/refuseSpecify";


    /**
     * 角色搜索
     */
    public static final String ROLE_LIST = "manager/role/list";

    /**
     * 获取项目设置接口
     */
    public static final String GET_PROJECT_SETTING = "sike/register/project/get";

    /**
     * 获取置业顾问列表
     */
    public static final String LINE_LIST = "sike/register/sales/lineList";

    /**
     *获取最新app更新接口
     */
    public static final String CHECK_VERSION = "trade/common/appVersion/selectNewestAppVersion";

    /**
     * Backs getAliSpeechToken, which returns an AliSpeech token object.
     */
    public static final String GET_ALI_SPEECH = "sike/clue/getToken";

    /**
     * Backs newLogin. It is separate from LOGIN, which points at a different path and is decoded
     * with a different payload type.
     */
    public static final String NEWLOGIN = "sike/app/login";

    /**
     * 身份证识别
     */
    public static final String IDCARD_OCR = "sike/ocr/idCardOcr";
}
