/*
 * Builds the home screen in code as a vertical list whose last child is the Add device button,
 * with one row of name and switch per device above it. Each click goes to BaseHomepageController,
 * which holds the HomepagePresenter. The presenter loads devices and calls showDevices back.
 */
package com.tuya.smart.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.*;

import com.tuya.android.mist.flex.*;
import com.tuya.android.mist.flex.event.NodeEvent;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.classic.controller.BaseHomepageController;

import java.util.List;

import unnamed.HomepagePresenter;

public class HomeActivity extends Activity {

    private final BaseHomepageController mController = new BaseHomepageController(new MistItem(new MistContext(this), null));
    private LinearLayout mRows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomepagePresenter presenter = new HomepagePresenter(this);
        mController.setPresenter(presenter);
        mRows = new LinearLayout(this);
        mRows.setOrientation(LinearLayout.VERTICAL);
        Button add = new Button(this);
        add.setText("Add device");
        add.setOnClickListener(v -> mController.onAddDevice(new NodeEvent(v), null));
        mRows.addView(add);
        setContentView(mRows);
        // Loads only after the button and content view exist, because showDevices relies on the
        // button being the last child.
        presenter.load();
    }

    public void showDevices(List<HomeItemUIBean> beans) {
        // Removes every child but the last, the Add device button; with three rows plus the button
        // this is removeViews(0, 3).
        mRows.removeViews(0, mRows.getChildCount() - 1);
        for (HomeItemUIBean bean : beans) {
            LinearLayout row = new LinearLayout(this);
            row.setOnClickListener(v -> mController.deviceClicked(new NodeEvent(v), bean));
            TextView name = new TextView(this);
            name.setText(bean.name());
            // Zero width with weight 1 lets the name fill the space left of the switch.
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            Switch switchView = new Switch(this);
            switchView.setChecked(bean.switchOn());
            switchView.setOnClickListener(v -> mController.switchAction(new NodeEvent(v), bean));
            row.addView(switchView);
            // Inserts each row before the button, so the button stays last.
            mRows.addView(row, mRows.getChildCount() - 1);
        }
    }
}
