/*
 * Central table of absolute endpoint addresses for the server API, shared as compile-time
 * constants by the HTTP clients in this package. Each value joins API_HOST with a path, and comes
 * in one of three forms. Some are complete addresses. Some end in "=" or "?", so the caller
 * appends the value or the query. Some are String.format templates with numbered %n$s slots. The
 * clients shown append raw values without URL encoding, so any value holding '&', '=', '#' or
 * spaces must be encoded before use.
 */
package com.velrerel.dronecontrolsys.http;

/**
 * Interface fields are implicitly public static final. Each one is a constant expression, so Java
 * inlines the text into every class that reads it, and a change here takes effect only in classes
 * that are recompiled.
 */
public interface ApiUrls {
    /**
     * Ends in a slash, so every path below starts without one. Changing the host means keeping
     * that trailing slash, or every address loses its separator.
     */
    String API_HOST = "https://api.dronecontrol.example/";


    /**
     * The value is appended straight after "tel=", giving for example CHECK_PHONE + "123" ->
     * "...CheckPhoneNumber?tel=123". Any further parameters must be added by the caller with '&'.
     */
    String CHECK_PHONE = API_HOST + "api/Account/CheckPhoneNumber?tel=";
    String GET_VCODE = API_HOST + "api/Account/getVCode";
    String LOGIN = API_HOST + "api/Account/Login";
    String ADD_LOGIN_LOG = API_HOST + "api/Account/AddLoginLog";
    String REGISTER = API_HOST + "api/Account/RegisterAccount";
    String RESET_PASSWORD = API_HOST + "api/Account/ResetPassword";
    String EDIT_ACCOUNT = API_HOST + "api/Account/EditAccount";
    String MY_DEVICE_LIST_ALL = API_HOST + "api/Device/GetMyDeviceList?isAll=";
    String PERSONAL_MSG = API_HOST + "api/PushAccountMessage/GetPersonalAccountMsgForApp?msgID=";
    String SYSTEM_MSG = API_HOST + "api/PushAccountMessage/GetSystemAccountMsgForApp?msgID=";
    String LIMIT_MSG = API_HOST + "api/PushAccountMessage/GetLimitAccountMsgForApp?msgID=";
    /**
     * The parameter name is plural, and the ids are appended as one string. The format of that
     * string is set by the caller.
     */
    String DELETE_MSG_ACCOUNTS = API_HOST + "api/PushAccountMessage/DeleteMsgAccountsByIds?msgIds=";
    String DELETE_DEVICE = API_HOST + "api/Device/DeleteDevice?deviceId=";
    String DEVICE_INFO = API_HOST + "api/Device/GetDeviceInfo?deviceId=";
    String CHANGE_MOBILE = API_HOST + "api/Account/ChangeMobilePhone";
    String INSERT_FOLLOW_UAV = API_HOST + "api/Device/InsertFollowUav";
    String DELETE_MY_FOLLOW_DEVICE = API_HOST + "api/Device/DeleteMyFollowDevice?followDeviceId=";
    String DELETE_FOLLOW_MY_DEVICE = API_HOST + "api/Device/DeleteFollowMyDevice?followDeviceId=";
    String UPDATE_FOLLOW_REMARK = API_HOST + "api/Device/UpdateFollowDeviceRemark";
    String FEEDBACK_LIST = API_HOST + "api/Feedback/GetFeedbackList";
    String ADD_FEEDBACK = API_HOST + "api/Feedback/AddFeedback";
    String ADD_REPORT = API_HOST + "api/Report/AddReport";
    String ADD_DEVICE = API_HOST + "api/Device/AddNewDeviceV2";
    String MY_DEVICE_LIST = API_HOST + "api/Device/GetMyDeviceList";
    String HOME_PAGE_DEVICE_LIST = API_HOST + "api/Device/GetHomePageDeviceList";
    String UNREAD_FOLLOW_COUNT = API_HOST + "api/Device/GetUnreadDeviceFollowCount";
    String MY_FOLLOW_DEVICE_LIST = API_HOST + "api/Device/GetMyFollowDeviceList";
    String CLEAR_UNREAD = API_HOST + "api/Device/ClearUnread?deviceId=";
    String UPDATE_DEVICE = API_HOST + "api/Device/UpdateDevice";
    /**
     * FollowAuthClient appends the follow-device id here and then adds "&haveAuth=" with a
     * boolean, so the second parameter is not part of this constant.
     */
    String UPDATE_FOLLOW_AUTH = API_HOST + "api/Device/UpdateFollowDeviceAuth?followDeviceId=";
    String FLY_RECORD_LIST = API_HOST + "api/FLyData/GetFlyRecordList";
    /**
     * The bounds value is appended as-is after "bounds=". Its layout is up to the caller and is
     * not checked here.
     */
    String ADSB_FLY_DATA = API_HOST + "api/FLyData/GetADSBFlyData?bounds=";
    String PLAN_FLY_DATA = API_HOST + "api/FlyPlan/GetPlanFlyData?planId=";
    String SIMPLE_PLAN_FLY_DATA = API_HOST + "api/FlyPlanSimple/GetPlanFlyData?planId=";
    String FOLLOW_DEVICE_LIST = API_HOST + "api/Device/GetFollowMyDeviceListByDeviceId?deviceId=";
    String POST_FLY_PLAN = API_HOST + "api/FlyPlan/PostFlyPlan";
    String SIMPLE_PLAN_EXECUTE = API_HOST + "api/FlyPlanSimple/ExecuteFlyPlanSimple";
    String SIMPLE_PLAN_DELETE = API_HOST + "api/FlyPlanSimple/DeleteFlyPlanSimple";
    /**
     * Fill the slots with String.format in this order: page size, start time, end time, last plan
     * id, status. For example, format(SIMPLE_PLAN_LIST, 20, a, b, 0, 1) yields
     * "...GetPlans?page_size=20&startTime=a&endTime=b&lastPlanId=0&planStatus=1".
     */
    String SIMPLE_PLAN_LIST = API_HOST + "api/FlyPlanSimple/GetPlans?page_size=%1$s&startTime=%2$s&endTime=%3$s&lastPlanId=%4$s&planStatus=%5$s";
    /**
     * Takes the same five arguments in the same order as SIMPLE_PLAN_LIST, but the server
     * parameter names differ ("lastPlanID", "plan_state"). The two templates cannot be swapped by
     * editing the path alone.
     */
    String PLAN_LIST = API_HOST + "api/FlyPlan/GetPlans?page_size=%1$s&startTime=%2$s&endTime=%3$s&lastPlanID=%4$s&plan_state=%5$s";
    String TAKE_OFF = API_HOST + "api/TakeOff";
    String LAND = API_HOST + "api/Land";
    String ZONE_LIST = API_HOST + "api/Zone/GetZoneList";
    /**
     * Ends in a bare '?', so the caller supplies the whole query string, with its parameter names,
     * after it.
     */
    String REAL_WEATHER = API_HOST + "api/Weather/GetAppRealWeatherInfo?";
    /**
     * Two slots: the area id first, then the date.
     */
    String DAY_WEATHER_BY_DATE = API_HOST + "api/Weather/GetAppDayWeatherInfoByDate?areaId=%1$s&date=%2$s";
    String WEATHER_15_DAY = API_HOST + "api/Weather/GetApp15DayWeatherInfo?areaId=";
    String MIXED_WEATHER = API_HOST + "api/Weather/GetAppMixedWeatherInfo?areaId=";
    /**
     * Only "lon=" is here. PlanWeatherClient appends the longitude and then adds "&lat=" and
     * "&time=" itself.
     */
    String PLAN_WEATHER = API_HOST + "api/Weather/GetAppPlanWeatherInfo?lon=";
    String REAL_NAME_AUTH = API_HOST + "api/Account/RealNameAuthentication";
    String COMMON_INFO = API_HOST + "api/Account/GetCommonInfo";
    String CITY_LIST_BY_PROVINCE = API_HOST + "api/SysParam/GetCityListByProvince?provinceId=";
    String PROVINCE_LIST = API_HOST + "api/SysParam/GetProvinceList";
    String APP_URL = API_HOST + "api/SysParam/GetAppUrl?urlType=";
    String LICENSE_LIST = API_HOST + "api/License/GetLicenseList";
    String LICENSE_TYPE_LIST = API_HOST + "api/License/GetLicenseTypeList";
    String FLY_CENTER_LIST = API_HOST + "api/Account/GetFlyCenterList";
    String CERTIFICATION_RECORD = API_HOST + "api/Account/GetCertificationRecord?accountName=";
    String DELETE_LICENSE = API_HOST + "api/License/DeleteLicense?licenseId=";
    String DELETE_LICENSE_IMAGE = API_HOST + "api/License/DeleteImageById?imageId=";
    /**
     * A single-slot template used via String.format. Appending to it instead of formatting would
     * leave a literal "%1$s" in the address.
     */
    String ACCOUNT_INFO = API_HOST + "api/Account/GetAccountInfo?accountName=%1$s";
    String POST_PLAN_LOCATION = API_HOST + "api/PlanAccount/PostPlanLocation";
    String ACCOUNT_IMAGE = API_HOST + "api/Account/GetImageByAccount?accountName=";
    String DELETE_ACCOUNT_IMAGE = API_HOST + "api/Account/DeleteImageById?imageId=";
    String LATEST_VERSION = API_HOST + "api/AppVersion/GetLatestVersion?appType=";
    String AIR_SPACE_BY_CITY = API_HOST + "api/AirSpaces/GetAllAirSpaceByCity?as_city=";
    String POI_DETAIL = API_HOST + "api/GeoQueryV3/GetPOIDetail";
    String AREA_DETAIL = API_HOST + "api/GeoQueryV3/GetAreaDetail";
    /**
     * The first slot is a path relative to API_HOST, not a parameter. For example,
     * format(PATH_TEMPLATE, "api/X", 1, 2, 3) gives API_HOST + "api/X?lon=1&lat=2&lastHId=3". The
     * path must not start with '/', or the address gets a double slash.
     */
    String PATH_TEMPLATE = API_HOST + "%1$s?lon=%2$s&lat=%3$s&lastHId=%4$s";
    String OSS_STS = API_HOST + "api/AliYOss/GetSTS";
    String UPLOAD_PHOTO = API_HOST + "api/Account/UploadPhoto";
    /**
     * The device ids go in slot 1 and the time in slot 2.
     */
    String OFFLINE_FLY_DATA = API_HOST + "api/FLyData/GetOfflineFlyData?deviceIds=%1$s&time=%2$s";
    String ACCOUNT_EXT_INFO = API_HOST + "api/Account/GetAccountExtInfo";
    String USER_PACT = API_HOST + "api/SysParam/GetUserPact";
    String BIND_AGENT = API_HOST + "api/bindagent?uid=";
    String AGENT_UNBIND_LIST = API_HOST + "api/Device/GetMyAgentUnbindList";
    String AGENT_LIST = API_HOST + "api/Device/GetMyAgentList";
    String MY_UAV_DEVICE_LIST = API_HOST + "api/Device/GetMyUavDeviceList";
    String IN_USE_AIRCRAFT_LIST = API_HOST + "api/EnterpriseAircraft/GetInUseAircraftList";
    /**
     * Each path is sent exactly as written, including the case of its segments. This one and the
     * other fly-data constants do not share one spelling.
     */
    String FLY_DATA_V2 = API_HOST + "api/FlyData/GetFlyDataV2?deviceIds=";
    String PARAM_LIST_BY_TYPE = API_HOST + "api/SysParam/GetParamList?typeName=";
    String AVIATION_PLAN_POST = API_HOST + "api/FlyPlanAviation/PostFlyPlanAviation";
    String AVIATION_PLAN_SUBMIT = API_HOST + "api/FlyPlanAviation/SubmitFlyPlanAviation";
    String AVIATION_PLAN_TAKE_OFF = API_HOST + "api/FlyPlanAviation/FlyPlanAviationTakeOff";
    /**
     * Ends in '/', so the appended value becomes a path segment, not a query parameter.
     */
    String FLY_DATA_FILE = API_HOST + "api/FLyData/GetFlyDataFile/";
    String AVIATION_PLAN_COMPLETE = API_HOST + "api/FlyPlanAviation/FlyPlanAviationComplete";
    /**
     * Four slots: page size, start time, end time, last plan id. Unlike PLAN_LIST, it has no
     * status slot.
     */
    String AVIATION_PLAN_LIST = API_HOST + "api/FlyPlanAviation/GetFlyPlanAviations?page_size=%1$s&startTime=%2$s&endTime=%3$s&lastPlanID=%4$s";
    String AVIATION_PLAN_DELETE = API_HOST + "api/FlyPlanAviation/FlyPlanAviationDelete";
    String FLY_DATA_BY_SORTIE = API_HOST + "api/FLyData/GetFlyDataBySortie?id=";
    String SAVE_SIMPLE_PLAN = API_HOST + "api/FlyPlanSimple/SaveFlyPlanSimple";
    String BIND_UAV = API_HOST + "api/BindUav/GetUavListByManufacturer?oguId=";
    String MANUFACTURER_LIST = API_HOST + "api/BindUav/GetManufacturerList";
    String DELIVERY_ADDRESS_LIST = API_HOST + "api/DeliveryAddress/GetDeliveryAddressList";
    String MODIFY_DELIVERY_ADDRESS = API_HOST + "api/DeliveryAddress/ModifyDeliveryAddress";
    String ADD_DELIVERY_ADDRESS = API_HOST + "api/DeliveryAddress/AddDeliveryAddress";
    String SET_DEFAULT_ADDRESS = API_HOST + "api/DeliveryAddress/DeliveryAddressSetDefault";
    String DELETE_DELIVERY_ADDRESS = API_HOST + "api/DeliveryAddress/DeleteDeliveryAddress?id=";
    String AD_IMG = API_HOST + "api/SysParam/GetAdImg?size=";
    String UP_ACCOUNT_IMG = API_HOST + "api/Account/GetUpAccountImg";
    String UPDATE_LICENSE = API_HOST + "api/License/UpdateLicense";
    String UPDATE_LICENSE_REC_TIME = API_HOST + "api/License/UpdateIsRecTime?licenseId=";
    String UP_LEVEL_COMPLETED = API_HOST + "api/Account/UpLevelCompleted";
    String RANGE_QUERY_V3 = API_HOST + "api/GeoQueryV3/GetRangeQuery";
    String AERIAL_POINT_INFO = API_HOST + "api/AerialPoint/GetUpBaseInfo";
    String POST_LOGIN_LOCATION = API_HOST + "api/LoginLocation/Post";
    /**
     * The slot order is last article id, then page size, which is the reverse of the page-first
     * order in the plan list templates.
     */
    String ARTICLE_LIST = API_HOST + "api/Article/GetArticleInfoListApp?lastArticleId=%1$s&pageSize=%2$s";
    String PRINT_QR_APPLY = API_HOST + "api/Qr/PrintQrCodeApply";
    String PRINT_QR_HISTORY = API_HOST + "api/Qr/PrintQrCodeApplyHistory";
    String QR_DEVICE_LIST = API_HOST + "api/Device/GetQrDeviceList";
    String DIC_PROVINCE = API_HOST + "api/AdminDivision/GetDicProvince";
    String DIC_CITY = API_HOST + "api/AdminDivision/GetDicCity?provinceId=";
    String DIC_COUNTY = API_HOST + "api/AdminDivision/GetDicCounty?cityId=";
    String DIC_STREET = API_HOST + "api/AdminDivision/GetDicStreet?countyId=";
    String UAV_ICON = API_HOST + "api/SysParam/GetUavIcon";
}
