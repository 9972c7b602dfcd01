/*
 * Stand-in API server (not the real one): the file host beside the API. GET /files/<name> answers
 * the file of that name in folder() with its Content-Length, sent 16 KB every 10 ms (about
 * 1.6 MB/s, a phone's network) so that a download shows its progress and can be cancelled on the
 * way; a name that is not there gives HTTP 404.
 */
package com.lanrelor.monkey.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FileApi implements HttpHandler {

    public static final String PATH = "/files/";
    private static final int CHUNK = 16 * 1024;

    /** The folder served: -Dapi.files, by default target/api-files. */
    public static Path folder() {
        return Paths.get(System.getProperty("api.files", "target/api-files"));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Path file = folder().resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
        if (!Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, Files.size(file));
        try (InputStream in = Files.newInputStream(file); OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[CHUNK];
            int n;
            while ((n = in.read(chunk)) > 0) {
                out.write(chunk, 0, n);
                out.flush();
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
