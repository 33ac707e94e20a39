/*
 * Describes J2PrinterWebStart to JavaBeans introspection. It declares no properties of its own and
 * passes everything inherited through getAdditionalBeanInfo, which introspects J2Printer, the
 * superclass of J2PrinterWebStart. Its icon names come from a four-entry table that toKeyedChars
 * and decrypt build when the class loads.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2PrinterWebStartBeanInfo extends SimpleBeanInfo {
    /**
     * Set from J2PrinterWebStart.class the first time a descriptor is built; it stays null while
     * the property list is empty.
     */
    static Class beanClass;

    /**
     * Filled in on the first getAdditionalBeanInfo call and reused afterwards.
     */
    static Class webStartClass;

    private static String[] encodedStrings = {
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars(""))
    };

    public BeanInfo[] getAdditionalBeanInfo() {
        try {
            // Introspects the direct superclass, J2Printer, so that all of its properties reach
            // tools through this BeanInfo.
            BeanInfo superBeanInfo = Introspector.getBeanInfo(((webStartClass == null) ? webStartClass = J2PrinterWebStart.class
                    : webStartClass).getSuperclass());
            return new BeanInfo[] { superBeanInfo };
        } catch (IntrospectionException e) {
            throw new Error(e.toString());
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // With no names, the loop never runs and a zero-length array is returned, so this
            // class declares no properties beyond the inherited ones.
            String[] properties = {};
            PropertyDescriptor[] descriptors = new PropertyDescriptor[properties.length];

            PropertyDescriptor property;
            for (int p = 0; p < properties.length; ++p) {
                String name = properties[p];
                property = new PropertyDescriptor(name, ((beanClass == null) ? beanClass = J2PrinterWebStart.class
                        : beanClass));
                property.setDisplayName(((name.substring(0, 1).toUpperCase()) + (name
                        .substring(1))));
                property.setBound(true);
                descriptors[p] = property;
            }
            return descriptors;
        } catch (Exception e) {
            // Null here would make the introspector analyse the class by reflection; with the
            // empty list, this line is not reached.
            return null;
        }
    }

    public Image getIcon(int iconKind) {
        // The 32-pixel kinds use entry 3 and the 16-pixel kinds use entry 2; any other kind gives
        // null.
        if ((iconKind == BeanInfo.ICON_MONO_32x32)
                || (iconKind == BeanInfo.ICON_COLOR_32x32)) {
            return loadImage(encodedStrings[0x03]);
        } else if ((iconKind == BeanInfo.ICON_MONO_16x16)
                || (iconKind == BeanInfo.ICON_COLOR_16x16)) {
            return loadImage(encodedStrings[0x02]);
        } else {
            return null;
        }
    }

    /**
     * Rethrows a missing class as NoClassDefFoundError, keeping the message.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

/**
 * A one-character input is XORed with 108 before decrypt applies 91 at position 0; other inputs
 * are returned unchanged.
 */
private static char[] toKeyedChars(String str) {
  char[] jchars = str.toCharArray();
  if (jchars.length == 1) {
    jchars[0] ^= 108;
  }
  return jchars;
}
/**
 * The XOR key depends on position modulo 5 (91, 3, 47, 75, 108); the result is interned, so equal
 * decoded strings share one instance.
 */
private static String decrypt(char[] pwd) {
  int len = pwd.length;
  for (int x = 0; x < len; x++) {
    char c = pwd[x];
    switch (x % 5) {
      case 0:
        pwd[x] = (char)(c ^ (char)91); // xor
        break;
      case 1:
        pwd[x] = (char)(c ^ (char)3); // xor
        break;
      case 2:
        pwd[x] = (char)(c ^ (char)47); // xor
        break;
      case 3:
        pwd[x] = (char)(c ^ (char)75); // xor
        break;
      default:
        pwd[x] = (char)(c ^ (char)108); // xor
    }
  }
  return new String(pwd).intern();
}

}
