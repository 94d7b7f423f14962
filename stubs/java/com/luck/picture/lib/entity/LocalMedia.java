// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity), served only for androidx.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One picked image: its file path, its MIME type and, when compression was asked, the compressed copy. */
public class LocalMedia implements Parcelable {

    private String path;
    private String pictureType;
    private boolean compressed;
    private String compressPath;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        pictureType = in.readString();
        compressed = in.readByte() != 0;
        compressPath = in.readString();
    }

    public String getPath() {
        return path;
    }

    /** The MIME type, "image/jpeg" or "image/png". */
    public String getPictureType() {
        return pictureType;
    }

    /** Whether a compressed copy was made; {@link #getCompressPath()} names it. */
    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(pictureType);
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeString(compressPath);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
