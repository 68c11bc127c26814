/*
 * Forwards switch, device-tap and add-device events from Mist homepage items to a presenter that
 * is attached after construction; events are ignored until one is set.
 */
package com.tuya.smart.homepage.view.classic.controller;

import com.tuya.android.mist.flex.ItemController;
import com.tuya.android.mist.flex.MistItem;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import unnamed.HomepagePresenter;

public class BaseHomepageController extends ItemController {

    /**
     * Null until setPresenter is called, so each handler checks it first.
     */
    protected HomepagePresenter mPresenter;

    public BaseHomepageController(MistItem item) {
        super(item);
    }

    public void setPresenter(HomepagePresenter presenter) {
        mPresenter = presenter;
    }

    // Event handlers below are bound by name from the Mist item templates.
    public void switchAction(NodeEvent event, Object data) {
        if (mPresenter != null) {
            // The template must pass a HomeItemUIBean as data, or this cast throws
            // ClassCastException.
            mPresenter.onSwitchChanged((HomeItemUIBean) data);
        }
    }

    public void deviceClicked(NodeEvent event, Object data) {
        if (mPresenter != null) {
            mPresenter.onDeviceClicked((HomeItemUIBean) data);
        }
    }

    /**
     * Both arguments are ignored here.
     */
    public void onAddDevice(NodeEvent event, Object data) {
        if (mPresenter != null) {
            mPresenter.onAddDevice();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
    }

}
