package com.dalrator.sdk.engine;

import com.dalrator.sdk.tools.DebugLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Resource ids looked up by name, "R.&lt;type&gt;.&lt;name&gt;", built by reflection over the
 * nested classes of the app's R class.
 */
public class ResourceIndex {

    private static final Map<String, Integer> ids = new HashMap<String, Integer>();

    /**
     * Adds every int field of every nested class of rClassName. A class that cannot be loaded
     * leaves the index as it was.
     */
    public static void indexResources(String rClassName) {
        try {
            Class<?> rClass = Class.forName(rClassName);
            for (Class<?> typeClass : rClass.getClasses()) {
                for (Field field : typeClass.getFields()) {
                    if (field.getType() == int.class) {
                        ids.put("R." + typeClass.getSimpleName() + "." + field.getName(), field.getInt(null));
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log("ResourceIndex", "index failed: " + e);
        }
    }

    public static int resourceCount() {
        return ids.size();
    }

    /**
     * 0 for a name that is not in the index.
     */
    public static int lookupId(String name) {
        Integer id = ids.get(name);
        return id == null ? 0 : id.intValue();
    }

    public static int getId(String name) {
        return lookupId(name);
    }

    public static int findId(String name) {
        return lookupId(name);
    }

    public static int getResourceId(String name) {
        return lookupId(name);
    }
}
