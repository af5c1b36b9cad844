/*
 * Checks the map's place search against a local HTTP server that answers Nominatim-style requests.
 * The server is started once for the class, records each query string it receives, and answers one
 * known place with a single JSON result and anything else with a 500 error. Its address goes into
 * a system property before the test builds a GeocoderNominatim. The test then checks that a hit is
 * parsed into an AddressModel and that a failed search reaches the callback as null.
 */
package com.calmemex.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calmemex.android.lib.osm.AddressModel;
import com.calmemex.android.lib.osm.GeocoderNominatim;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.TestBackend;

/** The place search of g2's map (lib/osm) against a Nominatim stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class GeocoderTest {

    private static HttpServer server;
    /**
     * Query strings in arrival order, so index 0 is the first search the test made.
     */
    private static final List<String> queries = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/search.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            queries.add(query);
            // URI.getQuery() returns the decoded query, so an encoded space still matches this
            // literal.
            boolean known = query.contains("q=Vanak Square");
            byte[] body = (known
                    ? "[{\"display_name\":\"Vanak Square, Tehran\",\"lat\":\"35.7575\",\"lon\":\"51.4100\",\"address\":{\"city\":\"Tehran\"}}]"
                    : "oops").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set only after start, because the port is known only once the server has bound.
        System.setProperty("calmemex.nominatim", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Test
    public void anAddressBecomesAPointAndAFailedSearchGivesNull() {
        GeocoderNominatim geocoder = new GeocoderNominatim(Locale.getDefault(), "test");
        List<List<AddressModel>> answers = new ArrayList<>();
        geocoder.getFromLocationName("Vanak Square", 5, answers::add);
        // The callback runs asynchronously, so the test polls until the first answer has arrived.
        TestBackend.await(() -> answers.size() == 1);
        AddressModel place = answers.get(0).get(0);
        assertEquals(35.7575, place.getLat(), 1e-9);
        assertEquals(51.41, place.getLng(), 1e-9);
        assertEquals("Tehran", place.getAddress().getCity());
        // The query itself is the failure message, so a mismatch shows what was actually sent.
        assertTrue(queries.get(0), queries.get(0).contains("format=json") && queries.get(0).contains("limit=5"));

        geocoder.getFromLocationName("nowhere", 5, answers::add);
        TestBackend.await(() -> answers.size() == 2);
        // The 500 reply reaches the callback as null, not as an empty list.
        assertNull(answers.get(1));
    }
}
