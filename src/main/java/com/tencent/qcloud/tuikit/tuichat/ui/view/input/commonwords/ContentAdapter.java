/*
 * Binds each phrase string to the text view of a single-row layout for the common-words content
 * list.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.input.commonwords;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.qcloud.tuikit.tuichat.R;

public class ContentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ContentAdapter() {
        super(R.layout.item_content_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, String text) {
        baseViewHolder.setText(R.id.content_text, text);
    }
}
