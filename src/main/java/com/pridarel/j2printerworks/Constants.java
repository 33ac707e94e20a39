/*
 * Integer codes shared across the package, compared against style, orientation and placement
 * arguments. Some are tested by order rather than equality: PageImage treats any mini-view style
 * above NONE as bordered and SHADOW or above as shadowed.
 */
package com.pridarel.j2printerworks;

class Constants {
    final static int FIRST=1;
    final static int REST=0;

    final static int NONE=0;
    final static int LINE=1;
    final static int BOX=2;

    final static int PLAIN=0;
    final static int OUTLINE=1;
    final static int SHADOW=2;

    /**
     * These equal java.awt.print.PageFormat's orientation values, so NupPageable can pass them to
     * setOrientation and compare them with getOrientation directly.
     */
    final static int LANDSCAPE=0;
    final static int PORTRAIT=1;
    final static int REVERSE_LANDSCAPE=2;

    final static int CENTER=0;
    final static int LEFT=-1;
    final static int RIGHT=1;
    final static int TOP=-1;
    final static int BOTTOM=1;
    final static int BEFORE=0;
    
    final static int WAIT=1;
    final static int NEVER=2;
    final static int GLOBAL=-1;

    final static int PPI72 = 72;

    final static long E = 2943723732452240L;

    final static long A = 4372065782707694171L;
    final static long W = 2638543019135603L;
}
