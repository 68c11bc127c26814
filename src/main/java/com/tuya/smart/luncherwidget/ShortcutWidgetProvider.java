/*
 * Draws the launcher widget from one ShortcutModel shared by all broadcasts. The model replies
 * through a SafeHandler, and handle turns each message into a toast, a title change or a redraw of
 * every widget instance. A row tap sends ACTION_OPERATE back here with the shown switch state.
 * Disabling the widget destroys the model and drops it.
 */
package com.tuya.smart.luncherwidget;

import android.app.PendingIntent;
import android.appwidget.*;
import android.content.*;
import android.os.Message;
import android.widget.RemoteViews;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.login.R;
import com.tuya.smart.luncherwidget.bean.*;
import com.tuya.smart.luncherwidget.model.ShortcutModel;
import com.tuya.smart.luncherwidget.utils.IconDataManager;

import java.util.*;

import unnamed.ToastUtil;

public class ShortcutWidgetProvider extends AppWidgetProvider {

    static final String ACTION_OPERATE = "com.tuya.smart.luncherwidget.OPERATE";
    /**
     * Static because each broadcast gets a new provider instance; it is built lazily in model and
     * cleared in onDisabled.
     */
    static ShortcutModel sModel;

    private static ShortcutModel model(Context context) {
        if (sModel == null) {
            // The long-lived model keeps the application context rather than the context of a
            // single broadcast.
            Context app = context.getApplicationContext();
            sModel = new ShortcutModel(app, new SafeHandler(msg -> handle(app, msg)));
        }
        return sModel;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        model(context).requestData();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_OPERATE.equals(intent.getAction())) {
            // Sends the inverse of the shown state: a row drawn as on yields switchOn false.
            model(context).operate(new ShortcutCommandBean(intent.getStringExtra("id"), !intent.getBooleanExtra("on", false)));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onDisabled(Context context) {
        if (sModel != null) {
            sModel.onDestroy();
            sModel = null;
        }
    }

    private static boolean handle(Context context, Message msg) {
        // A toast needs no redraw, so it returns early.
        if (msg.what == ShortcutModel.MSG_SHOW_TOAST) {
            ToastUtil.showToast(context, (String) msg.obj);
            return true;
        }
        if (msg.what == ShortcutModel.MSG_UPDATE_FAMILY_NAME) {
            // The title is stored first, so the redraw below reads the new name.
            IconDataManager.getInstance().setWidgetTitle((String) msg.obj);
        }
        boolean none = msg.what == ShortcutModel.MSG_NONE_FAMILY;
        // No family, or no model after onDisabled, draws an empty list.
        List<WidgetItemBean> items = none || sModel == null ? new ArrayList<>() : sModel.getWidgetItemDataCache();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.shortcut_widget);
        // Rows are rebuilt from scratch on each redraw, so rows from the previous drawing are
        // dropped.
        views.removeAllViews(R.id.widget_items);
        views.setTextViewText(R.id.widget_title, none ? "No home yet" : IconDataManager.getInstance().getWidgetTitle());
        for (int i = 0; i < items.size(); i++) {
            WidgetItemBean item = items.get(i);
            RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.shortcut_widget_item);
            row.setTextViewText(R.id.widget_item, item.getName() + (item.isSwitchOn() ? ": on" : ": off"));
            Intent tap = new Intent(ACTION_OPERATE, null, context, ShortcutWidgetProvider.class).putExtra("id", item.getId()).putExtra("on", item.isSwitchOn());
            // The request code i keeps each row's PendingIntent distinct; with one shared code,
            // FLAG_UPDATE_CURRENT would give every row the extras of the last row.
            row.setOnClickPendingIntent(R.id.widget_item, PendingIntent.getBroadcast(context, i, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            views.addView(R.id.widget_items, row);
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Pushes the same views to all instances of this provider.
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, ShortcutWidgetProvider.class)), views);
        return true;
    }
}
