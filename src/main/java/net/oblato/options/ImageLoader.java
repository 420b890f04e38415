/*
 * Reads the numbering image on its own thread into the owning BoardPanel, then repaints that panel
 * so the labels appear.
 */
package net.oblato.options;

import java.net.URL;

import javax.imageio.ImageIO;

final class ImageLoader implements Runnable {
    private BoardPanel owner;

    ImageLoader(BoardPanel boardpanel) {
        this.owner=boardpanel;
    }
    @Override
    public final void run() {
        URL url=ClassLoader.getSystemResource("images/numbering_lg.gif");

        try {
            this.owner.numberingImage = ImageIO.read(url);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a failed read, which leaves numberingImage unwritten.
        this.owner.content.repaint();
    }
}
