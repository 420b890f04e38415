/*
 * Builds, queries, edits and serialises a small in-memory XML element tree. Parsing runs from the
 * string constructor through nodeArrayFromString, which cuts the text into a flat Vector of
 * XMLNode tag and text tokens. constructXMLObjectFromNodeArray then drops whitespace tokens and
 * takes the outer tag's name and attributes. It either keeps a lone text token as the value or
 * slices the rest into child ranges with sizeOfNextChild, building each child recursively. Path
 * methods split slash-separated names and walk children by first match, optionally creating
 * missing elements, and getXML writes the tree back using escape tables that mirror the parser's
 * unescape tables.
 */
package jaltetro.fwxmlobject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Each instance is one element with a name, an optional text value, attributes and ordered
 * children; the parser fills either the value or the children, never both.
 */
public class XMLObject {
	
    /**
     * getXML writes this before the body; the parser drops a leading or trailing ?xml tag, so
     * getClone can read the output back.
     */
    private final static String _XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";	
    private final static char _PATH_SEPARATOR = '/';
	/**
	 * Trimmed and checked by validateName in the name/value constructor; when parsing it comes
	 * from the start node, whose name XMLNode already validated.
	 */
	private String _name;
	private String _value;
	/**
	 * Hashtable rejects null keys and values, which is why the attribute accessors guard against
	 * null; key enumeration order, and so attribute order in output, is not insertion order.
	 */
	private Hashtable _attributes;
	/**
	 * Created lazily by getChildren, so it stays null until a child is added or the list is read
	 * through getChildren.
	 */
	private Vector _children;

	/**
	 * Builds a detached element; the name is trimmed and must pass validateName or
	 * IllegalArgumentException is thrown, and a null or empty value serialises as a self-closing
	 * tag.
	 */
	public XMLObject(String name, String value) {
		_name = validateName(name);
		_value = value;
		_attributes = new Hashtable();
	}

	/**
	 * XmlException can come from tokenising, from building an XMLNode, or from nesting that
	 * sizeOfNextChild cannot balance.
	 */
	public XMLObject(String xml) throws XmlException {
		Vector nodes = nodeArrayFromString(xml);
		constructXMLObjectFromNodeArray(nodes);
	}

	/**
	 * Used only for children: it receives a copied slice of the parent's tokens, start and end
	 * tags included, and consumes it.
	 */
	private XMLObject(Vector nodeArray) throws XmlException {
		constructXMLObjectFromNodeArray(nodeArray);
	}

	/**
	 * Expects the slice to start with this element's open tag and end with its close tag; the
	 * first and last tokens are dropped without checking that the last one matches. A self-closing
	 * start leaves nothing after removal. Example: [<a>, text, </a>] becomes [text] and sets the
	 * value, while [<a>, <b/>, <c/>, </a>] becomes two children.
	 */
	private void constructXMLObjectFromNodeArray(Vector nodeArray) throws XmlException {
		if (nodeArray == null || nodeArray.size() == 0) {
			throw new XmlException(
				"Null or empty nodeArray arg supplied to XMLObject constructor.");
		}
		// Whitespace must go first, otherwise a blank run left after a removed header tag would be
		// taken as the start node or dropped as the end tag.
		cleanWhitespaceFromNodeArray(nodeArray);
		XMLNode startNode = (XMLNode) nodeArray.elementAt(0);
		_name = startNode.getName();
		_attributes = startNode.getAttributes();
		nodeArray.removeElementAt(0);
		int size = nodeArray.size();
		if (size > 0) {
			nodeArray.removeElementAt((size - 1));
		}
		size = nodeArray.size();
		// Only a single text token becomes the value; text standing beside child tags goes to the
		// child slicer, where a leading text token makes sizeOfNextChild throw.
		if (size == 1 && ((XMLNode) nodeArray.elementAt(0)).isValueNode()) {
			_value = ((XMLNode) nodeArray.elementAt(0)).getValue();
		}
		else if (size > 0) {
			populateChildrenArrayFromNodeArray(nodeArray);
		}

	}

