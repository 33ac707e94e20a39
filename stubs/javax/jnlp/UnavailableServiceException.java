/*
 * Stand-in for Java Web Start's javax.jnlp, which Java 17 no longer has: thrown where a
 * service cannot be had.
 */
package javax.jnlp;

public class UnavailableServiceException extends Exception
{
        public UnavailableServiceException(String message)
        {
                super(message);
        }
}
