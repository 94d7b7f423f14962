/*
 * Builds the ordered list of entries for a personal-center menu. Each entry is an EnterpriseInfo
 * holding a localized label, an integer id and an icon resource. The user's role is read from
 * preferences under "role", defaulting to 0, and mapped to a RoleType. The role only decides which
 * of two entries fills the third slot. BaseApplication's context must already be available, since
 * every label and the role lookup go through it.
 */
package com.car.nwbd.ui.main.present;

import com.car.nwbd.base.BaseApplication;
import com.car.nwbd.bean.EnterpriseInfo;
import com.car.nwbd.salesman.R;
import com.car.nwbd.tools.PreferenceUtils;
import com.car.nwbd.ui.personalCenter.model.RoleType;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseInfoFactory {

/**
 * These ids are stored in each entry, so entries can be told apart by id rather than by their
 * position in the list.
 */
public static final int MY_RELATIONSHIP = 10;
public static final int MY_COOPERATION = 12;
public static final int MY_ACCOUNT = 13;
public static final int MY_COMPANY = 14;
public static final int MY_PROMOTER = 15;
    public static final int MY_SIGN = 16;
    public static final int MY_SIGNIN =17;
    public static final int MY_ACTIVITY = 18;

    public static List<EnterpriseInfo> createEnterpriseInfoByRole() {

        int role = PreferenceUtils.getPrefInt(BaseApplication.getContext(), "role",0);
        RoleType roleType = RoleType.typeOf(role);



        EnterpriseInfo myRelationship = new EnterpriseInfo(BaseApplication.getContext().getString(R.string.person_center_my_relationship), MY_RELATIONSHIP, R.mipmap.ic_business);//我的人脉
        EnterpriseInfo myCooperation = new EnterpriseInfo(BaseApplication.getContext().getString(R.string.person_center_cooperation), MY_COOPERATION, R.mipmap.ic_threr);//我的合作
        EnterpriseInfo myAccount = new EnterpriseInfo(BaseApplication.getContext().getString(R.string.person_center_my_account), MY_ACCOUNT, R.mipmap.ic_person_center_account);
        EnterpriseInfo myCompany = new EnterpriseInfo(BaseApplication.getContext().getString(R.string.person_center_company), MY_COMPANY, R.mipmap.ic_company);
        EnterpriseInfo myPromoter = new EnterpriseInfo(BaseApplication.getContext().getString(R.string.person_center_promoter), MY_PROMOTER, R.mipmap.ic_promotion);
        // The partner entry reuses MY_PROMOTER as its id and the promotion icon, so it matches the
        // promoter entry in everything but its label.
        EnterpriseInfo myPatner = new EnterpriseInfo(BaseApplication.getContext().getString(R.string.person_center_partner), MY_PROMOTER, R.mipmap.ic_promotion);
        // The cash entry takes the id MY_SIGNIN (17), not MY_SIGN (16).
        EnterpriseInfo mySign = new EnterpriseInfo(BaseApplication.getContext().getString(R.string.person_center_cash), EnterpriseInfoFactory.MY_SIGNIN, R.mipmap.ic_cash_pike);
        EnterpriseInfo myActivity = new EnterpriseInfo(BaseApplication.getContext().getString(R.string.person_center_activity), EnterpriseInfoFactory.MY_ACTIVITY, R.mipmap.businiss_activity);//我的活动
        List<EnterpriseInfo> enterpriseInfoList = new ArrayList<>();
        enterpriseInfoList.add(myRelationship);
        enterpriseInfoList.add(myCompany);
        // A PROVPARTNER role gets the partner entry here; every other role, including the default
        // 0, gets the promoter entry. The list always has six entries in this order: relationship,
        // company, promoter or partner, account, sign, activity.
        enterpriseInfoList.add(roleType==RoleType.PROVPARTNER?myPatner:myPromoter);
        enterpriseInfoList.add(myAccount);
        enterpriseInfoList.add(mySign);
        enterpriseInfoList.add(myActivity);


        return enterpriseInfoList;
    }
}
