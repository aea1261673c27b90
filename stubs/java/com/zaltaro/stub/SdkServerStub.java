/*
 * Stand-in for the GK SDK's server (sign-in and billing), which can't be reached from here. It
 * keeps the error reports posted to /api/app/error and the queries of /api/pay/confirm, which it
 * always answers unpaid: {"code":0,"paid":0}. sdkconf.ini points SERVER_URL at
 * http://127.0.0.1:8091.
 */
package com.zaltaro.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServerStub {

    public final List<String> errorReports = new CopyOnWriteArrayList<>();
    public final List<String> payQueries = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public SdkServerStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/app/error", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                errorReports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer(exchange, "{\"code\":0}");
            }
        });
        server.createContext("/api/pay/confirm", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                payQueries.add(exchange.getRequestURI().getRawQuery());
                answer(exchange, "{\"code\":0,\"paid\":0}");
            }
        });
        server.start();
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
