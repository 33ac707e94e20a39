/*
 * Provides JavaBeans metadata for J2TreePrinter: descriptors for five bound properties, custom
 * editors for the two alignment properties, icons for the 16 and 32 pixel kinds, and the
 * superclass's bean info as additional info. Class objects are looked up once and cached in static
 * fields by the conditional expressions in each method.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2TreePrinterBeanInfo extends SimpleBeanInfo {
  /**
   * Each of these stays null until first use, when the assignment inside a conditional expression
   * stores the class for later calls.
   */
  static Class printerClass;
  static Class horizontalEditorClass;
  static Class verticalEditorClass;

  /**
   *  Gets the additionalBeanInfo attribute of the J2TreePrinterBeanInfo object
   *
   * @return    The additionalBeanInfo value
   */
  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      BeanInfo[] beanInfos = new BeanInfo[1];
      // Only the superclass of J2TreePrinter is introspected, so its properties are added to the
      // ones described here; an IntrospectionException is rethrown as an Error.
      beanInfos[0] = Introspector.getBeanInfo((printerClass == null ?
                                        printerClass =
                                        J2TreePrinter.class :
                                        printerClass).getSuperclass());
      return beanInfos;
    }
    catch (IntrospectionException e) {
      throw (new Error(e.toString()));
    }
  }

  /**
   *  Gets the property descriptors of the J2TreePrinter bean
   *
   * @return    the property descriptors, or null on failure
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      String[] keys = new String[] {
          strings[4], strings[6], strings[9],
          strings[8], strings[3]
      };
      int i;

      PropertyDescriptor[] rv = new PropertyDescriptor[keys.length];

      for (i = 0; i < keys.length; i++) {
        String k = keys[i];
        // PropertyDescriptor finds the getter and setter named after the key on J2TreePrinter; a
        // key without matching accessors throws IntrospectionException, caught below.
        PropertyDescriptor pd = new PropertyDescriptor(k,
            printerClass == null ?
            printerClass = J2TreePrinter.class : printerClass);
        // The display name is the key with its first letter upper-cased, so a key "abc" shows as
        // "Abc".
        pd.setDisplayName(
            new StringBuffer().append(k.substring(0, 1).toUpperCase()).append(k.
            substring(1)).toString());
        // Bound because the printer's setters fire a property change event after each assignment.
        pd.setBound(true);

        // Only these two keys get custom editors; the other three keys use the editors that bean
        // tools pick by type.
        if (k.equals(strings[6])) {
          pd.setPropertyEditorClass(horizontalEditorClass == null ?
                                    horizontalEditorClass =
                                    J2TreePrinterBeanInfo$HorizontalAlignmentPropertyEditor.class :
                                    horizontalEditorClass);
        }
        else if (k.equals(strings[9])) {
          pd.setPropertyEditorClass(verticalEditorClass == null ?
                                    verticalEditorClass =
                                    J2TreePrinterBeanInfo$VerticalAlignmentPropertyEditor.class : verticalEditorClass);
        }

        rv[i] = pd;
      }
      return rv;
    }
    catch (Exception ex) {}
    return null;
  }

  /**
   *  Gets the icon attribute of the J2TreePrinterBeanInfo object
   *
   * @param  type  the icon kind
   * @return       The icon value
   */
  public Image getIcon(int type) {
    // Mono and color requests of the same size share one image, and any other kind gets null.
    if (type == BeanInfo.ICON_COLOR_16x16 || type == BeanInfo.ICON_MONO_16x16) {
      return loadImage(strings[2]);
    }
    else if (type == BeanInfo.ICON_COLOR_32x32 ||
            type == BeanInfo.ICON_MONO_32x32) {
      return loadImage(strings[1]);
    }

    return null;
  }
  
  private static String[] strings = {
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars("")),
  decode(encodeChars(""))};

private static char[] encodeChars(String s) {
	char[] ac = s.toCharArray();
	if (ac.length == 1)
		ac[0] ^= '[';
	return ac;
}

/**
 * Each character is XORed with one of five key values selected by its position modulo 5; the
 * interned result is returned.
 */
private static String decode(char ac[]) {
	int k = ac.length;
	for (int j = 0; j < k; j++) {
		char c = ac[j];
		char c1;
		switch (j % 5) {
			case 0: // '\0'
				c1 = 'r';
				break;

			case 1: // '\001'
				c1 = '2';
				break;

			case 2: // '\002'
				c1 = '~';
				break;

			case 3: // '\003'
				c1 = '<';
				break;

			default:
				c1 = '[';
				break;
		}
		ac[j] = (char) (c ^ c1);
	}

	return new String(ac).intern();
}

  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so callers need no try
   * block.
   */
  static Class loadClass(String inName) {
    try {
      return Class.forName(inName);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
