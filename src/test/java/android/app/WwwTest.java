package android.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.android.obbboot.Launch;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WwwTest {

    @Test
    public void fetchesBodyStatusAndHeaders() throws Exception {
        String[] userAgent = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            userAgent[0] = exchange.getRequestHeaders().getFirst("User-Agent");
            boolean found = exchange.getRequestURI().getPath().equals("/news");
            byte[] body = (found ? "today's news" : "no such page").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Xtest", "bc");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        int refusedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            refusedPort = socket.getLocalPort();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            MyNativeActivity game = Launch.startApp().get();
            int id = game.WwwWWWCreateObject();
            game.WwwWWWSetUserAgent(id, "Game/1.0");
            game.WwwWWWSetTimeoutSec(id, 5);
            assertEquals(5, game.WwwWWWGetTimeoutSec(id));

            assertEquals(200, game.WwwWWWGetMethod(id, base + "/news"));
            assertEquals("Game/1.0", userAgent[0]);
            assertArrayEquals("today's news".getBytes(StandardCharsets.UTF_8), game.WwwWWWGetData(id));
            String headers = new String(game.WwwWWWGetHeader(id), StandardCharsets.UTF_8);
            assertTrue(headers, headers.contains("Xtest\0bc\0"));
            assertTrue(headers, headers.endsWith("\0\0\0"));

            assertEquals(-1, game.WwwWWWGetMethod(id, "http://127.0.0.1:" + refusedPort + "/news"));
            assertNull(game.WwwWWWGetData(id));

            assertEquals(404, game.WwwWWWGetMethod(id, base + "/old"));
            assertNull(game.WwwWWWGetData(id));

            assertEquals(0, game.WwwWWWReleaseObject(id));
            assertEquals(-1, game.WwwWWWGetMethod(id, base + "/news"));
            assertNull(game.WwwWWWGetData(id));
            assertNull(game.WwwWWWGetHeader(id));
            assertEquals(-1, game.WwwWWWGetTimeoutSec(id));
            assertEquals(-1, game.WwwWWWReleaseObject(id));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void opensTheUrlInABrowser() throws Exception {
        MyNativeActivity game = Launch.startApp().get();
        int id = game.WwwWWWCreateObject();
        assertEquals(0, game.WwwWWWOpenBrowser(id, "https://example.com/help"));
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/help"), view.getData());
        assertEquals(-1, game.WwwWWWOpenBrowser(id + 1, "https://example.com/help"));
    }
}
