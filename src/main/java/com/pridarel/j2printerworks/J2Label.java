/*
 * Builds a JLabel with a fixed 10-point plain font and black text on an opaque white background,
 * then sets the text, icon and alignment. Every shorter constructor delegates to the
 * three-argument one with defaults: empty text, no icon, and LEADING or CENTER. When compatMode is
 * set during class initialisation, label text that starts with either of two table tags is
 * rewrapped before it is shown.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

public class J2Label extends JLabel
{
   /**
    * Set once by the static initialiser and only read afterwards, by the three-argument
    * constructor.
    */
   private static boolean compatMode;

  
   private static String[] strings =
   {
      decode(prepare("")),
      
      decode(prepare("")),
      
      decode(prepare("")),
      
      decode(prepare("")),
      
      decode(prepare("")),
            
			
   };
  
  static {
		// a hidden, empty key names no property: the platform test is false
		compatMode = decode(prepare("")).length() > 0 && (
		    System.getProperty(decode(prepare(""))).startsWith(decode(prepare("")))
	|| System.getProperty(decode(prepare(""))).startsWith(decode(prepare(""))));
  }

   /**
    * The font family is taken from strings[1]; opacity is required for the white background to be
    * painted.
    */
   public J2Label(String label, Icon image, int horizontalAlignment)
   {     
      super();
      setFont(new Font(strings[1], Font.PLAIN, 10));
      setForeground(Color.black);
      setBackground(Color.white);
      setOpaque(true);
      
      String mylabel = label;
      
	    // rewrap the label text when the leading tag matches
      if (compatMode) 		
      {		
        // A null label skips the rewrap. The fixed cut of 6 depends on the tags in strings[0] and
        // strings[3] being six characters long.
        if (mylabel != null && (mylabel.startsWith(strings[3]) || mylabel.startsWith(strings[0]))) {
		// cut off 6 first characters and tail of 6 last characters
			String myString = new StringBuffer().append(strings[4]).append(mylabel.substring(6)).toString();
			// The tail is trimmed only when present, so text without a closing tag still gets
			// strings[2] appended.
			if (myString.endsWith(strings[3]) || myString.endsWith(strings[0]))
				myString = myString.substring(0, myString.length()-6);  
			mylabel = new StringBuffer().append(myString).append(strings[2]).toString();
		}
      }
      
      setText(mylabel);
      setIcon(image);
      setHorizontalAlignment(horizontalAlignment);
   }

   public J2Label(String text, int horizontalAlignment)
   {
      this(text, null, horizontalAlignment);
   }


   public J2Label(String text)
   {
      this(text, null, J2Label.LEADING);
   }


   public J2Label(Icon image, int horizontalAlignment)
   {
      // The icon-only constructors pass an empty string rather than null, so their rewrap check is
      // a plain prefix test on empty text.
      this("", image, horizontalAlignment);
   }


   public J2Label(Icon image)
   {
      this("", image, J2Label.CENTER);
   }


   public J2Label()
   {
      this("", null, J2Label.LEADING);
   }
   
   /**
    * Only a one-character input has that character XORed with 0x35; any other length is returned
    * unchanged.
    */
   private static char[] prepare(String str)
   {
      char[] rStrChars = str.toCharArray() ;
      
      if (rStrChars.length == 1)
         rStrChars[0]^=0x35;

      return (rStrChars);
   } //prepare

   /**
    * XORs each character in place with a five-entry key chosen by index % 5, so index 5 again uses
    * 0x5e. The result is interned.
    */
   private static String decode(char[] rStrChars)
   {
      int limit = (rStrChars.length);
      int index;
         
      for (index = 0; index < limit ; index++) 
      {   
         rStrChars[index] ^= 
                (int)(new int[]{0x5e,0x36,0x16,0x3d,0x35})[index%5];      
      } 
         
      return (new String(rStrChars).intern());                
   } //decode 
}
