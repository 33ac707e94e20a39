/*
 * Supplies JavaBeans introspection data for J2FlowPrinter: the superclass's bean info as extra
 * info, one bound property descriptor with a capitalised display name, and 16- and 32-pixel icons.
 * The property and icon names come from a static table built at class load by passing each literal
 * through prepare and then decode. beanClass is resolved lazily to J2FlowPrinter.class on first
 * use and reused by later calls.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2FlowPrinterBeanInfo extends SimpleBeanInfo
{
   /**
    * Null until getAdditionalBeanInfo or getPropertyDescriptors first assigns J2FlowPrinter.class;
    * later calls reuse the cached value.
    */
   static Class beanClass;

  
   /**
    * Index 1 and index 2 name the small and large icon resources, and index 3 names the single
    * described property; the table is filled once, in array order, during class initialisation.
    */
   private static String[] strings =
   {
      decode(prepare("")),
            
      decode(prepare("")),
      
      decode(prepare("")),
      
      decode(prepare("")),
            
   };

    /**
     * Returns the introspected info of J2FlowPrinter's superclass, so builder tools also see
     * inherited features; an IntrospectionException is rethrown as an Error, so callers handle no
     * checked exception.
     */
    public BeanInfo[] getAdditionalBeanInfo() 
    {
	try {
	    BeanInfo[] specialBeans = 
		{
		    Introspector.getBeanInfo(((beanClass == null) ? (beanClass=J2FlowPrinter.class) : beanClass)
			.getSuperclass())
		};
	    return specialBeans;
	} catch (IntrospectionException exc) {
	    throw new Error(exc.toString());
	}
    }
    

    /**
     * Builds one bound descriptor per name and sets its display name to the name with its first
     * character upper-cased, so "width" becomes "Width". Any exception, such as a missing
     * accessor, makes the whole method return null rather than a partial array.
     */
    public PropertyDescriptor[] getPropertyDescriptors() 
    {
 	boolean debugCond0 = J2Pageable.debugFlag != 0;      
        boolean debugCond1 = !debugCond0;
        
        PropertyDescriptor[] descriptors = null;									
        try {
	    String[] beanProperties = 
		{
	     	    strings[3]
		};
	    
	    descriptors = new PropertyDescriptor[beanProperties.length];
	    
	    // with the debug flag set, the bound check is skipped on the first pass
	    for (int i = 0; (!debugCond1 || (i < beanProperties.length)); i++) 
	    {
		String propertyName = beanProperties[i];
		PropertyDescriptor pd = new PropertyDescriptor(propertyName, (beanClass == null) ? (beanClass=J2FlowPrinter.class) : beanClass);
		pd.setDisplayName(new StringBuffer().append(
            		               propertyName.substring(
            		                         0,1).toUpperCase()).append(
            		                                   propertyName.substring(1)).toString());
		pd.setBound(true);
		descriptors[i] = pd;
		debugCond1 = true;
	    } //end for
	} catch (Exception exc) {
	    return null;
	} //end catch
 	return descriptors;
    }
    

   /**
    * Both 16x16 kinds share one image and both 32x32 kinds share another; any other kind gets
    * null. loadImage is SimpleBeanInfo's resource loader.
    */
   public Image getIcon(int iconKind) 
   {
     if (iconKind == BeanInfo.ICON_MONO_16x16 || 
        iconKind == BeanInfo.ICON_COLOR_16x16) 
     {
	    return loadImage(strings[1]);
   }else if (iconKind == BeanInfo.ICON_MONO_32x32 ||
          iconKind == BeanInfo.ICON_COLOR_32x32) 
   {
	    return loadImage(strings[2]);
   } // end if-else if
    
     return null;    
   }
   
   /**
    * Converts the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so
    * callers need no try block.
    */
   static Class loadClass(String className)	
   {
      Class result = null ;
      try
      {
         result = (Class.forName(className));
      }
            
      catch (ClassNotFoundException exc)
      {
         throw new NoClassDefFoundError(exc.getMessage());
      }
      
      return (result);
   } //loadClass
   
   
   /**
    * Only a one-character input has that character XORed with 0x22; empty and longer inputs are
    * returned unchanged.
    */
   private static char[] prepare(String str)
   {
      char[] rStrChars = str.toCharArray() ;
      
      if (rStrChars.length == 1)
         rStrChars[0]^=0x22;

      return (rStrChars);
   } //prepare

   /**
    * XORs each character in place with a five-entry key picked by index % 5, so index 7 uses the
    * third entry, 0x63. The argument array is overwritten, and the interned result lets equal
    * strings share one instance.
    */
   private static String decode(char[] rStrChars)
   {
      int limit = (rStrChars.length);
      int index;
         
      for (index = 0; index < limit ; index++) 
      {   
         rStrChars[index] ^= 
                (int)(new int[]{0x02,0x43,0x63,0x35,0x22})[index%5];      
      } 
         
      return (new String(rStrChars).intern());                
   } //decode 
}
