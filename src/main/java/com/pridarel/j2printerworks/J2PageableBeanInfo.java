/*
 * Describes the J2Pageable bean to introspection tools: it adds the superclass's bean info, builds
 * a bound property descriptor for each entry in a fixed name list, gives three of those properties
 * custom editors, and supplies icons. All names and icon paths come from beanInfoStrings, which
 * each method indexes by position, so reordering that array changes which property gets which
 * editor.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2PageableBeanInfo
		extends SimpleBeanInfo {
	// Bean descriptor information will be obtained from introspection.

	// Classes loaded by name on first use
	static Class beanClass;
	/**
	 * Like beanClass, these editor classes are assigned on first use in getPropertyDescriptors.
	 */
	static Class orientationEditorClass;
	static Class headerStyleEditorClass;

	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			// Introspecting the superclass lets features inherited by J2Pageable appear alongside
			// the properties described here.
			BeanInfo[] bi = new BeanInfo[]{Introspector.getBeanInfo((beanClass == null ? (beanClass = J2Pageable.class) : beanClass).getSuperclass())};
			return bi;
		}
		catch (IntrospectionException e) {
			// The checked IntrospectionException is rethrown as an unchecked Error carrying only
			// its text.
			throw new Error(e.toString());
		}
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// When debugFlag is 0, each editor match below ends that name's iteration; otherwise the
		// remaining name checks still run.
		int debug = J2Pageable.debugFlag;
		try {
			String[] names = {
					beanInfoStrings[20], beanInfoStrings[2], beanInfoStrings[11], beanInfoStrings[3], beanInfoStrings[9],
					beanInfoStrings[4], beanInfoStrings[10], beanInfoStrings[19], beanInfoStrings[17], beanInfoStrings[0],
					beanInfoStrings[13], beanInfoStrings[5], beanInfoStrings[14], beanInfoStrings[1], beanInfoStrings[15],
					beanInfoStrings[16], beanInfoStrings[8], beanInfoStrings[12]
			};
			// names holds eighteen entries, so eighteen descriptors are built in list order.
			PropertyDescriptor[] properties = new PropertyDescriptor[names.length];
			for (int i = 0; i < names.length; i++) {
				String name = names[i];
				properties[i] = new PropertyDescriptor(name, beanClass == null ? (beanClass = J2Pageable.class) : beanClass);
				// Upper-cases only the first character, so a name "abc" displays as "Abc"; an
				// empty name throws here and the method returns null.
				properties[i].setDisplayName(name.substring(0, 1).toUpperCase() + name.substring(1));
				properties[i].setBound(true);
				if (name.equals(beanInfoStrings[8])) {
					properties[i].setPropertyEditorClass(headerStyleEditorClass == null ? (headerStyleEditorClass = J2PageableBeanInfo$HeaderStylePropertyEditor.class) : headerStyleEditorClass);
					if (debug == 0) {
						continue;
					}
				}
				if (name.equals(beanInfoStrings[17])) {
					properties[i].setPropertyEditorClass(orientationEditorClass == null ? (orientationEditorClass = J2PageableBeanInfo$OrientationPropertyEditor.class) : orientationEditorClass);
					if (debug == 0) {
						continue;
					}
				}
				if (name.equals(beanInfoStrings[0])) {
					properties[i].setPropertyEditorClass(orientationEditorClass == null ? (orientationEditorClass = J2PageableBeanInfo$OrientationPropertyEditor.class) : orientationEditorClass);
				}
			}
			return properties;
		}
		catch (Exception e) {
			// Any failure, including a name with no matching accessors on J2Pageable, returns null
			// instead of a partial array.
			return null;
		}
	}

	/**
	 * Both 16x16 kinds share one image path and both 32x32 kinds share another; any other kind
	 * yields null.
	 */
	public Image getIcon(int iconKind) {
		switch (iconKind) {
			case BeanInfo.ICON_COLOR_16x16:
			case BeanInfo.ICON_MONO_16x16:
				return loadImage(beanInfoStrings[21]);
			case BeanInfo.ICON_COLOR_32x32:
			case BeanInfo.ICON_MONO_32x32:
				return loadImage(beanInfoStrings[22]);
		}
		return null;
	}

	private static String[] beanInfoStrings = {
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
			xorToString(stringToXorChars("")),
	};

	/**
	 * Loads a class by name. If the class cannot be found,
	 * <code>NoClassDefFoundError</code> is thrown.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// Rethrows as an unchecked error so callers need not handle ClassNotFoundException.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static char[] stringToXorChars(String stringToEncode) {
		char[] c = stringToEncode.toCharArray();
		// Only a one-character input is XORed here; xorToString then XORs it again.
		if (c.length == 1) c[0] ^= 'a';
		return c;
	}

	/**
	 * Each character is XORed with a key chosen by its position modulo 5, so position 7 uses the
	 * key for case 2; the result is interned.
	 */
	private static String xorToString(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			chars[i] ^= switch (i % 5) {
				case 0 -> '~';
				case 1 -> '>';
				case 2 -> '(';
				case 3 -> '%';
				default -> 'a';
			};
		}
		return new String(chars).intern();
	}


}
