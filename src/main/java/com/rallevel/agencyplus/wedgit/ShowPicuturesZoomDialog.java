/*
 * Full-screen image viewer dialog that pages through a list of image URLs and lets the user save
 * the page on screen. showDialog stores the URL list and start index, shows the dialog, then
 * builds the layout, pager and click handlers. InnerPageAdapter builds or reuses one ImageView per
 * page, attaches pinch zoom, loads the URL with Glide and records the first view made for each
 * position in allImages. The save button requests storage permission, renders the current page's
 * view to a bitmap and hands it to SaveAsync, which writes it on a background thread.
 */
package com.rallevel.agencyplus.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.common.Constant;
import com.rallevel.agencyplus.common.GlobeContext;
import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.logger.Logger;
import com.rallevel.agencyplus.photoview.PhotoViewAttacher;
import com.rallevel.agencyplus.utils.DiskUtils;
import com.rallevel.agencyplus.utils.MD5;
import com.rallevel.agencyplus.utils.PermissionInterceptor;
import com.rallevel.agencyplus.utils.PhotoBitmapUtils;
import com.rallevel.agencyplus.utils.StringUtils;
import com.rallevel.agencyplus.utils.ToastUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//大图浏览
public class ShowPicuturesZoomDialog extends Dialog implements PhotoViewAttacher.OnClickListener {

    private Context mContext;
    private ViewPager mViewPager;
    private TextView mTextViewIndicator;
    private ImageView mImageView;

    private InnerPageAdapter mAdapter;

    /**
     * Requested starting page; initView clamps it to the list bounds before use.
     */
    private int mIndex;
    /**
     * Pool of ImageViews taken off the pager by destroyItem; instantiateItem takes from the front
     * of this pool before creating a new view.
     */
    private List<ImageView> mViewLists = new ArrayList<>();
    /**
     * Page position to the first ImageView created for it; the save button renders the bitmap from
     * this map, not from mImageView.
     */
    private Map<Integer, ImageView> allImages = new HashMap<>();
    private List<String> mPicutreUrls = new ArrayList<>();
    private ImageView tvSave;

    public ShowPicuturesZoomDialog(Context context) {
        this(context, R.style.activity_dialog);
    }

    public ShowPicuturesZoomDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    // 设置图片对象和图片在容器中的索引，并显示dialog
    public void showDialog(List<String> picutreUrls, int index) {
        // The list is kept by reference, so the adapter's page count and the indicator total
        // follow any later change to it.
        this.mPicutreUrls = picutreUrls;
        this.mIndex = index;
        // The layout, adapter and listeners are built after show() and again on every call, so
        // each showDialog call replaces the content view and starts a new adapter.
        this.show();
        initView();
    }

    private void initView() {
        // Zero decor padding plus MATCH_PARENT in both directions makes the dialog window fill the
        // screen.
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }

        this.setContentView(R.layout.dialog_showpictureszoom);

        this.mViewPager = this.findViewById(R.id.viewpager);
        this.mTextViewIndicator = this.findViewById(R.id.tv_indicator);
        tvSave = this.findViewById(R.id.tv_save);

