package com.application.zomato.bake.prototype.dependency;

/**
 * A component is handed out by a context's getSystemService under its class name.
 */
public final class Injector {

    private Injector() {
    }

    public static boolean matchesService(String name, Class<?> componentType) {
        return componentType.getName().equals(name);
    }
}
