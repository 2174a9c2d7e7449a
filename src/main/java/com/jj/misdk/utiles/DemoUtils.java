/*
 * Copies the bundled asset testImg.png into a misdktest folder on external storage, once, so that
 * later code can read it from there. Nothing happens if external storage is not mounted or the
 * file already exists. Any I/O failure is printed and swallowed, so callers get no signal of
 * success.
 */
package com.jj.misdk.utiles;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DemoUtils {
    /**
     * 注意 需要活动 sd卡写入权限
     */
    public static void intiTestImg(Context context){
        try {
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                File dir= new File(Environment.getExternalStorageDirectory()+"/misdktest");
                if(!dir.exists()){
                    dir.mkdir();

                }
                File testImg=new File(Environment.getExternalStorageDirectory()+"/misdktest/testImg.png");
                // An existing file is never overwritten, so a changed asset is not copied again
                // until the old file is deleted.
                if(!testImg.exists()){
                    // If mkdir above failed, the FileOutputStream throws FileNotFoundException,
                    // which is only printed. Both streams are closed however the copy ends.
                    try (InputStream in = context.getAssets().open("testImg.png");
                         FileOutputStream fileOutputStream=new FileOutputStream(testImg)) {
                        byte[] data=new byte[1024];
                        // Copies in 1024-byte chunks and writes only the count that read returns.
                        // A last partial chunk of, say, 300 bytes writes 300 bytes; -1 marks the
                        // end.
                        while (true) {
                            int read = in.read(data);
                            if(read!=-1){
                                fileOutputStream.write(data,0,read);
                            }else {
                                break;
                            }
                        }
                        fileOutputStream.flush();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
