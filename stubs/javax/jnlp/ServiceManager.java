/*
 * Stand-in for Java Web Start's javax.jnlp, which Java 17 no longer has: a plain host that
 * answers every service name with a print service.
 */
package javax.jnlp;

public class ServiceManager
{
        public static Object lookup(String name) throws UnavailableServiceException
        {
                return new PrintService();
        }
}
