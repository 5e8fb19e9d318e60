/*
 * Stands in for the app's servers (not part of the app): writes the small files the replacement
 * server hands out (stubs/server/data/content/files): the H5 bundle zip, a placeholder APK, two
 * PNG images and a short silent mp3; and the older H5 bundle the app carries in its assets
 * (src/main/assets/update), the one a first launch unpacks. Nothing is fetched; everything is made here.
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
    /** The version of the bundle in the app's assets, older than the served one. */
    static final String ASSET_H5_VERSION = "0.9.0";

    public static void main(String[] args) throws IOException {
        Path dir = Paths.get(args.length > 0 ? args[0] : "stubs/server/data/content/files");
        Files.createDirectories(dir);
        Files.write(dir.resolve("h5-" + H5_VERSION + ".zip"), h5Zip(H5_VERSION));
        Path assets = Paths.get(args.length > 1 ? args[1] : "src/main/assets/update");
        Files.write(assets.resolve(ASSET_H5_VERSION + ".zip"), h5Zip(ASSET_H5_VERSION));
        Files.write(dir.resolve("moneytree-1.0.0.apk"), apk());
        Files.write(dir.resolve("splash.png"), png(72, 128, 0xEB3434));
        Files.write(dir.resolve("pic.png"), png(64, 36, 0xD0AC63));
        Files.write(dir.resolve("voice.mp3"), mp3(12));
    }

    /**
     * The bundle unzips into www/: "<version>/index.html", the page LogoActivity opens for the ad,
     * "<version>/mainmenu.json", the functions MainMenu opens by id (7 from the stock detail,
     * 22 from a function message) with their keys, the free ids and a (here empty) icon per level,
     * and the pages the app opens in MTPhoneGapWebActivity by a path of the bundle (see {@link #pages}).
     * Directories come before their files, as MTFileUtil.unzip needs.
     */
    static byte[] h5Zip(String version) throws IOException {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>摇钱树</title></head>\n"
                + "<body><h3>摇钱树 H5 " + version + "</h3><p>活动页面</p></body></html>\n";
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
            put(zip, version + "/", null);
            put(zip, version + "/index.html", html.getBytes(StandardCharsets.UTF_8));
            put(zip, version + "/mainmenu.json", menu.getBytes(StandardCharsets.UTF_8));
            for (String[] page : pages()) {
                String dir = version + "/" + page[0].substring(0, page[0].indexOf('/') + 1);
                put(zip, dir, null);
                put(zip, version + "/" + page[0], page[1].getBytes(StandardCharsets.UTF_8));
            }
            for (String tool : new String[]{"diagnosis", "pick", "fire"}) {
                put(zip, version + "/video/" + tool + ".mp4", MP4);
            }
        }
        return out.toByteArray();
    }

    /** One entry, a directory when data is null; the time is fixed, so the bundle comes out the same each run. */
    static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(1704067200000L); // 2024-01-01
        zip.putNextEntry(entry);
        if (data != null) {
            zip.write(data);
        }
        zip.closeEntry();
    }

    /** The bytes of an MP4 file's type box: the placeholder of each tool's introduction video. */
    static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

    /**
     * The pages the app opens by a path of the bundle ({path, html}), one plain file each, with the
     * route after "#/" picking what it shows. Data comes through the app's PhoneGap bridge
     * (js/mt.js): the request plug-in PGRequestService asks the TES server, the token plug-in
     * PGTokenService tells whether a user is signed in.
     * <ul>
     * <li>group/index.html#/goldGroup, #/diamondGroup (the gold combination screen, the stock detail's
     * upgrade at level 0): the stocks of the combination's pool (TES "poolstock", type 1 or 2);</li>
     * <li>activity/diagnose.html (the stock detail's upgrade on the right): the day's diagnoses,
     * best score first (TES "diagnoserealtime"), for a user with a gold class (the server's refusal otherwise);</li>
     * <li>video/index.html#/diagnosis, #/pick, #/fire (the stock detail's upgrade, the legacy push
     * landing): the tool's name and its introduction video, video/&lt;route&gt;.mp4.</li>
     * </ul>
     */
    static String[][] pages() {
        String bridge = """
                /* The bundle's pages' bridge to the app: cordova.exec runs a plug-in of the app through
                   window._cordovaNative; its answer comes back through cordova.callbackFromNative. */
                var cordova = {n: 0, calls: {},
                  exec: function (ok, fail, service, action, args) {
                    var id = service + (++cordova.n);
                    cordova.calls[id] = [ok, fail];
                    window._cordovaNative.exec(service, action, id, JSON.stringify(args));
                  },
                  callbackFromNative: function (id, success, status, args) {
                    var f = (cordova.calls[id] || [])[success ? 0 : 1];
                    delete cordova.calls[id];
                    if (f) f(args[0]);
                  }};
                /* "#/goldGroup" gives "goldGroup". */
                function route() { return location.hash.replace(/^#\\/?/, ''); }
                function show(id, html) { document.getElementById(id).innerHTML = html; }
                function esc(s) { return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;'); }
                /* data to the TES server through PGRequestService; done gets the answer's object. */
                function request(data, needToken, done) {
                  cordova.exec(function (r) { done(typeof r == 'string' ? JSON.parse(r) : r); },
                    function () { show('c', '加载失败'); }, 'PGRequestService', 'request',
                    ['', 'post', JSON.stringify(data), needToken]);
                }
                /* A table of the rows, a cell per column function. */
                function table(head, rows, cells) {
                  var h = '<table><tr><th>' + head.join('</th><th>') + '</th></tr>';
                  for (var i = 0; i < rows.length; i++) {
                    h += '<tr>';
                    for (var k = 0; k < cells.length; k++) h += '<td>' + esc(cells[k](rows[i])) + '</td>';
                    h += '</tr>';
                  }
                  return h + '</table>' + (rows.length ? '' : '<p>暂无</p>');
                }
                """;
        String head = """
                <!DOCTYPE html>
                <html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
                <title>%s</title><script src="../js/mt.js"></script></head>
                """;
        String group = head.formatted("组合") + """
                <body><h3 id="t"></h3><div id="c">加载中…</div>
                <script>
                var group = {goldGroup: ['精选黄金组合', 1], diamondGroup: ['炒股钻石组合', 2]}[route()];
                if (!group) {
                  show('c', '没有该组合');
                } else {
                  show('t', group[0]);
                  request({datatypes: 'poolstock', params: JSON.stringify({type: group[1]})}, false, function (r) {
                    show('c', table(['股票', '入选价', '现价', '入选以来', '入选日期'], r.tes.poolstock || [], [
                      function (s) { return s.stockName + ' ' + s.code; }, function (s) { return s.inprice; },
                      function (s) { return s.price; }, function (s) { return s.riseRange; },
                      function (s) { return s.createDate; }]));
                  });
                }
                </script></body></html>
                """;
        String diagnose = head.formatted("摇钱树诊股器") + """
                <body><h3>摇钱树诊股器</h3><p>今日诊股，综合评分从高到低</p><div id="c">加载中…</div>
                <script>
                cordova.exec(function (token) {
                  if (!token) {
                    show('c', '请先登录');
                    return;
                  }
                  request({datatypes: 'diagnoserealtime', params: JSON.stringify({from: 0, to: 10, ordertype: 'desc'})}, true,
                    function (r) {
                      if (r.result != '0') {
                        show('c', esc(r.resultnotes)); // 暂无权限 without a gold class
                        return;
                      }
                      show('c', table(['股票', '综合评分', '现价', '涨跌幅'], r.tes.diagnoserealtime || [], [
                        function (s) { return s.scodename + ' ' + s.scode; }, function (s) { return s.topscore; },
                        function (s) { return s.atrade; }, function (s) { return s.atraderate + '%'; }]));
                    });
                }, null, 'PGTokenService', 'getAuthToken', []);
                </script></body></html>
                """;
        String video = head.formatted("视频") + """
                <body><h3 id="t"></h3><p id="d"></p><video id="v" controls preload="none" width="100%"></video>
                <script>
                var tool = {diagnosis: ['诊股器', '输入股票，看它的综合评分、趋势和主力资金。'],
                  pick: ['选股器', '按评分和资金从全市场选出股票。'],
                  fire: ['炒股器', '买卖时机和仓位的提示。']}[route()];
                if (!tool) {
                  show('t', '没有该视频');
                } else {
                  show('t', tool[0]);
                  show('d', tool[1] + ' 介绍视频：');
                  document.getElementById('v').src = route() + '.mp4';
                }
                </script></body></html>
                """;
        return new String[][]{{"js/mt.js", bridge}, {"group/index.html", group},
                {"activity/diagnose.html", diagnose}, {"video/index.html", video}};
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
