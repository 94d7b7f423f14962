/*
 * Turns server responses shaped as a JSON object with a "data" member into app beans, lists of
 * beans or plain strings. Single-object methods start from a freshly built empty bean and replace
 * it with the result of JsonUtilComm.jsonToBean applied to the text of "data". List methods walk a
 * JSON array and convert each element the same way, keeping server order. When the response is
 * null or "data" is missing or JSON null, callers get that empty bean, an empty list or an empty
 * string instead. The parsing methods are static and share no state; only the lazily created
 * singleton carries the public commonality field.
 */
package com.car.nwbd.tools;

import com.car.nwbd.bean.ActivityInfo;
import com.car.nwbd.bean.AmountInfo;
import com.car.nwbd.bean.AnnouncementInfo;
import com.car.nwbd.bean.AreaBean;
import com.car.nwbd.bean.BankInfo;
import com.car.nwbd.bean.CarBrandInfo;
import com.car.nwbd.bean.CarBrandSubInfo;
import com.car.nwbd.bean.CashInfo;
import com.car.nwbd.bean.CommonalityModel;
import com.car.nwbd.bean.IncomeHeaderInfo;
import com.car.nwbd.bean.MaintenanceContentInfo;
import com.car.nwbd.bean.NoteInfo;
import com.car.nwbd.bean.OrderInfo;
import com.car.nwbd.bean.ShareEntity;
import com.car.nwbd.bean.ShareInfo;
import com.car.nwbd.bean.SignInfo;
import com.car.nwbd.bean.UserInfo;
import com.car.nwbd.bean.VersionEntity;
import com.car.nwbd.ui.personalCenter.model.MyCompanyModel;
import com.car.nwbd.ui.personalCenter.model.PersonCenterUserInfo;
import com.car.nwbd.ui.personalCenter.model.PersonIncome;
import com.car.nwbd.ui.personalCenter.model.RelationShipModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParse {

    /**
     * Lazily created single instance; it holds nothing except the commonality field, since every
     * parsing method is static.
     */
    private static JsonParse jsonParse;

    /**
     * Synchronized so that two threads making the first call at the same moment cannot each create
     * their own instance; every later call returns the same object.
     */
    public static synchronized JsonParse getInstance() {
        if (jsonParse == null) {
            jsonParse = new JsonParse();
        }
        return jsonParse;
    }

    /**
     * Public and mutable, reachable only through getInstance(); no method in this class reads or
     * writes it, so whoever sets it decides its lifetime.
     */
    public CommonalityModel commonality;

    /**
     * 手机上获取待接、改派、待接驾订单数
     * @param jsonObject
     * @return
     */
    public static String getOrderCounts(JSONObject jsonObject) {
        // Reads the nested path data.count.count as text, so {"data":{"count":{"count":3}}} yields
        // "3". optString gives an empty string only when the innermost key is missing; the "data"
        // and "count" objects must themselves be present because the chained calls have no null
        // guard.
        return jsonObject.optJSONObject("data").optJSONObject("count").optString("count");
    }

    public static List<OrderInfo> getGET_LIST_URL(JSONObject jsonObject) {
        List<OrderInfo> orderListBeanList = new ArrayList<>();
        JSONObject object = jsonObject.optJSONObject("data");
        // Both checks are needed: "data" must be an object and "orderList" must be neither missing
        // nor JSON null. A response such as {"data":{}} therefore returns an empty list rather
        // than failing.
        if (object != null && !object.isNull("orderList")) {
            JSONArray orderListArray = object.optJSONArray("orderList");
            for (int i = 0; i < orderListArray.length(); i++) {
                // Each array element is expected to be an object, because its text is taken on the
                // next line.
                JSONObject orderListObject = orderListArray.optJSONObject(i);
                // Conversion goes through text: the element is serialised back to a JSON string
                // and handed to jsonToBean together with the target class.
                OrderInfo orderListBean = JsonUtilComm.jsonToBean(orderListObject.toString(), OrderInfo.class);
                orderListBeanList.add(orderListBean);

            }
        }
        return orderListBeanList;
    }

    public static UserInfo getRegisterInfo(JSONObject jsonObject) {
        // This default bean is what the caller receives when the response is null or "data" is
        // absent or JSON null; otherwise it is replaced by whatever jsonToBean returns.
        UserInfo userInfo = new UserInfo();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            JSONObject info = jsonObject.optJSONObject("data");
            userInfo = JsonUtilComm.jsonToBean(info.toString(), UserInfo.class);
        }
        return userInfo;
    }

    /**
     * 系统分享内容
     * @param jsonObject
     * @return
     */
    public static ShareEntity getBUSINESS_CONTENT(JSONObject jsonObject) {
        // Same default-then-replace pattern as getRegisterInfo, applied to the system share
        // content.
        ShareEntity entity = new ShareEntity();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            JSONObject info = jsonObject.optJSONObject("data");
            entity = JsonUtilComm.jsonToBean(info.toString(), ShareEntity.class);
        }
        return entity;
    }

    public static CarBrandInfo getGET_CAR_BRAND_URL(JSONObject jsonObject) {
        // Car brand data arrives as a single object under "data", unlike the sub-brand list below,
        // where "data" is the array itself.
        CarBrandInfo carBrandInfo = new CarBrandInfo();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            JSONObject info = jsonObject.optJSONObject("data");
            carBrandInfo = JsonUtilComm.jsonToBean(info.toString(), CarBrandInfo.class);
        }
        return carBrandInfo;
    }

    public static List<CarBrandSubInfo> getCarBrandSubInfo(JSONObject jsonObject) {
        List<CarBrandSubInfo> list = new ArrayList<>();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            // Here "data" must be an array; isNull only rules out a missing key or JSON null, not
            // a value of another type.
            JSONArray array = jsonObject.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                CarBrandSubInfo subInfo = JsonUtilComm.jsonToBean(object.toString(), CarBrandSubInfo.class);
                list.add(subInfo);
            }
        }
        return list;
    }

    public static BankInfo getBankInfo(JSONObject jsonObject) {
        // Bank details use the same fallback: an empty BankInfo when "data" is absent.
        BankInfo bankInfo = new BankInfo();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            JSONObject bankObject = jsonObject.optJSONObject("data");
            bankInfo = JsonUtilComm.jsonToBean(bankObject.toString(), BankInfo.class);
        }
        return bankInfo;
    }

    public static List<IncomeHeaderInfo> getPromotionIncomePartake(JSONObject jsonObject) {
        List<IncomeHeaderInfo> currentIncome = new ArrayList<>();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            // Each element of the "data" array becomes one IncomeHeaderInfo, in server order; an
            // empty array gives an empty list.
            JSONArray incomeDetailArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < incomeDetailArray.length(); i++) {
                JSONObject incomeDetailObject = incomeDetailArray.optJSONObject(i);
                IncomeHeaderInfo headerBean = JsonUtilComm.jsonToBean(incomeDetailObject.toString(), IncomeHeaderInfo.class);
                currentIncome.add(headerBean);
            }
        }
        return currentIncome;
    }

    public static PersonIncome getPersonIncome(JSONObject jsonObject) {
        // An empty PersonIncome stands in when there is no "data"; callers never receive null from
        // the absent-data path.
        PersonIncome personIncome = new PersonIncome();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            JSONObject object = jsonObject.optJSONObject("data");
            personIncome = JsonUtilComm.jsonToBean(object.toString(), PersonIncome.class);
        }
        return personIncome;
    }

    public static PersonCenterUserInfo getPersonCenterUserInfo(JSONObject jsonObject) {
        PersonCenterUserInfo userInfo = new PersonCenterUserInfo();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            JSONObject userInfoObject = jsonObject.optJSONObject("data");
            userInfo = JsonUtilComm.jsonToBean(userInfoObject.toString(), PersonCenterUserInfo.class);
        }
        return userInfo;
    }

    /**
     * 版本信息
     * @param jsonObject
     * @return
     */
    public static VersionEntity getVersionInfo(JSONObject jsonObject) {
        // Version information follows the default-then-replace pattern, so a response without
        // "data" yields an empty VersionEntity.
        VersionEntity entity = new VersionEntity();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            JSONObject object = jsonObject.optJSONObject("data");
            entity = JsonUtilComm.jsonToBean(object.toString(), VersionEntity.class);
        }
        return entity;
    }

    public static RelationShipModel getRelationShipModel(JSONObject jsonObject) {
        // Relationship and company models below share the same single-object conversion.
        RelationShipModel model = new RelationShipModel();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            JSONObject object = jsonObject.optJSONObject("data");
            model = JsonUtilComm.jsonToBean(object.toString(), RelationShipModel.class);
        }
        return model;
    }

    public static MyCompanyModel getMyCompanyModel(JSONObject jsonObject) {
        MyCompanyModel model = new MyCompanyModel();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            JSONObject object = jsonObject.optJSONObject("data");
            model = JsonUtilComm.jsonToBean(object.toString(), MyCompanyModel.class);
        }
        return model;
    }

    public static String getShareAuthority(JSONObject jsonObject) {
        // Returns the raw JSON text of the "data" array, so [1,2] comes back as "[1,2]". Absence
        // is signalled by an empty string, not null, and "data" must be an array for toString to
        // run.
        if (jsonObject != null && !jsonObject.isNull("data")) {
            JSONArray array = jsonObject.optJSONArray("data");
            return array.toString();

        }
        return "";
    }

    public static List<AnnouncementInfo> getAppNotice(JSONObject jsonObject) {
        List<AnnouncementInfo> list = new ArrayList<>();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            // Announcements are a flat array directly under "data", converted element by element.
            JSONArray array = jsonObject.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                AnnouncementInfo noticeInfo = JsonUtilComm.jsonToBean(object.toString(), AnnouncementInfo.class);
                list.add(noticeInfo);
            }
        }
        return list;
    }

    /**
     * 今日提现与本月提现
     *
     * @param jsonObject
     * @return
     */
    public static CashInfo getCashJson(JSONObject jsonObject) {
        CashInfo cashInfo = new CashInfo();
        // Today's and this month's cash figures arrive as one object under "data".
        if (jsonObject != null && !jsonObject.isNull("data")) {
            JSONObject cashObject = jsonObject.optJSONObject("data");
            cashInfo = JsonUtilComm.jsonToBean(cashObject.toString(), CashInfo.class);
        }
        return cashInfo;
    }

    /**
     * 提现首页获取最新流水 最新一条提现或者充值记录
     */

    public static AmountInfo getCashIndexJson(JSONObject jsonObject) {
        AmountInfo amountInfo = new AmountInfo();
        // Only the single newest record is parsed here, from the "data" object.
        if (jsonObject != null && !jsonObject.isNull("data")) {
            JSONObject amountObject = jsonObject.optJSONObject("data");
            amountInfo = JsonUtilComm.jsonToBean(amountObject.toString(), AmountInfo.class);
        }
        return amountInfo;
    }

    /**
     * 签到界面
     */

    public static List<SignInfo> getSpeclialJsonObject(JSONObject jsonObject) {
        List<SignInfo> signInfoList = new ArrayList<>();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            // Sign-in entries are kept in array order, so list index i matches element i of
            // "data".
            JSONArray sigArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < sigArray.length(); i++) {
                JSONObject sigObject = sigArray.optJSONObject(i);
                SignInfo signInfo = JsonUtilComm.jsonToBean(sigObject.toString(), SignInfo.class);
                signInfoList.add(signInfo);
            }
        }
        return signInfoList;
    }

    /**
     * 用户分享
     * @param jsonObject
     * @return
     */
    public static ShareInfo getShareJson(JSONObject jsonObject) {
        ShareInfo shareInfo = new ShareInfo();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            // The user share content falls back to an empty ShareInfo when "data" is absent.
            JSONObject shareObject = jsonObject.optJSONObject("data");
            shareInfo = JsonUtilComm.jsonToBean(shareObject.toString(), ShareInfo.class);
        }
        return shareInfo;
    }


    /**
     * 车辆维修项目内容
     *
     * @param jsonObject
     * @return
     */
    public static List<MaintenanceContentInfo> getMaintenanceContent(JSONObject jsonObject) {
        List<MaintenanceContentInfo> maintenanceContentInfos = new ArrayList<>();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            // The items are nested one level deeper than elsewhere, as in {"data":{"data":[...]}}:
            // the outer "data" is an object and the inner "data" is the array.
            JSONObject object = jsonObject.optJSONObject("data");
            JSONArray array = object.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject contentObject = array.optJSONObject(i);
                MaintenanceContentInfo contentInfo = JsonUtilComm.jsonToBean(contentObject.toString(), MaintenanceContentInfo.class);
                maintenanceContentInfos.add(contentInfo);
            }
        }
        return maintenanceContentInfos;
    }

    public static String getPromotion(JSONObject jsonObject) {
        // Returns the whole response unchanged as text, including any status fields beside "data";
        // there is no null check, so the argument must be non-null.
        return jsonObject.toString();
    }

    /**
     * 当前收益里面的可分享信息
     *
     * @param jsonObject
     * @return
     */
    public static String getShareRecommend(JSONObject jsonObject) {
        if (jsonObject != null && !jsonObject.isNull("data")) {
            // Gives back the "data" object as JSON text for the caller to parse; when "data" is
            // absent the result is "".
            JSONObject object = jsonObject.optJSONObject("data");
            return object.toString();
        }
        return "";
    }

    /**
     * 弹出二维码
     *
     * @param jsonObject
     * @return
     */
    public static String getFloatAbove(JSONObject jsonObject) {
        if (jsonObject != null && !jsonObject.isNull("data")) {
            // Same result as getShareRecommend: the "data" object as text, or "" when it is
            // missing.
            return jsonObject.optJSONObject("data").toString();
        }
        return "";
    }


    /**
     * 首页推送订单通知
     *
     * @param jsonObject
     * @return
     */
    public static List<NoteInfo> getPushOrderJson(JSONObject jsonObject) {
        List<NoteInfo> list = new ArrayList<>();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            // The notices sit in the "marquee" array inside the "data" object, as in
            // {"data":{"marquee":[...]}}; "data" must be an object holding that array.
            JSONArray array = jsonObject.optJSONObject("data").optJSONArray("marquee");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                NoteInfo noteInfo = JsonUtilComm.jsonToBean(object.toString(), NoteInfo.class);
                list.add(noteInfo);
            }
        }
        return list;
    }

    public static List<AreaBean> getAreas(JSONObject jsonObject) {
        List<AreaBean> list = new ArrayList<>();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            // Areas are a flat array under "data"; each element becomes one AreaBean.
            JSONArray array = jsonObject.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                AreaBean bean = JsonUtilComm.jsonToBean(object.toString(), AreaBean.class);
                list.add(bean);
            }
        }

        return list;
    }

    public static String getPushResultAddr(JSONObject jsonObject) {
        if (jsonObject != null && !jsonObject.isNull("data")) {
            // optString returns the text form of "data" whatever its type, so "data":"abc" gives
            // "abc" and an object value gives its JSON text.
            return jsonObject.optString("data");
        }
        return "";
    }

    public static List<ActivityInfo> getAllActivity(JSONObject jsonObject) {
        List<ActivityInfo> list = new ArrayList<>();
        if (jsonObject != null && !jsonObject.isNull("data")) {
            // Activities are converted one per array element, in order; a missing or null "data"
            // gives an empty list.
            JSONArray array = jsonObject.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                ActivityInfo info = JsonUtilComm.jsonToBean(object.toString(), ActivityInfo.class);
                list.add(info);
            }
        }
        return list;
    }


}
