/*
 * Backs a JavaBeans property editor for an int orientation value, offering four fixed tag strings
 * at index value + 1. The tags are built once, when the class loads, through toKeyedChars and
 * decrypt with this class's own keys. Builder tools call getTags, getAsText and setAsText, and
 * read getJavaInitializationString when they generate code.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

public class J2PrinterBeanInfo$OrientationPropertyEditor extends PropertyEditorSupport {
  protected int val;
  String[] tags;
  private final J2PrinterBeanInfo owner;

  private static String[] encodedStrings = {
          decrypt(toKeyedChars("")),
          decrypt(toKeyedChars("")),
          decrypt(toKeyedChars("")),
          decrypt(toKeyedChars(""))
  };


  public J2PrinterBeanInfo$OrientationPropertyEditor(J2PrinterBeanInfo owner) {
    super();
    this.owner = owner;
    // Starts at 1, so a new editor shows tags[2], which is encodedStrings[2].
    val = 1;
    // The order here sets which int each tag means: tags[0] stands for -1, so encodedStrings[3]
    // maps to -1 and encodedStrings[0] maps to 2.
    tags = new String [] { encodedStrings[0x03], encodedStrings[0x01], encodedStrings[0x02], encodedStrings[0x00] } ;
  }

  public void setValue(Object value) {
    val = ((Integer)value).intValue();
  }

  public Object getValue() {
    return new Integer(val);
  }

  public String getAsText() {
    // Valid only for val from -1 to 2; any other value throws ArrayIndexOutOfBoundsException.
    return tags[val + 1] ;
  }

  /**
   * The last matching tag wins; text that matches no tag keeps the old val but still fires a
   * change.
   */
  public void setAsText(String value) {
      for (int t = 0; t < tags.length; ++t) {
        if (value.equals(tags[t])) {
          val = t - 1 ;
        }
      }
      firePropertyChange();
  }

  public String[] getTags() {
    return tags ;
  }

  public String getJavaInitializationString() {
    return  "" + val + "";
  }

/**
 * XORs a lone character with 19 before decrypt runs; longer and empty inputs pass through
 * unchanged.
 */
private static char[] toKeyedChars(String str) {
  char[] jchars = str.toCharArray();
  if (jchars.length == 1) {
    jchars[0] ^= 19;
  }
  return jchars;
}
/**
 * Position keys cycle through 88, 60, 123, 88, 19, so character 7 uses 123; the input array is
 * overwritten and the result is interned.
 */
private static String decrypt(char[] pwd) {
  int len = pwd.length;
  for (int x = 0; x < len; x++) {
    char c = pwd[x];
    switch (x % 5) {
      case 0:
        pwd[x] = (char)(c ^ (char)88); // xor
        break;
      case 1:
        pwd[x] = (char)(c ^ (char)60); // xor
        break;
      case 2:
        pwd[x] = (char)(c ^ (char)123); // xor
        break;
      case 3:
        pwd[x] = (char)(c ^ (char)88); // xor
        break;
      default:
        pwd[x] = (char)(c ^ (char)19); // xor
    }
  }
  return new String(pwd).intern();
}

}
