// Post-link step of tools/android-prep.sh: swaps the app package's (0x7f) resource types 0x01 and 0x04.
// aapt 1 wants attr as the package's first type, while the code's numbers have anim at 0x7f01xxxx and
// attr at 0x7f04xxxx; res/values/public_anim_attr.xml pins them the other way round and this puts
// them back: type ids and type names in resources.arsc, every reference and attribute reference in
// its values, bag keys and bag parents, the resource maps and typed attribute values of every
// compiled XML in the resource package, and the ids in the generated R.java and R.txt. Framework
// ids (0x01xxxxxx) and other types stay as they are.
// usage: java tools/SwapResTypes.java <resources.ap_> <R.java> <R.txt>
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class SwapResTypes {
    static final int T1 = 0x01, T2 = 0x04;

    static int swap(int id) {
        if (id >>> 24 != 0x7f) return id;
        int t = id >>> 16 & 0xff;
        return t == T1 ? id & 0xff00ffff | T2 << 16 : t == T2 ? id & 0xff00ffff | T1 << 16 : id;
    }

    /** Res_value at p (size, res0, dataType, data): references and attribute references. */
    static void value(ByteBuffer b, int p) {
        int type = b.get(p + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(p + 4, swap(b.getInt(p + 4)));
    }

    static void table(ByteBuffer b) {
        for (int c = b.getShort(2) & 0xffff; c < b.limit(); c += b.getInt(c + 4))
            if (b.getShort(c) == 0x0200 && b.getInt(c + 8) == 0x7f) tablePackage(b, c);
    }

    static void tablePackage(ByteBuffer b, int p) {
        // Type names: index id-1 of the type string pool; swap the two strings' offsets.
        int pool = p + b.getInt(p + 12 + 256), offsets = pool + (b.getShort(pool + 2) & 0xffff);
        if ((b.getInt(pool + 16) & 1) != 0) throw new IllegalStateException("sorted type string pool");
        int o1 = b.getInt(offsets + 4 * (T1 - 1)), o2 = b.getInt(offsets + 4 * (T2 - 1));
        b.putInt(offsets + 4 * (T1 - 1), o2);
        b.putInt(offsets + 4 * (T2 - 1), o1);
        int end = p + b.getInt(p + 4);
        for (int c = p + (b.getShort(p + 2) & 0xffff); c < end; c += b.getInt(c + 4)) {
            int type = b.getShort(c) & 0xffff;
            if (type != 0x0201 && type != 0x0202) continue;
            int id = b.get(c + 8) & 0xff;
            if (id == T1 || id == T2) b.put(c + 8, (byte) (id == T1 ? T2 : T1));
            if (type == 0x0201) typeEntries(b, c);
        }
    }

    /** ResTable_type: entry offsets after the header, entries from entriesStart. */
    static void typeEntries(ByteBuffer b, int c) {
        int count = b.getInt(c + 12), start = c + b.getInt(c + 16), index = c + (b.getShort(c + 2) & 0xffff);
        for (int i = 0; i < count; i++) {
            int off = b.getInt(index + 4 * i);
            if (off == -1) continue;
            int e = start + off, size = b.getShort(e) & 0xffff;
            if ((b.getShort(e + 2) & 1) == 0) {
                value(b, e + size);
                continue;
            }
            b.putInt(e + 8, swap(b.getInt(e + 8))); // bag parent
            int n = b.getInt(e + 12);
            for (int m = e + size, k = 0; k < n; k++, m += 12) {
                b.putInt(m, swap(b.getInt(m))); // bag key
                value(b, m + 4);
            }
        }
    }

    static void xml(ByteBuffer b) {
        for (int c = b.getShort(2) & 0xffff; c < b.limit(); c += b.getInt(c + 4)) {
            int type = b.getShort(c) & 0xffff, header = b.getShort(c + 2) & 0xffff, end = c + b.getInt(c + 4);
            if (type == 0x0180) { // resource map
                for (int q = c + header; q < end; q += 4) b.putInt(q, swap(b.getInt(q)));
            } else if (type == 0x0102) { // start element: typed attribute values
                int ext = c + header, start = b.getShort(ext + 8) & 0xffff, size = b.getShort(ext + 10) & 0xffff;
                int count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) value(b, ext + start + i * size + 12);
            } else if (type == 0x0104) { // CDATA
                value(b, c + header + 4);
            }
        }
    }

    static byte[] entry(String name, byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (data.length < 8) return data;
        if (name.equals("resources.arsc") && b.getShort(0) == 0x0002) table(b);
        else if (name.endsWith(".xml") && b.getShort(0) == 0x0003) xml(b);
        return data;
    }

    public static void main(String[] args) throws IOException {
        Path apk = Paths.get(args[0]), tmp = Paths.get(args[0] + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(tmp.toFile()))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = entry(e.getName(), in.getInputStream(e).readAllBytes());
                ZipEntry o = new ZipEntry(e.getName());
                o.setTime(e.getTime());
                o.setMethod(e.getMethod());
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                out.putNextEntry(o);
                out.write(data);
                out.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
        Pattern id = Pattern.compile("\\b0x7f0([14])([0-9a-fA-F]{4})\\b");
        for (int i = 1; i < args.length; i++) {
            Path f = Paths.get(args[i]);
            Matcher m = id.matcher(Files.readString(f));
            StringBuilder s = new StringBuilder();
            while (m.find()) m.appendReplacement(s, "0x7f0" + (m.group(1).equals("1") ? "4" : "1") + m.group(2));
            m.appendTail(s);
            Files.writeString(f, s);
        }
    }
}
