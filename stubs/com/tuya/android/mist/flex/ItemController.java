// Stand-in for Mist's item controller; the screen that hosts the item does Mist's part.
package com.tuya.android.mist.flex;

import com.tuya.android.mist.flex.template.TemplateObject;

import java.util.Map;

public class ItemController {

    protected MistItem mistItem;

    public ItemController(MistItem mistItem) {
        this.mistItem = mistItem;
    }

    public TemplateObject initialState() {
        return new TemplateObject();
    }

    public void updateState(Map state) {
        mistItem.state.putAll(state);
    }

    public void destroy() {
    }
}
