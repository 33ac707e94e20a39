/*
 * Image view that loads its picture synchronously instead of in the background.
 */
package com.pridarel.j2printerworks;

import javax.swing.text.Element;
import javax.swing.text.html.ImageView;

class SynchronousImageView extends ImageView {
    public SynchronousImageView(Element elem) {
        super(elem);
        setLoadsSynchronously(true);
    }
}
