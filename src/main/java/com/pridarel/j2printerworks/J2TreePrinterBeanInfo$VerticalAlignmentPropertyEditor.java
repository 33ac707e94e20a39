/*
 * A JavaBeans property editor for the vertical alignment property that maps an integer value to
 * one of three text tags and back. getAsText reads tags[val + 1] and setAsText stores i - 1 for
 * matching tag i, so the valid values are -1, 0 and 1.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

/**
   * Property editor for vertical alignment values.
   */
public class J2TreePrinterBeanInfo$VerticalAlignmentPropertyEditor
      extends PropertyEditorSupport {
    protected int val;
    String[] tags;
    private final J2TreePrinterBeanInfo beanInfo;

    /**
     * Constructor for VerticalAlignmentPropertyEditor
     */
    public J2TreePrinterBeanInfo$VerticalAlignmentPropertyEditor(J2TreePrinterBeanInfo beanInfo) {
      super();
      this.beanInfo = beanInfo;
      val = 0;
      // The tag order here differs from the horizontal editor's, so the same number can show a
      // different tag.
      tags = new String[] {strings[1], strings[2], strings[0]};
    }

    public void setValue(Object inValue) {
      // A non-Integer argument throws ClassCastException.
      val = ( (Integer) inValue).intValue();
    }

    public Object getValue() {
      return new Integer(val);
    }

    public String getAsText() {
      // val 0 reads tags[1]; values below -1 or above 1 fail with an index error.
      return tags[val + 1];
    }

    public void setAsText(String s) {
    	// An unmatched string leaves val as it was, but firePropertyChange still runs.
    	for (int i = 0; i < tags.length; i++) {
	        if (s.equals(tags[i]))
	          val = i - 1;
	    }

      firePropertyChange();
    }

    public String[] getTags() {
      return tags;
    }

    public String getJavaInitializationString() {
      // Emits the number as source text, for example 1.
      return "" + val + "";
    }
     
    private static String[] strings = {
    decode(encodeChars("")),
    decode(encodeChars("")),
    decode(encodeChars(""))};

private static char[] encodeChars(String s) {
	char[] ac = s.toCharArray();
	if (ac.length == 1)
		ac[0] ^= 'k';
	return ac;
}

/**
 * XORs every character with a key picked by its index modulo 5, then interns the string.
 */
private static String decode(char ac[]) {
	int k = ac.length;
	for (int j = 0; j < k; j++) {
		char c = ac[j];
		char c1;
		switch (j % 5) {
			case 0: // '\0'
				c1 = 'T';
				break;

			case 1: // '\001'
				c1 = '\035';
				break;

			case 2: // '\002'
				c1 = 'S';
				break;

			case 3: // '\003'
				c1 = '`';
				break;

			default:
				c1 = 'k';
				break;
		}
		ac[j] = (char) (c ^ c1);
	}

	return new String(ac).intern();
}

  }
