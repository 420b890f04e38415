/*
 * A stand-in for the store's server that declines every order.
 *
 * The real store is a billing service that cannot be had here. This server answers, on this
 * machine only, the requests of the bundled store client (com.lorrofen.krm):
 *   GET  http://krm.example/KRM/data/dataKRM.htm -> the address of the init POST
 *   POST http://krm.example/KRM/init              -> the init document, F-encoded, built from the
 *                                                    product and prices in the client's request
 *   POST https://orders.store.example/KRM/order   -> kagiResponse status="2000": declined
 * No order is ever paid or accepted: nothing is charged and no activation code is issued.
 *
 * The client always uses ports 80 and 443 and reads until the connection closes, so this binds
 * 127.0.0.1:80 and 127.0.0.1:443 (run it as root) and closes each connection after one answer.
 * Point the client here with -Djdk.net.hosts.file=stubs/store/hosts and
 * -Djavax.net.ssl.trustStore=stubs/store/truststore.p12 (see stubs/store/keystore.p12).
 */
package store;

import com.lorrofen.fwkagiencryption.KAGIEncryption;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public final class StoreStandIn {

	public static final String INIT_URL = "http://krm.example/KRM/init";
	public static final String ORDER_URL = "https://orders.store.example/KRM/order";
	/** kagiResponse status for "denied, no charge" (KrmStatusCodes.TRANSACTION_DENIED_NO_CHARGE). */
	public static final String DECLINED = "2000";

	private static final String[][] CARDS = {{"visa", "Visa"}, {"mastercard", "MasterCard"}, {"amex", "American Express"}};
	/** KART country codes are the English names; the client's default country is "United States". */
	private static final String[][] COUNTRIES = {
		{"United States", "US"}, {"Canada", "CA"}, {"United Kingdom", "GB"},
		{"Germany", "DE"}, {"France", "FR"}, {"Japan", "JP"}, {"Australia", "AU"}};

	private final ServerSocket http;
	private final ServerSocket https;
	private final AtomicInteger orders = new AtomicInteger();

	public static void main(String[] args) throws Exception {
		String keyStore = args.length > 0 ? args[0] : "stubs/store/keystore.p12";
		String password = args.length > 1 ? args[1] : "standin";
		start(keyStore, password);
		log("listening on 127.0.0.1:80 (krm.example) and 127.0.0.1:443 (orders.store.example); every order is declined");
		Thread.sleep(Long.MAX_VALUE);
	}

	/** Binds 127.0.0.1:80 and :443 and serves on daemon threads until stop(). */
	public static StoreStandIn start(String keyStorePath, String password) throws Exception {
		char[] pw = password.toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStorePath)) {
			keys.load(in, pw);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pw);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		return new StoreStandIn(new ServerSocket(), tls.getServerSocketFactory().createServerSocket());
	}

	private StoreStandIn(ServerSocket http, ServerSocket https) throws IOException {
		this.http = http;
		this.https = https;
		try {
			bind(http, 80);
			bind(https, 443);
		}
		catch (IOException e) {
			stop();
			throw e;
		}
	}

	private void bind(ServerSocket server, int port) throws IOException {
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(() -> serve(server), "store-stand-in-" + port);
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		for (ServerSocket s : new ServerSocket[] {http, https}) {
			try {
				s.close();
			}
			catch (IOException ignored) {
			}
		}
	}

	private void serve(ServerSocket server) {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread t = new Thread(() -> answer(socket), "store-stand-in-connection");
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e) {
				if (!server.isClosed()) {
					log("accept failed: " + e);
				}
			}
		}
	}

	/** Reads one request, writes one answer, closes: the client reads until the connection closes. */
	private void answer(Socket s) {
		try (Socket socket = s) {
			socket.setSoTimeout(10000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			String[] lines = readHead(in).split("\r\n");
			String[] request = lines[0].split(" ");
			int length = 0;
			for (String line : lines) {
				if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
					length = Integer.parseInt(line.substring(15).trim());
				}
			}
			String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
			if (length > 0) {
				drainLineEnd(socket, in);  // the client sends a CRLF after the counted body
			}
			String path = request.length > 1 ? URI.create(request[1]).getPath() : "";
			boolean secure = socket instanceof SSLSocket;
			String status = "200 OK";
			String reply;
			if (request[0].equals("GET") && !secure && "/KRM/data/dataKRM.htm".equals(path)) {
				reply = "<krmInitURL timeout=\"30000\">" + INIT_URL + "</krmInitURL>";
			}
			else if (request[0].equals("POST") && !secure && "/KRM/init".equals(path)) {
				reply = initAnswer(body);
			}
			else if (request[0].equals("POST") && secure && "/KRM/order".equals(path)) {
				reply = orderAnswer(body);
			}
			else {
				status = "404 Not Found";
				reply = "not found";
			}
			log(lines[0] + (secure ? " (TLS)" : "") + " -> " + status);
			byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.0 " + status + "\r\nContent-Type: text/xml; charset=utf-8\r\nContent-Length: "
				+ bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.write(bytes);
			out.flush();
		}
		catch (Exception e) {
			log("connection failed: " + e);
		}
	}

	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && head.size() < 65536) {
			head.write(c);
			String s = head.toString(StandardCharsets.ISO_8859_1);
			if (s.endsWith("\r\n\r\n")) {
				return s.substring(0, s.length() - 4);
			}
		}
		throw new IOException("incomplete request head");
	}

	/** Reads what is left up to and including the line end, so that closing does not reset the connection. */
	private static void drainLineEnd(Socket socket, InputStream in) throws IOException {
		socket.setSoTimeout(500);
		try {
			int c;
			do {
				c = in.read();
			} while (c != -1 && c != '\n');
		}
		catch (SocketTimeoutException ignored) {
		}
	}

	/**
	 * Answers the init POST: <krmInitializationRequest ...>HEX(init string)</...>. The init string
	 * (from KrmInitStringMaker) names one product with display names and prices; the answer offers
	 * that product in those currencies, with no receipt, no tax, a few cards and countries.
	 */
	private String initAnswer(String body) {
		try {
			String hex = parse(body).getDocumentElement().getTextContent().trim();
			Element data = parse(KAGIEncryption.hexDecodeEfficient(hex)).getDocumentElement();
			Element product = (Element) data.getElementsByTagName("product").item(0);
			Map<String, String> names = new LinkedHashMap<>();
			NodeList list = product.getElementsByTagName("displayName");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				names.putIfAbsent(e.getAttribute("lang"), e.getTextContent().trim());
			}
			Map<String, String> prices = new LinkedHashMap<>();
			list = product.getElementsByTagName("price");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				String amount = e.getTextContent().trim();
				if (amount.length() > 0) {
					prices.putIfAbsent(e.getAttribute("currency"), amount);
				}
				else if (e.hasAttribute("basePrice")) {  // no exchange rates here: offer the base price as is
					prices.putIfAbsent(e.getAttribute("baseCurrency"), e.getAttribute("basePrice").trim());
				}
			}
			if (names.isEmpty() || prices.isEmpty()) {
				throw new IllegalArgumentException("no product name or price");
			}
			Set<String> langs = new LinkedHashSet<>(names.keySet());
			langs.add("en");

			StringBuilder x = new StringBuilder("<krmInitializationResponse status=\"0\"><krmInitialization>");
			x.append("<supplier supplierID=\"").append(esc(data.getAttribute("vendorID"))).append("\"/>");
			x.append("<products><item partNo=\"").append(esc(product.getAttribute("partNo")))
				.append("\" dbN=\"").append(esc(product.getAttribute("dbName")))
				.append("\" supplierSKU=\"").append(esc(product.getAttribute("supplierSKU"))).append("\"><dsp>");
			names.forEach((lang, name) -> x.append("<tx lang=\"").append(esc(lang)).append("\">").append(esc(name)).append("</tx>"));
			x.append("</dsp><pricing>").append(amounts(prices, null)).append("</pricing></item></products>");
			x.append("<receipts><receipt type=\"none\"><item><dsp>");
			langs.forEach(lang -> x.append("<tx lang=\"").append(esc(lang)).append("\">No receipt</tx>"));
			x.append("</dsp><pricing>").append(amounts(prices, "0")).append("</pricing></item></receipt></receipts>");
			x.append("<currencies>");
			for (String code : prices.keySet()) {
				x.append("<currency id=\"").append(esc(code)).append("\" dsp=\"").append(esc(currencyName(code)))
					.append("\" sepPl=\"3\" sep=\",\" decPl=\"").append(decimals(code)).append("\" dec=\".\"><acceptCreditCards>");
				for (String[] card : CARDS) {
					x.append("<aCard id=\"").append(card[0]).append("\"/>");
				}
				x.append("</acceptCreditCards></currency>");
			}
			x.append("</currencies><creditCards>");
			for (String[] card : CARDS) {
				x.append("<card id=\"").append(card[0]).append("\"><dsp><tx lang=\"default\">").append(card[1]).append("</tx></dsp></card>");
			}
			x.append("</creditCards><countries>");
			for (String[] c : COUNTRIES) {
				x.append("<c id=\"").append(c[0]).append("\" dN=\"").append(c[0]).append("\" iso=\"").append(c[1])
					.append("\" ccZipRequired=\"").append(c[1].equals("US")).append("\"/>");
			}
			x.append("</countries><urls><localizedURL id=\"processTransaction\"><url lang=\"default\" time=\"30000\">")
				.append(ORDER_URL).append("</url></localizedURL></urls>");
			x.append("</krmInitialization></krmInitializationResponse>");
			log("init for " + data.getAttribute("vendorID") + "/" + product.getAttribute("dbName") + ": " + names.values() + " " + prices);
			return KAGIEncryption.encodeF(x.toString());
		}
		catch (Exception e) {
			log("unreadable init request: " + e);
			return KAGIEncryption.encodeF("<krmInitializationResponse status=\"1\"/>");
		}
	}

	private static String amounts(Map<String, String> prices, String fixed) {
		StringBuilder x = new StringBuilder("<amts>");
		prices.forEach((code, amount) -> x.append("<a cr=\"").append(esc(code)).append("\">")
			.append(esc(fixed != null ? fixed : amount)).append("</a>"));
		return x.append("</amts>").toString();
	}

	private static String currencyName(String code) {
		try {
			return Currency.getInstance(code).getDisplayName(Locale.ENGLISH) + " (" + code + ")";
		}
		catch (IllegalArgumentException e) {
			return code;
		}
	}

	private static int decimals(String code) {
		try {
			return Math.max(0, Currency.getInstance(code).getDefaultFractionDigits());
		}
		catch (IllegalArgumentException e) {
			return 2;
		}
	}

	/**
	 * Answers the order POST: <kagiMessage messageType="100" ...>HEX(kartOrder)</kagiMessage>.
	 * Every order is declined (status 2000); an unreadable message gets an <errors> answer.
	 */
	private String orderAnswer(String body) {
		String reply;
		try {
			Element message = parse(body).getDocumentElement();
			if (!message.getTagName().equals("kagiMessage") || !message.getAttribute("messageType").equals("100")) {
				throw new IllegalArgumentException("not an order message");
			}
			String id = "SI-" + orders.incrementAndGet();
			log("order " + id + " declined: " + describe(message.getTextContent().trim()));
			reply = "<kagiResponse status=\"" + DECLINED + "\" kagiTransactionKey=\"" + esc(message.getAttribute("sourceTransactionKey"))
				+ "\" transactionID=\"" + id + "\" testMessage=\"true\"><statusMessage>Your order was declined. "
				+ "This store stand-in takes no payments: nothing was charged and no activation code was issued. "
				+ "Transaction ID: " + id + "</statusMessage></kagiResponse>";
		}
		catch (Exception e) {
			log("unreadable order message: " + e);
			reply = "<kagiResponse status=\"\"><errors><error>The order could not be read.</error></errors></kagiResponse>";
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ENVELOPE>" + KAGIEncryption.hexEncodeEfficient(reply) + "</ENVELOPE>";
	}

	/** What was ordered, for the log; never the card details. */
	private static String describe(String hex) {
		try {
			Element order = parse(KAGIEncryption.hexDecodeEfficient(hex)).getDocumentElement();
			Element item = (Element) order.getElementsByTagName("item").item(0);
			return item.getAttribute("displayName") + ", " + order.getElementsByTagName("total").item(0).getTextContent()
				+ " " + order.getAttribute("currency") + ", " + order.getElementsByTagName("email").item(0).getTextContent();
		}
		catch (Exception e) {
			return "(order unreadable: " + e + ")";
		}
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder builder = f.newDocumentBuilder();
		builder.setErrorHandler(null);  // errors are thrown and logged, not printed
		return builder.parse(new InputSource(new StringReader(xml)));
	}

	/** Escapes as character references, which both a real parser and the client's XMLObject read back. */
	private static String esc(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '&' || c == '<' || c == '>' || c == '"') {
				b.append("&#x").append(Integer.toHexString(c)).append(';');
			}
			else {
				b.append(c);
			}
		}
		return b.toString();
	}

	private static void log(String s) {
		System.out.println("[store stand-in] " + s);
	}
}
