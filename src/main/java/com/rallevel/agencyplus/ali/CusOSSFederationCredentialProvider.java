/*
 * Adapts four credential strings to the object-storage SDK's federation provider type. Each
 * getFederationToken call builds a new token from the values given to the constructor. The fields
 * have no setters, so new credentials need a new provider.
 */
package com.rallevel.agencyplus.ali;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

public class CusOSSFederationCredentialProvider extends OSSFederationCredentialProvider {
	private String AccessKeyId;
	private String AccessKeySecret;
	private String SecurityToken;
	private String Expiration;

	public CusOSSFederationCredentialProvider(String AccessKeyId,
	                                          String AccessKeySecret, String SecurityToken, String Expiration) {
		this.AccessKeyId = AccessKeyId;
		this.AccessKeySecret = AccessKeySecret;
		this.SecurityToken = SecurityToken;
		this.Expiration = Expiration;
	}

	@Override
	public OSSFederationToken getFederationToken() {
		return new OSSFederationToken(AccessKeyId, AccessKeySecret,
				SecurityToken, Expiration);
	}
}
