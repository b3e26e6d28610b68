/*
 * Wraps one company record: modelName plus a ModelBean holding registration, address, tax, bank,
 * supplier flags, attachment lists and audit data, all through plain getters and setters. Both
 * classes are Serializable, so the whole record can go through Java serialization. Under Java's
 * rules this succeeds only if every object it reaches is serializable too, including the
 * SimpleIntIdInfo and NatureInfo values and each list element.
 */
package com.example.ylc_gys.ui.main.fragment.bean;

import com.example.ylc_gys.widget.NatureInfo;
import com.example.ylc_gys.widget.SimpleIntIdInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 功能: 公司信息
 */
public class CompanyBean implements Serializable {

    private String modelName;
    private ModelBean model;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public ModelBean getModel() {
        return model;
    }

    public void setModel(ModelBean model) {
        this.model = model;
    }

    /**
     * Holds the company's fields. Unset primitives default to 0 or false, while unset object
     * fields, lists and the boxed auditDate stay null.
     */
    public static class ModelBean implements Serializable {

        private String id;
        private String companyId;
        private String creationId;
        private String creationName;
        /**
         * creationDate is a primitive long, so a missing value reads as 0 rather than null.
         */
        private long creationDate;
        private String modificationId;
        private String modificationName;
        /**
         * A primitive int, so an unset order number is 0.
         */
        private int orderNo;
        private String code;
        private String name;                        //公司名称
        private String companyNo;                   //公司代码
        private String manager;                     //法定代表人
        /**
         * Province and city are held as SimpleIntIdInfo objects rather than strings. Either stays
         * null until its setter is called, so check before reading from it.
         */
        private SimpleIntIdInfo province;           //省份
        private SimpleIntIdInfo city;               //城市
        private String detailAddress;               //详细地址
        private String mobliePhone;
        private String geocoder;
        /**
         * categoryModel and taxpayerNatureModel are NatureInfo objects, while taxpayerNature also
         * keeps its own string. Each has its own setter, and nothing here keeps the string and the
         * object in step.
         */
        private NatureInfo categoryModel;           //单位类型
        private String registeredCapital;           //注册资金
        private String taxpayerNature;              //纳税人性质
        private NatureInfo taxpayerNatureModel;
        private String bankUserName;                //账户名称
        private String openBankName;                //开户银行
        private String pubBankAccount;              //银行账号
        private String taxNumber;                   //税号
        /**
         * Primitive booleans, so both read false until set.
         */
        private boolean supplyReport;               //供货商报备
        private boolean originalFactory;            //原始货源工厂
        private String remark;                      //营业执照经营范围
        /**
         * Both lists hold BusinessImgInfo, which is Serializable. Each stays null until set, so
         * callers must handle null before iterating.
         */
        private List<BusinessImgInfo> businessImgFileList; //营业执照
        private List<BusinessImgInfo> applyFileList;      //入库资料表
        /**
         * An int code with a separate display string in cooperationTypeName. An unset code is 0,
         * which is not the value 1 the comment describes.
         */
        private int cooperationType;                //1 战略合作
        private String cooperationTypeName;
        private String registerId;
        /**
         * Unset values read as 0, so only an explicit 1 matches the meanings given in these
         * comments.
         */
        private int perfectDegree;                  //1 已完善
        private int auditStatus;                    //1 已审核
        /**
         * A boxed Long, so an unset audit date stays null instead of becoming 0.
         */
        private Long auditDate;
        private String auditUserId;
        private String auditUserName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCompanyNo() {
            return companyNo;
        }

        public void setCompanyNo(String companyNo) {
            this.companyNo = companyNo;
        }

        public String getManager() {
            return manager;
        }

        public void setManager(String manager) {
            this.manager = manager;
        }

        public SimpleIntIdInfo getProvince() {
            return province;
        }

        public void setProvince(SimpleIntIdInfo province) {
            this.province = province;
        }

        public SimpleIntIdInfo getCity() {
            return city;
        }

