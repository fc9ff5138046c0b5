/*
 * Empty view contract for the React Native presenter, adding nothing to BaseView.
 */
package com.rallevel.agencyplus.mvp.rn;

import com.rallevel.agencyplus.base.BaseView;

public interface RNView extends BaseView {

}
