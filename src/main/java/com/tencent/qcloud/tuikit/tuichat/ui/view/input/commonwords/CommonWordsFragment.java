/*
 * Builds a quick-reply panel for the chat input. A horizontal row of category tabs sits above a
 * vertical list of canned phrases. tabList and contentList are parallel by index, so a tab's
 * position picks the phrase list shown. Tapping a phrase passes its text to an optional listener.
 * While the view is created, the fragment asynchronously fetches the logged-in user's profile and
 * rebuilds the first category with two greetings that carry the user's name and mobile number.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.input.commonwords;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.ui.view.input.BaseInputFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonWordsFragment extends BaseInputFragment {

    public static final String TAG = "CommonWordsFragment";

    private RecyclerView mTabLayout;
    private RecyclerView mContentLayout;

    /**
     * Exactly one tab is checked at a time, starting with the first, and its order must match
     * contentList. Arrays.asList gives a fixed-size list, but the TabBean objects in it stay
     * mutable.
     */
    private List<TabBean> tabList = Arrays.asList(
            new TabBean("开场白", true),
            new TabBean("询问需求", false),
            new TabBean("邀约带看", false),
            new TabBean("要电话", false),
            new TabBean("结束语", false)
    );
    private List<String> contentList1 = Arrays.asList(
            "您好！在的，欢迎咨询，有什么问题可以为您解答？"
    );
    private List<String> contentList2 = Arrays.asList(
            "您想要一个什么样户型的房子呢？",
            "您预算控制在多少钱？我根据您的要求再给你推荐一下别的房源。",
            "您对小区位置有什么要求呢？",
            "您对地铁和工具有什么要求吗？可以帮您规划一下？",
            "您比较喜欢什么楼层的房子呢？",
            "您的总预算想控制在多少钱呢？",
            "您主要考虑小学还是初中呢？",
            "您想要一个多大面积的房子呢？",
            "您对房子的装修和户型有什么硬性要求呢？",
            "您买这个房子主要是为了改善还是说上学呢？"
    );
    private List<String> contentList3 = Arrays.asList(
            "那您什么时候方便？到时候带您去看看看房子"
    );
    private List<String> contentList4 = Arrays.asList(
            "您方便留一个电话或者微信？咱们保持联系，有新的变化可以及时联系您"
    );
    private List<String> contentList5 = Arrays.asList(
            "感谢您的咨询，祝您生活愉快。"
    );
    /**
     * Arrays.asList allows set but not add. That is why getUserInfo builds a new ArrayList and
     * swaps it in with set(0, ...).
     */
    private List<List<String>> contentList = Arrays.asList(
            contentList1,
            contentList2,
            contentList3,
            contentList4,
            contentList5
    );

    private TabAdapter mTabAdapter;
    private ContentAdapter mContentAdapter;

    /**
     * May stay null, and then taps on phrases do nothing.
     */
    private OnContentClickListener mOnContentClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_common_words_layout, container, false);
        mTabLayout = view.findViewById(R.id.tab_layout);
        mContentLayout = view.findViewById(R.id.content_layout);
        mTabAdapter = new TabAdapter(tabList);
        mTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                TabBean tabBean = tabList.get(position);
                // Tapping the tab that is already selected returns early and skips a needless
                // refresh.
                if (tabBean.checked) {
                    return;
                }
                // Clearing every flag before setting one keeps a single selection.
                // notifyDataSetChanged then has TabAdapter redraw all the tab colours.
                for (TabBean bean : tabList) {
                    bean.checked = false;
                }
                tabList.get(position).checked = true;
                mTabAdapter.notifyDataSetChanged();
                // The tab position indexes contentList directly, so both lists must keep the same
                // length of five.
                mContentAdapter.setNewInstance(contentList.get(position));
            }
        });
        mTabLayout.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        mTabLayout.setAdapter(mTabAdapter);
        // init content
        mContentAdapter = new ContentAdapter();
        mContentLayout.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContentLayout.setAdapter(mContentAdapter);
        // Shows category 0 at first, to match the first tab being checked initially.
        mContentAdapter.setNewInstance(contentList.get(0));
        mContentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (mOnContentClickListener != null) {
                    // Reads the adapter's current data, so the text matches whatever category is
                    // showing, including the personalised greetings.
                    mOnContentClickListener.onContentClick((String) adapter.getData().get(position));
                }
            }
        });
        // getUserInfo
        getUserInfo();
        return view;
    }

    /**
     * Asks the IM SDK for the profile of the current login ID only. The result arrives later in a
     * callback.
     */
    private void getUserInfo() {
        List<String> list = new ArrayList<>();
        list.add(TUILogin.getUserId());
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                // An empty result is logged, and the first category keeps its single static
                // phrase.
                if (v2TIMUserFullInfos.isEmpty()) {
                    Log.e(TAG, "get logined userInfo failed. list is empty");
                    return;
                }
                V2TIMUserFullInfo v2TIMUserFullInfo = v2TIMUserFullInfos.get(0);
                // These default to empty, so the greetings are still built when the custom fields
                // are absent. For example, with no "Name" entry, text1 ends right after "我是".
                // Values found in the custom info are decoded from bytes with the default charset.
                String userName = "";
                String mobile = "";
                // custom fields may be missing for users who have not set them
                if (v2TIMUserFullInfo.getCustomInfo() != null) {
                    byte[] nameData = v2TIMUserFullInfo.getCustomInfo().get("Name");
                    byte[] mobileData = v2TIMUserFullInfo.getCustomInfo().get("mobile");
                    if (nameData != null) {
                        userName = new String(nameData);
                    }
                    if (mobileData != null) {
                        mobile = new String(mobileData);
                    }
                }

                String text1 = "您好，非常感谢您选中我为您服务，我是" + (userName.isEmpty() ? "" : userName);
                String text2 = "您好，这个是我的个人联系方式：" + (mobile.isEmpty() ? "" : mobile);
                // The list is copied from contentList1 rather than from contentList.get(0), so
                // repeated calls always give three entries instead of piling up greetings.
                List<String> firstList = new ArrayList<>(contentList1);
                firstList.add(text1);
                firstList.add(text2);
                contentList.set(0, firstList);
                // Pushes the rebuilt first category into the phrase list.
                mContentAdapter.setNewInstance(contentList.get(0));
            }

            @Override
            public void onError(int code, String desc) {
                // On error, only a log is written and the panel keeps its static phrases.
                Log.e(TAG, "get logined userInfo failed. code : " + code + " desc : " + ErrorMessageConverter.convertIMError(code, desc));
            }
        });
    }

    /**
     * The listener is read at tap time, so it can be set before or after the view exists.
     */
    public void setOnContentClickListener(OnContentClickListener onContentClickListener) {
        this.mOnContentClickListener = onContentClickListener;
    }

    /**
     * Receives the exact text of the tapped phrase.
     */
    public interface OnContentClickListener {
        void onContentClick(String text);
    }
}
