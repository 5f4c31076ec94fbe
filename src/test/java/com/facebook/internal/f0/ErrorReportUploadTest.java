/*
 * Runs error report upload end to end against a local HttpServer. Each test writes
 * error_log_<timestamp>.json files into a TemporaryFolder and points SdkSettings at that folder
 * and the server through system properties. It then calls c_2().a and checks the bodies the server
 * recorded and which files remain. The server answers every request with replyStatus and
 * replyBody, which a test may change between calls. The properties are set before each test and
 * cleared after it, so nothing leaks from one test into the next.
 */
package com.facebook.internal.f0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import lib.sdk.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Error report upload, started the way the SDK's feature check starts it: c_2.a(enabled). */
public class ErrorReportUploadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * The handler records a body before replying, and ApiRequest.post waits for the reply, so a
     * request is listed by the time the call that sent it returns.
     */
    private final List<String> requests = new ArrayList<>();
    private int replyStatus = 200;
    private String replyBody = "{\"success\": true}";

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below to build the URL;
        // backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(ApiRequest.readText(exchange.getRequestBody()));
            // The length is counted in encoded bytes, because sendResponseHeaders takes a byte
            // count, not a character count.
            byte[] reply = replyBody.getBytes("UTF-8");
            exchange.sendResponseHeaders(replyStatus, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // SdkSettings reads this with Boolean.getBoolean, so only "true", in any case, turns
        // reporting on.
        System.setProperty("sdk.reporting.enabled", "true");
        System.setProperty("sdk.report.dir", folder.getRoot().getPath());
        System.setProperty("sdk.report.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/reports");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("sdk.reporting.enabled");
        System.clearProperty("sdk.report.dir");
        System.clearProperty("sdk.report.url");
    }

    /**
     * Writes one file named after the timestamp; a null message leaves error_message out, and the
     * first test expects such a file to be neither sent nor deleted.
     */
    private File report(long timestamp, String message) throws Exception {
        JSONObject json = new JSONObject().put("timestamp", timestamp);
        if (message != null) {
            json.put("error_message", message);
        }
        File file = new File(folder.getRoot(), "error_log_" + timestamp + ".json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(json.toString());
        }
        return file;
    }

    /** The timestamps of the reports in the one request sent. */
    private List<Long> sentTimestamps() throws Exception {
        // Fails unless exactly one request went out.
        assertEquals(1, requests.size());
        JSONArray sent = new JSONObject(requests.get(0)).getJSONArray("error_reports");
        List<Long> timestamps = new ArrayList<>();
        for (int i = 0; i < sent.length(); i++) {
            // String.valueOf followed by a reparse accepts an entry stored either as a JSON object
            // or as a string holding JSON.
            timestamps.add(new JSONObject(String.valueOf(sent.get(i))).getLong("timestamp"));
        }
        return timestamps;
    }

    @Test
    public void sendsValidReportsNewestFirstAndDeletesThemOnSuccess() throws Exception {
        File[] valid = {report(100, "first"), report(300, "third"), report(200, "second")};
        // 400 is the newest timestamp but lacks error_message, so it must be left out of the
        // upload and stay on disk.
        File invalid = report(400, null);

        new c_2().a(true);

        // The order follows the timestamps, not the order the files were written in (100, 300,
        // 200).
        assertEquals(List.of(300L, 200L, 100L), sentTimestamps());
        for (File file : valid) {
            assertFalse(file.exists());
        }
        assertTrue(invalid.exists());
    }

    @Test
    public void failedOrHttpErrorRepliesKeepTheFiles() throws Exception {
        File file = report(100, "kept");
        // A 200 reply whose success is false is expected to keep the file.
        replyBody = "{\"success\": false}";
        new c_2().a(true);
        assertTrue(file.exists());

        // ApiRequest turns a status of 400 or more into an error response, so the file stays; the
        // second request shows the kept report was sent again.
        replyStatus = 500;
        replyBody = "{\"success\": true}";
        new c_2().a(true);
        assertEquals(2, requests.size());
        assertTrue(file.exists());
    }

    @Test
    public void disabledCheckOrReportingOffSendsNothing() throws Exception {
        File file = report(100, "kept");
        // a(false) alone sends nothing; then reporting is switched off, and a(true) must send
        // nothing either.
        new c_2().a(false);
        System.setProperty("sdk.reporting.enabled", "false");
        new c_2().a(true);
        assertTrue(requests.isEmpty());
        assertTrue(file.exists());
    }

    @Test
    public void sendsAtMostTheNewestThousand() throws Exception {
        // 1001 reports against a cap of 1000: the newest 1000 are sent, 1001 down to 2, so only
        // report 1 is left out.
        for (long timestamp = 1; timestamp <= 1001; timestamp++) {
            report(timestamp, "report " + timestamp);
        }
        new c_2().a(true);
        List<Long> sent = sentTimestamps();
        assertEquals(1000, sent.size());
        assertEquals(Long.valueOf(1001), sent.get(0));
        assertEquals(Long.valueOf(2), sent.get(999));
    }
}
