/*
 * Checks the order-form reader's URL test and its other look-ups against small init documents
 * built here. The doc and transactionUrl helpers place url elements where the reader finds them.
 * accepts wraps one default-language processTransaction URL and asks urlDataIsValid. Other tests
 * cover language choice, receipts, the language list fallback and the loader's listener check.
 */
package com.lorrofen.krm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import jaltetro.fwxmlobject.XmlException;

import org.junit.Test;

/**
 * The check that orders are only sent over https to a host in the store's domain, and other
 * look-ups of the store client's order form.
 */
public class KARTInitDataReaderTest {

	/**
	 * Puts the given url elements under initResponse/krmInitialization/urls, the element the
	 * reader is pointed at.
	 */
	private static String doc(String urls) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
			"<initResponse status=\"0\">\n" +
			"\t<krmInitialization>\n" +
			"\t\t<urls>\n" + urls + "\t\t</urls>\n" +
			"\t</krmInitialization>\n" +
			"</initResponse>\n";
	}

	private static String transactionUrl(String lang, String url) {
		return "\t\t\t<localizedURL id=\"processTransaction\"><url lang=\"" + lang + "\" time=\"30\">" +
			url + "</url></localizedURL>\n";
	}

	private static KARTInitDataReader reader(String urls) throws XmlException {
		// The third argument names the element the reader reads from; an element name absent from
		// the document leaves no URL to accept.
		return new KARTInitDataReader(null, doc(urls), "krmInitialization");
	}

	private static boolean accepts(String url) throws XmlException {
		return reader(transactionUrl("default", url)).urlDataIsValid();
	}

	@Test
	public void acceptsHttpsOnStoreHost() throws XmlException {
		// Scheme and host match ignoring case, a numeric port and surrounding whitespace are
		// allowed, and any number of labels may come before the store domain.
		String[] good = {
			"https://pay.store.example/tx",
			"HTTPS://Pay.Store.EXAMPLE:8443/tx?x=1",
			"https://a.b.store.example",
			"  https://pay.store.example/tx\n",
		};
		for (String url : good) {
			assertTrue(url, accepts(url));
		}
	}

	@Test
	public void refusesOtherSchemesAndHosts() throws XmlException {
		// http, other schemes, the bare domain and hosts ending in the same letters are refused.
		// So are the domain in a path or query, the domain followed by another host, a non-numeric
		// port and a URL with no host.
		String[] bad = {
			"http://pay.store.example/tx",
			"ftp://pay.store.example/tx",
			"https://store.example/tx",
			"https://evilstore.example/tx",
			"https://evil.test/.store.example",
			"https://evil.test?.store.example",
			"https://pay.store.example.evil.test/tx",
			"https://pay.store.example:bad/tx",
			"https:/",
		};
		for (String url : bad) {
			assertFalse(url, accepts(url));
		}
	}

	@Test
	public void refusesWhenTransactionUrlIsMissing() throws XmlException {
		// No url element, an empty URL, an id other than processTransaction, and a reader rooted
		// at an element not in the document are each invalid.
		assertFalse(reader("").urlDataIsValid());
		assertFalse(reader(transactionUrl("default", "")).urlDataIsValid());
		assertFalse(reader(transactionUrl("default", "https://pay.store.example/tx").
			replace("processTransaction", "other")).urlDataIsValid());
		assertFalse(new KARTInitDataReader(null,
			doc(transactionUrl("default", "https://pay.store.example/tx")), "kart").urlDataIsValid());
	}

	@Test
	public void checksUrlOfChosenLanguageBeforeDefault() throws XmlException {
		KARTInitDataReader r = reader(
			"\t\t\t<localizedURL id=\"processTransaction\">" +
			"<url lang=\"fr\">http://pay.store.example/tx</url>" +
			"<url lang=\"default\">https://pay.store.example/tx</url></localizedURL>\n");
		// The chosen language's own URL is checked first, so its http URL fails. A language with
		// no URL of its own falls back to default.
		r.setLanguageType("fr");
		assertFalse(r.urlDataIsValid());
		r.setLanguageType("de");
		assertTrue(r.urlDataIsValid());
	}

	@Test
	public void receiptsWithoutTextInTheLanguageAreSkipped() throws XmlException {
		KARTInitDataReader r = new KARTInitDataReader(null,
			"<r><kart><receipts>" +
			"<receipt type=\"post\"><item><dsp><tx lang=\"fr\">Poste</tx></dsp></item></receipt>" +
			"<receipt type=\"mail\"><item><dsp><tx lang=\"en\">By mail</tx></dsp></item></receipt>" +
			"</receipts></kart></r>", "kart");
		// With no language set, the English receipt text is listed and the French-only receipt is
		// skipped. The display text maps back to its receipt type.
		assertArrayEquals(new String[] {"By mail"}, r.getReceiptList());
		assertEquals("mail", r.getReceiptTypeFromDisplayString("By mail"));
	}

	@Test
	public void fallbackLanguageOfAnUnreadableLanguageFileIsNamed() {
		// Text that is not a language file still leaves one language, code en, shown as English.
		KARTTextTranslator t = new KARTTextTranslator("not a language file");
		assertArrayEquals(new String[] {"en"}, t.getLanguageCodeList());
		assertEquals("English", t.getDisplayStringFromLanguageCode("en"));
		assertEquals("en", t.getLanguageCodeFromDisplayString("English"));
	}

	@Test
	public void loaderRefusedForNoListenerDoesNotBlockTheNext() throws KrmException {
		// A null listener is refused with KrmException, and a loader given a listener is then
		// created without error.
		assertThrows(KrmException.class, () -> new KrmLoader("", null));
		new KrmLoader("", new KrmListener() {
			public void krmDataEntryWindowIsUp() {
			}

			public void krmTerminated(int endingStatus, KrmException ke) {
			}
		});
	}
}
