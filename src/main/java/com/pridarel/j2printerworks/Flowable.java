package com.pridarel.j2printerworks;

import java.awt.Graphics;

/**
 * A part that can be laid out over page bodies, piece by piece: each call of printFlowable
 * prints the next piece into the space given and reports how much of it was used.
 */
public interface Flowable
{
        void printFlowable(Graphics g, int width, int height, int nextWidth, int nextHeight);

        int usedX();

        int usedY();

        boolean doneX();

        boolean doneY();

        void resetFlowable();
}
