/*
 * Collects byte frames in a lazily created singleton. Once more than 200 have arrived, it writes
 * them all once to test.pcm under MyConstans.TestFile.
 */
package com.sybelio.monitor.utils;

import com.sybelio.monitor.base.MyConstans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TestUtil {

    private static TestUtil instance;
    private List<byte[]> testBuffer;
    private boolean isAdd = false;

    public static TestUtil getInstance() {
        if (instance == null)
            instance = new TestUtil();
        return instance;
    }

    private TestUtil() {
        testBuffer = new ArrayList<>();
    }

    public void saveTestFile(byte[] data) {
        try {

            testBuffer.add(data);
            // isAdd makes the dump happen just once: the 201st frame triggers it, and later frames
            // are only added to the buffer.
            if (testBuffer.size() > 200 && !isAdd) {
                isAdd = true;
                File path = new File(MyConstans.TestFile);
                File file = new File(path, "test.pcm");
                if (!path.exists())
                    path.mkdirs();
                if (!file.exists())
                    file.createNewFile();
                // FileOutputStream truncates, so any earlier test.pcm is replaced; frames are
                // written in arrival order.
                OutputStream outputStream = new FileOutputStream(file);
                for (byte[] frame :testBuffer){
                    outputStream.write(frame);
                }
                outputStream.flush();
                outputStream.close();
                DebugUtils.debug("测试文件写入完成");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
