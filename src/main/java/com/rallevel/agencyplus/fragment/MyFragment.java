/*
 * Tab hosting a WebView page through MyJSInterface that also changes the head image. initData
 * attaches MyPresenter, sets up the WebView and bridge, loads the debug or bundled page, and posts
 * a my-type WebBackKeyEvent. A HeadImgTypeEvent on the bus opens the gallery or the camera. Both
 * results pass through onActivityResult to the system crop activity. The square crop is saved to
 * one temp file, turned into a string by Base64Utils, and sent to the presenter with the logged-in
 * user's id. WebRefreshEvent type 3 refreshes the page.
 */
package com.rallevel.agencyplus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import butterknife.Bind;

import com.rallevel.agencyplus.BaseApplication;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.bridge.MyJSInterface;
import com.rallevel.agencyplus.event.HeadImgTypeEvent;
import com.rallevel.agencyplus.event.WebBackKeyEvent;
import com.rallevel.agencyplus.event.WebRefreshEvent;
import com.rallevel.agencyplus.module.excalibur.ExcaliburSystem;
import com.rallevel.agencyplus.presenter.MyPresenter;
import com.rallevel.agencyplus.service.VersionUpdateService;
import com.rallevel.agencyplus.utils.Constant;
import com.rallevel.agencyplus.utils.RxBusUtils;
import com.rallevel.agencyplus.utils.UIUtils;
import com.rallevel.agencyplus.utils.WebViewUtils;
import com.rallevel.agencyplus.view.MyView;
import com.rallevel.assistproject.utils.Base64Utils;
import com.rallevel.assistproject.utils.CommonUtils;
import com.rallevel.assistproject.utils.LogUtils;
import com.rallevel.assistproject.utils.SharePreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 描    述：我的
 */
public class MyFragment extends BaseFragment implements MyView {

    @Bind(R.id.myWebView)
    WebView mMyWebView;

    private MyJSInterface mJsInterface;
    public Subscription mSubUpLoadType;
    private Subscription mTestSub;
    private MyPresenter myPresenter;
    /**
     * The field is built at construction time, and its ip text in the base URL is replaced with
     * BaseApplication.mDynamicIP.
     */
    String mDynamicUrl = UIUtils.getContext().getString(R.string.url_h5_main).replace("ip", BaseApplication.mDynamicIP)
            + UIUtils.getContext().getString(R.string.url_user);
    String mInternetUrl = UIUtils.getContext().getString(R.string.url_h5_main)
            + UIUtils.getContext().getString(R.string.url_user);
    String mLocalUrl = "file://" + Constant.AssetsConstant.URL_ADDR_MAIN + UIUtils.getContext().getString(R.string.url_user);
    String TAG = "MyFragment";
    /**
     * Camera output, crop output and the uploaded file all use this one path, so each new image
     * overwrites the previous one.
     */
    private String mHeadImgAddr = Constant.UploadImgConstant.HEAD_TEMP_DIR + Constant.UploadImgConstant.HEAD_TEMP_NAME;
    private File mHeadImgFile = new File(mHeadImgAddr);
    private Uri mHeadImgUri = Uri.fromFile(mHeadImgFile);

    @Override
    public View setView() {
        return View.inflate(mActivity, R.layout.fragment_my_layout, null);
    }

    @Override
    public void initData() {
        // Logs the news-message preference, which defaults to true when it has not been stored.
        LogUtils.d(TAG, "SharePreferenceUtil = " + SharePreferenceUtil.getBooleanValue(Constant.SpDataConstant.SP_NEWS_MSG, true));
        myPresenter = new MyPresenter();
        // The presenter keeps this view from here until onDestroy detaches it.
        myPresenter.attachView(this);
        // Stores the configured WebView returned by initWebView before the bridge is attached and
        // the page is loaded.
        mMyWebView = WebViewUtils.initWebView(mMyWebView);
        mJsInterface = new MyJSInterface(mActivity, mMyWebView);
        mMyWebView.addJavascriptInterface(mJsInterface, Constant.WEB_INTERFACE_NAME);
        if (BaseApplication.isDebugMode)
            mMyWebView.loadUrl(mDynamicUrl);
        else
            mMyWebView.loadUrl(mLocalUrl);
        // Announces the WebView with TYPE_MY_FRAGMENT once per initData call.
        RxBusUtils.getDefault().post(new WebBackKeyEvent(Constant.BackKeyConstant.TYPE_MY_FRAGMENT, mMyWebView));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the bus subscriptions are already cancelled when the
        // presenter releases this view.
        myPresenter.detachView();
    }

    private void radioClickEvent() {
        mTestSub = RxBusUtils.getDefault().toObserverable(WebRefreshEvent.class)
                .subscribe(new Action1<WebRefreshEvent>() {
                    @Override
                    public void call(WebRefreshEvent webRefreshEvent) {
                        // Type 3 is this tab's refresh code; types 1 and 2 belong to the sibling
                        // tabs.
                        if (webRefreshEvent.getType() == 3) {
                            mJsInterface.callrefresh();
                        }
                    }
                });
    }

