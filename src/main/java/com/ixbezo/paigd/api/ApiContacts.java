/*
 * Holds the HTTP endpoint addresses as string constants, each built by joining a host root, a
 * service prefix and a resource path. Every value is a constant expression, so the compiler folds
 * each concatenation and copies the finished string into any class that reads it; nothing is
 * computed or stored at run time. Endpoints are grouped by backend service segment (authority,
 * project, worktask, wage, app, and a third-party segment written inline), with banner comments
 * marking feature areas.
 */
package com.ixbezo.paigd.api;

/**
 * Only static constants live here, so callers read each field through the class name and never
 * create an instance.
 */
public class ApiContacts {
    public static final String BASEURL="https://api.service.example";
    /**
     * Written as a full literal rather than built from BASEURL, so a host change has to be made
     * here as well.
     */
    public static final String WEBURL="https://api.service.example/hungmeng-h5";
    /**
     * Each service prefix starts with a slash and has no trailing slash, and every resource path
     * appended after it also starts with a slash, which keeps exactly one separator at each join.
     */
    public static final String APP="/hungmeng-app";
    public static final String PROJECT="/hungmeng-project";
    public static final String AUTHORITY="/hungmeng-authority";
    public static final String WORKTASK="/hungmeng-worktask";
    public static final String WAGE="/hungmeng-wage";

    //验证码
    public static final String GETINFO= BASEURL+AUTHORITY+"/permission/phoneInfo";
    public static final String VERIFICATIONCODE= BASEURL+AUTHORITY+ "/verificationCode";
    /**
     * As a compile-time constant, DOLOGIN's string is copied into each class that uses it, so
     * after editing a value here those classes must be recompiled or they keep the old URL.
     */
    public static final String DOLOGIN= BASEURL+AUTHORITY+"/phoneLogin";

    //账号登录
    public static final String ACCOUNTlOGIN= BASEURL+AUTHORITY+"/accountLogin";
    //注销账号
    public static final String DESTORY_ACCOUNT= BASEURL+AUTHORITY+"/cancellation";
    //登出
    public static final String LOGOUT= BASEURL+AUTHORITY+"/logout";
    //注册
    public static final String REGISTER= BASEURL+AUTHORITY+"/reg";

    // 图片上传
    public static final String UPLOAD= BASEURL+"/hungmeng-3rd"+"/file/uploadFile";

    // 业务字典
    public static final String GETBASEMAP= BASEURL+ AUTHORITY +"/sysDict/getDictByType";
    //主页获得行业
    public static final String GETALLPROJECT=BASEURL+AUTHORITY+"/getHomeListPage";

    /**
     * Sits directly under the authority prefix, like VERIFICATIONCODE and DOLOGIN, not under a
     * sub-resource such as "/permission".
     */
    public static final String GETCODE=BASEURL+AUTHORITY+"/getCode";

    public static final String RESET_PASSWORD=BASEURL+ AUTHORITY +"/forget";
// ======================================================创建信息================================================================
    //获取城市
    public static final String GETCITY= BASEURL+ AUTHORITY +"/sysDict/getProvinceCityArea";

    //添加工程项目
    public static final String CREATE_PROJECT= BASEURL+ PROJECT +"/proInfo/save";

    /**
     * Same "/proTeam" resource as RECORDS_TEAM; the save and list endpoints differ only in the
     * last segment.
     */
    public static final String CREATE_TEAM= BASEURL+ PROJECT +"/proTeam/save";
   //创建企业
    public static final String CREATE_COMPANY= BASEURL+ AUTHORITY +"/sysCompany/save";
    //创建企业账号
    public static final String CREATE_ENTERPRISE= BASEURL+ AUTHORITY +"/sysEnterprise/save";
    //我的报名列表
    public static final String ACTION_SIGNUPLIST= BASEURL+ PROJECT +"/labActivityEntrant/myEntrantlist";
    //申请加入
    public static final String JOIN= BASEURL+ AUTHORITY +"/sysUserApply/apply";
    //申请记录
    public static final String JOIN_RECORDS= BASEURL+ AUTHORITY +"/sysUserApply/applyByUser";
// ======================================================注册信息================================================================

    //获取注册地址
    public static final String GETADDRESS= BASEURL+ AUTHORITY +"/sysDict/getAddressByCodeGet";


//======================================================记录信息================================================================
    //记录项目
    public static final String RECORDS_PROJECT= BASEURL+ PROJECT +"/proInfo/list";

