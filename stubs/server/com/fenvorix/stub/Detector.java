// Stands in for the backend's recognition models. It only finds dark blobs: connected regions
// under a brightness threshold, optionally only inside the black part of a mask. It reads no text.
package com.fenvorix.stub;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.imageio.ImageIO;

final class Detector {
    private static final int DARK = 100;
    private static final int MAX_SIDE = 2000;

    /** The photo as analysed and served: pixels as uploaded, shrunk to at most MAX_SIDE. */
    final BufferedImage image;
    /** Analysed pixels per uploaded pixel. */
    final double scale;
    /** One {xmin, ymin, xmax, ymax, area} per blob, in analysed pixels. */
    final List<int[]> blobs = new ArrayList<>();

    Detector(String base64, String maskBase64, boolean masked) throws IOException {
        BufferedImage src = decode(base64);
        scale = Math.min(1.0, (double) MAX_SIDE / Math.max(src.getWidth(), src.getHeight()));
        image = resized(src, (int) Math.round(src.getWidth() * scale), (int) Math.round(src.getHeight() * scale));
        int w = image.getWidth(), h = image.getHeight();
        int[] px = image.getRGB(0, 0, w, h, null, 0, w);
        // The mask is white outside and black inside the selected region.
        int[] mask = masked && maskBase64 != null ? resized(decode(maskBase64), w, h).getRGB(0, 0, w, h, null, 0, w) : null;
        boolean[] dark = new boolean[w * h];
        for (int i = 0; i < px.length; i++) {
            dark[i] = luma(px[i]) < DARK && (mask == null || luma(mask[i]) < 128);
        }
        // Specks smaller than this are noise, not objects.
        int minArea = Math.max(16, w * h / 20000);
        int[] stack = new int[w * h];
        for (int start = 0; start < dark.length; start++) {
            if (!dark[start]) continue;
            int[] b = {w, h, 0, 0, 0};
            int top = 0;
            stack[top++] = start;
            dark[start] = false;
            while (top > 0) {
                int p = stack[--top], x = p % w, y = p / w;
                b[0] = Math.min(b[0], x); b[1] = Math.min(b[1], y);
                b[2] = Math.max(b[2], x + 1); b[3] = Math.max(b[3], y + 1);
                b[4]++;
                if (x > 0 && dark[p - 1]) { dark[p - 1] = false; stack[top++] = p - 1; }
                if (x < w - 1 && dark[p + 1]) { dark[p + 1] = false; stack[top++] = p + 1; }
                if (y > 0 && dark[p - w]) { dark[p - w] = false; stack[top++] = p - w; }
                if (y < h - 1 && dark[p + w]) { dark[p + w] = false; stack[top++] = p + w; }
            }
            if (b[4] >= minArea) blobs.add(b);
        }
    }

    List<double[]> boxes() {
        List<double[]> boxes = new ArrayList<>();
        for (int[] b : blobs) boxes.add(new double[]{b[0], b[1], b[2], b[3]});
        return boxes;
    }

    /** How much of its box a blob fills: about 0.79 for a disc, 1 for a square. */
    double[] scores() {
        double[] scores = new double[blobs.size()];
        for (int i = 0; i < scores.length; i++) {
            int[] b = blobs.get(i);
            scores[i] = Math.round(100.0 * b[4] / ((b[2] - b[0]) * (b[3] - b[1]))) / 100.0;
        }
        return scores;
    }

    /** A copy of the image with each blob's box (or ellipse) drawn in red. */
    BufferedImage drawn(boolean ellipses) {
        BufferedImage out = resized(image, image.getWidth(), image.getHeight());
        Graphics2D g = out.createGraphics();
        g.setColor(Color.RED);
        g.setStroke(new BasicStroke(Math.max(2, image.getWidth() / 300)));
        for (int[] b : blobs) {
            if (ellipses) g.drawOval(b[0], b[1], b[2] - b[0], b[3] - b[1]);
            else g.drawRect(b[0], b[1], b[2] - b[0], b[3] - b[1]);
        }
        g.dispose();
        return out;
    }

    static byte[] jpeg(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    /** Base64 as the app sends it (a line break every 76 characters). */
    private static BufferedImage decode(String base64) throws IOException {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64.replaceAll("\\s", ""))));
        if (img == null) throw new IllegalArgumentException("not an image");
        return img;
    }

    /** An RGB copy on white, so transparent pixels count as light. */
    private static BufferedImage resized(BufferedImage src, int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    private static int luma(int rgb) {
        return (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
    }
}
