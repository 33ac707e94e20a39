/*
 * A text-tag property editor for an int property of J2TextPrinter. The values -1, 0 and 1
 * correspond to tags[0], tags[1] and tags[2]. setAsText maps a tag back to its position minus one
 * and fires a property change. getJavaInitializationString yields the number as Java source. The
 * tags are built from a static table at class initialization.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

public class J2TextPrinterBeanInfo$HorizontalAlignmentPropertyEditor
		extends PropertyEditorSupport {
    protected int val;
	/**
	 * The tags are ordered from table entries 2, 0, 1, and the array position alone determines the
	 * value.
	 */
	String[] tags = new String[] { strings[2], strings[0], strings[1], };
	public void setValue(Object o) {
	    // A null or non-Integer argument throws.
	    val = (Integer) o;
	    }
	public Object getValue() {
		    return new Integer(val);
	    }

    public String getAsText() {
	    // Requires val in -1..1; e.g. val 1 reads tags[2].
	    return tags[val + 1];
	    }

    public void setAsText(String s) {
        int i = 0;
        // With no early exit, the last equal tag decides val. Text that matches nothing keeps the
        // previous value, yet the event is still fired.
        do{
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
        // Yields bare digits such as "-1".
        return new StringBuffer().append("").append(val).append("").toString();
	    }
        private final J2TextPrinterBeanInfo owner;

        public J2TextPrinterBeanInfo$HorizontalAlignmentPropertyEditor(J2TextPrinterBeanInfo owner) {
            super();
            this.owner = owner;
            val = 0;
        }

    /**
     * When the input has length 1, it is XORed here and then again by decode.
     */
    private static char[] toCharBuffer(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 14;
        return chars;
    }

    // Decodes an entry of the obfuscated string table.
    private static String decode(char[] chars) {
        // Each key is selected by the character index mod 5.
        for (int i = 0, sl = chars.length; i < sl; i++) {
            switch(i % 5) {
                case 0: chars[i] ^= 68; break;
                case 1: chars[i] ^= 63; break;
                case 2: chars[i] ^= 112; break;
                case 3: chars[i] ^= 123; break;
                default: chars[i] ^= 14;
            }
        }
        return new String(chars).intern();
    }
	/**
	 * Static, so it is ready before the tags array is built.
	 */
	private static String strings[] = {
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
	};
}
