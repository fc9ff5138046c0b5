/*
 * View contract for the "my" screen, adding a callback for when the update check finishes.
 */
package com.rallevel.agencyplus.view;

public interface MyView extends MvpView{
    void checkUpdateResult();
}
