package com.fentabex.redo;

import com.fentabex.redo.stubs.backend.StandInBackend;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves the stand-in backend to the test JVM's own class loader, so that
 * one backend serves every sandbox.
 */
public class RedoTestRunner extends RobolectricTestRunner {

    public RedoTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(org.junit.runners.model.FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage(StandInBackend.class.getPackage().getName())
                .doNotAcquirePackage("graphql")
                .build();
    }
}
