/*
 * Stand-in backend (our own code, not a library's): a local server that does the work of the
 * app's five backends, on okhttp's MockWebServer, at http://localhost:18080.
 *
 * The app's base URL resources (res/values/urls.xml) point at paths of this one server:
 *   base_api            http://localhost:18080/api/        ?function=... calls (LegacyApi)
 *   base_api_on_demand  http://localhost:18080/ondemand/   (LegacyApi; its host-root paths /v1/... too)
 *   base_hipnew_api     http://localhost:18080/hipnew/     (RestApi)
 *   base_unified_api    http://localhost:18080/unified/    (RestApi)
 *   base_gateway_api    http://localhost:18080/gateway/    (RestApi; bearer token from POST gateway/authorise)
 * and its web pages are under /web/ (WebPages), uploaded and seeded files under /files/.
 *
 * One dispatcher routes every request by that host prefix, its method, its path and the base
 * API's "function" query. The state (State) is seeded from standin/seed.json; every answer comes
 * from that state and the request.
 *
 * Start it with StandInBackend.start() (idempotent) or run main() to serve until stopped.
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class StandInBackend {

    public static final int PORT = 18080;
    public static final String ROOT = "http://localhost:" + PORT + "/";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static StandInBackend theRunning;

    private final MockWebServer myServer = new MockWebServer();
    final State state = new State();
    private final LegacyApi myLegacyApi = new LegacyApi(this);
    private final RestApi myRestApi = new RestApi(this, myLegacyApi);
    private final WebPages myWebPages = new WebPages(this);

    private StandInBackend() {
        myServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StandInBackend.this.dispatch(request);
            }
        });
    }

    /**
     * Robolectric loads this class once per sandbox, so one JVM can hold several copies: the copy
     * that last started the server keeps, in this JVM-wide property, the way to stop it.
     */
    private static final String HOLDER = "standin.backend.running";
    private static AutoCloseable theHolder;

    /** Starts the server on localhost:18080, or returns the one already running. */
    public static synchronized StandInBackend start() {
        if (theRunning != null && System.getProperties().get(HOLDER) != theHolder) {
            theRunning = null;   // another sandbox's copy took the port over and stopped this one
        }
        if (theRunning == null && System.getProperties().get(HOLDER) instanceof AutoCloseable) {
            try {
                ((AutoCloseable) System.getProperties().get(HOLDER)).close();
            } catch (Exception e) {
                Logger.getLogger("StandInBackend").log(Level.WARNING, "shutdown failed", e);
            }
        }
        // Another run on this machine may hold the port for a while: wait up to three minutes for it.
        for (int attempt = 0; theRunning == null; attempt++) {
            StandInBackend backend = new StandInBackend();
            try {
                backend.myServer.start(InetAddress.getByName("localhost"), PORT);
                theRunning = backend;
                theHolder = backend.myServer::shutdown;
                System.getProperties().put(HOLDER, theHolder);
            } catch (IOException e) {
                if (attempt == 180) throw new IllegalStateException("can't listen on localhost:" + PORT, e);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException interrupted) {
                    throw new IllegalStateException(interrupted);
                }
            }
        }
        return theRunning;
    }

    public static synchronized void stop() {
        if (theRunning != null) {
            try {
                theRunning.myServer.shutdown();
            } catch (IOException e) {
                Logger.getLogger("StandInBackend").log(Level.WARNING, "shutdown failed", e);
            }
            theRunning = null;
            System.getProperties().remove(HOLDER, theHolder);
        }
    }

    /** Forgets every change and session: the state is the seed file's again. */
    public void reset() {
        synchronized (state) {
            state.reset();
        }
    }

    /** The customer pays the open payment request with this uuid; false if there is none open. */
    public boolean customerPays(String uuid) {
        synchronized (state) {
            return myLegacyApi.customerPays(uuid);
        }
    }

    /** The number of requests served so far. */
    public int requestCount() {
        return myServer.getRequestCount();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in backend listening on " + ROOT);
        Thread.currentThread().join();
    }

    MockResponse dispatch(RecordedRequest request) {
        Req r = new Req(request);
        try {
            synchronized (state) {
                switch (r.host) {
                    case "api":
                        return myLegacyApi.base(r);
                    case "ondemand":
                        return myLegacyApi.onDemand(r);
                    case "v1":
                        // Host-root paths of the on-demand API ("/v1/..." in ITradieApis).
                        return myLegacyApi.onDemandRoot(r);
                    case "hipnew":
                        return myRestApi.hipnew(r);
                    case "unified":
                        return myRestApi.unified(r);
                    case "gateway":
                        return myRestApi.gateway(r);
                    case "web":
                        return myWebPages.page(r);
                    case "files":
                        return file(r);
                    default:
                        return notFound(r);
                }
            }
        } catch (RuntimeException e) {
            Logger.getLogger("StandInBackend").log(Level.WARNING, "failed on " + r, e);
            return json(500, Js.obj("status", "fail", "code", 500, "message", String.valueOf(e)));
        }
    }

    private MockResponse file(Req r) {
        byte[] bytes = state.files.get(r.path);
        if (bytes == null) {
            return notFound(r);
        }
        String type = state.fileTypes.get(r.path);
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", type == null ? "application/octet-stream" : type)
                .setBody(new Buffer().write(bytes));
    }

    /** Stores a file and returns its URL. */
    String storeFile(String name, String contentType, byte[] bytes) {
        String path = state.newId() + "/" + (name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        state.files.put(path, bytes);
        state.fileTypes.put(path, contentType);
        return ROOT + "files/" + path;
    }

    // ---------------------------------------------------------------- replies

    /** The app's envelope (ModelBase) around data, as a success. */
    static MockResponse envelope(JsonElement data) {
        JsonObject o = Js.obj("data", data, "timestamp", Js.nowSeconds(), "status", "success",
                "code", 200, "version", "1", "app", 3, "message", "");
        return json(200, o);
    }

    /** The app's envelope as a refusal: status "fail" with the code and message to show. */
    static MockResponse fail(int code, String message) {
        JsonObject o = Js.obj("data", null, "timestamp", Js.nowSeconds(), "status", "fail",
                "code", code, "version", "1", "app", 3, "message", message);
        return json(200, o);
    }

    static MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    static MockResponse html(String page) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody(new Buffer().write(page.getBytes(StandardCharsets.UTF_8)));
    }

    static MockResponse notFound(Req r) {
        return json(404, Js.obj("status", "fail", "code", 404, "message", "No such endpoint: " + r));
    }
}
