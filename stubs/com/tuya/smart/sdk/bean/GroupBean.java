// Stand-in for the device SDK's group: devices switched together.
package com.tuya.smart.sdk.bean;

import java.util.List;

public record GroupBean(long id, String name, List<DeviceBean> members) {
}
