/*
 * Callbacks giving the fetched salesperson list on success, or a failure message.
 */
package com.rallevel.agencyplus.mvp.schedule;

import com.rallevel.agencyplus.base.BaseView;
import com.rallevel.agencyplus.bean.WsSalerInfoBean;

import java.util.List;

public interface SalerListView extends BaseView {

    void getListSuccess(List<WsSalerInfoBean> data);
    void getListSuccessError(String msg);

}
