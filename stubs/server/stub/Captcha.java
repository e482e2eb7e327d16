// Stand-in for the chat server that can't be had: draws the login verification code as a PNG.
package stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;

import javax.imageio.ImageIO;

/** Digits from a 5x7 dot font, each scaled 3x and shifted a little, over speckles; no fonts needed. */
final class Captcha {
	private static final String[] FONT = {
			"01110100011001110101110011000101110", "00100011000010000100001000010001110",
			"01110100010000100010001000100011111", "11111000100010000010000011000101110",
			"00010001100101010010111110001000010", "11111100001111000001000011000101110",
			"00110010001000011110100011000101110", "11111000010001000100010000100001000",
			"01110100011000101110100011000101110", "01110100011000101111000010001001100" };
	private static final int SCALE = 3, WIDTH = 80, HEIGHT = 30;

	static byte[] png(String digits, Random random) {
		BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < WIDTH; x++)
			for (int y = 0; y < HEIGHT; y++)
				img.setRGB(x, y, random.nextInt(9) == 0 ? 0xB0B0C8 : 0xF4F4F4);
		for (int d = 0; d < digits.length(); d++) {
			String glyph = FONT[digits.charAt(d) - '0'];
			int left = 4 + d * 19 + random.nextInt(3), top = 2 + random.nextInt(6);
			int ink = 0x102060 + random.nextInt(0x60) * 0x10000;
			for (int i = 0; i < 35; i++) {
				if (glyph.charAt(i) != '1')
					continue;
				for (int dx = 0; dx < SCALE; dx++)
					for (int dy = 0; dy < SCALE; dy++)
						img.setRGB(left + (i % 5) * SCALE + dx, top + (i / 5) * SCALE + dy, ink);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
