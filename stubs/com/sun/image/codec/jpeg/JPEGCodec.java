/*
 * Stand-in for the old com.sun JPEG codec, which Java 17 no longer has: the encoder it hands
 * out writes through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec
{
        public static JPEGImageEncoder createJPEGEncoder(OutputStream out)
        {
                return new JPEGImageEncoder(out);
        }
}
