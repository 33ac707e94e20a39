/*
 * HTML editor kit whose view factory gives image elements synchronous loading. On runtimes whose
 * java.version starts with 1.2 or 1.3 it keeps the standard factory.
 */
package com.pridarel.j2printerworks;

import javax.swing.text.ViewFactory;
import javax.swing.text.html.HTMLEditorKit;

class SynchronousHTMLEditorKit extends HTMLEditorKit {
    private static final long serialVersionUID = 1L;
    /**
     * Chosen once in the constructor and returned by every getViewFactory call.
     */
    ViewFactory viewFactory;

    public SynchronousHTMLEditorKit() {
        String versionString = System.getProperty("java.version");

        if(versionString.startsWith("1.2") ||
           versionString.startsWith("1.3")) {
            viewFactory = super.getViewFactory();
        } else {
            viewFactory = new SynchronousViewFactory();
        }
    }
 
    public ViewFactory getViewFactory() {
        return viewFactory;
    }
}