	/**
	 * Turns validateName's exception into false; it reads no instance state.
	 */
	public boolean isValidName(String name) {
		try {
			validateName(name);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Accepts a trimmed name whose first character is a letter (any Unicode letter) or '_' and
	 * whose other characters are letters, digits or one of - _ . :; '?xml' in any case is let
	 * through so header tags parse. Returns the trimmed name, e.g. ' item-1 ' gives 'item-1',
	 * while '1item' and 'a b' throw IllegalArgumentException.
	 */
	private static String validateName(String name) {
		if (name == null || name.trim().length() == 0) {
			throw new IllegalArgumentException(
				"Null or empty name arg supplied to validateName method.");
		}
		String trimmedName = name.trim();
		if (trimmedName == null || trimmedName.length() == 0) {
			throw new IllegalArgumentException("Invalid tag name: " + trimmedName);
		}
		if (trimmedName.equalsIgnoreCase("?xml")) {
			return trimmedName;
		}
		if (Character.isLetter(trimmedName.charAt(0)) ||
			trimmedName.charAt(0) == '_') {
			if (trimmedName.length() > 1) {
				String legalChars = "-_.0123456789:";
				for (int i = 1; i < trimmedName.length(); i++) {
					if (legalChars.indexOf(trimmedName.charAt(i)) < 0 &&
						!Character.isLetter(trimmedName.charAt(i))) {
						throw new IllegalArgumentException("Invalid tag name: " +
							trimmedName);
					}
				}
			}
		}
		else {
			throw new IllegalArgumentException("Invalid tag name: " + trimmedName);
		}
		return trimmedName;
	}

	/**
	 * Returns how many leading tokens form the first element by counting open and close tags with
	 * the first tag's name until the count is back to zero. A self-closing tag counts +1 then -1,
	 * so it ends at once. Example: [<a>, <a>, </a>, </a>, <b/>] counts 1, 2, 1, 0 and returns 4.
	 * Tags with other names are ignored, and it throws if the count never returns to zero.
	 */
	private static int sizeOfNextChild(Vector nodeArray) throws XmlException {
		if (nodeArray == null) {
			throw new XmlException("Null nodeArray arg supplied to sizeOfNextChild method.");
		}
		int size = nodeArray.size();
		if (size == 0) {
			throw new XmlException("Empty nodeArray arg supplied to sizeOfNextChild method.");
		}
		XMLNode startNode = (XMLNode) nodeArray.elementAt(0);
		if (startNode.isOpenTag() == false) {
			throw new XmlException("First node in sizeOfNextChild method is not an open tag: " +
				startNode.toString());
		}
		if (startNode.getName() == null) {
			throw new XmlException("Encountered unexpected node without name: " +
				startNode.toString());
		}
		int openCount = 0;
		for (int i = 0; i < size; i++) {
			XMLNode node = (XMLNode) nodeArray.elementAt(i);
			String tagName = node.getName();
			if (tagName != null) {
				if (tagName.equals(startNode.getName()) && node.isOpenTag()) {
					openCount += 1;
				}
				if (tagName.equals(startNode.getName()) && node.isCloseTag()) {
					openCount -= 1;
				}
			}
			if (openCount == 0) {
				return (i + 1);
			}
		}
		throw new XmlException("method sizeOfNextChild could not determine the next child.");
	}

	/**
	 * Only '<' and '&' are escaped in element text. The unescape table also accepts &gt;, &quot;
	 * and &apos;, so values written by other producers can still be read.
	 */
	public static String escapeXMLValue(String value) {
		// '>' can stay literal because nodeArrayFromString appends a '>' met outside a tag to the
		// text run instead of treating it as a delimiter.
		String[] escapes = {
			"<", "&lt;",
			"&", "&amp;",
		};
		return escapeText(value, escapes);
	}

	public static String unescapeXMLValue(String value) {
		String[] escapes = {
			"<", "&lt;",
			">", "&gt;",
			"&", "&amp;",
			"\"", "&quot;",
			"\'", "&apos;"
			};
		return unescapeText(value, escapes);
	}

	/**
	 * Also escapes '"' because values are written inside double quotes; single quotes stay as they
	 * are since they never delimit a value in this output.
	 */
	public static String escapeXMLAttribute(String value) {
		String[] escapes = {
			"<", "&lt;",
			">", "&gt;",
			"&", "&amp;",
			"\"", "&quot;",
		};
		return escapeText(value, escapes);
	}

	public static String unescapeXMLAttribute(String value) {
		// Attribute values read the same entities as element text.
		return unescapeXMLValue(value);
	}

	/**
	 * Checks each character against the even-indexed entries and writes the following odd entry on
	 * the first match; each character is handled once, so an '&' produced by a replacement is
	 * never escaped again. Example with the value table: 'a<b&c' becomes 'a&lt;b&amp;c'. The table
	 * is checked before the empty-text shortcut, so a bad table throws even for null text.
	 */
	private static String escapeText(String text, String[] escapes) {
		if (escapes == null || escapes.length % 2 != 0) {
			throw new IllegalArgumentException(
				"Bad escape value array arg supplied to escapeText method.");
		}
		for (int i = 0; i < escapes.length; i++) {
			if (escapes[i] == null) {
				throw new IllegalArgumentException(
					"Null escape arg supplied to escapeText method.");
			}
		}
		if (text == null || text.length() == 0 || escapes.length == 0) {
			return text;
		}
		StringBuffer bufText = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			String currentChar = text.substring(i, i + 1);
			boolean escaped = false;
			for (int j = 0; j < escapes.length; j += 2) {
				if (currentChar.equals(escapes[j])) {
					bufText.append(escapes[j + 1]);
					escaped = true;
					break;
				}
			}
			if (escaped == false) {
				bufText.append(currentChar);
			}
		}
		return bufText.toString();
	}

	/**
	 * Replaces "&name;" references found in the table and decodes hex character references such as
	 * "&#x41;" to 'A'. A named reference that is not in the table, or a hex reference that does
	 * not parse, adds nothing to the output. An '&' with no ';' after it consumes the rest of the
	 * text.
	 */
	private static String unescapeText(String text, String[] escapes) {
		if (escapes == null || escapes.length % 2 != 0) {
			throw new IllegalArgumentException(
				"Bad escape value array arg supplied to unescapeText method.");
		}
		for (int i = 0; i < escapes.length; i++) {
			if (escapes[i] == null) {
				throw new IllegalArgumentException(
					"Null escape supplied to unescapeText method.");
			}
		}
		if (text == null || text.length() == 0 || escapes.length == 0) {
			return text;
		}
		StringBuffer bufText = new StringBuffer();
		// The '&' branch advances the loop index itself; when the while stops on ';' the for
		// loop's increment skips that ';'. Example: 'a&lt;b' reads 'lt', appends '<' and resumes
		// at 'b', while '&;' gives an empty reference and adds nothing.
		for (int i = 0; i < text.length(); i++) {
			String currentChar = text.substring(i, i + 1);
			if (currentChar.equals("&")) {
				StringBuffer escapeChars = new StringBuffer();
				i += 1;
				while (i < text.length() && text.charAt(i) != ';') {
					escapeChars.append(text.charAt(i));
					i += 1;
				}
				// At least '#x' is needed before the prefix test; the digits after it go to
				// Integer.parseInt, and the (char) cast keeps the low 16 bits, so '&#x41;' gives
				// 'A'. Decimal references such as '&#65;' take the table branch and, not being
				// listed, add nothing.
				if (escapeChars.length() > 1 &&
					escapeChars.charAt(0) == '#' && (escapeChars.charAt(1) == 'X'
					|| escapeChars.charAt(1) == 'x')) {
					try {
						String hex = escapeChars.toString().substring(2, escapeChars.length());
						int num = Integer.parseInt(hex, 16);
						bufText.append((char)num);
					}
					catch (Exception e) {}
				}
				else if (escapeChars.length() > 0) {
					String fullEscapeChars = new String("&" +
						escapeChars.toString() + ";");
					for (int j = 0; j < escapes.length; j += 2) {
						if (fullEscapeChars.equals(escapes[j + 1])) {
							bufText.append(escapes[j]);
							break;
						}
					}
				}
			}
			else {
				bufText.append(currentChar);
			}
		}
		return bufText.toString();
	}

	/**
	 * Splits the trimmed text on '<' and '>' (returned as tokens) and switches between text mode
	 * and tag mode. Text between tags becomes a value XMLNode, and text between '<' and '>'
	 * becomes a tag XMLNode. A second '<' inside a tag throws, and text left after the last '>' is
	 * reported as an unterminated element. Example: '<a x="1">hi</a>' yields [tag 'a x="1"', value
	 * 'hi', tag '/a'].
	 */
	private Vector nodeArrayFromString(String xml) throws XmlException {
		if (xml == null || xml.trim().length() == 0) {
			throw new XmlException("Null or empty xml arg supplied to nodeArrayFromString method.");
		}
		StringTokenizer st = new StringTokenizer(xml.trim(), "<>", true);
		boolean isElement = false;
		boolean isInsideQuotes = false;
		StringBuffer bufText = new StringBuffer();
		Vector nodeArray = new Vector();
		String currentToken = null;
		while (st.hasMoreElements()) {
			currentToken = (String) st.nextElement();
			if (currentToken.equals("<") && isElement == true && isInsideQuotes == false) {
				throw new XmlException(
					"Encountered '<' while expecting '>' in nodeArrayFromString method.");
			}
			if (currentToken.equals(">") && isElement == true && isInsideQuotes == false) {
				nodeArray.addElement(new  XMLNode(bufText.toString(), false));
				bufText = new StringBuffer();
				isElement = false;
			}
			else if (currentToken.equals("<") && isElement == false) {
				if (bufText.length() > 0) {
					// Whitespace-only runs are recorded too; cleanWhitespaceFromNodeArray later
					// decides which of them to drop.
					nodeArray.addElement(new XMLNode(bufText.toString(), true));
					bufText = new StringBuffer();
				}
				isElement = true;
			}
			else if (currentToken.equals("\"") && isElement == true) {
				isInsideQuotes = isInsideQuotes == true ? false : true;
			}
			else {
				bufText.append(currentToken);
			}
		}
		if (bufText.length() > 0) {
			throw new XmlException(
				"Unterminated element found at end of xml in nodeArrayFromString method.");
		}
		// Drops a ?xml tag at the start and one at the end; only tag tokens have a name, so text
		// tokens are never removed here.
		XMLNode startNode = (XMLNode) nodeArray.elementAt(0);
		if (startNode.getName() != null && startNode.isHeaderTag()) {
			nodeArray.removeElementAt(0);
		}
		int size = nodeArray.size();
		if (size > 0) {
			XMLNode endNode = (XMLNode) nodeArray.elementAt((size - 1));
			String name = endNode.getName();
			if (name != null && endNode.isHeaderTag()) {
				nodeArray.removeElementAt((size - 1));
			}
		}
		return nodeArray;
	}

	/**
	 * Slices the remaining tokens one element at a time. Each slice is copied before the child is
	 * built because the child constructor removes tokens from the Vector it receives, and the same
	 * count is then removed from the front. Children are appended in document order.
	 */
	private void populateChildrenArrayFromNodeArray(Vector nodeArray) throws XmlException {
		if (nodeArray == null) {
			throw new XmlException(
				"Null nodes arg supplied to populateChildrenArrayFromNodeArray method.");
		}
		while (nodeArray.size() > 0) {
			int childSize = sizeOfNextChild(nodeArray);
			Vector childNodeArray = new Vector();
			for (int i = 0; i < childSize; i++) {
				childNodeArray.addElement(nodeArray.elementAt(i));
			}
			XMLObject child = new XMLObject(childNodeArray);
			getChildren().addElement(child);
			for (int i = 0; i < childSize; i++) {
				nodeArray.removeElementAt(0);
			}
		}
	}

	/**
	 * Collects whitespace-only text tokens and removes them after the scan so the indices stay
	 * valid during the loop; removeElement finds them by identity because XMLNode does not
	 * override equals. A token is kept only between an open tag and a close tag of the same name
	 * when neither is self-closing, as in '<t>  </t>'. Runs between siblings, beside self-closing
	 * tags or at either end are dropped.
	 */
	private void cleanWhitespaceFromNodeArray(Vector nodes) {
		if (nodes == null || nodes.size() == 0) {
			return;
		}
		XMLNode node = null;
		XMLNode previousNode = null;
		XMLNode nextNode = null;
		int size = nodes.size();
		String previousNodeName = null;
		String nextNodeName = null;
		Vector deleteNodes = new Vector();
		for (int i = 0; i < size; i++) {
			previousNode = null;
			nextNode = null;
			node = (XMLNode) nodes.elementAt(i);
			if (i == 0 || i == ((size) - 1)) {
				if (node.isWhitespaceValueNode()) {
					deleteNodes.addElement(node);
				}
			}
			else {
				if (node.isWhitespaceValueNode()) {
					previousNode = (XMLNode) nodes.elementAt((i - 1));
					nextNode = (XMLNode) nodes.elementAt((i + 1));
					previousNodeName = previousNode.getName();
					nextNodeName = nextNode.getName();
					// Open and close both set means a self-closing tag.
					if (previousNode.isOpenTag() && previousNode.isCloseTag()) {
						deleteNodes.addElement(node);
					}
					else if (nextNode.isOpenTag() && nextNode.isCloseTag()) {
						deleteNodes.addElement(node);
					}
					else if (previousNode.isOpenTag() && nextNode.isCloseTag() &&
						previousNodeName.equals(nextNodeName)) {
						//safe to leave in, e.g. <tag>                 </tag>
					}
					else {
						deleteNodes.addElement(node);
					}
				}
			}
		}
		if (deleteNodes.size() > 0) {
			Enumeration enumeration = deleteNodes.elements();
			while (enumeration.hasMoreElements()) {
				node = (XMLNode) enumeration.nextElement();
				nodes.removeElement(node);
			}
		}
	}

	public String getName() {
		return _name;
	}

	public String getValue() {
		return _value;
	}

	public void setValue(String value) {
		_value = value;
	}

	/**
	 * Uses first-match lookup without creation; returns null when any segment is missing or the
	 * target has no value.
	 */
	public String getValueAtPath(String path) {
		XMLObject child = getChildAtPath(path);
		if (child != null) {
			return child.getValue();
		}
		return null;
	}

	/**
	 * With forceIntermediateCreation false a missing path leaves the tree unchanged. With true,
	 * each missing segment is created as an empty element first, e.g. 'a/b' on an empty root adds
	 * <a><b>value</b></a>.
	 */
	public void setValueAtPath(String path, String value, boolean forceIntermediateCreation) {
		XMLObject child = getChildAtPath(path, forceIntermediateCreation);
		if (child != null) {
			child.setValue(value);
		}
	}

	/**
	 * Returns the field itself, so changes made through it appear in getXML.
	 */
	public Hashtable getAttributes() {
		return _attributes;
	}

	public String getAttribute(String name) {
		if (name != null && getAttributes() != null) {
			return (String) getAttributes().get(name);
		}
		return null;
	}

	/**
	 * A null name or value is ignored because Hashtable throws on null, and an existing entry of
	 * the same name is overwritten. Names are not checked here; an invalid one makes
	 * openElementXML throw later.
	 */
	public void setAttribute(String name, String value) {
		if (name != null && value != null && getAttributes() != null) {
			getAttributes().put(name, value);
		}
	}

	public String getAttributeAtPath(String path, String name) {
		XMLObject child = getChildAtPath(path);
		if (child != null) {
			return child.getAttribute(name);
		}
		return null;
	}

	/**
	 * The attribute goes on the first element matching the full path, following the same creation
	 * rule as setValueAtPath.
	 */
	public void setAttributeAtPath(String path, String name, String value, boolean forceIntermediateCreation) {
		XMLObject child = getChildAtPath(path, forceIntermediateCreation);
		if (child != null) {
			child.setAttribute(name, value);
		}
	}

	public void deleteAttribute(String name) {
		if (getAttributes() != null) {
			getAttributes().remove(name);
		}
	}

	/**
	 * Does nothing when the path does not resolve; it never creates elements.
	 */
	public void deleteAttributeAtPath(String path, String name) {
		XMLObject child = getChildAtPath(path);
		if (child != null) {
			child.deleteAttribute(name);
		}
	}

	/**
	 * Returns the field itself, so callers that modify it change this element's children.
	 */
	public Vector getChildren() {
		if (_children == null) {
			_children = new Vector();
		}
		return _children;
	}

	/**
	 * Returns a new Vector of exact, case-sensitive name matches in document order; removing from
	 * it leaves this element unchanged, but its elements are the same objects.
	 */
	public Vector getChildrenNamed(String tagName) {
		Vector children = new Vector();
		if (getChildren().size() == 0 || tagName == null) {
			return children;
		}
		XMLObject child = null;
		Enumeration enumeration = getChildren().elements();
		while (enumeration.hasMoreElements()) {
			child = (XMLObject) enumeration.nextElement();
			if (tagName.equals(child.getName())) {
				children.addElement(child);
			}
		}
		return children;
	}

	/**
	 * First match in document order, or null.
	 */
	public XMLObject getChildNamed(String tagName) {
		Vector v = getChildrenNamed(tagName);
		if (v.size() > 0) {
			return (XMLObject) v.elementAt(0);
		}
		return null;
	}

	/**
	 * Filters getChildrenNamed by exact attribute value; a child without the attribute never
	 * matches because value is non-null at that point.
	 */
	public Vector getChildrenWithMatchingAttribute(String childTagName,
		String attribute, String value) {
		Vector children = getChildrenNamed(childTagName);
		Vector matches = new Vector();
		if (children.size() == 0 || attribute == null || value == null) {
			return matches;
		}
		XMLObject child = null;
		Enumeration enumeration = children.elements();
		while (enumeration.hasMoreElements()) {
			child = (XMLObject) enumeration.nextElement();
			if (value.equals(child.getAttribute(attribute))) {
				matches.addElement(child);
			}
		}
		return matches;
	}

	public XMLObject getChildWithMatchingAttribute(String childTagName,
		String attribute, String value) {
		Vector children = getChildrenWithMatchingAttribute(childTagName,
			attribute, value);
		if (children.size() > 0) {
			return (XMLObject) children.elementAt(0);
		}
		return null;
	}

	public void insertChild(XMLObject child) {
		if (child != null) {
			getChildren().addElement(child);
		}
	}

	/**
	 * Places the new child beside existing children of the same name: before the first of them
	 * when insertBefore is true, otherwise after the last, or at the end when there are none.
	 * Example: for children [x, a1, y, a2], inserting another a before gives index 1, and
	 * inserting after gives index 4, which appends.
	 */
	public void insertChildNextToSiblings(XMLObject newChild, boolean insertBefore) {
		if (newChild == null) {
			return;
		}
		Vector siblings = getChildrenNamed(newChild.getName());
		if (siblings == null || siblings.size() == 0) {
			insertChild(newChild);
			return;
		}
		XMLObject sibling = null;
		int size = siblings.size();
		if (size == 1 || insertBefore == true) {
			sibling = (XMLObject) siblings.elementAt(0);
		}
		else {
			sibling = (XMLObject) siblings.elementAt((size - 1));
		}
		// _children is non-null here because getChildrenNamed went through getChildren; indexOf
		// relies on equals, which XMLObject does not override, so it finds the sibling by
		// identity.
		int insertIndex = _children.indexOf(sibling);
		if (insertBefore == false) {
			insertIndex += 1;
		}
		if (insertIndex == _children.size()) {
			_children.addElement(newChild);
		}
		else {
			_children.insertElementAt(newChild, insertIndex);
		}
	}

	/**
	 * Paths are relative to this element: '/a/b', 'a/b' and 'a/b/' all name a child 'a' and then
	 * its child 'b'. An empty or null path returns an empty Vector.
	 */
	public Vector getChildrenAtPath(String path) {
		return getChildrenAtPath(path, false);
	}

	public XMLObject getChildAtPath(String path) {
		return getChildAtPath(path, false);
	}

	public Vector getChildrenAtPath(String path, boolean forceCreateIntermediate) {
		return getChildrenAtPath(pathTokenizer(path), forceCreateIntermediate);
	}

	/**
	 * Consumes the Vector it is given, removing the head at each level before recursing into the
	 * first child with that name. Only the last segment returns every match, so for 'a/b' with two
	 * <a> children the <b> elements under the second <a> are not returned. With
	 * forceCreateIntermediate a missing segment is added as an empty element, the last one
	 * included.
	 */
	private Vector getChildrenAtPath(Vector pathVector, boolean forceCreateIntermediate) {
		if (pathVector.size() == 0) {
			return new Vector();
		}
		if (pathVector.size() == 1) {
			String currentNodeName = (String) pathVector.elementAt(0);
			if (getChildrenNamed(currentNodeName).size() > 0) {
				return getChildrenNamed(currentNodeName);
			}
			else if (forceCreateIntermediate) {
				insertChild(new XMLObject(currentNodeName, null));
				return getChildrenNamed(currentNodeName);
			}
			else {
				return new Vector();
			}
		}
		else {
			String currentNodeName = (String) pathVector.elementAt(0);
			pathVector.removeElementAt(0);
			XMLObject startNode = getChildNamed(currentNodeName);
			if (startNode == null && forceCreateIntermediate) {
				startNode = new XMLObject(currentNodeName, null);
				insertChild(startNode);
			}
			if (startNode == null) {
				return new Vector();
			}
			return startNode.getChildrenAtPath(pathVector, forceCreateIntermediate);
		}
	}

	/**
	 * An empty or null path returns null rather than this element.
	 */
	public XMLObject getChildAtPath(String path, boolean forceCreateIntermediate) {
		Vector v = getChildrenAtPath(path, forceCreateIntermediate);
		if (v.size() > 0) {
			return (XMLObject) v.elementAt(0);
		}
		return null;
	}

	/**
	 * Same filter as getChildrenWithMatchingAttribute, applied to the matches of the final path
	 * segment.
	 */
	public Vector getChildrenWithMatchingAttributeAtPath(String path, String attribute, String value) {
		Vector children = getChildrenAtPath(path);
		Vector matches = new Vector();
		if (children.size() == 0 || attribute == null || value == null) {
			return matches;
		}
		XMLObject child = null;
		Enumeration enumeration = children.elements();
		while (enumeration.hasMoreElements()) {
			child = (XMLObject) enumeration.nextElement();
			if (value.equals(child.getAttribute(attribute))) {
				matches.addElement(child);
			}
		}
		return matches;
	}

	public XMLObject getChildWithMatchingAttributeAtPath(String path,
		String attribute, String value) {
		Vector children = getChildrenWithMatchingAttributeAtPath(path, attribute, value);
		if (children.size() > 0) {
			return (XMLObject) children.elementAt(0);
		}
		return null;
	}

	/**
	 * The path names the parent; an empty path resolves to nothing, so the child is never added to
	 * this element itself.
	 */
	public void insertChildAtPath(String path, XMLObject child,
		boolean forceCreateIntermediate) {
		XMLObject parent = getChildAtPath(path, forceCreateIntermediate);
		if (parent != null) {
			parent.insertChild(child);
		}
	}

	/**
	 * Removes the first occurrence by identity; an object that is not a child is ignored.
	 */
	public void removeChild(XMLObject child) {
		getChildren().removeElement(child);
	}

	public void deleteAllChildren() {
		getChildren().removeAllElements();
	}

	/**
	 * Only direct children are removed; deeper elements with the same name stay.
	 */
	public void deleteChildrenNamed(String name) {
		if (getChildren().size() == 0 || name == null) {
			return;
		}
		XMLObject child = null;
		// iterate over a copy so that removals do not skip the following child
		Enumeration enumeration = ((Vector) getChildren().clone()).elements();
		while (enumeration.hasMoreElements()) {
			child = (XMLObject) enumeration.nextElement();
			if (name.equals(child.getName())) {
				removeChild(child);
			}
		}
	}

	/**
	 * Trims the path, removes one leading and one trailing '/', then splits on '/';
	 * StringTokenizer skips empty tokens, so 'a//b' gives [a, b]. Each segment goes through
	 * validateName, so a segment such as '1x' throws IllegalArgumentException instead of just not
	 * matching.
	 */
	private Vector pathTokenizer(String path) {
		String tmpPath = path;
		Vector tokenArray = new Vector();
		if (tmpPath == null) {
			return tokenArray;
		}
		tmpPath = tmpPath.trim();
		int length = tmpPath.length();
		if (length == 0) {
			return tokenArray;
		}
		if (tmpPath.charAt(0) == _PATH_SEPARATOR) {
			tmpPath = tmpPath.substring(1, length);
			length = tmpPath.length();
			if (length == 0) {
				return tokenArray;
			}
		}
		if (tmpPath.charAt(length - 1) == _PATH_SEPARATOR) {
			tmpPath = tmpPath.substring(0, (length - 1));
			if (tmpPath.length() == 0) {
				return tokenArray;
			}
		}
		StringTokenizer st = new StringTokenizer(tmpPath,
			String.valueOf(_PATH_SEPARATOR), false);
		while (st.hasMoreTokens()) {
			tokenArray.addElement(validateName(st.nextToken()));
		}
		return tokenArray;
	}

	/**
	 * The header has no newline after it and the body has no indentation; whitespace-only text
	 * dropped while parsing is not restored.
	 */
	public String getXML() {
		StringBuffer xml = new StringBuffer();
		xml.append(_XML_HEADER);
		xml.append(getXMLWithoutHeader());
		return xml.toString();
	}

	/**
	 * A deep copy made by serialising and reparsing, so it shares no objects with the original;
	 * any parse failure is wrapped in a plain Exception.
	 */
	public XMLObject getClone() throws Exception {
		try {
			return new XMLObject(getXML());
		}
		catch (Exception e) {
			throw new Exception(
				"Exception while trying to create clone XMLObject.\nNested Exception: " + e);
		}
	}

	public String toString() {
		return getXML();
	}

	/**
	 * Writes the open tag, the escaped value, each child without a header, then the close tag,
	 * which an empty element omits because openElementXML has already written '/>'.
	 */
	private String getXMLWithoutHeader() {
		StringBuffer xml = new StringBuffer();
		xml.append(openElementXML());
		if (hasValue()) {
			xml.append(escapeXMLValue(getValue()));
		}
		if (hasChildren()) {
			XMLObject child = null;
			Enumeration enumeration = getChildren().elements();
			while (enumeration.hasMoreElements()) {
				child = (XMLObject) enumeration.nextElement();
				xml.append(child.getXMLWithoutHeader());
			}
		}
		if (isSingleElement() == false) {
			xml.append(closeElementXML());
		}
		return xml.toString();
	}

	/**
	 * An empty string counts as no value, so setValue("") on an element with no children
	 * serialises as a self-closing tag.
	 */
	private boolean hasValue() {
		if (_value != null && _value.length() > 0) {
			return true;
		}
		return false;
	}

	private boolean hasChildren() {
		if (getChildren().size() > 0) {
			return true;
		}
		return false;
	}

	private boolean isSingleElement() {
		if (hasValue() == false && hasChildren() == false) {
			return true;
		}
		return false;
	}

	private String closeElementXML() {
		StringBuffer xml = new StringBuffer();
		xml.append("</");
		xml.append(getName());
		xml.append(">");
		return xml.toString();
	}

	/**
	 * Attribute names are validated on output, so a bad name put in through setAttribute or
	 * getAttributes surfaces here as IllegalArgumentException. Values are escaped and wrapped in
	 * double quotes.
	 */
	private String openElementXML() {
		StringBuffer xml = new StringBuffer();
		xml.append("<");
		xml.append(getName());
		Enumeration enumeration = getAttributes().keys();
		if (enumeration != null) {
			String attributeName = null;
			String attributeValue = null;
			while (enumeration.hasMoreElements()) {
				attributeName = (String) enumeration.nextElement();
				try {
					validateName(attributeName);
				}
				catch (Exception e) {
					throw new IllegalArgumentException(
						"Illegal attribute name set in attribute dictionary: " +
						attributeName);
				}
				attributeValue = (String) getAttributes().get(attributeName);
				xml.append(" " + attributeName + "=\"");
				if (attributeValue != null) {
					xml.append(escapeXMLAttribute(attributeValue));
				}
				xml.append("\"");
			}
		}
		if (isSingleElement()) {
			xml.append("/");
		}
		xml.append(">");
		return xml.toString();
	}

	/**
	 * One flat token from nodeArrayFromString: either a text run (a value node) or the inside of
	 * one tag, with flags for open, close and header. A self-closing tag has open and close both
	 * set, and a closing tag has only close set.
	 */
	public class XMLNode {
		private String _name;
		private Hashtable _attributes;
		private boolean _isValueNode;
		private String _value;
		private boolean _isOpenTag;
		private boolean _isCloseTag;
		private boolean _isHeaderTag = false;

		/**
		 * Text data is unescaped but not trimmed, so whitespace runs survive for
		 * cleanWhitespaceFromNodeArray to judge. Tag data is trimmed, and a leading '/' (close) or
		 * trailing '/' (self-closing) is stripped before the name and attributes are split.
		 * Examples: '/b' is close only, 'b/' is open and close, and 'b id="1"' is open only.
		 */
		public XMLNode(String data, boolean isValueNode) throws XmlException {
			if (data == null) {
				throw new XmlException("Null data value supplied to XMLNode constructor.");
			}
			_isValueNode = isValueNode;
			if (_isValueNode) {
				_value = unescapeXMLValue(data);
				_isOpenTag = false;
				_isCloseTag = false;
			}
			else {
				String tempData = data.trim();
				int size = tempData.length();
				if (size == 0) {
					throw new XmlException("Empty data value supplied to XMLNode constructor.");
				}
				if (tempData.charAt(0) == '/') {
					_isOpenTag = false;
				}
				else {
					_isOpenTag = true;
				}
				if (tempData.charAt(size - 1) == '/' || tempData.charAt(0) == '/') {
					_isCloseTag = true;
				}
				else {
					_isCloseTag = false;
				}
				if (tempData.charAt(0) == '/') {
					tempData = tempData.substring(1, size);
				}
				size = tempData.length();
				if (size == 0) {
					throw new XmlException(
						"Invalid data value supplied to XMLNode constructor: " + data);
				}
				if (tempData.charAt(size - 1) == '/') {
					tempData = tempData.substring(0, (size - 1));
				}
				Vector attributeTokens = dataTokens(tempData);
				if (attributeTokens.size() == 0) {
					throw new XmlException(
						"Invalid data value supplied to XMLNode constructor: " + data);
				}
				_name = validateName((String) attributeTokens.elementAt(0));
				// Header tags stop here, so their name="value" pairs and the trailing '?' are
				// never parsed and _attributes stays null.
				if (_name.equalsIgnoreCase("?xml")) {
					_isHeaderTag = true;
					return;
				}
				attributeTokens.removeElementAt(0);
				try {
					// Close tags pass through too and get an empty table; attribute errors are
					// rethrown as XmlException with the cause's message attached.
					initAttributeDictionary(attributeTokens);
				}
				catch (Exception e) {
					throw new XmlException(
						"Invalid data value supplied to XMLNode constructor: " + data +
						"\nNested exception: " + e);
				}
			}
		}

		/**
		 * Each token must read name="value" with at least one character before the '='; 'name='
		 * alone gives an empty value. The value must start and end with a double quote and is
		 * unescaped between them, so 'id="a&amp;b"' stores 'a&b'. Single quotes, spaces around '='
		 * and repeated names throw, and names are not run through validateName here.
		 */
		private void initAttributeDictionary(Vector attributeTokens) throws Exception {
			_attributes = new Hashtable();
			String token = null;
			String attributeName = null;
			String attributeValue = null;
			int equalsPos = 0;
			int length = 0;
			String tmpStr = null;
			Enumeration enumeration = attributeTokens.elements();
			while (enumeration.hasMoreElements()) {
				token = (String) enumeration.nextElement();
				equalsPos = token.indexOf('=');
				length = token.length();
				if (equalsPos < 1) {
					throw new Exception("Invalid attribute token: " + token);
				}
				attributeName = token.substring(0, equalsPos);
				if (equalsPos < (length - 1)) {
					attributeValue = "";
					tmpStr = token.substring((equalsPos + 1), length);
					length = tmpStr.length();
					if (length < 2) {
						throw new Exception("Invalid attribute token: " + token);
					}
					if (tmpStr.substring(0, 1).equals("\"") == false) {
						throw new Exception("Invalid attribute token; Expected: \" " + token);
					}
					if (tmpStr.substring((length - 1), length).equals("\"") ==
						false) {
						throw new Exception("Invalid attribute token; Expected: \" " + token);
					}
					attributeValue = unescapeXMLAttribute(tmpStr.substring(1,
						(length - 1)));
				}
				else {
					attributeValue = "";
				}
				if (_attributes.containsKey(attributeName)) {
					throw new Exception("Duplicate attribute name: " + attributeName);
				}
				else {
					_attributes.put(attributeName, attributeValue);
				}
			}
		}

		/**
		 * Splits on whitespace outside double quotes and keeps the quote characters in the tokens;
		 * the flag flips after the quote is appended, and an unbalanced quote throws. Example: 'a
		 * x="1 2" y=""' gives [a, x="1 2", y=""].
		 */
		private Vector dataTokens(String data) throws XmlException {
			Vector tokens = new Vector();
			if (data == null) {
				return tokens;
			}
			char currentChar = ' ';
			String trimmedData = data.trim();
			int length = trimmedData.length();
			if (length == 0) {
				return tokens;
			}
			boolean insideQuotes = false;
			StringBuffer bufText = new StringBuffer();
			for (int i = 0; i < length; i++) {
				currentChar = trimmedData.charAt(i);
				if (Character.isWhitespace(currentChar) && insideQuotes == false) {
					if (bufText.length() > 0) {
						tokens.addElement(bufText.toString().trim());
						bufText = new StringBuffer();
					}
				}
				else {
					bufText.append(currentChar);
				}
				if (String.valueOf(currentChar).equals("\"")) {
					insideQuotes = insideQuotes == true ? false : true;
				}
			}
			if (insideQuotes) {
				throw new XmlException(
					"Expected \" char within attribute data: " + trimmedData);
			}
			if (bufText.length() > 0) {
				tokens.addElement(bufText.toString().trim());
			}
			return tokens;
		}

		public String getName() {
			return _name;
		}

		public Hashtable getAttributes() {
			return _attributes;
		}

		public boolean isValueNode() {
			return _isValueNode;
		}

		public String getValue() {
			return _value;
		}

		public boolean isOpenTag() {
			return _isOpenTag;
		}

		public boolean isCloseTag() {
			return _isCloseTag;
		}

		public boolean isHeaderTag() {
			return _isHeaderTag;
		}

		/**
		 * Tag tokens never count and a null value does; after newline, carriage return, tab and
		 * space are removed, trim clears any remaining characters up to U+0020, so text made only
		 * of those counts as whitespace.
		 */
		public boolean isWhitespaceValueNode() {
			if (isValueNode() == false) {
				return false;
			}
			if (getValue() == null) {
				return true;
			}
			String value = getValue();
			int length = value.length();
			char currentChar = ' ';
			String whitespace = "\n\r\t ";
			StringBuffer tmp = new StringBuffer();
			for (int i = 0; i < length; i++) {
				currentChar = value.charAt(i);
				if (whitespace.indexOf(currentChar) < 0) {
					tmp.append(currentChar);
				}
			}
			if (tmp.toString().trim().length() == 0) {
				return true;
			}
			return false;
		}

		/**
		 * Multi-line dump of the parsed fields; sizeOfNextChild puts it into its exception
		 * messages.
		 */
		public String toString() {
			StringBuffer xml = new StringBuffer();
			xml.append("XMLNode:\n");
			xml.append("name: " + _name + "\n");
			xml.append("valueNode: " + _isValueNode + "\n");
			xml.append("openTag: " + _isOpenTag + "\n");
			xml.append("closeTag: " + _isCloseTag + "\n");
			xml.append("isWhiteSpaceValue: " + isWhitespaceValueNode() + "\n");
			xml.append("<beginValue>" + _value + "<endValue>\n");
			if (_attributes != null) {
				xml.append(_attributes.toString());
			}
			else {
				xml.append("no attributes");
			}
			return xml.toString();
		}
	}
}