    /**
     * List endpoints mirror the CREATE_ ones: each pairs a "/save" and a "/list" on the same
     * resource and the same service prefix.
     */
    public static final String RECORDS_TEAM= BASEURL+ PROJECT +"/proTeam/list";

    public static final String RECORDS_COMPANY= BASEURL+ AUTHORITY +"/sysCompany/list";
    /**
     * Uses the authority prefix, matching CREATE_ENTERPRISE, not the project one.
     */
    public static final String RECORDS_ENTERPRISE= BASEURL+ AUTHORITY +"/sysEnterprise/list";
//======================================================广告信息================================================================
    //获取广告
    public static final String GET_BANNER= BASEURL+ APP +"/bannerApp/list";
//======================================================个人中心================================================================
    //获取个人信息
    public static final String GETWORKINFO= BASEURL+ AUTHORITY +"/proWorker/getProWorkerInfo";

    // 获取个人小队信息
    public static final String GET_MY_WORK= BASEURL+ PROJECT +"/proWorker/list";
//=================================================保存个人信息====================================================
    //保存实名信息
    public static final String SAVAIDCARD= BASEURL+ AUTHORITY +"/proWorker/proWorkerSave";
    //保存人员个人信息

    public static final String SAVA_WORKEINFO= BASEURL + AUTHORITY + "/proWorker/savePersonalInfo";

    /**
     * Reads "/proWorker" through the project service, while SAVAIDCARD writes the same resource
     * name through the authority service; the prefix has to match the service that serves each
     * path, so the two can't be unified by name alone.
     */
    public static final String FINDIDCARD= BASEURL + PROJECT + "/proWorker/findByIdCard";

    /**
     * Authority service, "/user" resource, unlike the other personal-info endpoints which use
     * "/proWorker".
     */
    public static final String UPLOAD_HEAD_SAVA= BASEURL+ AUTHORITY +"/user/modifyAccountAvatar";
// =================================================创建班组====================================================
    //保存班组人员
    public static final String SAVE_WORKER= BASEURL + PROJECT + "/proWorker/save";

    /**
     * Project service, "/proWorkerDetail" resource, separate from "/proWorker" used by
     * SAVE_WORKER.
     */
    public static final String GET_WORKERBYIDANDTEAMID= BASEURL+ PROJECT +"/proWorkerDetail/getWorkerByIdAndTeamId";

    /**
     * Shares "/labDispatchBill" with DISPATCHLIST; only the final segment differs.
     */
    public static final String DISPATCHWORK= BASEURL + PROJECT + "/labDispatchBill/getDispatchWorker";
    //=================================================================竞标===================================================
    //竞标列表
    public static final String GETBIDDINGLIST_PROJECT= BASEURL+ PROJECT +"/labCompInvite/list";
    public static final String GETCOMPANNYBYID= BASEURL+ PROJECT +"/labCompInvite/getCompanyWantedsById";
    /**
     * JINGBIAO, MYBIDLIST, UPDATESTATUS and GETBIDDINGLIST_COMPANNY all address "/labCompBill",
     * while GETBIDDINGLIST_PROJECT and GETCOMPANNYBYID use "/labCompInvite".
     */
    public static final String JINGBIAO= BASEURL+ PROJECT +"/labCompBill/save";
    public static final String MYBIDLIST= BASEURL+ PROJECT +"/labCompBill/list";
    public static final String UPDATESTATUS= BASEURL+ PROJECT +"/labCompBill/updateStatusById";
    //企业竞标列表
    public static final String GETBIDDINGLIST_COMPANNY= BASEURL+ PROJECT +"/labCompBill/complist";
    public static final String GETBIDCOMPANNY= BASEURL+ PROJECT +"/labCompBill/getPrjCompBilllist";
    //=================================================================结算===================================================
    public static final String JIESUANLIST= BASEURL+ PROJECT +"/labTallyupBill/appList";
    /**
     * Detail path on the same "/labTallyupBill" resource that JIESUANLIST lists.
     */
    public static final String JIESUANDETAILS= BASEURL+ PROJECT +"/labTallyupBill/appListDetail";
    //=================================================================签约信息===================================================
    public static final String CONTRACTLIST= BASEURL+ PROJECT +"/labContract/appList";
    /**
     * A second list path on "/labContract", distinct from CONTRACTLIST's "/appList".
     */
    public static final String GD_CONTRACTLIST= BASEURL+ PROJECT +"/labContract/appContractList";
    public static final String CONTRACTDETAILS= BASEURL+ PROJECT +"/labContract/appListDetail";
    //=================================================================消息信息===================================================
    public static final String INFORMATIONLIST= BASEURL+ PROJECT +"/labMessage/alist";
    public static final String ACTIONLIST= BASEURL+ PROJECT +"/lab/list";
    /**
     * Uses the app prefix, like GET_MASSAGE, not the project prefix of the other message entries.
     */
    public static final String CLEAR_RED= BASEURL+ APP +"/appMessage/updateStatusById";
    public static final String GET_MASSAGE= BASEURL + APP + "/appMessage/list";
//人员预定

