/*
 * Lets a bean builder show and edit an int alignment value as one of three text tags. The int
 * range -1..1 maps onto tags indexes 0..2 by adding one, and getAsText, setAsText and getTags all
 * rely on that offset. The tag texts come from a static table that is filled when the class loads,
 * before any constructor reads it.
 */
package com.pridarel.j2printerworks;

import java.awt.Label;

public class J2PanelPrinterBeanInfo$HorizontalAlignmentPropertyEditor extends java.beans.PropertyEditorSupport {

	protected int val;
	
	String[] tags;
	
	private final J2PanelPrinterBeanInfo owner;


	public J2PanelPrinterBeanInfo$HorizontalAlignmentPropertyEditor(J2PanelPrinterBeanInfo owner) { 
	    this.owner = owner;
		// Label.LEFT is 0, so a new editor starts on the middle tag, tags[1].
		val = Label.LEFT;
		tags = new String[3];
		tags[0] = strings[1];
		tags[1] = strings[0];
		tags[2] = strings[2];
	}
	
	public void setValue(Object o) {
		// Unlike the inherited setValue, this fires no property change, and an argument that is
		// not an Integer throws ClassCastException.
		val = ((Integer)o).intValue();
	}
	
	public Object getValue() {
		return new Integer(val);
	}
	
	public String getAsText() {
		// A val outside -1..1 throws ArrayIndexOutOfBoundsException; for example, val -1 gives
		// tags[0].
		return tags[val + 1];
	}
	
	public void setAsText(String s) {
		for (int i = 0; i < tags.length; i++) {
			if (s.equals(tags[i])) {
				// If the text matches no tag, val keeps its value, but listeners are still
				// notified below.
				val = i - 1;
			}
		}
		firePropertyChange();
	}
	
	
	public String[] getTags() {
		return tags;
	}
	
	
	public String getJavaInitializationString() {
		return (new StringBuffer().append("").append(val).append("").toString());
	}
	
	private static char[] toKeyedChars(String in)
		{
			char[] arr;
			char xor;
			{
				arr = in.toCharArray();
				xor = (char) (0 ^ 33);
				if(arr.length == 1) arr[0] = (char) (arr[0] ^ xor);
			}
			return arr;
		}


	// XOR-decodes the characters with a repeating five-character key
	private static String decodeString(char[] arr)
		{
			char key0 = 107;
			char key1 = 13;
			char key2 = 11;
			char key3 = 10;
			char key4 = 33;
			for(int n = 0, lim = arr.length; n < lim; ++n)
			{
				int xor;
				switch(n % 5)
				{
				case 0: xor = key0; break;
				case 1: xor = key1; break;
				case 2: xor = key2; break;
				case 3: xor = key3; break;
				case 4: default: xor = key4; break;
				}
				arr[n] = (char) (arr[n] ^ xor);
			}
			return new String(arr).intern();
		}


/**
 * String literals
 */
private static String strings[] = {
	decodeString(toKeyedChars("")),
	decodeString(toKeyedChars("")),
	decodeString(toKeyedChars("")),
};

}
