/*
 * Describes one business document image: an optional nested FileListInfo for the attachment, plus
 * its id, network path, name, operate and type strings. Both classes implement Parcelable and
 * Serializable, so they can travel by either mechanism. CompanyBean holds lists of them, and Java
 * serialization of that bean reaches into these objects. Reading a Parcel mirrors writing field by
 * field, and the nested FileListInfo is written with its class name, so a null attachment comes
 * back as null.
 */
package com.example.ylc_gys.ui.main.fragment.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Both interfaces are implemented at once, so callers can pick Parcel or Java serialization; the
 * two paths are independent and share no code.
 */
public class BusinessImgInfo implements Parcelable, java.io.Serializable {

    private FileListInfo airFile;           //附件
    private String airFileId;               //附件ID
    private String httpFilePath;            //文件的网络存储地址
    private String name;                    //名称
    private String operate;
    private String type;

    public BusinessImgInfo() {
    }
    /**
     * Leaves airFileId null; callers that need it set it separately with setAirFileId.
     */
    public BusinessImgInfo(FileListInfo airFile, String httpFilePath, String name, String operate, String type) {
        this.airFile = airFile;
        this.httpFilePath = httpFilePath;
        this.name = name;
        this.operate = operate;
        this.type = type;
    }


    public String getAirFileId() {
        return airFileId;
    }

    public void setAirFileId(String airFileId) {
        this.airFileId = airFileId;
    }

    public FileListInfo getAirFile() {
        return airFile;
    }

    public void setAirFile(FileListInfo airFile) {
        this.airFile = airFile;
    }

    public String getHttpFilePath() {
        return httpFilePath;
    }

    public void setHttpFilePath(String httpFilePath) {
        this.httpFilePath = httpFilePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }



    /**
     * Reads airFile, airFileId, httpFilePath, name, operate and type, exactly as writeToParcel
     * writes them. The FileListInfo class loader lets readParcelable find FileListInfo.CREATOR.
     */
    protected BusinessImgInfo(Parcel in) {
        airFile = in.readParcelable(FileListInfo.class.getClassLoader());
        airFileId = in.readString();
        httpFilePath = in.readString();
        name = in.readString();
        operate = in.readString();
        type = in.readString();
    }

    /**
     * Android finds this field by name to rebuild BusinessImgInfo objects from a Parcel.
     */
    public static final Creator<BusinessImgInfo> CREATOR = new Creator<BusinessImgInfo>() {
        @Override
        public BusinessImgInfo createFromParcel(Parcel in) {
            return new BusinessImgInfo(in);
        }

        @Override
        public BusinessImgInfo[] newArray(int size) {
            return new BusinessImgInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The nested object goes first with its class name, so the reader can choose
        // FileListInfo.CREATOR before reading the five strings that follow.
        parcel.writeParcelable(airFile, i);
        parcel.writeString(airFileId);
        parcel.writeString(httpFilePath);
        parcel.writeString(name);
        parcel.writeString(operate);
        parcel.writeString(type);
    }


    /**
     * Attachment metadata nested inside BusinessImgInfo. It is also Parcelable and Serializable,
     * so the outer object can use either path without failing on this field.
     */
    public  static class FileListInfo implements Parcelable, java.io.Serializable {
        private String contentType;
        private String fileName;
        private String filePath;
        private String httpFilePath;
        private String id;
        private int fileSize;

        public FileListInfo() {
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public int getFileSize() {
            return fileSize;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public String getHttpFilePath() {
            return httpFilePath;
        }

        public void setHttpFilePath(String httpFilePath) {
            this.httpFilePath = httpFilePath;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The order contentType, fileName, filePath, fileSize, httpFilePath, id must match
         * writeToParcel exactly. fileSize is an int between strings, so any mismatch would make
         * every later field read the wrong data.
         */
        protected FileListInfo(Parcel in) {
            contentType = in.readString();
            fileName = in.readString();
            filePath = in.readString();
            fileSize = in.readInt();
            httpFilePath = in.readString();
            id = in.readString();
        }

        public static final Creator<FileListInfo> CREATOR = new Creator<FileListInfo>() {
            @Override
            public FileListInfo createFromParcel(Parcel in) {
                return new FileListInfo(in);
            }

            @Override
            public FileListInfo[] newArray(int size) {
                return new FileListInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order mirrors the Parcel constructor above; change both together.
            parcel.writeString(contentType);
            parcel.writeString(fileName);
            parcel.writeString(filePath);
            parcel.writeInt(fileSize);
            parcel.writeString(httpFilePath);
            parcel.writeString(id);
        }

    }

}
