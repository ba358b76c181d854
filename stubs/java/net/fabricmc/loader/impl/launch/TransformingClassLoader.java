// Stand-in for Fabric Loader's Knot class loader (KnotClassLoader / KnotClassDelegate): a child-first
// loader over the class path that passes every class it defines through Mixin's transformer, so the
// game and the mod are loaded with the mod's mixins applied. The JDK, Mixin, ASM, Gson/Guava, slf4j, a
// few plain libraries and the launcher's own package come from the parent.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLConnection;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class TransformingClassLoader extends URLClassLoader {

    static {
        registerAsParallelCapable();
    }

    /** Loaded by the parent: prefixes of binary names. */
    private static final String[] PARENT_FIRST = {
        "java.", "javax.", "jdk.", "sun.", "com.sun.",
        "org.spongepowered.", "org.objectweb.asm.", "com.google.", "org.slf4j.",
        // plain libraries that never reference the game: no need to pass them through Mixin
        "it.unimi.dsi.fastutil.", "io.netty.", "org.lwjgl.", "org.joml.",
        // the launcher itself (and its Mixin service)
        "net.fabricmc.loader.impl.launch.",
    };

    private volatile IMixinTransformer transformer;
    private final Set<String> invalidClasses = ConcurrentHashMap.newKeySet();
    private final ClassLoader parent;

    public TransformingClassLoader(URL[] classPath, ClassLoader parent) {
        super("pvptrainer-knot", classPath, parent);
        this.parent = parent;
    }

    void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    void registerInvalidClass(String name) {
        invalidClasses.add(name);
    }

    boolean isClassLoaded(String name) {
        synchronized (getClassLoadingLock(name)) {
            return findLoadedClass(name) != null;
        }
    }

    static boolean isParentFirst(String name) {
        for (String p : PARENT_FIRST) {
            if (name.startsWith(p)) return true;
        }
        return false;
    }

    /** The untransformed bytes of a class on the class path, or null. */
    byte[] rawClassBytes(String name) throws IOException {
        URL url = findResource(name.replace('.', '/') + ".class");
        if (url == null) return null;
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (isParentFirst(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                if (invalidClasses.contains(name)) {
                    throw new ClassNotFoundException(name + " was marked invalid by Mixin");
                }
                c = defineTransformed(name);
                if (c == null) {
                    // Not on our class path (e.g. a module of the JDK not listed above).
                    c = parent.loadClass(name);
                }
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // Only reached through super.loadClass for parent-first names the parent lacks.
        throw new ClassNotFoundException(name);
    }

    private Class<?> defineTransformed(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = findResource(path);
        byte[] bytes = null;
        CodeSource source = null;
        if (url != null) {
            try {
                URLConnection conn = url.openConnection();
                try (InputStream in = conn.getInputStream()) {
                    bytes = in.readAllBytes();
                }
                source = codeSource(url, conn);
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
        IMixinTransformer t = transformer;
        if (t == null) throw new IllegalStateException(name + " loaded before Mixin was ready");
        try {
            bytes = t.transformClassBytes(name, name, bytes);
        } catch (Throwable e) {
            // defaultRequire / a broken mixin: fail loudly, never load the class unpatched.
            System.err.println("[Launcher] Mixin failed to transform " + name + ": " + e);
            throw e;
        }
        if (bytes == null) return null;
        definePackageFor(name, url);
        return defineClass(name, bytes, 0, bytes.length,
                source == null ? null : new ProtectionDomain(source, null, this, null));
    }

    private CodeSource codeSource(URL url, URLConnection conn) {
        URL location = null;
        if (conn instanceof JarURLConnection jar) {
            location = jar.getJarFileURL();
        } else {
            // a directory on the class path: the entry the class file lies under
            String s = url.toString();
            for (URL entry : getURLs()) {
                if (s.startsWith(entry.toString())) {
                    location = entry;
                    break;
                }
            }
        }
        return location == null ? null : new CodeSource(location, (Certificate[]) null);
    }

    private void definePackageFor(String name, URL url) {
        int dot = name.lastIndexOf('.');
        if (dot <= 0) return;
        String pkg = name.substring(0, dot);
        if (getDefinedPackage(pkg) == null) {
            try {
                definePackage(pkg, null, null, null, null, null, null, null);
            } catch (IllegalArgumentException alreadyDefined) {
                // defined concurrently
            }
        }
    }
}
