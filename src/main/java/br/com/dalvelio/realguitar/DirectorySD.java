package br.com.dalvelio.realguitar;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DirectorySD {

  /**
   * Read once at class load from the EXTERNAL_STORAGE environment variable, falling back to
   * /sdcard when it is unset.
   */
  private static final File EXTERNAL_STORAGE_DIRECTORY = getDirectory("EXTERNAL_STORAGE", "/sdcard");

  Context context;

  public DirectorySD(Context context){
    this.context = context;
  }

  /**
   * A folder named after the app_name resource under that root. It is not created here.
   */
  public File getDirectoryApp(){
    return new File(getExternalStorageDirectory() + "/" + appName() + "/");
  }

  /**
   * The folder recordings are kept in and listed from: Music/<app_name> on the external storage,
   * where the MP3 export writes too. It is not created here.
   */
  public File getDirectoryRecords(){
    return new File(Environment.getExternalStorageDirectory(), "Music" + File.separator + appName());
  }

  public File getDirectoryRoot(){
    return getExternalStorageDirectory();
  }


  /**
   * The path to the external storage directory.
   *
   * @return a file representling the external storage directory path
   */
  public static File getExternalStorageDirectory() {
    return EXTERNAL_STORAGE_DIRECTORY;
  }

  static File getDirectory(String variableName, String defaultPath) {
    String path = System.getenv(variableName);
    return path == null ? new File(defaultPath) : new File(path);
  }

  private String appName(){
    return context.getResources().getString(R.string.app_name);
  }

}
