/*
 * Stand-in for the Windows look and feel, which the JDK has only on Windows. The library only
 * tests whether it is the current look and feel; here it never is.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.LookAndFeel;

public abstract class WindowsLookAndFeel extends LookAndFeel
{
}