    @Override
    public void checkUpdateResult() {
        UIUtils.showToastShort("checkUpdateResult");
        Intent intent = new Intent(mActivity, VersionUpdateService.class);
        intent.putExtra("url", "url");
        mActivity.startService(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes form one pipeline: PHOTO_CAMERA (the camera wrote to mHeadImgUri)
        // and PHOTO_ZOOM (the gallery pick arrives in data) both lead to cropping, and
        // PHOTO_RESULT handles the cropped image.
        switch (requestCode) {
            case Constant.UploadImgConstant.PHOTO_CAMERA:
                // Only cancellation is filtered out; any other result is taken to mean the camera
                // wrote the temp file.
                if (resultCode != Activity.RESULT_CANCELED)
                    startPhotoZoom(mHeadImgUri);
                break;
            case Constant.UploadImgConstant.PHOTO_ZOOM:
                // A null result intent means there is no picked image, and the flow stops here.
                if (data != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case Constant.UploadImgConstant.PHOTO_RESULT:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // The crop requested return-data, so the cropped bitmap arrives in the
                        // "data" extra; a crop that only wrote the output file is read back from it.
                        Bitmap photo = extras.getParcelable("data");
                        if (photo == null)
                            photo = BitmapFactory.decodeFile(mHeadImgAddr);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.PNG, 75, stream);
                        LogUtils.d(TAG, "photo = " + photo);
                        // The bitmap is written to the temp path and then read back as a string,
                        // so the upload is taken from the file. For example, a 140 by 140 crop is
                        // saved, converted, and sent along with getUserId.
                        Base64Utils.saveBitmap2file(photo, mHeadImgAddr);
                        String character = Base64Utils.GetImageStr(mHeadImgAddr);
                        myPresenter.uploadHeadImg(ExcaliburSystem.getLoginModule().getUserId(), character);
                    }
                }
                break;
        }
    }

    /**
     * Opens the system crop action on uri, asking for a square 140 by 140 image both returned
     * inline and written to mHeadImgUri; the result comes back under PHOTO_RESULT.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, Constant.UploadImgConstant.IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 140);
        intent.putExtra("outputY", 140);
        // return-data makes the crop place the bitmap in the result's data extra, which
        // onActivityResult reads first.
        intent.putExtra("return-data", true);
        // The crop is also written to the temp file, which onActivityResult decodes when no inline
        // bitmap comes back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mHeadImgUri);
        // Started from the fragment so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, Constant.UploadImgConstant.PHOTO_RESULT);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Subscribed during initEvent, before initData runs; events that CommonUtils.isEmpty
        // rejects, and types other than the two below, do nothing.
        mSubUpLoadType = RxBusUtils.getDefault().toObserverable(HeadImgTypeEvent.class)
                .subscribe(new Action1<HeadImgTypeEvent>() {
                    @Override
                    public void call(HeadImgTypeEvent headImgTypeEvent) {
                        if (!CommonUtils.isEmpty(headImgTypeEvent)) {
                            switch (headImgTypeEvent.getType()) {
                                case Constant.UploadImgConstant.FROM_ALBUM:
                                    // The gallery result returns under PHOTO_ZOOM, which sends the
                                    // chosen image's Uri on to cropping.
                                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Constant.UploadImgConstant.IMAGE_UNSPECIFIED);
                                    startActivityForResult(intent, Constant.UploadImgConstant.PHOTO_ZOOM);
                                    break;
                                case Constant.UploadImgConstant.FROM_PHOTO:
                                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // The camera writes to the temp file; its result intent is not
                                    // read, because the PHOTO_CAMERA branch crops mHeadImgUri
                                    // directly.
                                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, mHeadImgUri);
                                    startActivityForResult(intentCamera, Constant.UploadImgConstant.PHOTO_CAMERA);
                                    break;
                            }
                        }
                    }
                });
        // The refresh subscription is added after the upload one, and unBindEvent cancels both of
        // them.
        radioClickEvent();
    }

    @Override
    protected void unBindEvent() {
        super.unBindEvent();
        // mJsInterface exists because onCreate runs initData before onDestroy can call this
        // method.
        mJsInterface.unBindEvent();
        if (!mSubUpLoadType.isUnsubscribed()) {
            mSubUpLoadType.unsubscribe();
        }
        if (!mTestSub.isUnsubscribed()) {
            mTestSub.unsubscribe();
        }
    }

    @Override
    public View.OnClickListener getReloadListener() {
        return reloadListener;
    }

    View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Invoked from the shared reload dialog after an offline event.
            mMyWebView.reload();
        }
    };

    @Override
    public boolean isShowReloading() {
        return true;
    }
}
