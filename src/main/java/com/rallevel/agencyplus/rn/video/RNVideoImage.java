/*
 * A FrameLayout that inflates a layout holding one ImageView, sized and filled by its React view
 * manager. setImageHeight sets the image height in dp, and setImageUri loads a URI into the image
 * with Glide.
 */
package com.rallevel.agencyplus.rn.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.react.uimanager.ThemedReactContext;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.utils.DensityUtils;

public class RNVideoImage extends FrameLayout {
    private ImageView videoImage;
    private Context mContext;

    public RNVideoImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The React view manager uses this constructor, which also keeps the context the two setters
     * use.
     */
    public RNVideoImage(ThemedReactContext context) {
        super(context);
        mContext = context;
        init(context);
    }

    public RNVideoImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Inflating with this as root attaches the layout to this view, so img_video is found among
     * its children.
     */
    private void init(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_video_image, this);
        videoImage = rootView.findViewById(R.id.img_video);
    }

    public void setImageHeight(int height) {
        // The incoming height is in dp and becomes pixels through DensityUtils before it reaches
        // the layout params.
        videoImage.getLayoutParams().height = DensityUtils.dp2px(mContext, height);
    }

    public void setImageUri(String uri) {
        // Each call starts a new Glide load into the same ImageView.
        Glide.with(mContext).load(uri).into(videoImage);
    }
}
