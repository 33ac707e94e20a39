package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

public class J2PageableBeanInfo$HeaderStylePropertyEditor
		extends PropertyEditorSupport {
	// Property editor for an 'int' property chosen from a fixed set of tags.
	public J2PageableBeanInfo$HeaderStylePropertyEditor(J2PageableBeanInfo owner) {
		this.owner = owner;
		// Set the state of the internal representation of the property value.
		val = 0;

		tags = new String[]{headerStyleStrings[2], headerStyleStrings[3], headerStyleStrings[1], headerStyleStrings[0]};
	}

	public void setValue(Object value) {
		// If the input parameter value is not of class Integer, a ClassCastException
		// will be thrown.
		val = ((Integer) value).intValue();
	}

	public Object getValue() {
		return new Integer(val);
	}

	public String getAsText() {
		return tags[val + 1];
	}

	public void setAsText(String text) {
		int debug = J2Pageable.debugFlag;
		int i = 0;
		boolean checkBound = debug == 0;
		while (true) {
			if (checkBound) {
				if (i < tags.length) {
					checkBound = false;
					continue;
				}
				firePropertyChange();
				if (debug == 0) {
					return;
				}
			} else if (text.equals(tags[i])) {
				// The stored value is the tag's index minus one.
				val = i - 1;
			}
			i++;
			checkBound = true;
		}
	}

	public String[] getTags() {
		return tags;
	}

	public String getJavaInitializationString() {
		return "" + val + "";
	}

	// Define the property value. The property has an integer value which is
	// represented by a string in this editor.
	protected int val;

	// The strings offered for the property's values.
	String[] tags;

	private final J2PageableBeanInfo owner;

	private static String[] headerStyleStrings = {
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
	};

	private static char[] stringToXorChars(String stringToEncode) {
		char[] c = stringToEncode.toCharArray();
		if (c.length == 1) c[0] ^= 'G';
		return c;
	}

	private static String xorToString(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			chars[i] ^= switch (i % 5) {
				case 0 -> '\f';
				case 1 -> '>';
				case 2 -> '[';
				case 3 -> '(';
				default -> 'G';
			};
		}
		return new String(chars).intern();
	}
}
