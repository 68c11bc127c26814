// Stand-in for Mist's item: its context, biz data and template state.
package com.tuya.android.mist.flex;

import com.tuya.android.mist.flex.template.TemplateObject;

public class MistItem {

    public final TemplateObject state = new TemplateObject();
    private final MistContext mistContext;
    private final Object bizData;

    public MistItem(MistContext mistContext, Object bizData) {
        this.mistContext = mistContext;
        this.bizData = bizData;
    }

    public MistContext getMistContext() {
        return mistContext;
    }

    public Object getBizData() {
        return bizData;
    }
}
