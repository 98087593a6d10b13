/*
 * Appends log lines to app_log.txt in a directory chosen from the current activity's context,
 * preferring app-specific external storage. log calls appendToFile, which starts a new thread for
 * each write. That thread resolves the directory, appends the text and a newline, and rewrites the
 * file with just the latest entry once it holds more than 100 lines. With no current activity, the
 * directory is an empty string.
 */
package uniform.net.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;

import uniform.interfaces.AppRuntime;

public class FileLogger {

    /**
     * Cached path, set only by getLogPath; appendToFile recomputes the directory on each write
     * instead of reading this.
     */
    private static String logPath = "";

	public static void log(String logString){
		
		FileLogger.appendToFile(logString, "app_log.txt", true, true);

	}

    public static String getLogPath() {
        // Recomputed on each call, so the result follows changes in the current activity or
        // storage state.
        logPath = getLogDir() + File.separator + "app_log.txt";
        return logPath;
    }

    /**
     * synchronized covers only starting the thread. The writes run on separate threads without a
     * lock, so two quick calls may land in either order.
     */
    public static synchronized void appendToFile(final String content, final String fileName, final boolean append, final boolean hasEndLine){

		// Null or empty content is dropped without starting a thread.
		if(TextUtils.isEmpty(content)){
			return;
		}

		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {	
		    	String logPath = getLogDir();
		    	File file = null;		    
		    	if(!TextUtils.isEmpty(fileName)){
		    		file = new File(logPath + File.separator+fileName);
		    	}
				RandomAccessFile randomFile = null;
				FileOutputStream fos = null;
				try {
					if (append) {
                        randomFile = new RandomAccessFile(file, "rw");
                        // 文件长度，字节数
                        long fileLength = file.length();
                        // 将写文件指针移到文件尾。
                        randomFile.seek(fileLength);
                        randomFile.write(content.getBytes());
                        if (hasEndLine) {
                            randomFile.write(("\n").getBytes());
                        }
                        // The count includes the line just written. At 101 lines the file is
                        // truncated and rewritten with only this entry, which then has no trailing
                        // newline even when hasEndLine is true.
                        int lines = countLines(file);
                        if ( lines > 100) {
                            fos = new FileOutputStream(file);
                            fos.write(content.getBytes());
                            fos.flush();
                        }
                    } else {
						// With append false, the file is replaced by this content alone and
						// hasEndLine is not applied.
						fos = new FileOutputStream(file);
						fos.write(content.getBytes());
						fos.flush();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				finally{
					try{
						if(randomFile != null){
							randomFile.close();
						}
						if(fos != null){
							fos.close();
						}
					}catch(IOException e){
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
    }

    /**
     * Counts lines by reading the whole file with readLine, so a last line without a newline still
     * counts. Any error returns 0, which keeps appendToFile from truncating.
     */
    static int countLines(File file) {
        int lines = 0;
        try {
            FileReader in = new FileReader(file);
            LineNumberReader reader = new LineNumberReader(in);
            String line = reader.readLine();
            while (line != null) {
                lines++;
                line = reader.readLine();
            }
            reader.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            lines = 0;
        }

        return lines;
    }

	public static String getLogDir() {
		// The current activity serves as the Context. With none, the method returns an empty
		// string instead of a path.
		Context context = AppRuntime.getInstance().getActivityLifecycle().getCurrentActivity();
		File f = null;
		boolean isSdCardPresent = false;
		if (null == context) {
			return "";
		}
		String logDir = "";
		// External storage is considered only when write permission is granted and the storage
		// state is mounted.
		if(hasStoragePermission(context)){
			isSdCardPresent = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}

		if (isSdCardPresent) {
			f = context.getExternalFilesDir("");

			if (null != f && f.exists()) {

				logDir = f.getAbsolutePath();
			} else {
				// This fallback is used when getExternalFilesDir gives null or a folder that does
				// not exist. It builds the external root/Android/data/package/files path by hand
				// and uses it only if the folder exists or mkdirs succeeds.
				File sdCardRoot = Environment.getExternalStorageDirectory();
				File storePath = new File(sdCardRoot, "Android");
				storePath = new File(storePath, "data");
				/* 通过应用的包名建立文件夹 */
				storePath = new File(storePath, context.getPackageName());
				storePath = new File(storePath, "files");
				/* 创建文件夹 */
				if (!storePath.exists()) {
					if(storePath.mkdirs()){
						logDir = storePath.getAbsolutePath();
					}
				}
				else{
					logDir = storePath.getAbsolutePath();
				}
			}

		}
		// The internal files directory is the last choice, so a non-null context always yields a
		// non-empty path.
		if (TextUtils.isEmpty(logDir)) {
			logDir = context.getFilesDir().getAbsolutePath();
		}

		return logDir;
	}

	/**
     * 检查是否有存储卡权限
     */
    private static boolean hasStoragePermission(Context context){
		return  (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED);
    }
}
