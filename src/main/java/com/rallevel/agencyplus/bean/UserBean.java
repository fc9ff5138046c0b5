/*
 * Holds a user's profile: identity and contact details, role and department data, an
 * object-storage authorization token, and the default role, project, shop and business-line
 * selections. Values go in through setters and come out through getters. Several accessor pairs
 * use a name that differs from the field behind them, such as getUserId over personId and
 * getDeviceToken over token. Two getters compute their result instead of returning a field:
 * getUserName chooses between lastName and userName, and getOrgan builds an OrganBean from the
 * department and wuOu fields. The default-selection strings start as empty strings, while the
 * other reference fields stay null until set.
 */
package com.rallevel.agencyplus.bean;

import com.rallevel.agencyplus.common.NoProGuard;
import com.rallevel.agencyplus.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 登录接口返回
 */
public class UserBean implements NoProGuard,Serializable{
    /**
     * A fixed serial id lets instances serialized earlier still deserialize after compatible field
     * changes; changing it makes those stored copies unreadable.
     */
    private static final long serialVersionUID = -980940393677962128L;
    /**
     * Nothing in this class sets lastName. getUserName returns it ahead of userName whenever it is
     * not empty.
     */
    private String lastName;
    private String userName;
    private String userType;
    private String token;
    private String oaSign;
    private String firstName;
    /**
     * Read and written only through getUserId and setUserId; as a long it reads 0 until set.
     */
    private long personId;
    private String mobileTel;
    /**
     * As an int it reads 0 until set, which by the value key on this line means external.
     */
    private int isInner;//0：外部,1:内部
    private String icon;
    private String roleName;
    private String agencyAccessUrl;
    private String authorization;///对象存储认证token
    private List<String> roleIds;
    /**
     * deptId, deptName, wuOuId and wuOuName have no accessors of their own and no method here
     * assigns them. They leave the bean only through getOrgan and toString, holding 0 or null
     * unless filled without this class's methods.
     */
    private long deptId;//部门id
    private String deptName;
    private long wuOuId;
    private String wuOuName;
    /**
     * getOrgan does not read this field, and no method in this class assigns it. toString prints
     * this field, not the object getOrgan builds.
     */
    private OrganBean organ;
    private String mobileInfo;
    private String version;
    private String dataSrc;
    private String userUUID;
    //默认登录角色标签，GR-经纪人 HZ-合作机构 ZG-职工
    private String defaultRole;
    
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
     * dbid and fullName have getters but no setters, and no method here assigns them. They read as
     * empty strings unless filled without this class's methods, and toString leaves both out.
     */
    private String dbid = "";
    private String fullName = "";

    public String getUserUUID() {
        return userUUID;
    }

    public void setUserUUID(String userUUID) {
        this.userUUID = userUUID;
    }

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

    public String getDataSrc() {
        return dataSrc;
    }

    public void setDataSrc(String dataSrc) {
        this.dataSrc = dataSrc;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAgencyAccessUrl() {
        return agencyAccessUrl;
    }

    public void setAgencyAccessUrl(String agencyAccessUrl) {
        this.agencyAccessUrl = agencyAccessUrl;
    }

    /**
     * Named iconUrl but backed by the icon field, so anything that works from field names sees
     * icon, not iconUrl.
     */
    public String getIconUrl() {
        return icon;
    }

    public void setIconUrl(String iconUrl) {
        this.icon = iconUrl;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getMobileInfo() {
        return mobileInfo;
    }

    public void setMobileInfo(String mobileInfo) {
        this.mobileInfo = mobileInfo;
    }

    /**
     * Returns lastName when StringUtils.isEmpty reports it as not empty, otherwise userName. For
     * example, lastName "Li" with userName "u01" gives "Li", while lastName "" gives "u01".
     */
    public String getUserName() {
        return !StringUtils.isEmpty(lastName) ? lastName : userName;
    }

    /**
     * Writes only userName. While lastName is non-empty, getUserName still returns lastName, so a
     * set followed by a get can return a different value.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Named deviceToken but backed by the token field.
     */
    public String getDeviceToken() {
        return token;
    }

    public void setDeviceToken(String deviceToken) {
        this.token = deviceToken;
    }

    /**
     * displayName maps onto firstName. It does not touch lastName, which is the field that feeds
     * getUserName.
     */
    public String getDisplayName() {
        return firstName;
    }

    public void setDisplayName(String displayName) {
        this.firstName = displayName;
    }

    /**
     * userId maps onto the personId field.
     */
    public long getUserId() {
        return personId;
    }

    public void setUserId(long userId) {
        this.personId = userId;
    }

    /**
     * mobile maps onto the mobileTel field.
     */
    public String getMobile() {
        return mobileTel;
    }

    public void setMobile(String mobile) {
        this.mobileTel = mobile;
    }

    public int getIsInner() {
        return isInner;
    }

    public void setIsInner(int isInner) {
        this.isInner = isInner;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    /**
     * The getter and setter pass the same list reference through, so a caller that changes the
     * returned list changes the bean's list. The value is null until set.
     */
    public List<String> getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds = roleIds;
    }

    /**
     * Builds a new OrganBean on every call from deptId, deptName, wuOuId and wuOuName, in that
     * argument order. The result reflects those fields at call time, and the organ field is never
     * consulted.
     */
    public OrganBean getOrgan() {
        return new OrganBean(deptId,deptName,wuOuId,wuOuName);
    }

    public String getDefaultRole() {
        return defaultRole;
    }

    public void setDefaultRole(String defaultRole) {
        this.defaultRole = defaultRole;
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

    public String getDbid() {
        return dbid;
    }

    public String getFullName() {
        return fullName;
    }

    public String getOaSign() {
        return oaSign;
    }

    public void setOaSign(String oaSign) {
        this.oaSign = oaSign;
    }

    @Override
    public String toString() {
        // Concatenates every field except dbid and fullName, which includes the token and
        // authorization values. Null strings appear as the text null inside the quotes.
        return "UserBean{" +
                "lastName='" + lastName + '\'' +
                ", userName='" + userName + '\'' +
                ", userType='" + userType + '\'' +
                ", token='" + token + '\'' +
                ", oaSign='" + oaSign + '\'' +
                ", firstName='" + firstName + '\'' +
                ", personId=" + personId +
                ", mobileTel='" + mobileTel + '\'' +
                ", isInner=" + isInner +
                ", icon='" + icon + '\'' +
                ", roleName='" + roleName + '\'' +
                ", agencyAccessUrl='" + agencyAccessUrl + '\'' +
                ", authorization='" + authorization + '\'' +
                ", roleIds=" + roleIds +
                ", deptId=" + deptId +
                ", deptName='" + deptName + '\'' +
                ", wuOuId=" + wuOuId +
                ", wuOuName='" + wuOuName + '\'' +
                ", organ=" + organ +
                ", mobileInfo='" + mobileInfo + '\'' +
                ", version='" + version + '\'' +
                ", dataSrc='" + dataSrc + '\'' +
                ", userUUID='" + userUUID + '\'' +
                ", defaultRole='" + defaultRole + '\'' +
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
