// Stand-in for BigNews (ha.excited), a bsdiff/bspatch library the registry does not serve. make() applies a
// BSDIFF40 patch to the old file and writes the new file; bzip2 decoding comes from Apache commons-compress.
package ha.excited;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public final class BigNews {
    private BigNews() {
    }

    /** Builds newPath from oldPath and the patch at patchPath; true when the new file was written. */
    public static boolean make(String oldPath, String newPath, String patchPath) {
        try {
            byte[] oldData = Files.readAllBytes(new File(oldPath).toPath());
            byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
            byte[] newData = apply(oldData, patch);
            File out = new File(newPath);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (FileOutputStream fos = new FileOutputStream(out)) {
                fos.write(newData);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] apply(byte[] old, byte[] patch) throws IOException {
        if (patch.length < 32 || !new String(patch, 0, 8, "US-ASCII").equals("BSDIFF40")) {
            throw new IOException("not a BSDIFF40 patch");
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.length || newSize > Integer.MAX_VALUE) {
            throw new IOException("corrupt patch");
        }
        DataInputStream ctrl = block(patch, 32, (int) ctrlLen);
        DataInputStream diff = block(patch, 32 + (int) ctrlLen, (int) diffLen);
        DataInputStream extra = block(patch, 32 + (int) (ctrlLen + diffLen), patch.length - 32 - (int) (ctrlLen + diffLen));

        byte[] out = new byte[(int) newSize];
        byte[] eight = new byte[8];
        int newPos = 0;
        long oldPos = 0;
        while (newPos < newSize) {
            long[] c = new long[3];
            for (int i = 0; i < 3; i++) {
                ctrl.readFully(eight);
                c[i] = offtin(eight, 0);
            }
            if (c[0] < 0 || c[1] < 0 || newPos + c[0] > newSize) {
                throw new IOException("corrupt patch");
            }
            diff.readFully(out, newPos, (int) c[0]);
            for (int i = 0; i < c[0]; i++) {
                long o = oldPos + i;
                if (o >= 0 && o < old.length) {
                    out[newPos + i] += old[(int) o];
                }
            }
            newPos += (int) c[0];
            oldPos += c[0];
            if (newPos + c[1] > newSize) {
                throw new IOException("corrupt patch");
            }
            extra.readFully(out, newPos, (int) c[1]);
            newPos += (int) c[1];
            oldPos += c[2];
        }
        return out;
    }

    private static DataInputStream block(byte[] data, int offset, int length) throws IOException {
        InputStream raw = new ByteArrayInputStream(data, offset, length);
        return new DataInputStream(new BZip2CompressorInputStream(raw));
    }

    /** bsdiff's 8-byte little-endian sign-magnitude integer. */
    private static long offtin(byte[] b, int off) {
        long y = b[off + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (b[off + i] & 0xFF);
        }
        return (b[off + 7] & 0x80) != 0 ? -y : y;
    }
}
