package com.tom.mellelin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Serves the price pages on the URL strings' port, as stubs/site has them unless a test puts its
 * own page in pages; a page put as "" answers 404.
 */
public final class PageServer implements AutoCloseable {
  public final Map<String, String> pages = new ConcurrentHashMap<>();
  private final HttpServer server;

  public PageServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18087), 0);
    server.createContext("/", ex -> {
      String name = ex.getRequestURI().getPath().substring(1);
      String page = pages.containsKey(name) ? pages.get(name)
          : Files.readString(Path.of("stubs/site", name));
      byte[] body = page.getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
      ex.sendResponseHeaders(page.isEmpty() ? 404 : 200, page.isEmpty() ? -1 : body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    server.start();
  }

  /** Runs the main looper until done says so, for at most ten seconds. */
  public static void idleUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
