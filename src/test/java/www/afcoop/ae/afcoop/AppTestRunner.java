package www.afcoop.ae.afcoop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app in Robolectric with the backend stand-in (stubs/BackendServer.java) up. The app's
 * own Apache HTTP client classes are loaded as they are, not android-all's.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startBackend();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }

    /** Starts the backend stand-in unless something already answers on its https port. */
    static synchronized void startBackend() {
        if (backendListening()) {
            return;
        }
        try {
            String java = ProcessHandle.current().info().command().orElse("java");
            Process backend = new ProcessBuilder(java, "stubs/BackendServer.java")
                    .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
            for (int i = 0; i < 300 && !backendListening(); i++) {
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (!backendListening()) {
            throw new IllegalStateException("The backend stand-in did not start: see target/backend.log");
        }
        // One first https exchange, so that the app's first requests don't meet a cold TLS stack.
        try (InputStream answer = new URL("https://www.pointsapp.example/phpandroid/shp_points.php").openStream()) {
            answer.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the backend stand-in, to try the app with no server. */
    static void stopBackend() throws InterruptedException {
        ProcessHandle.allProcesses()
                .filter(p -> p.info().commandLine().orElse("").contains("BackendServer.java"))
                .forEach(ProcessHandle::destroy);
        for (int i = 0; i < 100 && backendListening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean backendListening() {
        try (Socket socket = new Socket("127.0.0.1", 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
