/*
 * Bus event carrying one network flag; BaseFragment treats false as offline and true as back
 * online.
 */
package com.rallevel.agencyplus.event;

public class NetStatusEvent {

    private boolean flag;

    public NetStatusEvent(boolean status) {
        flag = status;
    }

    public boolean getStatus(){
        return flag;
    }
}
