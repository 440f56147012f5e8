package support;

import org.junit.rules.ExternalResource;

import stubs.backend.BackendStub;

/** Starts the stub backend on this machine for one test class. */
public final class BackendRule extends ExternalResource {
    public BackendStub backend;

    @Override
    protected void before() {
        backend = BackendStub.start();
    }

    @Override
    protected void after() {
        backend.stop();
    }
}
