/*
 * Describes J2ListPrinter to bean tools: it supplies icons, eight bound property descriptors with
 * capitalised display names, and the bean info of the bean's superclass. Two of the properties get
 * the alignment editors defined alongside this class. Class references are resolved on first use
 * and stored in static fields. Property names and icon resource names are entries of a static
 * string table built when the class loads.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class
	J2ListPrinterBeanInfo
	extends SimpleBeanInfo
{
    public Image getIcon(int iconKind)
    {
        // Any other icon kind falls through and returns null.
        switch (iconKind)
        {
        case BeanInfo.ICON_MONO_16x16:
        case BeanInfo.ICON_COLOR_16x16:
        {
            return(loadImage(encodedStrings[2]));
        }

        case BeanInfo.ICON_MONO_32x32:
        case BeanInfo.ICON_COLOR_32x32:
        {
            return(loadImage(encodedStrings[1]));
        }
        }
        return(null);
    }

    public PropertyDescriptor []
	getPropertyDescriptors()
    {
        try
        {
			// The order of this array is the order of the returned descriptors.
			String []	names =
			{
				encodedStrings[6],
				encodedStrings[7],
				encodedStrings[5],
				encodedStrings[8],
				encodedStrings[3],
				encodedStrings[9],
				encodedStrings[11],
				encodedStrings[10]
			};
            PropertyDescriptor []	descriptors =
				new PropertyDescriptor[names.length];
            for (int i = 0; i < names.length; i++)
            {
					String				name = names[i];
					// The PropertyDescriptor constructor throws IntrospectionException when the
					// bean lacks matching accessors, and the catch below handles it.
					PropertyDescriptor   pd =
						new PropertyDescriptor(name,
							beanClass == null
								? (beanClass = J2ListPrinter.class)
								: beanClass);

					// The first character is upper-cased, so a name "abc" is shown as "Abc".
					pd.setDisplayName(
						new StringBuffer()
							.append(name.substring(0, 1).toUpperCase())
							.append(name.substring(1))
							.toString());
					// Each descriptor is marked bound, so tools expect property change events for
					// all eight properties.
					pd.setBound(true);

					// Entry 8 gets the horizontal editor and entry 3 the vertical one; the other
					// six properties use default editors.
					if (name.equals(encodedStrings[8]))
						pd.setPropertyEditorClass(
							horizontalEditorClass == null
								? (horizontalEditorClass = J2ListPrinterBeanInfo$HorizontalAlignmentPropertyEditor.class)
								: horizontalEditorClass);
					else if (name.equals(encodedStrings[3]))
						pd.setPropertyEditorClass(
							verticalEditorClass == null
								? (verticalEditorClass = J2ListPrinterBeanInfo$VerticalAlignmentPropertyEditor.class)
								: verticalEditorClass);

					descriptors[i] = pd;
            }
            return(descriptors);
        }
        catch (Exception e)
        {
        }
        // Any failure discards all descriptors, and the null return makes the Introspector fall
        // back to reflection for properties.
        return(null);
    }

    public BeanInfo []
	getAdditionalBeanInfo()
    {
        try
        {
            // Adding the superclass's bean info lets inherited properties and events show
            // alongside the ones listed here.
            return(
				new BeanInfo[] {
					Introspector.getBeanInfo(
						(beanClass == null
							? (beanClass = J2ListPrinter.class)
							: beanClass).getSuperclass())});
        }
        catch (IntrospectionException e)
        {
            // The checked exception is rethrown as an unchecked Error carrying only its message
            // text.
            throw(new Error(e.toString()));
        }
    }

    static Class
	classForName(String name)
    {
        try
        {
            return(Class.forName(name));
        }
        catch (ClassNotFoundException e)
        {
            // A missing class is reported as NoClassDefFoundError, so callers need not catch a
            // checked exception.
            throw(new NoClassDefFoundError(e.getMessage()));
        }
    }

	// Class references are looked up lazily and cached here.
    static Class                                  
	beanClass = null;

    static Class
	horizontalEditorClass = null;

    static Class
	verticalEditorClass = null;

	private static char []
	toXorChars(String s)
	{
		char []		ret = s.toCharArray();
		// A single-character string is XORed with 0x37 here before decodeString XORs it again.
		if (ret.length == 1)
			ret[0] ^= 0x37;
		return(ret);
	}

	private static String
	decodeString(char [] ca)
	{
		for (int i = 0; i < ca.length; i++)
		{
			int		key;
			// For example, index 9 gives 9 % 5 = 4 and takes the default key 0x37.
			switch (i % 5)
			{
			case 0:
				key = 0x5b;
				break;
				
			case 1:
				key = 0x7f;
				break;
				
			case 2:
				key = 0x6f;
				break;
				
			case 3:
				key = 0x47;
				break;
				
			default:
				key = 0x37;
				break;
			}
			ca[i] = (char) (ca[i] ^ key);
		}
		return(new String(ca).intern());
	}				

	/**
	 * Thirteen entries are built at class load, before getIcon or getPropertyDescriptors can read
	 * them.
	 */
	private static String []
	encodedStrings =
	{
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};
}
