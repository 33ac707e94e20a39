/*
 * Holds three integer codes for a printer state: idle, active and unset.
 */
package com.pridarel.j2printerworks;

class PrinterState {
  static final int STATE_IDLE = 0;
  static final int STATE_ACTIVE = 1;
  static final int STATE_UNSET = -1;
}//PrinterState
