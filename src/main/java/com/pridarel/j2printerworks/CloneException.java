package com.pridarel.j2printerworks;

/**
 * Thrown by J2Printer.clone when an object cannot be copied through serialization.
 */
public class CloneException extends RuntimeException
{
        public CloneException(String message)
        {
                super(message);
        }
}