        public void setCity(SimpleIntIdInfo city) {
            this.city = city;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        /**
         * The getter and setter keep the field's spelling mobliePhone, so callers must use that
         * spelling.
         */
        public String getMobliePhone() {
            return mobliePhone;
        }

        public void setMobliePhone(String mobliePhone) {
            this.mobliePhone = mobliePhone;
        }

        public String getGeocoder() {
            return geocoder;
        }

        public void setGeocoder(String geocoder) {
            this.geocoder = geocoder;
        }

        public NatureInfo getCategoryModel() {
            return categoryModel;
        }

        public void setCategoryModel(NatureInfo categoryModel) {
            this.categoryModel = categoryModel;
        }

        public String getRegisteredCapital() {
            return registeredCapital;
        }

        public void setRegisteredCapital(String registeredCapital) {
            this.registeredCapital = registeredCapital;
        }

        public String getTaxpayerNature() {
            return taxpayerNature;
        }

        public void setTaxpayerNature(String taxpayerNature) {
            this.taxpayerNature = taxpayerNature;
        }

        public NatureInfo getTaxpayerNatureModel() {
            return taxpayerNatureModel;
        }

        public void setTaxpayerNatureModel(NatureInfo taxpayerNatureModel) {
            this.taxpayerNatureModel = taxpayerNatureModel;
        }

        public String getBankUserName() {
            return bankUserName;
        }

        public void setBankUserName(String bankUserName) {
            this.bankUserName = bankUserName;
        }

        public String getOpenBankName() {
            return openBankName;
        }

        public void setOpenBankName(String openBankName) {
            this.openBankName = openBankName;
        }

        public String getPubBankAccount() {
            return pubBankAccount;
        }

        public void setPubBankAccount(String pubBankAccount) {
            this.pubBankAccount = pubBankAccount;
        }

        public String getTaxNumber() {
            return taxNumber;
        }

        public void setTaxNumber(String taxNumber) {
            this.taxNumber = taxNumber;
        }

        public boolean isSupplyReport() {
            return supplyReport;
        }

        public void setSupplyReport(boolean supplyReport) {
            this.supplyReport = supplyReport;
        }

        public boolean isOriginalFactory() {
            return originalFactory;
        }

        public void setOriginalFactory(boolean originalFactory) {
            this.originalFactory = originalFactory;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it change this bean.
         */
        public List<BusinessImgInfo> getBusinessImgFileList() {
            return businessImgFileList;
        }

        /**
         * Keeps the caller's list object, so later changes to that list also show here.
         */
        public void setBusinessImgFileList(List<BusinessImgInfo> businessImgFileList) {
            this.businessImgFileList = businessImgFileList;
        }

        public List<BusinessImgInfo> getApplyFileList() {
            return applyFileList;
        }

        /**
         * As with the business image list, the given list is kept as is, with no copy.
         */
        public void setApplyFileList(List<BusinessImgInfo> applyFileList) {
            this.applyFileList = applyFileList;
        }

        /**
         * Returns the raw int code, with no check against known values.
         */
        public int getCooperationType() {
            return cooperationType;
        }

        public void setCooperationType(int cooperationType) {
            this.cooperationType = cooperationType;
        }

        public String getCooperationTypeName() {
            return cooperationTypeName;
        }

        public void setCooperationTypeName(String cooperationTypeName) {
            this.cooperationTypeName = cooperationTypeName;
        }

        public String getRegisterId() {
            return registerId;
        }

        public void setRegisterId(String registerId) {
            this.registerId = registerId;
        }

        public int getPerfectDegree() {
            return perfectDegree;
        }

        public void setPerfectDegree(int perfectDegree) {
            this.perfectDegree = perfectDegree;
        }

        /**
         * Returns 0 when the status was never set, which differs from the 1 that marks an audited
         * company.
         */
        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        /**
         * Returns the boxed value; assigning a null result to a long variable throws
         * NullPointerException.
         */
        public Long getAuditDate() {
            return auditDate;
        }

        /**
         * Accepts null, which clears the audit date.
         */
        public void setAuditDate(Long auditDate) {
            this.auditDate = auditDate;
        }

        public String getAuditUserId() {
            return auditUserId;
        }

        public void setAuditUserId(String auditUserId) {
            this.auditUserId = auditUserId;
        }

        public String getAuditUserName() {
            return auditUserName;
        }

        public void setAuditUserName(String auditUserName) {
            this.auditUserName = auditUserName;
        }
    }
}
