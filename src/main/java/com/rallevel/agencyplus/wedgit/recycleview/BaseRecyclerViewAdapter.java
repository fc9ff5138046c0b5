/*
 * Adapts a list of items to a RecyclerView with one row layout chosen by the subclass. The layout
 * id doubles as the view type, onCreateViewHolder inflates it, and onBindViewHolder hands each
 * holder, item and index to the subclass's convert. Every created row gets the same shared click
 * and long-click listeners. These read the holder back from the row's tag and shift its adapter
 * position by the header count before looking up the item. Data changes must be followed by a
 * notify call from the caller unless notifyDataChange is used.
 */
package com.rallevel.agencyplus.wedgit.recycleview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 数据列表适配器
 * 1.可以设置单一布局的数据适配
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.ViewHolder> {

    /**
     * Cached result of getLayoutId, read by getItemViewType; it is refreshed only by the
     * constructor and resetLayout.
     */
    private int mLayoutId;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    protected Context mContext;
    /** headerView 个数 */
    private int mHeaderViewSize = 0;
    protected List<T> mDatas;

    /**
     * headersSize is subtracted from adapter positions in the click handlers. getLayoutId runs
     * here during the super constructor, before any subclass field initialisers have run.
     */
    public BaseRecyclerViewAdapter(Context context, int headersSize) {
        mContext = context;
        mHeaderViewSize = headersSize;
        mLayoutId = getLayoutId();
        mDatas = new ArrayList<>();
    }

    /**
     * layoutResId
     */
    public abstract int getLayoutId();

    /**
     * 获取数据源
     */
    public final List<T> getDatas() {
        return mDatas;
    }

    /**
     * 根据索引获取数据源
     */
    public final T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so the caller must call a
     * notify method afterwards.
     */
    public final void setDatas(List<T> datas) {
        this.mDatas = datas;
    }

    /**
     * 更新列表数据
     */
    public void addAll(Collection<? extends T> collection) {
        // Appends only when a list exists and does not notify; with a null list the collection is
        // dropped.
        if (mDatas != null) {
            mDatas.addAll(collection);
        }
    }

    /**
     * 更新列表数据
     */
    public final void notifyDataChange(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * 重置布局 如果adapter是动态变化的,需要在notifyDataSetChanged()之前调用此方法
     */
    public void resetLayout() {
        // Needed because getItemViewType returns the cached id; without it a changed getLayoutId
        // would not take effect.
        this.mLayoutId = getLayoutId();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, the layout id itself, so onCreateViewHolder can
        // inflate directly from viewType.
        return mLayoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, viewType);
        setListener(holder);
        return holder;
    }

    private void setListener(final ViewHolder viewHolder) {
        // The tag lets the shared listeners recover the holder from the clicked view.
        viewHolder.getConvertView().setTag(viewHolder);
        viewHolder.getConvertView().setOnClickListener(mOnClickListener);
        viewHolder.getConvertView().setOnLongClickListener(mOnLongClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    /**
     * 为了添加点击事件,回调的position已减去header的数量
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                // Example: with two headers, adapter position 5 maps to item index 3, while
                // position 1 gives -1 and is treated as a header.
                int adapterPosition = viewHolder
                        .getAdapterPosition() - mHeaderViewSize;

                // 解决headerView的点击事件的偏移处理
                if (adapterPosition < 0) {
                    // Header clicks are still recorded by the analytics helper but not passed to
                    // the item listener.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mOnItemClickListener.onItemClick(v, viewHolder,
                        mDatas.get(adapterPosition),
                        adapterPosition);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 为了添加长按事件
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                int adapterPosition = viewHolder
                        .getAdapterPosition();
                // Returning false for headers leaves the long press unconsumed.
                if (adapterPosition - mHeaderViewSize < 0) {
                    return false;
                }
                return mOnItemLongClickListener
                        .onItemLongClick(
                                v,
                                viewHolder,
                                mDatas.get(adapterPosition
                                        - mHeaderViewSize),
                                adapterPosition - mHeaderViewSize);
            }
            return false;
        }
    };

    /**
     * position is the raw adapter position passed to onBindViewHolder, not shifted by the header
     * count.
     */
    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public int getItemCount() {
        // Counts only the data items; the header count is not added here.
        return mDatas.size();
    }

    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public final void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /** 显示数据的layoutId */
        private int mViewType;
        private SparseArray<View> mViews;
        private View mConvertView;

        private ViewHolder(View itemView, int layoutId) {
            super(itemView);
            mConvertView = itemView;
            this.mViewType = layoutId;
            mViews = new SparseArray<>();
        }

        private static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
            // attachToRoot false lets the RecyclerView attach the row itself while the parent
            // still supplies layout params.
            View convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new ViewHolder(convertView, layoutId);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // Each child id is looked up once per row and cached, so later binds skip
            // findViewById.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public int getViewType() {
            return mViewType;
        }
    }

    public interface OnItemClickListener {

        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object data, int position);
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object data, int position);
    }
}
