/*
 * Covers the XML object tree as the init-document reader uses it. It checks parsing and entity
 * unescaping, and that values written out as XML read back the same. It also checks where inserted
 * children go, path look-ups and what absent nodes give. Malformed documents and bad names must
 * fail with XmlException and IllegalArgumentException respectively. Most look-ups start from
 * krmInitialization, the element kart() returns, and every path is relative to the object it is
 * called on.
 */
package jaltetro.fwxmlobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

/**
 * Parsing and look-ups as KARTInitDataReader uses them on the store's init document.
 */
public class XMLObjectTest {

	/**
	 * Gives both found and absent cases. The first of two items has an empty attribute and text in
	 * two languages. There are two countries elements, with a repeated iso value, and no urls,
	 * supplier or receipts element.
	 */
	private static final String DOC =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
		"<initResponse status=\"0\">\n" +
		"\t<krmInitialization latestLanguageVersion=\"2.5\">\n" +
		"\t\t<products>\n" +
		"\t\t\t<item partNo=\"P-1\" dbN=\"\" supplierSKU=\"Samurai Chess 1.0\">\n" +
		"\t\t\t\t<dsp><tx lang=\"en\">Samurai</tx><tx lang=\"ja\">\u4f8d</tx></dsp>\n" +
		"\t\t\t</item>\n" +
		"\t\t\t<item partNo=\"P-2\"/>\n" +
		"\t\t</products>\n" +
		"\t\t<countries><c id=\"1\" iso=\"US\"/><c id=\"2\" iso=\"JP\"/><c id=\"3\" iso=\"JP\"/></countries>\n" +
		"\t\t<countries><c id=\"9\" iso=\"FR\"/></countries>\n" +
		"\t</krmInitialization>\n" +
		"</initResponse>\n";

	private static XMLObject kart() throws XmlException {
		return new XMLObject(DOC).getChildAtPath("krmInitialization");
	}

	@Test
	public void parsesHeaderAttributesAndNesting() throws XmlException {
		XMLObject root = new XMLObject(DOC);
		assertEquals("initResponse", root.getName());
		assertEquals("0", root.getAttribute("status"));
		// Spaces and slashes at either end of a path are ignored.
		XMLObject kart = root.getChildAtPath(" /krmInitialization/ ");
		assertEquals("2.5", kart.getAttribute("latestLanguageVersion"));
		// formatting whitespace between elements is not kept as children
		assertEquals(3, kart.getChildren().size());
		// A step follows the first child of that name, so products/item is P-1, never P-2.
		assertEquals("P-1", kart.getAttributeAtPath("products/item", "partNo"));
		// An attribute that is present but empty gives an empty string, while a missing one gives
		// null.
		assertEquals("", kart.getAttributeAtPath("products/item", "dbN"));
		assertEquals("Samurai Chess 1.0", kart.getAttributeAtPath("products/item", "supplierSKU"));
		assertEquals("Samurai", kart.getValueAtPath("products/item/dsp/tx"));
	}

	@Test
	public void unescapesValuesAndAttributes() throws XmlException {
		XMLObject o = new XMLObject(
			"<a t=\"say &quot;hi&quot;\"><v>1 &lt; 2 &amp;&amp; &quot;x&apos; &#x20AC;</v><w>  </w></a>");
		assertEquals("say \"hi\"", o.getAttribute("t"));
		assertEquals("1 < 2 && \"x' \u20ac", o.getValueAtPath("v"));
		// A value made only of spaces is kept, unlike whitespace between elements.
		assertEquals("  ", o.getValueAtPath("w"));
	}

	@Test
	public void standardEntitiesAreRead() throws XmlException {
		XMLObject o = new XMLObject("<a t=\"&lt;b&gt; &amp; &apos;c&apos;\"><v>2 &gt; 1</v></a>");
		assertEquals("<b> & 'c'", o.getAttribute("t"));
		assertEquals("2 > 1", o.getValueAtPath("v"));
	}

	@Test
	public void writtenXmlReadsBackTheSameValues() throws Exception {
		// The name-and-value constructor; the clone must keep <, >, & and quotes exactly in both
		// the value and the attribute.
		XMLObject o = new XMLObject("a", "x < y & y > z");
		o.setAttribute("t", "1 < 2 && \"3\" > 0");
		XMLObject copy = o.getClone();
		assertEquals("1 < 2 && \"3\" > 0", copy.getAttribute("t"));
		assertEquals("x < y & y > z", copy.getValue());
	}