    public static final String YUXUANLIST= BASEURL+ PROJECT +"/labWanted/appWantedReservationList";

    /**
     * YUXUANLIST, YUDING and DAIPINLIST all sit on "/labWanted" in the project service.
     */
    public static final String YUDING= BASEURL+ PROJECT +"/labWanted/reservation";
    public static final String DAIPINLIST= BASEURL+ PROJECT +"/labWanted/appList";

    public static final String DISPATCHLIST= BASEURL+ PROJECT +"/labDispatchBill/appList";
    //=================================================================切换项目信息===================================================
    public static final String SWITCH_PROJECT= BASEURL+ PROJECT +"/phone/swithProject";
    //=================================================================修改登录手机号操作===================================================
    public static final String CHANGEPHONE= BASEURL+ AUTHORITY +"/proWorker/saveChangePhone";
    /**
     * This code request lives under "/proWorker" in the authority service and is a different path
     * from GETCODE.
     */
    public static final String CHANGEPHONE_GETCODE= BASEURL+ AUTHORITY +"/proWorker/getWorkCode";
    //=================================================================作业信息===================================================
    //新建作业
    public static final String SAVE_GD= BASEURL + WORKTASK + "/gdTask/save";
    public static final String GETTASKINFO= BASEURL+ WORKTASK +"/gdTask/findTaskInfo";
    //任务列表
    public static final String SELECTCYTASK= BASEURL+ WORKTASK +"/gdTask/selectCyTaskPage";
    //公开工单列表
    public static final String GETPUBTAST= BASEURL+ WORKTASK +"/gdTask/selectPubTaskPage";
    //折线图数据
    public static final String GETLINECHARTDATA= BASEURL+ WORKTASK +"/taskReport/getLineReport";
    /**
     * GETUSERLIST_JOB through JOBTASK_COMPLETE, plus ZHUANPAI and GETJOBTASK_RECORD further down,
     * share the worktask "/gdJob" resource.
     */
    public static final String GETUSERLIST_JOB= BASEURL+ WORKTASK+"/gdJob/getAllUserInfo";
    public static final String SAVA_JOB= BASEURL+ WORKTASK+"/gdJob/save";
    public static final String GET_JOBTASKLIST= BASEURL+ WORKTASK+"/gdJob/selectAlllist";
    public static final String GETJOBTASKDETIALS= BASEURL+ WORKTASK+"/gdJob/findJobInfo";
    public static final String JOBTASK_COMPLETE= BASEURL + WORKTASK + "/gdJob/saveFinish";
    public static final String GETTEAMCOUNTBYTIME = BASEURL + WORKTASK + "/taskReport/getTeamCountByTime";
    public static final String GETYEARLIST = BASEURL + WORKTASK + "/taskReport/getYearList";
    /**
     * First entry on the wage prefix; the wage group runs, with interruptions, to GET_PEOPLELIST.
     */
    public static final String SAVE_WAGE_PERSON= BASEURL+ WAGE +"/gzPersonnel/save";

