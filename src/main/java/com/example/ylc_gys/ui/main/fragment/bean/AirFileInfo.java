/*
 * Carries an attachment record between Android components. It holds an operate string that starts
 * as "ADD", a type string and a nested AirFileBean with the file's metadata. Both classes
 * implement Parcelable by hand. Each constructor that takes a Parcel must read fields in exactly
 * the order its matching writeToParcel writes them. AirFileInfo writes airFile as a nested
 * parcelable, so AirFileBean's CREATOR rebuilds it on the reading side.
 */
package com.example.ylc_gys.ui.main.fragment.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AirFileInfo extends FileListBean implements Parcelable {
    /**
     * Defaults to "ADD" on objects made with the no-argument constructor; objects rebuilt from a
     * Parcel take the written value instead, which is null if setOperate(null) was called.
     */
    private String operate="ADD";
    private String type;
    //附件
    private AirFileBean airFile;

    public AirFileInfo() {
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AirFileBean getAirFile() {
        return airFile;
    }

    public void setAirFile(AirFileBean airFile) {
        this.airFile = airFile;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    /**
     * Reads operate, type and then airFile, the order writeToParcel uses; swapping the two strings
     * on only one side would put each value in the other's field. AirFileBean's class loader is
     * passed so its CREATOR can be found.
     */
    protected AirFileInfo(Parcel in) {
        operate = in.readString();
        type = in.readString();
        airFile = in.readParcelable(AirFileBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static final field by the name CREATOR to rebuild instances,
     * including when an AirFileInfo is read as a nested parcelable.
     */
    public static final Creator<AirFileInfo> CREATOR = new Creator<AirFileInfo>() {
        @Override
        public AirFileInfo createFromParcel(Parcel in) {
            return new AirFileInfo(in);
        }

        @Override
        public AirFileInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the Parcel code then fills.
            return new AirFileInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(operate);
        parcel.writeString(type);
        // writeParcelable stores the class name before the fields, and a null airFile is written
        // as a null marker that readParcelable turns back into null.
        parcel.writeParcelable(airFile, i);
    }


    /**
     * Holds one stored file's metadata and parcels it field by field in a fixed order. The
     * no-argument constructor leaves all numbers at 0, enabled false and strings null.
     */
    public static class AirFileBean implements Parcelable{
        private String id;
        private String companyId;
        private String creationId;
        private String creationName;
        /**
         * Dates are long values written with writeLong, so they come back unchanged; 0 means the
         * value was never set.
         */
        private long creationDate;
        private String modificationId;
        private String modificationName;
        private long modificationDate;
        private int orderNo;
        private String contentType;
        private String fileName;
        private String filePath;
        /**
         * An int, so values above Integer.MAX_VALUE (2147483647) cannot be held here.
         */
        private int fileSize;
        private boolean enabled;
        private String httpFilePath;        //文件的存储路径

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
        public String getHttpFilePath() {
            return httpFilePath;
        }

        public void setHttpFilePath(String httpFilePath) {
            this.httpFilePath = httpFilePath;
        }


        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCreationId() {
            return creationId;
        }

        public void setCreationId(String creationId) {
            this.creationId = creationId;
        }

        public String getCreationName() {
            return creationName;
        }

        public void setCreationName(String creationName) {
            this.creationName = creationName;
        }

        public long getCreationDate() {
            return creationDate;
        }

        public void setCreationDate(long creationDate) {
            this.creationDate = creationDate;
        }

        public String getModificationId() {
            return modificationId;
        }

        public void setModificationId(String modificationId) {
            this.modificationId = modificationId;
        }

        public String getModificationName() {
            return modificationName;
        }

        public void setModificationName(String modificationName) {
            this.modificationName = modificationName;
        }

        public long getModificationDate() {
            return modificationDate;
        }

        public void setModificationDate(long modificationDate) {
            this.modificationDate = modificationDate;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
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

        public AirFileBean() {
        }

        /**
         * The field order here is the contract with writeToParcel: id, enabled, company and
         * creation data, modification data, orderNo, then the file fields, with httpFilePath last.
         */
        protected AirFileBean(Parcel in) {
            id = in.readString();
            // The boolean travels as one byte: writeToParcel writes 1 for true and 0 for false,
            // and any nonzero byte reads back as true.
            enabled = in.readByte() != 0;
            companyId = in.readString();
            creationId = in.readString();
            creationName = in.readString();
            creationDate = in.readLong();
            modificationId = in.readString();
            modificationName = in.readString();
            modificationDate = in.readLong();
            orderNo = in.readInt();
            contentType = in.readString();
            fileName = in.readString();
            filePath = in.readString();
            fileSize = in.readInt();
            httpFilePath = in.readString();
        }

        public static final Creator<AirFileBean> CREATOR = new Creator<AirFileBean>() {
            @Override
            public AirFileBean createFromParcel(Parcel in) {
                return new AirFileBean(in);
            }

            @Override
            public AirFileBean[] newArray(int size) {
                return new AirFileBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // same order as AirFileBean(Parcel)
            parcel.writeString(id);
            // Written second, right after id, to match the read side; moving it would shift every
            // later value.
            parcel.writeByte((byte) (enabled ? 1 : 0));
            parcel.writeString(companyId);
            parcel.writeString(creationId);
            parcel.writeString(creationName);
            parcel.writeLong(creationDate);
            parcel.writeString(modificationId);
            parcel.writeString(modificationName);
            parcel.writeLong(modificationDate);
            parcel.writeInt(orderNo);
            parcel.writeString(contentType);
            parcel.writeString(fileName);
            parcel.writeString(filePath);
            parcel.writeInt(fileSize);
            // Last on both sides. A new field must be added at the same position in both the
            // constructor and this method.
            parcel.writeString(httpFilePath);
        }
    }
}
