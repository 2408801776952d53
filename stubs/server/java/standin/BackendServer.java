// Replacement for the app's backend, which can't be had here: one in-memory server for every *.example
// host the app calls. A hosts file (-Djdk.net.hosts.file) maps those hosts to 127.0.0.1; this server
// listens there on ports 80 (http) and 443 (https, with the build's self-signed certificate, which the
// client side trusts through -Djavax.net.ssl.trustStore). Its state is seeded from stubs/server/data.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    private static Backend backend;

    private BackendServer() {
    }

    /**
     * Starts the server once per JVM and returns its state. Inside a Robolectric sandbox this class is
     * loaded again by the sandbox's class loader; the call is handed to the one copy of the system class
     * loader, so that the ports are bound once.
     */
    public static Object ensureStarted() {
        if (BackendServer.class.getClassLoader() != ClassLoader.getSystemClassLoader()) {
            return onSystemCopy("ensureStarted");
        }
        return startHere();
    }

    /**
     * For a test or run that needs another start-up config than the seed's (simplified mode, another third tab, the
     * drama tab, the red-packet prompt): from now on the config answers these fields (a JSON object) over the seed's,
     * in place of those set before; "{}" gives the seed's. Set before the launcher starts.
     */
    public static void setStartUpConfig(String fields) {
        if (BackendServer.class.getClassLoader() != ClassLoader.getSystemClassLoader()) {
            onSystemCopy("setStartUpConfig", fields);
            return;
        }
        startHere().setStartUpConfig(fields);
    }

    /** Calls the method of that name, with String arguments, on the system class loader's copy of this class. */
    private static Object onSystemCopy(String method, String... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            return ClassLoader.getSystemClassLoader().loadClass(BackendServer.class.getName())
                    .getMethod(method, types).invoke(null, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Backend startHere() {
        if (backend != null) {
            return backend;
        }
        try {
            Backend state = new Backend(new File(System.getProperty("standin.data", "stubs/server/data")));
            String ip = System.getProperty("standin.ip", "127.0.0.1");
            HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 50);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
            for (HttpServer server : new HttpServer[]{http, https}) {
                server.createContext("/", exchange -> serve(state, exchange));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "backend-standin");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
            }
            backend = state;
            return backend;
        } catch (Exception e) {
            throw new IllegalStateException("backend replacement could not start", e);
        }
    }

    /**
     * Robolectric puts Conscrypt first among the JVM's security providers; if the JDK's own TLS tables
     * are first built in that state they stay broken. So the server's TLS context is made with Conscrypt
     * taken out for a moment.
     */
    private static SSLContext tlsContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, password);
        Provider conscrypt = Security.getProvider("Conscrypt");
        int position = 1;
        for (Provider p : Security.getProviders()) {
            if (p == conscrypt) {
                break;
            }
            position++;
        }
        if (conscrypt != null) {
            Security.removeProvider("Conscrypt");
        }
        try {
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            context.createSSLEngine();
            return context;
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, position);
            }
        }
    }

    private static void serve(Backend state, HttpExchange exchange) throws IOException {
        Backend.Reply reply;
        try {
            Request request = Request.read(exchange);
            reply = state.handle(request);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Backend.Reply.text(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (String[] header : reply.headers) {
            exchange.getResponseHeaders().set(header[0], header[1]);
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