    public static final String GET_SHARE_BANK_PERSON= BASEURL+ WAGE +"/gzPersonnel/list";
    /**
     * This path ends in "/updateStatusById", as do DELETE_RECORDE, DELETE_MONTHQUANTITY and
     * DELETE_TASK, while DELETE_PERSON and UPDATE_WAGE_REVIEW end in "/updateTsStatusById"; the
     * exact tail must be kept per endpoint.
     */
    public static final String DELETE_WAGE= BASEURL+ WAGE +"/salaryExt/updateStatusById";
    public static final String SAVE_COSTLIST= BASEURL+ WAGE +"/gzSalary/save";
    public static final String DELETE_PERSON = BASEURL+ WAGE +"/gzPersonnel/updateTsStatusById";
    public static final String SAVE_WAGECARD_DIVIDE= BASEURL+ WAGE +"/partition/save";
    public static final String GET_DIVIDE_LIST= BASEURL+ WAGE +"/partition/selectPartPersonList";
    public static final String GET_WAGERETABLE_LISTDATA= BASEURL+ WAGE +"/gzSalary/getTeamSalaryInfo";
    public static final String GET_WAGEREVIEWDATA = BASEURL+ WAGE +"/gzSalary/selectGenerateWageList";
    public static final String GET_WAGE_DETAILS= BASEURL+ WAGE +"/salaryExt/getSalaryDetailById";
    public static final String UPDATE_WAGE_REVIEW= BASEURL+ WAGE +"/gzSalary/updateTsStatusById";
    /**
     * GENERATE_COST_LIST and GENERATE_METERING_COST_LIST differ only in the "Jg" versus "Hl"
     * infix, the same split as the two GET_GRANTWAGES_ paths.
     */
    public static final String GENERATE_COST_LIST= BASEURL+ WAGE +"/gzSalary/selectGenerateJgCostList";
    public static final String GENERATE_METERING_COST_LIST= BASEURL+ WAGE +"/gzSalary/selectGenerateHlCostList";
    public static final String SAVE_RECORDEWORK= BASEURL + WAGE + "/gzJigong/save";

    public static final String GET_WAGESLIST_BY_TEAM= BASEURL+ WAGE +"/salaryExt/selectTeamDownSalaryList";
    //薪资核算部分

    public static final String GET_GRANTWAGES_BASIC_PERSON_LIST= BASEURL+ WAGE +"/gzSalary/getJgWorkerInfo";
    public static final String GET_GRANTWAGES_HL_PERSON_LIST= BASEURL+ WAGE +"/gzSalary/getHlWorkerInfo";

    public static final String DELETE_RECORDE= BASEURL + WAGE + "/gzJigong/updateStatusById";
    public static final String GET_SALARYREPORT= BASEURL + WAGE + "/salaryReport/getSalaryReport";
    /**
     * Same "/getCurrentWorkerList" tail as GET_PEOPLELIST_MONTHQUANTITY, but on "/gzJigong" rather
     * than "/heLiang", so the two return separate lists.
     */
    public static final String GET_RECORDWORK_MONTH= BASEURL+ WAGE +"/gzJigong/getCurrentWorkerList";
    //按日记工列表
    public static final String GET_RECORDWORK_DAY= BASEURL+ WAGE +"/jigongReport/list";
    public static final String GET_RECORDWORKDETALIS_LIST= BASEURL+ WAGE +"/gzJigong/list";
    /**
     * QUANTITY_ITEM_LIST, MONTHQUANTITY_LIST and DELETE_MONTHQUANTITY use "/gzHeliangItem", while
     * the save and detail endpoints below use "/heLiang".
     */
    public static final String QUANTITY_ITEM_LIST= BASEURL+ WAGE +"/gzHeliangItem/selectHeLiangItemPage";
    public static final String MONTHQUANTITY_LIST= BASEURL+ WAGE +"/gzHeliangItem/selectHeLiangCount";
    public static final String DELETE_MONTHQUANTITY= BASEURL+ WAGE +"/gzHeliangItem/updateStatusById";
    public static final String GET_PEOPLELIST_MONTHQUANTITY= BASEURL+ WAGE +"/heLiang/getCurrentWorkerList";
    public static final String MONTHQUANTITY_SAVE= BASEURL+ WAGE +"/heLiang/save";
    public static final String GET_QUANTITY_DETAILS= BASEURL+ WAGE +"/heLiang/getHeLiangDetailById";
    /**
     * Switches back to the worktask prefix inside the wage block; the service is chosen per
     * constant, not by the banner above it.
     */
    public static final String SELECT_CHILD_TASK= BASEURL + WORKTASK + "/gdTask/selectChildTaskPage";
    public static final String UPDATA_ORDERING_BY_ID= BASEURL + WORKTASK + "/gdTask/updateOrderingById";
    public static final String GETTASKACOUNTINGINFO= BASEURL + WORKTASK + "/gdTaskCheck/getAccountingInfo";
    public static final String GETTASK_REPORT= BASEURL + WORKTASK + "/gdTaskReport/getReportByTaskId";
    public static final String COMPLATE_TASK= BASEURL + WORKTASK + "/gdTaskReport/save";
    /**
     * Uses the wage prefix although it sits among worktask entries.
     */
    public static final String GET_PEOPLELIST= BASEURL + WAGE + "/gzJigong/getWorkerByTeamIdDate";
    /**
     * Ends in "/updateTaskStatusById" on "/gdTask", a different path from DELETE_TASK's
     * "/updateStatusById" on the same resource.
     */
    public static final String UPDAEORDERING= BASEURL + WORKTASK + "/gdTask/updateTaskStatusById";

