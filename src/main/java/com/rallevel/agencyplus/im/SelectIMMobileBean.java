/*
 * A serializable type with no fields; its fixed serialVersionUID pins the serialized class
 * version.
 */
package com.rallevel.agencyplus.im;

import com.rallevel.agencyplus.common.NoProGuard;

import java.io.Serializable;

/**
 * selectMobilebyOpenId 的返回数据。该接口在树中没有调用方，也没有代码读取它的字段，
 * 所以这里不声明字段。
 */
public class SelectIMMobileBean implements NoProGuard, Serializable {

    private static final long serialVersionUID = 5062418350347155818L;

}
