package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the servers' media files: plain one-colour images (covers, avatars, the stat
 * pixel) and short tones for audio, all made here from a name so each file stays the same.
 */
class Media {

    /** A square of one colour picked from the name, as PNG or GIF. */
    static byte[] image(String name, int size, String format) throws Exception {
        int hash = name.hashCode();
        float hue = ((hash >>> 8) % 360) / 360f;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(hue, 0.45f, 0.75f);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    /** A 16-bit mono 8 kHz WAV sine tone of the given seconds, its pitch picked from the name. */
    static byte[] tone(String name, int seconds) {
        int rate = 8000;
        int samples = rate * Math.max(1, seconds);
        double frequency = 330 + ((name.hashCode() >>> 4) % 440);
        int dataSize = samples * 2;
        byte[] wav = new byte[44 + dataSize];
        ascii(wav, 0, "RIFF");
        int32(wav, 4, 36 + dataSize);
        ascii(wav, 8, "WAVE");
        ascii(wav, 12, "fmt ");
        int32(wav, 16, 16);
        int16(wav, 20, 1);          // PCM
        int16(wav, 22, 1);          // mono
        int32(wav, 24, rate);
        int32(wav, 28, rate * 2);   // byte rate
        int16(wav, 32, 2);          // block align
        int16(wav, 34, 16);         // bits per sample
        ascii(wav, 36, "data");
        int32(wav, 40, dataSize);
        for (int i = 0; i < samples; i++) {
            int value = (int) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000);
            int16(wav, 44 + i * 2, value);
        }
        return wav;
    }

    private static void ascii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void int16(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    private static void int32(byte[] b, int at, int v) {
        int16(b, at, v);
        int16(b, at + 2, v >> 16);
    }
}
