package jaltetro.convenienthttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Requests against a small server of the test's own on a loopback address, port 80 (the client
 * always uses it, so this needs root, like the store stand-in).
 */
public class ConvenientHTTPTest {

	private static final String HOST = "127.0.0.23";

	private static ServerSocket server;
	/**
	 * A new latch is made before each test; it is volatile so answering threads see the new one.
	 */
	private static volatile CountDownLatch clientClosed;

	@Before
	public void newLatch() {
		clientClosed = new CountDownLatch(1);
	}

	@BeforeClass
	public static void startServer() throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName(HOST), 80));
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					Thread c = new Thread(() -> answer(s));
					c.setDaemon(true);
					c.start();
				}
				catch (IOException e) {
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	@AfterClass
	public static void stopServer() throws IOException {
		server.close();
	}

	/**
	 * /echo answers the body it got, /now "one", /wait800 "two" after 0.8 s, /drip "one" a
	 * letter every 0.5 s, /silent nothing. A request asking for keep-alive is kept open after the
	 * answer, as a server that honors it does.
	 */
	private static void answer(Socket s) {
		// Read when the answering thread starts, so the connection signals the latch current at
		// that moment, even if a later test replaces the field.
		CountDownLatch closed = clientClosed;
		try (Socket socket = s) {
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			// Reads one byte at a time until the blank line ending the head, so any body is left
			// in the stream.
			while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
				head.write(in.read());
			}
			// Lower-cased so header names match in any case the client sends; the path is taken
			// from this lower-cased text too.
			String request = head.toString(StandardCharsets.ISO_8859_1).toLowerCase(Locale.ROOT);
			int length = 0;
			for (String line : request.split("\r\n")) {
				if (line.startsWith("content-length:")) {
					length = Integer.parseInt(line.substring(15).trim());
				}
			}
			byte[] body = in.readNBytes(length);
			String path = request.split(" ")[1].replaceFirst("http://[^/]*", "");
			OutputStream out = socket.getOutputStream();
			// /silent gets no status line, so the client can only end by its timeout.
			if (!path.equals("/silent")) {
				out.write("HTTP/1.0 200 OK\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			}
			if (path.equals("/echo")) {
				out.write(body);
			}
			else if (path.equals("/now")) {
				out.write("one".getBytes(StandardCharsets.ISO_8859_1));
			}
			else if (path.equals("/wait800")) {
				Thread.sleep(800);
				out.write("two".getBytes(StandardCharsets.ISO_8859_1));
			}
			else if (path.equals("/drip")) {
				for (char c : "one".toCharArray()) {
					// Flushing before each pause sends the head and each letter apart, so the
					// answer takes 1.5 s, longer than the 1 s timeout used with it.
					out.flush();
					Thread.sleep(500);
					out.write(c);
				}
			}
			out.flush();
			// Shutting output marks the end of the answer; kept-alive and silent connections stay
			// open until the client closes them.
			if (!path.equals("/silent") && !request.contains("connection: keep-alive")) {
				socket.shutdownOutput();
			}
			// Waits for the client's close; only then is the latch counted down, which
			// socketIsClosedAfterATimeout waits on.
			while (in.read() != -1) {
			}
			closed.countDown();
		}
		catch (Exception e) {
		}
	}

	private static String url(String path) {
		return "http://" + HOST + path;
	}

	@Test
	public void postEndsWhenTheServerHasAnswered() {
		ConvenientHTTP http = new ConvenientHTTP(2000);
		assertEquals(ConvenientHTTP.SUCCESSFUL, http.sendRequest(url("/echo"), "a=1"));
		assertEquals("a=1", http.getReturnedContent());
	}

	@Test
	public void postBodyArrivesWhole() {
		ConvenientHTTP http = new ConvenientHTTP(2000);
		String body = "Caf\u00e9 \u20ac5";
		assertEquals(ConvenientHTTP.SUCCESSFUL, http.sendRequest(url("/echo"), body));
		// The expected text is the body encoded and decoded again with the platform's default
		// charset, the form it comes back in.
		assertEquals(new String(body.getBytes()), http.getReturnedContent());

		http.setPerformURLEncoding(true);
		assertEquals(ConvenientHTTP.SUCCESSFUL, http.sendRequest(url("/echo"), "name=Taro Yamada&path=a/b"));
		// The space becomes '+' and '/' becomes %2F, while '=' and '&' stay, so the pairs remain
		// apart.
		assertEquals("name=Taro+Yamada&path=a%2Fb", http.getReturnedContent());
	}

	@Test
	public void eachRequestGetsItsOwnOutcome() throws InterruptedException {
		// the first request's timeout thread would fire 0.5 s into the second
		ConvenientHTTP http = new ConvenientHTTP(1500);
		assertEquals(ConvenientHTTP.SUCCESSFUL, http.sendRequest(url("/now")));
		// The first request's 1.5 s timer fires 0.5 s into the second, which takes 0.8 s, and the
		// second must still succeed.
		Thread.sleep(1000);
		assertEquals(ConvenientHTTP.SUCCESSFUL, http.sendRequest(url("/wait800")));
		assertEquals("two", http.getReturnedContent());

		// the first request times out, and its connection finishes during the second
		http = new ConvenientHTTP(1000);
		// /drip needs 1.5 s, so it times out at 1 s while the server is still writing during
		// /wait800.
		assertEquals(ConvenientHTTP.TIMEOUT, http.sendRequest(url("/drip")));
		assertEquals(ConvenientHTTP.SUCCESSFUL, http.sendRequest(url("/wait800")));
		assertEquals("two", http.getReturnedContent());
	}

	@Test
	public void socketIsClosedAfterATimeout() throws InterruptedException {
		ConvenientHTTP http = new ConvenientHTTP(500);
		assertEquals(ConvenientHTTP.TIMEOUT, http.sendRequest(url("/silent")));
		// The latch only counts down once the client side closes, because /silent never shuts its
		// output.
		assertTrue(clientClosed.await(3, TimeUnit.SECONDS));
	}
}
