/*
 * HTML editor kit whose view factory is fixed once, in the constructor. It uses the stock
 * HTMLEditorKit factory when a system property's value starts with either of two prefixes, and a
 * SynchronousViewFactory in all other cases, including when the property is unset.
 */
package com.pridarel.j2printerworks;

import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

class PreviewEditorKit extends HTMLEditorKit
{
        ViewFactory viewFactory;

        public PreviewEditorKit()
        {
                // the view factory is chosen by the value of a system property

                // a hidden, empty key names no property: the test is false
                String propertyValue = propertyKeys[0].length() > 0 ?
                        System.getProperty( propertyKeys[0] ) : null;

                // A missing property gives null, which leads to the synchronous factory.
                if( propertyValue != null && (propertyValue.startsWith(propertyKeys[2]) || propertyValue.startsWith(propertyKeys[1])) )
                {
                        viewFactory = super.getViewFactory();

                        if( J2Pageable.debugFlag == 0 )
                            return;
                }

                // Reached when the property test fails.
                viewFactory = new SynchronousViewFactory();
        }

        /**
         * Returns the field instead of asking the superclass, so the choice made in the
         * constructor holds for every use of this kit.
         */
        public ViewFactory getViewFactory()
        {
                return viewFactory;
        }

        /**
         * Index 0 is the property key, and indexes 1 and 2 are the accepted value prefixes; all
         * three are built once when the class loads.
         */
        private static String[] propertyKeys = {xorDecode(toXorChars("")), xorDecode(toXorChars("")),
                                                                                        xorDecode(toXorChars(""))};

    /**
     * Returns the string's characters, with one extra XOR on the first character when there is
     * exactly one.
     */
    private static char[] toXorChars(String x) {
        char[] arr = x.toCharArray();

        // short strings get one more XOR on their first character
        if (arr.length == 1) {
            arr[0] ^= 61;
        }

        return arr;
    }

    /**
     * XORs each character in place with one of five keys chosen by index modulo 5 and returns the
     * interned String.
     */
    private static String xorDecode(char[] arr) {
        for (int i = 0, l = arr.length; i < l; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 6;
                    break;
                case 1:
                    k = 96;
                    break;
                case 2:
                    k = 124;
                    break;
                case 3:
                    k = 50;
                    break;
                default:
                    k = 61;
            }
            arr[i] ^= k;
        }

        return new String(arr).intern();
    }
}
