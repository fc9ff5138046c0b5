/*
 * Rationale that shows no explanation to the user and resumes the pending request through
 * executor.execute().
 */
package com.rallevel.agencyplus.permission.setting;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class DefaultRationale implements Rationale {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // 不展示说明，直接继续申请
        executor.execute();
    }
}
