package de.drariren.csl.core.impl;

import de.drariren.csl.uom.validate.commons.CumulatedValidationResult;
import de.drariren.csl.uom.validate.commons.MajorTotalResult;
import de.drariren.csl.uom.validate.commons.MinorResult;
import de.drariren.csl.uom.validate.commons.NestedResultCumulationInstruction;
import de.drariren.csl.uom.validate.commons.ValidationMessageCode;
import de.drariren.csl.uom.validate.commons.ValidationResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Model for a cumulated validation result. This is an aggregation over a
 * major result and all its minor results.
 */
public class CumulatedValidationResultImpl implements CumulatedValidationResult {

	/**
	 * @see #getMinorResults()
	 */
	private final Set<MinorResult> minorResults = new TreeSet<MinorResult>();

	/**
	 *
	 * @see #getMajor()
	 */
	private final MajorTotalResult major;

	/**
	 * @see #getMessages()
	 */
	private List<ValidationMessageCode> messages;

	/**
	 * Constructs a new object without any context information and state
	 * {@link MajorTotalResult#TOTAL_PASSED}.
	 *
	 */
	public CumulatedValidationResultImpl() {
		// No minor result and no messages; getMinor returns null and getMessages returns null.
		this.major = MajorTotalResult.TOTAL_PASSED;
	}

	/**
	 * Constructs a new object using the given argument and no more information and state
	 *
	 * @param major
	 *            Major result
	 * @param minor
	 *            Minor result
	 */
	public CumulatedValidationResultImpl(final MajorTotalResult major, final MinorResult minor) {
		this.major = major;
		// addMinorResult is final, so calling it from a constructor cannot reach a subclass
		// override.
		this.addMinorResult(minor);
	}

	/**
	 * Constructs a new object using the given arguments and no more information and state
	 *
	 * @param major
	 *            Major result
	 * @param minors
	 *            The minor results for handling by this object
	 */
	public CumulatedValidationResultImpl(final MajorTotalResult major, final MinorResult ... minors) {
		this.major = major;
		// Null elements are skipped, but a null array throws NullPointerException.
		for (final MinorResult minor : minors) {
			this.addMinorResult(minor);
		}
	}

	/**
	 * Constructs a new object using the given argument and no more information and state
	 *
	 * @param validationResult
	 *            A {@link ValidationResult} based object
	 */
	public CumulatedValidationResultImpl(final ValidationResult validationResult) {
		this.major = validationResult.getMajor();
		this.addMinorResult(validationResult.getMinor());
		this.addMessages(validationResult.getMessages());
	}

	/**
	 * Constructs a new object using the given argument and no more information and state
	 *
	 * @param validationResult
	 *            A {@link CumulatedValidationResult} based object
	 */
	public CumulatedValidationResultImpl(final CumulatedValidationResult validationResult) {
		this.major = validationResult.getMajor();
		// This bypasses the null check in addMinorResult; the source set must not contain null,
		// which a TreeSet would reject.
		this.minorResults.addAll(validationResult.getMinorResults());
		this.addMessages(validationResult.getMessages());
	}

	public final void addMinorResult(final MinorResult mr) {
		if (mr == null) {
			return;
		}
		this.minorResults.add(mr);
	}

	@Override
	public MajorTotalResult getMajor() {
		return this.major;
	}

	@Override
	public MinorResult getMinor() {
		// The TreeSet keeps minor results sorted without duplicates, so this is the smallest one
		// in natural order, or null when empty.
		if (this.minorResults.size() > 0) {
			return this.minorResults.iterator().next();
		}
		return null;
	}

	@Override
	public List<ValidationMessageCode> getMessages() {
		// Null until a message is added; the list is never empty once created.
		return this.messages;
	}

	public final void addMessage(final ValidationMessageCode s) {
		if (this.messages == null) {
			this.messages = new ArrayList<>();
		}
		this.addMessageInternal(s);
	}

	private void addMessageInternal(final ValidationMessageCode s) {
		// Linear search drops duplicates and keeps first insertion order.
		if (!this.messages.contains(s)) {
			this.messages.add(s);
		}
	}

	public final void addMessages(final List<? extends ValidationMessageCode> list) {
		// A null or empty list leaves messages null, so equals and hashCode treat "no messages"
		// the same way.
		if ((list == null) || list.isEmpty()) {
			return;
		}
		if (this.messages == null) {
			this.messages = new ArrayList<>();
		}
		for (final ValidationMessageCode s : list) {
			this.addMessageInternal(s);
		}
	}

	@Override
	public Set<MinorResult> getMinorResults() {
		// Returns the live set; changes by callers alter this result, including its hashCode.
		return this.minorResults;
	}

	@Override
	public CumulatedValidationResult getOverallResult(final boolean recursive) {
		// Both overloads return this object as it stands, whatever the argument.
		return this;
	}

	@Override
	public CumulatedValidationResult getOverallResult(final NestedResultCumulationInstruction instruction) {
		return this;
	}

	@Override
	public int hashCode() {
		// Built from mutable fields, so adding minors or messages changes the hash of an instance
		// already stored in a hash collection.
		return Objects.hash(this.major, this.messages, this.minorResults);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison, so an instance of a subclass never equals this class.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final CumulatedValidationResultImpl other = (CumulatedValidationResultImpl) obj;
		return (this.major == other.major) && Objects.equals(this.messages, other.messages)
				&& Objects.equals(this.minorResults, other.minorResults);
	}


	/**
	 * Reads __binding2.xjb from the working directory and prints the number of jaxb:bindings
	 * elements, then one inhertanceMapping block per bindings element that has a node attribute
	 * and an inheritance:implements descendant.
	 */
	public static void main(final String[] args) throws Exception {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
		// no external DTDs or schemas are resolved while parsing
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		factory.setExpandEntityReferences(false);
		final DocumentBuilder builder = factory.newDocumentBuilder();
		final Document document = builder.parse(new File("__binding2.xjb"));
		final NodeList nodeList = document.getElementsByTagName("jaxb:bindings");
		System.out.println(nodeList.getLength());
		for (int i=0; i<nodeList.getLength();i++) {
			final Element item = (Element) nodeList.item(i);
			if (item.hasAttribute("node")) {
				// Searches all descendants, not only direct children; only the first match is
				// used.
				final NodeList implementsNodes = item.getElementsByTagName("inheritance:implements");
				if (implementsNodes.getLength()>0) {
					final Element implementsElement = (Element) implementsNodes.item(0);
					final String target = implementsElement.getTextContent().trim();
					String source = target.replace("Ext", "");
					source = source.substring(source.lastIndexOf(".")+1);
					System.out.println("<inhertanceMapping>");
					// For example, node "//xs:complexType[@name='Foo']" prints as name Foo.
					System.out.println("<name>"+item.getAttribute("node").replace("//xs:complexType[@name='", "").replace("']", "")+"</name>");
					System.out.println("<impl>"+target+"</impl>");
					System.out.println("</inhertanceMapping>");
				}
			}
		}
	}
}
