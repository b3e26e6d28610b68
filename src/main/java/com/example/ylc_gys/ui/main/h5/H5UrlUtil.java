/*
 * Holds the relative paths of the web pages shown in WebViews; each is a hash route under /app#/
 * that is appended to a server base, as the business information screen does with Constant.IP plus
 * OPPORTUNITY_URL.
 */
package com.example.ylc_gys.ui.main.h5;

/**
 * 链接
 */
public class H5UrlUtil {
    /**
     * Unlike the list paths, this value ends with an empty id= query, so a detail page is
     * identified only once an item id is appended after it.
     */
    public static final String CONSUITING_URL = "/app#/pages/info/news/newsDetailView?id=";         //云企动态详情
    public static final String OPPORTUNITY_URL = "/app#/pages/project/businessInfo/projectList";      //商机信息
    public static final String SOLUTION_URL = "/app#/pages/info/solution/solutionList";             //解决方案
    public static final String PROPAGANDA_URL = "/app#/pages/info/propaganda/index";                //促销宣传
    public static final String MATERIALOFFER_URL = "/app#/pages/project/materialOffer/projectList";   //物料报价
    public static final String DELIVERYNOTICE_URL = "/app#/pages/contract/shipmentNotice/shipmentList";   //发货通知
    public static final String INVOICEREGISTER_URL = "/app#/pages/contract/invoiceRegister/invoiceList";    //开票登记
    public static final String CONTRACMANAGE_URL = "/app#/pages/contract/contractManage/contractList";      //合同管理
    public static final String EMPLOYEE_URL = "/app#/pages/nature/linkman/employeeList";                    //联系人
    public static final String SCOPE_URL = "/app#/pages/nature/businessScope/scopeList";                  //经营范围
    public static final String REPORT_URL = "/app#/pages/project/report/projectList";                    //进展报告
}
