package com.tencent.qcloud.tuikit.tuichat.ui.view.input.commonwords;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.qcloud.tuikit.tuichat.R;

import java.util.List;

/**
 * Renders each TabBean as a labelled tab whose colour shows whether it is the selected category.
 */
public class TabAdapter extends BaseQuickAdapter<TabBean, BaseViewHolder> {

    public TabAdapter(@Nullable List<TabBean> data) {
        super(R.layout.item_tab_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, TabBean tabBean) {
        baseViewHolder.setText(R.id.tab_text, tabBean.text);
        // Selected tabs are drawn blue and the others dark grey. checked is unboxed here, so it
        // must not be null.
        baseViewHolder.setTextColor(R.id.tab_text, Color.parseColor(tabBean.checked ? "#006EFF" : "#313233"));
    }
}
