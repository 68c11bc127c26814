// Stand-in for Mist's template state object.
package com.tuya.android.mist.flex.template;

import java.util.HashMap;

public class TemplateObject extends HashMap<String, Object> {
}
