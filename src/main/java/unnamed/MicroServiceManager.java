/*
 * Maps names to service objects in a static map: registering a name again replaces the old object,
 * and an unknown name gives null.
 */
package unnamed;

import java.util.*;

public class MicroServiceManager {

    private static final Map<String, Object> SERVICES = new HashMap<>();

    public static void registerService(String name, Object service) {
        SERVICES.put(name, service);
    }

    public static Object findServiceByInterface(String name) {
        return SERVICES.get(name);
    }
}
