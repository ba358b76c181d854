// Stand-in for the Mixin service of Fabric Loader (MixinServiceKnot): tells Mixin where classes and their
// bytes come from (the launcher's TransformingClassLoader and the class path), keeps the transformer
// factory Mixin offers, and lets the launcher move Mixin's environment through its phases. Registered in
// META-INF/services/org.spongepowered.asm.service.IMixinService.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.CompatibilityLevel;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

@SuppressWarnings("deprecation")
public final class StandInMixinService extends MixinServiceAbstract
        implements IClassProvider, IClassBytecodeProvider, ITransformerProvider, IClassTracker {

    /** The class loader the game and the mod are loaded by; set by the launcher before Mixin boots. */
    private static volatile TransformingClassLoader loader;

    private IConsumer<Phase> phaseConsumer;
    private final IContainerHandle primaryContainer = new ContainerHandleVirtual("pvptrainer-launcher");

    static void setClassLoader(TransformingClassLoader l) {
        loader = l;
    }

    private static TransformingClassLoader loader() {
        TransformingClassLoader l = loader;
        if (l == null) throw new IllegalStateException("the launcher has not set its class loader yet");
        return l;
    }

    // ---- the launcher's handles ---------------------------------------------------------------

    /** Moves Mixin's environment to the phase (INIT, then DEFAULT: only then is a config selected). */
    void gotoPhase(Phase phase) {
        if (phaseConsumer == null) {
            throw new IllegalStateException("Mixin never wired the service (MixinBootstrap.init() not run?)");
        }
        phaseConsumer.accept(phase);
    }

    /** Creates the class transformer from the factory Mixin offered. Call once. */
    IMixinTransformer createTransformer() {
        IMixinTransformerFactory factory = getInternal(IMixinTransformerFactory.class);
        if (factory == null) throw new IllegalStateException("Mixin offered no transformer factory");
        return factory.createTransformer();
    }

    // ---- IMixinService -----------------------------------------------------------------------

    @Override
    public String getName() {
        return "PvPTrainer launcher (Knot stand-in)";
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void wire(Phase phase, IConsumer<Phase> phaseConsumer) {
        super.wire(phase, phaseConsumer);
        this.phaseConsumer = phaseConsumer;
    }

    @Override
    public void unwire() {
        super.unwire();
        this.phaseConsumer = null;
    }

    @Override
    public CompatibilityLevel getMinCompatibilityLevel() {
        return CompatibilityLevel.JAVA_8;
    }

    @Override
    public CompatibilityLevel getMaxCompatibilityLevel() {
        return CompatibilityLevel.JAVA_22;
    }

    @Override
    protected ILogger createLogger(String name) {
        // The default adapter drops everything, even fatal apply errors.
        return new LoggerAdapterConsole(name);
    }

    @Override
    public IClassProvider getClassProvider() {
        return this;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return this;
    }

    @Override
    public IClassTracker getClassTracker() {
        return this;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        // No container scanning: the configs are named by fabric.mod.json and added by the launcher.
        return Collections.emptyList();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return primaryContainer;
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return loader().getResourceAsStream(name);
    }

    // ---- IClassProvider ----------------------------------------------------------------------

    @Override
    public URL[] getClassPath() {
        return loader().getURLs();
    }

    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name, true, loader());
    }

    @Override
    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, loader());
    }

    @Override
    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return Class.forName(name, initialize, StandInMixinService.class.getClassLoader());
    }

    // ---- IClassBytecodeProvider --------------------------------------------------------------

    @Override
    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
        return getClassNode(name, runTransformers, 0);
    }

    @Override
    public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags)
            throws ClassNotFoundException, IOException {
        // There are no transformers besides Mixin itself, so the raw bytes are what Mixin wants.
        String binaryName = name.replace('/', '.');
        byte[] bytes = loader().rawClassBytes(binaryName);
        if (bytes == null) throw new ClassNotFoundException(binaryName);
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, readerFlags);
        return node;
    }

    // ---- ITransformerProvider (no transformers besides Mixin) ---------------------------------

    @Override
    public Collection<ITransformer> getTransformers() {
        return Collections.emptyList();
    }

    @Override
    public Collection<ITransformer> getDelegatedTransformers() {
        return Collections.emptyList();
    }

    @Override
    public void addTransformerExclusion(String name) {
    }

    // ---- IClassTracker -----------------------------------------------------------------------

    @Override
    public void registerInvalidClass(String className) {
        loader().registerInvalidClass(className.replace('/', '.'));
    }

    @Override
    public boolean isClassLoaded(String className) {
        return loader().isClassLoaded(className.replace('/', '.'));
    }

    @Override
    public String getClassRestrictions(String className) {
        return "";
    }

    /** For the launcher's log: the environment's side and phase. */
    static String describeEnvironment() {
        MixinEnvironment env = MixinEnvironment.getCurrentEnvironment();
        return "phase " + env.getPhase() + ", side " + env.getSide();
    }
}
