/*
 * An ImageView subclass that adds nothing beyond passing its one context constructor up.
 */
package com.rallevel.agencyplus.viewmanager;

import android.content.Context;
import android.widget.ImageView;

public class MyViewPager extends ImageView {


    public MyViewPager(Context context) {
        super(context);
    }
}