        mAdapter = new InnerPageAdapter();
        // The offscreen limit is set to the list size, so pages are kept alive once built and
        // their views stay valid in allImages. The start page falls back to 0 when out of range:
        // with 3 URLs, an index of 5 or -1 opens page 0.
        mViewPager.setAdapter(mAdapter);
        // 设置缓冲页面数
        mViewPager.setOffscreenPageLimit(mPicutreUrls.size());
        // 页面更新监听
        mViewPager.addOnPageChangeListener(new InnerPageChangeListener());
        // 设置当前页面
        mViewPager.setCurrentItem(mIndex >= 0 && mIndex < mPicutreUrls.size() ? mIndex : 0);
        //关闭页面
        this.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog; the click is then reported to the analytics
                // helper.
                ShowPicuturesZoomDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Save flow: storage permission, a duplicate check on the target file, then a
        // view-to-bitmap render and an asynchronous write.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The interceptor supplies the title and message shown for the storage permission
                // request.
                XXPermissions.with(mContext)
                        .permission(Permission.Group.STORAGE)
                        .interceptor(new PermissionInterceptor() {
                            @Override
                            public String getMessage() {
                                return mContext.getString(R.string.app_name) + Constant.STORAGE_MESSAGE;
                            }

                            @Override
                            public String getTitle() {
                                return "存储权限";
                            }
                        })
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Nothing happens unless every requested storage permission was
                                // granted; a partial grant or a denial gives no feedback.
                                if (all) {

                                    // The target name is the MD5 of the current page's URL plus
                                    // ".png" in the image directory. When that file already
                                    // exists, the user is told and nothing is written.
                                    if (DiskUtils.hadFile(GlobeContext.getDirectoryPath(DirType.image) + "/" + MD5.getMD5(mPicutreUrls.get(mViewPager.getCurrentItem())) + ".png")) {
                                        ToastUtil.showToast(getContext(), "图片已经保存");
                                        return;
                                    }
                                    // The bitmap comes from the ImageView as currently laid out,
                                    // not from the network image. Any exception while rendering or
                                    // starting the task turns into a failure toast.
                                    try {

                                        // 1. 将控件转成 bitmap
                                        Bitmap bitmap = PhotoBitmapUtils.loadBitmapFromView(allImages.get(mViewPager.getCurrentItem()));


                                        // 2. 保存
                                        new SaveAsync(getContext()).execute(bitmap, GlobeContext.getDirectoryPath(DirType.image) + "/" + MD5.getMD5(mPicutreUrls.get(mViewPager.getCurrentItem())) + ".png");
                                    } catch (Exception e) {
                                        ToastUtil.showToast(getContext(), "图片下载失败");
                                    }

                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {

                            }
                        });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * PhotoViewAttacher taps are routed here and deliberately do nothing, so tapping a picture
     * does not close the dialog.
     */
    @Override
    public void onClickListener() {

    }

    /**
     * Pager adapter over mPicutreUrls that recycles ImageViews through mViewLists.
     */
    private class InnerPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPicutreUrls.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The removed page's view goes back into the pool so a later instantiateItem can reuse
            // it.
            ImageView view = (ImageView) object;
            mViewLists.add(view);
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView imageView;
            // A new view is made only when the pool is empty. New views fill the page and use
            // CENTER_INSIDE.
            if (mViewLists.size() == 0) {
                ViewGroup.LayoutParams layout_params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setLayoutParams(layout_params);
            } else {
                imageView = mViewLists.remove(0);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            // Only the first view for a position is stored; later instantiations of the same
            // position leave the map entry unchanged.
            if (allImages.get(position) == null) {
                allImages.put(position, imageView);
            }
            System.out.println("position======" + position);

            mImageView = imageView;
            // A new attacher is made on every instantiation and allows zooming up to 10 times.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(mImageView);
            attacher.setOnclickListener(ShowPicuturesZoomDialog.this);
            attacher.setMaxScale(10f);

            Logger.e("mImageView11==>" + mImageView);
            String pic = mPicutreUrls.get(position);
            // A null or empty URL skips loading and shows the error image as the view's
            // background.
            if (pic != null && pic.length() > 0) {

                CustomTarget customTarget = new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        // After the drawable changes, the attacher must recompute its zoom bounds,
                        // otherwise the zoom matrix would still fit the old content.
                        attacher.update();

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                };

                RequestOptions options = new RequestOptions();
                // Memory and disk caching are both off, so each time a page is instantiated its
                // image is fetched from the source again.
                options.centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                RequestOptions errorop = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.image_error_300_200).error(R.drawable.image_error_300_200);

                Glide.with(mContext)
                        .load(pic)
                        .apply(options)
                        .apply(RequestOptions.bitmapTransform(new CenterInside()))
                        .into(customTarget);

            } else {
                imageView.setBackgroundResource(R.drawable.image_error_300_200);
            }
            ((ViewPager) container).addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private class InnerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The indicator is one-based while scrolling; for example, position 0 of 4 URLs shows
            // "1/4".
            mTextViewIndicator.setText(String.valueOf(position + 1) + "/"
                    + mPicutreUrls.size());

        }

        @Override
        public void onPageSelected(int position) {

        }
    }


    /**
     * Static task holding only a soft reference to the context. Its parameters are the bitmap,
     * then the target file path.
     */
    private static class SaveAsync extends AsyncTask<Object, Object, String> {

        private SoftReference<Context> reference;

        public SaveAsync(Context context) {
            reference = new SoftReference<>(context);
        }

        @Override
        protected String doInBackground(Object... objects) {
            // The bitmap is written as a full-quality PNG to an album. The returned path is empty
            // or null when that write fails.
            String path = PhotoBitmapUtils.save2Album(reference.get(), (Bitmap) objects[0],
                    "ExampleAlbum",
                    Bitmap.CompressFormat.PNG, 100, false);
            // A copy at the target path is what the duplicate check looks for.
            if (!StringUtils.isEmpty(path)) {
                PhotoBitmapUtils.savePhotoToFold((Bitmap) objects[0], reference.get(), (String) objects[1]);
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The toast shows either the album path or a failure message.
            ToastUtil.showToast(reference.get(), StringUtils.isEmpty(s) ?
                    "图片保存失败" : "图片保存在:" + s);
        }
    }
}
