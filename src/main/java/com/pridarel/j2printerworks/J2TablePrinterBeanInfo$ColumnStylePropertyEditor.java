/*
 * A JavaBeans property editor that shows an int property as a choice among four text tags. The int
 * is offset by one from the tag position, so values -1 to 2 map to tags[0] to tags[3]. setAsText
 * looks up the tag, stores its position minus one and notifies listeners.
 * getJavaInitializationString emits the bare number for generated code. The tags come from a
 * static table that is built when the class initializes.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

public class J2TablePrinterBeanInfo$ColumnStylePropertyEditor
		extends PropertyEditorSupport {
    /**
     * Must stay within -1..2, because getAsText indexes tags with val + 1.
     */
    protected int val;
	/**
	 * The table entries are placed in the order 0, 3, 2, 1, and only the position in this array
	 * decides the int value.
	 */
	String[] tags = new String[] { strings[0],
                    strings[3],
                    strings[2],
                    strings[1], };
    public void setValue(Object o) {
        // A null argument throws NullPointerException on unboxing, and a non-Integer argument
        // throws ClassCastException.
        val = (Integer) o;
    }
    public Object getValue() {
        return new Integer(val);
    }
    public String getAsText() {
        // For example, val 1 returns tags[2]; a value outside -1..2 throws
        // ArrayIndexOutOfBoundsException.
        return tags[val + 1];
    }

    public void setAsText(String s) {
        int i = 0;
        // The scan has no break, so with duplicate tags the last match wins. Unmatched text leaves
        // val unchanged, but listeners are still notified. A null s throws.
        do {
           if (s.equals(tags[i])) {
               val = (i - 1);
           }
           i++;
        } while (i<tags.length );

        firePropertyChange();
    }
    public String[] getTags() {
        return tags;
    }
    public String getJavaInitializationString() {
        // The empty appends leave only the decimal digits, e.g. "-1".
        return new StringBuffer().append("").append(val).append("").toString();
    }
    private final J2TablePrinterBeanInfo owner;

    public J2TablePrinterBeanInfo$ColumnStylePropertyEditor(J2TablePrinterBeanInfo owner) {
        super();
        this.owner = owner;
        val = 0;
    }

    /**
     * A one-character string gets this extra XOR, and decode then applies the position-0 key.
     */
    private static char[] toCharBuffer(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 17;
        return chars;
    }

    // Decodes an entry of the obfuscated string table.
    private static String decode(char[] chars) {
        // Each character is XORed with a key picked by its position mod 5, and the result is
        // interned.
        for (int i = 0, sl = chars.length; i < sl; i++) {
            switch(i % 5) {
                case 0: chars[i] ^= 66; break;
                case 1: chars[i] ^= 98; break;
                case 2: chars[i] ^= 45; break;
                case 3: chars[i] ^= 29; break;
                default: chars[i] ^= 17;
            }
        }
        return new String(chars).intern();
    }
	/**
	 * Static, so it is filled before any instance builds its tags.
	 */
	private static String strings[] = {
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
	};
}
