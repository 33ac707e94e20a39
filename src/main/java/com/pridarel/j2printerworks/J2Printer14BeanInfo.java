/*
 * Supplies JavaBeans introspection data for J2Printer14: two bound properties, the superclass's
 * properties as additional info, and icons at 16 and 32 pixels. Property and icon resource names
 * are read from a static table that toKeyedChars and decodeString fill when the class is
 * initialised. The bean class is cached in a static field the first time any method needs it.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2Printer14BeanInfo extends SimpleBeanInfo {

	public J2Printer14BeanInfo() { }


    
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			// Returning the superclass's BeanInfo makes inherited properties visible next to the
			// two declared here.
			BeanInfo bi = Introspector.getBeanInfo(
			     ((beanClass == null) ? (beanClass = J2Printer14.class) :  beanClass).getSuperclass()
			  );
			BeanInfo[] ret = { bi };
			return ret;
		} catch (IntrospectionException e) {
			throw new Error(e.toString());
		}
	}


	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			String[] rawpropnames = { 
			    strings[1],
			    strings[2],
			};
			PropertyDescriptor[] props = new PropertyDescriptor[rawpropnames.length];

			for (int i = 0; i < props.length; i++) {
                
                String propname = rawpropnames[i];
                
                // No custom editors are set here, so builders use the default editor for each
                // property type.
                props[i] = new PropertyDescriptor(propname, (beanClass == null) ? (beanClass = J2Printer14.class) :  beanClass);
                // The display name is the property name with its first character in upper case.
                props[i].setDisplayName((new StringBuffer().append(propname.substring(0, 1).toUpperCase()).append(propname.substring(1)).toString()));
                props[i].setBound(true);
                
            }
			
			return props;

		} catch (Exception e) {
			// A null result makes the Introspector fall back to reflection, so these display names
			// and bound flags are lost.
			return null;
		}
	}


	public Image getIcon(int code) {
		// Both 16x16 variants load strings[3] and both 32x32 variants load strings[4]; other codes
		// return null.
		if ((code == BeanInfo.ICON_COLOR_16x16) || (code == BeanInfo.ICON_MONO_16x16)) {
			return loadImage(strings[3]);
		} else if ((code == BeanInfo.ICON_COLOR_32x32) || (code == BeanInfo.ICON_MONO_32x32)) {
			return loadImage(strings[4]);
		} else return null;
	}

	
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
    private static char[] toKeyedChars(String in)
    {
        char[] arr;
        char xor;
        {
            arr = in.toCharArray();
            xor = (char) (3 ^ 48);
            // 3 ^ 48 is 51, the same as key4, so a one-character input is XORed with 51 here and
            // then with key0 (111) in decodeString.
            if(arr.length == 1) arr[0] = (char) (arr[0] ^ xor);
        }
        return arr;
    }


    // XOR-decodes the characters with a repeating five-character key
    private static String decodeString(char[] arr)
    {
        char key0 = 111;
        char key1 = 55;
        char key2 = 49;
        char key3 = 51;
        char key4 = 51;
        for(int n = 0, lim = arr.length; n < lim; ++n)
        {
            int xor;
            // Position modulo 5 picks the key, so index 5 reuses key0.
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
    decodeString(toKeyedChars("")),
    decodeString(toKeyedChars("")),
};



/**
 * Set on first use by the ternary expressions above and reused afterwards.
 */
static Class beanClass;


}
