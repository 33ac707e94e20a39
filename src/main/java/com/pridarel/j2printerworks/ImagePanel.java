package com.pridarel.j2printerworks;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The component J2PanelPrinter prints for an Image: it draws the image at its top left corner
 * and is as large as the image, which it waits for until it is loaded.
 */
class ImagePanel extends JPanel
{
        private final Image image;

        ImagePanel(Image image)
        {
                // ImageIcon waits until the image is loaded
                this.image = new ImageIcon(image).getImage();

                Dimension size = new Dimension(this.image.getWidth(null), this.image.getHeight(null));
                setPreferredSize(size);
                setSize(size);
        }

        public void paintComponent(Graphics g)
        {
                super.paintComponent(g);
                g.drawImage(image, 0, 0, this);
        }
}
