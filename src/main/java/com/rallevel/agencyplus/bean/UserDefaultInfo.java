/*
 * Carries one user's default selections as strings: the user id, the default Flb and Dl project
 * ids and names, the default Zx shop, the default role id, code and name, the business-line code,
 * the pmc project ids, the city-group name and the default company code. Every field starts as an
 * empty string, so getters return "" rather than null unless a setter was given null. The field
 * names match the default-selection fields of UserBean, but userId is a String here where UserBean
 * keeps a long personId. With no declared serialVersionUID, Java derives one from the class's
 * members, so changing the fields changes the id that stored serialized copies must match.
 */
package com.rallevel.agencyplus.bean;

import java.io.Serializable;

/**
 * 登录接口返回
 */
public class UserDefaultInfo implements Serializable {

    //用户id
    private String userId = "";

    //默认登录人员在对应角色下：
    //分论壁默认项目id
    private String defaultFlbProjectId = "";
    //分论壁默认项目名称
    private String defaultFlbProjectName = "";
    //豆联默认项目id
    private String defaultDlProjectId = "";
    //豆联默认项目名
    private String defaultDlProjectName = "";
    //中介默认门店id
    private String defaultZxShopId = "";
    //中介默认门店名称
    private String defaultZxShopName = "";
    //默认登录角色id
    private String defaultRoleId = "";
    //默认登录角色编码
    private String defaultRoleCode = "";
    //默认登录角色名称
    private String defaultRoleName = "";
    //默认业务线编码
    private String bizLineCode = "";

    //分论壁工作台展示的全凭看pmc 的项目 projectId
    private String defaultFlbPmcProjectId = "";
    //分论壁工作台展示的到联看pmc项目 projectId
    private String defaultDlPmcProjectId = "";
    //默认城市组名称
    private String defaultBuildName = "";

    //默认公司
    private String defaultProjectCode = "";


    /**
     * The pmc project ids are separate from defaultFlbProjectId and defaultDlProjectId; setting
     * one pair leaves the other unchanged.
     */
    public String getDefaultFlbPmcProjectId() {
        return defaultFlbPmcProjectId;
    }

    public void setDefaultFlbPmcProjectId(String defaultFlbPmcProjectId) {
        this.defaultFlbPmcProjectId = defaultFlbPmcProjectId;
    }

    public String getDefaultDlPmcProjectId() {
        return defaultDlPmcProjectId;
    }

    public void setDefaultDlPmcProjectId(String defaultDlPmcProjectId) {
        this.defaultDlPmcProjectId = defaultDlPmcProjectId;
    }

    public String getBizLineCode() {
        return bizLineCode;
    }

    public void setBizLineCode(String bizLineCode) {
        this.bizLineCode = bizLineCode;
    }

    /**
     * userId is a String, so a long id such as the one from UserBean.getUserId has to be converted
     * before it is stored, for example 1024L becomes "1024".
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDefaultFlbProjectId() {
        return defaultFlbProjectId;
    }

    public void setDefaultFlbProjectId(String defaultFlbProjectId) {
        this.defaultFlbProjectId = defaultFlbProjectId;
    }

    public String getDefaultFlbProjectName() {
        return defaultFlbProjectName;
    }

    public void setDefaultFlbProjectName(String defaultFlbProjectName) {
        this.defaultFlbProjectName = defaultFlbProjectName;
    }

    public String getDefaultDlProjectId() {
        return defaultDlProjectId;
    }

    public void setDefaultDlProjectId(String defaultDlProjectId) {
        this.defaultDlProjectId = defaultDlProjectId;
    }

    public String getDefaultDlProjectName() {
        return defaultDlProjectName;
    }

    public void setDefaultDlProjectName(String defaultDlProjectName) {
        this.defaultDlProjectName = defaultDlProjectName;
    }

    public String getDefaultZxShopId() {
        return defaultZxShopId;
    }

    public void setDefaultZxShopId(String defaultZxShopId) {
        this.defaultZxShopId = defaultZxShopId;
    }

    public String getDefaultZxShopName() {
        return defaultZxShopName;
    }

    public void setDefaultZxShopName(String defaultZxShopName) {
        this.defaultZxShopName = defaultZxShopName;
    }

    public String getDefaultRoleId() {
        return defaultRoleId;
    }

    public void setDefaultRoleId(String defaultRoleId) {
        this.defaultRoleId = defaultRoleId;
    }

    public String getDefaultRoleCode() {
        return defaultRoleCode;
    }

    public void setDefaultRoleCode(String defaultRoleCode) {
        this.defaultRoleCode = defaultRoleCode;
    }

    public String getDefaultRoleName() {
        return defaultRoleName;
    }

    public void setDefaultRoleName(String defaultRoleName) {
        this.defaultRoleName = defaultRoleName;
    }

    public String getDefaultBuildName() {
        return defaultBuildName;
    }

    public String getDefaultProjectCode() {
        return defaultProjectCode;
    }

    public void setDefaultBuildName(String defaultBuildName) {
        this.defaultBuildName = defaultBuildName;
    }

    public void setDefaultProjectCode(String defaultProjectCode) {
        this.defaultProjectCode = defaultProjectCode;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields in declaration order. Because none starts as null, a newly
        // built instance prints each one as ''.
        return "UserDefaultInfo{" +
                "userId='" + userId + '\'' +
                ", defaultFlbProjectId='" + defaultFlbProjectId + '\'' +
                ", defaultFlbProjectName='" + defaultFlbProjectName + '\'' +
                ", defaultDlProjectId='" + defaultDlProjectId + '\'' +
                ", defaultDlProjectName='" + defaultDlProjectName + '\'' +
                ", defaultZxShopId='" + defaultZxShopId + '\'' +
                ", defaultZxShopName='" + defaultZxShopName + '\'' +
                ", defaultRoleId='" + defaultRoleId + '\'' +
                ", defaultRoleCode='" + defaultRoleCode + '\'' +
                ", defaultRoleName='" + defaultRoleName + '\'' +
                ", bizLineCode='" + bizLineCode + '\'' +
                ", defaultFlbPmcProjectId='" + defaultFlbPmcProjectId + '\'' +
                ", defaultDlPmcProjectId='" + defaultDlPmcProjectId + '\'' +
                ", defaultBuildName='" + defaultBuildName + '\'' +
                ", defaultProjectCode='" + defaultProjectCode + '\'' +
                '}';
    }
}
