/*
 * Holds the widget title for the whole process: set from family-name messages and read on each
 * widget redraw, it is null until first set.
 */
package com.tuya.smart.luncherwidget.utils;

public class IconDataManager {

    private static final IconDataManager INSTANCE = new IconDataManager();
    private String mWidgetTitle;

    public static IconDataManager getInstance() {
        return INSTANCE;
    }

    public String getWidgetTitle() {
        return mWidgetTitle;
    }

    public void setWidgetTitle(String widgetTitle) {
        mWidgetTitle = widgetTitle;
    }
}
