/*
 * Stands in for the app's servers (not part of the app): a small working replacement of them for
 * running and testing the app here. It answers the paths the app uses under its server setting,
 * from state kept in memory and seeded from stubs/server/data.
 */
package moneytree.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes by path: each base of the app (MTConst) has its own path prefix below, and the host-root
 * "/sd/..." paths are answered as they are. The legacy protocol has one path per base
 * ({@link #ACTION_API}, {@link #RECORD_API}) and chooses the operation by the "action" field.
 * <p>
 * Each area of the app has one handler class ({@link Area}) that installs its routes; add a new
 * area to {@link #areas}.
 */
public final class MoneyTreeServer {

    /**
     * Path prefixes of the bases, as MTConst.server builds them from the moneytree.server setting
     * (MTConst.ACTION_PREFIX, RECORD_PREFIX, BaseApi.*, StockApi.*).
     */
    static final String ACTION_API = "/act/api";
    static final String RECORD_API = "/tj/api";
    static final String UDS = "/uds/";
    static final String UCS = "/ucs/";
    static final String BASE_API = "/base/";
    static final String LVD = "/lvd/";
    /** USE_SHOUDAO_API; the app appends "/sd/..." (and once "sd/...", see CollectionHandler). */
    static final String SHOUDAO = "/shoudao/";
    static final String NEWS = "/news/";
    /** SHDD_API; the app appends "/shdd/...". */
    static final String SHDD = "/shdd/";
    static final String TES_H5 = "/tesh5/";
    static final String WEB = "/web/";
    static final String TES = "/tes/";
    static final String TES_REAL = "/tesreal/";
    static final String TES_REAL2 = "/tesreal2/";
    static final String H5 = "/h5/";
    static final String PAY = "/pay/";
    static final String WEBSERVICES = "/webservices";
    static final String COMPANY = "/company/";

    /** One operation. */
    interface Route {
        Reply handle(Req req) throws Exception;
    }

    /** One operation of a signed-in user. */
    interface UserRoute {
        Reply handle(Req req, State.User user) throws Exception;
    }

    /** The handler of one area of the app: installs its routes and actions. */
    interface Area {
        void install(MoneyTreeServer server);
    }

    final State state;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    /** Routes that answer every path below a prefix (files), longest prefix first. */
    private final java.util.TreeMap<String, Route> prefixRoutes = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
    /** Legacy actions by endpoint path + " " + action name. */
    private final Map<String, Route> actions = new HashMap<>();

    private MoneyTreeServer(State state, int port) throws IOException {
        this.state = state;
        for (Area area : areas(state)) {
            area.install(this);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    private static List<Area> areas(State state) {
        ContentHandler content = new ContentHandler(state);
        GoodsHandler goods = new GoodsHandler(state);
        MarketHandler market = new MarketHandler(state);
        return List.of(
                new AccountHandler(state),
                new UserStockHandler(state),
                new MessageHandler(state),
                new CollectionHandler(state),
                new FeedbackHandler(state),
                new PurchaseHandler(state),
                content,
                new SimulateHandler(state), goods,
                market, new PageHandler(state, content.data, market.data, goods.goods));
    }

    /** Starts on 127.0.0.1 (port 0: a free port) with the data of {@link #dataDir()}. */
    public static MoneyTreeServer start(int port) {
        return start(port, dataDir());
    }

    public static MoneyTreeServer start(int port, Path dataDir) {
        try {
            return new MoneyTreeServer(new State(dataDir), port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
    }

    /** System property moneytree.server.data, else stubs/server/data (from the repository root). */
    static Path dataDir() {
        return Paths.get(System.getProperty("moneytree.server.data", "stubs/server/data"));
    }

    public void stop() {
        http.stop(0);
    }

    /** e.g. "http://127.0.0.1:8765", the value of the app's server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private static MoneyTreeServer shared;

    /**
     * One server for the whole JVM, on a free port, named by the app's setting {@code moneytree.server}
     * (tests and the start command share it).
     */
    public static synchronized MoneyTreeServer shared() {
        if (shared == null) {
            shared = start(0);
            System.setProperty("moneytree.server", shared.baseUrl() + "/");
        }
        return shared;
    }

    /** Usage: MoneyTreeServer [port]   (default 8765; 0 picks a free port). */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        MoneyTreeServer server = start(port);
        System.out.println("moneytree server: " + server.baseUrl() + "  (data " + dataDir().toAbsolutePath() + ")");
    }

    // ------------------------------------------------------------------ routing

    void route(String path, Route r) {
        routes.put(normalize(path), r);
    }

    /** A route for every path that starts with the prefix (e.g. served files). */
    void prefixRoute(String prefix, Route r) {
        prefixRoutes.put(normalize(prefix), r);
    }

    /** A route that needs the token of a signed-in user: 900502 otherwise. */
    void userRoute(String path, UserRoute r) {
        route(path, req -> {
            State.User user = state.userByToken(req.token());
            return user == null ? Reply.tokenInvalid() : r.handle(req, user);
        });
    }

    void action(String name, Route r) {
        actions.put(ACTION_API + " " + name, r);
    }

    /** An action that needs the token of a signed-in user: 990502 otherwise. */
    void userAction(String name, UserRoute r) {
        action(name, req -> {
            State.User user = state.userByToken(req.token());
            return user == null ? Reply.legacyTokenInvalid() : r.handle(req, user);
        });
    }

    /** An action of the record base (MTRecord.RECOERD_IP). */
    void recordAction(String name, Route r) {
        actions.put(RECORD_API + " " + name, r);
    }

    private static String normalize(String path) {
        return path.replaceAll("/{2,}", "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = normalize(ex.getRequestURI().getPath());
            Req req = new Req(ex.getRequestMethod(), path, "http://" + ex.getRequestHeaders().getFirst("Host"),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"),
                    ex.getRequestBody().readAllBytes());
            Route route = routes.get(path);
            for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                if (route == null && path.startsWith(e.getKey())) {
                    route = e.getValue();
                }
            }
            if (route == null && req.body.getString("action") != null) {
                route = actions.get(path + " " + req.body.getString("action"));
            }
            if (route == null) {
                reply = Reply.notFound(ex.getRequestMethod() + " " + path
                        + (req.body.containsKey("action") ? " action " + req.body.getString("action") : ""));
            } else {
                synchronized (state) {
                    reply = route.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail("500", "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }
}