	@Test
	public void newChildGoesNextToItsSiblings() throws XmlException {
		XMLObject o = new XMLObject("<p><a/><x/></p>");
		// false puts the new a after its existing sibling, and true puts the new x before the
		// existing one.
		o.insertChildNextToSiblings(new XMLObject("a", "2"), false);
		o.insertChildNextToSiblings(new XMLObject("x", "3"), true);
		StringBuilder names = new StringBuilder();
		for (Object child : o.getChildren()) {
			names.append(((XMLObject) child).getName()).append(((XMLObject) child).getValue());
		}
		// Empty elements have a null value, which the builder appends as the text "null".
		assertEquals("anulla2x3xnull", names.toString());
	}

	@Test
	public void pathFollowsFirstChildOfEachNameAndListsAllAtTheEnd() throws XmlException {
		XMLObject kart = kart();
		// Every step but the last follows the first child of its name, and the last step lists
		// them all. Only the first countries element is searched, so the c with id 9 is not among
		// the three.
		Vector cs = kart.getChildrenAtPath("countries/c");
		assertEquals(3, cs.size());
		assertEquals("1", ((XMLObject) cs.elementAt(0)).getAttribute("id"));
		assertEquals("3", ((XMLObject) cs.elementAt(2)).getAttribute("id"));
		// The single look-up returns the same object the list holds first.
		assertSame(cs.elementAt(0), kart.getChildAtPath("countries/c"));
	}

	@Test
	public void matchingAttributeLookupReturnsFirstMatch() throws XmlException {
		XMLObject kart = kart();
		// Two c elements have iso JP, and the first, id 2, is returned.
		assertEquals("2", kart.getChildWithMatchingAttributeAtPath("countries/c", "iso", "JP").getAttribute("id"));
		// chained look-ups are relative to the node found
		XMLObject item = kart.getChildWithMatchingAttributeAtPath("products/item", "partNo", "P-1");
		assertEquals("\u4f8d", item.getChildWithMatchingAttributeAtPath("dsp/tx", "lang", "ja").getValue());
	}

	@Test
	public void absentNodesAndAttributesGiveNullOrEmpty() throws XmlException {
		XMLObject kart = kart();
		assertNull(kart.getChildAtPath("urls/localizedURL"));
		assertNull(kart.getAttributeAtPath("supplier", "supplierID"));
		assertNull(kart.getAttributeAtPath("products/item", "nope"));
		assertTrue(kart.getChildrenAtPath("receipts/receipt").isEmpty());
		// FR is only in the second countries element, which the path never reaches.
		assertNull(kart.getChildWithMatchingAttributeAtPath("countries/c", "iso", "FR"));
		assertNull(kart.getChildWithMatchingAttributeAtPath("countries/c", "nope", "1"));
		// A null value to match finds nothing instead of failing.
		assertNull(kart.getChildWithMatchingAttributeAtPath("countries/c", "iso", null));
		// The root has no kart child, and paths are relative to the object asked.
		assertNull(new XMLObject(DOC).getChildAtPath("kart"));
	}

	@Test
	public void malformedInputThrowsXmlException() {
		// Each must fail with XmlException: null, blank input, unclosed or mismatched tags, a
		// stray '<' and text after the root. So must unterminated, unquoted, duplicate or nameless
		// attributes, two roots, text mixed with elements and a nameless end tag.
		String[] bad = {
			null,
			" \n ",
			"<a><b>x</b>",
			"<a><b>x</c></a>",
			"<a><</a>",
			"<a><b/></a>trailing",
			"<a x=\"1/>",
			"<a x=1/>",
			"<a x=\"1\" x=\"2\"/>",
			"<a =\"1\"/>",
			"<a></a><b></b>",
			"<a><b>x</b>text</a>",
			"<a></>",
		};
		for (String xml : bad) {
			try {
				new XMLObject(xml);
				fail("accepted: " + xml);
			}
			catch (XmlException e) {
			}
		}
	}

	@Test
	public void badNamesThrowIllegalArgumentException() throws XmlException {
		// A name starting with a digit in the document, or a space inside a path step, throws
		// IllegalArgumentException instead of XmlException.
		assertThrows(IllegalArgumentException.class, () -> new XMLObject("<a><1b/></a>"));
		assertThrows(IllegalArgumentException.class, () -> kart().getChildAtPath("products/it em"));
	}
}
