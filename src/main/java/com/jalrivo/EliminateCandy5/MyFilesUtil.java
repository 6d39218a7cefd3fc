/*
 * Stores and reads whole strings in the app's private files directory and splits a file read back
 * into fields. writeFiles writes a string with the given Context mode. readFiles returns the full
 * text, or an empty string if the file is absent or any exception occurs. decodeData splits that
 * text with a regex. Test writes, reads back and prints a semicolon-separated sample.
 */
package com.jalrivo.EliminateCandy5;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MyFilesUtil {
    //写入文件，Mode属性：MODE_PRIVATE、MODE_APPEND、
    // MODE_WORLD_READABLE（允许其他应用程序读）、MODE_WORLD_WRITABLE（允许其他应用程序写）
    public void writeFiles(Context context, String fileName, String content, int Mode) {
        try (FileOutputStream outputStream = context.openFileOutput(fileName, Mode)) {
            // getBytes encodes with the platform default charset, and readFiles decodes with the
            // same default through toString.
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
         
    //读取文件内容
    public String readFiles(Context context, String fileName) {
        String content = "";
        try {
            File fileDir = new File(context.getFilesDir(), fileName);
            // Checked first because openFileInput throws FileNotFoundException for a missing file;
            // in that case the empty default is returned.
            if (fileDir.exists()) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try (FileInputStream inStream = context.openFileInput(fileName)) {
                    // available() only estimates the bytes left, so the loop reads until -1 to get
                    // the whole file; the max with 1 keeps the buffer usable when the estimate is
                    // 0.
                    byte[] buffer = new byte[Math.max(inStream.available(), 1)];
                    int lenght = 0;
                    while ((lenght = inStream.read(buffer)) != -1) {//读到buffer中，每次读buffer长度，读到结尾为-1
                        outputStream.write(buffer, 0, lenght);//读到stream中
                    }
                }
                content = outputStream.toString();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
     
    //解析字符串
    public String[] decodeData(Context context, String fileName, String regex) {
        String content = readFiles(context, fileName);
        // An empty or missing file gives a one-element array holding "", which is how String.split
        // treats an empty string.
        return content.split(regex);
    }
     
    //测试
    public void Test(Context context){
        String fileName = "data.set";//文件名字
        String content = "zhong;guo;ren";//写入内容
        /*FileOutputStream.MODE_PRIVATE
        覆盖写入不存在时会自动创建
        FileOutputStream.MODE_APPEND
        追加写入,不存在时会自动创建*/
        writeFiles(context, fileName, content, Context.MODE_PRIVATE);//写入文件
        String regex = ";";//以分号分隔
        String[] da = decodeData(context, fileName, regex);//读取文件
        for(int i = 0; i < da.length; i++)
        {
            System.out.println("---------------------MyFilesUtil------"+i+"==="+da[i]);//ouput:zhong guo ren
        }
    }
}
