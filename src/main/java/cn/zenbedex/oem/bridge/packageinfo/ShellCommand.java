package cn.zenbedex.oem.bridge.packageinfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Runs one command line and returns what it printed.
 */
public final class ShellCommand {

    private ShellCommand() {
    }

    /**
     * The command's standard output; an empty array when it cannot be run.
     */
    public static byte[] execute(String command) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command);
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            in.close();
            process.waitFor();
        } catch (Throwable ignored) {
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return output.toByteArray();
    }
}
