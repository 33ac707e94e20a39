/*
 * Describes the J2Printer bean to JavaBeans introspection: 40 bound properties, their display
 * names, custom editors for three of them, and icons. The names come from a static table built by
 * toKeyedChars and decrypt when the class loads. Inherited properties come from
 * getAdditionalBeanInfo, which introspects the superclass of J2Printer. Class references are kept
 * in static fields and filled in on first use.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2PrinterBeanInfo extends SimpleBeanInfo {
    /**
     * These static Class fields are set the first time a descriptor needs them and reused
     * afterwards.
     */
    static Class headerStyleEditorClass;
    static Class orientationEditorClass;
    static Class beanClass;

    /**
     * Holds 45 entries, indexed 0x00 to 0x2c; property names, the icon resource names and the
     * names that select an editor are all taken from here.
     */
    private static String[] encodedStrings = {
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars("")),
            decrypt(toKeyedChars(""))
    };

    public BeanInfo[] getAdditionalBeanInfo() {
        try {
            // Introspects the superclass of J2Printer so that its properties are merged with the
            // ones declared here.
            return new BeanInfo[]{
                    Introspector.getBeanInfo( ((beanClass == null) ? beanClass = J2Printer.class : beanClass )
                    .getSuperclass())};
        } catch (IntrospectionException e) {
            // IntrospectionException is checked, so it is rethrown as an Error carrying the
            // original text.
            throw new Error(e.toString());
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            // The order of this array sets the order of the returned descriptors.
            String[] properties = {
                    encodedStrings[0x22],
                    encodedStrings[0x19],
                    encodedStrings[0x1f],
                    encodedStrings[0x07],
                    encodedStrings[0x24],
                    encodedStrings[0x1e],
                    encodedStrings[0x29],
                    encodedStrings[0x09],
                    encodedStrings[0x08],
                    encodedStrings[0x14],
                    encodedStrings[0x1d],
                    encodedStrings[0x23],
                    encodedStrings[0x0e],
                    encodedStrings[0x10],
                    encodedStrings[0x2a],
                    encodedStrings[0x12],
                    encodedStrings[0x20],
                    encodedStrings[0x0c],
                    encodedStrings[0x28],
                    encodedStrings[0x18],
                    encodedStrings[0x0d],
                    encodedStrings[0x13],
                    encodedStrings[0x25],
                    encodedStrings[0x27],
                    encodedStrings[0x26],
                    encodedStrings[0x05],
                    encodedStrings[0x2b],
                    encodedStrings[0x1c],
                    encodedStrings[0x2c],
                    encodedStrings[0x0b],
                    encodedStrings[0x17],
                    encodedStrings[0x16],
                    encodedStrings[0x1a],
                    encodedStrings[0x0a],
                    encodedStrings[0x11],
                    encodedStrings[0x15],
                    encodedStrings[0x04],
                    encodedStrings[0x1b],
                    encodedStrings[0x21],
                    encodedStrings[0x0f]
            };
            PropertyDescriptor[] descriptors = new PropertyDescriptor[properties.length];

            PropertyDescriptor property;
            for (int p = 0; p < properties.length; ++p) {
                String name = properties[p];
                property = new PropertyDescriptor( name, ((beanClass == null) ? beanClass = J2Printer.class : beanClass) );
                // Upper-cases only the first character, so a name "abc" is shown as "Abc"; an
                // empty name would throw here and be caught below.
                property.setDisplayName( ( (name.substring(0,1).toUpperCase()) + ( name.substring(1) ) ));
                // Every property is marked bound, so editors expect change events from the bean.
                property.setBound(true);
                // Only these three names get a custom editor; entry 0x21 uses the header-style
                // editor, and entries 0x0b and 0x17 share the orientation editor.
                if (name.equals(encodedStrings[0x21])) {
                    property.setPropertyEditorClass(headerStyleEditorClass == null ?
                            headerStyleEditorClass = J2PrinterBeanInfo$HeaderStylePropertyEditor.class : headerStyleEditorClass);
                }
                else if (name.equals(encodedStrings[0x0b])) {
                    property.setPropertyEditorClass(orientationEditorClass == null ?
                              orientationEditorClass = J2PrinterBeanInfo$OrientationPropertyEditor.class : orientationEditorClass);
                }
                else if (name.equals(encodedStrings[0x17])) {
                    property.setPropertyEditorClass(orientationEditorClass == null ?
                              orientationEditorClass = J2PrinterBeanInfo$OrientationPropertyEditor.class : orientationEditorClass);
                }
                descriptors[p] = property;
            }
            return descriptors;
        }
        catch (Exception e) {
            // Any failure, such as a name with no matching accessor on J2Printer, drops all 40
            // descriptors; under the BeanInfo contract a null result makes the introspector fall
            // back to automatic analysis.
            return null;
        }
    }

    public Image getIcon(int iconKind) {
        // Mono and colour icons of the same size share one image resource, which loadImage
        // resolves relative to this class.
        if ((iconKind == BeanInfo.ICON_MONO_32x32) || (iconKind == BeanInfo.ICON_COLOR_32x32)) {
            return loadImage(encodedStrings[0x01]);
        }
        if ((iconKind == BeanInfo.ICON_MONO_16x16) || (iconKind == BeanInfo.ICON_COLOR_16x16)) {
            return loadImage(encodedStrings[0x02]);
        }
        // Any other icon kind has no image.
        return null;
     }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError with the same message.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException x) {
            throw new NoClassDefFoundError(x.getMessage());
        }
    }

/**
 * Only single-character strings change, XORed with 17 before decrypt XORs position 0 with 122.
 */
private static char[] toKeyedChars(String str) {
  char[] jchars = str.toCharArray();
  if (jchars.length == 1) {
    jchars[0] ^= 17;
  }
  return jchars;
}
/**
 * Keys 122, 21, 72, 68, 17 repeat every five characters; the array is overwritten in place and the
 * interned string is returned.
 */
private static String decrypt(char[] pwd) {
  int len = pwd.length;
  for (int x = 0; x < len; x++) {
    char c = pwd[x];
    switch (x % 5) {
      case 0:
        pwd[x] = (char)(c ^ (char)122); // xor
        break;
      case 1:
        pwd[x] = (char)(c ^ (char)21); // xor
        break;
      case 2:
        pwd[x] = (char)(c ^ (char)72); // xor
        break;
      case 3:
        pwd[x] = (char)(c ^ (char)68); // xor
        break;
      default:
        pwd[x] = (char)(c ^ (char)17); // xor
    }
  }
  return new String(pwd).intern();
}

}
