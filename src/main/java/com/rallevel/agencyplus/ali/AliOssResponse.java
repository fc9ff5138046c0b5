/*
 * Serializable holder for the credential query's result: a status code, an access key pair, a
 * security token, an expiration, and the storage region and URL. Only region and URL have setters,
 * and they start as empty strings. The other fields start as null and have no setters in this
 * class.
 */
package com.rallevel.agencyplus.ali;

import java.io.Serializable;

public class AliOssResponse implements Serializable {
	/**
	 * A fixed serialVersionUID keeps saved instances readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = -6618476194188481235L;
	private String StatusCode;
	private String AccessKeyId;
	private String AccessKeySecret;
	private String SecurityToken;
	private String Expiration;
	private String OssRegion = "";
	private String OssUrl = "";

	public String getOssRegion() {
		return OssRegion;
	}

	public void setOssRegion(String ossRegion) {
		OssRegion = ossRegion;
	}

	public String getOssUrl() {
		return OssUrl;
	}

	public void setOssUrl(String ossUrl) {
		OssUrl = ossUrl;
	}

	public String getStatusCode() {
		return StatusCode;
	}

	public String getAccessKeyId() {
		return AccessKeyId;
	}

	public String getAccessKeySecret() {
		return AccessKeySecret;
	}

	public String getSecurityToken() {
		return SecurityToken;
	}

	public String getExpiration() {
		return Expiration;
	}

	@Override
	public String toString() {
		return "AliOssResponse{" +
				"StatusCode='" + StatusCode + '\'' +
				", AccessKeyId='" + AccessKeyId + '\'' +
				", AccessKeySecret='" + AccessKeySecret + '\'' +
				", SecurityToken='" + SecurityToken + '\'' +
				", Expiration='" + Expiration + '\'' +
				", OssRegion='" + OssRegion + '\'' +
				", OssUrl='" + OssUrl + '\'' +
				'}';
	}
}
