/*
 * Stand-in for the old com.sun JPEG encoder, which Java 17 no longer has: it writes the image
 * through javax.imageio, and raises an IOException where ImageIO cannot write it as JPEG.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGImageEncoder
{
        private final OutputStream out;

        JPEGImageEncoder(OutputStream out)
        {
                this.out = out;
        }

        public void encode(BufferedImage image) throws IOException
        {
                if (!ImageIO.write(image, "jpeg", out))
                {
                        throw new IOException("no JPEG writer for image type " + image.getType());
                }
        }
}
