/*
 * Describes J2TablePrinter to JavaBeans introspection. It reports ten bound properties with
 * capitalised display names and gives three of them choice editors. It also chains the
 * superclass's BeanInfo and returns 16- and 32-pixel icons. Property names and icon resource names
 * come from a static string table. beanClass and the three editor-class fields are lazily filled
 * caches shared by all instances.
 */
package com.pridarel.j2printerworks;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The BeanInfo class for J2TablePrinter.
 */
public class J2TablePrinterBeanInfo extends SimpleBeanInfo {
	/**
	 * Returns the superclass's BeanInfo so that inherited properties are still reported; an
	 * introspection failure is rethrown as an unchecked Error.
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			// Fills the beanClass cache if getPropertyDescriptors has not already done so.
			BeanInfo[] bi = { Introspector
					.getBeanInfo((beanClass == null ? (beanClass = J2TablePrinter.class)
							: beanClass)
							.getSuperclass()), };
			return bi;
		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}
	static Class beanClass;

	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			// This order fixes the descriptor order. Entries 10, 9 and 13 must stay in the list,
			// or their editors are never attached.
			String[] names = { strings[6], strings[10], strings[12],
					strings[9], strings[13], strings[14], strings[7],
					strings[8], strings[4], strings[15] };
			PropertyDescriptor[] pd = new PropertyDescriptor[names.length];
			int i = 0;
            do{
			        String name = names[i];
			        // Needs a matching getter and setter on J2TablePrinter; if they are missing,
			        // IntrospectionException is thrown and caught below.
			        pd[i] = new PropertyDescriptor(name, beanClass == null ? (beanClass = J2TablePrinter.class) : beanClass);
			        // Only the first character is uppercased, e.g. "abc" becomes "Abc". An empty
			        // name would throw and make the method return null.
			        pd[i].setDisplayName(new StringBuffer().append(
					name.substring(0, 1).toUpperCase()).append(name.substring(
					1)).toString());
			        // Marks every listed property as firing property-change events.
			        pd[i].setBound(true);
			        // Exact string comparison selects which of the three editors, if any, is
			        // attached.
			        if (name.equals(strings[10])){
				        pd[i].setPropertyEditorClass(horizontalAlignmentEditorClass==null?(horizontalAlignmentEditorClass=J2TablePrinterBeanInfo$HorizontalAlignmentPropertyEditor.class):horizontalAlignmentEditorClass);
                    } 
			        else if (name.equals(strings[9])){
				        pd[i].setPropertyEditorClass(columnStyleEditorClass==null?(columnStyleEditorClass=J2TablePrinterBeanInfo$ColumnStylePropertyEditor.class):columnStyleEditorClass);
                    } 
			        else if (name.equals(strings[13]))
				        pd[i].setPropertyEditorClass(verticalAlignmentEditorClass==null?(verticalAlignmentEditorClass=J2TablePrinterBeanInfo$VerticalAlignmentPropertyEditor.class):verticalAlignmentEditorClass);
                    // This step lies outside the unbraced else-if, so it runs on every pass.
                    i++;
            } while (i<names.length );
			return pd;
		} catch (Exception e) {
			// Any failure discards all descriptors; a null result makes the Introspector fall back
			// to its own analysis.
			return null;
		}
	}

	/**
	 * Color and mono requests share one image per size. loadImage resolves the name as a resource
	 * relative to this class. Other icon types get null.
	 */
	public java.awt.Image getIcon(int iconType) {
		if (iconType == BeanInfo.ICON_COLOR_16x16 || iconType == BeanInfo.ICON_MONO_16x16)
			return loadImage(strings[2]);
		if (iconType == BeanInfo.ICON_COLOR_32x32 || iconType == BeanInfo.ICON_MONO_32x32)
			return loadImage(strings[1]);
		return null;
	}

    /**
     * Lazily cached editor classes, shared across all instances.
     */
    static Class horizontalAlignmentEditorClass;

    static Class columnStyleEditorClass;

    static Class verticalAlignmentEditorClass;

	/**
	 * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
    /**
     * One-character strings take an extra XOR before decode.
     */
    private static char[] toCharBuffer(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 'u';
        return chars;
    }

    // Decodes an entry of the obfuscated string table.
    private static String decode(char[] chars) {
        // Keys repeat with period five; interned so that equal names are one instance.
        for (int i = 0, sl = chars.length; i < sl; i++) {
            switch(i % 5) {
                case 0: chars[i] ^= '\100'; break;
                case 1: chars[i] ^= '\014'; break;
                case 2: chars[i] ^= '\024'; break;
                case 3: chars[i] ^= 'g'; break;
                default: chars[i] ^= 'u';
            }
        }
        return new String(chars).intern();
    }
	/**
	 * Decoded once, during class initialization.
	 */
	private static String strings[] = {
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
            decode(toCharBuffer("")),
	};
}
