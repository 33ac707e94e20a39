/*
 * View factory that builds a synchronously loading image view for IMG elements. Every other
 * element, including those whose name attribute is not an HTML.Tag, goes to the standard HTML
 * factory.
 */
package com.pridarel.j2printerworks;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

class SynchronousViewFactory extends HTMLEditorKit.HTMLFactory {
    public View create(Element elem) {
        AttributeSet attrs = elem.getAttributes();
        Object elementName =
            attrs.getAttribute(StyleConstants.NameAttribute);
        if (elementName instanceof HTML.Tag) {
            HTML.Tag kind = (HTML.Tag) elementName;
            if (kind == HTML.Tag.IMG) {
                return new SynchronousImageView(elem);
            }
        }
        return super.create(elem);
    }
}
