// Stand-in for the app's backend (not available), the pictures its stub server draws at run time:
// plain placeholders for /imgs/ and the captcha. Digits are drawn as line segments, so no font is
// needed on a headless host.
package stubserver;

import javax.imageio.ImageIO;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

final class Images {
    /** Segments a..g of a seven-segment digit, as bit masks per digit 0-9. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private Images() {
    }

    /** A placeholder picture for /imgs/<name>: one solid shape, its colour taken from the name. */
    static byte[] placeholder(String name) {
        int w = 240;
        int h = 160;
        boolean round = false;
        if (name.startsWith("baghead")) {
            w = 720;
            h = 140;
        } else if (name.startsWith("banner") || name.startsWith("hot")) {
            w = 720;
            h = 320;
        } else if (name.startsWith("logo") || name.startsWith("avatar") || name.startsWith("bank")) {
            w = 120;
            h = 120;
            round = true;
        }
        float hue = (name.hashCode() & 0xFFFF) / 65536f;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor(hue, 0.55f, 0.8f));
        if (round) {
            g.fillOval(4, 4, w - 8, h - 8);
        } else {
            g.fillRoundRect(8, 8, w - 16, h - 16, 24, 24);
        }
        g.dispose();
        return png(img);
    }

    /** The captcha picture of the code (digits), Base64 of a PNG without a data: prefix. */
    static String captcha(String code, Random rnd) {
        int w = 30 * code.length() + 20;
        int h = 48;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xFFF8E1));
        g.fillRect(0, 0, w, h);
        g.setStroke(new BasicStroke(1f));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(rnd.nextInt(0xFFFFFF)).brighter());
            g.drawLine(rnd.nextInt(w), rnd.nextInt(h), rnd.nextInt(w), rnd.nextInt(h));
        }
        g.setStroke(new BasicStroke(3.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(Color.getHSBColor(rnd.nextFloat(), 0.8f, 0.45f));
            digit(g, code.charAt(i) - '0', 12 + i * 30 + rnd.nextInt(4), 8 + rnd.nextInt(5), 18, 30);
        }
        g.dispose();
        return java.util.Base64.getEncoder().encodeToString(png(img));
    }

    private static void digit(Graphics2D g, int d, int x, int y, int w, int h) {
        int m = y + h / 2;
        int[][] seg = {{x, y, x + w, y}, {x + w, y, x + w, m}, {x + w, m, x + w, y + h}, {x, y + h, x + w, y + h},
                {x, m, x, y + h}, {x, y, x, m}, {x, m, x + w, m}};
        for (int s = 0; s < 7; s++) {
            if ((SEGMENTS[d] & (1 << s)) != 0) {
                g.drawLine(seg[s][0], seg[s][1], seg[s][2], seg[s][3]);
            }
        }
    }

    /** Width and height of an uploaded picture, or {0, 0} when it can't be read. */
    static int[] size(byte[] bytes) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(bytes));
            return img == null ? new int[]{0, 0} : new int[]{img.getWidth(), img.getHeight()};
        } catch (IOException e) {
            return new int[]{0, 0};
        }
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
