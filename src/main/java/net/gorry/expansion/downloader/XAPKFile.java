package net.gorry.expansion.downloader;

/**
 * An expansion file: main or patch, its version (the versionCode it ships with) and its size.
 */
public class XAPKFile {
    public final boolean isMain;
    public final int fileVersion;
    public final long fileSize;

    public XAPKFile(boolean isMain, int fileVersion, long fileSize) {
        this.isMain = isMain;
        this.fileVersion = fileVersion;
        this.fileSize = fileSize;
    }
}
