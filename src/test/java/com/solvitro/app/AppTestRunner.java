package com.solvitro.app;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the stub server. The server is started once per JVM, outside the
 * sandbox (so every test class sees the same one), and the app is pointed at it through the setting that
 * ConstantValue reads, before any app class loads. When the setting is given (the start command), no server
 * is started here.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public static final StubServer SERVER;

    static {
        // A given base url means a server is already running, so none is started.
        if (System.getProperty("solvitro.baseUrl") == null) {
            try {
                // Port 0 lets the system pick a free port; the chosen one is read back below.
                SERVER = StubServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("solvitro.baseUrl", "http://127.0.0.1:" + SERVER.port());
        } else {
            SERVER = null;
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without these exclusions, Robolectric's sandbox loader would reload them for each test
        // class. Each copy would run its own static block and start another server.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquireClass(AppTestRunner.class)
                .build();
    }
}
