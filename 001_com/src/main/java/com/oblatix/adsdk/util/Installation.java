package com.oblatix.adsdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * An id made once per installation and kept in the app's files.
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    public static synchronized String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    try (FileOutputStream out = new FileOutputStream(installation)) {
                        out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                byte[] bytes = new byte[(int) installation.length()];
                int read;
                try (FileInputStream in = new FileInputStream(installation)) {
                    read = in.read(bytes);
                }
                sID = new String(bytes, 0, Math.max(read, 0), StandardCharsets.UTF_8);
            } catch (Exception e) {
                sID = UUID.randomUUID().toString();
            }
        }
        return sID;
    }
}
