/*
 * A JavaBeans property editor that converts a horizontal alignment stored as an int to one of
 * three text tags and back. The int is kept offset by one from the tag index, so val -1, 0 and 1
 * map to tags[0], tags[1] and tags[2]. The tag texts come from a static table that decodeString
 * and toXorChars build when the class loads, before any constructor runs.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

public class
	J2ListPrinterBeanInfo$HorizontalAlignmentPropertyEditor
	extends PropertyEditorSupport
{
	public
	J2ListPrinterBeanInfo$HorizontalAlignmentPropertyEditor(
		J2ListPrinterBeanInfo	owner)
	{
		this.owner = owner;
        val = 0;
        // The tags take table entries 1, 2, 0 in that order, so the middle value 0 shows table
        // entry 2.
        tags =
			new String[] {
				encodedStrings[1],
				encodedStrings[2],
				encodedStrings[0]};
	}

	public void
	setValue(Object value)
	{
		// A non-Integer value throws ClassCastException here.
		val = ((Integer) value).intValue();
	}
				 
	public Object
	getValue()
	{
		return(new Integer(val));
    }
				  
	public String
	getAsText()
	{
		// For example, val -1 reads tags[0]; any val outside -1..1 throws
		// ArrayIndexOutOfBoundsException.
		return(tags[val + 1]);
	}

	public void
	setAsText(String text)
	{
		// If no tag matches, val stays as it was, but the change is still fired; if tags repeat,
		// the last match wins.
		for (int i = 0; i < tags.length; i++)
		{
			if (text.equals(tags[i]))
				val = i - 1;
        }
		firePropertyChange();
	}

	public String []
	getTags()
	{
		return(tags);
	}
            
	public String
	getJavaInitializationString()
	{
		// The result is the plain decimal value, for example "-1".
		return(
			new StringBuffer()
			.append("")
			.append(val)
			.append("")
			.toString());
	}

	protected int
	val;

	String []
	tags;

	private final J2ListPrinterBeanInfo
	owner;

	private static char []
	toXorChars(String s)
	{
		char []		ret = s.toCharArray();
		// A one-character string is XORed with 0x59 here and then again in decodeString with the
		// position-0 key.
		if (ret.length == 1)
			ret[0] ^= 0x59;
		return(ret);
	}

	private static String
	decodeString(char [] ca)
	{
		for (int i = 0; i < ca.length; i++)
		{
			int		key;
			// The key repeats every five characters, so index 7 gives 7 % 5 = 2 and uses 0x1a.
			switch (i % 5)
			{
			case 0:
				key = 0x76;
				break;
				
			case 1:
				key = 0x45;
				break;
				
			case 2:
				key = 0x1a;
				break;
				
			case 3:
				key = 0x2f;
				break;
				
			default:
				key = 0x59;
				break;
			}
			ca[i] = (char) (ca[i] ^ key);
		}
		// Interning makes equal results share one String instance.
		return(new String(ca).intern());
	}				

	private static String []
	encodedStrings =
	{
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))
	};
}
