/*
 * View contract for the main screen, with only the shared MvpView callbacks.
 */
package com.rallevel.agencyplus.view;

public interface MainView extends MvpView {

}
