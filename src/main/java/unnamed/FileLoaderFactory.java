/*
 * Model loader whose kind byte picks its behavior. Kind 0 accepts any model and fetches it with a
 * mode-1 LocalFetcher. Kind 1 treats the model as a File and uses mode 0. Other kinds accept
 * nothing and build null.
 */
package unnamed;

import java.io.File;

public final class FileLoaderFactory implements ModelLoader {
  public static final FileLoaderFactory DEFAULT = new FileLoaderFactory((byte) 0);
  public final byte kind;

  public FileLoaderFactory(byte kind) {
    this.kind = kind;
  }

  @Override
  public final boolean canHandle(Object obj) {
    switch (kind) {
      case 0: return true;
      // A non-File model throws ClassCastException here instead of returning false.
      case 1: File model = (File) obj; return true;
      default: return false;
    }
  }

  @Override
  public final LoadRequest buildLoadData(Object obj, int i, int i2, Options options) {
    switch (kind) {
      case 0: return new LoadRequest(new ModelKey(obj), new LocalFetcher(obj, (byte) 1));
      case 1: File file = (File) obj; return new LoadRequest(new ModelKey(file), new LocalFetcher(file, (byte) 0));
      default: return null;
    }
  }
}
