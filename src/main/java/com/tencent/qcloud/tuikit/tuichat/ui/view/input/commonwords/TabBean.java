/*
 * Holds a tab label and its selection flag, which the fragment flips in place.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.input.commonwords;

public class TabBean {

    public String text;
    public Boolean checked;

    public TabBean(String text, Boolean checked) {
        this.text = text;
        this.checked = checked;
    }
}
