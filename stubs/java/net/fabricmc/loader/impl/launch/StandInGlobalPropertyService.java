// Stand-in for the global property service a Mixin host provides (Fabric Loader's MixinGlobalPropertyService /
// LaunchWrapper's Blackboard): Mixin's global properties, kept in a map. Registered in
// META-INF/services/org.spongepowered.asm.service.IGlobalPropertyService.
package net.fabricmc.loader.impl.launch;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

/**
 * Keeps Mixin's global properties in one static map shared by all instances, keyed by key name;
 * setting null removes the entry, so a get then returns null or the default.
 */
public final class StandInGlobalPropertyService implements IGlobalPropertyService {

    /** A property key: its name. */
    record Key(String name) implements IPropertyKey {
        @Override
        public String toString() {
            return name;
        }
    }

    private static final Map<String, Object> PROPERTIES = new ConcurrentHashMap<>();

    @Override
    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getProperty(IPropertyKey key) {
        return (T) PROPERTIES.get(((Key) key).name());
    }

    @Override
    public void setProperty(IPropertyKey key, Object value) {
        if (value == null) {
            PROPERTIES.remove(((Key) key).name());
        } else {
            PROPERTIES.put(((Key) key).name(), value);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        Object v = PROPERTIES.get(((Key) key).name());
        return v != null ? (T) v : defaultValue;
    }

    @Override
    public String getPropertyString(IPropertyKey key, String defaultValue) {
        Object v = PROPERTIES.get(((Key) key).name());
        return v != null ? v.toString() : defaultValue;
    }
}