    /**
     * The third-party segment is a literal repeated in UPLOAD, BANK_OCR and IDCARD_OCR, so
     * changing it means editing all three.
     */
    public static final String BANK_OCR= BASEURL + "/hungmeng-3rd" + "/bank/bankOcrs";
    public static final String IDCARD_OCR= BASEURL + "/hungmeng-3rd" + "/idcard/idCardOcrs";
    /**
     * Authority service, "/labCompCompany" resource.
     */
    public static final String FOLLOW= BASEURL + AUTHORITY + "/labCompCompany/concerned";
    //任务库
    public static final String SELECT_PINGJIA_AND_YANSHOU= BASEURL + WORKTASK + "/gdTaskCheck/getTaskCheckInfo";
    public static final String GET_CHECKDETEAILS= BASEURL + WORKTASK + "/gdTaskCheck/getPlatformCheckDetail";
    public static final String TASK_CHEK= BASEURL + WORKTASK + "/gdTaskCheck/save";
    public static final String GETALLROLE= BASEURL+ AUTHORITY +"/sysRole/getAll";
    public static final String GETTASK_CHECK= BASEURL + WORKTASK + "/gdTaskCheck/getTaskCheckByTaskId";
    public static final String ZHUANPAI= BASEURL + WORKTASK + "/gdJob/saveFlow";
    public static final String GETJOBTASK_RECORD= BASEURL + WORKTASK + "/gdJob/findJobFlowListByJobId";
    /**
     * Worktask "/gdTask" path, unlike the other task-check entries on "/gdTaskCheck".
     */
    public static final String GETACCOUNTINGMETHOD_SGY= BASEURL + WORKTASK + "/gdTask/accountingCheck";
    /**检查新版本*/
    public static final String FINDNEWVERSION= BASEURL+ APP +"/versionApp/findNewAppVersion";
    /**反馈意见*/
    public static final String SAVA_FEEDBACK= BASEURL+ APP +"/appFeedback/save";

    // ======================================================施工员和工长表单的状态================================================================
    //任务评价
    public static final String GET_TASK_EVALUTATE= BASEURL + WORKTASK + "/gdTaskCheck/getTaskCheckByTaskId";
    //团队承接任务情况统计列表
    public static final String GET_ORDER_ORDERLIST= BASEURL + WORKTASK + "/teamReport/getTasktList";
    //获取班组长或员工
    public static final String GET_TEAMLEADER= BASEURL + WORKTASK + "/gdTask/getTeamLeaderOrEmployee";
    //获取任务的状态
    public static final String GETTASK_REPORT_PIE= BASEURL + WORKTASK + "/taskReport/getTaskReportData";
    /**
     * GET_CYTASK_COUNT and GET_PUBTASK_COUNT pair with the paged lists SELECTCYTASK and GETPUBTAST
     * on the same "/gdTask" resource.
     */
    public static final String GET_CYTASK_COUNT = BASEURL + WORKTASK + "/gdTask/selectCyTaskStatusCount";
    public static final String GET_PUBTASK_COUNT = BASEURL + WORKTASK + "/gdTask/selectPubTaskStatusCount";
    public static final String GET_TASK_DETAILS= BASEURL + WORKTASK + "/taskDetail/getTasktDetail";
    /**
     * GET_BZZ_ORDERLIST, GET_BZZ_LIST, GET_SGY_LIST and GET_TASK_RERPORTLIST all sit on
     * "/taskReport" with the line chart and year list endpoints.
     */
    public static final String GET_BZZ_ORDERLIST= BASEURL + WORKTASK + "/taskReport/getBzzOrderListByTaskStatus";
    public static final String GETJIEDANREN= BASEURL + WORKTASK + "/gdTask/getReceiver";
    public static final String GET_BZZ_LIST= BASEURL + WORKTASK + "/taskReport/getBZZList";
    public static final String GET_SGY_LIST= BASEURL + WORKTASK + "/taskReport/getSGYList";
    public static final String GET_TASK_RERPORTLIST= BASEURL + WORKTASK + "/taskReport/getTaskReportList";
    public static final String DELETE_TASK = BASEURL + WORKTASK + "/gdTask/updateStatusById";
    /**
     * Last worktask report path; like the rest it is final and fixed when compiled.
     */
    public static final String STATISTICS_PROJECT_LIST= BASEURL + WORKTASK + "/taskReport/selectProjectList";

}
