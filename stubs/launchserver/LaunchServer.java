package launchserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's launch server (the real one can't be had), on this machine's loopback address.
 * It answers from its own state: the config object and the status flag of the state it was started with
 * ({"config": {...}, "status": true|false}), and the activations it has received.
 * GET /config answers the config, GET /status answers {"status": flag}, POST /activate keeps the posted
 * activation and answers {"activations": count}.
 */
public final class LaunchServer {

    private final JSONObject config;
    private final boolean status;
    private final List<JSONObject> activations = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private LaunchServer(JSONObject state, int port) throws IOException {
        config = state.getJSONObject("config");
        status = state.getBooleanValue("status");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", exchange -> answer(exchange, 200, config));
        server.createContext("/status", exchange -> answer(exchange, 200, new JSONObject().fluentPut("status", status)));
        server.createContext("/activate", this::activate);
        server.start();
    }

    /** Starts a server with the given state (JSON text) on the given loopback port. */
    public static LaunchServer start(String state, int port) throws IOException {
        return new LaunchServer(JSON.parseObject(state), port);
    }

    public List<JSONObject> getActivations() {
        return activations;
    }

    public void stop() {
        server.stop(0);
    }

    private void activate(HttpExchange exchange) throws IOException {
        JSONObject activation = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            activation = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        if (activation == null) {
            answer(exchange, 400, new JSONObject().fluentPut("error", "POST an activation object"));
            return;
        }
        activations.add(activation);
        answer(exchange, 200, new JSONObject().fluentPut("activations", activations.size()));
    }

    private static void answer(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
