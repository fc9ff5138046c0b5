/*
 * Opens a local document in a Tencent TBS reader view. toActivity passes the file path as an
 * intent extra, and init reads it and adds a full-size reader view to the root layout. getData
 * strips quote characters from the path and checks that the file exists. It then asks the reader
 * whether the file's extension is supported and opens it, using the cache directory as the
 * temporary path. Back finishes the activity, and destruction stops the reader.
 */
package com.rallevel.agencyplus.mvp.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.TbsReaderView;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.base.BaseActivity;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.files.FileUtils;
import com.rallevel.agencyplus.utils.StatusBarUtil;
import com.rallevel.agencyplus.utils.ToastUtil;

public class TbsReaderActivity extends BaseActivity implements TbsReaderView.ReaderCallback {
    private static final String LOAD_PATH = "path";
    TbsReaderView mTbsReaderView;

    public String path = "";
    public static void toActivity(Context context, String path) {
        Intent intent = new Intent(context, TbsReaderActivity.class);
        intent.putExtra(LOAD_PATH, path);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        StatusBarUtil.setColorForImageViewInFragment(this, Color.WHITE, findViewById(R.id.rl_container));
        StatusBarUtil.setLightStatusBar(this, true);
        path = getIntent().getStringExtra(LOAD_PATH);
        // If the reader cannot be built, mTbsReaderView stays null and nothing is added; getData
        // then falls through to the unsupported-format toast.
        try {
            mTbsReaderView = new TbsReaderView(this, this);
        } catch (IllegalAccessError | RuntimeException e) {
            // 所用 TBS SDK 不提供文档阅读器时构造即抛出，按不支持处理
            return;
        }
        RelativeLayout rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        rl_root.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void getData() {
        Bundle bundle = new Bundle();
        // Example: a path passed as "/x/a.pdf" with its quotes becomes /x/a.pdf before the
        // existence check.
        if (path.contains("\"")) {
            path = path.replaceAll("\"", "");
        }
        if (FileUtils.isExist(path)) {
            bundle.putString("filePath",path);
            bundle.putString("tempPath", GlobeContext.getDirectoryPath(DirType.cache));
            // The null check short-circuits, so preOpen runs only when the reader was created.
            boolean canOpen = mTbsReaderView != null && mTbsReaderView.preOpen(FileUtils.getFileExtension(path), false);
            if (canOpen) {
                mTbsReaderView.openFile(bundle);
            }else {
                ToastUtil.showToast(this,"暂不支持打开该格式文件");
            }
        }else {
            ToastUtil.showToast(this,"文件路径不存在");
        }
    }

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_tbsreader_layout;
    }

}
