/*
 * Relative endpoint paths for login, logout, app and H5 bundle version checks, and head-image
 * upload.
 */
package com.rallevel.agencyplus.utils;

public interface URLConstant {
    String LOGIN = "/login";
    String LOGOUT = "/logout";
    String CHECK_VERSION = "/forms/json/agency/appVersionVo/selectAppVersionVoList";
    String CHECK_JS_VERSION = "/forms/json/agency/h5AppVersionVo/selectH5AppVersionVo";
    String UPLOAD_HEAD_IMG = "/forms/json/agency/admin/uploadImage";
}
