/*
 * Binds salesperson beans to rows. A bean with a non-empty tip is drawn with the tip layout and
 * gets no binding. Any other bean shows name, code and department, coloured by whether its receive
 * status is "0". Only rows with status "0" forward call-icon and row taps to the IListener, which
 * SalerListActivity implements. getItemViewType returns a layout resource id as the view type, so
 * the type also names the layout for that row.
 */
package com.rallevel.agencyplus.mvp.schedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.bean.WsSalerInfoBean;
import com.rallevel.agencyplus.wedgit.recycleview.BaseRecyclerViewAdapter;

public class SalerListAdapter extends BaseRecyclerViewAdapter<WsSalerInfoBean> {

    /**
     * May be null; each click handler checks it before calling.
     */
    private IListener mListener;

    public SalerListAdapter(Context context, int headersSize, IListener listener) {
        super(context, headersSize);
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The position indexes getDatas() directly, with no header offset subtracted.
        WsSalerInfoBean data = getDatas().get(position);
        if (!TextUtils.isEmpty(data.getTip())) {
            return R.layout.layout_saler_item_tip;
        } else {
            return R.layout.layout_saler_item;
        }
    }

    @Override
    public void convert(ViewHolder holder, final WsSalerInfoBean data, int position) {
        // Tip rows skip all binding, so they show their layout as is and react to no taps.
        if (TextUtils.isEmpty(data.getTip())) {
            ((TextView) holder.getView(R.id.tv_name)).setText(data.getStaffName() + "[" + data.getStaffCode() + "]");
            ((TextView) holder.getView(R.id.tv_department)).setText(data.getDeptName());

            // Free salespeople get a black name and a light department; everyone else is drawn in
            // two paler greys.
            if ("0".equals(data.getReceiveStatus())) {
                ((TextView) holder.getView(R.id.tv_name)).setTextColor(ContextCompat.getColor(mContext, R.color.black));
                ((TextView) holder.getView(R.id.tv_department)).setTextColor(ContextCompat.getColor(mContext, R.color.color_C6C8CC));
            } else {
                ((TextView) holder.getView(R.id.tv_name)).setTextColor(ContextCompat.getColor(mContext, R.color.color_C6C8CC));
                ((TextView) holder.getView(R.id.tv_department)).setTextColor(ContextCompat.getColor(mContext, R.color.color_D2D5D9));
            }

            holder.getView(R.id.img_call).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A busy salesperson's call icon does nothing beyond the click tracking below.
                    if ("0".equals(data.getReceiveStatus())) {
                        if (mListener != null) {
                            mListener.call(data.getStaffMobile());
                        }
                    }
                    // Click tracking runs on every tap, whether or not the listener was called.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only free salespeople can be chosen, matching the colouring above.
                    if ("0".equals(data.getReceiveStatus())) {
                        if (mListener != null) {
                            mListener.choose(data);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        // The plain salesperson row layout; per-row layouts come from getItemViewType.
        return R.layout.layout_saler_item;
    }

    /**
     * 回调接口
     */
    public interface IListener {

        /**
         * Receives the tapped salesperson's mobile, which may be empty; the activity checks it.
         */
        void call(String mobile);

        void choose(WsSalerInfoBean data);
    }
}
