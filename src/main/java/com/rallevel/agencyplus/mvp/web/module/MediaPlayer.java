/*
 * Plays a URL through MediaPlayerUtils and keeps at most one player: start stops and replaces the
 * previous one, and stop halts the current one.
 */
package com.rallevel.agencyplus.mvp.web.module;

import android.text.TextUtils;

import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.utils.MediaPlayerUtils;
import com.rallevel.agencyplus.utils.ToastUtil;

public class MediaPlayer {

    private BaseActivity mActivity;
    private MediaPlayerUtils mediaPlayerUtils;

    public MediaPlayer(BaseActivity activity) {
        mActivity = activity;
    }

    public void start(String netUrl){
        if (TextUtils.isEmpty(netUrl)) {
            ToastUtil.showToast(mActivity, "地址为空");
            return;
        }
        if (mediaPlayerUtils != null) {
            mediaPlayerUtils.stop();
            mediaPlayerUtils = null;
        }
        mediaPlayerUtils = new MediaPlayerUtils(netUrl);
        mediaPlayerUtils.start();
    }

    public void stop(){
        // The instance is kept after stop, and the next start stops it again before it is
        // replaced.
        if (mediaPlayerUtils != null) mediaPlayerUtils.stop();
    }
}
