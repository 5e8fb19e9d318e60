/*
 * Stands in for the app's servers (not part of the app): writes the small files the replacement
 * server hands out (stubs/server/data/content/files): the H5 bundle zip, a placeholder APK, two
 * PNG images and a short silent mp3. Nothing is fetched; everything is made here.
 *
 * Run from the repository root:  java stubs/server/data/content/MakeFiles.java
 * The H5 version must be the one content/update.json announces (h5.version).
 */

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MakeFiles {

    static final String H5_VERSION = "1.0.0";

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/server/data/content/files");
        Files.createDirectories(dir);
        Files.write(dir.resolve("h5-" + H5_VERSION + ".zip"), h5Zip());
        Files.write(dir.resolve("moneytree-1.0.0.apk"), apk());
        Files.write(dir.resolve("splash.png"), png(72, 128, 0xEB3434));
        Files.write(dir.resolve("pic.png"), png(64, 36, 0xD0AC63));
        Files.write(dir.resolve("voice.mp3"), mp3(12));
    }

    /**
     * The bundle unzips into www/: "<version>/index.html", the page LogoActivity opens for the ad,
     * and "<version>/mainmenu.json", the functions MainMenu opens by id (7 from the stock detail,
     * 22 from a function message) with their keys, the free ids and a (here empty) icon per level.
     */
    static byte[] h5Zip() throws IOException {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>摇钱树</title></head>\n"
                + "<body><h3>摇钱树 H5 " + H5_VERSION + "</h3><p>活动页面</p></body></html>\n";
        String nativeFunction = ", \"type\": \"native\", \"privilege\": {\"userPri\": \"\", \"priMsg\": \"\", \"noPriUrl\": \"\"}}";
        String menu = "{\"items\": [\n"
                + "{\"id\": 1, \"key\": \"selectedstockIndexBuffett\", \"name\": \"精选黄金组合\"" + nativeFunction + ",\n"
                + "{\"id\": 2, \"key\": \"orgnews\", \"name\": \"机构解密\"" + nativeFunction + ",\n"
                + "{\"id\": 3, \"key\": \"stock_simulation\", \"name\": \"模拟炒股\"" + nativeFunction + ",\n"
                + "{\"id\": 4, \"key\": \"video_live\", \"name\": \"视频直播\"" + nativeFunction + ",\n"
                + "{\"id\": 7, \"key\": \"chip_lock\", \"name\": \"筹码锁定\"" + nativeFunction + ",\n"
                + "{\"id\": 22, \"key\": \"firestockIndexFunnel\", \"name\": \"炒股钻石组合\"" + nativeFunction + "],\n"
                + "\"freeItems\": [2, 3, 4, 7],\n"
                + "\"userLevel\": [\"\", \"\", \"\", \"\", \"\"]}\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(H5_VERSION + "/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(H5_VERSION + "/index.html"));
            zip.write(html.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(H5_VERSION + "/mainmenu.json"));
            zip.write(menu.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** Not an installable package: a zip (as an APK is) holding one note. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("placeholder.txt"));
            zip.write("Placeholder for the app's APK, served by the replacement server.\n"
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A one-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < width; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, width);
        writeInt(ihdr, height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xFF);
        out.write(v >>> 8 & 0xFF);
        out.write(v & 0xFF);
    }

    /**
     * frames MPEG-1 Layer III frames, 128 kbit/s, 44.1 kHz, mono, no CRC: each a header and zero
     * side information and data, which decodes as silence (1152 samples, about 26 ms, a frame).
     */
    static byte[] mp3(int frames) {
        int frameLength = 144 * 128000 / 44100; // 417 bytes, no padding
        byte[] out = new byte[frames * frameLength];
        for (int f = 0; f < frames; f++) {
            int p = f * frameLength;
            out[p] = (byte) 0xFF;
            out[p + 1] = (byte) 0xFB; // MPEG-1, Layer III, no CRC
            out[p + 2] = (byte) 0x90; // 128 kbit/s, 44.1 kHz, no padding
            out[p + 3] = (byte) 0xC4; // mono, original
        }
        return out;
    }
}
