/*
 * Holds two build-kind constants and sets number to PRODUCT (-1), not EVAL (0).
 */
package com.pridarel.j2printerworks;

class Version {
    static final int PRODUCT = -1, EVAL = 0;
    static final int number = PRODUCT;
}
