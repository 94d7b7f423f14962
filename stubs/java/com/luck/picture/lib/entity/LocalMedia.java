// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib.entity), served only for androidx.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One picked image, as the app reads it: the compressed copy, when compression was asked and worked. */
public class LocalMedia implements Parcelable {

    private String compressPath;

    public LocalMedia() {
    }

    protected LocalMedia(Parcel in) {
        compressPath = in.readString();
    }

    /** Whether a compressed copy was made; {@link #getCompressPath()} names it. */
    public boolean isCompressed() {
        return compressPath != null;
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
